// Stand-in for Minecraft's net.minecraft.world.entity.player.Player, written from the mod's callers.
package net.minecraft.world.entity.player;

import java.util.OptionalInt;

import com.mojang.authlib.GameProfile;

import net.minecraft.core.BlockPos;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.util.Prediction;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.attribute.BedRule;
import net.minecraft.world.attribute.EnvironmentAttributes;
import net.minecraft.world.MenuProvider;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityDimensions;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.HumanoidArm;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.Pose;
import net.minecraft.world.entity.ai.attributes.AttributeSupplier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.food.FoodData;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.inventory.InventoryMenu;
import net.minecraft.world.item.ItemCooldowns;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.storage.ValueInput;
import net.minecraft.world.level.storage.ValueOutput;

public abstract class Player extends LivingEntity {
    public record BedSleepingProblem(Component message) {
        public static final BedSleepingProblem TOO_FAR_AWAY = new BedSleepingProblem(Component.translatable("block.minecraft.bed.too_far_away"));
        public static final BedSleepingProblem OBSTRUCTED = new BedSleepingProblem(Component.translatable("block.minecraft.bed.obstructed"));
        public static final BedSleepingProblem OTHER_PROBLEM = new BedSleepingProblem(null);
        public static final BedSleepingProblem NOT_SAFE = new BedSleepingProblem(Component.translatable("block.minecraft.bed.not_safe"));
    }

    private static final EntityDimensions STANDING = EntityDimensions.scalable(0.6F, 1.8F).withEyeHeight(1.62F);
    private final GameProfile gameProfile;
    private final Inventory inventory;
    private final Abilities abilities = new Abilities();
    private final FoodData foodData = new FoodData();
    private final ItemCooldowns cooldowns = new ItemCooldowns();
    public final InventoryMenu inventoryMenu;
    public AbstractContainerMenu containerMenu;
    private int sleepCounter;
    private Pose forcedPose;
    public int experienceLevel, totalExperience;
    public float experienceProgress;

    public Player(Level level, GameProfile profile) {
        super(net.minecraft.world.entity.EntityTypes.PLAYER, level);
        this.gameProfile = profile;
        this.uuid = profile.id();
        this.inventory = new Inventory(this);
        this.inventoryMenu = new InventoryMenu(this.inventory, !level.isClientSide(), this);
        this.containerMenu = this.inventoryMenu;
    }

    public static AttributeSupplier.Builder createAttributes() {
        return LivingEntity.createLivingAttributes().add(Attributes.ATTACK_DAMAGE, 1.0).add(Attributes.MOVEMENT_SPEED, 0.1)
                .add(Attributes.ATTACK_SPEED).add(Attributes.LUCK).add(Attributes.BLOCK_INTERACTION_RANGE, 4.5)
                .add(Attributes.ENTITY_INTERACTION_RANGE, 3.0).add(Attributes.BLOCK_BREAK_SPEED)
                .add(Attributes.SUBMERGED_MINING_SPEED).add(Attributes.SNEAKING_SPEED).add(Attributes.MINING_EFFICIENCY)
                .add(Attributes.SWEEPING_DAMAGE_RATIO);
    }

    @Override
    public EntityDimensions getDimensions(Pose pose) {
        return switch (pose) {
            case SLEEPING -> EntityDimensions.fixed(0.2F, 0.2F).withEyeHeight(0.2F);
            case CROUCHING -> EntityDimensions.scalable(0.6F, 1.5F).withEyeHeight(1.27F);
            case SWIMMING, FALL_FLYING, SPIN_ATTACK -> EntityDimensions.scalable(0.6F, 0.6F).withEyeHeight(0.4F);
            default -> STANDING;
        };
    }

    public GameProfile getGameProfile() { return gameProfile; }
    @Override
    public Component getName() { return Component.literal(gameProfile.name()); }
    @Override
    public Component getDisplayName() { return getName(); }
    @Override
    public String getScoreboardName() { return gameProfile.name(); }
    public Inventory getInventory() { return inventory; }
    public Abilities getAbilities() { return abilities; }
    public void onUpdateAbilities() { }
    public FoodData getFoodData() { return foodData; }
    public ItemCooldowns getCooldowns() { return cooldowns; }
    /**
     * This is always false. The game's players answer from their game mode.
     */
    public boolean isCreative() { return false; }
    @Override
    public boolean isSpectator() { return false; }
    public boolean hasInfiniteMaterials() { return getAbilities().instabuild; }
    public boolean isLocalPlayer() { return false; }
    public boolean isSecondaryUseActive() { return isShiftKeyDown(); }
    public boolean mayBuild() { return getAbilities().mayBuild; }
    public boolean canUseGameMasterBlocks() { return getAbilities().instabuild; }

