// Stand-in for Minecraft's net.minecraft.world.entity.LivingEntity, written from the mod's callers.
package net.minecraft.world.entity;

import java.util.ArrayList;
import java.util.Collection;
import java.util.EnumMap;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Optional;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Holder;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.effect.MobEffect;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.entity.ai.attributes.Attribute;
import net.minecraft.world.entity.ai.attributes.AttributeInstance;
import net.minecraft.world.entity.ai.attributes.AttributeMap;
import net.minecraft.world.entity.ai.attributes.AttributeSupplier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.ai.attributes.DefaultAttributes;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.storage.ValueInput;
import net.minecraft.world.level.storage.ValueOutput;
import net.minecraft.world.phys.Vec3;

public abstract class LivingEntity extends Entity {
    private final AttributeMap attributes;
    private float health;
    private float absorption;
    private final Map<MobEffect, MobEffectInstance> effects = new LinkedHashMap<>();
    private final Map<EquipmentSlot, ItemStack> equipment = new EnumMap<>(EquipmentSlot.class);
    protected ItemStack useItem = ItemStack.EMPTY;
    protected int useItemRemaining;
    private InteractionHand usedHand = InteractionHand.MAIN_HAND;
    private BlockPos sleepingPos;
    private LivingEntity lastHurtByMob, lastHurtMob;
    private DamageSource lastDamageSource;
    private boolean dead;
    private float speed;

    public float yBodyRot, yBodyRotO, yHeadRot, yHeadRotO;
    public int hurtTime, hurtDuration, deathTime;
    public float xxa, yya, zza;
    protected boolean jumping;
    public int swingTime;
    public boolean swinging;
    public InteractionHand swingingArm;
    public float attackAnim, oAttackAnim;
    public Player lastHurtByPlayer;
    protected int noActionTime;

    protected LivingEntity(EntityType<? extends LivingEntity> type, Level level) {
        super(type, level);
        AttributeSupplier supplier = type != null ? DefaultAttributes.getSupplier(type) : null;
        // Falls back to the basic living attributes when no defaults are registered for the type,
        // where the game requires them.
        this.attributes = new AttributeMap(supplier != null ? supplier : createLivingAttributes().build());
        this.health = getMaxHealth();
    }

    public static AttributeSupplier.Builder createLivingAttributes() {
        // Lists fewer attributes than the game, which also adds maximum absorption and oxygen
        // bonus among others.
        return AttributeSupplier.builder()
                .add(Attributes.MAX_HEALTH).add(Attributes.KNOCKBACK_RESISTANCE).add(Attributes.MOVEMENT_SPEED)
                .add(Attributes.ARMOR).add(Attributes.ARMOR_TOUGHNESS).add(Attributes.STEP_HEIGHT)
                .add(Attributes.SAFE_FALL_DISTANCE).add(Attributes.FALL_DAMAGE_MULTIPLIER)
                .add(Attributes.GRAVITY).add(Attributes.SCALE).add(Attributes.JUMP_STRENGTH)
                .add(Attributes.WATER_MOVEMENT_EFFICIENCY).add(Attributes.MOVEMENT_EFFICIENCY);
    }

    @Override
    protected void defineSynchedData(net.minecraft.network.syncher.SynchedEntityData.Builder builder) { }
    @Override
    protected void readAdditionalSaveData(ValueInput input) { health = input.getFloatOr("Health", health); }
    @Override
    protected void addAdditionalSaveData(ValueOutput output) { output.putFloat("Health", health); }

    // attributes
    public AttributeMap getAttributes() { return attributes; }
    public AttributeInstance getAttribute(Holder<Attribute> attribute) { return attributes.getInstance(attribute); }
    public double getAttributeValue(Holder<Attribute> attribute) { return attributes.getValue(attribute); }
    public double getAttributeBaseValue(Holder<Attribute> attribute) { return attributes.getBaseValue(attribute); }
    /** A living entity walks up its step height (0.6 by default, a full block for a horse). */
    @Override
    public float maxUpStep() {
        return attributes.hasAttribute(Attributes.STEP_HEIGHT) ? (float) getAttributeValue(Attributes.STEP_HEIGHT) : 0.0F;
    }

