package com.garterix.worldgen.model;

/**
 * Chooses which of the mod's own biomes, if any, takes the place of a vanilla surface biome, from
 * the column's climate and relief. Oceans, rivers, beaches and cave biomes are never replaced.
 */
public final class BiomeNiches {
    private BiomeNiches() {
    }

    /** The mod's biomes; {@link #id()} is the path of the biome in the mod's namespace. */
    public enum Niche {
        AUTUMN_FOREST("autumn_forest"),
        ASPEN_GLADE("aspen_glade"),
        REDWOOD_FOREST("redwood_forest"),
        WILDFLOWER_PRAIRIE("wildflower_prairie"),
        STEPPE("steppe"),
        MOOR("moor"),
        ALPINE_MEADOW("alpine_meadow"),
        TUNDRA("tundra"),
        VOLCANIC_WASTES("volcanic_wastes"),
        LUSH_GORGE("lush_gorge"),
        OASIS("oasis"),
        BAYOU("bayou");

        private final String id;

        Niche(String id) {
            this.id = id;
        }

        public String id() {
            return this.id;
        }
    }

    /**
     * The niche for a column whose vanilla biome has the path {@code vanillaPath}, or {@code null}
     * to keep the vanilla biome.
     */
    public static Niche choose(String vanillaPath, WorldModel.Column c, int x, int z, long seed) {
        // Substring tests cover every variant, such as deep_cold_ocean or frozen_river; water
        // columns are skipped whatever their biome.
        if (vanillaPath.contains("ocean") || vanillaPath.contains("river") || vanillaPath.contains("beach")
                || vanillaPath.contains("cave") || vanillaPath.contains("deep_dark") || c.water) {
            return null;
        }
        // Patches so a niche covers part of the land its climate allows, not all of it.
        double patch = Noise.fbm(Noise.mix(seed ^ 0x4E4943484553L), x / 700.0, z / 700.0, 2);
        double t = c.temperature;
        double rain = c.rainfall;
        // The first match wins. Down to ALPINE_MEADOW the patch is ignored, so those niches fill
        // all land that meets their limits.
        if (c.volcanic > 0.55 && c.height > 30.0) return Niche.VOLCANIC_WASTES;
        if (c.rugged > 0.5 && c.riverEdge < 40.0 && t > 12.0 && rain > 0.55) return Niche.LUSH_GORGE;
        if (rain < 0.2 && t > 20.0 && c.riverEdge < 24.0) return Niche.OASIS;
        if (t > 16.0 && rain > 0.7 && c.height < 6.0 && c.riverEdge < 64.0) return Niche.BAYOU;
        if (c.height > 70.0 && t > -2.0 && t < 8.0 && rain > 0.35) return Niche.ALPINE_MEADOW;
        // A low patch here returns null instead of falling through, so a cold column never becomes
        // a later niche.
        if (t < -2.0 && c.height < 60.0) return patch > -0.2 ? Niche.TUNDRA : null;
        // As for tundra, a dry mild column stays vanilla rather than trying the later niches.
        if (rain < 0.3 && t > 5.0 && t < 20.0) return patch > -0.1 ? Niche.STEPPE : null;
        if (t > 3.0 && t < 12.0 && rain > 0.6 && c.inland < 0.4 && c.height > 10.0 && c.height < 60.0 && patch > 0.1) {
            return Niche.MOOR;
        }
        if (t > 10.0 && t < 18.0 && rain > 0.7 && c.inland < 0.3 && patch > 0.0) return Niche.REDWOOD_FOREST;
        // The two wooded niches replace only forest, taiga and grove biomes.
        boolean wooded = vanillaPath.contains("forest") || vanillaPath.contains("taiga") || vanillaPath.contains("grove");
        if (wooded && t > 6.0 && t < 14.0 && rain > 0.45 && patch > 0.2) return Niche.AUTUMN_FOREST;
        // Where its climate overlaps AUTUMN_FOREST the patch decides between them; no value of the
        // patch fits both.
        if (wooded && t > 2.0 && t < 10.0 && rain > 0.4 && patch < -0.2) return Niche.ASPEN_GLADE;
        if (t > 12.0 && t < 24.0 && rain >= 0.3 && rain < 0.5 && c.height < 40.0 && patch > 0.25) {
            return Niche.WILDFLOWER_PRAIRIE;
        }
        return null;
    }
}
