package com.garterix.physics.haul;

import com.garterix.core.BR;
import com.garterix.physics.PhysicsTriggers;
import com.garterix.weather.WeatherBlocks;

import java.util.Locale;
import java.util.UUID;

import net.minecraft.core.UUIDUtil;
import net.minecraft.core.registries.BuiltInRegistries;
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
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.ai.memory.MemoryModuleType;
import net.minecraft.world.entity.animal.equine.AbstractChestedHorse;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.properties.NoteBlockInstrument;
import net.minecraft.world.level.storage.ValueInput;
import net.minecraft.world.level.storage.ValueOutput;
import net.minecraft.world.phys.Vec3;

import org.jetbrains.annotations.Nullable;

/**
 * A {@link LoadEntity load} that is pulled or pushed by a player, or drawn by a
 * {@link DraftAnimals harnessed} animal. Right-click hitches it, or unhitches it
 * when the clicking player is allowed to.
 */
public abstract class HaulerEntity extends LoadEntity {
    /** Blocks between a hauler and its player's hitch point. */
    public static final double FOLLOW_DISTANCE = 2.2;

    /** Blocks between a hauler and its draft animal's hitch point. */
    public static final double ANIMAL_FOLLOW_DISTANCE = 2.9;

    /** A draft animal's strength factor. */
    public static final double ANIMAL_STRENGTH = 0.35;

    /** The farthest a puller may get before the hauler is released. */
    public static final double MAX_LEASH = 7.0;

    /** Extra leash length for a draft animal. */
    public static final double ANIMAL_LEASH_EXTRA = 2.0;

    /** Blocks hauled with a load before the advancement triggers. */
    public static final float ADVANCEMENT_BLOCKS = 200.0F;

    /**
     * Marks the absence of a puller where an entity id is expected; -1 is never a valid entity id.
     */
    public static final int NO_PULLER = -1;

    /** Blocks around the hitch end searched for an animal to hitch. */
    public static final double NEARBY_ANIMAL = 5.0;

    /** Blocks within which a led animal is found. */
    public static final double LED_RANGE = 10.0;

    /** The farthest an animal may stand from the hauler to be hitched. */
    public static final double HITCH_RANGE = 8.0;

    /** Degrees the hauler may turn per tick. */
    private static final float MAX_TURN = 30.0F;

    /**
     * Shared by every hauler, so a player or animal carries one slowdown however many haulers
     * exist; currentSlowdown and clearSpeedModifier read and remove it by this id.
     */
    private static final Identifier SPEED_MODIFIER = BR.id("hauler");

    /** Who hitched the hauler. */
    @Nullable
    private UUID hitcherId;

    /** Who was riding the draft animal. */
    @Nullable
    private UUID riderId;

    /** Blocks hauled with a load since the advancement last triggered. */
    private float hauledDistance;

    protected HaulerEntity(EntityType<? extends HaulerEntity> type, Level level) {
        super(type, level);
    }

    /** Slowdown when empty, and when full. */
    protected record Drag(double empty, double full) {
        /**
         * Linear blend between the two ends; for example empty 0.1, full 0.5 and a mass factor of
         * 0.5 give 0.1 + 0.4 * 0.5 = 0.3. A factor above 1 goes past full.
         */
        double at(float massFactor) {
            return empty + (full - empty) * massFactor;
        }
    }

    /** Slowdown on the given ground. */
    protected abstract Drag drag(BlockState ground);

    /** How the hauler is hitched to its puller. */
    public static enum HitchStyle {
        POLES, ROPE, SHAFTS, BEAM
    }

    /**
     * Picks the reach in Hitch and the hitch message key, and ROPE changes how follow moves the
     * hauler.
     */
    public abstract HitchStyle hitchStyle();

    /** Inventory rows. */
    protected int rows() {
        return 2;
    }

    /** Greatest {@link #massFactor} a single person will move alone. */
    protected float personLimit() {
        return 1.0F;
    }

    /** Slowdown for a player pulling the given load. */
    protected double personDrag(double load) {
        return load;
    }

    /** Called each tick while the hauler is pulled. */
    protected void pulledTick(ServerLevel level) {
    }

    @Override
    protected int slotCount() {
        // Nine slots per row, so the default two rows give 18 slots.
        return rows() * 9;
    }

    @Override
    protected String saveKey() {
        return "Puller";
    }

