// Stand-in for Minecraft's net.minecraft.world.level.block.state.BlockState, written from the mod's callers.
package net.minecraft.world.level.block.state;

import java.util.Map;
import net.minecraft.world.level.block.state.properties.Property;
import java.util.function.Predicate;
import com.mojang.serialization.Codec;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.Holder;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.tags.TagKey;
import net.minecraft.util.RandomSource;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.player.Player;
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
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.properties.NoteBlockInstrument;
import net.minecraft.world.level.material.FluidState;
import net.minecraft.world.level.material.MapColor;
import net.minecraft.world.level.material.PushReaction;
import net.minecraft.world.level.pathfinder.PathComputationType;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.shapes.CollisionContext;
import net.minecraft.world.phys.shapes.VoxelShape;

public class BlockState extends StateHolder<Block, BlockState> {
    /** A state as its text form, e.g. "minecraft:farmland[moisture=7]". */
    public static final Codec<BlockState> CODEC = Codec.STRING.comapFlatMap(BlockState::parse, BlockState::write);

    /**
     * Writes the text form used by CODEC, such as "minecraft:farmland[moisture=7]"; Minecraft's
     * BlockState codec instead encodes a Name field plus a Properties map, so state data saved by
     * the real game is not in this form.
     */
    private static String write(BlockState state) {
        StringBuilder sb = new StringBuilder(String.valueOf(BuiltInRegistries.BLOCK.getKey(state.getBlock())));
        if (!state.getValues().isEmpty()) {
            sb.append('[');
            boolean first = true;
            for (Property<?> p : state.getProperties()) {
                if (!first) sb.append(',');
                first = false;
                sb.append(p.getName()).append('=').append(valueName(p, state));
            }
            sb.append(']');
        }
        return sb.toString();
    }
    @SuppressWarnings({"unchecked", "rawtypes"})
    private static String valueName(Property p, BlockState state) { return p.getName(state.getValue(p)); }

    @SuppressWarnings({"unchecked", "rawtypes"})
    private static com.mojang.serialization.DataResult<BlockState> parse(String text) {
        int b = text.indexOf('[');
        String id = b < 0 ? text : text.substring(0, b);
        Block block = BuiltInRegistries.BLOCK.getValue(net.minecraft.resources.Identifier.parse(id));
        if (block == null) return com.mojang.serialization.DataResult.error(() -> "Unknown block: " + id);
        BlockState state = block.defaultBlockState();
        if (b >= 0 && text.endsWith("]")) {
            for (String pair : text.substring(b + 1, text.length() - 1).split(",")) {
                int eq = pair.indexOf('=');
                if (eq < 0) continue;
                Property p = block.getStateDefinition().getProperty(pair.substring(0, eq).trim());
                if (p == null) continue;
                java.util.Optional v = p.getValue(pair.substring(eq + 1).trim());
                if (v.isPresent()) state = state.setValue(p, (Comparable) v.get());
            }
        }
        return com.mojang.serialization.DataResult.success(state);
    }

    public BlockState(Block owner, Map<Property<?>, Comparable<?>> values, StateDefinition<Block, BlockState> definition) {
        super(owner, values, definition);
    }

    protected BlockState asState() { return this; }
    public Block getBlock() { return owner; }
    public Holder<Block> getBlockHolder() { return BuiltInRegistries.BLOCK.wrapAsHolder(owner); }

    public boolean is(Block block) { return owner == block; }
    public boolean is(TagKey<Block> tag) { return getBlockHolder().is(tag); }
    public boolean is(TagKey<Block> tag, Predicate<BlockState> predicate) { return is(tag) && predicate.test(this); }
    public boolean is(Holder<Block> holder) { return holder.value() == owner; }

    public boolean isAir() { return owner.properties().isAir; }
    public boolean liquid() { return owner.properties().liquid; }
    public boolean isSolid() { return !isAir() && !liquid() && owner.properties().hasCollision && !owner.properties().replaceable; }
    public boolean blocksMotion() { return isSolid(); }
    public boolean isSolidRender() { return isSolid() && owner.properties().canOcclude; }
    public boolean canOcclude() { return owner.properties().canOcclude; }
    public boolean canBeReplaced() { return owner.properties().replaceable; }
    public boolean canBeReplaced(BlockPlaceContext context) { return owner.canBeReplaced(this, context); }
    public boolean ignitedByLava() { return owner.properties().ignitedByLava; }
    public boolean requiresCorrectToolForDrops() { return owner.properties().requiresCorrectToolForDrops; }
    public boolean isRandomlyTicking() { return owner.isRandomlyTicking(this); }
    public boolean hasBlockEntity() { return owner instanceof net.minecraft.world.level.block.EntityBlock; }
    /**
     * Suffocation, redstone conduction and view blocking all come from the occlusion flag here,
     * and the level and position are ignored; Minecraft instead evaluates a separate predicate for
     * each one, set in the block's properties.
     */
    public boolean isSuffocating(BlockGetter level, BlockPos pos) { return isSolidRender(); }
    public boolean isRedstoneConductor(BlockGetter level, BlockPos pos) { return isSolidRender(); }
    public boolean isViewBlocking(BlockGetter level, BlockPos pos) { return isSolidRender(); }
    /**
     * The direction is ignored, so a slab or stair counts as sturdy on every face here; Minecraft
     * tests the block's support shape for the asked face.
     */
    public boolean isFaceSturdy(BlockGetter level, BlockPos pos, Direction direction) { return isSolid(); }
    /**
     * Neither this method nor entityCanStandOn looks at the collision shape or the entity, unlike
     * Minecraft, which checks that the shape fills the whole block or its top face.
     */
    public boolean isCollisionShapeFullBlock(BlockGetter level, BlockPos pos) { return isSolid(); }
    public boolean entityCanStandOn(BlockGetter level, BlockPos pos, Entity entity) { return isSolid(); }
    public boolean isPathfindable(PathComputationType type) { return owner.isPathfindable(this, type); }
    /**
     * Always false in this stub, where Minecraft asks the block, so levers, buttons and redstone
     * torches never count as signal sources here.
     */
    public boolean isSignalSource() { return false; }
    public boolean useShapeForLightOcclusion() { return owner.useShapeForLightOcclusion(this); }

