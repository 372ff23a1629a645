/*
 * Implements a ground snare whose block state holds its whole life cycle: whether it is armed,
 * whether it holds a catch, whether it is baited, and how many catches it has used. Placement
 * starts a tick that repeats every check period. On each tick, while the snare is armed and
 * enabled in config, tryCapture picks the nearest adult snareable mob in range and rolls
 * captureChance. On a success it pins the mob with its AI off or kills it, disarms the snare and
 * credits the nearest player. Players bait the snare with an item, rearm it or read its status by
 * hand, and spring it by walking in.
 */
package com.garterix.fauna.traps;

import com.garterix.core.data.BRTags;
import com.garterix.core.marks.GroundMarks;
import com.garterix.core.skill.SkillType;
import com.garterix.core.skill.Skills;
import com.garterix.fauna.FaunaConfig;
import com.garterix.fauna.FaunaSounds;
import com.garterix.fauna.FaunaTriggers;
import com.garterix.fauna.tracks.TrackSpecies;
import com.garterix.injury.BodyPart;
import com.garterix.injury.InjuryAttachments;
import com.garterix.injury.InjuryType;
import com.garterix.injury.apply.InjuryApplier;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundSource;
import net.minecraft.util.RandomSource;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.InsideBlockEffectApplier;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.context.BlockPlaceContext;
import net.minecraft.world.level.BlockGetter;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.LevelReader;
import net.minecraft.world.level.ScheduledTickAccess;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.StateDefinition;
import net.minecraft.world.level.block.state.properties.BooleanProperty;
import net.minecraft.world.level.block.state.properties.IntegerProperty;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.shapes.CollisionContext;
import net.minecraft.world.phys.shapes.VoxelShape;

import org.jetbrains.annotations.Nullable;

/**
 * A snare staked to the ground. Armed, it periodically tries to catch the nearest snareable
 * mob, holding it alive or killing it — or a player stepping in springs it and may sprain a leg.
 * Baiting doubles the catch chance; a fresh track of the quarry nearby adds half again.
 * Each catch costs a use; after five it wears out.
 */
public class SnareTrapBlock extends Block {
    public static final BooleanProperty ARMED = BooleanProperty.create("armed");
    public static final BooleanProperty CAUGHT = BooleanProperty.create("caught");
    public static final BooleanProperty BAITED = BooleanProperty.create("baited");
    /**
     * Capped at 5 to match MAX_USES. If MAX_USES were raised without widening this range, setValue
     * would throw once uses passed 5.
     */
    public static final IntegerProperty USES = IntegerProperty.create("uses", 0, 5);

    public static final int MAX_USES = 5;
    public static final int CHECK_TICKS = 600; // 30 seconds
    /**
     * The block's one-block box is inflated by this much on each side, so candidates are searched
     * in a 25-block cube around the snare.
     */
    public static final double CAPTURE_RANGE = 12.0;
    public static final float BASE_CHANCE_PER_MINUTE = 0.10f;
    public static final float ALIVE_CHANCE = 0.30f;
    public static final float SPRAIN_CHANCE = 0.20f;

    /**
     * Measured in sixteenths of a block: a post eight wide and eight tall, centred on the block.
     */
    private static final VoxelShape SHAPE = Block.box(4, 0, 4, 12, 8, 12);

    public SnareTrapBlock(BlockBehaviour.Properties properties) {
        super(properties);
        registerDefaultState(stateDefinition.any()
            .setValue(ARMED, true)
            .setValue(CAUGHT, false)
            .setValue(BAITED, false)
            .setValue(USES, 0));
    }

    @Override
    protected void createBlockStateDefinition(StateDefinition.Builder<Block, BlockState> builder) {
        builder.add(ARMED, CAUGHT, BAITED, USES);
    }

    @Override
    protected VoxelShape getShape(BlockState state, BlockGetter level, BlockPos pos, CollisionContext context) {
        return SHAPE;
    }

    @Override
    protected boolean canSurvive(BlockState state, LevelReader level, BlockPos pos) {
        var below = pos.below();
        // Only the sturdy top face of the block below holds the stake; side blocks play no part.
        return level.getBlockState(below).isFaceSturdy(level, below, Direction.UP);
    }

