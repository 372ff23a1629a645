// Stand-in for Minecraft's net.minecraft.world.level.block.Block, written from the mod's callers.
package net.minecraft.world.level.block;

import java.util.ArrayList;
import java.util.List;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.Holder;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.MutableComponent;
import net.minecraft.resources.Identifier;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.util.RandomSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.BlockItem;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.context.BlockPlaceContext;
import net.minecraft.world.level.BlockGetter;
import net.minecraft.world.level.ItemLike;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.LevelAccessor;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.StateDefinition;
import net.minecraft.world.level.block.state.properties.Property;
import net.minecraft.world.phys.shapes.Shapes;
import net.minecraft.world.phys.shapes.VoxelShape;

public class Block extends BlockBehaviour implements ItemLike {
    public static final int UPDATE_NEIGHBORS = 1;
    public static final int UPDATE_CLIENTS = 2;
    public static final int UPDATE_INVISIBLE = 4;
    public static final int UPDATE_IMMEDIATE = 8;
    public static final int UPDATE_KNOWN_SHAPE = 16;
    public static final int UPDATE_SUPPRESS_DROPS = 32;
    public static final int UPDATE_MOVE_BY_PISTON = 64;
    public static final int UPDATE_SKIP_SHAPE_UPDATE_ON_WIRE = 128;
    public static final int UPDATE_SKIP_BLOCK_ENTITY_SIDEEFFECTS = 256;
    public static final int UPDATE_SKIP_ON_PLACE = 512;
    public static final int UPDATE_NONE = UPDATE_INVISIBLE | UPDATE_SKIP_BLOCK_ENTITY_SIDEEFFECTS;
    public static final int UPDATE_ALL = UPDATE_NEIGHBORS | UPDATE_CLIENTS;
    public static final int UPDATE_ALL_IMMEDIATE = UPDATE_ALL | UPDATE_IMMEDIATE;
    public static final int UPDATE_LIMIT = 512;

    private static final List<BlockState> STATE_IDS = new ArrayList<>();

    protected final StateDefinition<Block, BlockState> stateDefinition;
    private BlockState defaultBlockState;
    private Item item;

    public Block(BlockBehaviour.Properties properties) {
        super(properties);
        StateDefinition.Builder<Block, BlockState> builder = new StateDefinition.Builder<>(this);
        createBlockStateDefinition(builder);
        this.stateDefinition = builder.create(BlockState::new);
        registerDefaultState(stateDefinition.any());
    }

    protected void createBlockStateDefinition(StateDefinition.Builder<Block, BlockState> builder) {}
    protected final void registerDefaultState(BlockState state) { this.defaultBlockState = state; }
    public final BlockState defaultBlockState() { return defaultBlockState; }
    public StateDefinition<Block, BlockState> getStateDefinition() { return stateDefinition; }
    @Override protected Block asBlock() { return this; }

    @SuppressWarnings({"unchecked", "rawtypes"})
    public final BlockState withPropertiesOf(BlockState other) {
        BlockState s = defaultBlockState;
        for (Property p : other.getBlock().getStateDefinition().getProperties()) {
            if (s.hasProperty(p)) s = s.setValue(p, other.getValue(p));
        }
        return s;
    }

    /**
     * The ignored properties go unused here and each shape is worked out lazily on first ask;
     * Minecraft works out every state up front, treating states that differ only in the ignored
     * properties as one.
     */
    protected java.util.function.Function<BlockState, VoxelShape> getShapeForEachState(java.util.function.Function<BlockState, VoxelShape> shapes, Property<?>... ignored) {
        java.util.Map<BlockState, VoxelShape> cache = new java.util.concurrent.ConcurrentHashMap<>();
        return state -> cache.computeIfAbsent(state, shapes);
    }
    protected java.util.function.Function<BlockState, VoxelShape> getShapeForEachState(java.util.function.Function<BlockState, VoxelShape> shapes) {
        return getShapeForEachState(shapes, new Property<?>[0]);
    }