    @Override
    protected Identifier speedModifier() {
        return SPEED_MODIFIER;
    }

    /** Haulers step up a full block. */
    public float maxUpStep() {
        return 1.0F;
    }

    @Override
    protected boolean rolls() {
        return false;
    }

    /** The entity type's path, used in translation keys. */
    protected String kind() {
        // Assumes the type is registered; the path is the key's last segment, so the namespace
        // never appears in the keys built from it.
        return BuiltInRegistries.ENTITY_TYPE.getKey(getType()).getPath();
    }

    /** Translation key of the stuck message. */
    @Override
    protected String stuckKey() {
        return "message.brutally_realistic.hauler.stuck." + kind();
    }

    @Nullable
    public Entity puller() {
        return holder();
    }

    public boolean isPulled() {
        return isHeld();
    }

    /**
     * Clears the hitcher and rider so nobody from an earlier hitch can unhitch this puller or get
     * its messages.
     */
    public void harness(LivingEntity puller) {
        setHolder(puller);
        hitcherId = null;
        riderId = null;
    }

    public double slowdownHere() {
        // Capped at 0.9 so the figure never reaches a full stop; a harnessed animal's strength is
        // not applied here, unlike slowdownFor.
        return Math.min(0.9, personDrag(drag(getBlockStateOn()).at(massFactor())));
    }

    /** How much the given entity is being slowed right now. */
    public static double currentSlowdown(LivingEntity entity) {
        return modifierValue(entity, SPEED_MODIFIER);
    }

    public static void clearSpeedModifier(LivingEntity entity) {
        removeModifier(entity, SPEED_MODIFIER);
        clearLeadModifier(entity);
    }

    @Override
    protected double slowdownFor(LivingEntity holder) {
        var drag = drag(getBlockStateOn()).at(massFactor());
        // A player gets the per-hauler person drag, while an animal's drag is scaled by its own
        // strength.
        return holder instanceof Player ? personDrag(drag) : drag * DraftAnimals.strength(holder);
    }

    @Override
    protected double leash(Entity holder) {
        // A draft animal gets 7 + 2 = 9 blocks of leash, a player 7.
        return MAX_LEASH + (holder instanceof Player ? 0.0 : ANIMAL_LEASH_EXTRA);
    }

    /** The point ahead of the hauler where a puller is hitched. */
    public Vec3 hitchEnd() {
        return position().add(Hitch.forward(getYRot()).scale(Hitch.reach(this)));
    }

    /** Yaw of a heading vector, in the convention {@link Hitch#forward} inverts. */
    protected static float yawOf(Vec3 direction) {
        // Inverse of Hitch.forward: forward(yaw) is (-sin, 0, cos), so atan2(-x, z) recovers the
        // yaw, for example (0, 0, 1) gives 0 degrees and (-1, 0, 0) gives 90.
        return (float) Math.toDegrees(Math.atan2(-direction.x, direction.z));
    }

    @Override
    protected double follow(Entity puller) {
        var hitch = Hitch.point(puller);
        var reach = Hitch.reach(this);
        double dx = hitch.x - getX();
        double dz = hitch.z - getZ();
        double distance = Math.sqrt(dx * dx + dz * dz);
        // Below a millimetre the direction to the hitch is undefined, so the current facing is
        // used instead of dividing by almost zero.
        var heading = distance < 0.001
                ? Hitch.forward(getYRot())
                : new Vec3(dx / distance, 0, dz / distance);

        // A rope only pulls when taut: within reach the hauler just coasts and slows down.
        var motion = getDeltaMovement();
        // Halving horizontal speed each tick makes a slack sled coast to a stop; vertical motion
        // is kept so gravity still works. Returning 0 tells the caller nothing was pulled this
        // tick.
        if (hitchStyle() == HitchStyle.ROPE && distance <= reach) {
            setDeltaMovement(motion.x * 0.5, motion.y, motion.z * 0.5);
            return 0.0;
        }

        // Turn towards the puller at a limited rate.
        if (distance > 0.3) {
            setYRot(Mth.approachDegrees(getYRot(), yawOf(heading), MAX_TURN));
        }
        // Move to stay at reach behind the hitch point, capped per tick.
        var wanted = heading.scale(reach);
        // The target position lies reach blocks back from the hitch along the heading; the
        // difference from here is the step needed.
        double vx = hitch.x - wanted.x - getX();
        double vz = hitch.z - wanted.z - getZ();
        double correction = Math.sqrt(vx * vx + vz * vz);
        // Scales the step down to at most 0.7 blocks per tick while keeping its direction; the
        // uncapped length is still returned.
        if (correction > 0.7) {
            vx *= 0.7 / correction;
            vz *= 0.7 / correction;
        }
        setDeltaMovement(vx, motion.y, vz);
        return correction;
    }

