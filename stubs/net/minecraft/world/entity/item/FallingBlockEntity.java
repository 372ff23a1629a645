// Stand-in for Minecraft's net.minecraft.world.entity.item.FallingBlockEntity, written from the mod's callers.
package net.minecraft.world.entity.item;

import net.minecraft.core.BlockPos;
import net.minecraft.network.syncher.SynchedEntityData;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.EntityTypes;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.storage.ValueInput;
import net.minecraft.world.level.storage.ValueOutput;

/** A falling block: drops one block per tick step under gravity and sets the block down where it lands. */
public class FallingBlockEntity extends Entity {
    private BlockState blockState = Blocks.SAND.defaultBlockState();
    public int time;
    public boolean dropItem = true;
    private boolean hurtEntities;
    private float fallDamagePerDistance;
    private int fallDamageMax = 40;

    public FallingBlockEntity(EntityType<? extends FallingBlockEntity> type, Level level) { super(type, level); }
    private FallingBlockEntity(Level level, double x, double y, double z, BlockState state) {
        this(EntityTypes.FALLING_BLOCK, level);
        this.blockState = state;
        this.blocksBuilding = true;
        setPos(x, y, z);
        xo = x; yo = y; zo = z;
    }

    public static FallingBlockEntity fall(Level level, BlockPos pos, BlockState state) {
        FallingBlockEntity e = new FallingBlockEntity(level, pos.getX() + 0.5, pos.getY(), pos.getZ() + 0.5, state);
        level.setBlock(pos, state.getFluidState().createLegacyBlock(), 3);
        level.addFreshEntity(e);
        return e;
    }
    private static net.minecraft.world.item.context.BlockPlaceContext fallContext(Level level, BlockPos pos) {
        return new net.minecraft.world.item.context.BlockPlaceContext(level, null, net.minecraft.world.InteractionHand.MAIN_HAND,
                net.minecraft.world.item.ItemStack.EMPTY, new net.minecraft.world.phys.BlockHitResult(net.minecraft.world.phys.Vec3.atCenterOf(pos), net.minecraft.core.Direction.UP, pos, false));
    }
    public BlockState getBlockState() { return blockState; }
    /**
     * The values are only recorded and nothing here reads them, so a landing hurts no entity. The
     * game's falling block damages what it lands on.
     */
    public void setHurtsEntities(float perDistance, int max) { hurtEntities = true; fallDamagePerDistance = perDistance; fallDamageMax = max; }
    public void disableDrop() { dropItem = false; }
    public BlockPos getStartPos() { return BlockPos.containing(xo, yo, zo); }

    @Override
    public void tick() {
        super.tick();
        if (blockState.isAir()) { discard(); return; }
        time++;
        if (!isNoGravity()) setDeltaMovement(getDeltaMovement().add(0.0, -0.04, 0.0));
        double ny = getY() + getDeltaMovement().y;
        BlockPos below = BlockPos.containing(getX(), ny, getZ());
        Level level = level();
        if (!level.getBlockState(below).getCollisionShape(level, below).isEmpty() && getDeltaMovement().y < 0 || ny < level.getMinY()) {
            BlockPos at = BlockPos.containing(getX(), Math.floor(ny) + 1, getZ());
            // A block with a low shape that a fall may replace (rubble) is landed in, not on.
            if (level.getBlockState(below).canBeReplaced(fallContext(level, below))) { at = below; setPos(getX(), below.getY(), getZ()); }
            BlockState replaced = level.getBlockState(at);
            if (level instanceof ServerLevel server) {
                boolean fits = replaced.canBeReplaced(fallContext(level, at));
                discard();
                if (fits && level.setBlock(at, blockState, 3)) {
                    if (blockState.getBlock() instanceof net.minecraft.world.level.block.Fallable f) f.onLand(level, at, blockState, replaced, this);
                } else if (dropItem) {
                    if (blockState.getBlock() instanceof net.minecraft.world.level.block.Fallable f) f.onBrokenAfterFall(level, at, this);
                    spawnAtLocation(server, new net.minecraft.world.item.ItemStack(blockState.getBlock()));
                }
            } else {
                discard();
            }
            return;
        }
        setPos(getX(), ny, getZ());
        // The block expires without dropping anything. The game drops the block as an item when it
        // expires.
        if (time > 600) discard();
    }
    @Override protected void defineSynchedData(SynchedEntityData.Builder builder) { }
    /**
     * Only the tick count is saved, so a reloaded entity falls as sand. The game also saves the
     * block state and the drop and damage settings.
     */
    @Override protected void readAdditionalSaveData(ValueInput input) { time = input.getIntOr("Time", 0); }
    @Override protected void addAdditionalSaveData(ValueOutput output) { output.putInt("Time", time); }
}