    @Override
    protected BlockState updateShape(BlockState state, LevelReader level, ScheduledTickAccess ticks, BlockPos pos,
                                     Direction direction, BlockPos neighbourPos, BlockState neighbourState,
                                     RandomSource random) {
        // Only a change below re-checks support, since no other side affects canSurvive.
        return direction == Direction.DOWN && !state.canSurvive(level, pos)
                ? Blocks.AIR.defaultBlockState()
                : super.updateShape(state, level, ticks, pos, direction, neighbourPos, neighbourState, random);
    }

    @Override
    public @Nullable BlockState getStateForPlacement(BlockPlaceContext context) {
        return canSurvive(defaultBlockState(), context.getLevel(), context.getClickedPos())
            ? defaultBlockState()
            : null;
    }

    @Override
    protected void onPlace(BlockState state, Level level, BlockPos pos, BlockState oldState, boolean movedByPiston) {
        // A setBlock to another state of this same block also calls onPlace. Skipping that case
        // stops each state change from starting another tick loop on top of the one begun at first
        // placement.
        if (!oldState.is(this)) {
            level.scheduleTick(pos, this, CHECK_TICKS);
        }
    }

    @Override
    protected void tick(BlockState state, ServerLevel level, BlockPos pos, RandomSource random) {
        // The ground going away is seen by updateShape; this also catches a support lost without
        // a neighbour update.
        if (!state.canSurvive(level, pos)) {
            // Drops the snare as an item and ends the loop, since no further tick is scheduled.
            level.destroyBlock(pos, true);
            return;
        }

        // A disarmed or config-disabled snare still keeps ticking, so it resumes once it is
        // rearmed or enabled again.
        if (state.getValue(ARMED) && FaunaConfig.ENABLED.isTrue() && FaunaConfig.TRAPS_ENABLED.isTrue()) {
            tryCapture(level, pos, state, random, false);
        }

        // Rescheduled on every pass, so the loop runs for as long as the block stays.
        level.scheduleTick(pos, this, CHECK_TICKS);
    }

    @Override
    protected void affectNeighborsAfterRemoval(BlockState state, ServerLevel level, BlockPos pos, boolean movedByPiston) {
        super.affectNeighborsAfterRemoval(state, level, pos, movedByPiston);

        // A removed snare releases the quarry it was holding.
        if (state.getValue(CAUGHT) && !level.getBlockState(pos).is(this)) {
            var held = level.getEntitiesOfClass(Mob.class, new AABB(pos).inflate(1.5),
                mob -> mob.isNoAi() && mob.getType().builtInRegistryHolder().is(BRTags.EntityTypes.SNAREABLE));
            for (var mob : held) {
                mob.setNoAi(false);
            }
        }
    }

    /**
     * Per-check catch chance: half the per-minute base (checks run every 30 seconds),
     * bait doubles, a fresh track nearby adds half again.
     */
    public static float captureChance(boolean baited, boolean freshTrackNearby) {
        // Worked values: 0.05 plain, 0.075 with a fresh track, 0.10 baited, and 0.15 with both.
        return 0.05f
            * (baited ? 2.0f : 1.0f)
            * (freshTrackNearby ? 1.5f : 1.0f);
    }

