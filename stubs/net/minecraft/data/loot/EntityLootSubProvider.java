// Stand-in for Minecraft's net.minecraft.data.loot.EntityLootSubProvider, written from the mod's callers.
package net.minecraft.data.loot;

import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;
import java.util.function.BiConsumer;
import java.util.stream.Stream;
import net.minecraft.core.HolderLookup;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.Identifier;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.flag.FeatureFlagSet;
import net.minecraft.world.level.storage.loot.LootTable;

/** Entity loot tables (namespace:entities/path); every type of getKnownEntityTypes() must get one and no other type may. */
public abstract class EntityLootSubProvider implements LootTableSubProvider {
    protected final FeatureFlagSet enabledFeatures;
    protected final HolderLookup.Provider registries;
    private final Map<EntityType<?>, LootTable.Builder> map = new LinkedHashMap<>();

    protected EntityLootSubProvider(FeatureFlagSet enabledFeatures, HolderLookup.Provider registries) {
        this.enabledFeatures = enabledFeatures;
        this.registries = registries;
    }

    public abstract void generate();

    protected Stream<EntityType<?>> getKnownEntityTypes() { return BuiltInRegistries.ENTITY_TYPE.stream(); }

    protected void add(EntityType<?> type, LootTable.Builder builder) { map.put(type, builder); }

    @Override
    public void generate(BiConsumer<Identifier, LootTable.Builder> output) {
        map.clear();
        generate();
        Set<EntityType<?>> known = new HashSet<>();
        for (EntityType<?> type : (Iterable<EntityType<?>>) getKnownEntityTypes()::iterator) {
            known.add(type);
            LootTable.Builder builder = map.get(type);
            // Every known type must have a table in this stub, or it throws. Vanilla exempts
            // entity types that cannot have a loot table and throws for those only if a table was
            // made for them. Vanilla can also hold several tables per type.
            if (builder == null) throw new IllegalStateException("Missing loottable for " + BuiltInRegistries.ENTITY_TYPE.getKey(type));
            Identifier id = BuiltInRegistries.ENTITY_TYPE.getKey(type);
            output.accept(Identifier.fromNamespaceAndPath(id.getNamespace(), "entities/" + id.getPath()), builder);
        }
        for (EntityType<?> type : map.keySet()) {
            if (!known.contains(type)) throw new IllegalStateException("Created entity loot table for a type not in getKnownEntityTypes: " + BuiltInRegistries.ENTITY_TYPE.getKey(type));
        }
    }
}
