/*
 * Runs a heated pot that either boils its water or cooks up to six input stacks into one output
 * stack. On each server tick, serverTick reads the block below for heat and mirrors it into the
 * block's LIT state. It then ages any finished dish toward burning, and only with a full pot does
 * it advance progress toward BOIL_TICKS, a matching CookingPotRecipe's time or IMPROVISED_TICKS.
 * finish and finishImprovised consume the inputs, stamp the result and empty the water, so each
 * dish needs a refill. The containers, ContainerData, save, load and the update tag all read the
 * same fields.
 */
package com.garterix.food.cooking;

import com.garterix.body.temperature.HeatSources;
import com.garterix.body.thirst.WaterQuality;
import com.garterix.core.station.StationInfo;
import com.garterix.core.station.StationSync;
import com.garterix.food.FoodBlockEntities;
import com.garterix.food.FoodBlocks;
import com.garterix.food.FoodComponents;
import com.garterix.food.FoodItems;
import com.garterix.food.FoodRecipes;
import com.garterix.food.FoodSounds;
import com.garterix.food.spoilage.SpoilageHandler;
import com.mojang.serialization.JavaOps;

import java.util.ArrayList;
import java.util.List;
import java.util.Optional;

import net.minecraft.core.BlockPos;
import net.minecraft.core.HolderLookup;
import net.minecraft.core.component.DataComponents;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.network.protocol.game.ClientboundBlockEntityDataPacket;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.Container;
import net.minecraft.world.ContainerHelper;
import net.minecraft.world.SimpleContainer;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.ContainerData;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.crafting.RecipeHolder;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.storage.ValueInput;
import net.minecraft.world.level.storage.ValueOutput;

/**
 * The cooking pot: holds six input slots, one output, and its water.
 *
 * Heat is the heat-source block below (see {@link HeatSources}). With no inputs it boils unboiled water
 * ({@value #BOIL_TICKS} ticks of heat); with inputs it cooks them at a speed scaled by the pot's material.
 * When every input is edible but no recipe matches, the pot makes an Improvised Stew. Output items are
 * stamped with a spoilage timestamp.
 */
public class CookingPotBlockEntity extends BlockEntity implements StationInfo {

    public static final int INPUTS = 6;
    /** Water amount of a full pot. */
    public static final int WATER_CAPACITY = 1000;
    /** Heat ticks to boil a full pot of water. */
    public static final int BOIL_TICKS = 1800;
    /** Heat ticks for an Improvised Stew. */
    public static final int IMPROVISED_TICKS = 3000;
    /** Heat ticks a finished dish can sit in the heated pot before it burns. */
    public static final int OVERCOOK_TICKS = 2400;

    /**
     * These are indexes into data for a menu; DATA_QUALITY carries the WaterQuality ordinal, and
     * DATA_COUNT is the number of slots that getCount reports.
     */
    public static final int DATA_PROGRESS = 0;
    public static final int DATA_TOTAL = 1;
    public static final int DATA_WATER = 2;
    public static final int DATA_LIT = 3;
    public static final int DATA_QUALITY = 4;
    public static final int DATA_COUNT = 5;

    /**
     * Forwards every change to the block entity's setChanged, so edits made through a menu are
     * saved and synced the same way as edits made by the tick.
     */
    private final SimpleContainer inputs = new SimpleContainer(INPUTS) {
        @Override
        public void setChanged() {
            super.setChanged();
            CookingPotBlockEntity.this.setChanged();
        }

        @Override
        public boolean stillValid(Player player) {
            return Container.stillValidBlockEntity(CookingPotBlockEntity.this, player);
        }
    };

    private final SimpleContainer output = new SimpleContainer(1) {
        @Override
        public void setChanged() {
            super.setChanged();
            CookingPotBlockEntity.this.setChanged();
        }

        @Override
        public boolean stillValid(Player player) {
            return Container.stillValidBlockEntity(CookingPotBlockEntity.this, player);
        }
    };

