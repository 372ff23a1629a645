// Example host: creates the overworld from the world preset a player picks, as the game does when it creates a world, and a plain Nether.
package example;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import net.fabricmc.fabric.api.biome.v1.BiomeModification;
import net.fabricmc.fabric.api.biome.v1.BiomeModificationContext;
import net.fabricmc.fabric.api.biome.v1.BiomeModifications;
import net.fabricmc.fabric.api.biome.v1.BiomeSelectionContext;
import net.fabricmc.fabric.api.biome.v1.ModificationPhase;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Holder;
import net.minecraft.core.HolderSet;
import net.minecraft.core.Registry;
import net.minecraft.core.RegistryAccess;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.Identifier;
import net.minecraft.resources.RegistryDataLoader;
import net.minecraft.resources.RegistryFileCodec;
import net.minecraft.resources.ResourceKey;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.packs.resources.ResourceManager;
import net.minecraft.tags.TagKey;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.MobCategory;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.biome.Biome;
import net.minecraft.world.level.biome.Biomes;
import net.minecraft.world.level.biome.FixedBiomeSource;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.chunk.ChunkGenerator;
import net.minecraft.world.level.dimension.LevelStem;
import net.minecraft.world.level.levelgen.GenerationStep;
import net.minecraft.world.level.levelgen.RandomState;
import net.minecraft.world.level.levelgen.presets.WorldPreset;
import net.minecraft.world.level.storage.LevelData;
import com.mojang.serialization.JsonOps;

/**
 * What the game does when a player creates a world with a world type: the data registries are loaded
 * from the data packs, the loader's biome modifiers are applied to the biomes, the preset the player
 * picked on the world-type button (one of the presets the {@code #minecraft:normal} tag lists) gives the
 * overworld's generator, and the world spawn is set on the ground near the origin. The Nether beside it is a plain one.
 */
final class WorldCreation {
    /**
     * The world type the player picked. overworld() throws if the #minecraft:normal tag does not
     * list it, even when the preset itself is registered.
     */
    private static final Identifier PICKED = Identifier.parse("brutally_realistic:tectonic");

    private WorldCreation() {}

    static ServerLevel overworld(MinecraftServer server, long seed, boolean fabric) {
        ResourceManager resources = server.getResourceManager();
        // Data packs are loaded before any biome is modified or any preset is looked up.
        RegistryDataLoader.load(resources);
        // The two counts differ. Fabric reports every registered modification, whether or not it
        // matched a biome. NeoForge reports each file of a known type.
        int modifiers = fabric ? applyFabric() : applyNeoForge(resources);
        System.out.println("[host] " + modifiers + " biome modifier(s) applied");
        Registry<WorldPreset> presets = RegistryAccess.EMPTY.lookupOrThrow(Registries.WORLD_PRESET);
        // Only presets listed in the normal tag are searched. The first holder whose id equals
        // PICKED wins.
        WorldPreset preset = presets.getOrThrow(TagKey.create(Registries.WORLD_PRESET, Identifier.withDefaultNamespace("normal")))
                .stream().filter(h -> h.is(PICKED)).findFirst().orElseThrow(() -> new IllegalStateException("No world type " + PICKED)).value();
        // Only the overworld stem is used; the preset's other dimensions are left unused here.
        LevelStem overworld = preset.createWorldDimensions().dimensions().get(LevelStem.OVERWORLD);
        ServerLevel level = new ServerLevel(server, seed, Level.OVERWORLD, overworld.generator());
        // The spawn search needs the level's random state, so it runs after the level exists.
        BlockPos spawn = spawn(level);
        System.out.println("[host] world spawn " + spawn.toShortString());
        level.setRespawnData(new LevelData.RespawnData(spawn, 0.0F, 0.0F));
        return level;
    }

    /**
     * The Nether in its plainest form (not the game's noise terrain, lava sea or features): the nether's dimension type
     * (which the level takes from its key), netherrack up to the ground and air above, all nether wastes.
     */
    static ServerLevel nether(MinecraftServer server, long seed) {
        // The same holder feeds both the biome source and createBiomes, so every lookup agrees.
        Holder<Biome> wastes = RegistryAccess.EMPTY.lookupOrThrow(Registries.BIOME).getOrThrow(Biomes.NETHER_WASTES);
        return new ServerLevel(server, seed, Level.NETHER, new NetherGround(wastes));
    }

