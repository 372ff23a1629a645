/*
 * Stores a bloomery's ore and fuel, runs its timed burn and holds the finished blooms and slag
 * until they are hammered out. insert fills the input and fuel up to the recipe amounts times a
 * chimney-based cap. light fixes the bloom count, takes the used items and records the recipe's
 * product and slag. serverTick counts burn ticks and "hot" ticks, which depend on how recently the
 * bellows were pumped, until totalTicks is reached. finish then fills the output slots with
 * heated, quality-graded blooms and one slag stack, and breakOpen drops them in front. The chimney
 * count is re-read from the world at each of these steps, and the chimneys' LIT flags follow the
 * burn. All fields are saved, sent to clients in full and reported to StationSync on every change.
 */
package com.garterix.tech.bloomery;

import com.garterix.core.particle.BRParticles;
import com.garterix.core.station.StationInfo;
import com.garterix.core.station.StationSync;
import com.garterix.tech.TechBlockEntities;
import com.garterix.tech.TechBlocks;
import com.garterix.tech.TechComponents;
import com.garterix.tech.TechConfig;
import com.garterix.tech.TechItems;
import com.garterix.tech.heat.HeatHelper;
import com.garterix.tech.ore.OrePurity;
import com.garterix.tech.quality.Quality;
import com.garterix.tech.quality.QualityApplier;
import com.garterix.tribe.CampBonuses;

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
import net.minecraft.world.item.crafting.SingleRecipeInput;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.storage.ValueInput;
import net.minecraft.world.level.storage.ValueOutput;

/**
 * Holds the bloomery's charge of ore and fuel, the progress of its burn and the
 * finished outputs. Chimneys stacked above the core raise how much it can take.
 */
public class BloomeryBlockEntity extends BlockEntity implements StationInfo {
    /**
     * finish passes OUTPUT_SLOTS - 1 to BloomeryMath.bloomsForPurity, and the slag goes into the
     * next free slot only if one is left.
     */
    public static final int OUTPUT_SLOTS = 8;

    /**
     * Holds a single kind of ore; insert refuses anything that differs in item or components.
     */
    private ItemStack input = ItemStack.EMPTY;
    private ItemStack fuel = ItemStack.EMPTY;
    /**
     * A fixed-size list whose slots are set to EMPTY rather than removed.
     */
    private final NonNullList<ItemStack> outputs = NonNullList.withSize(OUTPUT_SLOTS, ItemStack.EMPTY);

    /**
     * Counts up from 0 during a burn and is reset by finish, so a non-zero value means a burn is
     * in progress.
     */
    private int burnTicks;
    private int totalTicks;
    /**
     * The number of game ticks during the burn in which BloomeryMath.hot held; finish measures
     * this against totalTicks to grade quality.
     */
    private int hotTicks;
    /**
     * Taken from the ore when the furnace is lit, because the ore itself may be fully consumed by
     * then.
     */
    private OrePurity purity = OrePurity.ORDINARY;
    /**
     * The default stands for "never pumped"; halving it leaves room for now - lastPump without
     * overflowing a long.
     */
    private long lastPump = Long.MIN_VALUE / 2;
    /**
     * Set at lighting, replaced by the purity-adjusted count in finish, then cleared.
     */
    private int blooms;
    /**
     * A cached count between 0 and 3; stale until refreshChimneys runs.
     */
    private int chimneys;

    // The planned product, resolved by recipe when lit, surviving save/load.
    private ItemStack reference = ItemStack.EMPTY;
    /**
     * Slag per charged bloom before purity scaling; the default is used when no recipe has set it.
     */
    private int referenceSlag = 2;

    public BloomeryBlockEntity(BlockPos worldPosition, BlockState blockState) {
        super(TechBlockEntities.BLOOMERY.get(), worldPosition, blockState);
    }

    public ItemStack input() {
        return input;
    }

    public ItemStack fuel() {
        return fuel;
    }

    public int chimneys() {
        return chimneys;
    }

    public int burnTicks() {
        return burnTicks;
    }

    public int totalTicks() {
        return totalTicks;
    }

    public boolean hasOutputs() {
        // Returns true if any output slot holds something; both breakOpen and the overlay depend
        // on this.
        for (ItemStack out : outputs) {
            if (!out.isEmpty()) {
                return true;
            }
        }
        return false;
    }