    // health
    public float getHealth() { return health; }
    public void setHealth(float h) { health = Math.max(0.0F, Math.min(h, getMaxHealth())); }
    public final float getMaxHealth() { return (float) getAttributeValue(Attributes.MAX_HEALTH); }
    public void heal(float amount) { if (getHealth() > 0.0F) setHealth(getHealth() + amount); }
    public boolean isDeadOrDying() { return health <= 0.0F; }
    @Override
    public boolean isAlive() { return !isRemoved() && health > 0.0F; }
    public float getAbsorptionAmount() { return absorption; }
    public void setAbsorptionAmount(float a) { absorption = Math.max(0.0F, a); }
    public float getMaxAbsorption() { return (float) getAttributeValue(Attributes.MAX_ABSORPTION); }
    public int getArmorValue() { return (int) Math.floor(getAttributeValue(Attributes.ARMOR)); }
    public boolean isInvulnerableTo(ServerLevel level, DamageSource source) { return isInvulnerableToBase(source); }

    @Override
    public boolean hurtServer(ServerLevel level, DamageSource source, float amount) {
        if (isInvulnerableTo(level, source) || isDeadOrDying()) return false;
        if (source.getEntity() instanceof LivingEntity attacker) {
            lastHurtByMob = attacker;
            if (attacker instanceof Player p) lastHurtByPlayer = p;
            attacker.lastHurtMob = this;
        }
        lastDamageSource = source;
        float base = amount;
        amount = EntityHooks.fireIncomingDamage(this, source, amount);
        if (amount < 0) return false;
        float before = getHealth() + absorption;
        actuallyHurt(level, source, amount);
        hurtTime = hurtDuration = 10;
        float dealt = before - (getHealth() + absorption);
        for (EntityHooks h : EntityHooks.LISTENERS) h.afterDamage(this, source, base, dealt);
        if (isDeadOrDying()) die(source);
        return true;
    }
    /**
     * Takes damage from absorption first, then from health, with no armor or effect reduction and
     * no invulnerability ticks, all of which the game applies.
     */
    protected void actuallyHurt(ServerLevel level, DamageSource source, float amount) {
        float absorbed = Math.min(absorption, amount);
        absorption -= absorbed;
        amount -= absorbed;
        if (amount > 0.0F) setHealth(getHealth() - amount);
    }
    public void die(DamageSource source) {
        if (dead || isRemoved()) return;
        if (!EntityHooks.fireAllowDeath(this, source, 0.0F)) return;
        dead = true;
        for (EntityHooks h : EntityHooks.LISTENERS) h.afterDeath(this, source);
        // Non-players are removed at once here; the game keeps the body for the death animation,
        // removes it after 20 ticks and also drops loot and experience.
        if (!(this instanceof Player)) remove(RemovalReason.KILLED);
    }
    public DamageSource getLastDamageSource() { return lastDamageSource; }
    @Override
    public void kill(ServerLevel level) { setHealth(0.0F); die(damageSources().genericKill()); }
    public LivingEntity getLastHurtByMob() { return lastHurtByMob; }
    public void setLastHurtByMob(LivingEntity e) { lastHurtByMob = e; }
    public LivingEntity getLastHurtMob() { return lastHurtMob; }
    public void setLastHurtMob(Entity e) { if (e instanceof LivingEntity l) lastHurtMob = l; }
    public LivingEntity getKillCredit() { return lastHurtByMob; }
    public Player getLastHurtByPlayer() { return lastHurtByPlayer; }
    public boolean canAttack(LivingEntity target) { return !(target instanceof Player p && (p.isCreative() || p.isSpectator())); }
    public boolean doHurtTarget(ServerLevel level, Entity target) {
        float dmg = (float) getAttributeValue(Attributes.ATTACK_DAMAGE);
        setLastHurtMob(target);
        return target.hurtServer(level, damageSources().mobAttack(this), dmg);
    }
    public void knockback(double strength, double x, double z) {
        strength *= 1.0 - getAttributeValue(Attributes.KNOCKBACK_RESISTANCE);
        if (strength <= 0) return;
        double len = Math.sqrt(x * x + z * z); if (len == 0) return;
        Vec3 m = getDeltaMovement();
        setDeltaMovement(m.x / 2 - x / len * strength, onGround() ? Math.min(0.4, m.y / 2 + strength) : m.y, m.z / 2 - z / len * strength);
    }
    public float getSpeed() { return speed; }
    public void setSpeed(float s) { speed = s; }
    public void setXxa(float v) { xxa = v; }
    public void setYya(float v) { yya = v; }
    public void setZza(float v) { zza = v; }
    public void setJumping(boolean b) { jumping = b; }
    public void jumpFromGround() {
        setDeltaMovement(getDeltaMovement().x, getAttributeValue(Attributes.JUMP_STRENGTH), getDeltaMovement().z);
        for (EntityHooks h : EntityHooks.LISTENERS) h.jump(this);
    }
    /** Gravity and drag for mobs the server moves; players are moved by their client. */
    public void travel(Vec3 input) {
        // The input vector is never read, so mobs only fall and slow down; the game also moves
        // them by the input and uses the friction of the block underfoot.
        Vec3 m = getDeltaMovement();
        double gravity = isNoGravity() ? 0.0 : getAttributeValue(Attributes.GRAVITY);
        if (isInWater()) { m = m.scale(0.8).add(0.0, -gravity / 4.0, 0.0); }
        else m = m.add(0.0, -gravity, 0.0);
        setDeltaMovement(m);
        move(MoverType.SELF, getDeltaMovement());
        Vec3 after = getDeltaMovement();
        double friction = onGround() ? 0.546 : 0.91;
        setDeltaMovement(after.x * friction, after.y * 0.98, after.z * friction);
    }
    public void aiStep() {
        if (this instanceof Player || isPassenger() || !isEffectiveAi()) return;
        if (this instanceof Mob mob && mob.isNoAi()) return;
        if (jumping && onGround()) jumpFromGround();
        travel(new Vec3(xxa, yya, zza));
    }
    @Override
    public void tick() {
        super.tick();
        yBodyRotO = yBodyRot; yHeadRotO = yHeadRot;
        if (hurtTime > 0) hurtTime--;
        if (swingTime > 0) swingTime--;
        tickEffects();
        // A sleeper whose bed is gone wakes, unless the loader keeps it asleep.
        if (isSleeping() && !level().isClientSide()) {
            Player.BedSleepingProblem problem = checkBedExists() ? null : Player.BedSleepingProblem.OTHER_PROBLEM;
            Boolean go = EntityHooks.first(h -> h.canContinueSleeping(this, problem));
            if (!(go != null ? go : problem == null)) stopSleeping();
        }
        if (isUsingItem()) {
            if (getItemInHand(usedHand) != useItem) stopUsingItem();
            else {
                useItem.getItem().onUseTick(level(), this, useItem, useItemRemaining);
                if (isUsingItem() && --useItemRemaining <= 0) completeUsingItem();
            }
        }
        aiStep();
        if (isDeadOrDying()) { deathTime++; if (deathTime >= 20 && !(this instanceof Player)) remove(RemovalReason.KILLED); }
    }
    protected void tickEffects() {
        effects.values().removeIf(e -> !e.tick());
    }

