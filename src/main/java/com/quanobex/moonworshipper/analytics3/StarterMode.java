package com.quanobex.moonworshipper.analytics3;

public enum StarterMode {
    /**
     * Normal analytics mode.
     */
    Default,

    /**
     * Used if we're in direct boot mode.
     */
    DirectBoot,

    /**
     * Used if this is a Firebase Test Lab run.
     */
    Firebase,
}
