package com.garterix.tech.mill;

import net.minecraft.core.BlockPos;
import net.minecraft.core.HolderLookup;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.protocol.game.ClientboundBlockEntityDataPacket;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.storage.ValueInput;
import net.minecraft.world.level.storage.ValueOutput;

/**
 * The spinning part of a power source. Server state (power) syncs to
 * clients, where {@link #clientTick} turns it into eased angular speed and
 * an angle.
 */
public class RotorBlockEntity extends BlockEntity {

    /** Most turn rate a rotor is modelled with; it turns this times power. */
    private final float maxDegreesPerTick;

    private float power;
    private float angle;
    private float previousAngle;
    /** Client-ease state, degrees per tick. */
    private float speed;

    public RotorBlockEntity(BlockEntityType<?> type, BlockPos pos, BlockState state,
            float maxDegreesPerTick) {
        super(type, pos, state);
        this.maxDegreesPerTick = maxDegreesPerTick;
    }

    /** Server truth. */
    public float power() {
        return power;
    }

    public void setPower(float value) {
        // Skips changes under 0.01 to avoid sync traffic, but always passes a switch between zero
        // and nonzero so a stop or start is never lost.
        if (Math.abs(value - power) < 0.01f && (value == 0) == (power == 0)) {
            return;
        }
        power = value;
        setChanged();
        sync();
    }

    protected void sync() {
        // Only the server sends updates; on the client power arrives through the update packet.
        if (level != null && !level.isClientSide()) {
            level.sendBlockUpdated(worldPosition, getBlockState(), getBlockState(),
                    Block.UPDATE_ALL);
        }
    }

    /** Interpolated angle for rendering, in degrees. */
    public float angle(float partialTicks) {
        // partialTicks runs from 0 to 1 between ticks; previousAngle is kept in the same wrap as
        // angle so this never spans the 360 seam.
        return previousAngle + (angle - previousAngle) * partialTicks;
    }

    /** Client ease: lerp toward target speed, then advance the angle. */
    public static void clientTick(Level level, BlockPos pos, BlockState state,
            RotorBlockEntity rotor) {
        float target = rotor.power >= MillPower.MIN_POWER
                ? rotor.power * rotor.maxDegreesPerTick
                : 0f;
        // Closes 3% of the gap each tick, so spin-up and spin-down take many seconds. At power 1
        // with 3.6 the target is 3.6 degrees per tick.
        rotor.speed += (target - rotor.speed) * 0.03f;
        // Snaps tiny residual speed to zero only when stopping, so the ease does not creep
        // forever.
        if (Math.abs(rotor.speed) < 0.002f && target == 0f) {
            rotor.speed = 0f;
        }
        rotor.previousAngle = rotor.angle;
        rotor.angle += rotor.speed;
        // Both angles shift together so the interpolation in angle stays continuous across the
        // wrap.
        if (rotor.angle >= 360f) {
            rotor.angle -= 360f;
            rotor.previousAngle -= 360f;
        }
    }

    @Override
    protected void saveAdditional(ValueOutput output) {
        super.saveAdditional(output);
        output.putFloat("power", power);
    }

    @Override
    protected void loadAdditional(ValueInput input) {
        super.loadAdditional(input);
        power = input.getFloatOr("power", 0f);
    }

    @Override
    public ClientboundBlockEntityDataPacket getUpdatePacket() {
        // Together with getUpdateTag, this carries the saved power to clients when sync calls
        // sendBlockUpdated.
        return ClientboundBlockEntityDataPacket.create(this);
    }

    @Override
    public CompoundTag getUpdateTag(HolderLookup.Provider registries) {
        return saveWithoutMetadata(registries);
    }
}
