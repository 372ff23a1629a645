package com.garterix.physics.wheelbarrow;

import com.garterix.core.BR;
import com.garterix.physics.PhysicsItems;
import com.garterix.physics.PhysicsTriggers;
import com.garterix.physics.haul.Hitch;
import com.garterix.physics.haul.LoadEntity;
import com.garterix.weather.WeatherBlocks;

import net.minecraft.network.chat.Component;
import net.minecraft.resources.Identifier;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.tags.BlockTags;
import net.minecraft.util.Mth;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.storage.ValueInput;
import net.minecraft.world.level.storage.ValueOutput;
import net.minecraft.world.phys.Vec3;

import org.jetbrains.annotations.Nullable;

/**
 * A one-wheeled load that a player pushes in front of them. It is {@link LoadEntity held}, not mounted,
 * and carries up to {@link #CAPACITY_KG}. Pushing it loaded over {@link #ADVANCEMENT_BLOCKS} blocks fires
 * the wheelbarrow advancement trigger.
 */
public class WheelbarrowEntity extends LoadEntity {

    public static final int SLOTS = 9;

    public static final double FOLLOW_DISTANCE = 1.35;
    public static final double MAX_LEASH = 6;
    /** Wheel radius in blocks, used to turn distance travelled into wheel rotation. */
    public static final float WHEEL_RADIUS = 0.31f;
    /** Loaded distance pushed, in blocks, before the advancement trigger fires. */
    public static final float ADVANCEMENT_BLOCKS = 100;
    public static final float CAPACITY_KG = 100;
    public static final double BASE_SLOWDOWN = 0.12;
    public static final double LOAD_SLOWDOWN = 0.3;
    public static final double SOFT_SLOWDOWN = 0.1;
    public static final int NO_PUSHER = -1;

    /** The body turns at most this many degrees per tick, not instantly. */
    private static final float MAX_TURN = 25f;
    private static final Identifier SPEED_MODIFIER = BR.id("wheelbarrow");

    private float pushedDistance;
    private float wheelRot;
    private float wheelRotO;

    /** The pusher's estimated body yaw, derived from where they have actually moved. */
    private float pusherBody;

    private double pusherX;
    private double pusherZ;
    private int pusherTracked = NO_PUSHER;

    public WheelbarrowEntity(EntityType<? extends WheelbarrowEntity> type, Level level) {
        super(type, level);
    }

    @Override
    protected int slotCount() {
        return SLOTS;
    }

    @Override
    protected Item item() {
        return PhysicsItems.WHEELBARROW.get();
    }

    @Override
    protected String saveKey() {
        return "Pusher";
    }

    @Override
    protected float capacityKg() {
        return CAPACITY_KG;
    }

    @Override
    protected Identifier speedModifier() {
        return SPEED_MODIFIER;
    }

    @Override
    protected String stuckKey() {
        return "message.brutally_realistic.wheelbarrow.stuck";
    }

    @Override
    protected boolean rolls() {
        return true;
    }

    public float maxUpStep() {
        return 0.6f;
    }

    public boolean isPushed() {
        return isHeld();
    }

    public @Nullable Entity pusher() {
        return holder();
    }

    /** The wheel's accumulated rotation, interpolated for rendering. */
    public float wheelRotation(float partialTick) {
        // Blends last tick's and this tick's rotation, so a partial tick of 0.5 with 2.0 then 3.0
        // radians gives 2.5.
        return wheelRotO + (wheelRot - wheelRotO) * partialTick;
    }

    @Override
    public void tick() {
        super.tick();
        // Stored before the increment so rendering can interpolate between the two ticks.
        wheelRotO = wheelRot;
        // Horizontal distance travelled divided by the radius gives the wheel's turn in radians.
        wheelRot += (float) (Math.hypot(getX() - xo, getZ() - zo) / WHEEL_RADIUS);
    }