    /**
     * water runs from 0 to WATER_CAPACITY; progress and total are heat ticks for the current boil
     * or dish, and total is 0 when nothing can run.
     */
    private int water;
    private WaterQuality quality = WaterQuality.DIRTY;
    private int progress;
    private int total;
    /** Heat ticks a finished dish has spent in the output; at {@link #OVERCOOK_TICKS} it burns. */
    private int overcook;
    /** Whether the heat source below is active; mirrored to the block as {@link CookingPotBlock#LIT}. */
    private boolean lit;

    private final ContainerData data = new ContainerData() {
        @Override
        public int get(int index) {
            return switch (index) {
                case DATA_PROGRESS -> progress;
                case DATA_TOTAL -> total;
                case DATA_WATER -> water;
                case DATA_LIT -> lit ? 1 : 0;
                case DATA_QUALITY -> quality.ordinal();
                default -> 0;
            };
        }

        @Override
        public void set(int index, int value) {
            switch (index) {
                case DATA_PROGRESS -> progress = value;
                case DATA_TOTAL -> total = value;
                case DATA_WATER -> water = value;
                case DATA_LIT -> lit = value != 0;
                // floorMod wraps a negative or out-of-range index back into the enum instead of
                // throwing; with N qualities, -1 maps to N-1.
                case DATA_QUALITY -> quality = WaterQuality.values()[Math.floorMod(value, WaterQuality.values().length)];
                default -> {
                }
            }
        }

        @Override
        public int getCount() {
            return DATA_COUNT;
        }
    };

    public CookingPotBlockEntity(BlockPos pos, BlockState state) {
        super(FoodBlockEntities.COOKING_POT.get(), pos, state);
    }

    public SimpleContainer inputs() {
        return inputs;
    }

    public SimpleContainer output() {
        return output;
    }

    public ContainerData data() {
        return data;
    }

    public int water() {
        return water;
    }

    public WaterQuality quality() {
        return quality;
    }

    /** Number of inputs currently filled. */
    public int inputCount() {
        int count = 0;
        for (int slot = 0; slot < inputs.getContainerSize(); slot++) {
            if (!inputs.getItem(slot).isEmpty()) count++;
        }
        return count;
    }

    public boolean hasInputs() {
        return !inputs.isEmpty();
    }

    /**
     * Fills the pot. Refuses a pot that already holds water. Returns whether it poured.
     */
    public boolean fill(WaterQuality poured, int amount) {
        if (water > 0) return false;
        // An amount above WATER_CAPACITY is clamped, and a smaller amount is stored as is.
        // serverTick treats anything under capacity as not ready, so a pour of 500 never boils or
        // cooks.
        water = Math.min(WATER_CAPACITY, amount);
        quality = poured;
        progress = 0;
        setChanged();
        return true;
    }

    /** Empties the pot, returning what it held. */
    public WaterQuality drain() {
        WaterQuality current = quality;
        // quality is left unchanged here, but fill overwrites it on the next pour, so an empty
        // pot's quality has no effect on cooking.
        water = 0;
        progress = 0;
        setChanged();
        return current;
    }

    /** Cooking-speed multiplier of this pot's material. */
    public int speed() {
        // Each heated tick adds this to progress, so a bronze pot halves every time: a 2400-tick
        // recipe takes 1200 ticks, and boiling takes 900.
        return getBlockState().is(FoodBlocks.BRONZE_COOKING_POT.get()) ? 2 : 1;
    }

