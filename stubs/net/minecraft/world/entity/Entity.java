// Stand-in for Minecraft's net.minecraft.world.entity.Entity, written from the mod's callers.
package net.minecraft.world.entity;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.atomic.AtomicInteger;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.RegistryAccess;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.network.syncher.SynchedEntityData;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundSource;
import net.minecraft.util.RandomSource;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.damagesource.DamageSources;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.ChunkPos;
import net.minecraft.world.level.Explosion;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.storage.ValueInput;
import net.minecraft.world.level.storage.ValueOutput;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.HitResult;
import net.minecraft.world.phys.Vec3;
import net.minecraft.world.scores.PlayerTeam;

public abstract class Entity implements net.neoforged.neoforge.attachment.IAttachmentHolder, net.fabricmc.fabric.api.attachment.v1.AttachmentTarget {
    private static final AtomicInteger NEXT_ID = new AtomicInteger(1);

    public enum RemovalReason {
        KILLED(true, false), DISCARDED(true, false), UNLOADED_TO_CHUNK(false, true),
        UNLOADED_WITH_PLAYER(false, false), CHANGED_DIMENSION(false, false);
        private final boolean destroy, save;
        RemovalReason(boolean destroy, boolean save) { this.destroy = destroy; this.save = save; }
        public boolean shouldDestroy() { return destroy; }
        public boolean shouldSave() { return save; }
    }

    private final EntityType<?> type;
    private Level level;
    private int id = NEXT_ID.getAndIncrement();
    protected UUID uuid = UUID.randomUUID();
    private double x, y, z;
    private float yRot, xRot;
    private Vec3 deltaMovement = new Vec3(0, 0, 0);
    private AABB bb = new AABB(0, 0, 0, 0, 0, 0);
    private EntityDimensions dimensions;
    private Pose pose = Pose.STANDING;
    private final Set<String> tags = new HashSet<>();
    private CompoundTag persistentData;
    private RemovalReason removalReason;
    private final List<Entity> passengers = new ArrayList<>();
    private Entity vehicle;
    private Component customName;
    private boolean customNameVisible, noGravity, invulnerable, silent, invisible, glowing;
    private boolean onGround, sprinting, shiftKeyDown, swimming;
    private int remainingFireTicks;
    protected final SynchedEntityData entityData;
    protected final RandomSource random = RandomSource.create();

    public double xo, yo, zo, xOld, yOld, zOld;
    public float yRotO, xRotO;
    public int tickCount;
    public boolean noPhysics;
    public double fallDistance;
    public boolean horizontalCollision, verticalCollision, verticalCollisionBelow, minorHorizontalCollision;
    public boolean hurtMarked;
    /** Set when the server changed the motion and watchers must be told. */
    public boolean needsSync;
    public boolean blocksBuilding;
    public int invulnerableTime;
    public float moveDist, walkDist, flyDist;
    protected boolean wasTouchingWater;
    protected boolean firstTick = true;
    public boolean syncVelocity;
    private boolean permanentlyInvulnerable;

    public Entity(EntityType<?> type, Level level) {
        this.type = type;
        this.level = level;
        this.dimensions = type != null ? type.getDimensions() : EntityDimensions.scalable(0.6F, 1.8F);
        SynchedEntityData.Builder builder = new SynchedEntityData.Builder(this);
        defineSynchedData(builder);
        this.entityData = builder.build();
        setPos(0, 0, 0);
    }

    protected abstract void defineSynchedData(SynchedEntityData.Builder builder);
    protected abstract void readAdditionalSaveData(ValueInput input);
    protected abstract void addAdditionalSaveData(ValueOutput output);

    // identity
    public EntityType<?> getType() { return type; }
    public int getId() { return id; }
    public void setId(int id) { this.id = id; }
    public UUID getUUID() { return uuid; }
    public void setUUID(UUID uuid) { this.uuid = uuid; }
    public String getStringUUID() { return uuid.toString(); }
    public Level level() { return level; }
    public void setLevel(Level level) { this.level = level; }
    public MinecraftServer getServer() { return level instanceof ServerLevel sl ? sl.getServer() : null; }
    public RegistryAccess registryAccess() { return level.registryAccess(); }
    public DamageSources damageSources() { return level.damageSources(); }
    public RandomSource getRandom() { return random; }
    public SynchedEntityData getEntityData() { return entityData; }
    public String getScoreboardName() { return getStringUUID(); }
    /**
     * No team is looked up and isAlliedTo is always false, where Minecraft checks the scoreboard
     * team.
     */
    public PlayerTeam getTeam() { return null; }
    public boolean isAlliedTo(Entity other) { return false; }