    // rotation
    @Override
    public float getYHeadRot() { return yHeadRot; }
    @Override
    public void setYHeadRot(float r) { yHeadRot = r; }
    @Override
    public void setYBodyRot(float r) { yBodyRot = r; }
    @Override
    public float getVisualRotationYInDegrees() { return yBodyRot; }

    // effects
    public boolean addEffect(MobEffectInstance effect) { return addEffect(effect, null); }
    public boolean addEffect(MobEffectInstance effect, Entity source) {
        if (!canBeAffected(effect)) return false;
        MobEffect key = effect.getEffect().value();
        MobEffectInstance old = effects.get(key);
        if (old == null) { effects.put(key, effect); return true; }
        return old.update(effect);
    }
    public void forceAddEffect(MobEffectInstance effect, Entity source) { effects.put(effect.getEffect().value(), effect); }
    public boolean canBeAffected(MobEffectInstance effect) { return true; }
    public boolean hasEffect(Holder<MobEffect> effect) { return effects.containsKey(effect.value()); }
    public MobEffectInstance getEffect(Holder<MobEffect> effect) { return effects.get(effect.value()); }
    public boolean removeEffect(Holder<MobEffect> effect) { return effects.remove(effect.value()) != null; }
    public MobEffectInstance removeEffectNoUpdate(Holder<MobEffect> effect) { return effects.remove(effect.value()); }
    public boolean removeAllEffects() { boolean any = !effects.isEmpty(); effects.clear(); return any; }
    public Collection<MobEffectInstance> getActiveEffects() { return new ArrayList<>(effects.values()); }
    public Map<Holder<MobEffect>, MobEffectInstance> getActiveEffectsMap() {
        Map<Holder<MobEffect>, MobEffectInstance> m = new LinkedHashMap<>();
        for (MobEffectInstance e : effects.values()) m.put(e.getEffect(), e);
        return m;
    }
    public boolean isAffectedByPotions() { return true; }

