package com.garterix.physics.carry;

import com.garterix.core.BR;
import com.garterix.core.compat.McCompat;
import com.garterix.core.data.BRTags;
import com.garterix.downed.DownedHandler;
import com.garterix.injury.BodyPart;
import com.garterix.injury.InjuryAttachments;
import com.garterix.injury.InjuryData;
import com.garterix.injury.InjuryType;
import com.garterix.physics.PhysicsAttachments;
import com.garterix.physics.PhysicsConfig;
import com.garterix.physics.PhysicsTriggers;
import com.garterix.physics.gravity.GravityScheduler;
import com.garterix.physics.stamina.StaminaHandler;
import com.garterix.physics.weight.MassRegistry;

import java.util.Optional;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.Holder;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.Identifier;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.util.ProblemReporter;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.ai.attributes.Attribute;
import net.minecraft.world.entity.ai.attributes.AttributeInstance;
import net.minecraft.world.entity.ai.attributes.AttributeModifier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.EntityBlock;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.storage.TagValueInput;
import net.minecraft.world.level.storage.TagValueOutput;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.shapes.VoxelShape;

import org.jetbrains.annotations.Nullable;

/**
 * Carrying blocks in the hands.
 *
 * <p>Sneak and right-click with both hands empty on a block tagged two-handed
 * to lift it. The mass follows the player as an attachment and slows them
 * down; a heavy load also prevents jumping.
 *
 * <p>Right-clicking a block while carrying sets the carried block down. A long
 * fall or being downed makes the player drop it.
 *
 * <p>Lifting needs enough stamina and is impossible with a fractured arm.
 */
public final class CarryHandler {

    /** Heavy: speed is capped and jumping is impossible. */
    public static final float HEAVY_KG = 60f;

    /** Highest speed multiplier under a heavy load. */
    private static final float MAX_SPEED_MALUS = 0.50f;

    /** Fall distance beyond which the block slips from the hands. */
    private static final double CARRY_FALL_DISTANCE = 3.0;

    private static final Identifier SPEED_ID = BR.id("carry_speed");
    private static final Identifier JUMP_ID = BR.id("carry_jump");

    private CarryHandler() {}

    public static boolean isCarrying(Player player) {
        // Both config switches must be on; with either off a stored load is ignored for ticking,
        // though its modifiers stay until rejoining or dropping.
        return PhysicsConfig.ENABLED.isTrue()
                && PhysicsConfig.CARRY_ENABLED.isTrue()
                && PhysicsAttachments.CARRY.get(player).isCarrying();
    }

    /** Mass being carried, 0 if the hands are empty. */
    public static float carriedMass(Player player) {
        CarryData data = PhysicsAttachments.CARRY.get(player);
        // Guards against a mass left beside an empty state, which would otherwise slow the player
        // with nothing in hand.
        return data.isCarrying() ? data.mass() : 0f;
    }

    // --------------------------------------------------------------------
    // interaction
    // --------------------------------------------------------------------

    /**
     * Right-click on a block.
     *
     * <p>Sneaking with empty hands on a two-handed block: lift. Carrying: set
     * the block down. Anything else is left to the game ({@code null}).
     */
    @Nullable
    public static InteractionResult onUseBlock(Player player, Level level, InteractionHand hand,
                                               BlockPos pos, BlockHitResult hit) {
        // Runs on the server only; returning null leaves the click to the game, so clients and
        // disabled configs see vanilla behaviour.
        if (!(PhysicsConfig.ENABLED.isTrue() && PhysicsConfig.CARRY_ENABLED.isTrue())
                || !(player instanceof ServerPlayer sp) || !(level instanceof ServerLevel sl)) {
            return null;
        }

        CarryData data = PhysicsAttachments.CARRY.get(sp);
        if (data.isCarrying()) {
            // The off-hand pass of the same click is consumed so it cannot fall through to a
            // vanilla use while carrying.
            if (hand != InteractionHand.MAIN_HAND) return InteractionResult.CONSUME;
            // Into the clicked block if it can be replaced, otherwise against the clicked face.
            BlockPos target = level.getBlockState(pos).canBeReplaced() ? pos
                    : pos.relative(hit.getDirection());
            // FAIL keeps the block in hand when the target is blocked; nothing is changed.
            return place(sp, sl, data, target) ? InteractionResult.SUCCESS : InteractionResult.FAIL;
        }

        // Lifting takes the main hand and sneaking.
        if (hand != InteractionHand.MAIN_HAND || !sp.isShiftKeyDown()) return null;

        BlockState state = level.getBlockState(pos);
        // Opt-in: only blocks explicitly tagged two-handed are carriable.
        if (!state.is(BRTags.Blocks.TWO_HANDED)) return null;
        // Both hands must be empty, so no held item is lost or hidden while the block is carried.
        if (!sp.getMainHandItem().isEmpty() || !sp.getOffhandItem().isEmpty()) {
            sp.sendOverlayMessage(Component.translatable("message.brutally_realistic.physics.carry_hands"));
            return InteractionResult.FAIL;
        }
        // Stamina below 30 refuses the lift; this check does not spend any stamina.
        if (StaminaHandler.current(sp) < 30f) {
            sp.sendOverlayMessage(Component.translatable("message.brutally_realistic.physics.carry_tired"));
            return InteractionResult.FAIL;
        }
        // The fracture message is shown for a downed player too.
        if (hasFracturedArm(sp) || DownedHandler.isDowned(sp)) {
            sp.sendOverlayMessage(Component.translatable("message.brutally_realistic.physics.carry_fracture"));
            return InteractionResult.FAIL;
        }

        pickUp(sp, sl, pos, state);
        return InteractionResult.SUCCESS;
    }

