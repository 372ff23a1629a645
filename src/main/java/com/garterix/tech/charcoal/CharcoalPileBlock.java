/*
 * Runs a charcoal pile through its stages, stored as block state. Right-clicking a LOGS pile with
 * dirt adds cover layers until the fourth layer makes it COVERED. Lighting a COVERED pile through
 * the Ignitable hooks sets it BURNING, together with any complete 3x3 or 5x5 square of covered
 * piles centred on it. An empty-hand click reports progress, or harvests the pile once it is DONE.
 * The burn countdown lives in CharcoalPileBlockEntity: this block creates it, ticks it on the
 * server only, and passes it the burn length and size factor in ignite, and that entity moves the
 * stage to DONE.
 */
package com.garterix.tech.charcoal;

import com.garterix.core.particle.BRParticles;
import com.garterix.fire.FireItems;
import com.garterix.fire.ignite.Ignitable;
import com.garterix.fire.ignite.Ignition;
import com.garterix.tech.TechBlockEntities;
import com.garterix.tech.TechConfig;
import com.garterix.tech.TechSounds;
import com.garterix.tech.TechTriggers;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.core.BlockPos;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.tags.ItemTags;
import net.minecraft.util.RandomSource;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.player.Player;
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
import net.minecraft.world.level.block.state.properties.EnumProperty;
import net.minecraft.world.level.block.state.properties.IntegerProperty;
import net.minecraft.world.phys.BlockHitResult;

import org.jetbrains.annotations.Nullable;

/**
 * A charcoal pile: bare logs are covered with dirt a layer a right-click, a
 * covered pile can be lit, a burning one smokes until done, and only a done
 * pile yields its charcoal.
 */
public class CharcoalPileBlock extends Block implements EntityBlock, Ignitable {
    public static final EnumProperty<CharcoalStage> STAGE = EnumProperty.create("stage", CharcoalStage.class);
    /**
     * Counts dirt layers laid on a LOGS pile, from 0 to 4; the block stays at 4 once covered.
     */
    public static final IntegerProperty COVER = IntegerProperty.create("cover", 0, 4);

    /**
     * Basis for the harvest amount, which is scaled by the configured charcoal yield.
     */
    public static final int LOGS_PER_PILE = 8;

    public CharcoalPileBlock(BlockBehaviour.Properties properties) {
        super(properties);
        registerDefaultState(stateDefinition.any()
                .setValue(STAGE, CharcoalStage.LOGS)
                .setValue(COVER, 0));
    }

    @Override
    protected void createBlockStateDefinition(StateDefinition.Builder<Block, BlockState> builder) {
        builder.add(STAGE, COVER);
    }

    @Override
    public @Nullable BlockEntity newBlockEntity(BlockPos pos, BlockState state) {
        return new CharcoalPileBlockEntity(pos, state);
    }

    @Override
    public <T extends BlockEntity> @Nullable BlockEntityTicker<T> getTicker(Level level, BlockState state,
                                                                            BlockEntityType<T> type) {
        // Ticking happens only on the server and only for the charcoal pile entity type, so the
        // cast in the returned lambda cannot fail.
        if (level.isClientSide() || type != TechBlockEntities.CHARCOAL_PILE.get()) return null;
        return (lvl, pos, st, be) -> CharcoalPileBlockEntity.serverTick(lvl, pos, st, (CharcoalPileBlockEntity) be);
    }

    @Override
    protected InteractionResult useItemOn(ItemStack stack, BlockState state, Level level, BlockPos pos,
                                          Player player, InteractionHand hand, BlockHitResult hit) {
        CharcoalStage stage = state.getValue(STAGE);
        // Only a LOGS pile takes dirt; any other stage or item falls through to the PASS and
        // empty-hand handling below.
        if (stage == CharcoalStage.LOGS && stack.is(ItemTags.DIRT)) {
            if (level instanceof ServerLevel server) {
                // Each click adds one layer. For example, COVER 3 plus 1 gives 4, which clamps
                // COVER to 4 and moves the stage to COVERED in the same update.
                int cover = state.getValue(COVER) + 1;
                stack.consume(1, player);
                BlockState next = cover >= 4
                        ? state.setValue(COVER, 4).setValue(STAGE, CharcoalStage.COVERED)
                        : state.setValue(COVER, cover);
                server.setBlock(pos, next, Block.UPDATE_ALL);
                server.playSound(null, pos, SoundEvents.GRAVEL_PLACE, SoundSource.BLOCKS, 0.8F, 0.9F);
                return InteractionResult.SUCCESS_SERVER;
            }
            // The client reports success without changing anything, because the server makes the
            // real state change.
            return InteractionResult.SUCCESS;
        }
        // An empty hand returns TRY_WITH_EMPTY_HAND so that useWithoutItem runs next; an item that
        // is not dirt just passes.
        return stack.isEmpty() ? InteractionResult.TRY_WITH_EMPTY_HAND : InteractionResult.PASS;
    }

