// Stand-in for the maker's stars library (no registry serves it): the size range of new stars.
package com.sofakingforever.stars.entities;

import java.util.Random;

public final class StarConstraints {
    private final int minStarSize;
    private final int maxStarSize;
    private final int bigStarThreshold;
    private final Random random = new Random();

    public StarConstraints(int minStarSize, int maxStarSize, int bigStarThreshold) {
        this.minStarSize = minStarSize;
        this.maxStarSize = maxStarSize;
        this.bigStarThreshold = bigStarThreshold;
    }

    /** A size from minStarSize to maxStarSize, both included. */
    public int getStarSize() {
        return minStarSize + random.nextInt(Math.max(1, maxStarSize - minStarSize + 1));
    }

    public int getBigStarThreshold() {
        return bigStarThreshold;
    }
}