    private static void pickUp(ServerPlayer player, ServerLevel level, BlockPos pos, BlockState state) {
        // Empty unless a block entity exists, so plain blocks carry no tag.
        Optional<CompoundTag> be = Optional.empty();
        BlockEntity entity = level.getBlockEntity(pos);
        if (entity != null) {
            TagValueOutput serialized = TagValueOutput.createWithContext(
                    ProblemReporter.DISCARDING, level.registryAccess());
            // Saves only the custom data, without position, so it can be loaded back at another
            // position.
            entity.saveCustomOnly(serialized);
            be = Optional.of(serialized.buildResult());
        }

        float mass = MassRegistry.massOf(state);
        // The block is removed from the world; any fluid it held stays in place.
        level.setBlock(pos, level.getFluidState(pos).createLegacyBlock(), 259);

        // The attachment is set before the modifiers so onJoin can rebuild them from it after a
        // relog.
        PhysicsAttachments.CARRY.set(player, new CarryData(Optional.of(state), be, mass));
        applyModifiers(player, mass);

        player.sendOverlayMessage(Component.translatable("message.brutally_realistic.physics.carry_pickup",
                state.getBlock().getName(), Math.round(mass)));

        // Only heavy lifts earn the advancement.
        if (mass >= HEAVY_KG) {
            // From 60 kg on, the same bound that removes jumping.
            PhysicsTriggers.HEAVY_LIFTING.get().trigger(player);
        }

        // Its neighbours may now have nothing more to hold them.
        GravityScheduler.schedule(level, pos, GravityScheduler.Cause.BREAK, player);
    }

    /**
     * Sets the carried block down at {@code pos}.
     *
     * @return {@code true} if the block has been placed.
     */
    private static boolean place(ServerPlayer player, ServerLevel level, CarryData data, BlockPos pos) {
        // Checked before any state is read; an empty carry cannot be placed and returns false.
        if (level.isOutsideBuildHeight(pos) || !level.getBlockState(pos).canBeReplaced()
                || data.state().isEmpty()) {
            return false;
        }
        BlockState state = data.state().get();

        VoxelShape shape = state.getCollisionShape(level, pos);
        // A block with a collision shape may not be placed where it would overlap an entity, such
        // as the player themself.
        if (!shape.isEmpty() && !level.noCollision(shape.bounds().move(pos))) {
            return false;
        }

        // The block entity only exists after this set, so its data must be loaded afterwards.
        level.setBlock(pos, state, 3);
        if (data.data().isPresent()) {
            BlockEntity entity = level.getBlockEntity(pos);
            if (entity != null) {
                entity.loadCustomOnly(TagValueInput.create(
                        ProblemReporter.DISCARDING, level.registryAccess(), data.data().get()));
                // Marks the loaded block entity as changed.
                entity.setChanged();
            }
        }

        // Clears the hands only after a successful placement; every earlier return leaves the load
        // in hand.
        PhysicsAttachments.CARRY.set(player, CarryData.EMPTY);
        applyModifiers(player, 0f);
        player.sendOverlayMessage(Component.translatable("message.brutally_realistic.physics.carry_place"));

        // A placed block may itself need support, so gravity is checked at its new position.
        GravityScheduler.schedule(level, pos, GravityScheduler.Cause.PLACE, player);
        return true;
    }

