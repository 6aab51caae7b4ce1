// Replacement for the Aftermath library (not served here): marks the method that takes the result
// of the activity started with this request code, as (int resultCode, Intent data).
package org.michaelevans.aftermath;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.METHOD)
public @interface OnActivityResult {
    int value();
}
