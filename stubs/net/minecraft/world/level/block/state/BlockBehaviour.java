// Stand-in for Minecraft's net.minecraft.world.level.block.state.BlockBehaviour, written from the mod's callers.
package net.minecraft.world.level.block.state;

import java.util.function.Function;
import java.util.function.ToIntFunction;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.resources.ResourceKey;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.util.RandomSource;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.InsideBlockEffectApplier;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.DyeColor;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.context.BlockPlaceContext;
import net.minecraft.world.level.BlockGetter;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.LevelReader;
import net.minecraft.world.level.ScheduledTickAccess;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Mirror;
import net.minecraft.world.level.block.RenderShape;
import net.minecraft.world.level.block.Rotation;
import net.minecraft.world.level.block.SoundType;
import net.minecraft.world.level.block.state.properties.NoteBlockInstrument;
import net.minecraft.world.level.material.FluidState;
import net.minecraft.world.level.material.Fluids;
import net.minecraft.world.level.material.MapColor;
import net.minecraft.world.level.material.PushReaction;
import net.minecraft.world.level.pathfinder.PathComputationType;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.shapes.CollisionContext;
import net.minecraft.world.phys.shapes.Shapes;
import net.minecraft.world.phys.shapes.VoxelShape;

public abstract class BlockBehaviour {
    protected final Properties properties;
    protected final boolean hasCollision;
    protected final float explosionResistance;
    protected final boolean isRandomlyTicking;
    protected final SoundType soundType;
    protected final float friction;
    protected final float speedFactor;
    protected final float jumpFactor;

    protected BlockBehaviour(Properties properties) {
        this.properties = properties;
        this.hasCollision = properties.hasCollision;
        this.explosionResistance = properties.explosionResistance;
        this.isRandomlyTicking = properties.isRandomlyTicking;
        this.soundType = properties.soundType;
        this.friction = properties.friction;
        this.speedFactor = properties.speedFactor;
        this.jumpFactor = properties.jumpFactor;
    }

    public Properties properties() { return properties; }
    public float getExplosionResistance() { return explosionResistance; }
    public float getFriction() { return friction; }
    public float getSpeedFactor() { return speedFactor; }
    public float getJumpFactor() { return jumpFactor; }
    public float defaultDestroyTime() { return properties.destroyTime; }
    public abstract net.minecraft.world.item.Item asItem();
    protected abstract Block asBlock();

