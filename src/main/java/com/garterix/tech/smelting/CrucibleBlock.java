/*
 * Defines the placed crucible: a block whose LEVEL state (0..10) mirrors how much liquid metal its
 * CrucibleBlockEntity holds, with a server-only ticker that hands each tick to
 * CrucibleBlockEntity.serverTick. Right-clicking with ore feeds one chunk into the block entity's
 * hopper. Crouching with tongs, or crouching empty-handed at or below 80 °C, picks the crucible
 * up. Any other right-click reports its status. Picking up drops unmelted solids, packs the liquid
 * contents and a mass into components on a clay crucible item, and removes the block. setPlacedBy
 * reverses this by reading the contents component back into the new block entity.
 */
package com.garterix.tech.smelting;

import com.garterix.core.compat.McCompat;
import com.garterix.core.data.BRTags;
import com.garterix.physics.PhysicsComponents;
import com.garterix.tech.TechBlockEntities;
import com.garterix.tech.TechComponents;
import com.garterix.tech.TechConfig;
import com.garterix.tech.TechItems;
import com.garterix.tech.metal.Metal;
import com.garterix.tech.metal.MetalRegistry;

import net.minecraft.core.BlockPos;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.BlockGetter;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.EntityBlock;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.entity.BlockEntityTicker;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.StateDefinition;
import net.minecraft.world.level.block.state.properties.IntegerProperty;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.shapes.CollisionContext;
import net.minecraft.world.phys.shapes.VoxelShape;

import org.jetbrains.annotations.Nullable;

/**
 * Two-role vessel. As a block it sits on the forge hearth and grows a visible
 * "liquid level" (LEVEL 0..10) as molten metal accumulates. Its state lives in
 * {@link CrucibleBlockEntity}.
 */
public class CrucibleBlock extends Block implements EntityBlock {

    /**
     * LEVEL's upper bound and the cap that CrucibleBlockEntity.level() clamps to; at 100 mb per
     * level, 1000 mb reaches it.
     */
    public static final int MAX_LEVEL = 10;
    public static final IntegerProperty LEVEL = IntegerProperty.create("level", 0, MAX_LEVEL);

    /** Above this temperature the crucible can't be picked up by hand. */
    public static final float COLD_HANDLING_C = 80f;

    // Empty mass ~12 kg; each 1000 mb adds ~8 kg (see pickUp()).
    public static final float EMPTY_MASS_KG = 12f;

    /** Outer 12x10x12 at (2,0,2)-(14,10,14). */
    private static final VoxelShape SHAPE = box(2, 0, 2, 14, 10, 14);

    public CrucibleBlock(BlockBehaviour.Properties properties) {
        super(properties);
        // Every new block starts at level 0; setPlacedBy raises it at once when the item carried
        // contents.
        registerDefaultState(stateDefinition.any().setValue(LEVEL, 0));
    }

    @Override
    protected void createBlockStateDefinition(StateDefinition.Builder<Block, BlockState> builder) {
        builder.add(LEVEL);
    }

    @Override
    protected VoxelShape getShape(BlockState state, BlockGetter level, BlockPos pos, CollisionContext context) {
        return SHAPE;
    }

    @Nullable
    @Override
    public BlockEntity newBlockEntity(BlockPos pos, BlockState state) {
        return new CrucibleBlockEntity(pos, state);
    }

    @Nullable
    @Override
    @SuppressWarnings("unchecked")
    public <T extends BlockEntity> BlockEntityTicker<T> getTicker(Level level, BlockState state, BlockEntityType<T> type) {
        // The unchecked cast below holds only because the ticker is handed out solely for the
        // crucible's own block entity type, and never on the client.
        if (level.isClientSide() || type != TechBlockEntities.CRUCIBLE.get()) return null;
        return (l, p, s, be) -> CrucibleBlockEntity.serverTick(l, p, s, (CrucibleBlockEntity) be);
    }

    /** Carry the picked-up item's contents (and with them, its temperature) back into the block. */
    @Override
    public void setPlacedBy(Level level, BlockPos pos, BlockState state, @Nullable LivingEntity placer, ItemStack stack) {
        super.setPlacedBy(level, pos, state, placer, stack);
        // pickUp sets this component only for a non-empty bowl, so a missing component means an
        // empty crucible and the default level 0 is already right.
        CrucibleContents carried = stack.get(TechComponents.CRUCIBLE_CONTENTS.get());
        if (carried == null) return;
        if (level.getBlockEntity(pos) instanceof CrucibleBlockEntity crucible) {
            // The contents go through CrucibleItem.contents with the current game time rather than
            // being copied from the component as-is.
            crucible.setContents(CrucibleItem.contents(stack, level.getGameTime()));
            // Setting LEVEL here makes the rendered fill correct immediately instead of on the
            // next server tick.
            level.setBlock(pos, state.setValue(LEVEL, crucible.level()), Block.UPDATE_ALL);
        }
    }

    // --- interactions --------------------------------------------------------------