    public Holder<Block> builtInRegistryHolder() { return BuiltInRegistries.BLOCK.wrapAsHolder(this); }

    @Override
    public Item asItem() {
        if (item == null) {
            for (Item i : BuiltInRegistries.ITEM) {
                if (i instanceof BlockItem bi && bi.getBlock() == this) { item = i; break; }
            }
        }
        return item;
    }

    public String getDescriptionId() {
        Identifier id = properties.id != null ? properties.id.identifier() : BuiltInRegistries.BLOCK.getKey(this);
        return id == null ? "block.unregistered" : "block." + id.getNamespace() + "." + id.getPath().replace('/', '.');
    }
    public MutableComponent getName() { return Component.translatable(getDescriptionId()); }

    public BlockState getStateForPlacement(BlockPlaceContext context) { return defaultBlockState(); }
    public BlockState playerWillDestroy(Level level, BlockPos pos, BlockState state, Player player) { return state; }
    public void playerDestroy(Level level, Player player, BlockPos pos, BlockState state, BlockEntity blockEntity, ItemStack tool) {
        // Only drops resources; Minecraft also awards the mined stat and causes food exhaustion.
        if (level instanceof ServerLevel server) dropResources(state, server, pos, blockEntity, player, tool);
    }
    public void destroy(LevelAccessor level, BlockPos pos, BlockState state) {}
    public void animateTick(BlockState state, Level level, BlockPos pos, RandomSource random) {}
    public void setPlacedBy(Level level, BlockPos pos, BlockState state, LivingEntity placer, ItemStack stack) {}
    public void stepOn(Level level, BlockPos pos, BlockState state, Entity entity) {}
    public void fallOn(Level level, BlockState state, BlockPos pos, Entity entity, double fallDistance) {}
    public void updateEntityMovementAfterFallOn(BlockGetter level, Entity entity) {}
    public boolean propagatesSkylightDown(BlockState state) { return !state.isSolidRender(); }
    public boolean isPossibleToRespawnInThis(BlockState state) { return !state.isSolid() && !state.liquid(); }
    public float getMaxHorizontalOffset() { return 0.25F; }
    public float getMaxVerticalOffset() { return 0.2F; }
    @Override public String toString() { return "Block{" + BuiltInRegistries.BLOCK.getKey(this) + "}"; }

    public static VoxelShape box(double x1, double y1, double z1, double x2, double y2, double z2) {
        return Shapes.box(x1 / 16.0, y1 / 16.0, z1 / 16.0, x2 / 16.0, y2 / 16.0, z2 / 16.0);
    }
    public static VoxelShape column(double size, double y1, double y2) { double h = size / 2; return box(8 - h, y1, 8 - h, 8 + h, y2, 8 + h); }
    public static VoxelShape column(double sx, double sz, double y1, double y2) { return box(8 - sx / 2, y1, 8 - sz / 2, 8 + sx / 2, y2, 8 + sz / 2); }
    public static VoxelShape cube(double size) { return column(size, 8 - size / 2, 8 + size / 2); }
    /**
     * Tests identity with the full cube and ignores direction; Minecraft compares the shape's face
     * geometrically, so an equal shape built elsewhere also counts.
     */
    public static boolean isFaceFull(VoxelShape shape, Direction direction) { return shape == Shapes.block(); }
    public static boolean isShapeFullBlock(VoxelShape shape) { return shape == Shapes.block(); }
    /**
     * Ignores direction and asks only isSolid; Minecraft tests whether the face is sturdy enough
     * for centre or rigid support.
     */
    public static boolean canSupportCenter(net.minecraft.world.level.LevelReader level, BlockPos pos, Direction direction) { return level.getBlockState(pos).isSolid(); }
    public static boolean canSupportRigidBlock(BlockGetter level, BlockPos pos) { return level.getBlockState(pos).isSolid(); }