    protected BlockState updateShape(BlockState state, LevelReader level, ScheduledTickAccess ticks, BlockPos pos, Direction direction, BlockPos neighbourPos, BlockState neighbourState, RandomSource random) { return state; }
    protected BlockState mirror(BlockState state, Mirror mirror) { return state; }
    protected BlockState rotate(BlockState state, Rotation rotation) { return state; }
    protected FluidState getFluidState(BlockState state) { return Fluids.EMPTY.defaultFluidState(); }
    protected RenderShape getRenderShape(BlockState state) { return RenderShape.MODEL; }
    protected InteractionResult useItemOn(ItemStack stack, BlockState state, Level level, BlockPos pos, Player player, InteractionHand hand, BlockHitResult hit) { return InteractionResult.TRY_WITH_EMPTY_HAND; }
    protected InteractionResult useWithoutItem(BlockState state, Level level, BlockPos pos, Player player, BlockHitResult hit) { return InteractionResult.PASS; }
    protected VoxelShape getShape(BlockState state, BlockGetter level, BlockPos pos, CollisionContext context) { return Shapes.block(); }
    protected VoxelShape getCollisionShape(BlockState state, BlockGetter level, BlockPos pos, CollisionContext context) { return hasCollision ? getShape(state, level, pos, context) : Shapes.empty(); }
    protected VoxelShape getVisualShape(BlockState state, BlockGetter level, BlockPos pos, CollisionContext context) { return getCollisionShape(state, level, pos, context); }
    protected VoxelShape getBlockSupportShape(BlockState state, BlockGetter level, BlockPos pos) { return getCollisionShape(state, level, pos, CollisionContext.empty()); }
    /**
     * Passes null as the level where Minecraft passes an empty block getter, so a getShape
     * override that reads the level throws here.
     */
    protected VoxelShape getOcclusionShape(BlockState state) { return getShape(state, null, BlockPos.ZERO, CollisionContext.empty()); }
    protected VoxelShape getInteractionShape(BlockState state, BlockGetter level, BlockPos pos) { return Shapes.empty(); }
    /**
     * Minecraft's also refuses replacement while the player holds this block's own item; this stub
     * checks only the state.
     */
    protected boolean canBeReplaced(BlockState state, BlockPlaceContext context) { return state.canBeReplaced(); }
    protected boolean canSurvive(BlockState state, LevelReader level, BlockPos pos) { return true; }
    /**
     * Ignores the type, unlike Minecraft, which tests for a full collision block on land and in
     * air, and for water when the type is water.
     */
    protected boolean isPathfindable(BlockState state, PathComputationType type) { return !state.isSolid(); }
    protected boolean isRandomlyTicking(BlockState state) { return isRandomlyTicking; }
    protected boolean useShapeForLightOcclusion(BlockState state) { return false; }
    protected boolean isSignalSource(BlockState state) { return false; }
    protected int getSignal(BlockState state, BlockGetter level, BlockPos pos, Direction direction) { return 0; }
    protected boolean hasAnalogOutputSignal(BlockState state) { return false; }
    protected void affectNeighborsAfterRemoval(BlockState state, ServerLevel level, BlockPos pos, boolean movedByPiston) {}
    protected void entityInside(BlockState state, Level level, BlockPos pos, Entity entity, InsideBlockEffectApplier applier, boolean hitsInside) {}
    protected void onPlace(BlockState state, Level level, BlockPos pos, BlockState oldState, boolean movedByPiston) {}
    protected void randomTick(BlockState state, ServerLevel level, BlockPos pos, RandomSource random) { tick(state, level, pos, random); }
    /** The drops computed from the loot params: the block's loot table from the loaded data (blocks/<id>), else its own item. */
    protected java.util.List<ItemStack> getDrops(BlockState state, net.minecraft.world.level.storage.loot.LootParams.Builder params) {
        if (properties.noLootTable || state.isAir()) return java.util.List.of();
        net.minecraft.resources.Identifier id = net.minecraft.core.registries.BuiltInRegistries.BLOCK.getKey(asBlock());
        var table = id == null ? java.util.Optional.<net.minecraft.world.level.storage.loot.LootTable>empty()
                : net.minecraft.world.level.storage.loot.LootTable.loaded(id.withPrefix("blocks/"));
        if (table.isPresent()) return table.get().getRandomItems(params.create(net.minecraft.world.level.storage.loot.parameters.LootContextParamSets.BLOCK));
        net.minecraft.world.item.Item item = asItem();
        // The fallback to the block's own item is this stub's; in Minecraft a missing table drops
        // nothing.
        return item == null ? java.util.List.of() : java.util.List.of(new ItemStack(item));
    }
    protected void tick(BlockState state, ServerLevel level, BlockPos pos, RandomSource random) {}
    protected void neighborChanged(BlockState state, Level level, BlockPos pos, Block neighborBlock, net.minecraft.world.level.redstone.Orientation orientation, boolean movedByPiston) {}
    protected void onProjectileHit(Level level, BlockState state, BlockHitResult hit, net.minecraft.world.entity.projectile.Projectile projectile) {}
    /**
     * Ignores the player, always dividing by 30 where Minecraft uses the tool's speed and divides
     * by 100 without the right tool; destroyTime 1.5 gives 1/1.5/30, about 0.022 per tick, so 45
     * ticks, and a negative time, unbreakable in Minecraft, breaks at once here.
     */
    protected float getDestroyProgress(BlockState state, Player player, BlockGetter level, BlockPos pos) { return properties.destroyTime <= 0 ? 1.0F : 1.0F / properties.destroyTime / 30.0F; }
    /**
     * Minecraft hashes the position into the seed; this uses the packed position as is.
     */
    protected long getSeed(BlockState state, BlockPos pos) { return pos.asLong(); }
    protected ItemStack getCloneItemStack(LevelReader level, BlockPos pos, BlockState state, boolean includeData) { net.minecraft.world.item.Item item = asItem(); return item == null ? ItemStack.EMPTY : new ItemStack(item); }

    public static class Properties {
        public boolean hasCollision = true;
        public SoundType soundType = SoundType.STONE;
        public ToIntFunction<BlockState> lightEmission = s -> 0;
        public float explosionResistance;
        public float destroyTime;
        public boolean requiresCorrectToolForDrops;
        public boolean isRandomlyTicking;
        public float friction = 0.6F;
        public float speedFactor = 1.0F;
        public float jumpFactor = 1.0F;
        public boolean canOcclude = true;
        public boolean isAir;
        public boolean ignitedByLava;
        public boolean liquid;
        public boolean forceSolidOff;
        public boolean forceSolidOn;
        public boolean replaceable;
        public boolean dynamicShape;
        public boolean noLootTable;
        public PushReaction pushReaction = PushReaction.NORMAL;
        public NoteBlockInstrument instrument = NoteBlockInstrument.HARP;
        public Function<BlockState, MapColor> mapColor = s -> MapColor.NONE;
        public ResourceKey<Block> id;