    // messages
    public void displayClientMessage(Component message, boolean overlay) {
        if (overlay) sendOverlayMessage(message); else sendSystemMessage(message);
    }
    public void sendOverlayMessage(Component message) { }

    // items and menus
    @Override
    public ItemStack getItemBySlot(EquipmentSlot slot) {
        return slot == EquipmentSlot.MAINHAND ? inventory.getSelectedItem() : inventory.getEquipment(slot);
    }
    @Override
    public void setItemSlot(EquipmentSlot slot, ItemStack stack) {
        if (slot == EquipmentSlot.MAINHAND) inventory.setItem(inventory.getSelectedSlot(), stack);
        else inventory.setEquipment(slot, stack);
    }
    /**
     * The main arm is fixed to the right. The game reads it from the player's synced settings.
     */
    @Override
    public HumanoidArm getMainArm() { return HumanoidArm.RIGHT; }
    public OptionalInt openMenu(MenuProvider provider) { return OptionalInt.empty(); }
    public void closeContainer() { containerMenu = inventoryMenu; }
    public ItemEntity drop(ItemStack stack, boolean includeThrowerName) { return drop(stack, false, includeThrowerName); }
    public void setForcedPose(Pose pose) { forcedPose = pose; setPose(pose == null ? Pose.STANDING : pose); }
    /** Each tick the pose follows the player's state: a forced pose, sleeping, crouching or standing. */
    protected void updatePlayerPose() {
        // This never picks the swimming, fall-flying or spin-attack poses and doesn't check that
        // the pose fits the space. The game's pose update does both.
        setPose(forcedPose != null ? forcedPose : isSleeping() ? Pose.SLEEPING : isShiftKeyDown() ? Pose.CROUCHING : Pose.STANDING);
    }
    public void awardStat(Object stat) { }
    public void awardStat(Object stat, int amount) { }
    /**
     * Only the total grows. The game's version also fills the progress bar and raises the level.
     */
    public void giveExperiencePoints(int xp) { totalExperience += xp; }
    public void giveExperienceLevels(int levels) { experienceLevel += levels; }
    /**
     * Exhaustion is added even for an invulnerable player. The game skips it then.
     */
    public void causeFoodExhaustion(float amount) { foodData.addExhaustion(amount); }
    public boolean hasCorrectToolForDrops(BlockState state) {
        return !state.requiresCorrectToolForDrops() || inventory.getSelectedItem().isCorrectToolForDrops(state);
    }
    /**
     * This is only the held item's speed. The game also applies efficiency, haste, mining fatigue
     * and the penalties for being underwater or off the ground.
     */
    public float getDestroySpeed(BlockState state) { return inventory.getSelectedItem().getDestroySpeed(state); }
    /** Uses an entity: the loader hears it first, then the entity answers, then the held item on a living one. */
    public net.minecraft.world.InteractionResult interactOn(Entity entity, InteractionHand hand, net.minecraft.world.phys.Vec3 location) {
        net.minecraft.world.InteractionResult hooked = net.minecraft.world.entity.EntityHooks.first(h -> h.useEntity(this, entity, hand));
        if (hooked != null || isSpectator()) return hooked != null ? hooked : net.minecraft.world.InteractionResult.PASS;
        ItemStack stack = getItemInHand(hand);
        net.minecraft.world.InteractionResult r = entity.interact(this, hand, location);
        if (r.consumesAction() || stack.isEmpty() || !(entity instanceof LivingEntity living)) return r;
        return stack.getItem().interactLivingEntity(stack, this, living, hand);
    }
    /** Hits an entity with the held item: the loader hears it first (and may refuse), then the entity is hurt. */
    public void attack(Entity target) {
        if (net.minecraft.world.entity.EntityHooks.first(h -> h.attackEntity(this, target)) != null) return;
        if (!target.isAttackable() || !(level() instanceof ServerLevel sl)) return;
        // Damage is the bare attribute value. The game's attack also scales it by the attack
        // cooldown and adds critical hits, enchantment damage, knockback and sweeps.
        float damage = (float) getAttributeValue(Attributes.ATTACK_DAMAGE);
        if (target.hurtServer(sl, damageSources().playerAttack(this), damage) && target instanceof LivingEntity living) {
            setLastHurtMob(living);
            getMainHandItem().getItem().hurtEnemy(getMainHandItem(), living, this);
        }
    }
    public double blockInteractionRange() { return getAttributeValue(Attributes.BLOCK_INTERACTION_RANGE); }
    public double entityInteractionRange() { return getAttributeValue(Attributes.ENTITY_INTERACTION_RANGE); }
    public boolean isWithinEntityInteractionRange(Entity e, double extra) {
        // Distance is measured from the feet to the entity's position. The game measures from the
        // eyes to the nearest point of the entity's box.
        double r = entityInteractionRange() + extra; return distanceToSqr(e) < r * r;
    }
    public boolean isWithinBlockInteractionRange(BlockPos pos, double extra) {
        double r = blockInteractionRange() + extra; return distanceToSqr(pos.getX() + 0.5, pos.getY() + 0.5, pos.getZ() + 0.5) < r * r;
    }

