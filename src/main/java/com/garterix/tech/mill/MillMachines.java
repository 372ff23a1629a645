/*
 * Groups the block and block-entity classes of the two mill-driven machines. The shared
 * MachineBlock gives each a POWERED state and accepts power from every side. It also attaches a
 * server-only ticker that hands each tick to MillMachineBlockEntity.serverTick, and handles use: a
 * held item goes into the input slot, while an empty hand takes the whole output or, if there is
 * none, shows a status line. Each subclass pair picks only its block entity and the function
 * mapping one input item to its product. An item that function maps to empty is refused.
 */
package com.garterix.tech.mill;

import com.garterix.core.compat.McCompat;
import com.garterix.food.FoodItems;
import com.garterix.tech.TechBlockEntities;
import com.garterix.tech.TechTriggers;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.Identifier;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.tags.ItemTags;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.EntityBlock;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.entity.BlockEntityTicker;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.StateDefinition;
import net.minecraft.world.level.block.state.properties.BlockStateProperties;
import net.minecraft.world.level.block.state.properties.BooleanProperty;
import net.minecraft.world.phys.BlockHitResult;

import org.jetbrains.annotations.Nullable;

/**
 * The machines a mill drives: the millstone (grain, bone, cane) and the sawmill (logs into
 * planks). Both take power from any side.
 */
public final class MillMachines {

    /**
     * Never constructed; it only holds the nested classes.
     */
    private MillMachines() {}

    /** A mill-driven machine block: items go in with a use, the product comes out with an empty hand. */
    public abstract static class MachineBlock extends Block implements EntityBlock, KineticBlock {
        /** Set while enough power reaches the machine; its renderer turns the moving part. */
        public static final BooleanProperty POWERED = BlockStateProperties.POWERED;

        protected MachineBlock(BlockBehaviour.Properties properties) {
            super(properties);
            // Starts unpowered; serverTick sets the flag once it has read the network.
            registerDefaultState(defaultBlockState().setValue(POWERED, false));
        }

        @Override
        protected void createBlockStateDefinition(StateDefinition.Builder<Block, BlockState> builder) {
            // POWERED must be registered here for the constructor's setValue and for serverTick's
            // hasProperty check to succeed.
            builder.add(POWERED);
        }

        @Override
        public boolean connects(BlockState state, Direction side) {
            // Every face connects, unlike AxleBlock, which connects only at its ends.
            return true;
        }

        @Override
        @Nullable
        public <T extends BlockEntity> BlockEntityTicker<T> getTicker(Level level, BlockState state,
                                                                      BlockEntityType<T> type) {
            // With no ticker on the client, work and the power reading run only on the server.
            if (level.isClientSide()) {
                return null;
            }
            return (lvl, pos, st, entity) -> {
                // The ticker is typed for any T, so this check skips a block entity of another
                // type at this position.
                if (entity instanceof MillMachineBlockEntity machine) {
                    MillMachineBlockEntity.serverTick(lvl, pos, st, machine);
                }
            };
        }

        @Override
        protected InteractionResult useItemOn(ItemStack stack, BlockState state, Level level, BlockPos pos,
                                              Player player, InteractionHand hand, BlockHitResult hit) {
            // TRY_WITH_EMPTY_HAND hands the click on to useWithoutItem, which takes the output.
            if (stack.isEmpty()) {
                return InteractionResult.TRY_WITH_EMPTY_HAND;
            }
            if (!(level.getBlockEntity(pos) instanceof MillMachineBlockEntity machine)) {
                return InteractionResult.PASS;
            }
            // The client only reports success; the server alone changes the machine's slots.
            if (level.isClientSide()) {
                return InteractionResult.SUCCESS;
            }
            // In creative the held stack stays whole; a copy is fed in instead.
            ItemStack fed = player.hasInfiniteMaterials() ? stack.copy() : stack;
            // insert refuses an empty stack, an item with no product, a different item already in
            // the input, or a full input. PASS then leaves the click to other handling.
            if (!machine.insert(fed)) {
                return InteractionResult.PASS;
            }
            level.playSound(null, pos, SoundEvents.ITEM_FRAME_ADD_ITEM, SoundSource.BLOCKS, 0.8F, 0.8F);
            return InteractionResult.SUCCESS_SERVER;
        }

