package com.garterix.tech.smelting;

import com.garterix.core.config.Units;
import com.garterix.core.station.StationInfo;
import com.garterix.core.station.StationSync;
import com.garterix.tech.TechBlockEntities;
import com.garterix.tech.TechConfig;
import com.garterix.tech.heat.HeatHelper;
import com.garterix.tech.steel.Cementation;

import java.util.List;

import net.minecraft.core.BlockPos;
import net.minecraft.core.HolderLookup;
import net.minecraft.core.NonNullList;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.network.protocol.game.ClientboundBlockEntityDataPacket;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.ContainerHelper;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.storage.ValueInput;
import net.minecraft.world.level.storage.ValueOutput;

/**
 * Server state for the forge / hearth: a simplified temperature model (no tank, no recipe — just a
 * temperature that rises while fuel burns and falls when out) plus the workpieces laid on it.
 *
 * <p>Burning: each held {@link ForgeHearthBlock#FUEL fuel unit} burns for
 * {@code hearth_fuel_ticks}; while burning the temperature climbs
 * (+{@link #RISE_PER_TICK}/tick) to at most {@code hearth_max_temp_c} plus any accumulated
 * {@link #bellowsBonus bellows boost}. HeatHelper relaxes the items in the same tick
 * ({@code 0.05} while burning, a token {@code 0.002} when out), so pieces come out of the hearth
 * already as hot as the hearth was.</p>
 */
public class ForgeHearthBlockEntity extends BlockEntity implements StationInfo {
    /** Slots for workpieces. */
    public static final int SLOTS = 2;
    /**
     * Also the largest value written into the block's FUEL property, so it must stay within that
     * property's range.
     */
    public static final int MAX_FUEL_UNITS = 4;
    /** Temperature climbs this many °C per game tick while burning. */
    public static final float RISE_PER_TICK = 4.0f;
    /** Temperature falls this many °C per game tick when unlit (down to ambient). */
    public static final float FALL_PER_TICK = 1.0f;

    private final NonNullList<ItemStack> items = NonNullList.withSize(SLOTS, ItemStack.EMPTY);
    private int fuelUnits;
    private int unitTicks;
    /**
     * Starts at the same 20 °C ambient the tick falls back to.
     */
    private float temperature = 20f;
    private float bellowsBonus;
    private boolean lit;

    public ForgeHearthBlockEntity(BlockPos pos, BlockState state) {
        super(TechBlockEntities.FORGE_HEARTH.get(), pos, state);
    }

    public float temperature() {
        return temperature;
    }

    public int fuelUnits() {
        return fuelUnits;
    }

    public boolean isLit() {
        return lit;
    }

    public NonNullList<ItemStack> items() {
        return items;
    }

    public int count() {
        int count = 0;
        for (ItemStack item : items) {
            if (!item.isEmpty()) {
                count++;
            }
        }
        return count;
    }

    /** Add a fuel unit; refused when full. */
    public boolean addFuel() {
        // A full hearth refuses the unit so the caller can keep the fuel item.
        if (fuelUnits >= MAX_FUEL_UNITS) {
            return false;
        }
        fuelUnits++;
        markUpdated();
        return true;
    }

    /** Lay a workpiece on a free slot; false when full. */
    public boolean insert(ItemStack stack) {
        for (int i = 0; i < SLOTS; i++) {
            if (items.get(i).isEmpty()) {
                // The stack is stored as given, not copied; callers should hand over a stack they
                // no longer use.
                items.set(i, stack);
                markUpdated();
                return true;
            }
        }
        return false;
    }

    /** Pull the hottest workpiece off the hearth (restamped from its current heat), or empty. */
    public ItemStack take(long now) {
        // -1 marks no workpiece found; hottestTemp starts below any real reading so the first
        // non-empty slot always wins.
        int hottest = -1;
        float hottestTemp = -1f;
        for (int i = 0; i < SLOTS; i++) {
            ItemStack item = items.get(i);
            if (!item.isEmpty()) {
                float temp = HeatHelper.temperature(item, now, 20f);
                if (temp > hottestTemp) {
                    hottestTemp = temp;
                    hottest = i;
                }
            }
        }
        if (hottest < 0) {
            return ItemStack.EMPTY;
        }
        ItemStack taken = items.get(hottest);
        items.set(hottest, ItemStack.EMPTY);
        // Stamps the heat read just now so the piece leaves as hot as it was measured, not at its
        // last stored stamp.
        ForgeHearthBlock.stampTaken(taken, hottestTemp, now);
        markUpdated();
        return taken;
    }

    /** Light the fire (consuming a unit when nothing is burning). */
    public void light() {
        // Only starts a new unit when none is burning, so relighting during a burn wastes no fuel;
        // with no fuel it still sets lit and the next tick puts it out.
        if (fuelUnits > 0 && unitTicks <= 0) {
            fuelUnits--;
            unitTicks = TechConfig.HEARTH_FUEL_TICKS.getInt();
        }
        lit = true;
        markUpdated();
    }

    /** Pump the hearth: add {@code add} °C of bellows boost, up to the configured limit. */
    public void pump(float add) {
        // The boost is capped at the configured limit, then drains 1 °C per tick in serverTick, so
        // pumping must be kept up to hold it.
        bellowsBonus = Math.min(TechConfig.BELLOWS_BONUS_C.getInt(), bellowsBonus + add);
        // No block update is sent; the boost only shows through the temperature later synced.
        setChanged();
    }

