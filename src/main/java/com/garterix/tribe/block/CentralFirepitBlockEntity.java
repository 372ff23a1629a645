/*
 * Holds all state of the 2x2 hearth at its NW origin cell: fuel counted in logs, a countdown of
 * ticks left in the burning log, and eight food slots, each with its own cooking progress and
 * total time. The block adds fuel, places food and calls onLit or onExtinguished. serverTick then
 * burns fuel down while lit, advances cooking and drops finished food at the hearth centre, and
 * lets progress decay while unlit. Changes clients must see go through markUpdated, which saves,
 * flags StationSync through the overridden setChanged, and sends the full save data to clients.
 */
package com.garterix.tribe.block;

import com.garterix.core.station.StationInfo;
import com.garterix.core.station.StationSync;
import com.garterix.fire.FireConfig;
import com.garterix.fire.smoke.SmokeEmitter;
import com.garterix.tribe.TribeBlockEntities;
import com.mojang.serialization.Codec;

import java.util.Arrays;
import java.util.List;
import java.util.Optional;

import net.minecraft.core.BlockPos;
import net.minecraft.core.HolderLookup;
import net.minecraft.core.NonNullList;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.network.protocol.game.ClientboundBlockEntityDataPacket;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.util.Mth;
import net.minecraft.world.ContainerHelper;
import net.minecraft.world.Containers;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.crafting.CampfireCookingRecipe;
import net.minecraft.world.item.crafting.RecipeHolder;
import net.minecraft.world.item.crafting.RecipeManager;
import net.minecraft.world.item.crafting.RecipeType;
import net.minecraft.world.item.crafting.SingleRecipeInput;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.storage.ValueInput;
import net.minecraft.world.level.storage.ValueOutput;

import org.jetbrains.annotations.Nullable;

public class CentralFirepitBlockEntity extends BlockEntity implements StationInfo {
    public static final int SLOTS = 8;

    private final NonNullList<ItemStack> items = NonNullList.withSize(SLOTS, ItemStack.EMPTY);
    /**
     * Indexed by slot in parallel with items. A slot's time is copied from its recipe when the
     * food is placed.
     */
    private final int[] cookingProgress = new int[SLOTS];
    private final int[] cookingTime = new int[SLOTS];
    /**
     * A cached campfire-recipe lookup, used both when food is placed and when it finishes cooking.
     */
    private final RecipeManager.CachedCheck<SingleRecipeInput, CampfireCookingRecipe> recipeCheck
            = RecipeManager.createCheck(RecipeType.CAMPFIRE_COOKING);

    private int fuel;
    /**
     * Ticks left before the current log is used up. serverTick resets it to ticksPerLog each time
     * a log burns out.
     */
    private int burnTicks;

    public CentralFirepitBlockEntity(BlockPos pos, BlockState state) {
        super(TribeBlockEntities.CENTRAL_FIREPIT.get(), pos, state);
    }

    public boolean isLit() { return getBlockState().getValue(CentralFirepitBlock.LIT); }

    public int fuel() { return fuel; }

    public NonNullList<ItemStack> items() { return items; }

    public int progress(int slot) { return cookingProgress[slot]; }

    public int cookingCount() {
        int n = 0;
        for (ItemStack stack : items) if (!stack.isEmpty()) n++;
        return n;
    }

    /**
     * One log lasts {@code campfireLogMinutes} of game time (at least one minute).
     */
    private static int ticksPerLog() {
        // 1200 ticks is one minute at 20 ticks per second. A setting of 3 gives 3600 ticks, and 0
        // or a negative value is raised to 1200.
        return Math.max(1, FireConfig.CAMPFIRE_LOG_MINUTES.getInt()) * 1200;
    }

    public void addFuel(int logs) {
        // Only a hearth with no fuel starts a fresh countdown, so topping up a burning hearth
        // keeps what is left of the current log.
        boolean wasDark = fuel <= 0;
        // The total is capped: 11 logs plus 3 leaves 12, and the extra logs are lost.
        fuel = Math.min(CentralFirepitBlock.MAX_FUEL, fuel + logs);
        if (wasDark) burnTicks = ticksPerLog();
        markUpdated();
    }

