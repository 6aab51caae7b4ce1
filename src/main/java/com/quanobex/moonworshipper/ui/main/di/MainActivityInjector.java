/*
 * Contract for filling a MainActivity's dependencies, implemented by DaggerMainActivityInjector.
 */
package com.quanobex.moonworshipper.ui.main.di;

import com.quanobex.moonworshipper.ui.main.MainActivity;

public interface MainActivityInjector {
    void inject(MainActivity instance);
}