    /** Netherrack up to {@link #GROUND} (the first free y, where a player is placed), air above, every biome cell one biome. */
    private static final class NetherGround extends ChunkGenerator {
        /**
         * Netherrack fills y from getMinY() to 63. For the fill below to hold, minY <= GROUND <=
         * minY + getGenDepth(): a lower value throws, and a higher one overruns the array.
         */
        private static final int GROUND = 64;
        private final Holder<Biome> biome;

        NetherGround(Holder<Biome> biome) { super(new FixedBiomeSource(biome)); this.biome = biome; }
        @Override public boolean generates() { return true; }
        @Override public BlockState[] fillFromNoise(RandomState state, int chunkX, int chunkZ) {
            // There is one entry per block, 16 by 16 per layer: a depth of 256 gives 256 << 8 =
            // 65536 entries.
            BlockState[] out = new BlockState[getGenDepth() << 8];
            // Whole layers are filled, from index 0 up to the ground. With minY 0 that is 64 << 8
            // = 16384 entries; the rest stay null.
            Arrays.fill(out, 0, (GROUND - getMinY()) << 8, Blocks.NETHERRACK.defaultBlockState());
            return out;
        }
        @Override @SuppressWarnings("unchecked") public Holder<Biome>[] createBiomes(RandomState state, int chunkX, int chunkZ) {
            // Biome cells are 4 blocks on each side, so there are 16 per layer and depth / 4
            // layers. A depth of 256 gives (256 >> 2) << 4 = 1024.
            Holder<Biome>[] out = new Holder[getGenDepth() >> 2 << 4];
            Arrays.fill(out, biome);
            return out;
        }
        /**
         * This matches the fill, so spawn and placement land on the netherrack top.
         */
        @Override public int getBaseHeight(int x, int z, RandomState state) { return GROUND; }
    }

    /** The first column on a ring walk out from the origin (64 blocks a step) whose ground stands above sea level. */
    private static BlockPos spawn(ServerLevel level) {
        var generator = level.generator();
        // There are 41 rings, reaching 40 * 64 = 2560 blocks out: (2 * 40 + 1)^2 = 6561 columns in
        // all.
        for (int ring = 0; ring <= 40; ring++) {
            for (int dx = -ring; dx <= ring; dx++) for (int dz = -ring; dz <= ring; dz++) {
                // Only the square's border is tested; earlier rings have already tested the
                // inside. Ring 1 has 8 columns.
                if (Math.max(Math.abs(dx), Math.abs(dz)) != ring) continue;
                // The +8 puts each sample in the middle of a chunk, since 64 is a multiple of 16.
                int y = generator.getBaseHeight(dx * 64 + 8, dz * 64 + 8, level.randomState());
                // The ground must be strictly above sea level; a column exactly at sea level is
                // passed over. Within a ring, the lowest dx, then the lowest dz, comes first.
                if (y > generator.getSeaLevel()) return new BlockPos(dx * 64 + 8, y, dz * 64 + 8);
            }
        }
        // If no ring qualifies, the spawn is the origin column, even when it is underwater.
        return new BlockPos(8, generator.getBaseHeight(8, 8, level.randomState()), 8);
    }