    @Override
    protected double slowdownFor(LivingEntity pusher) {
        // Soft ground under the wheelbarrow itself, not under the pusher, adds extra slowdown.
        var ground = getBlockStateOn();
        boolean soft = ground.is(BlockTags.SAND) || ground.is(Blocks.MUD) || ground.is(BlockTags.SNOW)
                || ground.is(WeatherBlocks.MUDDY_GRASS_BLOCK.get());
        // Empty on firm ground is 0.12; with a mass factor of 1 on sand it is 0.12 + 0.3 + 0.1 =
        // 0.52.
        return BASE_SLOWDOWN + LOAD_SLOWDOWN * massFactor() + (soft ? SOFT_SLOWDOWN : 0);
    }

    @Override
    protected double leash(Entity pusher) {
        return MAX_LEASH;
    }

    @Override
    protected double follow(Entity pusher) {
        // The body turns gradually towards the pusher's facing.
        float yaw = Mth.approachDegrees(getYRot(), bodyYaw(pusher), MAX_TURN);
        setYRot(yaw);

        // Head for a point in front of the pusher, with the step capped at 0.7 blocks per tick.
        Vec3 target = pusher.position().add(Hitch.forward(yaw).scale(FOLLOW_DISTANCE));
        double vx = target.x - getX();
        double vz = target.z - getZ();
        double wanted = Math.sqrt(vx * vx + vz * vz);
        // Steps are capped at 0.7 blocks, so a target 1.4 blocks away has vx and vz halved; the
        // uncapped distance is still returned.
        if (wanted > 0.7) {
            vx *= 0.7 / wanted;
            vz *= 0.7 / wanted;
        }
        setDeltaMovement(vx, getDeltaMovement().y, vz);
        // The returned distance is the full gap to the target, before the 0.7 cap.
        return wanted;
    }

    /**
     * The direction the pusher's body faces, which is not necessarily where they are looking. For players
     * it is estimated from their movement and kept within 50 degrees of their head.
     */
    private float bodyYaw(Entity pusher) {
        if (!(pusher instanceof Player player)) {
            return Hitch.bodyYaw(pusher, 1);
        }
        double dx = player.getX() - pusherX;
        double dz = player.getZ() - pusherZ;
        // Squared distance: 16 means 4 blocks and 0.0025 means 0.05 blocks since the last call.
        double moved = dx * dx + dz * dz;
        // A different player, or one who jumped too far: nothing to smooth against.
        if (pusherTracked != player.getId() || moved > 16) {
            pusherTracked = player.getId();
            pusherBody = player.getYRot();
        } else {
            float target = pusherBody;
            if (moved > 0.0025) {
                // Walking: use the walking direction, flipped if the player is facing away from it.
                float walk = (float) Math.toDegrees(Math.atan2(dz, dx)) - 90;
                float facing = Mth.abs(Mth.wrapDegrees(player.getYRot()) - walk);
                // Facing more than about 95 degrees away from the walking direction is read as
                // walking backwards, so the body keeps facing the wheelbarrow.
                target = facing > 95 && facing < 265 ? walk - 180 : walk;
            }
            // Closes 30% of the remaining angle each call, so a 60 degree gap shrinks to 42 and
            // then to about 29.
            pusherBody += Mth.wrapDegrees(target - pusherBody) * 0.3f;
            // Keep the head within 50 degrees of the body.
            float head = Mth.wrapDegrees(player.getYRot() - pusherBody);
            if (Math.abs(head) > 50) {
                // Pulls the body just far enough that the head is exactly 50 degrees off, so a
                // head 70 degrees off moves the body by 20.
                pusherBody += head - Math.signum(head) * 50;
            }
        }
        // Updated on every path so the next call measures movement from this tick's position.
        pusherX = player.getX();
        pusherZ = player.getZ();
        return pusherBody;
    }

    @Override
    protected @Nullable LoadEntity.Release holderProblem(Entity pusher) {
        // A pusher who mounts something lets go.
        return pusher.isPassenger() ? LoadEntity.Release.MOUNT : null;
    }

    @Override
    protected void onReleased(LoadEntity.Release reason) {
        // Forces the next pusher to restart body smoothing from their current yaw.
        pusherTracked = NO_PUSHER;
    }

    @Override
    protected boolean canResume(Entity pusher) {
        return super.canResume(pusher) && pusher instanceof Player player && !player.isSleeping() && !player.isPassenger();
    }