    @Override
    @Nullable
    protected Release holderProblem(Entity holder) {
        if (holder instanceof Player player) {
            // A player keeps pulling only while on foot; an animal only while it stays harnessed.
            return player.isPassenger() ? Release.MOUNT : null;
        }
        return DraftAnimals.harnessed(holder) ? null : Release.HARNESS;
    }

    @Override
    protected void heldTick(ServerLevel level, Entity holder, double moved) {
        if (holder instanceof Mob mob) {
            // Only mobs are watched, which covers draft animals; a player holder skips this.
            watchDriver(mob);
        }
        pulledTick(level);

        // Only distance hauled with a load counts towards the advancement.
        if (isRemoved() || moved <= 0.0 || fill() <= 0.0F)
            return;
        hauledDistance += moved;

        if (hauledDistance >= ADVANCEMENT_BLOCKS) {
            // Reset before triggering so the next 200 blocks start from zero; any overshoot past
            // 200 is dropped.
            hauledDistance = 0.0F;
            if (holder instanceof ServerPlayer player) {
                PhysicsTriggers.HAULER.get().trigger(player);
            } else {
                // For an animal the advancement goes to its driver; with no driver the distance is
                // still spent.
                var driver = DraftAnimals.driver(holder);
                if (driver != null) {
                    PhysicsTriggers.HAULER.get().trigger(driver);
                    DraftTriggers.DRAFT.get().trigger(driver);
                }
            }
        }
    }

    /**
     * Tracks who rides the draft animal, tells a rider who got off while nobody drives
     * that the animal is waiting, and keeps an undriven animal still.
     */
    private void watchDriver(Mob mob) {
        var driver = DraftAnimals.driver(mob);
        // Remembers the last rider so they can be told when they dismount.
        if (mob.getControllingPassenger() instanceof ServerPlayer rider) {
            riderId = rider.getUUID();
        } else if (riderId != null) {
            // The waiting notice is sent only if nobody else is driving and the former rider is
            // still in this level.
            if (driver == null && level().getPlayerByUUID(riderId) instanceof ServerPlayer former) {
                former.sendOverlayMessage(Component.translatable(
                        "message.brutally_realistic.hauler.waiting", mob.getDisplayName()));
            }
            riderId = null;
        }

        // With no driver the animal's navigation, walk target and movement input are cleared each
        // tick so it stands still in its harness.
        if (driver == null) {
            mob.getNavigation().stop();
            mob.getBrain().eraseMemory(MemoryModuleType.WALK_TARGET);
            mob.setZza(0);
            mob.setXxa(0);
        }
    }

    @Override
    protected InteractionResult use(ServerLevel level, ServerPlayer player) {
        // Drops any pending reattachment first, so this click acts on the hauler as it is now.
        if (awaitsHolder()) {
            release();
        }
        var puller = holder();
        if (puller != null) {
            // Someone not allowed to unhitch gets told whether another player or someone's animal
            // has it, and the click fails.
            if (mayUnhitch(player, puller)) {
                release(Release.MANUAL, player);
                return InteractionResult.SUCCESS_SERVER;
            }
            player.sendOverlayMessage(Component.translatable(
                    puller instanceof Player ? "message.brutally_realistic.hauler.taken" : "message.brutally_realistic.hauler.not_yours",
                    puller.getDisplayName()));
            return InteractionResult.FAIL;
        }
        return hitch(level, player);
    }

    /** Whether this player may unhitch the current puller. */
    private boolean mayUnhitch(ServerPlayer player, Entity puller) {
        // A pulling player can only be released by himself.
        if (puller instanceof Player) {
            return puller == player;
        }
        // For an animal, the hitcher, its current driver or its owner may unhitch.
        return player.getUUID().equals(hitcherId)
                || DraftAnimals.driver(puller) == player
                || DraftAnimals.belongsTo(puller, player);
    }

