/*
 * Contract for filling an App's dependencies; AppComponent implements it.
 */
package com.quanobex.moonworshipper.injection;

import com.quanobex.moonworshipper.App;

public interface AppInjector {
    void inject(App app);
}