    // position
    public double getX() { return x; }
    public double getY() { return y; }
    public double getZ() { return z; }
    public double getX(double scale) { return x + getBbWidth() * scale; }
    public double getY(double scale) { return y + getBbHeight() * scale; }
    public double getZ(double scale) { return z + getBbWidth() * scale; }
    public int getBlockX() { return (int) Math.floor(x); }
    public int getBlockY() { return (int) Math.floor(y); }
    public int getBlockZ() { return (int) Math.floor(z); }
    public Vec3 position() { return new Vec3(x, y, z); }
    public BlockPos blockPosition() { return new BlockPos(getBlockX(), getBlockY(), getBlockZ()); }
    public BlockPos getOnPos() { return new BlockPos(getBlockX(), (int) Math.floor(y - 0.2), getBlockZ()); }
    public BlockPos getBlockPosBelowThatAffectsMyMovement() { return new BlockPos(getBlockX(), (int) Math.floor(y - 0.5), getBlockZ()); }
    public ChunkPos chunkPosition() { return new ChunkPos(getBlockX() >> 4, getBlockZ() >> 4); }
    public BlockState getInBlockState() { return level.getBlockState(blockPosition()); }
    public void setPos(double x, double y, double z) {
        this.x = x; this.y = y; this.z = z;
        this.bb = makeBoundingBox();
    }
    public void setPos(Vec3 pos) { setPos(pos.x, pos.y, pos.z); }
    /**
     * Also rebuilds the box; in Minecraft setPosRaw leaves the box and setPos rebuilds it.
     */
    public final void setPosRaw(double x, double y, double z) { setPos(x, y, z); }
    public void snapTo(double x, double y, double z, float yRot, float xRot) {
        setPos(x, y, z); xo = xOld = x; yo = yOld = y; zo = zOld = z;
        setYRot(yRot); setXRot(xRot); yRotO = yRot; xRotO = xRot;
    }
    public void snapTo(double x, double y, double z) { snapTo(x, y, z, yRot, xRot); }
    public void snapTo(Vec3 pos, float yRot, float xRot) { snapTo(pos.x, pos.y, pos.z, yRot, xRot); }
    public void snapTo(BlockPos pos, float yRot, float xRot) { snapTo(pos.getX() + 0.5, pos.getY(), pos.getZ() + 0.5, yRot, xRot); }
    public void snapTo(Vec3 pos) { snapTo(pos.x, pos.y, pos.z); }
    public void moveTo(double x, double y, double z, float yRot, float xRot) { snapTo(x, y, z, yRot, xRot); }
    public void moveTo(double x, double y, double z) { snapTo(x, y, z); }
    public void moveTo(Vec3 pos) { snapTo(pos.x, pos.y, pos.z); }
    public void absSnapTo(double x, double y, double z, float yRot, float xRot) { snapTo(x, y, z, yRot, xRot); }
    public void absSnapTo(double x, double y, double z) { snapTo(x, y, z); }
    public void teleportTo(double x, double y, double z) { snapTo(x, y, z); }
    public boolean teleportTo(ServerLevel level, double x, double y, double z, Set<?> relatives, float yRot, float xRot, boolean resetCamera) {
        // Moves this same object into the other level; Minecraft copies a non-player entity into a
        // new one there.
        if (level != this.level && this.level != null) { this.level.removeEntity(this); level.addFreshEntity(this); }
        this.level = level; snapTo(x, y, z, yRot, xRot); return true;
    }
    public float getYRot() { return yRot; }
    public float getXRot() { return xRot; }
    public void setYRot(float yRot) { this.yRot = yRot; }
    public void setXRot(float xRot) { this.xRot = xRot; }
    public float getYRot(float partialTick) { return partialTick == 1.0F ? yRot : yRotO + (yRot - yRotO) * partialTick; }
    public float getXRot(float partialTick) { return partialTick == 1.0F ? xRot : xRotO + (xRot - xRotO) * partialTick; }
    /**
     * Returns the body yaw; Minecraft's Entity gives 0 here and only living entities track a head
     * yaw.
     */
    public float getYHeadRot() { return yRot; }
    public void setYHeadRot(float rot) { }
    public void setYBodyRot(float rot) { }
    public float getVisualRotationYInDegrees() { return yRot; }
    public Direction getDirection() { return Direction.fromYRot(yRot); }
    public Direction getMotionDirection() { return getDirection(); }
    public Vec3 getDeltaMovement() { return deltaMovement; }
    public void setDeltaMovement(Vec3 motion) { this.deltaMovement = motion; }
    public void setDeltaMovement(double dx, double dy, double dz) { this.deltaMovement = new Vec3(dx, dy, dz); }
    public void addDeltaMovement(Vec3 motion) { setDeltaMovement(deltaMovement.add(motion)); }
    public void push(double dx, double dy, double dz) { setDeltaMovement(deltaMovement.add(dx, dy, dz)); }
    public void push(Vec3 v) { push(v.x, v.y, v.z); }
    /**
     * Does nothing; Minecraft pushes the two entities apart.
     */
    public void push(Entity other) { }
    /** Moves by the motion, stopped by solid blocks (taken as full cubes) one axis at a time: Y, then X, then Z. */
    /** How high a block this entity walks up without jumping. */
    public float maxUpStep() { return 0.0F; }
    /**
     * Only block shapes stop the move; Minecraft also collides with the world border and with
     * entities such as boats and shulkers.
     */
    public void move(MoverType type, Vec3 motion) {
        if (motion.lengthSqr() < 1.0E-14) return;
        if (noPhysics || level == null) {
            setPos(x + motion.x, y + motion.y, z + motion.z);
            return;
        }
        double dx = motion.x, dy = motion.y, dz = motion.z;
        AABB box = getBoundingBox();
        double wantY = dy, wantX = dx, wantZ = dz;
        if (dy != 0) { dy = clip(box, 1, dy); box = box.move(0, dy, 0); }
        // X always goes before Z; Minecraft moves along the larger horizontal component first.
        if (dx != 0) { dx = clip(box, 0, dx); box = box.move(dx, 0, 0); }
        if (dz != 0) { dz = clip(box, 2, dz); box = box.move(0, 0, dz); }
        // Blocked sideways while standing (or landing): try again lifted by the step height, then set down on
        // whatever is there; the step is kept when it gets further.
        float step = maxUpStep();
        if (step > 0 && (dx != wantX || dz != wantZ) && (onGround || dy != wantY && wantY < 0)) {
            AABB start = getBoundingBox();
            double up = clip(start, 1, step);
            AABB lifted = start.move(0, up, 0);
            double sx = wantX != 0 ? clip(lifted, 0, wantX) : 0; lifted = lifted.move(sx, 0, 0);
            double sz = wantZ != 0 ? clip(lifted, 2, wantZ) : 0; lifted = lifted.move(0, 0, sz);
            double down = clip(lifted, 1, -up + Math.min(wantY, 0));
            if (sx * sx + sz * sz > dx * dx + dz * dz + 1.0E-7) {
                dx = sx; dz = sz; dy = up + down; wantY = Math.min(wantY, 0);
            }
        }
        horizontalCollision = dx != wantX || dz != wantZ;
        verticalCollision = dy != wantY;
        verticalCollisionBelow = verticalCollision && wantY < 0;
        // With no vertical motion asked the old ground flag stays; Minecraft clears it then.
        if (wantY != 0) onGround = verticalCollisionBelow;
        setPos(x + dx, y + dy, z + dz);
        Vec3 m = deltaMovement;
        if (dx != wantX || dy != wantY || dz != wantZ)
            deltaMovement = new Vec3(dx != wantX ? 0 : m.x, dy != wantY ? 0 : m.y, dz != wantZ ? 0 : m.z);
        moveDist += (float) Math.sqrt(dx * dx + dz * dz);
        if (onGround) {
            if (fallDistance > 0) { double fell = fallDistance; fallDistance = 0; checkFallDamage(fell); }
        } else if (dy < 0) {
            fallDistance -= dy;
        }
        if (onGround) { BlockPos on = getOnPos(); BlockState st = level.getBlockState(on); st.getBlock().stepOn(level, on, st, this); }
    }
    protected void checkFallDamage(double fell) {
        // Fall damage goes straight to causeFallDamage at multiplier 1, without the block's fallOn
        // that lets Minecraft's hay bales or slime blocks change it.
        if (fell > 0 && level instanceof ServerLevel) causeFallDamage(fell, 1.0F, damageSources().fall());
    }
    /** How far the box may go along one axis (0 x, 1 y, 2 z) before a solid block stops it. */
    private double clip(AABB box, int axis, double d) {
        double eps = 1.0E-7;
        double minX = box.minX + (axis == 0 ? Math.min(d, 0) : 0), maxX = box.maxX + (axis == 0 ? Math.max(d, 0) : 0);
        double minY = box.minY + (axis == 1 ? Math.min(d, 0) : 0), maxY = box.maxY + (axis == 1 ? Math.max(d, 0) : 0);
        double minZ = box.minZ + (axis == 2 ? Math.min(d, 0) : 0), maxZ = box.maxZ + (axis == 2 ? Math.max(d, 0) : 0);
        int x0 = (int) Math.floor(minX + eps), x1 = (int) Math.floor(maxX - eps);
        int y0 = (int) Math.floor(minY + eps), y1 = (int) Math.floor(maxY - eps);
        int z0 = (int) Math.floor(minZ + eps), z1 = (int) Math.floor(maxZ - eps);
        // A sweep over more than 4096 cells is not checked at all and moves the full distance.
        if ((long) (x1 - x0 + 1) * (y1 - y0 + 1) * (z1 - z0 + 1) > 4096) return d;
        double lim = d;
        for (int bx = x0; bx <= x1; bx++) for (int by = y0; by <= y1; by++) for (int bz = z0; bz <= z1; bz++) {
            BlockPos at = new BlockPos(bx, by, bz);
            BlockState state = level.getBlockState(at);
            if (!state.blocksMotion()) continue;
            // The block's collision boxes (a slab is half a block), or the whole cube when it gives none.
            net.minecraft.world.phys.shapes.VoxelShape shape = state.getCollisionShape(level, at);
            List<AABB> parts = shape.isEmpty() ? List.of(new AABB(0, 0, 0, 1, 1, 1)) : shape.toAabbs();
            for (AABB part : parts) {
                AABB p = part.move(bx, by, bz);
                // Only boxes overlapping the mover on the two other axes can stop it.
                if (axis != 0 && (p.maxX <= box.minX + eps || p.minX >= box.maxX - eps)) continue;
                if (axis != 1 && (p.maxY <= box.minY + eps || p.minY >= box.maxY - eps)) continue;
                if (axis != 2 && (p.maxZ <= box.minZ + eps || p.minZ >= box.maxZ - eps)) continue;
                double lo = axis == 0 ? p.minX : axis == 1 ? p.minY : p.minZ, hi = axis == 0 ? p.maxX : axis == 1 ? p.maxY : p.maxZ;
                double bMin = axis == 0 ? box.minX : axis == 1 ? box.minY : box.minZ;
                double bMax = axis == 0 ? box.maxX : axis == 1 ? box.maxY : box.maxZ;
                if (d < 0 && hi <= bMin + eps) lim = Math.max(lim, hi - bMin);
                else if (d > 0 && lo >= bMax - eps) lim = Math.min(lim, lo - bMax);
            }
        }
        return lim;
    }