    public void consumeFuel(int logs) {
        fuel = Math.max(0, fuel - logs);
        markUpdated();
    }

    public void onLit() {
        // Relighting keeps the ticks left in a partly burnt log and starts a full log only when
        // the countdown is spent.
        if (burnTicks <= 0) burnTicks = ticksPerLog();
        markUpdated();
    }

    public void onExtinguished() { markUpdated(); }

    public void clearItems() {
        items.clear();
        markUpdated();
    }

    // --- cooking --------------------------------------------------------------------

    public boolean placeFood(ServerLevel level, @Nullable LivingEntity placer, ItemStack food) {
        for (int slot = 0; slot < SLOTS; slot++) {
            // Food goes into the first empty slot, scanning from slot 0.
            if (!items.get(slot).isEmpty()) continue;

            Optional<RecipeHolder<CampfireCookingRecipe>> recipe
                    = recipeCheck.getRecipeFor(new SingleRecipeInput(food), level);
            // Food with no campfire recipe is refused at the first free slot. Nothing is consumed,
            // and the client-side check in the block only looks at the food component.
            if (recipe.isEmpty()) return false;

            cookingTime[slot] = recipe.get().value().cookingTime();
            cookingProgress[slot] = 0;
            // Takes one item from the held stack and stores that single item in the slot.
            items.set(slot, food.consumeAndReturn(1, placer));
            markUpdated();

            return true;
        }
        // Reached only when all eight slots are full.
        return false;
    }

    // --- ticking --------------------------------------------------------------------

    public static void serverTick(ServerLevel level, BlockPos pos, BlockState state,
                                  CentralFirepitBlockEntity firepit) {
        boolean lit = state.getValue(CentralFirepitBlock.LIT);
        boolean dirty = false;

        if (lit) {
            if (FireConfig.CAMPFIRE_FUEL.isTrue()) {
                // With CAMPFIRE_FUEL off, the countdown never runs, so a lit hearth burns forever
                // on its current fuel.
                if (--firepit.burnTicks <= 0) {
                    firepit.fuel--;
                    firepit.burnTicks = ticksPerLog();
                    dirty = true;

                    // When the last log burns out, setLit douses all four parts and calls
                    // onExtinguished, which already marks the entity updated. Returning early
                    // therefore skips this tick's cooking without losing the update.
                    if (firepit.fuel <= 0) {
                        firepit.fuel = 0;
                        CentralFirepitBlock.setLit(level, pos, false);
                        return;
                    }
                }
            }

            for (int slot = 0; slot < SLOTS; slot++) {
                ItemStack input = firepit.items.get(slot);
                if (input.isEmpty()) continue;
                // An occupied slot marks the entity dirty every tick so clients see its progress
                // move.
                dirty = true;

                // A slot finishes when its progress reaches the recorded time. A time of 0, such
                // as after loading data with no times list, finishes on the first lit tick.
                if (++firepit.cookingProgress[slot] >= firepit.cookingTime[slot]) {
                    SingleRecipeInput container = new SingleRecipeInput(input);
                    // If no recipe matches any more, the uncooked input is dropped unchanged.
                    ItemStack result = firepit.recipeCheck.getRecipeFor(container, level)
                            .map(recipe -> recipe.value().assemble(container))
                            .orElse(input);

                    // Cooked food pops out at the centre of the 2x2.
                    Containers.dropItemStack(level, pos.getX() + 1.0, pos.getY() + 0.6, pos.getZ() + 1.0, result);
                    firepit.items.set(slot, ItemStack.EMPTY);
                }
            }

            // Every five seconds, offset by position so hearths don't pulse in unison.
            if ((level.getGameTime() + pos.hashCode()) % 100 == 0) {
                // pos.offset(1, 0, 1) is the SE cell, whose corner is the hearth centre.
                SmokeEmitter.emit(level, pos.offset(1, 0, 1));
            }
        } else {
            for (int slot = 0; slot < SLOTS; slot++) {
                if (firepit.cookingProgress[slot] > 0) {
                    // While unlit, progress falls by 2 per tick and is clamped to 0..cookingTime,
                    // so 5 goes to 3, then 1, then 0. The food stays in its slot.
                    firepit.cookingProgress[slot] = Mth.clamp(firepit.cookingProgress[slot] - 2, 0,
                            firepit.cookingTime[slot]);
                    dirty = true;
                }
            }
        }

        // At most one save and client update per tick, however many slots changed.
        if (dirty) firepit.markUpdated();
    }