    /**
     * Counts the bloomery chimneys stacked directly above the core, up to three.
     * The count gates the yield.
     */
    public static int countChimneys(Level level, BlockPos worldPosition) {
        // Only an unbroken column counts: the first block that is not a chimney stops the walk,
        // and a fourth chimney is ignored.
        int count = 0;
        BlockPos pos = worldPosition.above();
        while (count < 3
                && level.getBlockState(pos).is(TechBlocks.BLOOMERY_CHIMNEY.get())) {
            count++;
            pos = pos.above();
        }
        return count;
    }

    /** Re-reads the chimney stack from the world. */
    public void refreshChimneys() {
        // Does nothing before the entity has a level, leaving the cached count unchanged.
        if (level != null) {
            chimneys = countChimneys(level, worldPosition);
        }
    }

    /** The most blooms this structure can reach with its chimneys. */
    public int maxBlooms() {
        return BloomeryMath.maxBlooms(chimneys);
    }

    // === Loading ==========================================================

    /** Charges the bloomery with one ore or fuel item, capped by the chimneys. */
    public boolean insert(ServerLevel level, ItemStack inserted) {
        // Refreshing first makes the cap below use the current chimney stack.
        refreshChimneys();
        // The ore match is tried before the fuel match, so an item that matches both is always
        // loaded as ore.
        BloomeryRecipe byInput = BloomeryRecipe.forInput(level, inserted);
        if (byInput != null) {
            // For example, with an inputCount of 2 and maxBlooms of 3, the seventh ore is refused;
            // a different ore is refused whatever the count.
            if ((!input.isEmpty() && !ItemStack.isSameItemSameComponents(input, inserted))
                    || input.getCount() >= byInput.inputCount() * maxBlooms()) {
                return false;
            }
            if (input.isEmpty()) {
                // Stores the passed stack itself; the block passes a one-item copy.
                input = inserted;
            } else {
                input.grow(1);
            }
            // Also pushes the new contents to clients.
            markUpdated();
            return true;
        }
        BloomeryRecipe byFuel = BloomeryRecipe.forFuel(level, inserted);
        if (byFuel != null) {
            if ((!fuel.isEmpty() && !ItemStack.isSameItemSameComponents(fuel, inserted))
                    || fuel.getCount() >= byFuel.fuelCount() * maxBlooms()) {
                return false;
            }
            if (fuel.isEmpty()) {
                fuel = inserted;
            } else {
                fuel.grow(1);
            }
            markUpdated();
            return true;
        }
        // An item that matches neither an ore nor a fuel recipe is refused.
        return false;
    }

    /** How many blooms the charge yields at the current chimney count. */
    public int plannedBlooms(ServerLevel level) {
        // The recipe is found from the ore alone; the fuel recipe is not consulted, and the cached
        // chimney count is used without refreshing.
        BloomeryRecipe recipe = BloomeryRecipe.forInput(level, input);
        if (recipe == null) {
            return 0;
        }
        return BloomeryMath.blooms(input.getCount(), recipe.inputCount(),
                fuel.getCount(), recipe.fuelCount(), chimneys);
    }

    public boolean readyToLight(ServerLevel level) {
        refreshChimneys();
        return plannedBlooms(level) > 0;
    }

    // === Lighting and the long burn =======================================