        @Override
        protected InteractionResult useWithoutItem(BlockState state, Level level, BlockPos pos, Player player,
                                                   BlockHitResult hit) {
            // On the client, or with no machine here, the click just reports success.
            if (!(player instanceof ServerPlayer serverPlayer)
                    || !(level.getBlockEntity(pos) instanceof MillMachineBlockEntity machine)) {
                return InteractionResult.SUCCESS;
            }
            // removeItemNoUpdate does not call setChanged, so the explicit call below is needed
            // for the emptied slot to be saved.
            ItemStack output = machine.removeItemNoUpdate(MillMachineBlockEntity.OUTPUT_SLOT);
            // An empty output falls through to the status overlay. There power shows as a rounded
            // percentage (a power of 0.625 gives 63), followed by the input and output counts.
            if (!output.isEmpty()) {
                machine.setChanged();
                McCompat.giveBack(serverPlayer, output);
                // The trigger fires only when some output was actually handed over.
                TechTriggers.MILLER.get().trigger(serverPlayer);
                return InteractionResult.SUCCESS_SERVER;
            }
            // Nothing to take: show what the machine is doing.
            serverPlayer.sendOverlayMessage(Component.translatable("overlay.brutally_realistic.mill_machine",
                    getName(), Math.round(machine.power() * 100),
                    machine.getItem(MillMachineBlockEntity.INPUT_SLOT).getCount(),
                    machine.getItem(MillMachineBlockEntity.OUTPUT_SLOT).getCount()));
            return InteractionResult.SUCCESS_SERVER;
        }
    }

    /** The millstone: its runner turns about the vertical. */
    public static class MillstoneBlock extends MachineBlock {
        public MillstoneBlock(BlockBehaviour.Properties properties) {
            super(properties);
        }

        @Override
        public BlockEntity newBlockEntity(BlockPos pos, BlockState state) {
            // The block entity chosen here decides, through its result function, what this machine
            // accepts.
            return new MillstoneBlockEntity(pos, state);
        }
    }

    /** The sawmill: its blade turns about the x axis. */
    public static class SawmillBlock extends MachineBlock {
        public SawmillBlock(BlockBehaviour.Properties properties) {
            super(properties);
        }

        @Override
        public BlockEntity newBlockEntity(BlockPos pos, BlockState state) {
            return new SawmillBlockEntity(pos, state);
        }
    }

    public static class MillstoneBlockEntity extends MillMachineBlockEntity {
        public MillstoneBlockEntity(BlockPos pos, BlockState state) {
            super(TechBlockEntities.MILLSTONE.get(), pos, state);
        }

        /**
         * What the millstone grinds one item into. It grinds finer than the mortar: one wheat
         * gives a flour, a bone four bone meal, a cane three sugar.
         */
        public static ItemStack millstoneResult(ItemStack input) {
            // Exact items are checked in turn. Anything else gives empty, which insert and
            // canPlaceItem treat as a refusal.
            if (input.is(Items.WHEAT)) {
                return new ItemStack(FoodItems.FLOUR.get());
            }
            if (input.is(Items.BONE)) {
                return new ItemStack(Items.BONE_MEAL, 4);
            }
            if (input.is(Items.SUGAR_CANE)) {
                return new ItemStack(Items.SUGAR, 3);
            }
            return ItemStack.EMPTY;
        }

        @Override
        protected ItemStack result(ItemStack input) {
            return millstoneResult(input);
        }
    }

    public static class SawmillBlockEntity extends MillMachineBlockEntity {
        /** Planks the saw gets from one log, against four by hand. */
        public static final int PLANKS_PER_LOG = 6;

        public SawmillBlockEntity(BlockPos pos, BlockState state) {
            super(TechBlockEntities.SAWMILL.get(), pos, state);
        }

        /**
         * What the saw cuts one log into: the planks of the same wood, found by name
         * ({@code oak_log}, {@code stripped_oak_wood}, {@code crimson_stem} → {@code oak_planks},
         * {@code crimson_planks}).
         */
        public static ItemStack sawmillResult(ItemStack input) {
            // Only items in the logs tag get a name lookup; anything else is refused at once.
            if (!input.is(ItemTags.LOGS)) {
                return ItemStack.EMPTY;
            }
            Identifier id = BuiltInRegistries.ITEM.getKey(input.getItem());
            // Drops a leading stripped_ and one trailing log, wood, stem or hyphae suffix:
            // stripped_birch_wood gives birch, and warped_hyphae gives warped. A name with none of
            // these suffixes is kept whole.
            String wood = id.getPath().replaceFirst("^stripped_", "").replaceFirst("_(log|wood|stem|hyphae)$", "");
            // The planks are looked up in the log's own namespace, and a missing id falls back to
            // AIR.
            Item planks = BuiltInRegistries.ITEM.getOptional(
                    Identifier.fromNamespaceAndPath(id.getNamespace(), wood + "_planks")).orElse(Items.AIR);
            // A log with no matching planks item yields empty, so the sawmill refuses it rather
            // than producing air; otherwise it yields PLANKS_PER_LOG planks.
            return planks == Items.AIR ? ItemStack.EMPTY : new ItemStack(planks, PLANKS_PER_LOG);
        }

        @Override
        protected ItemStack result(ItemStack input) {
            return sawmillResult(input);
        }
    }
}