    public static synchronized int getId(BlockState state) {
        if (state == null) return 0;
        // Ids here are handed out in the order states are first asked for; Minecraft numbers every
        // state when blocks register, and an unknown state gives 0.
        int i = STATE_IDS.indexOf(state);
        if (i < 0) { STATE_IDS.add(state); i = STATE_IDS.size() - 1; }
        return i;
    }
    public static synchronized BlockState stateById(int id) {
        return id >= 0 && id < STATE_IDS.size() ? STATE_IDS.get(id) : Blocks.AIR.defaultBlockState();
    }
    public static Block byItem(Item item) { return item instanceof BlockItem bi ? bi.getBlock() : Blocks.AIR; }

    /** The state fitted to its six neighbours, each asked in turn through updateShape (as when it is placed). */
    public static BlockState updateFromNeighbourShapes(BlockState state, LevelAccessor level, BlockPos pos) {
        BlockState fitted = state;
        for (Direction d : Direction.values()) {
            BlockPos n = pos.relative(d);
            fitted = fitted.updateShape(level, level, pos, d, n, level.getBlockState(n), level.getRandom());
        }
        return fitted;
    }
    /**
     * Returns newState without lifting the entities standing in the block, which Minecraft does.
     */
    public static BlockState pushEntitiesUp(BlockState oldState, BlockState newState, LevelAccessor level, BlockPos pos) { return newState; }

    public static List<ItemStack> getDrops(BlockState state, ServerLevel level, BlockPos pos, BlockEntity blockEntity) {
        return getDrops(state, level, pos, blockEntity, null, ItemStack.EMPTY);
    }
    public static List<ItemStack> getDrops(BlockState state, ServerLevel level, BlockPos pos, BlockEntity blockEntity, Entity breaker, ItemStack tool) {
        var params = new net.minecraft.world.level.storage.loot.LootParams.Builder(level)
                .withParameter(net.minecraft.world.level.storage.loot.parameters.LootContextParams.BLOCK_STATE, state)
                .withParameter(net.minecraft.world.level.storage.loot.parameters.LootContextParams.ORIGIN,
                        net.minecraft.world.phys.Vec3.atCenterOf(pos))
                .withParameter(net.minecraft.world.level.storage.loot.parameters.LootContextParams.TOOL,
                        tool == null ? ItemStack.EMPTY : tool)
                .withOptionalParameter(net.minecraft.world.level.storage.loot.parameters.LootContextParams.THIS_ENTITY, breaker)
                .withOptionalParameter(net.minecraft.world.level.storage.loot.parameters.LootContextParams.BLOCK_ENTITY, blockEntity);
        return state.getDrops(params);
    }
    public static void dropResources(BlockState state, Level level, BlockPos pos) {
        if (level instanceof ServerLevel server) for (ItemStack s : getDrops(state, server, pos, null)) popResource(level, pos, s);
    }
    public static void dropResources(BlockState state, LevelAccessor level, BlockPos pos, BlockEntity blockEntity) {
        if (level instanceof ServerLevel server) for (ItemStack s : getDrops(state, server, pos, blockEntity)) popResource(server, pos, s);
    }
    public static void dropResources(BlockState state, Level level, BlockPos pos, BlockEntity blockEntity, Entity breaker, ItemStack tool) {
        if (level instanceof ServerLevel server) for (ItemStack s : getDrops(state, server, pos, blockEntity, breaker, tool)) popResource(level, pos, s);
    }
    public static void popResource(Level level, BlockPos pos, ItemStack stack) {
        if (level.isClientSide() || stack.isEmpty()) return;
        // Spawns at the exact block centre with no random spread, pickup delay or drop game-rule
        // check, all of which Minecraft applies.
        ItemEntity entity = new ItemEntity(level, pos.getX() + 0.5, pos.getY() + 0.5, pos.getZ() + 0.5, stack);
        level.addFreshEntity(entity);
    }
    public static void popResourceFromFace(Level level, BlockPos pos, Direction face, ItemStack stack) {
        // Drops at the centre of the neighbouring block; Minecraft spawns the item at the given
        // face of this block, pushed outward.
        popResource(level, pos.relative(face), stack);
    }
}