    private InteractionResult hitch(ServerLevel level, ServerPlayer player) {
        // Shallow water still allows hitching; deeper than half a block the hauler counts as
        // afloat.
        if (isInWater() && waterDepth() > 0.5) {
            player.sendOverlayMessage(Component.translatable("message.brutally_realistic.hauler.afloat"));
            return InteractionResult.FAIL;
        }

        // A ridden or led animal comes first, then one standing near the hitch end.
        if (player.getVehicle() instanceof LivingEntity mount && mount.getControllingPassenger() == player && DraftAnimals
                .harnessed(mount)) {
            return hitchAnimal(player, mount, true);
        }
        var led = DraftAnimals.ledBy(player, LED_RANGE);
        if (led != null) {
            return hitchAnimal(player, led, true);
        }

        var near = DraftAnimals.nearby(player, hitchEnd(), NEARBY_ANIMAL);
        if (near != null) {
            return hitchAnimal(player, near, false);
        }

        // Riding without a harnessed mount can't hand-pull.
        if (player.isPassenger()) {
            player.sendOverlayMessage(Component.translatable("message.brutally_realistic.hauler.riding"));
            return InteractionResult.FAIL;
        }
        // A player pulls only one load at a time.
        if (loadOf(player, this) != null) {
            player.sendOverlayMessage(Component.translatable("message.brutally_realistic.hauler.busy"));
            return InteractionResult.FAIL;
        }
        // A load above the person limit needs an animal.
        if (massFactor() > personLimit()) {
            player.sendOverlayMessage(Component.translatable("message.brutally_realistic.hauler.too_heavy"));
            return InteractionResult.FAIL;
        }
        setHolder(player);
        hitcherId = player.getUUID();
        riderId = null;
        player.sendOverlayMessage(
                Component.translatable("message.brutally_realistic.hauler.take." + hitchStyle().name().toLowerCase(Locale.ROOT))
        );
        level.playSound(null, getX(), getY(), getZ(), SoundEvents.WOOD_HIT, SoundSource.NEUTRAL, 0.6F, 1.0F);
        return InteractionResult.SUCCESS_SERVER;
    }

    /**
     * Hitch an animal to this hauler.
     *
     * <p>
     * {@code guided} picks the message: true when the animal is ridden or led, false
     * when it was only standing nearby.
     */
    private InteractionResult hitchAnimal(ServerPlayer player, LivingEntity animal, boolean guided) {
        // An animal already holding another load is refused, the same way a player is.
        if (loadOf(animal, this) != null) {
            player.sendOverlayMessage(Component.translatable("message.brutally_realistic.hauler.animal_busy", animal.getDisplayName()));
            return InteractionResult.FAIL;
        }
        // HITCH_RANGE of 8 applies even to a ridden or led animal found farther away.
        if (animal.distanceTo(this) > HITCH_RANGE) {
            player.sendOverlayMessage(Component.translatable("message.brutally_realistic.hauler.animal_far", animal.getDisplayName()));
            return InteractionResult.FAIL;
        }
        // An animal carrying a chest cannot be hitched.
        if (animal instanceof AbstractChestedHorse packed && packed.hasChest()) {
            player.sendOverlayMessage(Component.translatable("message.brutally_realistic.hauler.packed", animal.getDisplayName()));
            return InteractionResult.FAIL;
        }
        setHolder(animal);
        hitcherId = player.getUUID();
        // Starts rider tracking at once so watchDriver can notice a later dismount.
        riderId = animal.getControllingPassenger() instanceof ServerPlayer rider ? rider.getUUID() : null;
        player.sendOverlayMessage(Component.translatable(
                guided ? "message.brutally_realistic.hauler.hitched" : "message.brutally_realistic.hauler.hitched_idle",
                animal.getDisplayName()
        ));
        level().playSound(null, getX(), getY(), getZ(), SoundEvents.LEAD_TIED, SoundSource.NEUTRAL, 0.8F, 1.0F);
        // Only animal hitching fires this trigger; a player hitching alone does not.
        DraftTriggers.HITCHED.get().trigger(player);
        return InteractionResult.SUCCESS_SERVER;
    }

