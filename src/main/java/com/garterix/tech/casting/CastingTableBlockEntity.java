/*
 * Holds the casting table's four mold slots and carries out its actions: seating and removing
 * empty molds, pouring molten crucible contents, and demolding cooled castings. pour writes a
 * MoldContent onto each empty mold that has a matching recipe and drains the crucible.
 * takeFinished later reads that content back, turns it into the recipe result with a quality, and
 * wears the mold down. Each slot change goes through markUpdated, which saves the entity, syncs
 * the full slot list to clients through the update tag, and marks the station overlay dirty.
 */
package com.garterix.tech.casting;

import com.garterix.core.compat.McCompat;
import com.garterix.core.particle.BRParticles;
import com.garterix.core.skill.SkillType;
import com.garterix.core.skill.Skills;
import com.garterix.core.station.StationInfo;
import com.garterix.core.station.StationSync;
import com.garterix.physics.PhysicsComponents;
import com.garterix.tech.TechBlockEntities;
import com.garterix.tech.TechComponents;
import com.garterix.tech.TechConfig;
import com.garterix.tech.TechSounds;
import com.garterix.tech.TechTriggers;
import com.garterix.tech.metal.AlloyMath;
import com.garterix.tech.metal.Metal;
import com.garterix.tech.metal.MetalRegistry;
import com.garterix.tech.ore.OrePurity;
import com.garterix.tech.quality.Quality;
import com.garterix.tech.quality.QualityApplier;
import com.garterix.tech.smelting.CrucibleContents;
import com.garterix.tech.smelting.CrucibleItem;

import java.util.List;

import net.minecraft.core.BlockPos;
import net.minecraft.core.HolderLookup;
import net.minecraft.core.NonNullList;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.network.protocol.game.ClientboundBlockEntityDataPacket;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.ContainerHelper;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.item.crafting.SingleRecipeInput;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.storage.ValueInput;
import net.minecraft.world.level.storage.ValueOutput;

public class CastingTableBlockEntity extends BlockEntity implements StationInfo {
    /**
     * Fixed slot count. The block's MOLDS property takes its upper bound from this value.
     */
    public static final int SLOTS = 4;

    /**
     * Always exactly SLOTS entries, with empty stacks marking free slots. molds() hands out this
     * live list, so edits made through it bypass markUpdated.
     */
    private final NonNullList<ItemStack> molds = NonNullList.withSize(SLOTS, ItemStack.EMPTY);

    public CastingTableBlockEntity(BlockPos pos, BlockState state) {
        super(TechBlockEntities.CASTING_TABLE.get(), pos, state);
    }

    public NonNullList<ItemStack> molds() {
        return molds;
    }

    public int count() {
        int count = 0;
        for (ItemStack stack : molds) {
            if (!stack.isEmpty()) {
                count++;
            }
        }

        return count;
    }

    /**
     * Fills the lowest-index free slot, or returns false with no change when all slots are taken.
     * The stack is stored as given, so callers pass a copy.
     */
    public boolean placeMold(ItemStack mold) {
        for (int i = 0; i < SLOTS; i++) {
            if (molds.get(i).isEmpty()) {
                molds.set(i, mold);
                markUpdated();
                return true;
            }
        }

        return false;
    }

    /** Takes the last-slot mold that holds no metal, or {@link ItemStack#EMPTY} if there is none. */
    public ItemStack removeEmptyMold() {
        // Scans from the highest index down, so with unfilled molds in slots 0 and 2, the one in
        // slot 2 is returned first. Filled molds are never returned.
        for (int i = SLOTS - 1; i >= 0; i--) {
            ItemStack mold = molds.get(i);
            if (!mold.isEmpty() && MoldItem.content(mold) == null) {
                molds.set(i, ItemStack.EMPTY);
                markUpdated();
                return mold;
            }
        }

        return ItemStack.EMPTY;
    }

    /** Result of a table-wide serverside pour, for the player-facing message. */
    public enum PourResult {
        EMPTY,
        TOO_COLD,
        INVALID_ALLOY,
        NO_MOLD,
        POURED
    }

