package com.garterix.sleep;

/**
 * How sleeping interacts with the day/night cycle.
 */
public enum SleepMode {

    /**
     * Sleep passes in real time.
     */
    REAL_TIME,

    /**
     * Sleep skips ahead.
     */
    SKIP,

    /**
     * Night is not skipped.
     */
    NO_SKIP
}