    // dimensions and box
    public EntityDimensions getDimensions(Pose pose) { return dimensions; }
    public final void refreshDimensions() { dimensions = getDimensions(pose); bb = makeBoundingBox(); }
    protected AABB makeBoundingBox() { return makeBoundingBox(new Vec3(x, y, z)); }
    protected AABB makeBoundingBox(Vec3 p) {
        double w = getDimensions(pose).width() / 2.0; double h = getDimensions(pose).height();
        return new AABB(p.x - w, p.y, p.z - w, p.x + w, p.y + h, p.z + w);
    }
    public AABB getBoundingBox() { return bb; }
    public void setBoundingBox(AABB box) { this.bb = box; }
    public AABB getBoundingBoxForCulling() { return bb; }
    public float getBbWidth() { return getDimensions(pose).width(); }
    public float getBbHeight() { return getDimensions(pose).height(); }
    public float getEyeHeight() { return getDimensions(pose).eyeHeight(); }
    public float getEyeHeight(Pose pose) { return getDimensions(pose).eyeHeight(); }
    public double getEyeY() { return y + getEyeHeight(); }
    public Vec3 getEyePosition() { return new Vec3(x, getEyeY(), z); }
    /**
     * partialTick is ignored here and in getPosition and getViewVector; Minecraft interpolates
     * from the last tick's values.
     */
    public Vec3 getEyePosition(float partialTick) { return getEyePosition(); }
    public Vec3 getPosition(float partialTick) { return position(); }
    public Vec3 getLookAngle() { return getViewVector(1.0F); }
    public Vec3 getForward() { return getLookAngle(); }
    public Vec3 getViewVector(float partialTick) {
        float pitch = getXRot() * ((float) Math.PI / 180F), yaw = -getYRot() * ((float) Math.PI / 180F);
        double c = Math.cos(yaw), s = Math.sin(yaw), pc = Math.cos(pitch), ps = Math.sin(pitch);
        return new Vec3(s * pc, -ps, c * pc);
    }
    public HitResult pick(double distance, float partialTick, boolean fluids) {
        Vec3 from = getEyePosition(partialTick);
        Vec3 to = from.add(getViewVector(partialTick).scale(distance));
        return level.clip(new net.minecraft.world.level.ClipContext(from, to, net.minecraft.world.level.ClipContext.Block.OUTLINE,
                fluids ? net.minecraft.world.level.ClipContext.Fluid.ANY : net.minecraft.world.level.ClipContext.Fluid.NONE, this));
    }
    public float distanceTo(Entity other) { return (float) Math.sqrt(distanceToSqr(other)); }
    public double distanceToSqr(Entity other) { return distanceToSqr(other.getX(), other.getY(), other.getZ()); }
    public double distanceToSqr(Vec3 v) { return distanceToSqr(v.x, v.y, v.z); }
    public double distanceToSqr(double px, double py, double pz) {
        double dx = x - px, dy = y - py, dz = z - pz; return dx * dx + dy * dy + dz * dz;
    }
    public boolean closerThan(Entity other, double d) { return distanceToSqr(other) < d * d; }