    public PourResult pour(ServerLevel level, Player player, ItemStack crucibleItem) {
        // A single game-time value is used both to read the crucible's current state and as the
        // pour tick stored in each mold, so cooling is measured from this tick.
        long now = level.getGameTime();
        CrucibleContents contents = CrucibleItem.contents(crucibleItem, now);
        // The checks run in this order, so an empty crucible reports EMPTY even when cold, and the
        // alloy is resolved only for molten contents.
        if (contents.isEmpty()) {
            return PourResult.EMPTY;
        }
        if (!contents.molten()) {
            return PourResult.TOO_COLD;
        }

        // The tin bounds come from config. An invalid alloy and a resolved id missing from the
        // registry both end in INVALID_ALLOY.
        AlloyMath.Result alloy = AlloyMath.resolve(contents.metals(), TechConfig.BRONZE_TIN_MIN_PCT.getDouble(), TechConfig.BRONZE_TIN_MAX_PCT.getDouble());
        Metal metal = MetalRegistry.get(alloy.metal());
        if (!alloy.valid() || metal == null) {
            return PourResult.INVALID_ALLOY;
        }

        int poured = 0;
        for (int i = 0; i < SLOTS; i++) {
            ItemStack mold = molds.get(i);
            // Free slots and already filled molds are skipped, so a repeated pour never overwrites
            // metal that is still cooling.
            if (!MoldItem.isEmptyMold(mold)) {
                continue;
            }

            CastingRecipe recipe = CastingRecipe.find(level, mold, metal.id());
            // Molds are filled in slot order while metal lasts, each needing its full recipe
            // amount. With 250 mB and two molds needing 144 each, the first is filled, leaving
            // 106, and the second is skipped, though a later mold needing less could still be
            // filled.
            if (recipe == null || contents.total() < recipe.mb()) {
                continue;
            }

            // Alloy quality, adjusted by the purity of the smelted contents.
            mold.set(TechComponents.MOLD_CONTENT.get(), new MoldContent(
                    metal.id(), recipe.mb(), OrePurity.adjust(alloy.quality(), contents.purity()), contents.temperature(), now
            ));
            // Draining inside the loop is what makes later molds see only the remaining amount.
            contents = contents.drain(recipe.mb());
            poured++;
        }

        // When no mold took metal, nothing has been drained, so the crucible is left unchanged.
        if (poured == 0) {
            return PourResult.NO_MOLD;
        }

        // An emptied crucible loses both components. Otherwise its mass scales with what remains,
        // so 500 mB gives 12 + 0.5 × 8 = 16.
        if (contents.isEmpty()) {
            crucibleItem.remove(TechComponents.CRUCIBLE_CONTENTS.get());
            crucibleItem.remove(PhysicsComponents.MASS_OVERRIDE.get());
        } else {
            crucibleItem.set(TechComponents.CRUCIBLE_CONTENTS.get(), contents);
            crucibleItem.set(PhysicsComponents.MASS_OVERRIDE.get(), 12.0F + contents.total() / 1000.0F * 8.0F);
        }

        level.playSound(null, worldPosition, TechSounds.POUR.get(), SoundSource.BLOCKS, 1.0F, 1.0F);
        level.sendParticles(BRParticles.SPARK.get(), worldPosition.getX() + 0.5D, worldPosition.getY() + 0.9D,
                worldPosition.getZ() + 0.5D, 6, 0.2D, 0.05D, 0.2D, 0.05D);

        if (player instanceof ServerPlayer serverPlayer) {
            // Five smithing XP per mold filled, so filling all four in one pour gives 20.
            Skills.addXp(serverPlayer, SkillType.SMITH, 5 * poured);
            TechTriggers.FIRST_MELT.get().trigger(serverPlayer);
            // Only bronze pours fire the alloy triggers, which choose by the alloy quality before
            // the purity adjustment.
            if (metal.id().equals(Metal.BRONZE.id())) {
                if (alloy.quality() == Quality.POOR) {
                    TechTriggers.BAD_ALLOY.get().trigger(serverPlayer);
                } else {
                    TechTriggers.BRONZE_AGE.get().trigger(serverPlayer);
                }
            }
        }

        markUpdated();
        return PourResult.POURED;
    }

    public enum TakeResult {
        NOTHING,
        STILL_HOT,
        TAKEN
    }