    @Override
    protected InteractionResult useItemOn(ItemStack stack, BlockState state, Level level, BlockPos pos,
                                          Player player, InteractionHand hand, BlockHitResult hit) {
        // With the feature switched off, PASS leaves the click to default handling.
        if (!TechConfig.ENABLED.isTrue()) return InteractionResult.PASS;
        // Tongs + crouch = grab the vessel.
        if (stack.is(BRTags.Items.TONGS) && player.isSecondaryUseActive()) {
            // This path has no temperature check, unlike the empty-hand pickup, so tongs can move
            // a crucible at any temperature.
            return pickUp(state, level, pos, player) ? InteractionResult.SUCCESS_SERVER : InteractionResult.FAIL;
        }
        // Loading the hopper with raw ore chunks.
        if (MetalRegistry.contentOf(stack) != null) {
            // The client answers SUCCESS so the hand swings; the actual insertion only happens on
            // the server.
            if (!(level instanceof ServerLevel server)) return InteractionResult.SUCCESS;
            if (!(level.getBlockEntity(pos) instanceof CrucibleBlockEntity crucible)) return InteractionResult.SUCCESS;
            // Only a one-item copy is offered, and the held stack is consumed only after the
            // hopper accepts it, so a full crucible leaves the player's stack untouched.
            if (!crucible.insert(stack.copyWithCount(1))) {
                if (player instanceof ServerPlayer sp) sp.sendOverlayMessage(Component.translatable("message.brutally_realistic.crucible.full"));
                return InteractionResult.FAIL;
            }
            stack.consume(1, player);
            server.playSound(null, pos, SoundEvents.ITEM_FRAME_ADD_ITEM, SoundSource.BLOCKS, 0.8f, 0.7f);
            return InteractionResult.SUCCESS_SERVER;
        }
        // Any other held item falls through to useWithoutItem, which shows the status or picks up.
        return InteractionResult.TRY_WITH_EMPTY_HAND;
    }

    @Override
    protected InteractionResult useWithoutItem(BlockState state, Level level, BlockPos pos, Player player, BlockHitResult hit) {
        if (!(level instanceof ServerLevel)) return InteractionResult.SUCCESS;
        if (!(level.getBlockEntity(pos) instanceof CrucibleBlockEntity crucible)) return InteractionResult.SUCCESS;

        if (player.isSecondaryUseActive()) {
            // Too hot to pick up by hand.
            if (crucible.contents().temperature() > COLD_HANDLING_C) {
                if (player instanceof ServerPlayer sp) sp.sendOverlayMessage(Component.translatable("message.brutally_realistic.crucible.too_hot"));
                return InteractionResult.FAIL;
            }
            return pickUp(state, level, pos, player) ? InteractionResult.SUCCESS_SERVER : InteractionResult.FAIL;
        }

        if (player instanceof ServerPlayer sp) sp.sendOverlayMessage(status(crucible.contents(), crucible.pendingMb()));
        return InteractionResult.SUCCESS_SERVER;
    }

    /**
     * Builds one of three messages: "melting" when the bowl is empty but ore is pending, "empty"
     * when nothing is pending either, or a composition line. For example, 300 mb copper and 100 mb
     * tin give total 400 and "Copper 75 % / Tin 25 %". Each share is rounded on its own, so three
     * equal metals show 33 % each, summing to 99. Metals appear in the map's iteration order.
     */
    public static Component status(CrucibleContents contents, int pendingMb) {
        if (contents.isEmpty()) {
            if (pendingMb > 0) {
                return Component.translatable("message.brutally_realistic.crucible.melting",
                        pendingMb, Math.round(contents.temperature()));
            }
            return Component.translatable("message.brutally_realistic.crucible.empty", Math.round(contents.temperature()));
        }
        int total = contents.total();
        StringBuilder composition = new StringBuilder();
        for (var entry : contents.metals().entrySet()) {
            Metal m = MetalRegistry.get(entry.getKey());
            // A metal id with no registry entry is shown by the path of its identifier instead of
            // a translated name.
            String name = m != null ? Component.translatable(m.translationKey()).getString() : entry.getKey().getPath();
            if (composition.length() > 0) composition.append(" / ");
            composition.append(name).append(' ').append(Math.round(100f * entry.getValue() / total)).append(" %");
        }
        return Component.translatable("message.brutally_realistic.crucible.status",
                composition.toString(), total, Math.round(contents.temperature()),
                Component.translatable(contents.molten()
                        ? "message.brutally_realistic.crucible.molten"
                        : "message.brutally_realistic.crucible.solid"));
    }

    /** Picks the crucible up, carrying contents, mass and temperature on the item. */
    private boolean pickUp(BlockState state, Level level, BlockPos pos, Player player) {
        if (!(level instanceof ServerLevel server)) return false;
        if (!(level.getBlockEntity(pos) instanceof CrucibleBlockEntity crucible)) return false;
        // Unmelted ore is popped into the world first, so only liquid metal travels with the item.
        crucible.dropSolids();

        ItemStack item = new ItemStack(TechItems.CLAY_CRUCIBLE.get());
        CrucibleContents contents = crucible.contents();
        if (!contents.isEmpty()) {
            // The contents are restamped with the current game time as their last tick before
            // being stored on the item.
            item.set(TechComponents.CRUCIBLE_CONTENTS.get(), contents.withTemperature(contents.temperature(), level.getGameTime()));
            // Mass is 12 kg plus 8 kg per 1000 mb. For example, 500 mb gives 12 + 0.5 × 8 = 16 kg.
            // An empty crucible gets no mass override.
            item.set(PhysicsComponents.MASS_OVERRIDE.get(), EMPTY_MASS_KG + contents.total() / 1000f * 8f);
        }
        // Removal comes after the contents have been copied onto the item. The
        // preRemoveSideEffects hook then finds the solids already cleared.
        server.removeBlock(pos, false);
        // If the inventory cannot take the item, it is dropped at the player instead.
        if (!player.getInventory().add(item)) {
            McCompat.drop(player, item, false);
        }
        server.playSound(null, pos, SoundEvents.DECORATED_POT_PLACE, SoundSource.BLOCKS, 0.8f, 0.8f);
        return true;
    }
}