    // life
    public boolean isAlive() { return !isRemoved(); }
    public final boolean isRemoved() { return removalReason != null; }
    public RemovalReason getRemovalReason() { return removalReason; }
    public void remove(RemovalReason reason) { setRemoved(reason); }
    public final void setRemoved(RemovalReason reason) {
        if (removalReason == null) removalReason = reason;
        // Riding ends for every reason; Minecraft leaves the vehicle only when the reason destroys
        // the entity.
        ejectPassengers(); stopRiding();
        onRemoval(reason);
    }
    public void onRemoval(RemovalReason reason) { }
    public void onClientRemoval() { }
    public void discard() { remove(RemovalReason.DISCARDED); }
    public void kill(ServerLevel level) { remove(RemovalReason.KILLED); }
    public void tick() { baseTick(); }
    public void baseTick() {
        xo = xOld = x; yo = yOld = y; zo = zOld = z; yRotO = yRot; xRotO = xRot;
        tickCount++;
        // Fire only counts down: no burning damage, lava ignition or out-of-world damage as in
        // Minecraft's baseTick.
        if (remainingFireTicks > 0) remainingFireTicks--;
        if (invulnerableTime > 0) invulnerableTime--;
        updateFluidState();
        firstTick = false;
    }
    public void rideTick() { tick(); }
    private boolean inLava;
    protected void updateFluidState() {
        if (level == null) return;
        // Only the fluid in the block at the feet counts; Minecraft checks every block the box
        // overlaps.
        net.minecraft.world.level.material.FluidState fluid = level.getFluidState(blockPosition());
        wasTouchingWater = fluid.is(net.minecraft.tags.FluidTags.WATER);
        inLava = fluid.is(net.minecraft.tags.FluidTags.LAVA);
        if (wasTouchingWater) { fallDistance = 0; clearFire(); }
    }
    public boolean hurtServer(ServerLevel level, DamageSource source, float amount) { return false; }
    public boolean hurtClient(DamageSource source) { return false; }
    public final boolean hurtOrSimulate(DamageSource source, float amount) {
        return level instanceof ServerLevel sl ? hurtServer(sl, source, amount) : hurtClient(source);
    }
    public boolean isInvulnerable() { return invulnerable || permanentlyInvulnerable; }
    public void setInvulnerable(boolean b) { invulnerable = b; }
    /**
     * The source is ignored, so bypasses_invulnerability damage and creative players do not get
     * past invulnerability, and fire-immune entities are not spared fire, unlike Minecraft.
     */
    public boolean isInvulnerableToBase(DamageSource source) { return isInvulnerable() || isRemoved(); }
    public int getInvulnerableTime() { return invulnerableTime; }
    public void setInvulnerableTime(int t) { invulnerableTime = t; }
    public void setPermanentlyInvulnerable(boolean b) { permanentlyInvulnerable = b; }
    public boolean causeFallDamage(double fallDistance, float multiplier, DamageSource source) { return false; }
    public void resetFallDistance() { fallDistance = 0; }
    public void handleEntityEvent(byte id) { }
    public boolean shouldBeSaved() { return removalReason == null || removalReason.shouldSave(); }
    public boolean isPickable() { return false; }
    public boolean isPushable() { return false; }
    public boolean canBeCollidedWith(Entity other) { return false; }
    public boolean isAttackable() { return true; }
    public boolean ignoreExplosion(Explosion explosion) { return false; }
    public boolean displayFireAnimation() { return isOnFire(); }
    /**
     * A fixed 64-block range; Minecraft scales it by the box size and the view scale.
     */
    public boolean shouldRenderAtSqrDistance(double distance) { return distance < 4096.0; }
    public boolean canUsePortal(boolean ignorePassenger) { return true; }
    public boolean isPushedByFluid() { return true; }
    public boolean canBeHitByProjectile() { return isPickable(); }
    public boolean fireImmune() { return type != null && type.fireImmune(); }
    public boolean isEffectiveAi() { return level != null && !level.isClientSide(); }

