package com.garterix.tech.knapping;

import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.List;

/**
 * The knapping board: a five-by-five slab of material stored as a 25-bit solid mask —
 * bit (y * 5 + x) set while that cell still exists.
 *
 * <p>The randomness is caller-supplied ({@link Chance}) rather than drawn here, so the same
 * inputs and the same answers from {@link Chance} always give the same result.</p>
 */
public final class KnappingGrid {

    public static final int SIZE = 5;
    public static final int CELLS = SIZE * SIZE;
    /**
     * All 25 cells set: 0x1FFFFFF. This leaves the upper bits of an int clear, so shifts up to bit
     * 24 are always valid.
     */
    public static final int FULL = (1 << CELLS) - 1;

    /** The source of randomness for a blow. */
    public interface Chance {
        boolean roll(double probability);

        /** An index in {@code [0, bound)}. */
        int pick(int bound);
    }

    /** What a blow did to the slab. */
    public enum Outcome {
        /** The blow did nothing. */
        NOTHING,
        /** Cells came away, none of them part of the target shape. */
        CHIPPED,
        /** At least one cell of the target shape came away. */
        BROKEN
    }

    private int bits;

    public KnappingGrid(int bits) {
        // Bits above the board are dropped, so isUntouched and matches compare only the 25 cells.
        this.bits = bits & FULL;
    }

    public static KnappingGrid full() {
        return new KnappingGrid(FULL);
    }

    /** Cell index from column/row. */
    public static int index(int x, int y) {
        return y * SIZE + x;
    }

    public static int x(int index) {
        return index % SIZE;
    }

    public static int y(int index) {
        return index / SIZE;
    }

    public static boolean isValid(int index) {
        return index >= 0 && index < CELLS;
    }

    public int bits() {
        return bits;
    }

    public boolean isPresent(int index) {
        // An index off the board counts as absent rather than shifting out of range.
        return isValid(index) && (bits & (1 << index)) != 0;
    }

    /** Nothing has been knocked off yet. */
    public boolean isUntouched() {
        return bits == FULL;
    }

    public int remaining() {
        return Integer.bitCount(bits);
    }

    /** True when the solid part has been reduced to exactly {@code targetMask}. */
    public boolean matches(int targetMask) {
        return bits == (targetMask & FULL);
    }

    /**
     * Applies one blow. A small blow removes only the struck cell; a {@code big} blow also removes
     * every orthogonal neighbour still present.
     *
     * <p>A big blow may also overchip: with {@code overchipChance}, one present diagonal neighbour
     * picked at random comes away as well. The result is {@link Outcome#BROKEN} when any removed
     * cell belongs to {@code targetMask}.</p>
     */
    public Outcome chip(int index, boolean big, int targetMask, double overchipChance, Chance chance) {
        if (!isPresent(index)) return Outcome.NOTHING;
        int struck = 1 << index;
        if (big) {
            for (int neighbour : orthogonalNeighbours(index)) {
                if (isPresent(neighbour)) struck |= 1 << neighbour;
            }
            // The chance is rolled only for a positive probability, so a zero overchip chance
            // leaves Chance untouched and keeps replays aligned.
            if (overchipChance > 0.0 && chance.roll(overchipChance)) {
                List<Integer> diagonals = new ArrayList<>();
                for (int neighbour : diagonalNeighbours(index)) {
                    // A diagonal cell already in the struck set is skipped; for a diagonal this
                    // never happens, since the struck set holds only the cell and its orthogonal
                    // neighbours.
                    if (isPresent(neighbour) && (struck & (1 << neighbour)) == 0) {
                        diagonals.add(neighbour);
                    }
                }
                if (!diagonals.isEmpty()) {
                    struck |= 1 << diagonals.get(chance.pick(diagonals.size()));
                }
            }
        }
        bits &= ~struck;
        // Cells outside the target mask never count as breakage, even if the mask holds bits above
        // the board.
        return (struck & targetMask) != 0 ? Outcome.BROKEN : Outcome.CHIPPED;
    }

