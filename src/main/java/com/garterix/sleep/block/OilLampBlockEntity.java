/*
 * Tracks, for a placed oil lamp, the ticks left on the fuel unit now burning, while the block
 * state holds the lit flag and the number of units. serverTick counts the ticks down while the
 * lamp is lit and fuel is required, lowers FUEL by one when a unit runs out, and puts the lamp out
 * when no unit is left. The burn count moves to and from the item through the LAMP_BURN component,
 * is saved under "burn", and is sent to clients in update packets.
 */
package com.garterix.sleep.block;

import com.garterix.core.station.StationInfo;
import com.garterix.core.station.StationSync;
import com.garterix.sleep.SleepBlockEntities;
import com.garterix.sleep.SleepComponents;
import com.garterix.sleep.SleepConfig;

import java.util.List;

import net.minecraft.core.BlockPos;
import net.minecraft.core.HolderLookup;
import net.minecraft.core.component.DataComponentGetter;
import net.minecraft.core.component.DataComponentMap;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.network.protocol.game.ClientboundBlockEntityDataPacket;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.storage.ValueInput;
import net.minecraft.world.level.storage.ValueOutput;

/** Placed oil lamp: counts down the burn time of the current fuel unit. */
public class OilLampBlockEntity extends BlockEntity implements StationInfo {
    // Ticks left on the fuel unit that is burning now.
    private int burnTicks = 4000;

    public OilLampBlockEntity(BlockPos pos, BlockState state) {
        super(SleepBlockEntities.OIL_LAMP.get(), pos, state);
    }

    public int burnTicks() {
        return this.burnTicks;
    }

    /** Resets the current unit to its full burn time. */
    public void refill() {
        // Only the current unit's clock goes back to 4000; FUEL in the block state is left alone.
        this.burnTicks = 4000;
        setChanged();
    }

    /** Gives the lamp burn time if it has none left. */
    public void ensureBurning() {
        // Time still left is kept, so relighting a half-burned unit carries on from where it
        // stopped; setChanged runs either way.
        if (this.burnTicks <= 0) {
            this.burnTicks = 4000;
        }
        setChanged();
    }

    public static void serverTick(Level level, BlockPos pos, BlockState state, OilLampBlockEntity lamp) {
        // While the lamp is unlit, or fuel is turned off, the count stays frozen rather than being
        // reset.
        if (!state.getValue(OilLampBlock.LIT) || !SleepConfig.LAMPS_NEED_FUEL.isTrue()) {
            return;
        }
        lamp.burnTicks--;
        if (lamp.burnTicks > 0) {
            // Counting down from 4000, this marks the entity at 3800, 3600 and so on, so the saved
            // count can lag the real one by fewer than 200 ticks.
            if (lamp.burnTicks % 200 == 0) {
                // Mark for saving every 200 ticks.
                lamp.setChanged();
            }
            return;
        }
        // Example: FUEL 2 with burnTicks 1 reaches 0 above, so FUEL drops to 1 with a fresh 4000
        // ticks; when that unit ends, fuel becomes 0 and the lamp goes out with FUEL 0 and
        // burnTicks 0.
        int fuel = state.getValue(OilLampBlock.FUEL) - 1;
        if (fuel <= 0) {
            lamp.burnTicks = 0;
            OilLampBlock.extinguish(level, pos, state.setValue(OilLampBlock.FUEL, 0));
        } else {
            lamp.burnTicks = 4000;
            // Flag 3 updates neighbours and sends the new state to clients.
            level.setBlock(pos, state.setValue(OilLampBlock.FUEL, fuel), 3);
        }
        lamp.setChanged();
    }

    @Override
    protected void saveAdditional(ValueOutput output) {
        super.saveAdditional(output);
        output.putInt("burn", this.burnTicks);
    }

    @Override
    protected void loadAdditional(ValueInput input) {
        super.loadAdditional(input);
        // A tag without "burn" starts a full 4000-tick unit.
        this.burnTicks = input.getIntOr("burn", 4000);
    }

    @Override
    protected void applyImplicitComponents(DataComponentGetter components) {
        super.applyImplicitComponents(components);
        // Takes the burn count the item stack carried when the block was placed; a stack without
        // one starts full.
        this.burnTicks = components.getOrDefault(SleepComponents.LAMP_BURN.get(), 4000);
    }

    @Override
    protected void collectImplicitComponents(DataComponentMap.Builder components) {
        super.collectImplicitComponents(components);
        // Writes the unit's progress onto the item, which uses the same component that the held
        // light counts down.
        components.set(SleepComponents.LAMP_BURN.get(), this.burnTicks);

        // Carry fuel and lit state over to the item.
        components.set(SleepComponents.LAMP_FUEL.get(), getBlockState().getValue(OilLampBlock.FUEL));
        components.set(SleepComponents.LAMP_LIT.get(), getBlockState().getValue(OilLampBlock.LIT));
    }

    public void removeComponentsFromTag(ValueOutput output) {
        // The burn value already travels as the LAMP_BURN component, so it is discarded from the
        // tag output here.
        output.discard("burn");
    }

    @Override
    public void appendInfo(List<Component> lines) {
        if (burnTicks() > 0) {
            // Shown in whole minutes of 1200 ticks, rounded, with a minimum of 1: 3000 ticks shows
            // 3, because 2.5 rounds up, and 500 ticks shows 1.
            lines.add(Component.translatable(
                    "overlay.brutally_realistic.burn_left",
                    Math.max(1, Math.round(burnTicks() / 1200f))));
        } else {
            lines.add(Component.translatable("overlay.brutally_realistic.unlit"));
        }
    }

    @Override
    public void setChanged() {
        super.setChanged();
        // Every save mark, including the 200-tick ones from serverTick, is also passed to
        // StationSync.
        StationSync.markDirty(this);
    }

    @Override
    public ClientboundBlockEntityDataPacket getUpdatePacket() {
        // Clients receive the same fields as a save, so the burn count reaches them for the info
        // lines.
        return ClientboundBlockEntityDataPacket.create(this);
    }

    public CompoundTag getUpdateTag(HolderLookup.Provider registries) {
        return saveWithoutMetadata(registries);
    }
}