    @Override
    public void preRemoveSideEffects(BlockPos pos, BlockState state) {
        // Only the origin holds the items, so it spills them when the hearth goes.
        if (level != null && !level.isClientSide()) {
            for (ItemStack stack : items) {
                if (!stack.isEmpty()) {
                    Containers.dropItemStack(level, pos.getX() + 1.0, pos.getY() + 0.5, pos.getZ() + 1.0, stack);
                }
            }
            // Clearing after spilling keeps the stacks from also existing in the removed entity.
            items.clear();
        }
    }

    private void markUpdated() {
        setChanged();
        // Flag 3 also sends the block update, so clients receive getUpdatePacket with the items
        // and fuel.
        if (level != null) level.sendBlockUpdated(worldPosition, getBlockState(), getBlockState(), 3);
    }

    // --- persistence ----------------------------------------------------------------

    @Override
    protected void saveAdditional(ValueOutput output) {
        super.saveAdditional(output);
        // With true, the item list is written even when every slot is empty, so emptied slots also
        // reach clients and saves.
        ContainerHelper.saveAllItems(output, items, true);
        output.putInt("fuel", fuel);
        output.putInt("burn", burnTicks);
        output.store("progress", Codec.INT.listOf(),
                Arrays.stream(cookingProgress).boxed().toList());
        output.store("times", Codec.INT.listOf(),
                Arrays.stream(cookingTime).boxed().toList());
    }

    @Override
    protected void loadAdditional(ValueInput input) {
        super.loadAdditional(input);
        // loadAllItems fills only the slots listed in the data, so clearing first stops stale
        // stacks from surviving on the client.
        items.clear();
        ContainerHelper.loadAllItems(input, items);
        fuel = input.getIntOr("fuel", 0);
        burnTicks = input.getIntOr("burn", 0);

        List<Integer> progress = input.read("progress", Codec.INT.listOf()).orElse(List.of());
        List<Integer> times = input.read("times", Codec.INT.listOf()).orElse(List.of());
        // Lists that are missing or shorter than SLOTS give 0 for the remaining slots.
        for (int slot = 0; slot < SLOTS; slot++) {
            cookingProgress[slot] = slot < progress.size() ? progress.get(slot) : 0;
            cookingTime[slot] = slot < times.size() ? times.get(slot) : 0;
        }
    }

    @Override
    public ClientboundBlockEntityDataPacket getUpdatePacket() {
        return ClientboundBlockEntityDataPacket.create(this);
    }

    @Override
    public CompoundTag getUpdateTag(HolderLookup.Provider registries) {
        return saveWithoutMetadata(registries);
    }

    // --- the shared hover overlay ---------------------------------------------------

    @Override
    public void appendInfo(List<Component> lines) {
        // Three overlay lines: lit or unlit, fuel out of MAX_FUEL, and occupied slots out of
        // SLOTS.
        lines.add(Component.translatable(isLit() ? "overlay.brutally_realistic.lit"
                : "overlay.brutally_realistic.unlit"));
        lines.add(Component.translatable("overlay.brutally_realistic.fuel", fuel(), CentralFirepitBlock.MAX_FUEL));
        lines.add(Component.translatable("overlay.brutally_realistic.food_slots",
                cookingCount(), SLOTS));
    }

    @Override
    public void setChanged() {
        super.setChanged();
        // Every call to setChanged, including those from markUpdated, also marks this station
        // dirty for StationSync.
        StationSync.markDirty(this);
    }
}