    // state flags
    public boolean onGround() { return onGround; }
    public void setOnGround(boolean b) { onGround = b; }
    public boolean isInWater() { return wasTouchingWater; }
    public boolean isInLava() { return inLava; }
    /**
     * This and the next three report only water at the feet; Minecraft tests the eyes here, counts
     * rain and bubble columns in the next two, and lava for isInLiquid.
     */
    public boolean isUnderWater() { return wasTouchingWater; }
    public boolean isInWaterOrRain() { return wasTouchingWater; }
    public boolean isInWaterOrBubble() { return wasTouchingWater; }
    public boolean isInLiquid() { return wasTouchingWater; }
    public boolean isEyeInFluid(net.minecraft.tags.TagKey<net.minecraft.world.level.material.Fluid> fluid) { return false; }
    public boolean isSwimming() { return swimming; }
    public void setSwimming(boolean b) { swimming = b; }
    public boolean isSprinting() { return sprinting; }
    public void setSprinting(boolean b) { sprinting = b; }
    public boolean isShiftKeyDown() { return shiftKeyDown; }
    public void setShiftKeyDown(boolean b) { shiftKeyDown = b; }
    public boolean isCrouching() { return pose == Pose.CROUCHING; }
    public boolean isDiscrete() { return shiftKeyDown; }
    public boolean isSteppingCarefully() { return shiftKeyDown; }
    public boolean isSpectator() { return false; }
    public boolean isOnFire() { return remainingFireTicks > 0 && !fireImmune(); }
    public void clearFire() { remainingFireTicks = 0; }
    public int getRemainingFireTicks() { return remainingFireTicks; }
    public void setRemainingFireTicks(int t) { remainingFireTicks = t; }
    public void igniteForSeconds(float s) { remainingFireTicks = Math.max(remainingFireTicks, (int) (s * 20)); }
    public void igniteForTicks(int t) { remainingFireTicks = Math.max(remainingFireTicks, t); }
    public boolean isNoGravity() { return noGravity; }
    public void setNoGravity(boolean b) { noGravity = b; }
    public boolean isSilent() { return silent; }
    public void setSilent(boolean b) { silent = b; }
    public boolean isInvisible() { return invisible; }
    public void setInvisible(boolean b) { invisible = b; }
    public boolean isCurrentlyGlowing() { return glowing; }
    public void setGlowingTag(boolean b) { glowing = b; }
    /**
     * Freezing is not tracked: the count stays 0 and the setter does nothing, unlike Minecraft.
     */
    public int getTicksFrozen() { return 0; }
    public void setTicksFrozen(int t) { }
    public boolean isFreezing() { return false; }
    public Pose getPose() { return pose; }
    public void setPose(Pose pose) { this.pose = pose; }
    public boolean hasPose(Pose pose) { return this.pose == pose; }
    public boolean isVisuallySwimming() { return pose == Pose.SWIMMING; }