    public static void serverTick(Level level, BlockPos pos, BlockState state, CookingPotBlockEntity pot) {
        // Client copies of the block entity return here, because the recipe lookup and finishing
        // need the ServerLevel.
        if (!(level instanceof ServerLevel serverLevel)) return;

        boolean heated = HeatSources.strength(level.getBlockState(pos.below())) > 0f;
        if (heated != pot.lit) {
            pot.lit = heated;
            // Mirror the heat state into the block's LIT property.
            level.setBlock(pos, state.setValue(CookingPotBlock.LIT, heated), Block.UPDATE_ALL);
            pot.setChanged();
        }
        // Without heat nothing advances, and overcook, progress and total keep their values until
        // heat returns.
        if (!heated) return;

        if (pot.water >= WATER_CAPACITY && level.getGameTime() % 60 == 0) {
            level.playSound(null, pos, FoodSounds.BUBBLE.get(), SoundSource.BLOCKS, 0.4f, 1f);
        }

        // A finished dish left on the heat burns once it has sat for OVERCOOK_TICKS.
        ItemStack ready = pot.output.getItem(0);
        // Finishing empties the water, so this step has to run before the water check below;
        // otherwise a dish in an emptied pot would never burn.
        if (!ready.isEmpty()) {
            pot.overcook++;
            // A stack without a COOKING_STAGE counts as COOKED, so it too becomes BURNT once
            // overcook reaches 2400 heated ticks; an already burnt stack is left alone.
            if (pot.overcook >= OVERCOOK_TICKS
                    && ready.getOrDefault(FoodComponents.COOKING_STAGE.get(), CookingStage.COOKED)
                    != CookingStage.BURNT) {
                ready.set(FoodComponents.COOKING_STAGE.get(), CookingStage.BURNT);
                pot.setChanged();
            }
        } else {
            // Taking out the dish resets the count, so the next dish gets the full OVERCOOK_TICKS.
            pot.overcook = 0;
        }

        // Partial water blocks both boiling and cooking and drops any progress made so far.
        if (pot.water < WATER_CAPACITY) {
            pot.progress = 0;
            return;
        }

        if (!pot.hasInputs()) {
            // Boiled or clean water needs no boiling, so the counters are cleared and nothing
            // runs.
            if (pot.quality == WaterQuality.BOILED || pot.quality == WaterQuality.CLEAN) {
                pot.progress = 0;
                pot.total = 0;
                return;
            }

            pot.total = BOIL_TICKS;
            pot.progress += pot.speed();
            // At speed 1 this takes 1800 heated ticks; the water then turns BOILED, and every
            // later tick stops at the early return above.
            if (pot.progress >= BOIL_TICKS) {
                pot.quality = WaterQuality.BOILED;
                pot.progress = 0;
                pot.setChanged();
            }

            return;
        }

        // Cooking waits until the dish is taken out, because finish would overwrite the output
        // slot; progress then restarts from 0.
        if (!pot.output.getItem(0).isEmpty()) {
            pot.progress = 0;
            return; // Output slot is occupied
        }

        // The list is a copy, but the stacks in it are the same objects that finish later shrinks
        // through inputs.
        CookingPotInput input = new CookingPotInput(new ArrayList<>(pot.inputs.getItems()));

        Optional<RecipeHolder<CookingPotRecipe>> recipe = serverLevel.getServer()
                .getRecipeManager().getRecipeFor(FoodRecipes.COOKING_POT_TYPE.get(), input, level);
        if (recipe.isPresent()) {
            // total follows whichever recipe matches on this tick, and progress counts up by
            // speed() per tick until it reaches that total.
            pot.total = recipe.get().value().time();
            pot.progress += pot.speed();
            if (pot.progress >= pot.total) {
                pot.finish(serverLevel, recipe.get().value(), input);
            }
        } else if (allEdible(input)) {
            pot.total = IMPROVISED_TICKS;
            pot.progress += pot.speed();
            if (pot.progress >= IMPROVISED_TICKS) {
                pot.finishImprovised(serverLevel);
            }
        } else {
            pot.progress = 0;
            pot.total = 0; // an inedible item can't be cooked
        }
    }

    /** Every non-empty input is food — the fallback improvised recipe applies. */
    private static boolean allEdible(CookingPotInput input) {
        for (ItemStack stack : input.items()) {
            // Empty slots are ignored, so a pot with one food item and five empty slots counts as
            // all edible.
            if (!stack.isEmpty() && !stack.has(DataComponents.FOOD)) return false;
        }
        return true;
    }

    private void finish(ServerLevel level, CookingPotRecipe recipe, CookingPotInput input) {
        // assignment gives one slot per ingredient and covers every non-empty slot, so each filled
        // slot loses exactly one item.
        int[] slots = recipe.assignment(input);
        if (slots != null) {
            for (int slot : slots) {
                inputs.getItem(slot).shrink(1);
            }
        }
        ItemStack result = recipe.assemble(input);
        SpoilageHandler.stamp(result, level.getGameTime());
        output.setItem(0, result);
        // Cooking uses up all the water, so the next dish needs a fresh fill before the water
        // check lets it run.
        water = 0;
        progress = 0;
        overcook = 0;
        setChanged();
    }

