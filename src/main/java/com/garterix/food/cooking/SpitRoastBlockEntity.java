/*
 * Holds one skewered food piece over a heat source and advances it through raw, seared, cooked and
 * burnt stages, which it stores in the block state's STAGE property. serverTick counts heated
 * ticks and time since the last turn, and from those counts it picks the stage. insert, turn and
 * takeOut are the player-facing calls, and each resets counters and marks the entity changed.
 * takeOut turns the piece into its campfire-cooking result with the stage and a fresh spoilage
 * stamp. The item and both counters are saved, sent to clients in the update tag, and summarised
 * for the station overlay.
 */
package com.garterix.food.cooking;

import com.garterix.body.temperature.HeatSources;
import com.garterix.core.station.StationInfo;
import com.garterix.food.FoodBlockEntities;
import com.garterix.food.FoodComponents;
import com.garterix.food.FoodSounds;
import com.garterix.food.spoilage.SpoilageHandler;

import java.util.Optional;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.crafting.CampfireCookingRecipe;
import net.minecraft.world.item.crafting.RecipeHolder;
import net.minecraft.world.item.crafting.RecipeType;
import net.minecraft.world.item.crafting.SingleRecipeInput;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.storage.ValueInput;
import net.minecraft.world.level.storage.ValueOutput;

/**
 * One skewered food piece. Cooks while there is heat below; sears, then cooks,
 * and burns either after too long on the spit or when left unturned too late
 * into cooking.
 */
public class SpitRoastBlockEntity extends BlockEntity implements StationInfo {

    public static final int SEARED_TICKS = 1200;   // 1 min
    public static final int COOKED_TICKS = 3600;   // 3 min
    public static final int BURNT_TICKS = 6000;    // 5 min
    public static final int NEGLECT_BURNT_TICKS = 4800; // 4 min; past this, an unturned piece burns
    public static final int TURN_INTERVAL = 800;   // 40s — turn window while cooking

    private ItemStack stack = ItemStack.EMPTY;
    private int cookTicks;
    /**
     * Ticks since the piece was inserted, last turned or taken out; it only advances while there
     * is heat below, and is compared with TURN_INTERVAL once cookTicks passes NEGLECT_BURNT_TICKS.
     */
    private int sinceTurn;

    public SpitRoastBlockEntity(BlockPos pos, BlockState state) {
        super(FoodBlockEntities.SPIT_ROAST.get(), pos, state);
    }

    public ItemStack stack() {
        return stack;
    }

    public int cookTicks() {
        return cookTicks;
    }

    /**
     * Replaces whatever was on the spit and restarts both counters, so a new piece always starts
     * from zero heat time.
     */
    public void insert(ItemStack piece) {
        this.stack = piece;
        this.cookTicks = 0;
        this.sinceTurn = 0;
        setChanged();
    }

    public void turn() {
        sinceTurn = 0;
        setChanged();
    }

    /** Pull the food off, converting the cooked item to its campfire-cooking result. */
    public ItemStack takeOut(ServerLevel level, SpitStage stage) {
        ItemStack raw = stack;
        stack = ItemStack.EMPTY;
        cookTicks = 0;
        sinceTurn = 0;
        setChanged();
        // The stage comes from the caller, not from cookTicks, so a piece reported as RAW comes
        // back untouched even if it has some heat time.
        if (raw.isEmpty() || stage == SpitStage.EMPTY || stage == SpitStage.RAW) {
            return raw; // unfinished — give it back as is
        }
        Optional<RecipeHolder<CampfireCookingRecipe>> recipe = level.getServer().getRecipeManager()
                .getRecipeFor(RecipeType.CAMPFIRE_COOKING, new SingleRecipeInput(raw), level);
        // If no campfire recipe matches, the piece is copied, so it still gets the stage and
        // spoilage stamp below.
        ItemStack out = recipe.map(h -> h.value().assemble(new SingleRecipeInput(raw)))
                .orElse(raw.copy());
        // Keeps the skewered count, whatever count the recipe result carries.
        out.setCount(raw.getCount());
        // Fresh cooked item — stamp stage/spoilage and drop any raw freshness.
        out.set(FoodComponents.COOKING_STAGE.get(), stage.cookingStage());
        // The old spoilage data is removed before the new stamp, so the cooked item's freshness
        // starts at the current game time.
        out.remove(FoodComponents.SPOILAGE.get());
        SpoilageHandler.stamp(out, level.getGameTime());
        return out;
    }