    // tags and data
    public Set<String> entityTags() { return tags; }
    public Set<String> getTags() { return tags; }
    public boolean addTag(String tag) { return tags.size() < 1024 && tags.add(tag); }
    public boolean removeTag(String tag) { return tags.remove(tag); }
    public CompoundTag getPersistentData() {
        if (persistentData == null) persistentData = new CompoundTag();
        return persistentData;
    }
    public void saveWithoutId(ValueOutput output) {
        // Only position and rotation are written, under these keys; Minecraft writes them as Pos
        // and Rotation lists along with motion, UUID, fire, name, tags and more.
        output.putDouble("X", x); output.putDouble("Y", y); output.putDouble("Z", z);
        output.putFloat("YRot", yRot); output.putFloat("XRot", xRot);
        addAdditionalSaveData(output);
        net.neoforged.neoforge.attachment.IAttachmentHolder.saveAttachments(this, output);
        net.fabricmc.fabric.api.attachment.v1.AttachmentTarget.saveAttachments(this, output);
    }
    public void load(ValueInput input) {
        setPos(input.getDoubleOr("X", x), input.getDoubleOr("Y", y), input.getDoubleOr("Z", z));
        setYRot(input.getFloatOr("YRot", yRot)); setXRot(input.getFloatOr("XRot", xRot));
        readAdditionalSaveData(input);
        net.neoforged.neoforge.attachment.IAttachmentHolder.loadAttachments(this, input);
        net.fabricmc.fabric.api.attachment.v1.AttachmentTarget.loadAttachments(this, input);
    }

