/*
 * Exercises KnappingGrid's 5x5 cell mask, which keeps one int bit per index(x, y), in two forms: a
 * grid that chip changes in place, and Work values that strike turns into Strike results with new
 * bits and per-cell damage. Randomness enters only through Chance. The tests pass either fixed
 * answers or a Chance that throws if it is consulted, which proves which paths never roll.
 */
package com.garterix.tech.knapping;

import static org.junit.jupiter.api.Assertions.*;

import org.junit.jupiter.api.Test;

class KnappingGridTest {

    /** Answers every roll with {@code yes} and every pick with {@code pick}. */
    private record Fixed(boolean yes, int pick) implements KnappingGrid.Chance {
        public boolean roll(double p) { return yes; }
        /**
         * Clamped to bound - 1 so that the fixed pick stays in range.
         */
        public int pick(int bound) { return Math.min(pick, bound - 1); }
    }

    private static final KnappingGrid.Chance NEVER_ASKED = new KnappingGrid.Chance() {
        public boolean roll(double p) { throw new AssertionError("rolled"); }
        public int pick(int bound) { throw new AssertionError("picked"); }
    };

    private static int bit(int x, int y) { return 1 << KnappingGrid.index(x, y); }

    @Test
    void chipRemovesCellOrCrossAndReportsTargetBreakage() {
        KnappingGrid g = KnappingGrid.full();
        assertEquals(KnappingGrid.Outcome.CHIPPED, g.chip(KnappingGrid.index(2, 2), false, 0, 0.9, NEVER_ASKED));
        assertEquals(24, g.remaining());
        assertEquals(KnappingGrid.Outcome.NOTHING, g.chip(KnappingGrid.index(2, 2), true, 0, 0.9, NEVER_ASKED));
        // big blow on (1,2): (0,2),(1,1),(1,3) go too; (2,2) already gone
        assertEquals(KnappingGrid.Outcome.BROKEN, g.chip(KnappingGrid.index(1, 2), true, bit(1, 1), 0.0, NEVER_ASKED));
        assertEquals(20, g.remaining());
        assertFalse(g.isPresent(KnappingGrid.index(1, 1)));
        // overchip takes one diagonal
        KnappingGrid h = KnappingGrid.full();
        // The forced roll on corner (0,0) removes the corner, its two edge neighbours and the
        // diagonal (1,1), so 25 - 4 = 21.
        h.chip(KnappingGrid.index(0, 0), true, 0, 0.5, new Fixed(true, 0));
        assertFalse(h.isPresent(KnappingGrid.index(1, 1)));
        assertEquals(21, h.remaining());
        assertFalse(h.isPresent(-1));
        assertFalse(h.isPresent(25));
        // A mask with every bit set still counts as untouched, and bit 30 does not spoil a match,
        // so at these inputs the bits above the 25 cells are disregarded.
        assertTrue(new KnappingGrid(-1).isUntouched());
        assertTrue(new KnappingGrid(bit(0, 0)).matches(bit(0, 0) | (1 << 30)));
    }

    @Test
    void edgesAndSolvability() {
        KnappingGrid g = KnappingGrid.full();
        assertTrue(g.isEdge(KnappingGrid.index(0, 3)));
        assertFalse(g.isEdge(KnappingGrid.index(2, 2)));
        g.chip(KnappingGrid.index(2, 1), false, 0, 0, NEVER_ASKED);
        assertTrue(g.isEdge(KnappingGrid.index(2, 2)));
        int ring = 0;
        // Builds the eight cells around the centre without the centre itself; this shape is
        // unsolvable alone and becomes solvable once the centre is added.
        for (int y = 1; y <= 3; y++) for (int x = 1; x <= 3; x++) if (x != 2 || y != 2) ring |= bit(x, y);
        assertFalse(KnappingGrid.solvable(ring));
        assertTrue(KnappingGrid.solvable(ring | bit(2, 2)));
        assertTrue(KnappingGrid.solvable(0));
        assertTrue(KnappingGrid.solvable(KnappingGrid.FULL));
        assertEquals("#####\n#####\n#####\n#####\n#####", KnappingGrid.full().toString());
    }

    @Test
    void strikeNeedsClampedHitsAndOnlyEdgeCells() {
        KnappingGrid.Work w = KnappingGrid.Work.full();
        int c = KnappingGrid.index(2, 0);
        assertEquals(KnappingGrid.Outcome.NOTHING, KnappingGrid.strike(w, KnappingGrid.index(2, 2), false, 0, 1, 0, 0, NEVER_ASKED).outcome());
        // With a fifth argument of 9 the cell takes three strikes: damage 1, then damage 2, then
        // removal with its damage reset to 0. With 0 as the fifth argument, one strike removes the
        // cell.
        KnappingGrid.Strike s1 = KnappingGrid.strike(w, c, false, 0, 9, 0, 0, NEVER_ASKED);
        assertEquals(1, s1.work().damage(c));
        KnappingGrid.Strike s2 = KnappingGrid.strike(s1.work(), c, false, 0, 9, 0, 0, NEVER_ASKED);
        assertEquals(2, s2.work().damage(c));
        KnappingGrid.Strike s3 = KnappingGrid.strike(s2.work(), c, false, 0, 9, 0, 0, NEVER_ASKED);
        assertEquals(0, s3.work().bits() & (1 << c));
        assertEquals(0, s3.work().damage(c));
        assertEquals(KnappingGrid.Outcome.CHIPPED, s3.outcome());
        assertEquals(0, KnappingGrid.strike(w, c, false, 0, 0, 0, 0, NEVER_ASKED).work().bits() & (1 << c));
    }

    @Test
    void bigBlowRemovesCellAndDamagesNeighboursSmallBlowMaySlipOntoTarget() {
        KnappingGrid.Work w = KnappingGrid.Work.full();
        int c = KnappingGrid.index(2, 0);
        // Even with 2 as the fifth argument, a big blow removes the cell at once and leaves damage
        // 1 on its neighbours (1,0) and (2,1).
        KnappingGrid.Strike big = KnappingGrid.strike(w, c, true, 0, 2, 0, 0, NEVER_ASKED);
        assertEquals(24, Integer.bitCount(big.work().bits()));
        assertEquals(1, big.work().damage(KnappingGrid.index(1, 0)));
        assertEquals(1, big.work().damage(KnappingGrid.index(2, 1)));
        int target = bit(2, 1);
        // The target (2,1) neighbours (2,0), and the forced roll and pick slip the blow onto it,
        // so the strike reports BROKEN.
        KnappingGrid.Strike slip = KnappingGrid.strike(w, c, false, target, 1, 0, 0.5, new Fixed(true, 0));
        assertTrue(slip.slipped());
        assertEquals(KnappingGrid.Outcome.BROKEN, slip.outcome());
        // no target neighbour: the slip is never rolled
        KnappingGrid.Strike noSlip = KnappingGrid.strike(w, c, false, bit(4, 4), 1, 0, 0.5, NEVER_ASKED);
        assertFalse(noSlip.slipped());
        assertEquals(KnappingGrid.Outcome.CHIPPED, noSlip.outcome());
    }
}
