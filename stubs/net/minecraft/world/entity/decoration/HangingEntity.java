// Stand-in for Minecraft's net.minecraft.world.entity.decoration.HangingEntity, written from the mod's callers.
package net.minecraft.world.entity.decoration;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.network.syncher.SynchedEntityData;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.storage.ValueInput;
import net.minecraft.world.level.storage.ValueOutput;

public abstract class HangingEntity extends Entity {
    protected BlockPos pos = BlockPos.ZERO;
    protected Direction direction = Direction.SOUTH;
    protected HangingEntity(EntityType<? extends HangingEntity> type, Level level) { super(type, level); }
    public BlockPos getPos() { return pos; }
    @Override
    public Direction getDirection() { return direction; }
    @Override protected void defineSynchedData(SynchedEntityData.Builder builder) { }
    /**
     * Nothing is saved, so the block position is lost on reload. The game's hanging entities save
     * it.
     */
    @Override protected void readAdditionalSaveData(ValueInput input) { }
    @Override protected void addAdditionalSaveData(ValueOutput output) { }
}
