/*
 * Checks the tick scheduling helpers: which ticks a spread task runs on, and how a time budget
 * drains its queue.
 */
package com.garterix.core.tick;

import static org.junit.jupiter.api.Assertions.*;

import java.util.ArrayList;
import java.util.List;

import org.junit.jupiter.api.Test;

class TickTest {

    @Test
    void spreadOffsetsNegativeHashesIntoThePeriod() {
        // A hash of -7 with period 20 runs on ticks 7 and 27 but not on 8, so a negative hash
        // still lands inside the period.
        assertTrue(TickSpread.shouldRun(-7, 7, 20));
        assertTrue(TickSpread.shouldRun(-7, 27, TickRate.SECOND));
        assertFalse(TickSpread.shouldRun(-7, 8, 20));
        assertTrue(TickSpread.shouldRun(3, 5, 0), "a period of 0 runs every tick");
    }

    @Test
    void budgetRunsAtLeastOneTaskAndFrontTasksFirst() {
        // A budget reporting 0.0 still runs one task per drain, and submitFirst puts its task
        // ahead of those submitted earlier.
        TickBudget budget = new TickBudget(() -> 0.0);
        List<String> ran = new ArrayList<>();
        budget.submit(() -> ran.add("a"));
        budget.submit(() -> ran.add("b"));
        budget.submitFirst(() -> ran.add("first"));
        assertEquals(1, budget.drain());
        assertEquals(List.of("first"), ran);
        assertEquals(2, budget.pending());
        TickBudget roomy = new TickBudget(() -> 1000.0);
        // The outer task submits the inner one while the drain runs, so the roomy budget counts
        // two.
        roomy.submit(() -> roomy.submit(() -> ran.add("nested")));
        assertEquals(2, roomy.drain(), "a task submitted while draining runs in the same drain");
    }
}
