/*
 * Checks the alarm's math challenge under Robolectric in two ways. A generated puzzle's shown text
 * must parse back into two terms that lie inside the difficulty's bounds and add up to the stored
 * answer. The keypad buffer must report the typed number to its listener after each append, delete
 * or clear, and report null once it is empty.
 */
package com.quanobex.moonworshipper.alarm;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.concurrent.atomic.AtomicReference;

/** The challenge's sums at each difficulty and the keypad's answer as typed (in the app's class loader, as android.jar's stubs don't run alone). */
@RunWith(RobolectricTestRunner.class)
public class MathPuzzleTest {

    @Test
    public void eachDifficultyAddsTwoNumbersWithinItsBoundsAndShowsTheSum() {
        for (MathPuzzle.Difficulty difficulty : MathPuzzle.Difficulty.values()) {
            for (int i = 0; i < 50; i++) {
                MathPuzzle puzzle = new MathPuzzle(difficulty);
                // For a text such as "12 + 30 = ", removing " = " leaves "12 + 30", which splits
                // into "12" and "30", so the answer must be 42.
                String[] terms = puzzle.getText().replace(" = ", "").split(" \\+ ");
                int first = Integer.parseInt(terms[0]);
                int second = Integer.parseInt(terms[1]);
                assertEquals(first + second, puzzle.getAnswer());
                assertTrue(first >= difficulty.getMin() && first <= difficulty.getMax());
                assertTrue(second >= difficulty.getMin() && second <= difficulty.getMax());
            }
        }
    }

    @Test
    public void keypadDigitsBuildTheAnswerAndDeleteTakesTheLastOneBack() {
        // Starts at -1 so the first check can only pass if the listener really delivered 42.
        AtomicReference<Integer> answer = new AtomicReference<>(-1);
        AnswerBuffer buffer = new AnswerBuffer();
        buffer.setAnswerListener(answer::set);
        buffer.append("4");
        buffer.append("2");
        assertEquals(Integer.valueOf(42), answer.get());
        buffer.deleteLast();
        assertEquals(Integer.valueOf(4), answer.get());
        // Deleting the last remaining digit leaves an empty buffer, which is reported as null. One
        // more delete on the empty buffer must not bring back a number.
        buffer.deleteLast();
        assertNull(answer.get());
        buffer.deleteLast();
        assertNull(answer.get());
        buffer.append("7");
        buffer.clear();
        assertNull(answer.get());
    }
}
