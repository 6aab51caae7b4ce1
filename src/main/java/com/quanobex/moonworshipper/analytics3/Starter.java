/*
 * One analytics setup step run through start; StarterFactory chooses the implementation.
 */
package com.quanobex.moonworshipper.analytics3;

public interface Starter {
    void start();
}