    /**
     * A present cell that lies on the border of the board or next to an orthogonal neighbour that
     * is already gone.
     */
    public boolean isEdge(int index) {
        if (!isPresent(index)) return false;
        int x = x(index), y = y(index);
        // Any present border cell is struck-able even with all its neighbours standing.
        if (x == 0 || y == 0 || x == SIZE - 1 || y == SIZE - 1) return true;
        for (int neighbour : orthogonalNeighbours(index)) {
            if (!isPresent(neighbour)) return true;
        }
        return false;
    }

    /**
     * Whether every cell outside {@code targetMask} can be reached from the border through
     * orthogonally connected cells that are themselves outside the target — a plain flood from the
     * perimeter.
     */
    public static boolean solvable(int targetMask) {
        int reached = 0;
        ArrayDeque<Integer> frontier = new ArrayDeque<>();
        for (int cell = 0; cell < CELLS; cell++) {
            int x = x(cell), y = y(cell);
            // The flood is seeded with every border cell outside the target; a border cell inside
            // the target never starts it.
            if ((x == 0 || y == 0 || x == SIZE - 1 || y == SIZE - 1) && (targetMask & (1 << cell)) == 0) {
                reached |= 1 << cell;
                frontier.add(cell);
            }
        }
        while (!frontier.isEmpty()) {
            for (int onward : orthogonalNeighbours(frontier.poll())) {
                if ((targetMask & (1 << onward)) == 0 && (reached & (1 << onward)) == 0) {
                    reached |= 1 << onward;
                    frontier.add(onward);
                }
            }
        }
        // Target cells are counted as covered, so only non-target cells the flood missed, enclosed
        // by target cells, make the shape unsolvable. An all-zero target is always solvable.
        return (reached | (targetMask & FULL)) == FULL;
    }

    /** Orthogonal neighbours on the board, whether present or not. */
    public static List<Integer> orthogonalNeighbours(int index) {
        List<Integer> out = new ArrayList<>(4);
        int x = x(index), y = y(index);
        if (x > 0) out.add(index(x - 1, y));
        if (x < SIZE - 1) out.add(index(x + 1, y));
        if (y > 0) out.add(index(x, y - 1));
        if (y < SIZE - 1) out.add(index(x, y + 1));
        return out;
    }

    /** Diagonal neighbours on the board, whether present or not. */
    public static List<Integer> diagonalNeighbours(int index) {
        List<Integer> out = new ArrayList<>(4);
        int x = x(index), y = y(index);
        if (x > 0 && y > 0) out.add(index(x - 1, y - 1));
        if (x < SIZE - 1 && y > 0) out.add(index(x + 1, y - 1));
        if (x > 0 && y < SIZE - 1) out.add(index(x - 1, y + 1));
        if (x < SIZE - 1 && y < SIZE - 1) out.add(index(x + 1, y + 1));
        return out;
    }

    /** Knapped stock that remembers damage: the cells still standing and a two-bit damage count per
     * cell, split over a low and a high bit mask. */
    public record Work(int bits, int damageLow, int damageHigh) {
        public static Work full() {
            return new Work(FULL, 0, 0);
        }

        /** The cell's damage, zero to three. */
        public int damage(int index) {
            // Example: low bit 1 and high bit 1 at a cell give 1 | 2 = 3.
            return damageLow >> index & 1 | (damageHigh >> index & 1) << 1;
        }

        Work withDamage(int index, int amount) {
            // Damage is held in two bits, so values are clamped to zero through three before being
            // split.
            int clamped = Math.max(0, Math.min(3, amount));
            int low = damageLow & ~(1 << index) | (clamped & 1) << index;
            int high = damageHigh & ~(1 << index) | ((clamped >> 1) & 1) << index;
            return new Work(bits, low, high);
        }

        Work without(int index) {
            // A removed cell also has its damage cleared, so no stale count remains on an empty
            // cell.
            return new Work(bits & ~(1 << index), damageLow & ~(1 << index), damageHigh & ~(1 << index));
        }
    }

    /** The result of one blow against a {@link Work}. */
    public record Strike(Work work, Outcome outcome, boolean slipped) {}