    /** NeoForge reads data/<ns>/neoforge/biome_modifier: add_features, add_spawns and remove_spawns. */
    private static int applyNeoForge(ResourceManager resources) {
        int applied = 0;
        for (Map.Entry<Identifier, JsonElement> file : resources.listJson("neoforge/biome_modifier").entrySet()) {
            JsonObject json = file.getValue().getAsJsonObject();
            // Either a tag or a list. A bad value throws, and that stops every file after it.
            HolderSet<Biome> biomes = RegistryFileCodec.list(Registries.BIOME).parse(JsonOps.INSTANCE, json.get("biomes")).getOrThrow();
            switch (json.get("type").getAsString()) {
                case "neoforge:add_features" -> {
                    // The step name is upper-cased with ROOT, so "underground_ores" becomes
                    // UNDERGROUND_ORES whatever the default locale. An unknown name throws.
                    GenerationStep.Decoration step = GenerationStep.Decoration.valueOf(json.get("step").getAsString().toUpperCase(java.util.Locale.ROOT));
                    List<Identifier> features = ids(json.get("features"));
                    // Every listed feature goes into every selected biome. The same file applied
                    // twice adds the features twice.
                    biomes.forEach(b -> features.forEach(f -> b.value().addFeature(step, f)));
                }
                case "neoforge:add_spawns" -> {
                    for (JsonElement e : json.getAsJsonArray("spawners")) {
                        JsonObject spawn = e.getAsJsonObject();
                        EntityType<?> type = BuiltInRegistries.ENTITY_TYPE.getValue(Identifier.parse(spawn.get("type").getAsString()));
                        // The keys are camelCase: weight, minCount, maxCount. Each spawner entry
                        // is added to each selected biome.
                        biomes.forEach(b -> b.value().spawners().add(new Biome.Spawner(type, spawn.get("weight").getAsInt(),
                                spawn.get("minCount").getAsInt(), spawn.get("maxCount").getAsInt())));
                    }
                }
                case "neoforge:remove_spawns" -> {
                    List<Identifier> types = ids(json.get("entity_types"));
                    // Entries are matched by entity type id, across all of a biome's spawners.
                    biomes.forEach(b -> b.value().spawners().removeIf(s -> types.contains(BuiltInRegistries.ENTITY_TYPE.getKey(s.type()))));
                }
                // An unknown type is skipped before the count, so it is not reported as applied.
                default -> { continue; }
            }
            // A file counts once, however many biomes it matched, even none.
            applied++;
        }
        return applied;
    }

    /**
     * Accepts a single id string or an array; an empty array gives an empty list.
     */
    private static List<Identifier> ids(JsonElement value) {
        List<Identifier> out = new ArrayList<>();
        if (value.isJsonArray()) value.getAsJsonArray().forEach(e -> out.add(Identifier.parse(e.getAsString())));
        else out.add(Identifier.parse(value.getAsString()));
        return out;
    }

    /** Fabric applies the biome modifications registered with its API, phase by phase, to every biome they select. */
    private static int applyFabric() {
        Registry<Biome> registry = RegistryAccess.EMPTY.lookupOrThrow(Registries.BIOME);
        List<BiomeModification> all = BiomeModifications.all();
        // Phases run in order, so every entry of an earlier phase runs before any entry of a later
        // one. Within a phase, entries run in registration order.
        for (ModificationPhase phase : ModificationPhase.values()) {
            for (BiomeModification modification : all) for (BiomeModification.Entry entry : modification.entries()) {
                if (entry.phase() != phase) continue;
                // Each entry is tested against every biome in the registry.
                registry.listElements().forEach(ref -> {
                    Biome biome = ref.value();
                    BiomeSelectionContext selection = new BiomeSelectionContext() {
                        public ResourceKey<Biome> getBiomeKey() { return ref.key(); }
                        public Biome getBiome() { return biome; }
                        public boolean hasTag(TagKey<Biome> tag) { return ref.is(tag); }
                    };
                    if (entry.selector().test(selection)) entry.modifier().accept(context(biome));
                });
            }
        }
        // This counts modifications, not entries or matched biomes.
        return all.size();
    }

    private static BiomeModificationContext context(Biome biome) {
        return new BiomeModificationContext() {
            public GenerationSettingsContext getGenerationSettings() {
                return new GenerationSettingsContext() {
                    public void addFeature(GenerationStep.Decoration step, ResourceKey<?> placedFeature) { biome.addFeature(step, placedFeature.identifier()); }
                    public boolean removeFeature(GenerationStep.Decoration step, ResourceKey<?> placedFeature) { return biome.removeFeature(step, placedFeature.identifier()); }
                };
            }
            public SpawnSettingsContext getMobSpawnSettings() {
                return new SpawnSettingsContext() {
                    public void addSpawn(MobCategory category, EntityType<?> type, int weight, int minGroupSize, int maxGroupSize) {
                        biome.spawners().add(new Biome.Spawner(type, weight, minGroupSize, maxGroupSize));
                    }
                    // Matches by EntityType identity and removes every spawner of that type.
                    public boolean removeSpawnsOfEntityType(EntityType<?> type) { return biome.spawners().removeIf(s -> s.type() == type); }
                };
            }
        };
    }
}
