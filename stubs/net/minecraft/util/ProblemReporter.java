// Stand-in for Minecraft's net.minecraft.util.ProblemReporter, written from the mod's callers.
package net.minecraft.util;

/** Collects problems found while reading or writing saved data. */
public interface ProblemReporter {
    ProblemReporter DISCARDING = new ProblemReporter() {
        @Override public ProblemReporter forChild(String child) { return this; }
        @Override public void report(String problem) {}
    };

    ProblemReporter forChild(String child);

    void report(String problem);
}