    // sleeping
    public boolean isSleepingLongEnough() { return isSleeping() && sleepCounter >= 100; }
    public int getSleepTimer() { return sleepCounter; }
    public void stopSleepInBed(boolean wakeImmediately, boolean updateLevelForSleepingPlayers) {
        for (net.minecraft.world.entity.EntityHooks h : net.minecraft.world.entity.EntityHooks.LISTENERS) h.wakeUp(this, wakeImmediately, updateLevelForSleepingPlayers);
        stopSleeping(); sleepCounter = wakeImmediately ? 0 : 100;
    }
    @Override
    public void startSleeping(BlockPos pos) { super.startSleeping(pos); sleepCounter = 0; }
    @Override
    public void tick() {
        for (net.minecraft.world.entity.EntityHooks h : net.minecraft.world.entity.EntityHooks.LISTENERS) h.playerTickPre(this);
        super.tick();
        cooldowns.tick();
        if (isSleeping()) {
            if (sleepCounter < 100) sleepCounter++;
            // The level's bed rule may end the sleep (day has come); the loader's listeners have the last word.
            BedRule rule = level().environmentAttributes().getValue(EnvironmentAttributes.BED_RULE, blockPosition());
            if (!level().isClientSide()) {
                Player.BedSleepingProblem problem = rule.canSleep(level()) ? null : rule.asProblem();
                Boolean go = net.minecraft.world.entity.EntityHooks.first(h -> h.canContinueSleeping(this, problem));
                if (!(go != null ? go : problem == null)) stopSleepInBed(false, true);
            }
        } else sleepCounter = 0;
        updatePlayerPose();
        for (net.minecraft.world.entity.EntityHooks h : net.minecraft.world.entity.EntityHooks.LISTENERS) h.playerTickPost(this);
    }

    /** A player that really died drops what it holds, unless the game rule keeps the inventory. */
    @Override
    public void die(DamageSource source) {
        super.die(source);
        // Items with Curse of Vanishing are dropped too. The game destroys them before dropping
        // the rest.
        if (isDeadOrDying() && level() instanceof ServerLevel sl
                && !sl.getGameRules().get(net.minecraft.world.level.gamerules.GameRules.KEEP_INVENTORY)) inventory.dropAll();
    }

    @Override
    public boolean hurtServer(ServerLevel level, DamageSource source, float amount) {
        // Only falling out of the world gets past invulnerability here. The game lets through
        // every damage type tagged to bypass it.
        if (getAbilities().invulnerable && !source.is(net.minecraft.world.damagesource.DamageTypes.FELL_OUT_OF_WORLD)) return false;
        return super.hurtServer(level, source, amount);
    }

    /**
     * Only the experience level is saved. The game also stores total experience, progress,
     * inventory, food data and abilities.
     */
    @Override
    protected void addAdditionalSaveData(ValueOutput output) { super.addAdditionalSaveData(output); output.putInt("XpLevel", experienceLevel); }
    @Override
    protected void readAdditionalSaveData(ValueInput input) { super.readAdditionalSaveData(input); experienceLevel = input.getIntOr("XpLevel", 0); }
}