    // names
    public Component getName() { return customName != null ? customName : getTypeName(); }
    protected Component getTypeName() { return type != null ? type.getDescription() : Component.literal("entity"); }
    public Component getDisplayName() { return getName(); }
    public Component getCustomName() { return customName; }
    public void setCustomName(Component name) { customName = name; }
    public boolean hasCustomName() { return customName != null; }
    public void setCustomNameVisible(boolean b) { customNameVisible = b; }
    public boolean isCustomNameVisible() { return customNameVisible; }
    public void sendSystemMessage(Component message) { }

    // riding
    public List<Entity> getPassengers() { return passengers; }
    public Entity getFirstPassenger() { return passengers.isEmpty() ? null : passengers.get(0); }
    public boolean hasPassenger(Entity e) { return passengers.contains(e); }
    public boolean isVehicle() { return !passengers.isEmpty(); }
    public boolean isPassenger() { return vehicle != null; }
    public Entity getVehicle() { return vehicle; }
    public Entity getRootVehicle() { Entity e = this; while (e.vehicle != null) e = e.vehicle; return e; }
    public boolean startRiding(Entity target) { return startRiding(target, false, true); }
    public boolean startRiding(Entity target, boolean force) { return startRiding(target, force, true); }
    public boolean startRiding(Entity target, boolean force, boolean sendEvent) {
        // canRide is never asked and a loop such as riding one's own passenger is not refused,
        // unlike Minecraft.
        if (target == this || target == vehicle) return false;
        if (!force && !target.canAddPassenger(this)) return false;
        if (vehicle != null) stopRiding();
        vehicle = target; target.addPassenger(this);
        target.positionRider(this);
        return true;
    }
    public void stopRiding() {
        if (vehicle != null) { Entity v = vehicle; vehicle = null; v.removePassenger(this); }
    }
    public void removeVehicle() { stopRiding(); }
    public void ejectPassengers() { for (Entity p : new ArrayList<>(passengers)) p.stopRiding(); }
    protected void addPassenger(Entity passenger) { passengers.add(passenger); }
    protected void removePassenger(Entity passenger) { passengers.remove(passenger); }
    protected boolean canAddPassenger(Entity passenger) { return passengers.isEmpty(); }
    protected boolean canRide(Entity vehicle) { return true; }
    /** A player uses this entity at the given point of it. */
    public net.minecraft.world.InteractionResult interact(net.minecraft.world.entity.player.Player player, net.minecraft.world.InteractionHand hand, Vec3 location) {
        return net.minecraft.world.InteractionResult.PASS;
    }
    public LivingEntity getControllingPassenger() { return null; }
    public Entity getControlledVehicle() { return vehicle != null && vehicle.getControllingPassenger() == this ? vehicle : null; }
    public boolean hasControllingPassenger() { return getControllingPassenger() != null; }
    public void positionRider(Entity passenger) {
        Vec3 p = getPassengerRidingPosition(passenger);
        passenger.setPos(p.x, p.y, p.z);
    }
    public Vec3 getPassengerRidingPosition(Entity passenger) {
        return position().add(getPassengerAttachmentPoint(passenger, getDimensions(pose), 1.0F));
    }
    protected Vec3 getPassengerAttachmentPoint(Entity passenger, EntityDimensions dimensions, float scale) {
        // Always the top centre of the box, and the scale is unused; Minecraft reads the type's
        // passenger attachment points.
        return new Vec3(0.0, dimensions.height(), 0.0);
    }
    /**
     * Gives the feet position; Minecraft's Entity gives the top of the box.
     */
    public Vec3 getDismountLocationForPassenger(LivingEntity passenger) { return position(); }