    @Override
    @Nullable
    protected Component releaseMessage(Release reason, @Nullable Entity holder) {
        // Messages about an animal name it.
        var beast = holder != null && !(holder instanceof Player);
        var name = holder == null ? Component.empty() : holder.getDisplayName();
        var message = switch (reason) {
        case MANUAL -> beast
                ? Component.translatable("message.brutally_realistic.hauler.unhitch", name)
                : Component.translatable("message.brutally_realistic.hauler.release");
        case FAR -> beast
                ? Component.translatable("message.brutally_realistic.hauler.release.far_animal", name)
                : Component.translatable("message.brutally_realistic.hauler.release.far");
        case STUCK -> beast
                ? Component.translatable("message.brutally_realistic.hauler.release.stuck_animal", name)
                : Component.translatable("message.brutally_realistic.hauler.release.stuck");
        case SLEEP -> Component.translatable("message.brutally_realistic.hauler.release.sleep");
        case MOUNT -> Component.translatable("message.brutally_realistic.hauler.release.mount");
        case DEATH -> beast
                ? Component.translatable("message.brutally_realistic.hauler.release.death", name)
                : null;
        case HARNESS -> Component.translatable("message.brutally_realistic.hauler.release.harness", name);
        case WATER -> Component.translatable("message.brutally_realistic.hauler.release.water");
        case LOST -> Component.translatable("message.brutally_realistic.hauler.release.lost");
        case BROKEN -> Component.translatable("message.brutally_realistic.hauler.release.broken");
        case SILENT -> null;
        };
        return message;
    }

    /** Falls back to the hitcher when nobody else is to be told. */
    @Override
    @Nullable
    protected ServerPlayer messageTarget(Entity holder) {
        var target = super.messageTarget(holder);
        // Falls back to the hitcher only within 32 blocks of the hauler.
        return target != null ? target : hitcherNearby();
    }

    @Override
    @Nullable
    protected ServerPlayer fallbackTarget(ServerLevel level) {
        return hitcherNearby();
    }

    @Nullable
    private ServerPlayer hitcherNearby() {
        if (hitcherId != null
                && level().getPlayerByUUID(hitcherId) instanceof ServerPlayer hitcher
                && hitcher.distanceTo(this) <= 32.0F) {
            return hitcher;
        }
        return null;
    }

    @Override
    protected void onReleased(Release reason) {
        // After any release nobody keeps unhitch rights or rider tracking.
        hitcherId = null;
        riderId = null;
    }

    @Override
    protected boolean canResume(Entity holder) {
        if (!super.canResume(holder)) {
            return false;
        }
        // A sleeping or riding player cannot take it back; an animal must still be harnessed.
        return holder instanceof Player player
                ? !player.isSleeping() && !player.isPassenger()
                : DraftAnimals.harnessed(holder);
    }

    /** Loose ground: sand, mud, soul sand and soil. */
    protected static boolean soft(BlockState ground) {
        return ground.is(BlockTags.SAND) || ground.is(Blocks.MUD) || ground.is(WeatherBlocks.MUDDY_GRASS_BLOCK.get())
                || ground.is(Blocks.SOUL_SAND) || ground.is(Blocks.SOUL_SOIL);
    }

    /** Firm ground: paths, gravel, stone, brick, planks. */
    protected static boolean hard(BlockState ground) {
        return ground.is(Blocks.DIRT_PATH)
                || ground.is(WeatherBlocks.GRAVEL_PATH.get())
                || ground.is(Blocks.GRAVEL)
                || ground.instrument() == NoteBlockInstrument.BASEDRUM && !soft(ground)
                || ground.is(BlockTags.BASE_STONE_OVERWORLD)
                || ground.is(Blocks.COBBLESTONE)
                || ground.is(Blocks.MOSSY_COBBLESTONE)
                || ground.is(BlockTags.STONE_BRICKS)
                || ground.is(Blocks.BRICKS)
                || ground.is(Blocks.MUD_BRICKS)
                || ground.is(Blocks.PACKED_MUD)
                || ground.is(BlockTags.PLANKS)
                || ground.is(BlockTags.SLABS)
                || ground.is(Blocks.SANDSTONE)
                || ground.is(Blocks.SMOOTH_SANDSTONE);
    }

    @Override
    protected void readExtra(ValueInput input) {
        hauledDistance = input.getFloatOr("hauled", 0.0F);
        // The rider is not saved, so tracking restarts empty after a load.
        hitcherId = input.read("Hitcher", UUIDUtil.CODEC).orElse(null);
    }

    @Override
    protected void saveExtra(ValueOutput output) {
        output.putFloat("hauled", hauledDistance);
        // Written only when set; reading an absent key gives null.
        if (hitcherId != null) {
            output.store("Hitcher", UUIDUtil.CODEC, hitcherId);
        }
    }
}