    /**
     * Sets the block down at or next to the player's feet, or drops it as an
     * item if it fits nowhere.
     */
    public static void drop(ServerPlayer player) {
        CarryData data = PhysicsAttachments.CARRY.get(player);
        // Without a carried block there is nothing to drop, and the get below relies on this.
        if (!data.isCarrying()) return;

        ServerLevel level = player.level();
        BlockPos feet = player.blockPosition();
        // Tried in this order: feet, head height, then the four sides; the first free spot wins.
        for (BlockPos candidate : new BlockPos[] {feet, feet.above(), feet.relative(Direction.NORTH),
                feet.relative(Direction.SOUTH), feet.relative(Direction.EAST),
                feet.relative(Direction.WEST)}) {
            if (place(player, level, data, candidate)) return;
        }

        // Nowhere to set it down: it is dropped as an item, and any stored contents are spilled.
        McCompat.drop(player, new ItemStack(data.state().get().getBlock()), false);
        if (data.data().isPresent() && data.state().get().getBlock() instanceof EntityBlock eb) {
            BlockEntity entity = eb.newBlockEntity(feet, data.state().get());
            if (entity != null) {
                entity.loadCustomOnly(TagValueInput.create(
                        ProblemReporter.DISCARDING, level.registryAccess(), data.data().get()));
                // Spills the contents the way breaking the block does, which the lift skipped.
                entity.setLevel(level);
                entity.preRemoveSideEffects(feet, data.state().get());
            }
        }
        // Cleared after the item is dropped, so the state read above is still present.
        PhysicsAttachments.CARRY.set(player, CarryData.EMPTY);
        applyModifiers(player, 0f);
    }

    // --------------------------------------------------------------------
    // ticks
    // --------------------------------------------------------------------

    /** Drops the block after a long fall or when the player is downed. */
    public static void tick(ServerPlayer player) {
        // Also returns when the config is off, so a disabled feature never drops loads.
        if (!isCarrying(player)) return;

        // Falling more than 3 blocks, or being downed, drops the load and shows a message.
        if (player.fallDistance > CARRY_FALL_DISTANCE || DownedHandler.isDowned(player)) {
            drop(player);
            player.sendOverlayMessage(Component.translatable("message.brutally_realistic.physics.carry_dropped"));
        }
    }

    /** Reapplies the carry modifiers when the player joins. */
    public static void onJoin(ServerPlayer player) {
        CarryData data = PhysicsAttachments.CARRY.get(player);
        // Transient modifiers are not saved, so they are rebuilt from the saved attachment.
        applyModifiers(player, data.isCarrying() ? data.mass() : 0f);
    }

    // --------------------------------------------------------------------
    // speed
    // --------------------------------------------------------------------

    /** Carrying uses the configured speed, capped for heavy loads. */
    private static void applyModifiers(ServerPlayer player, float mass) {
        // Zero mass means empty hands; a carried block whose mass is 0 gets no slowdown either.
        boolean carrying = mass > 0f;

        double speed;
        if (!carrying) {
            speed = 1.0;
        } else if (mass >= HEAVY_KG) {
            // Heavy loads never go faster than the cap, whatever the config says.
            speed = Math.min(MAX_SPEED_MALUS, PhysicsConfig.CARRY_SPEED.getDouble());
        } else {
            speed = PhysicsConfig.CARRY_SPEED.getDouble();
        }

        // Under 60 kg the jump is untouched; from 60 kg on there is no jump at all.
        double jump = (!carrying || mass < HEAVY_KG) ? 1.0 : 0.0;

        set(player, Attributes.MOVEMENT_SPEED, SPEED_ID, speed);
        set(player, Attributes.JUMP_STRENGTH, JUMP_ID, jump);
    }

    /** Replaces the modifier of this attribute by a multiplier. */
    private static void set(ServerPlayer player, Holder<Attribute> attribute,
                            Identifier id, double multiplier) {
        AttributeInstance instance = player.getAttribute(attribute);
        if (instance == null) return;
        // A multiplier of 1 within rounding removes the modifier rather than keeping a zero one.
        if (Math.abs(multiplier - 1.0) < 1.0e-6) {
            instance.removeModifier(id);
            return;
        }
        // The modifier is multiplier minus 1 on the total: 0.5 becomes -0.5, halving the final
        // speed.
        instance.addOrUpdateTransientModifier(new AttributeModifier(id, multiplier - 1.0,
                AttributeModifier.Operation.ADD_MULTIPLIED_TOTAL));
    }

    private static boolean hasFracturedArm(ServerPlayer player) {
        InjuryData data = InjuryAttachments.INJURIES.get(player);
        // Either arm fractured blocks lifting.
        return data.has(BodyPart.LEFT_ARM, InjuryType.FRACTURE)
                || data.has(BodyPart.RIGHT_ARM, InjuryType.FRACTURE);
    }
}