    // equipment and hands
    public ItemStack getItemBySlot(EquipmentSlot slot) { return equipment.getOrDefault(slot, ItemStack.EMPTY); }
    public void setItemSlot(EquipmentSlot slot, ItemStack stack) { equipment.put(slot, stack); }
    public ItemStack getItemInHand(InteractionHand hand) {
        return getItemBySlot(hand == InteractionHand.MAIN_HAND ? EquipmentSlot.MAINHAND : EquipmentSlot.OFFHAND);
    }
    public void setItemInHand(InteractionHand hand, ItemStack stack) {
        setItemSlot(hand == InteractionHand.MAIN_HAND ? EquipmentSlot.MAINHAND : EquipmentSlot.OFFHAND, stack);
    }
    public ItemStack getMainHandItem() { return getItemBySlot(EquipmentSlot.MAINHAND); }
    public ItemStack getOffhandItem() { return getItemBySlot(EquipmentSlot.OFFHAND); }
    public boolean isHolding(net.minecraft.world.item.Item item) { return getMainHandItem().is(item) || getOffhandItem().is(item); }
    public boolean isHolding(java.util.function.Predicate<ItemStack> p) { return p.test(getMainHandItem()) || p.test(getOffhandItem()); }
    public net.minecraft.world.entity.item.ItemEntity drop(ItemStack stack, boolean randomly, boolean includeThrowerName) {
        if (stack.isEmpty() || !(level() instanceof ServerLevel sl)) return null;
        // Spawns the item at rest just below the eyes, without the throw motion and pickup delay
        // the game sets.
        net.minecraft.world.entity.item.ItemEntity e = new net.minecraft.world.entity.item.ItemEntity(sl, getX(), getEyeY() - 0.3, getZ(), stack);
        sl.addFreshEntity(e);
        return e;
    }
    public net.minecraft.world.entity.item.ItemEntity drop(ItemStack stack, boolean thrownFromHand, net.minecraft.util.Prediction prediction) {
        return drop(stack, false, thrownFromHand);
    }
    public HumanoidArm getMainArm() { return HumanoidArm.RIGHT; }
    public boolean isUsingItem() { return !useItem.isEmpty(); }
    public InteractionHand getUsedItemHand() { return usedHand; }
    public ItemStack getUseItem() { return useItem; }
    public int getUseItemRemainingTicks() { return useItemRemaining; }
    public int getTicksUsingItem() { return isUsingItem() ? useItem.getUseDuration(this) - useItemRemaining : 0; }
    public void startUsingItem(InteractionHand hand) {
        ItemStack stack = getItemInHand(hand);
        if (stack.isEmpty() || isUsingItem()) return;
        int duration = stack.getUseDuration(this);
        for (EntityHooks h : EntityHooks.LISTENERS) { duration = h.startUsingItem(this, stack, duration); if (duration < 0) return; }
        useItem = stack; usedHand = hand; useItemRemaining = duration;
    }
    protected void completeUsingItem() {
        ItemStack used = useItem;
        // The loader is told of the stack as it was before the use consumed it.
        ItemStack before = used.copy();
        ItemStack result = used.finishUsingItem(level(), this);
        for (EntityHooks h : EntityHooks.LISTENERS) result = h.finishUsingItem(this, before, result);
        if (result != used) setItemInHand(usedHand, result);
        stopUsingItem();
    }
    public void stopUsingItem() { useItem = ItemStack.EMPTY; useItemRemaining = 0; }
    public void releaseUsingItem() {
        if (!useItem.isEmpty()) useItem.getItem().releaseUsing(useItem, level(), this, useItemRemaining);
        stopUsingItem();
    }
    /**
     * Always false and null here, where the game checks the item being used to block.
     */
    public boolean isBlocking() { return false; }
    public ItemStack getItemBlockingWith() { return null; }
    public void swing(InteractionHand hand) { swing(hand, false); }
    public void swing(InteractionHand hand, boolean update) { swinging = true; swingingArm = hand; swingTime = 6; }
    public void swing(InteractionHand hand, net.minecraft.world.item.component.SwingAnimation animation, boolean update) { swing(hand, update); }
    /**
     * Both are fixed at false, where the game reads the gliding flag and climbable blocks at the
     * feet.
     */
    public boolean isFallFlying() { return false; }
    public boolean onClimbable() { return false; }
    public boolean isBaby() { return false; }
    /**
     * Fixed at 1 here, where the game reads the scale attribute.
     */
    public float getScale() { return 1.0F; }
    public float getAgeScale() { return isBaby() ? 0.5F : 1.0F; }
    public boolean showVehicleHealth() { return true; }
    public boolean hasLineOfSight(Entity other) {
        // Checks only the level and a 128-block range; the game also traces a ray, so blocks can
        // hide the other entity.
        return other.level() == level() && distanceToSqr(other) < 128.0 * 128.0;
    }
    public boolean isSensitiveToWater() { return false; }
    public boolean canBreatheUnderwater() { return false; }
    /**
     * Air is fixed at 300 and setAirSupply does nothing, where the game stores the air left in
     * synched data.
     */
    public int getAirSupply() { return 300; }
    public void setAirSupply(int a) { }
    public int getMaxAirSupply() { return 300; }