    /** Called by {@link BloomeryBlock} when it is ignited. */
    public void light(ServerLevel level) {
        // Calculates the blooms before anything is consumed; without a recipe or a positive count
        // it returns with the charge untouched and blooms left at 0.
        refreshChimneys();
        BloomeryRecipe recipe = BloomeryRecipe.forInput(level, input);
        blooms = plannedBlooms(level);
        if (recipe == null || blooms <= 0) {
            return;
        }
        // The ore's purity is kept for the finished blooms.
        purity = input.getOrDefault(TechComponents.ORE_PURITY.get(), OrePurity.ORDINARY);
        // Only what the blooms need is consumed: 7 ore with an inputCount of 2 for 3 blooms uses 6
        // and leaves 1 for the next burn.
        input.shrink(blooms * recipe.inputCount());
        fuel.shrink(blooms * recipe.fuelCount());
        // Emptied stacks are swapped for the EMPTY constant, so isEmpty checks and saving treat
        // them as empty slots.
        if (input.isEmpty()) {
            input = ItemStack.EMPTY;
        }
        if (fuel.isEmpty()) {
            fuel = ItemStack.EMPTY;
        }
        // finish copies this for each bloom, so the product survives a reload even if recipes
        // change.
        reference = recipe.result().create();
        referenceSlag = recipe.slag();
        // At least one tick, so the burn can end and the progress divisions never divide by zero.
        totalTicks = Math.max(1, TechConfig.BLOOMERY_BURN_TICKS.getInt());
        burnTicks = 0;
        hotTicks = 0;
        // Lighting counts as a fresh pump, so the fire starts hot.
        lastPump = level.getGameTime();
        setChimneysLit(level, true);
        markUpdated();
    }

    /** A gust of the bellows. */
    public void pump(long now) {
        // Only the time is recorded; temperature and hotness are calculated later from it.
        lastPump = now;
        setChanged();
    }

    /** The current temperature; ambient unless burning. */
    public float temperature(long now) {
        // Outside the BURNING stage the furnace reads a fixed 20 whatever lastPump holds.
        if (getBlockState().getValue(BloomeryBlock.STAGE) != BloomeryStage.BURNING) {
            return 20f;
        }
        return BloomeryMath.temperature(now, lastPump);
    }

    public static void serverTick(Level level, BlockPos pos, BlockState state, BloomeryBlockEntity bloomery) {
        // Only the server, and only while BURNING, advances the burn.
        if (!(level instanceof ServerLevel serverLevel) || state.getValue(BloomeryBlock.STAGE) != BloomeryStage.BURNING) {
            return;
        }
        long now = level.getGameTime();
        bloomery.burnTicks++;
        // On every tenth game tick a boosted camp adds an extra burn tick, so 1000 game ticks
        // advance the burn by 1100.
        if (level instanceof ServerLevel slvl && level.getGameTime() % 10L == 0L
                && CampBonuses.boosted(slvl, pos)) {
            bloomery.burnTicks++;
        }
        // Hot ticks are counted once per game tick and are not doubled by the boost.
        if (BloomeryMath.hot(now, bloomery.lastPump)) {
            bloomery.hotTicks++;
        }
        // Because the boost can add two ticks at once, a multiple of 100 can be skipped; the smoke
        // appears above the top chimney.
        if (bloomery.burnTicks % 100 == 0) {
            bloomery.refreshChimneys();
            serverLevel.sendParticles(BRParticles.TALL_SMOKE.get(),
                    pos.getX() + 0.5, pos.getY() + 1.20 + bloomery.chimneys, pos.getZ() + 0.5,
                    2, 0.15, 0.10, 0.15, 0.01);
            bloomery.setChanged();
        }
        // Ends the burn: the outputs are filled before the state turns DONE and unlit, and then
        // the chimneys are put out.
        if (bloomery.burnTicks >= bloomery.totalTicks) {
            bloomery.finish(serverLevel, now);
            serverLevel.setBlock(pos, state.setValue(BloomeryBlock.STAGE, BloomeryStage.DONE)
                    .setValue(BloomeryBlock.LIT, false), 3);
            bloomery.setChimneysLit(serverLevel, false);
        }
    }

    private void finish(ServerLevel level, long now) {
        // The quality comes from how much of the burn was hot, then is shifted by the ore's purity
        // score.
        Quality quality = BloomeryMath.quality(hotTicks, totalTicks);
        quality = OrePurity.adjust(quality, purity.score());
        // The ore's purity sets the size of the bloom and the size of the slag.
        int charged = blooms;
        int maxBlooms = BloomeryMath.bloomsForPurity(blooms, purity.yield(), OUTPUT_SLOTS - 1);
        blooms = maxBlooms;
        int slot = 0;
        for (int i = 0; i < blooms && slot < OUTPUT_SLOTS; i++) {
            // Falls back to an iron bloom when no reference product was stored.
            ItemStack bloom = reference.isEmpty() ? new ItemStack(TechItems.IRON_BLOOM.get()) : reference.copyWithCount(1);
            QualityApplier.apply(bloom, quality);
            // A bloom leaves the furnace still white hot and will cool from there.
            HeatHelper.set(bloom, 1100f, now);
            outputs.set(slot++, bloom);
        }
        // For example, a referenceSlag of 2, 3 charged blooms and a purity slag factor of 1.0 give
        // 6 slag; the count is capped at one 64-item stack.
        int slag = Math.round(referenceSlag * charged * purity.slag());
        if (slag > 0 && slot < OUTPUT_SLOTS) {
            outputs.set(slot, new ItemStack(TechItems.SLAG.get(), Math.min(64, slag)));
        }
        // Clearing burnTicks hides the progress lines and makes infoProgress report -1; totalTicks
        // and hotTicks stay as they were.
        burnTicks = 0;
        this.blooms = 0;
        markUpdated();
    }