    @Override
    protected void heldTick(ServerLevel level, Entity pusher, double moved) {
        // Distance only counts while the wheelbarrow is loaded, and zero or backward moves add
        // nothing.
        if (moved <= 0 || !isLoaded()) {
            return;
        }
        pushedDistance += (float) moved;
        if (pushedDistance >= ADVANCEMENT_BLOCKS) {
            // Resets after firing, so the trigger fires again for every further 100 loaded blocks.
            pushedDistance = 0;
            if (pusher instanceof ServerPlayer player) {
                PhysicsTriggers.WHEELBARROW.get().trigger(player);
            }
        }
    }

    @Override
    protected InteractionResult use(ServerLevel level, ServerPlayer player) {
        if (awaitsHolder()) {
            // A holder that is still being awaited is dropped before the current holder is
            // checked.
            release();
        }
        Entity pusher = holder();
        if (pusher != null) {
            // Using it again as its own pusher lets go.
            if (pusher == player) {
                release(Release.MANUAL, player);
                return InteractionResult.SUCCESS_SERVER;
            }
            // Someone else is already pushing it.
            player.sendOverlayMessage(Component.translatable("message.brutally_realistic.wheelbarrow.taken",
                    pusher.getDisplayName()));
            return InteractionResult.FAIL;
        }
        // Shallow water up to 0.5 blocks deep still allows grabbing.
        if (isInWater() && waterDepth() > 0.5) {
            // Too deep in water to be grabbed.
            player.sendOverlayMessage(Component.translatable("message.brutally_realistic.hauler.afloat"));
            return InteractionResult.FAIL;
        }
        if (player.isPassenger()) {
            // A riding player cannot push.
            player.sendOverlayMessage(Component.translatable("message.brutally_realistic.wheelbarrow.riding"));
            return InteractionResult.FAIL;
        }
        if (loadOf(player, this) != null) {
            // Only one load at a time.
            player.sendOverlayMessage(Component.translatable("message.brutally_realistic.hauler.busy"));
            return InteractionResult.FAIL;
        }
        setHolder(player);
        player.sendOverlayMessage(Component.translatable("message.brutally_realistic.wheelbarrow.grab"));
        level.playSound(null, getX(), getY(), getZ(), SoundEvents.WOOD_HIT, SoundSource.NEUTRAL, 0.6f, 1.1f);
        return InteractionResult.SUCCESS_SERVER;
    }

    @Override
    protected @Nullable Component releaseMessage(Release reason, @Nullable Entity pusher) {
        return switch (reason) {
            case MANUAL -> Component.translatable("message.brutally_realistic.wheelbarrow.release");
            case FAR -> Component.translatable("message.brutally_realistic.wheelbarrow.release.far");
            case STUCK -> Component.translatable("message.brutally_realistic.hauler.release.stuck");
            case SLEEP -> Component.translatable("message.brutally_realistic.hauler.release.sleep");
            case MOUNT -> Component.translatable("message.brutally_realistic.hauler.release.mount");
            case WATER -> Component.translatable("message.brutally_realistic.hauler.release.water");
            case LOST -> Component.translatable("message.brutally_realistic.hauler.release.lost");
            case BROKEN -> Component.translatable("message.brutally_realistic.hauler.release.broken");
            // These reasons release without any message.
            case DEATH, HARNESS, SILENT -> null;
        };
    }

    @Override
    protected void readExtra(ValueInput input) {
        // Older saves without this key start at zero distance.
        pushedDistance = input.getFloatOr("pushed", 0);
    }

    @Override
    protected void saveExtra(ValueOutput output) {
        output.putFloat("pushed", pushedDistance);
    }

    /** Removes the wheelbarrow's speed modifier from the player. */
    public static void clearSpeedModifier(Player player) {
        removeModifier(player, SPEED_MODIFIER);
    }

    /** The slowdown the wheelbarrow's speed modifier currently applies to the player. */
    public static double currentSlowdown(LivingEntity player) {
        return modifierValue(player, SPEED_MODIFIER);
    }
}