        private Properties() {}
        public static Properties of() { return new Properties(); }
        public static Properties ofFullCopy(BlockBehaviour block) { return ofLegacyCopy(block); }
        public static Properties ofLegacyCopy(BlockBehaviour block) {
            Properties o = block.properties, p = new Properties();
            p.hasCollision = o.hasCollision; p.soundType = o.soundType; p.lightEmission = o.lightEmission;
            p.explosionResistance = o.explosionResistance; p.destroyTime = o.destroyTime;
            p.requiresCorrectToolForDrops = o.requiresCorrectToolForDrops; p.isRandomlyTicking = o.isRandomlyTicking;
            p.friction = o.friction; p.speedFactor = o.speedFactor; p.jumpFactor = o.jumpFactor; p.canOcclude = o.canOcclude;
            p.isAir = o.isAir; p.ignitedByLava = o.ignitedByLava; p.liquid = o.liquid; p.forceSolidOff = o.forceSolidOff;
            p.forceSolidOn = o.forceSolidOn; p.replaceable = o.replaceable; p.dynamicShape = o.dynamicShape;
            p.pushReaction = o.pushReaction; p.instrument = o.instrument; p.mapColor = o.mapColor;
            return p;
        }
        public Properties mapColor(MapColor color) { this.mapColor = s -> color; return this; }
        /**
         * Ignores the dye, so the map colour stays as it was; Minecraft's uses the dye's map
         * colour.
         */
        public Properties mapColor(DyeColor color) { return this; }
        public Properties mapColor(Function<BlockState, MapColor> fn) { this.mapColor = fn; return this; }
        public Properties noCollision() { hasCollision = false; canOcclude = false; return this; }
        public Properties noCollission() { return noCollision(); }
        public Properties noOcclusion() { canOcclude = false; return this; }
        public Properties friction(float f) { friction = f; return this; }
        public Properties speedFactor(float f) { speedFactor = f; return this; }
        public Properties jumpFactor(float f) { jumpFactor = f; return this; }
        public Properties sound(SoundType s) { soundType = s; return this; }
        public Properties lightLevel(ToIntFunction<BlockState> fn) { lightEmission = fn; return this; }
        public Properties strength(float destroy, float resist) { destroyTime = destroy; explosionResistance = Math.max(0, resist); return this; }
        public Properties strength(float f) { return strength(f, f); }
        public Properties instabreak() { return strength(0.0F); }
        public Properties destroyTime(float f) { destroyTime = f; return this; }
        public Properties explosionResistance(float f) { explosionResistance = Math.max(0, f); return this; }
        public Properties randomTicks() { isRandomlyTicking = true; return this; }
        public Properties dynamicShape() { dynamicShape = true; return this; }
        public Properties noLootTable() { noLootTable = true; return this; }
        /**
         * Ignores the table, unlike Minecraft, where it sets the loot table the block drops from.
         */
        public Properties overrideLootTable(java.util.Optional<?> table) { return this; }
        public Properties ignitedByLava() { ignitedByLava = true; return this; }
        public Properties liquid() { liquid = true; return this; }
        public Properties forceSolidOn() { forceSolidOn = true; return this; }
        public Properties forceSolidOff() { forceSolidOff = true; return this; }
        public Properties pushReaction(PushReaction r) { pushReaction = r; return this; }
        public Properties air() { isAir = true; return this; }
        public Properties replaceable() { replaceable = true; return this; }
        public Properties requiresCorrectToolForDrops() { requiresCorrectToolForDrops = true; return this; }
        public Properties instrument(NoteBlockInstrument i) { instrument = i; return this; }
        /**
         * This and the setters down to offsetType ignore their argument and store nothing;
         * Minecraft's record it.
         */
        public Properties noTerrainParticles() { return this; }
        public Properties emissiveRendering(StatePredicate p) { return this; }
        public Properties hasPostProcess(StatePredicate p) { return this; }
        public Properties isValidSpawn(StateArgumentPredicate<net.minecraft.world.entity.EntityType<?>> p) { return this; }
        public Properties isRedstoneConductor(StatePredicate p) { return this; }
        public Properties isSuffocating(StatePredicate p) { return this; }
        public Properties isViewBlocking(StatePredicate p) { return this; }
        public Properties offsetType(OffsetType t) { return this; }
        public Properties setId(ResourceKey<Block> key) { id = key; return this; }
    }

    public enum OffsetType { NONE, XZ, XYZ }

    @FunctionalInterface
    public interface StatePredicate { boolean test(BlockState state, BlockGetter level, BlockPos pos); }

    @FunctionalInterface
    public interface StateArgumentPredicate<A> { boolean test(BlockState state, BlockGetter level, BlockPos pos, A arg); }
}
