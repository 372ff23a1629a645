package com.garterix.tech.knapping;

import com.mojang.serialization.Codec;
import com.mojang.serialization.DataResult;

import java.util.ArrayList;
import java.util.List;

/**
 * A target knapping pattern for a size recipe: a {@code 5×5} grid where {@link #KEEP} cells form the
 * final shape and {@link #REMOVE} cells are the stone knapped away. Authored from a 5-line pattern
 * (like a crafting grid) and stored as a 25-bit mask, where a set bit is a {@code KEEP} cell.
 */
public record KnappingPattern(int mask) {
    public static final char KEEP = '#';
    public static final char REMOVE = '.';

    /**
     * The codec checks for exactly five rows. parse repeats the check for callers that bypass the
     * codec, such as of.
     */
    public static final Codec<KnappingPattern> CODEC = Codec.STRING.listOf(5, 5)
            .comapFlatMap(KnappingPattern::parse, KnappingPattern::rows);

    public KnappingPattern {
        // Bits above the 25 grid cells are dropped, so masks from any source compare equal to
        // parsed ones.
        mask &= 0x1ffffff;
    }

    public static DataResult<KnappingPattern> parse(List<String> rows) {
        if (rows.size() != 5) {
            return DataResult.error(() -> "Le motif de taille doit avoir 5 lignes");
        }
        int mask = 0;
        for (int y = 0; y < 5; y++) {
            String row = rows.get(y);
            if (row.length() != 5) {
                final int line = y;
                return DataResult.error(() -> "La ligne " + line + " du motif doit avoir 5 caractères");
            }
            for (int x = 0; x < 5; x++) {
                char c = row.charAt(x);
                if (c == KEEP) {
                    // Bit layout follows KnappingGrid.index, so the mask is read directly by
                    // KnappingGrid.matches and the menu.
                    mask |= 1 << KnappingGrid.index(x, y);
                } else if (c != REMOVE) {
                    final char bad = c;
                    return DataResult.error(() -> "Caractère invalide '" + bad + "' dans le motif (attendu "
                            + KEEP + " ou " + REMOVE + ")");
                }
            }
        }
        // A pattern must keep at least one cell and remove at least one.
        if (mask == 0) {
            return DataResult.error(() -> "Le motif de taille ne peut pas être vide");
        }
        // A pattern that keeps every cell would already match an untouched grid and give a result
        // without any strike.
        if (mask == 33554431) {
            return DataResult.error(() -> "Le motif de taille doit retirer au moins une cellule");
        }
        return DataResult.success(new KnappingPattern(mask));
    }

    /** Builds a pattern from 5 rows, throwing on invalid input. */
    public static KnappingPattern of(String... rows) {
        return parse(List.of(rows)).getOrThrow(IllegalArgumentException::new);
    }

    /** The pattern rendered back to 5 rows ({@link #KEEP}/{@link #REMOVE}). */
    public List<String> rows() {
        List<String> rows = new ArrayList<>(5);
        for (int y = 0; y < 5; y++) {
            StringBuilder sb = new StringBuilder(5);
            for (int x = 0; x < 5; x++) {
                sb.append(isTarget(KnappingGrid.index(x, y)) ? KEEP : REMOVE);
            }
            rows.add(sb.toString());
        }
        return rows;
    }

    public boolean isTarget(int index) {
        return KnappingGrid.isValid(index) && (this.mask & (1 << index)) != 0;
    }

    /** How many cells this pattern keeps. */
    public int keepCount() {
        return Integer.bitCount(this.mask);
    }

    /** How many cells this pattern knaps away. */
    public int removeCount() {
        // Example: a mask with 9 set bits keeps 9 cells and removes 25 - 9 = 16.
        return 25 - keepCount();
    }
}
