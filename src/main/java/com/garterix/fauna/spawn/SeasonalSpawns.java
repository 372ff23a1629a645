package com.garterix.fauna.spawn;

import com.garterix.GarteRix;
import com.garterix.core.BR;
import com.garterix.farming.season.Season;
import com.garterix.farming.season.SeasonClock;
import com.garterix.fauna.FaunaConfig;
import com.mojang.serialization.Codec;
import com.mojang.serialization.codecs.RecordCodecBuilder;

import java.util.LinkedHashMap;
import java.util.Locale;
import java.util.Map;

import net.minecraft.core.BlockPos;
import net.minecraft.resources.FileToIdConverter;
import net.minecraft.resources.Identifier;
import net.minecraft.server.packs.resources.ResourceManager;
import net.minecraft.server.packs.resources.SimpleJsonResourceReloadListener;
import net.minecraft.util.RandomSource;
import net.minecraft.util.profiling.ProfilerFiller;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.level.LevelAccessor;
import net.minecraft.world.level.LevelReader;
import net.minecraft.world.level.ServerLevelAccessor;
import net.minecraft.world.level.biome.Biome;

/**
 * Poids d'apparition par saison, chargés depuis fauna_maps/seasonal_spawn/*.json à chaque
 * reload. Un poids inférieur à 1 réduit l'apparition ; en hiver, une colonne enneigée peut avoir
 * son propre poids ("winter_snowy").
 */
public final class SeasonalSpawns extends SimpleJsonResourceReloadListener<SeasonalSpawns.SpawnFile> {

    public static final Identifier ID = BR.id("seasonal_spawn");

    public record SpawnFile(Map<String, Map<String, Float>> values) {
        public static final Codec<SpawnFile> CODEC = RecordCodecBuilder.create(i -> i.group(
                Codec.unboundedMap(Codec.STRING, Codec.unboundedMap(Codec.STRING, Codec.FLOAT))
                        .fieldOf("values").forGetter(SpawnFile::values)
        ).apply(i, SpawnFile::new));
    }

    /** type d'entité → saison (ou "winter_snowy") → poids ; vide jusqu'au premier chargement. */
    private static volatile Map<String, Map<String, Float>> byType = Map.of();

    public SeasonalSpawns() {
        super(SpawnFile.CODEC, FileToIdConverter.json("fauna_maps/seasonal_spawn"));
    }

    @Override
    protected void apply(Map<Identifier, SpawnFile> files, ResourceManager manager, ProfilerFiller profiler) {
        Map<String, Map<String, Float>> merged = new LinkedHashMap<>();
        for (SpawnFile file : files.values()) {
            for (Map.Entry<String, Map<String, Float>> e : file.values().entrySet()) {
                // Files are merged per entity type with later files replacing earlier rows
                // entirely, not merging their seasons, so the file order decides which row wins.
                merged.put(e.getKey(), Map.copyOf(e.getValue()));
            }
        }
        load(merged);
        GarteRix.LOGGER.info("Poids d'apparition saisonniers chargés : {} espèces", merged.size());
    }

    /** Remplace les données. */
    public static void load(Map<String, Map<String, Float>> values) {
        // A fresh immutable copy is swapped in by one volatile write, so readers on other threads
        // see either the old table or the new one, never a partial one.
        byType = Map.copyOf(values);
    }

    /** Poids d'apparition ; absent de la table = 1 (rien ne change). */
    public static float weight(EntityType<?> type, Season season, boolean snowyColumn) {
        return weight(EntityType.getKey(type).toString(), season, snowyColumn);
    }

    public static float weight(String typeId, Season season, boolean snowyColumn) {
        Map<String, Float> row = byType.get(typeId);
        if (row == null) return 1.0f;
        // The snowy weight applies only in winter and only if the row defines it; otherwise the
        // plain "winter" key is used.
        if (season == Season.WINTER && snowyColumn) {
            Float snowy = row.get("winter_snowy");
            if (snowy != null) return snowy;
        }
        // Season keys are the enum names in lower case, for example "autumn"; a season missing
        // from a row counts as 1.
        return row.getOrDefault(season.name().toLowerCase(Locale.ROOT), 1.0f);
    }

    /** Colonne « hiver enneigé » : assez froide pour que la neige y tombe. */
    public static boolean snowy(LevelReader level, BlockPos pos) {
        Biome biome = level.getBiome(pos).value();
        return biome.coldEnoughToSnow(pos, level.getSeaLevel());
    }

    /**
     * Le tirage du filtre saisonnier : vrai si l'apparition passe. Module coupé, migration
     * désactivée, niveau hors serveur ou saisons désactivées : toujours vrai.
     */
    public static boolean allow(EntityType<?> type, LevelAccessor level, BlockPos pos, RandomSource random) {
        if (!FaunaConfig.ENABLED.isTrue() || !FaunaConfig.MIGRATION_ENABLED.isTrue()
                || !(level instanceof ServerLevelAccessor sl)) return true;
        SeasonClock.Snapshot clock = SeasonClock.at(sl.getLevel());
        if (!clock.enabled()) return true;
        float w = weight(type, clock.season(), snowy(level, pos));
        // Weights at or above 1 always pass, and there is no boost above 1. A weight of 0.25
        // passes about one spawn in four, and a weight of 0 or less never passes.
        return w >= 1.0f || random.nextFloat() < w;
    }
}