    /**
     * Looks for the nearest quarry in range and pins it. {@code force} bypasses the dice.
     */
    public static boolean tryCapture(ServerLevel level, BlockPos pos, BlockState state, RandomSource random, boolean force) {
        // A disarmed snare, or one already holding a catch, never catches anything, even when
        // forced.
        if (!state.getValue(ARMED) || state.getValue(CAUGHT)) {
            return false;
        }

        // Mobs whose AI is already off are skipped, so a held mob is never taken again; babies are
        // never caught.
        var candidates = level.getEntitiesOfClass(Mob.class, new AABB(pos).inflate(CAPTURE_RANGE),
            mob -> mob.isAlive()
                && !mob.isNoAi()
                && mob.getType().builtInRegistryHolder().is(BRTags.EntityTypes.SNAREABLE)
                && !mob.isBaby());
        if (candidates.isEmpty()) {
            return false;
        }

        // The nearest mob is chosen by squared distance to the centre of the block's base; on a
        // tie the earlier candidate in the list is kept.
        var quarry = candidates.get(0);
        for (var candidate : candidates) {
            if (candidate.distanceToSqr(pos.getX() + 0.5, pos.getY(), pos.getZ() + 0.5)
                < quarry.distanceToSqr(pos.getX() + 0.5, pos.getY(), pos.getZ() + 0.5)) {
                quarry = candidate;
            }
        }

        // The track check runs before the roll because it feeds into the chance. A quarry with no
        // track species gets no bonus.
        var trackNearby = hasFreshTrack(level, pos, TrackSpecies.of(quarry));
        // With force set, the catch goes ahead whenever a candidate exists, but the roll for alive
        // or killed below still applies.
        if (!force && random.nextFloat() >= captureChance(state.getValue(BAITED), trackNearby)) {
            return false;
        }

        quarry.teleportTo(pos.getX() + 0.5, pos.getY(), pos.getZ() + 0.5);
        quarry.getNavigation().stop();

        var alive = random.nextFloat() < ALIVE_CHANCE;
        if (alive) {
            quarry.setNoAi(true);
            // Persistence keeps a held mob from despawning while it waits for the player.
            quarry.setPersistenceRequired();
        } else {
            // Float.MAX_VALUE damage comes from the generic source. CAUGHT is still set below in
            // this branch, although no living mob is left held.
            quarry.hurtServer(level, level.damageSources().generic(), Float.MAX_VALUE);
        }

        // One setBlock records the outcome: disarmed, caught, bait spent, and uses raised by one
        // but capped at MAX_USES. The fifth catch therefore leaves uses at 5.
        level.setBlock(pos, state
            .setValue(ARMED, false)
            .setValue(CAUGHT, true)
            .setValue(BAITED, false)
            .setValue(USES, Math.min(MAX_USES, state.getValue(USES) + 1)), Block.UPDATE_ALL);
        level.playSound(null, pos, FaunaSounds.SNARE_SNAP.get(), SoundSource.BLOCKS, 1.0f, 1.0f);

        // The same credit as the pit trap: the nearest player within 32 blocks of the centre, if
        // there is one, gets the snared trigger and 4 hunter XP.
        var hunter = level.getNearestPlayer(pos.getX() + 0.5, pos.getY(), pos.getZ() + 0.5, 32.0, false);
        if (hunter instanceof ServerPlayer pilgrim) {
            FaunaTriggers.SNARED.get().trigger(pilgrim);
            Skills.addXp(pilgrim, SkillType.HUNTER, 4);
        }

        return true;
    }

    private static boolean hasFreshTrack(ServerLevel level, BlockPos pos, @Nullable TrackSpecies species) {
        // Quarry types that of does not map arrive here as null and never count as having a fresh
        // track.
        if (species == null) {
            return false;
        }

        // Searches 4.5 blocks around the centre for a mark of the quarry's species whose age, as
        // mark.age(now) reports it, is at most 1.
        var now = level.getGameTime();
        // Kind 0 marks carry the species ordinal as their variant.
        return !GroundMarks.near(level, pos.getX() + 0.5, pos.getY(), pos.getZ() + 0.5, 4.5,
            mark -> mark.kind() == 0
                && mark.variant() == species.ordinal()
                && mark.age(now) <= 1).isEmpty();
    }