    /** Breaking the bloomery open with a hammer. @return {@code false} if nothing is ready. */
    public boolean breakOpen(ServerLevel level, BlockPos pos) {
        // Returns false without changing anything, so the caller can refuse the hammer blow.
        if (!hasOutputs()) {
            return false;
        }
        long now = level.getGameTime();
        for (int i = 0; i < OUTPUT_SLOTS; i++) {
            ItemStack out = outputs.get(i);
            if (out.isEmpty()) {
                continue;
            }
            if (out.is(TechItems.IRON_BLOOM.get())) {
                // Stores the bloom's current heat as of now.
                float temp = HeatHelper.temperature(out, now, 20f);
                HeatHelper.set(out, temp, now);
            }
            // Items drop in the block in front of the furnace's face, not inside the furnace.
            Block.popResource(level, pos.relative(getBlockState().getValue(BloomeryBlock.FACING)), out);
            outputs.set(i, ItemStack.EMPTY);
        }
        markUpdated();
        return true;
    }

    // === Chimney visuals ==================================================

    /** Lights (or douses) the whole chimney stack above the core. */
    private void setChimneysLit(ServerLevel level, boolean lit) {
        // Walks the same unbroken column as countChimneys and stops at the first gap; only
        // chimneys whose LIT flag differs are updated.
        BlockPos pos = worldPosition.above();
        for (int i = 0; i < 3; i++) {
            BlockState chimneyState = level.getBlockState(pos);
            if (!chimneyState.is(TechBlocks.BLOOMERY_CHIMNEY.get())) {
                break;
            }
            if (chimneyState.getValue(BloomeryChimneyBlock.LIT) != lit) {
                level.setBlock(pos, chimneyState.setValue(BloomeryChimneyBlock.LIT, lit), 3);
            }
            pos = pos.above();
        }
    }

    // === Plumbing =========================================================

    private void markUpdated() {
        // setChanged saves the change, and sendBlockUpdated makes clients request getUpdatePacket.
        setChanged();
        if (level != null) {
            level.sendBlockUpdated(worldPosition, getBlockState(), getBlockState(), 3);
        }
    }

    @Override
    public void preRemoveSideEffects(BlockPos pos, BlockState state) {
        super.preRemoveSideEffects(pos, state);
        if (level != null) {
            if (!input.isEmpty()) {
                Block.popResource(level, pos, input);
            }
            if (!fuel.isEmpty()) {
                Block.popResource(level, pos, fuel);
            }
            for (ItemStack out : outputs) {
                if (!out.isEmpty()) {
                    Block.popResource(level, pos, out);
                }
            }
            if (level instanceof ServerLevel serverLevel) {
                setChimneysLit(serverLevel, false);
            }
        }
    }

    @Override
    protected void saveAdditional(ValueOutput output) {
        super.saveAdditional(output);
        // Slot layout: 0 input, 1 fuel, 2 reference, 3 and up the outputs; loadAdditional reads
        // the same indices.
        NonNullList<ItemStack> all = NonNullList.withSize(3 + OUTPUT_SLOTS, ItemStack.EMPTY);
        all.set(0, input);
        all.set(1, fuel);
        all.set(2, reference);
        for (int i = 0; i < OUTPUT_SLOTS; i++) {
            all.set(3 + i, outputs.get(i));
        }
        ContainerHelper.saveAllItems(output, all, true);
        output.putInt("burn_ticks", burnTicks);
        output.putInt("total_ticks", totalTicks);
        output.putInt("hot_ticks", hotTicks);
        // Purity is stored by its serialized name.
        output.putString("purity", purity.getSerializedName());
        output.putLong("last_pump", lastPump);
        output.putInt("blooms", blooms);
        output.putInt("chimneys", chimneys);
        output.putInt("reference_slag", referenceSlag);
    }

