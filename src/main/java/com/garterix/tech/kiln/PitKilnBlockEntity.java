package com.garterix.tech.kiln;

import com.garterix.core.station.StationInfo;
import com.garterix.core.station.StationSync;
import com.garterix.tech.TechBlockEntities;
import com.garterix.tech.TechComponents;
import com.garterix.tech.TechConfig;
import com.garterix.tribe.CampBonuses;

import java.util.List;
import java.util.Optional;

import net.minecraft.core.BlockPos;
import net.minecraft.core.HolderLookup;
import net.minecraft.core.NonNullList;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.network.protocol.game.ClientboundBlockEntityDataPacket;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.ContainerHelper;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.crafting.RecipeHolder;
import net.minecraft.world.item.crafting.SingleRecipeInput;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.storage.ValueInput;
import net.minecraft.world.level.storage.ValueOutput;

/**
 * A pit in the ground holding up to {@link #SLOTS} items. Once covered with
 * {@link #STRAW_NEEDED} straw and then {@link #LOGS_NEEDED} logs it can be lit;
 * when the burn ends the items are fired into their {@link PitKilnRecipe} results.
 * Rain during the burn can douse it back to the covered stage.
 */
public class PitKilnBlockEntity extends BlockEntity implements StationInfo
{
    public static final int SLOTS = 4;
    public static final int STRAW_NEEDED = 4;
    public static final int LOGS_NEEDED = 4;

    /**
     * Fixed at SLOTS entries; empty slots hold ItemStack.EMPTY rather than null, so count() and
     * the loops can skip them with isEmpty().
     */
    private final NonNullList<ItemStack> items = NonNullList.withSize(SLOTS, ItemStack.EMPTY);
    private int straw;
    private int logs;
    private int burnTicks;

    public PitKilnBlockEntity(BlockPos pos, BlockState state)
    {
        super(TechBlockEntities.PIT_KILN.get(), pos, state);
    }

    public NonNullList<ItemStack> items()
    {
        return items;
    }

    /**
     * Number of occupied slots, from 0 to SLOTS; shown in the overlay as "count / SLOTS".
     */
    public int count()
    {
        int count = 0;
        for (ItemStack stack : items) if (!stack.isEmpty()) count++;
        return count;
    }

    public int straw()
    {
        return straw;
    }

    public int logs()
    {
        return logs;
    }

    public int burnTicks()
    {
        return burnTicks;
    }

    /** Adds one item (single copies only). */
    public boolean addItem(ItemStack single)
    {
        // Fills the lowest empty slot, so slot order matches the order items were added, which
        // removeLastItem relies on.
        for (int i = 0; i < SLOTS; i++)
        {
            if (items.get(i).isEmpty())
            {
                items.set(i, single);
                markUpdated();
                return true;
            }
        }
        return false;
    }

    /** Removes the most recently added item, if any. */
    public ItemStack removeLastItem()
    {
        // Scans from the top slot down so the last item added comes out first.
        for (int i = SLOTS - 1; i >= 0; i--)
        {
            if (!items.get(i).isEmpty())
            {
                ItemStack stack = items.get(i);
                items.set(i, ItemStack.EMPTY);
                markUpdated();
                return stack;
            }
        }
        return ItemStack.EMPTY;
    }

    /** Adds one straw bundle; a full nest no longer takes straw. */
    public boolean addStraw()
    {
        if (straw >= STRAW_NEEDED) return false;
        straw++;
        markUpdated();
        return true;
    }

    /** Adds one log; only after the straw nest is in place. */
    public boolean addLog()
    {
        // Logs are refused until the straw is full, so the cover always goes straw first, then
        // logs.
        if (straw < STRAW_NEEDED || logs >= LOGS_NEEDED) return false;
        logs++;
        markUpdated();
        return true;
    }

    public boolean isCovered()
    {
        return straw >= STRAW_NEEDED && logs >= LOGS_NEEDED;
    }

    /** Starts the burn with the configured duration. */
    public void ignite()
    {
        // Each call restarts the clock from the full configured length; it does not add to time
        // already left.
        burnTicks = TechConfig.PIT_KILN_TICKS.getInt();
        markUpdated();
    }

    /** Clears the straw, logs and burn clock; contents stay. */
    public void resetCover()
    {
        straw = 0;
        logs = 0;
        burnTicks = 0;
        markUpdated();
    }