    @Override
    protected InteractionResult useWithoutItem(BlockState state, Level level, BlockPos pos,
                                               Player player, BlockHitResult hit) {
        if (!(level instanceof ServerLevel server)) return InteractionResult.SUCCESS;
        CharcoalStage stage = state.getValue(STAGE);
        if (stage == CharcoalStage.DONE) {
            harvest(server, pos, player);
            return InteractionResult.SUCCESS_SERVER;
        }
        if (player instanceof ServerPlayer sp) {
            Component msg = switch (stage) {
                // Shows how many layers are still needed. For example, COVER 1 shows 3.
                case LOGS -> Component.translatable("message.brutally_realistic.charcoal.cover",
                        4 - state.getValue(COVER));
                case COVERED -> Component.translatable("message.brutally_realistic.charcoal.light");
                case BURNING -> {
                    BlockEntity be = level.getBlockEntity(pos);
                    // Reports whole minutes left, at 1200 ticks per minute with integer division
                    // and at least 1, so 3000 ticks shows 2. It shows 0 if the block entity is
                    // absent.
                    int minutes = be instanceof CharcoalPileBlockEntity pile
                            ? Math.max(1, pile.burnTicks() / 1200) : 0;
                    yield Component.translatable("message.brutally_realistic.charcoal.burning", minutes);
                }
                // A DONE pile was already harvested above; this case is here only because the
                // switch expression over the enum must be exhaustive.
                case DONE -> Component.empty();
            };
            sp.sendOverlayMessage(msg);
        }
        return InteractionResult.SUCCESS_SERVER;
    }

    /** Removes the pile, dropping charcoal scaled by the configured yield
     * plus an ash pile. */
    private void harvest(ServerLevel server, BlockPos pos, Player player) {
        // Rounds the scaled log count and gives at least one charcoal. For example, a yield of
        // 0.75 gives round(8 × 0.75) = 6, and a yield of 0.05 gives max(1, 0) = 1.
        int charcoal = Math.max(1, Math.round(LOGS_PER_PILE * (float) TechConfig.CHARCOAL_YIELD.getDouble()));
        net.minecraft.world.level.block.Block.popResource(server, pos, new ItemStack(Items.CHARCOAL, charcoal));
        net.minecraft.world.level.block.Block.popResource(server, pos,
                new ItemStack(FireItems.ASH_PILE.get(), 1));
        server.removeBlock(pos, false);
        server.playSound(null, pos, SoundEvents.GRAVEL_BREAK, SoundSource.BLOCKS, 1.0F, 0.8F);
        if (player instanceof ServerPlayer sp) {
            TechTriggers.CHARCOAL_BURNER.get().trigger(sp);
        }
    }

    // Ignitable --------------------------------------------------------------

    @Override
    public boolean canIgnite(BlockState state, ServerLevel level, BlockPos pos) {
        // Only a fully covered pile can be lit, and not while Ignition reports the spot as wet.
        return state.getValue(STAGE) == CharcoalStage.COVERED && !Ignition.isWet(level, pos);
    }

    @Override
    public void ignite(BlockState state, ServerLevel level, BlockPos pos, @Nullable ServerPlayer player) {
        List<BlockPos> pile = cluster(level, pos);
        // Bigger squares burn longer. A 5x5 square (25 piles) triples the configured burn, a 3x3
        // square (9 piles) doubles it, and a lone pile burns the base length.
        int factor = pile.size() >= 25 ? 3 : pile.size() >= 9 ? 2 : 1;
        int total = TechConfig.CHARCOAL_PILE_TICKS.getInt() * factor;
        // Every member gets the same total and factor, so the whole square reaches DONE on the
        // same countdown unless camp bonuses differ by position.
        for (BlockPos member : pile) {
            BlockState memberState = level.getBlockState(member);
            level.setBlock(member, memberState.setValue(STAGE, CharcoalStage.BURNING), Block.UPDATE_ALL);
            if (level.getBlockEntity(member) instanceof CharcoalPileBlockEntity be) {
                // The block entity is looked up after the state change, and it stores the
                // countdown that ends the burn.
                be.light(total, factor);
            }
        }
        level.playSound(null, pos, TechSounds.CHARCOAL_CRACKLE.get(), SoundSource.BLOCKS, 1.0F, 1.0F);
    }

    @Override
    public boolean isBurning(BlockState state) {
        return state.getValue(STAGE) == CharcoalStage.BURNING;
    }

    /** Finds the largest full square of covered piles centred on pos
     * (5x5, then 3x3), or pos alone when neither is complete. */
    private static List<BlockPos> cluster(ServerLevel level, BlockPos pos) {
        // Tries radius 2 (5x5) before radius 1 (3x3), so the larger complete square wins.
        for (int r = 2; r >= 1; r--) {
            List<BlockPos> square = new ArrayList<>();
            boolean ok = true;
            // A bad cell only breaks the inner loop; the outer loop's ok test then stops the scan
            // of this radius.
            for (int dx = -r; dx <= r && ok; dx++) {
                for (int dz = -r; dz <= r; dz++) {
                    BlockPos cell = pos.offset(dx, 0, dz);
                    BlockState st = level.getBlockState(cell);
                    // The centre cell counts as a member as well, and every cell must be a covered
                    // pile, not a logs or burning one.
                    if (st.getBlock() instanceof CharcoalPileBlock && st.getValue(STAGE) == CharcoalStage.COVERED) {
                        square.add(cell);
                    } else {
                        ok = false;
                        break;
                    }
                }
            }
            if (ok) return square;
        }
        // A pile with no complete square around it burns alone.
        return List.of(pos);
    }

    @Override
    public void animateTick(BlockState state, Level level, BlockPos pos, RandomSource random) {
        // Client-side visual only; roughly one call in three emits smoke, from a random spot
        // within the middle 0.4 of the block's top.
        if (state.getValue(STAGE) != CharcoalStage.BURNING || random.nextInt(3) != 0) return;
        level.addParticle(BRParticles.TALL_SMOKE.get(),
                pos.getX() + 0.3 + random.nextDouble() * 0.4, pos.getY() + 1.0,
                pos.getZ() + 0.3 + random.nextDouble() * 0.4, 0.0, 0.05, 0.0);
    }
}
