// Replacement for the Aftermath library (not served here): hands an activity result to the
// target's method annotated with @OnActivityResult(requestCode); a result no method takes is
// dropped.
package org.michaelevans.aftermath;

import android.content.Intent;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

public final class Aftermath {

    private Aftermath() {
    }

    /**
     * This stub looks up the annotated method by reflection on each call, unlike Aftermath, which
     * calls binder code that its annotation processor generates at build time.
     */
    public static void onActivityResult(Object target, int requestCode, int resultCode, Intent data) {
        for (Class<?> type = target.getClass(); type != null; type = type.getSuperclass()) {
            for (Method method : type.getDeclaredMethods()) {
                OnActivityResult annotation = method.getAnnotation(OnActivityResult.class);
                if (annotation != null && annotation.value() == requestCode) {
                    try {
                        method.setAccessible(true);
                        method.invoke(target, resultCode, data);
                    } catch (IllegalAccessException e) {
                        throw new IllegalStateException(e);
                    } catch (InvocationTargetException e) {
                        Throwable cause = e.getCause();
                        if (cause instanceof RuntimeException) {
                            throw (RuntimeException) cause;
                        }
                        throw new IllegalStateException(cause);
                    }
                    return;
                }
            }
        }
    }
}