    /** Server tick while burning: rain douse, burn clock, fired items. */
    public static void serverTick(Level level, BlockPos pos, BlockState state, PitKilnBlockEntity self)
    {
        if (!(level instanceof ServerLevel serverLevel)) return;
        if (state.getValue(PitKilnBlock.STAGE) != PitKilnStage.BURNING) return;

        // Rain can douse the fire, dropping the kiln back to the covered stage
        if (serverLevel.isRainingAt(pos.above()) && serverLevel.getRandom().nextFloat() < 0.002f)
        {
            serverLevel.setBlock(pos, state.setValue(PitKilnBlock.STAGE, PitKilnStage.COVERED), Block.UPDATE_ALL);
            return;
        }

        // The clock only moves while the block is BURNING and only in ticks where the douse roll
        // missed.
        self.burnTicks--;

        // Camp bonus: one extra tick off the burn every 10 game ticks
        if (level instanceof ServerLevel boostLevel && level.getGameTime() % 10L == 0L
                && CampBonuses.boosted(boostLevel, pos)) self.burnTicks--;

        // Only mark dirty periodically while burning; completion saves through markUpdated.
        if (self.burnTicks % 200 == 0) self.setChanged();

        // A double decrement can push burnTicks below zero, so this tests "> 0" rather than "==
        // 0".
        if (self.burnTicks > 0) return;
        // The items are replaced before the stage becomes DONE, so the DONE block already holds
        // the results.
        self.fire(serverLevel);
        serverLevel.setBlock(pos, state.setValue(PitKilnBlock.STAGE, PitKilnStage.DONE), Block.UPDATE_ALL);
    }

    private void fire(ServerLevel level)
    {
        for (int i = 0; i < SLOTS; i++)
        {
            ItemStack raw = items.get(i);
            if (raw.isEmpty()) continue;
            Optional<RecipeHolder<PitKilnRecipe>> recipe = PitKilnRecipe.find(level, raw);
            // Items with no matching recipe stay in their slot unchanged.
            if (recipe.isEmpty()) continue;

            float crack = crackChance(raw, recipe.get().value().crackChance());
            // A cracked piece is deleted outright; nothing is dropped in its place.
            if (level.getRandom().nextFloat() < crack)
            {
                items.set(i, ItemStack.EMPTY);
            }
            else
            {
                items.set(i, recipe.get().value().assemble(new SingleRecipeInput(raw)));
            }
        }
        markUpdated();
    }

    /**
     * Items marked as thrown never crack; others use the higher of the
     * recipe's and the configured crack chance.
     */
    public static float crackChance(ItemStack raw, float recipeChance)
    {
        // The THROWN component defaults to false when absent, so only items that carry it as true
        // skip cracking.
        if (Boolean.TRUE.equals(raw.getOrDefault(TechComponents.THROWN.get(), false))) return 0f;
        // The config value works as a floor: a recipe can raise its crack chance above it but
        // never lower it.
        return Math.max(recipeChance, (float) TechConfig.PIT_KILN_CRACK_CHANCE.getDouble());
    }

    /**
     * Saves and pushes a block update so clients get the new contents and counts through
     * getUpdateTag.
     */
    private void markUpdated()
    {
        setChanged();
        if (level != null) level.sendBlockUpdated(worldPosition, getBlockState(), getBlockState(), Block.UPDATE_ALL);
    }

    @Override
    public void preRemoveSideEffects(BlockPos pos, BlockState state)
    {
        super.preRemoveSideEffects(pos, state);
        if (level != null)
        {
            // Drops the contents when the block is removed; straw and logs are not returned.
            for (ItemStack stack : items)
                if (!stack.isEmpty()) Block.popResource(level, pos, stack);
        }
    }

    @Override
    protected void saveAdditional(ValueOutput output)
    {
        super.saveAdditional(output);
        ContainerHelper.saveAllItems(output, items, true);
        output.putInt("straw", straw);
        output.putInt("logs", logs);
        output.putInt("burn_ticks", burnTicks);
    }

    @Override
    protected void loadAdditional(ValueInput input)
    {
        super.loadAdditional(input);
        // The list is emptied before loading so slots missing from the saved data come back empty
        // and not stale.
        items.clear();
        ContainerHelper.loadAllItems(input, items);
        straw = input.getIntOr("straw", 0);
        logs = input.getIntOr("logs", 0);
        burnTicks = input.getIntOr("burn_ticks", 0);
    }

    @Override
    public ClientboundBlockEntityDataPacket getUpdatePacket()
    {
        return ClientboundBlockEntityDataPacket.create(this);
    }

    @Override
    public CompoundTag getUpdateTag(HolderLookup.Provider registries)
    {
        // The full state, including items, is sent to clients so the overlay and model can show
        // it.
        return saveWithoutMetadata(registries);
    }

    @Override
    public void appendInfo(List<Component> lines)
    {
        lines.add(Component.translatable("overlay.brutally_realistic.items", count(), SLOTS));
        lines.add(Component.translatable("overlay.brutally_realistic.straw_logs",
                straw, STRAW_NEEDED, logs, LOGS_NEEDED));
        if (burnTicks > 0)
            lines.add(Component.translatable("overlay.brutally_realistic.remaining",
                    Math.max(1, Math.round(burnTicks / 1200f))));
        else if (isCovered())
            lines.add(Component.translatable("overlay.brutally_realistic.covered"));
    }

    @Override
    public void setChanged()
    {
        super.setChanged();
        // Every save also flags the station for StationSync, including the periodic saves during
        // the burn.
        StationSync.markDirty(this);
    }
}