    public float getDestroySpeed(BlockGetter level, BlockPos pos) { return owner.properties().destroyTime; }
    public int getLightEmission() { return owner.properties().lightEmission.applyAsInt(this); }
    /**
     * Only ever 0 or 15 here, while Minecraft takes the value from the block and also gives 1 for
     * blocks that are not solid but stop skylight.
     */
    public int getLightBlock() { return isSolidRender() ? 15 : 0; }
    public MapColor getMapColor(BlockGetter level, BlockPos pos) { return owner.properties().mapColor.apply(this); }
    public SoundType getSoundType() { return owner.properties().soundType; }
    public NoteBlockInstrument instrument() { return owner.properties().instrument; }
    public PushReaction getPistonPushReaction() { return owner.properties().pushReaction; }
    public RenderShape getRenderShape() { return owner.getRenderShape(this); }
    public FluidState getFluidState() { return owner.getFluidState(this); }
    public long getSeed(BlockPos pos) { return pos.asLong(); }

    public VoxelShape getShape(BlockGetter level, BlockPos pos) { return getShape(level, pos, CollisionContext.empty()); }
    public VoxelShape getShape(BlockGetter level, BlockPos pos, CollisionContext ctx) { return owner.getShape(this, level, pos, ctx); }
    public VoxelShape getCollisionShape(BlockGetter level, BlockPos pos) { return getCollisionShape(level, pos, CollisionContext.empty()); }
    public VoxelShape getCollisionShape(BlockGetter level, BlockPos pos, CollisionContext ctx) { return owner.getCollisionShape(this, level, pos, ctx); }
    public VoxelShape getVisualShape(BlockGetter level, BlockPos pos, CollisionContext ctx) { return owner.getVisualShape(this, level, pos, ctx); }
    public VoxelShape getBlockSupportShape(BlockGetter level, BlockPos pos) { return owner.getBlockSupportShape(this, level, pos); }
    public VoxelShape getOcclusionShape() { return owner.getOcclusionShape(this); }
    public VoxelShape getInteractionShape(BlockGetter level, BlockPos pos) { return getShape(level, pos); }

    public boolean canSurvive(LevelReader level, BlockPos pos) { return owner.canSurvive(this, level, pos); }
    public BlockState updateShape(LevelReader level, ScheduledTickAccess ticks, BlockPos pos, Direction direction, BlockPos neighbourPos, BlockState neighbour, RandomSource random) {
        return owner.updateShape(this, level, ticks, pos, direction, neighbourPos, neighbour, random);
    }
    public BlockState mirror(Mirror mirror) { return owner.mirror(this, mirror); }
    public BlockState rotate(Rotation rotation) { return owner.rotate(this, rotation); }
    public void randomTick(ServerLevel level, BlockPos pos, RandomSource random) { owner.randomTick(this, level, pos, random); }
    public java.util.List<ItemStack> getDrops(net.minecraft.world.level.storage.loot.LootParams.Builder params) { return owner.getDrops(this, params); }
    public void tick(ServerLevel level, BlockPos pos, RandomSource random) { owner.tick(this, level, pos, random); }
    public void onPlace(Level level, BlockPos pos, BlockState old, boolean moved) { owner.onPlace(this, level, pos, old, moved); }
    public void affectNeighborsAfterRemoval(ServerLevel level, BlockPos pos, boolean moved) { owner.affectNeighborsAfterRemoval(this, level, pos, moved); }
    public void entityInside(Level level, BlockPos pos, Entity entity, net.minecraft.world.entity.InsideBlockEffectApplier applier, boolean hitsInside) { owner.entityInside(this, level, pos, entity, applier, hitsInside); }
    public InteractionResult useItemOn(ItemStack stack, Level level, Player player, InteractionHand hand, BlockHitResult hit) {
        return owner.useItemOn(stack, this, level, hit.getBlockPos(), player, hand, hit);
    }
    public InteractionResult useWithoutItem(Level level, Player player, BlockHitResult hit) { return owner.useWithoutItem(this, level, hit.getBlockPos(), player, hit); }
    public <T extends BlockEntity> net.minecraft.world.level.block.entity.BlockEntityTicker<T> getTicker(Level level, net.minecraft.world.level.block.entity.BlockEntityType<T> type) {
        return owner instanceof net.minecraft.world.level.block.EntityBlock eb ? eb.getTicker(level, this, type) : null;
    }
}
