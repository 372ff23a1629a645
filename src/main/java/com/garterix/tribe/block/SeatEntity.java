package com.garterix.tribe.block;

import net.minecraft.network.syncher.SynchedEntityData;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.storage.ValueInput;
import net.minecraft.world.level.storage.ValueOutput;

import org.jetbrains.annotations.Nullable;

/**
 * Ride entity that seats a player on a {@link LogBenchBlock}. It cannot be hit, picked, pushed or
 * collided with, and discards itself once it has no passenger or the bench is gone.
 */
public class SeatEntity extends Entity {

    /**
     * The seat sits inside the bench block, so noPhysics keeps it from being pushed out or stopped
     * by the block it occupies.
     */
    public SeatEntity(EntityType<? extends SeatEntity> type, Level level) {
        super(type, level);
        this.noPhysics = true;
    }

    @Override
    protected void defineSynchedData(SynchedEntityData.Builder builder) {
        // No synced data.
    }

    @Override
    public void tick() {
        super.tick();
        // Server-only check, so the client never discards a seat the server still holds; the seat
        // goes once the rider dismounts or the bench at its own block position is broken or
        // replaced.
        if (!level().isClientSide() && (getPassengers().isEmpty()
                || !(level().getBlockState(blockPosition()).getBlock() instanceof LogBenchBlock))) {
            this.discard();
        }
    }

    @Override
    protected boolean canAddPassenger(Entity passenger) {
        return getPassengers().isEmpty();
    }

    @Override
    public boolean hurtServer(ServerLevel level, DamageSource source, float amount) {
        return false;
    }

    @Override
    public boolean isPickable() {
        return false;
    }

    @Override
    public boolean isPushable() {
        return false;
    }

    @Override
    public boolean canBeCollidedWith(@Nullable Entity other) {
        return false;
    }

    /**
     * Nothing is saved, so a reloaded seat is plain state and tick removes it at once if it has no
     * rider.
     */
    @Override
    protected void readAdditionalSaveData(ValueInput input) {
    }

    @Override
    protected void addAdditionalSaveData(ValueOutput output) {
    }
}