    /**
     * One blow against a {@link Work}. Only an edge cell can be struck; otherwise nothing happens.
     * A cell comes away once it has taken {@code hits} blows (clamped to one through three).
     *
     * <p>A big blow removes the struck cell outright and hits each orthogonal neighbour; with
     * {@code overchipChance} it also hits one present diagonal neighbour picked at random. A small
     * blow hits only the struck cell; if that cell comes away, with {@code slipChance} the blow
     * slips onto a present orthogonal neighbour that belongs to {@code targetMask}.</p>
     */
    public static Strike strike(Work work, int index, boolean big, int targetMask, int hits, double overchipChance,
                                double slipChance, Chance chance) {
        // Adjacency is judged on the stock as it stood before this blow, so cells removed later in
        // the same strike do not change which neighbours count as present.
        KnappingGrid grid = new KnappingGrid(work.bits());
        if (!grid.isEdge(index)) return new Strike(work, Outcome.NOTHING, false);
        // Example: hits 0 gives 1, hits 5 gives 3; a count above three could never be reached with
        // two-bit damage.
        int needed = Math.max(1, Math.min(3, hits));
        Work next = work;
        boolean slipped = false;
        if (big) {
            // A big blow removes the struck cell at once, whatever its damage or the hits needed;
            // only its neighbours go through hitCell.
            next = next.without(index);
            // Every orthogonal neighbour is listed, including ones already gone; hitCell leaves an
            // absent cell untouched, so no presence check is needed here.
            List<Integer> toStrike = new ArrayList<>(orthogonalNeighbours(index));
            if (overchipChance > 0.0 && chance.roll(overchipChance)) {
                List<Integer> diagonals = new ArrayList<>();
                for (int neighbour : diagonalNeighbours(index)) {
                    // Presence is tested on the original grid, so a diagonal cell may be picked
                    // even if an orthogonal hit removed it earlier in this strike; hitCell then
                    // does nothing to it.
                    if (grid.isPresent(neighbour)) diagonals.add(neighbour);
                }
                if (!diagonals.isEmpty()) {
                    toStrike.add(diagonals.get(chance.pick(diagonals.size())));
                }
            }
            for (int neighbour : toStrike) {
                next = hitCell(next, neighbour, needed);
            }
        } else {
            next = hitCell(next, index, needed);
            boolean departed = (next.bits() & (1 << index)) == 0;
            if (departed && slipChance > 0.0) {
                List<Integer> candidates = new ArrayList<>();
                for (int neighbour : orthogonalNeighbours(index)) {
                    if ((next.bits() & (1 << neighbour)) != 0 && (targetMask & (1 << neighbour)) != 0) {
                        candidates.add(neighbour);
                    }
                }
                // The slip is rolled only when there is a candidate, so Chance is not consulted on
                // a blow that could not slip; roll comes before pick.
                if (!candidates.isEmpty() && chance.roll(slipChance)) {
                    int slip = candidates.get(chance.pick(candidates.size()));
                    next = hitCell(next, slip, needed);
                    slipped = true;
                }
            }
        }
        // Cells gone before the blow are not counted, only those this blow removed, so BROKEN
        // reflects this strike alone.
        int removed = work.bits() & ~next.bits();
        Outcome outcome = (removed & targetMask) != 0 ? Outcome.BROKEN : Outcome.CHIPPED;
        return new Strike(next, outcome, slipped);
    }

    /** One hit on {@code cell}: it comes away once its damage reaches {@code needed}, otherwise its
     * damage goes up by one. A cell already gone is left as it is. */
    private static Work hitCell(Work work, int cell, int needed) {
        if ((work.bits() & (1 << cell)) == 0) return work;
        // With needed 1 an undamaged cell goes on the first hit; with needed 3 it takes damage 1,
        // then 2, then goes on the third hit.
        int next = work.damage(cell) + 1;
        return next >= needed ? work.without(cell) : work.withDamage(cell, next);
    }

    @Override
    public String toString() {
        StringBuilder builder = new StringBuilder();
        for (int y = 0; y < SIZE; y++) {
            for (int x = 0; x < SIZE; x++) {
                builder.append(isPresent(index(x, y)) ? '#' : '.');
            }
            // No trailing newline after the last row.
            if (y < SIZE - 1) builder.append('\n');
        }
        return builder.toString();
    }
}