    // world interaction
    public void playSound(SoundEvent sound, float volume, float pitch) { }
    public void playSound(SoundEvent sound) { }
    public SoundSource getSoundSource() { return SoundSource.NEUTRAL; }
    public ItemEntity spawnAtLocation(ServerLevel level, ItemStack stack) { return spawnAtLocation(level, stack, 0.0F); }
    public ItemEntity spawnAtLocation(ServerLevel level, ItemStack stack, float yOffset) {
        // No pickup delay is set; Minecraft gives the dropped item its default one.
        if (stack.isEmpty()) return null;
        ItemEntity item = new ItemEntity(level, x, y + yOffset, z, stack);
        level.addFreshEntity(item);
        return item;
    }
    public void gameEvent(net.minecraft.core.Holder<net.minecraft.world.level.gameevent.GameEvent> event, Entity cause) { }
    public void gameEvent(net.minecraft.core.Holder<net.minecraft.world.level.gameevent.GameEvent> event) { }
    public BlockState getBlockStateOn() { return level.getBlockState(getOnPos()); }
    public void markHurt() { hurtMarked = true; }
    public double getFluidHeight(net.minecraft.tags.TagKey<net.minecraft.world.level.material.Fluid> fluid) { return 0.0; }
    public boolean canSimulateMovement() { return true; }
    protected boolean isFlapping() { return false; }
    protected void onFlap() { }
    private static double viewScale = 1.0;
    public static double getViewScale() { return viewScale; }
    public static void setViewScale(double scale) { viewScale = scale; }
    public boolean isControlledByLocalInstance() { return false; }
    public boolean isLocalInstanceAuthoritative() { return true; }

    @Override
    public String toString() {
        return getClass().getSimpleName() + "[" + id + " at " + x + "," + y + "," + z + "]";
    }
}