    public static void serverTick(Level level, BlockPos pos, BlockState state, ForgeHearthBlockEntity hearth) {
        if (!(level instanceof ServerLevel serverLevel)) {
            return;
        }
        long now = level.getGameTime();
        boolean stateChanged = false;

        // Burn: when the current unit runs out, start the next one or go out.
        if (hearth.lit) {
            // Decrements before checking, so a unit started at N ticks burns N ticks; a unit left
            // at 0 when lit ends on the very first tick.
            hearth.unitTicks--;
            if (hearth.unitTicks <= 0) {
                if (hearth.fuelUnits > 0) {
                    hearth.fuelUnits--;
                    hearth.unitTicks = TechConfig.HEARTH_FUEL_TICKS.getInt();
                } else {
                    hearth.lit = false;
                }
                // Fuel count or lit changed, so the block state below must be rewritten.
                stateChanged = true;
            }
        }

        // Temperature: climb toward the fuel limit while burning, fall toward ambient when out.
        float ambient = 20f;
        if (hearth.lit) {
            float limit = TechConfig.HEARTH_MAX_TEMP_C.getInt() + hearth.bellowsBonus;
            // Climbs 4 °C a tick: from 20 °C to a limit of, say, 1300 takes 320 ticks; a shrinking
            // boost can pull a hotter hearth down to the limit at once.
            hearth.temperature = Math.min(limit, hearth.temperature + RISE_PER_TICK);
        } else {
            hearth.temperature = Math.max(ambient, hearth.temperature - FALL_PER_TICK);
        }
        hearth.bellowsBonus = Math.max(0f, hearth.bellowsBonus - FALL_PER_TICK); // the boost cools off too

        for (int i = 0; i < SLOTS; i++) {
            ItemStack item = hearth.items.get(i);
            if (!item.isEmpty()) {
                // Items follow the hearth quickly while it burns and only drift when it is out.
                double k = hearth.lit ? 0.05 : 0.002;
                HeatHelper.relaxToward(item, hearth.temperature, k, 1, now, ambient);
                // a cementation box sitting in the fire keeps carburizing —
                // replaced wholesale so the change is pushed to clients like any temperature stamp
                ItemStack carburized = Cementation.tick(item, now);
                // Cementation returns a new stack only when the box transmutes; progress-only
                // ticks mutate it in place and are saved by the periodic setChanged.
                if (carburized != item) {
                    hearth.items.set(i, carburized);
                    hearth.markUpdated();
                }
            }
        }

        if (stateChanged) {
            // Flag 3 notifies neighbours and clients so the lit and fuel visuals follow the
            // entity.
            serverLevel.setBlock(pos, state.setValue(ForgeHearthBlock.LIT, hearth.lit)
                    .setValue(ForgeHearthBlock.FUEL, hearth.fuelUnits), 3);
            hearth.markUpdated();
        } else if (now % 100 == 0) {
            hearth.setChanged();
        }
    }

    private void markUpdated() {
        setChanged();
        if (level != null) {
            // Same old and new state; this only pushes the entity data to clients via
            // getUpdatePacket.
            level.sendBlockUpdated(worldPosition, getBlockState(), getBlockState(), Block.UPDATE_ALL);
        }
    }

    @Override
    public void preRemoveSideEffects(BlockPos pos, BlockState state) {
        super.preRemoveSideEffects(pos, state);
        if (level != null) {
            for (ItemStack item : items) {
                if (!item.isEmpty()) {
                    // Workpieces drop as items when the hearth is removed; fuel units are not
                    // returned here.
                    Block.popResource(level, pos, item);
                }
            }
        }
    }

    @Override
    protected void saveAdditional(ValueOutput output) {
        super.saveAdditional(output);
        ContainerHelper.saveAllItems(output, items, true);
        output.putInt("fuel_units", fuelUnits);
        output.putInt("unit_ticks", unitTicks);
        output.putFloat("temperature", temperature);
        output.putFloat("bellows", bellowsBonus);
        output.putBoolean("lit", lit);
    }

    @Override
    protected void loadAdditional(ValueInput input) {
        super.loadAdditional(input);
        // Cleared first so slots absent from the saved data end up empty rather than keeping old
        // stacks.
        items.clear();
        ContainerHelper.loadAllItems(input, items);
        fuelUnits = input.getIntOr("fuel_units", 0);
        unitTicks = input.getIntOr("unit_ticks", 0);
        temperature = input.getFloatOr("temperature", 20f);
        bellowsBonus = input.getFloatOr("bellows", 0f);
        lit = input.getBooleanOr("lit", false);
    }

    @Override
    public ClientboundBlockEntityDataPacket getUpdatePacket() {
        return ClientboundBlockEntityDataPacket.create(this);
    }

    @Override
    public CompoundTag getUpdateTag(HolderLookup.Provider registries) {
        // Client sync sends the full saved state, including items, fuel and temperature.
        return saveWithoutMetadata(registries);
    }

    /** Shared on-screen info + overlay phrasing. */
    @Override
    public void appendInfo(List<Component> lines) {
        lines.add(Component.translatable(isLit() ? "overlay.brutally_realistic.lit"
                : "overlay.brutally_realistic.unlit"));
        lines.add(Component.translatable("overlay.brutally_realistic.temperature",
                Units.temperatureText(temperature(), 0)));
        lines.add(Component.translatable("overlay.brutally_realistic.fuel", fuelUnits(),
                ForgeHearthBlockEntity.MAX_FUEL_UNITS));
        lines.add(Component.translatable("overlay.brutally_realistic.items", count(),
                ForgeHearthBlockEntity.SLOTS));
    }

    @Override
    public void setChanged() {
        super.setChanged();
        // Every save-mark also flags station info for resync.
        StationSync.markDirty(this);
    }
}