    // sleeping
    public boolean isSleeping() { return sleepingPos != null; }
    public Optional<BlockPos> getSleepingPos() { return Optional.ofNullable(sleepingPos); }
    public void setSleepingPos(BlockPos pos) { sleepingPos = pos; }
    public void clearSleepingPos() { sleepingPos = null; }
    public void startSleeping(BlockPos pos) { sleepingPos = pos; setPose(Pose.SLEEPING); setPosToBed(pos); }
    /** Lays the sleeper on the bed at {@code pos}. */
    private boolean setPosToBed(BlockPos pos) { setPos(pos.getX() + 0.5, pos.getY() + 0.6875, pos.getZ() + 0.5); return true; }
    /** Whether a bed still stands where this entity sleeps. */
    protected boolean checkBedExists() {
        return getSleepingPos().map(p -> level().getBlockState(p).getBlock() instanceof net.minecraft.world.level.block.AbstractBedBlock).orElse(false);
    }
    public void stopSleeping() { sleepingPos = null; setPose(Pose.STANDING); }

    // sounds
    protected SoundEvent getHurtSound(DamageSource source) { return null; }
    protected SoundEvent getDeathSound() { return null; }
    protected float getSoundVolume() { return 1.0F; }
    /**
     * Fixed at 1 here; the game varies pitch at random and raises it for babies.
     */
    public float getVoicePitch() { return 1.0F; }
    protected int calculateFallDamage(double fallDistance, float multiplier) {
        double safe = getAttributeValue(Attributes.SAFE_FALL_DISTANCE);
        return (int) Math.ceil((fallDistance - safe) * multiplier * getAttributeValue(Attributes.FALL_DAMAGE_MULTIPLIER));
    }
    @Override
    public boolean causeFallDamage(double fallDistance, float multiplier, DamageSource source) {
        int dmg = calculateFallDamage(fallDistance, multiplier);
        if (dmg > 0 && level() instanceof ServerLevel sl) { hurtServer(sl, source, dmg); return true; }
        return false;
    }
    @Override
    public boolean isPickable() { return !isRemoved(); }
    @Override
    public boolean isPushable() { return isAlive() && !isSpectator(); }
}
