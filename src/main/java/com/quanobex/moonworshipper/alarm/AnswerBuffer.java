/*
 * Collects typed characters of an answer. After each append, deleteLast or clear, it reports the
 * text parsed as an Integer to the listener, or null when the text is empty or not a number.
 * setAnswerListener must be called first; otherwise each of those methods throws after it has
 * already changed the text.
 */
package com.quanobex.moonworshipper.alarm;

import kotlin.jvm.internal.Intrinsics;
import kotlin.text.StringsKt;

public final class AnswerBuffer {

    private final StringBuilder stringBuilder = new StringBuilder();

    private AnswerListener answerListener;

    public interface AnswerListener {

        void onAnswerChanged(Integer answer);
    }

    /**
     * For example, appending "4" and then "2" reports 4 and then 42.
     */
    public final void append(String text) {
        stringBuilder.append(text);

        if (answerListener != null) {
            answerListener.onAnswerChanged(StringsKt.toIntOrNull(stringBuilder.toString()));
        } else {
            // This Kotlin intrinsic always throws, so the following throw null is never reached.
            Intrinsics.throwUninitializedPropertyAccessException("answerListener");
            throw null;
        }
    }

    public final void deleteLast() {
        try {
            // On an empty buffer the last index is -1, so deleteCharAt throws. The exception is
            // swallowed and the listener is still told null.
            stringBuilder.deleteCharAt(StringsKt.getLastIndex(stringBuilder));
        } catch (Exception e) {}

        if (answerListener != null) {
            answerListener.onAnswerChanged(StringsKt.toIntOrNull(stringBuilder.toString()));
        } else {
            Intrinsics.throwUninitializedPropertyAccessException("answerListener");
            throw null;
        }
    }

    public final void clear() {
        StringsKt.clear(stringBuilder);

        if (answerListener != null) {
            answerListener.onAnswerChanged(StringsKt.toIntOrNull(stringBuilder.toString()));
        } else {
            Intrinsics.throwUninitializedPropertyAccessException("answerListener");
            throw null;
        }
    }

    public final void setAnswerListener(AnswerListener listener) {
        answerListener = listener;
    }
}