    @Override
    protected void loadAdditional(ValueInput input) {
        super.loadAdditional(input);
        NonNullList<ItemStack> all = NonNullList.withSize(3 + OUTPUT_SLOTS, ItemStack.EMPTY);
        ContainerHelper.loadAllItems(input, all);
        this.input = all.get(0);
        this.fuel = all.get(1);
        this.reference = all.get(2);
        for (int i = 0; i < OUTPUT_SLOTS; i++) {
            outputs.set(i, all.get(3 + i));
        }
        // Missing keys fall back to the same defaults the fields start with.
        this.burnTicks = input.getIntOr("burn_ticks", 0);
        this.totalTicks = input.getIntOr("total_ticks", 0);
        this.hotTicks = input.getIntOr("hot_ticks", 0);
        OrePurity loaded = OrePurity.ORDINARY;
        // An unknown or missing name leaves the purity at ORDINARY.
        String id = input.getStringOr("purity", "ordinary");
        for (OrePurity p : OrePurity.values()) {
            if (p.getSerializedName().equals(id)) {
                loaded = p;
            }
        }
        this.purity = loaded;
        this.lastPump = input.getLongOr("last_pump", Long.MIN_VALUE / 2);
        this.blooms = input.getIntOr("blooms", 0);
        this.chimneys = input.getIntOr("chimneys", 0);
        this.referenceSlag = input.getIntOr("reference_slag", 2);
    }

    @Override
    public ClientboundBlockEntityDataPacket getUpdatePacket() {
        // The packet carries getUpdateTag, which here is the full saved state.
        return ClientboundBlockEntityDataPacket.create(this);
    }

    @Override
    public CompoundTag getUpdateTag(HolderLookup.Provider registries) {
        // Clients receive the whole inventory and all timers, not a reduced view.
        return saveWithoutMetadata(registries);
    }

    /** The product resolved when the bloomery was lit. */
    public ItemStack referenceResult() {
        return reference;
    }

    /** Resolves the recipe for this inventory, for the preview; {@code EMPTY} if there is none. */
    public ItemStack previewResult(ServerLevel level) {
        // Assembles the recipe with the whole current input stack, not the amount a burn would
        // use.
        BloomeryRecipe recipe = BloomeryRecipe.forInput(level, input);
        return recipe == null ? ItemStack.EMPTY : recipe.assemble(new SingleRecipeInput(input));
    }

    // === StationInfo ======================================================

    @Override
    public void appendInfo(List<Component> lines) {
        lines.add(Component.translatable("overlay.brutally_realistic.chimneys", chimneys()));
        if (burnTicks() > 0 && totalTicks() > 0) {
            // Capped at 100, since burnTicks can overshoot totalTicks by one tick.
            int percent = Math.round(100f * Math.min(1f, burnTicks() / (float) totalTicks()));
            lines.add(Component.translatable("overlay.brutally_realistic.progress", percent));
            // Minutes are rounded to the nearest whole number but never shown as 0: 300 ticks left
            // gives 0.25, which rounds to 0 and is raised to 1.
            lines.add(Component.translatable("overlay.brutally_realistic.remaining",
                    Math.max(1, Math.round(Math.max(0, totalTicks() - burnTicks()) / 1200f))));
        }
        if (hasOutputs()) {
            lines.add(Component.translatable("overlay.brutally_realistic.output_ready"));
        }
    }

    @Override
    public float infoProgress() {
        // Returns -1 when no burn is in progress, otherwise the fraction done, capped at 1.
        return burnTicks() <= 0 || totalTicks() <= 0 ? -1f : Math.min(1f, burnTicks() / (float) totalTicks());
    }

    @Override
    public void setChanged() {
        // Every change, including those made through markUpdated and pump, also marks the station
        // dirty for StationSync.
        super.setChanged();
        StationSync.markDirty(this);
    }
}