    /**
     * Demolds every cooled, filled mold in one call. It returns TAKEN if at least one casting was
     * taken, even if others are still hot, STILL_HOT when every filled mold is still hot, and
     * NOTHING when no mold holds metal.
     */
    public TakeResult takeFinished(ServerLevel level, Player player) {
        long now = level.getGameTime();
        boolean hot = false;
        boolean taken = false;

        for (int i = 0; i < SLOTS; i++) {
            ItemStack mold = molds.get(i);
            MoldContent content = MoldItem.content(mold);
            if (content == null) {
                continue;
            }

            // A casting counts as cool only below the configured threshold, so at exactly the
            // threshold it still counts as hot.
            if (MoldItem.temperature(content, now) >= TechConfig.CASTING_COOL_C.getInt()) {
                hot = true;
                continue;
            }

            // The recipe is looked up again from the mold and the stored metal before the content
            // is removed.
            CastingRecipe recipe = CastingRecipe.find(level, mold, content.metal());
            Metal metal = MetalRegistry.get(content.metal());
            // The content is cleared even when the recipe or metal can't be found. The mold is
            // freed and still wears, but the player gets nothing.
            mold.remove(TechComponents.MOLD_CONTENT.get());
            if (recipe != null && metal != null) {
                ItemStack result = recipe.assemble(new SingleRecipeInput(mold));
                // The quality calculation receives a flag for an undamaged mold, read before this
                // cast's wear is added.
                QualityApplier.apply(result, AlloyMath.castQuality(content.quality(), metal, content.temperature(), mold.getDamageValue() == 0));
                if (!player.getInventory().add(result)) {
                    McCompat.drop(player, result, false);
                }

                // The copper trigger fires only for results other than a plain copper ingot.
                if (player instanceof ServerPlayer serverPlayer && metal.id().equals(Metal.COPPER.id()) && !result.is(Items.COPPER_INGOT)) {
                    TechTriggers.COPPER_AGE.get().trigger(serverPlayer);
                }
            }

            // Every cast wears the mold; when worn out it breaks and leaves the slot empty.
            int damage = mold.getDamageValue() + 1;
            // With a max damage of 10, the first nine casts raise damage to 1 through 9, and the
            // tenth reaches 10 and breaks the mold.
            if (damage >= mold.getMaxDamage()) {
                molds.set(i, ItemStack.EMPTY);
                level.playSound(null, worldPosition, TechSounds.MOLD_BREAK.get(), SoundSource.BLOCKS, 0.9F, 1.0F);
            } else {
                mold.setDamageValue(damage);
            }

            taken = true;
        }

        // A single update covers all slots changed in this call.
        if (taken) {
            markUpdated();
            return TakeResult.TAKEN;
        }

        return hot ? TakeResult.STILL_HOT : TakeResult.NOTHING;
    }

    /**
     * setChanged also marks the station overlay dirty. sendBlockUpdated then makes the server send
     * getUpdatePacket to watching clients so their copies of the slots follow. This step is
     * skipped while the entity has no level.
     */
    private void markUpdated() {
        setChanged();
        if (level != null) {
            level.sendBlockUpdated(worldPosition, getBlockState(), getBlockState(), Block.UPDATE_ALL);
        }
    }

    @Override
    public void preRemoveSideEffects(BlockPos pos, BlockState state) {
        super.preRemoveSideEffects(pos, state);
        if (level != null) {
            // Every mold, filled or not, drops as an item when the table is removed, keeping any
            // poured metal on it.
            for (ItemStack stack : molds) {
                if (!stack.isEmpty()) {
                    Block.popResource(level, pos, stack);
                }
            }
        }
    }

    @Override
    protected void saveAdditional(ValueOutput output) {
        super.saveAdditional(output);
        // The true flag writes the item list even when all slots are empty, so a cleared table
        // replaces old saved and client-side contents.
        ContainerHelper.saveAllItems(output, molds, true);
    }

    @Override
    protected void loadAdditional(ValueInput input) {
        super.loadAdditional(input);
        // Clearing first makes slots absent from the saved list load as empty rather than keeping
        // stale stacks.
        molds.clear();
        ContainerHelper.loadAllItems(input, molds);
    }

    @Override
    public ClientboundBlockEntityDataPacket getUpdatePacket() {
        return ClientboundBlockEntityDataPacket.create(this);
    }

    @Override
    public CompoundTag getUpdateTag(HolderLookup.Provider registries) {
        // Sends the full saved slot list, so clients see each mold's content and damage.
        return saveWithoutMetadata(registries);
    }

    @Override
    public void appendInfo(List<Component> lines) {
        // Shows filled slots out of SLOTS, for example 3 of 4.
        lines.add(Component.translatable("overlay.brutally_realistic.molds", count(), SLOTS));
    }

    @Override
    public void setChanged() {
        super.setChanged();
        StationSync.markDirty(this);
    }
}
