// Stand-in for Minecraft's net.minecraft.world.entity.EntityType, written from the mod's callers.
package net.minecraft.world.entity;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Holder;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.core.registries.Registries;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.Identifier;
import net.minecraft.resources.ResourceKey;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.tags.TagKey;
import net.minecraft.world.level.Level;

public class EntityType<T extends Entity> {
    @FunctionalInterface
    public interface EntityFactory<T extends Entity> {
        /** The type comes raw so a lambda may pass it to a constructor that wants a narrower type. */
        @SuppressWarnings("rawtypes")
        T create(EntityType type, Level level);
    }

    public static class Builder<T extends Entity> {
        private final EntityFactory<T> factory;
        private final MobCategory category;
        private EntityDimensions dimensions = EntityDimensions.scalable(0.6F, 1.8F);
        private boolean fireImmune, summon = true, lootTable = true;
        private int trackingRange = 5, updateInterval = 3;

        private Builder(EntityFactory<T> factory, MobCategory category) { this.factory = factory; this.category = category; }
        public static <T extends Entity> Builder<T> of(EntityFactory<T> factory, MobCategory category) { return new Builder<>(factory, category); }
        public static <T extends Entity> Builder<T> createNothing(MobCategory category) { return new Builder<>((t, l) -> null, category); }
        public Builder<T> sized(float width, float height) { dimensions = EntityDimensions.scalable(width, height); return this; }
        public Builder<T> eyeHeight(float eye) { dimensions = dimensions.withEyeHeight(eye); return this; }
        public Builder<T> fireImmune() { fireImmune = true; return this; }
        public Builder<T> noSummon() { summon = false; return this; }
        public Builder<T> noLootTable() { lootTable = false; return this; }
        /**
         * noSave, passengerAttachments and ridingOffset change nothing in this stub, while the
         * game's builder records them.
         */
        public Builder<T> noSave() { return this; }
        public Builder<T> clientTrackingRange(int r) { trackingRange = r; return this; }
        public Builder<T> updateInterval(int i) { updateInterval = i; return this; }
        public Builder<T> passengerAttachments(float... y) { return this; }
        public Builder<T> ridingOffset(float y) { return this; }
        @SuppressWarnings("unchecked")
        public <U extends T> EntityType<U> build(ResourceKey<EntityType<?>> key) {
            return (EntityType<U>) new EntityType<>(factory, category, dimensions, fireImmune, summon, lootTable, trackingRange, updateInterval, key);
        }
    }

    private final EntityFactory<T> factory;
    private final MobCategory category;
    private final EntityDimensions dimensions;
    private final boolean fireImmune, summon, lootTable;
    private final int trackingRange, updateInterval;
    private final ResourceKey<EntityType<?>> key;

    public EntityType(EntityFactory<T> factory, MobCategory category, EntityDimensions dimensions, boolean fireImmune, boolean summon,
                      boolean lootTable, int trackingRange, int updateInterval, ResourceKey<EntityType<?>> key) {
        this.factory = factory; this.category = category; this.dimensions = dimensions; this.fireImmune = fireImmune;
        this.summon = summon; this.lootTable = lootTable; this.trackingRange = trackingRange; this.updateInterval = updateInterval; this.key = key;
    }

    public static Identifier getKey(EntityType<?> type) {
        Identifier id = BuiltInRegistries.ENTITY_TYPE.getKey(type);
        // Falls back to the type's own key when the registry has none, where the game's entity
        // registry gives its default id instead.
        return id != null ? id : type.key != null ? type.key.identifier() : null;
    }

    /**
     * Ignores the spawn reason and never checks enabled features, which the game does before
     * building the entity.
     */
    public T create(Level level, EntitySpawnReason reason) { return factory.create(this, level); }
    public T spawn(ServerLevel level, BlockPos pos, EntitySpawnReason reason) {
        T e = create(level, reason);
        if (e == null) return null;
        // Centres the entity on the block with zero rotation and adds it alone, without the game's
        // spawn preparation or passengers.
        e.snapTo(pos.getX() + 0.5, pos.getY(), pos.getZ() + 0.5, 0.0F, 0.0F);
        level.addFreshEntity(e);
        return e;
    }
    @SuppressWarnings({"unchecked", "rawtypes"})
    public Holder.Reference<EntityType<?>> builtInRegistryHolder() {
        // The game returns the same holder kept on the type, while here a new one may be made on
        // each call.
        Holder h = BuiltInRegistries.ENTITY_TYPE.wrapAsHolder(this);
        return h instanceof Holder.Reference r ? r : new Holder.Reference(key, this);
    }
    public net.minecraft.world.phys.AABB getSpawnAABB(double x, double y, double z) {
        float w = dimensions.width() / 2.0F;
        return new net.minecraft.world.phys.AABB(x - w, y, z - w, x + w, y + dimensions.height(), z + w);
    }
    public MobCategory getCategory() { return category; }
    public EntityDimensions getDimensions() { return dimensions; }
    public float getWidth() { return dimensions.width(); }
    public float getHeight() { return dimensions.height(); }
    public boolean fireImmune() { return fireImmune; }
    public boolean canSummon() { return summon; }
    public int clientTrackingRange() { return trackingRange; }
    public int updateInterval() { return updateInterval; }
    public ResourceKey<EntityType<?>> getResourceKey() { return key; }
    public String getDescriptionId() {
        Identifier id = getKey(this);
        return id == null ? "entity.unknown" : "entity." + id.getNamespace() + "." + id.getPath().replace('/', '.');
    }
    public Component getDescription() { return Component.translatable(getDescriptionId()); }
    @SuppressWarnings({"unchecked", "rawtypes"})
    public boolean is(TagKey<EntityType<?>> tag) {
        Holder holder = BuiltInRegistries.ENTITY_TYPE.wrapAsHolder(this);
        return holder.is(tag);
    }
    @SuppressWarnings("unchecked")
    public T tryCast(Entity e) { return e != null && e.getType() == this ? (T) e : null; }
    public Class<? extends Entity> getBaseClass() { return Entity.class; }
    @Override
    public String toString() { Identifier id = getKey(this); return id == null ? "EntityType[?]" : id.toString(); }

    static ResourceKey<EntityType<?>> vanillaKey(String name) {
        return ResourceKey.create(Registries.ENTITY_TYPE, Identifier.withDefaultNamespace(name));
    }
}