    public static void serverTick(Level level, BlockPos pos, BlockState state, SpitRoastBlockEntity be) {
        SpitStage current = state.getValue(SpitRoastBlock.STAGE);
        // Empty, burnt or itemless spits do nothing, so a burnt piece stays burnt and its counters
        // freeze.
        if (current == SpitStage.EMPTY || current == SpitStage.BURNT || be.stack.isEmpty()) {
            return;
        }
        float heatStrength = HeatSources.strength(level.getBlockState(pos.below()));
        if (heatStrength <= 0) {
            return; // cold coals don't cook
        }
        be.cookTicks++;
        be.sinceTurn++;

        // Sizzles and marks the entity dirty once per 100 heated ticks rather than every tick, so
        // counter changes in between are not flagged on their own.
        if (be.cookTicks % 100 == 0) {
            level.playSound(null, pos, FoodSounds.SIZZLE.get(), SoundSource.BLOCKS, 0.5f, 1.0f);
            be.setChanged();
        }

        SpitStage next = current;
        // Example: a piece turned at cookTicks 4500 has sinceTurn 300 at 4800, so it burns at 5000
        // unless turned again; without turns it burns at 4800, and at 6000 it burns regardless.
        if (be.cookTicks >= BURNT_TICKS || (be.cookTicks >= NEGLECT_BURNT_TICKS && be.sinceTurn >= TURN_INTERVAL)) {
            next = SpitStage.BURNT;
        } else if (be.cookTicks >= COOKED_TICKS) {
            next = SpitStage.COOKED;
        } else if (be.cookTicks >= SEARED_TICKS) {
            next = SpitStage.SEARED;
        }
        // The stage only moves forward, because cookTicks only rises while the piece is on the
        // spit, so the block is updated only on a threshold crossing.
        if (next != current) {
            level.setBlock(pos, state.setValue(SpitRoastBlock.STAGE, next), Block.UPDATE_ALL);
        }
    }

    @Override
    public void preRemoveSideEffects(BlockPos pos, BlockState state) {
        super.preRemoveSideEffects(pos, state);
        // Drops the skewered piece into the world when the block is removed, so the food is not
        // lost with the entity.
        if (level != null && !stack.isEmpty()) {
            Block.popResource(level, pos, stack);
        }
    }

    @Override
    protected void saveAdditional(ValueOutput output) {
        super.saveAdditional(output);
        // An empty stack is not written, and loading then falls back to ItemStack.EMPTY.
        if (!stack.isEmpty()) {
            output.store("item", ItemStack.CODEC, stack);
        }
        output.putInt("cook_ticks", cookTicks);
        output.putInt("since_turn", sinceTurn);
    }

    @Override
    protected void loadAdditional(ValueInput input) {
        super.loadAdditional(input);
        stack = input.read("item", ItemStack.CODEC).orElse(ItemStack.EMPTY);
        cookTicks = input.getIntOr("cook_ticks", 0);
        sinceTurn = input.getIntOr("since_turn", 0);
    }

    @Override
    public void appendInfo(java.util.List<net.minecraft.network.chat.Component> lines) {
        if (stack().isEmpty()) {
            lines.add(net.minecraft.network.chat.Component.translatable("overlay.brutally_realistic.empty"));
            return;
        }
        lines.add(net.minecraft.network.chat.Component.translatable(
                "overlay.brutally_realistic.held", stack().getHoverName()));
        // The label comes from cookTicks thresholds alone, not from the block state's stage.
        String stage = cookTicks() >= BURNT_TICKS ? "burnt"
                : cookTicks() >= COOKED_TICKS ? "cooked"
                : cookTicks() >= SEARED_TICKS ? "seared" : "raw";
        lines.add(net.minecraft.network.chat.Component.translatable(
                "overlay.brutally_realistic.stage." + stage));
    }

    @Override
    public float infoProgress() {
        // Returns -1 when empty; otherwise it is the fraction of COOKED_TICKS, capped at 1, so
        // 1800 ticks gives 0.5.
        return stack().isEmpty() ? -1f : Math.min(1f, cookTicks() / (float) COOKED_TICKS);
    }

    @Override
    public void setChanged() {
        super.setChanged();
        // Every change, including insert, turn and takeOut, also flags the station for
        // StationSync.
        com.garterix.core.station.StationSync.markDirty(this);
    }

    @Override
    public net.minecraft.network.protocol.game.ClientboundBlockEntityDataPacket getUpdatePacket() {
        return net.minecraft.network.protocol.game.ClientboundBlockEntityDataPacket.create(this);
    }

    @Override
    public net.minecraft.nbt.CompoundTag getUpdateTag(net.minecraft.core.HolderLookup.Provider registries) {
        // Sends the full saved data, including item and counters, so clients can show the piece
        // and its overlay.
        return saveWithoutMetadata(registries);
    }
}