    private void finishImprovised(ServerLevel level) {
        // Takes one item from every slot, and shrinking an empty stack leaves it empty; the four
        // stews come out however many slots held food.
        for (int i = 0; i < INPUTS; i++) {
            inputs.getItem(i).shrink(1);
        }
        ItemStack result = new ItemStack(FoodItems.IMPROVISED_STEW.get(), 4);
        SpoilageHandler.stamp(result, level.getGameTime());
        output.setItem(0, result);
        water = 0;
        progress = 0;
        overcook = 0;
        setChanged();
    }

    @Override
    public void preRemoveSideEffects(BlockPos pos, BlockState state) {
        super.preRemoveSideEffects(pos, state);
        if (level == null) return;
        // Inputs and output are gathered into one list, and each non-empty stack drops at the
        // pot's position when the block is removed.
        List<ItemStack> all = new ArrayList<>(inputs.getItems());
        all.addAll(output.getItems());
        for (ItemStack stack : all) {
            if (!stack.isEmpty()) Block.popResource(level, pos, stack);
        }
    }

    @Override
    protected void saveAdditional(ValueOutput output) {
        super.saveAdditional(output);
        ContainerHelper.saveAllItems(output.child("inputs"), inputs.getItems());
        ContainerHelper.saveAllItems(output.child("output"), this.output.getItems());
        output.putInt("water", water);
        output.putString("quality", quality.getSerializedName());
        output.putInt("progress", progress);
        output.putInt("total", total);
        output.putInt("overcook", overcook);
        output.putBoolean("lit", lit);
    }

    @Override
    protected void loadAdditional(ValueInput input) {
        super.loadAdditional(input);
        // Clearing first means that slots missing from the saved data end up empty instead of
        // keeping stale stacks.
        inputs.clearContent();
        output.clearContent();
        ContainerHelper.loadAllItems(input.childOrEmpty("inputs"), inputs.getItems());
        ContainerHelper.loadAllItems(input.childOrEmpty("output"), output.getItems());
        water = input.getIntOr("water", 0);
        // Quality is stored by its serialized name; an unknown or missing name falls back to DIRTY
        // rather than failing the load.
        quality = WaterQuality.CODEC.parse(JavaOps.INSTANCE, input.getStringOr("quality", "dirty"))
                .result().orElse(WaterQuality.DIRTY);
        progress = input.getIntOr("progress", 0);
        total = input.getIntOr("total", 0);
        overcook = input.getIntOr("overcook", 0);
        lit = input.getBooleanOr("lit", false);
    }

    @Override
    public void appendInfo(List<Component> lines) {
        lines.add(Component.translatable("overlay.brutally_realistic.items", inputCount(), INPUTS));
        lines.add(Component.translatable("overlay.brutally_realistic.water", water()));
        lines.add(Component.translatable(
                hasInputs() && progress > 0 ? "overlay.brutally_realistic.cooking" : "overlay.brutally_realistic.idle"));
    }

    @Override
    public float infoProgress() {
        // Returns -1 when idle. Otherwise it returns a fraction capped at 1, with total floored at
        // 1 to avoid dividing by zero; for example, progress 1200 of 2400 gives 0.5.
        return hasInputs() && progress > 0 ? Math.min(1f, progress / (float) Math.max(1, total)) : -1f;
    }

    @Override
    public void setChanged() {
        super.setChanged();
        StationSync.markDirty(this);
    }

    @Override
    public ClientboundBlockEntityDataPacket getUpdatePacket() {
        return ClientboundBlockEntityDataPacket.create(this);
    }

    @Override
    public CompoundTag getUpdateTag(HolderLookup.Provider registries) {
        // The client gets the full saved state (items, water, quality and counters) through this
        // tag.
        return saveWithoutMetadata(registries);
    }
}
