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
    public BlockState getBlockState() { return blockState; }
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
        if (!level.getBlockState(below).isAir() && getDeltaMovement().y < 0 || ny < level.getMinY()) {
            BlockPos at = BlockPos.containing(getX(), Math.floor(ny) + 1, getZ());
            if (level instanceof ServerLevel && level.getBlockState(at).canBeReplaced()) level.setBlock(at, blockState, 3);
            discard();
            return;
        }
        setPos(getX(), ny, getZ());
        if (time > 600) discard();
    }
    @Override protected void defineSynchedData(SynchedEntityData.Builder builder) { }
    @Override protected void readAdditionalSaveData(ValueInput input) { time = input.getIntOr("Time", 0); }
    @Override protected void addAdditionalSaveData(ValueOutput output) { output.putInt("Time", time); }
}
