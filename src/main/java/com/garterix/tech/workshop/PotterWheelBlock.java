/*
 * A potter's wheel block whose state keeps a facing and a FORM index. Using it bare-handed, or
 * with anything that is not clay, moves FORM to the next Form and reports that form's name and
 * clay cost. Using it with clay balls looks up the Form for the current FORM and checks that the
 * stack holds enough clay. It then consumes that clay and gives the player the form's item, tagged
 * as thrown. FORM indexes Form.values(), so the property's 0–3 range must match the number of Form
 * constants.
 */
package com.garterix.tech.workshop;

import com.garterix.core.compat.McCompat;
import com.garterix.food.FoodItems;
import com.garterix.tech.TechComponents;
import com.garterix.tech.TechItems;

import java.util.function.Supplier;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.item.context.BlockPlaceContext;
import net.minecraft.world.level.BlockGetter;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.HorizontalDirectionalBlock;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.StateDefinition;
import net.minecraft.world.level.block.state.properties.IntegerProperty;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.shapes.CollisionContext;
import net.minecraft.world.phys.shapes.VoxelShape;

import org.jetbrains.annotations.Nullable;

/** The potter's wheel: no GUI — bare-hand use steps the form, right-click with clay to throw the piece. */
public class PotterWheelBlock extends HorizontalDirectionalBlock {
    /** Which piece this wheel throws (0–3, wraps). */
    public static final IntegerProperty FORM = IntegerProperty.create("form", 0, 3);

    /**
     * A 14×14 base, 12 pixels tall. It is the same for every facing because it is centred.
     */
    private static final VoxelShape SHAPE = Block.box(1, 0, 1, 15, 12, 15);

    /** A thrown form — the item it yields and how much clay each throw costs. */
    public enum Form {
        /**
         * Declaration order is the FORM value: POT is 0 and CEMENTATION_BOX is 3. Reordering these
         * changes what existing wheels make.
         */
        POT("pot", TechItems.UNFIRED_CLAY_POT, 4),
        JUG("jug", TechItems.UNFIRED_CLAY_JUG, 3),
        CROCK("crock", FoodItems.UNFIRED_CROCK, 6),
        CEMENTATION_BOX("cementation_box", TechItems.UNFIRED_CEMENTATION_BOX, 5);

        private final String key;
        /**
         * A supplier, so the item is looked up only when throwPiece runs, not when the enum is
         * loaded.
         */
        private final Supplier<? extends Item> result;
        private final int clay;

        Form(String key, Supplier<? extends Item> result, int clay) {
            this.key = key;
            this.result = result;
            this.clay = clay;
        }

        /** Clay balls spent to throw one of these. */
        public int clay() {
            return clay;
        }

        public Component label() {
            // The key suffix picks the translated display name, for example
            // form.brutally_realistic.potter_wheel.jug.
            return Component.translatable("form.brutally_realistic.potter_wheel." + key);
        }

        /** The freshly thrown piece, marked with the thrown component. */
        public ItemStack throwPiece() {
            ItemStack piece = new ItemStack(result.get());
            // Sets the THROWN component so a thrown piece can be told apart from other stacks of
            // the same item.
            piece.set(TechComponents.THROWN.get(), true);
            return piece;
        }
    }

    public PotterWheelBlock(BlockBehaviour.Properties properties) {
        super(properties);
        // New wheels start on FORM 0, which is POT.
        this.registerDefaultState(this.stateDefinition.any()
                .setValue(FACING, Direction.NORTH).setValue(FORM, 0));
    }

    @Override
    protected void createBlockStateDefinition(StateDefinition.Builder<Block, BlockState> builder) {
        builder.add(FACING, FORM);
    }

    @Nullable
    @Override
    public BlockState getStateForPlacement(BlockPlaceContext context) {
        // Takes the opposite of the placer's horizontal direction, so the wheel faces the player
        // who placed it.
        return this.defaultBlockState().setValue(FACING, context.getHorizontalDirection().getOpposite());
    }

    @Override
    protected VoxelShape getShape(BlockState state, BlockGetter level, BlockPos pos, CollisionContext context) {
        return SHAPE;
    }

    /** The form this wheel is set to throw. */
    public static Form form(BlockState state) {
        // Looks up the Form by array index. This depends on FORM never going past the last
        // constant.
        return Form.values()[state.getValue(FORM)];
    }

    /** Bare-hand use steps to the next form and reports it; {@link #useItemOn} throws. */
    @Override
    protected InteractionResult useWithoutItem(BlockState state, Level level, BlockPos pos, Player player, BlockHitResult hitResult) {
        if (player instanceof ServerPlayer serverPlayer) {
            // Steps forward and wraps around, for example FORM 3 (CEMENTATION_BOX) becomes (3+1)%4
            // = 0 (POT).
            BlockState next = state.setValue(FORM, (state.getValue(FORM) + 1) % Form.values().length);
            level.setBlock(pos, next, Block.UPDATE_ALL);
            // Reports the new form rather than the old one.
            Form form = form(next);
            serverPlayer.sendOverlayMessage(Component.translatable(
                    "message.brutally_realistic.potter_wheel.form", form.label(), form.clay()));
        }
        // Returns SUCCESS on both sides, so the client reports success without changing the state
        // itself.
        return InteractionResult.SUCCESS;
    }

    /** Right-click the wheel with clay balls to throw a piece (no GUI). */
    @Override
    protected InteractionResult useItemOn(ItemStack stack, BlockState state, Level level, BlockPos pos, Player player, InteractionHand hand, BlockHitResult hit) {
        // TRY_WITH_EMPTY_HAND sends any non-clay item on to useWithoutItem, which then steps the
        // form.
        if (!stack.is(Items.CLAY_BALL)) return InteractionResult.TRY_WITH_EMPTY_HAND;
        if (!(player instanceof ServerPlayer serverPlayer)) return InteractionResult.SUCCESS;

        Form form = form(state);
        // For example, a CROCK needs 6, so a stack of 5 is refused with a message and nothing is
        // consumed.
        if (stack.getCount() < form.clay()) {
            serverPlayer.sendOverlayMessage(Component.translatable(
                    "message.brutally_realistic.potter_wheel.need_clay", form.clay(), form.label()));
            return InteractionResult.FAIL;
        }

        // The whole cost is taken at once, before the piece is created.
        stack.consume(form.clay(), player);
        ItemStack piece = form.throwPiece();
        // If the inventory cannot take the piece, it goes to McCompat.drop.
        if (!player.getInventory().add(piece)) McCompat.drop(player, piece, false);
        level.playSound(null, pos, SoundEvents.MUD_PLACE, SoundSource.BLOCKS, 0.8f, 0.9f);
        serverPlayer.sendOverlayMessage(Component.translatable(
                "message.brutally_realistic.potter_wheel.thrown", form.label()));
        return InteractionResult.SUCCESS_SERVER;
    }
}