    @Override
    protected InteractionResult useItemOn(ItemStack stack, BlockState state, Level level, BlockPos pos,
                                          Player player, InteractionHand hand, BlockHitResult hit) {
        if (!(level instanceof ServerLevel server) || !(player instanceof ServerPlayer pilgrim)) {
            return InteractionResult.SUCCESS;
        }

        // Bait is accepted only by an armed snare that holds none yet; in every other case the
        // call falls through to useWithoutItem.
        if (stack.is(BRTags.Items.BAIT) && state.getValue(ARMED) && !state.getValue(BAITED)) {
            stack.consume(1, player);
            server.setBlock(pos, state.setValue(BAITED, true), Block.UPDATE_ALL);
            pilgrim.sendOverlayMessage(Component.translatable("message.brutally_realistic.snare.baited"));
            return InteractionResult.SUCCESS_SERVER;
        }

        // This result tells the game to retry the click as an empty-hand use, which lands in
        // useWithoutItem.
        return InteractionResult.TRY_WITH_EMPTY_HAND;
    }

    @Override
    protected InteractionResult useWithoutItem(BlockState state, Level level, BlockPos pos, Player player, BlockHitResult hit) {
        if (!(level instanceof ServerLevel server) || !(player instanceof ServerPlayer pilgrim)) {
            return InteractionResult.SUCCESS;
        }

        // Frees any mob with its AI off within 1.5 blocks of the box, whether or not it is tagged.
        if (state.getValue(CAUGHT)) {
            var held = server.getEntitiesOfClass(Mob.class, new AABB(pos).inflate(1.5), Mob::isNoAi);
            for (var mob : held) {
                mob.setNoAi(false);
            }
        }

        // A snare at MAX_USES cannot be rearmed; the next hand use destroys it and drops nothing.
        if (state.getValue(USES) >= MAX_USES) {
            server.destroyBlock(pos, false);
            pilgrim.sendOverlayMessage(Component.translatable("message.brutally_realistic.snare.worn"));
            return InteractionResult.SUCCESS_SERVER;
        }

        // Rearming clears CAUGHT and costs no use. After three catches, for example, the message
        // reports 2 remaining.
        if (!state.getValue(ARMED)) {
            server.setBlock(pos, state.setValue(ARMED, true).setValue(CAUGHT, false), Block.UPDATE_ALL);
            pilgrim.sendOverlayMessage(Component.translatable("message.brutally_realistic.snare.armed",
                MAX_USES - state.getValue(USES)));
            return InteractionResult.SUCCESS_SERVER;
        }

        // Already armed: this only reports the remaining uses and whether bait is set, and changes
        // no state.
        pilgrim.sendOverlayMessage(Component.translatable("message.brutally_realistic.snare.status",
            MAX_USES - state.getValue(USES),
            Component.translatable(state.getValue(BAITED)
                ? "message.brutally_realistic.snare.bait_yes"
                : "message.brutally_realistic.snare.bait_no")));
        return InteractionResult.SUCCESS_SERVER;
    }

    @Override
    protected void entityInside(BlockState state, Level level, BlockPos pos, Entity entity, InsideBlockEffectApplier applier, boolean hitsInside) {
        // Only server players set off a snare by walking in; mobs are caught solely through the
        // tick.
        if (!state.getValue(ARMED) || !(level instanceof ServerLevel server) || !(entity instanceof ServerPlayer pilgrim)) {
            return;
        }

        if (pilgrim.isCreative() || pilgrim.isSpectator()) {
            return;
        }

        // A player springing the snare disarms it without counting a use or setting CAUGHT. The
        // higher pitch tells this apart from a catch.
        server.setBlock(pos, state.setValue(ARMED, false), Block.UPDATE_ALL);
        server.playSound(null, pos, FaunaSounds.SNARE_SNAP.get(), SoundSource.BLOCKS, 1.0f, 1.2f);
        pilgrim.sendOverlayMessage(Component.translatable("message.brutally_realistic.snare.stepped"));

        // At a 0.20 chance, one leg is chosen evenly. The injury list is read, extended through
        // InjuryApplier.add and written back.
        if (server.getRandom().nextFloat() < SPRAIN_CHANCE) {
            var leg = server.getRandom().nextBoolean() ? BodyPart.LEFT_LEG : BodyPart.RIGHT_LEG;
            InjuryAttachments.INJURIES.set(pilgrim, InjuryApplier.add(pilgrim,
                InjuryAttachments.INJURIES.get(pilgrim), leg, InjuryType.SPRAIN, 1));
        }
    }
}
