/*
 * Builds an addition puzzle. The constructor draws two random ints from the difficulty's inclusive
 * min to max range, stores their sum and formats the question text, which ends in " = ". Every
 * value is fixed once the object is constructed.
 */
package com.quanobex.moonworshipper.alarm;

import com.cookiebits.wakey.premium.R;

import kotlin.random.Random;
import kotlin.ranges.IntRange;
import kotlin.ranges.RangesKt;

public final class MathPuzzle {

    /**
     * Each level pairs a number range with a label string resource. For example, EASY draws both
     * numbers from 11 to 100, so answers range from 22 to 200.
     */
    public enum Difficulty {
        EASIEST(4, 30, R.string.puzzleDifficulty_easiest),
        EASY(11, 100, R.string.puzzleDifficulty_easy),
        HARD(100, 500, R.string.puzzleDifficulty_hard),
        HARDER(500, 10000, R.string.puzzleDifficulty_harder),
        HARDEST(1000, 100000, R.string.puzzleDifficulty_hardest);

        private final int max;
        private final int min;
        private final int labelRes;

        /**
         * The constructor takes min before max, while the fields declare max first.
         */
        Difficulty(int min, int max, int labelRes) {
            this.min = min;
            this.max = max;
            this.labelRes = labelRes;
        }

        public final int getMax() {
            return max;
        }

        public final int getMin() {
            return min;
        }

        public final int getLabelRes() {
            return labelRes;
        }
    }

    public enum Operator {
        PLUS,
        MINUS
    }

    private final Difficulty difficulty;
    private final int firstNumber;
    private final int secondNumber;
    private final int answer;

    private final String text;

    public MathPuzzle(Difficulty difficulty) {
        this.difficulty = difficulty;
        //generate first number
        firstNumber = RangesKt.random(new IntRange(difficulty.getMin(),
                difficulty.getMax()), Random.Default);

        //generate second number
        secondNumber = RangesKt.random(new IntRange(difficulty.getMin(),
                difficulty.getMax()), Random.Default);


        //calculate answer
        answer = firstNumber + secondNumber;

        // For example, 12 and 47 give "12 + 47 = " with an answer of 59.
        text = firstNumber + " + " + secondNumber + " = ";
    }

    public final int getAnswer() {
        return answer;
    }

    public final String getText() {
        return text;
    }
}
