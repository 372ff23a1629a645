// Stand-in for Minecraft's net.minecraft.world.entity.Mob, written from the mod's callers.
package net.minecraft.world.entity;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.util.RandomSource;
import net.minecraft.world.DifficultyInstance;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.ai.Brain;
import net.minecraft.world.entity.ai.attributes.AttributeSupplier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.ai.control.JumpControl;
import net.minecraft.world.entity.ai.control.LookControl;
import net.minecraft.world.entity.ai.control.MoveControl;
import net.minecraft.world.entity.ai.goal.GoalSelector;
import net.minecraft.world.entity.ai.navigation.GroundPathNavigation;
import net.minecraft.world.entity.ai.navigation.PathNavigation;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.LevelAccessor;
import net.minecraft.world.level.ServerLevelAccessor;
import net.minecraft.world.level.storage.ValueInput;
import net.minecraft.world.level.storage.ValueOutput;

public abstract class Mob extends LivingEntity implements Leashable {
    public final GoalSelector goalSelector = new GoalSelector();
    public final GoalSelector targetSelector = new GoalSelector();
    protected LookControl lookControl;
    protected MoveControl moveControl;
    protected JumpControl jumpControl;
    protected PathNavigation navigation;
    private final Brain<?> brain = new Brain<>();
    private LivingEntity target;
    private boolean persistenceRequired, noAi, aggressive, leftHanded;
    private Entity leashHolder;
    public int ambientSoundTime;

    protected Mob(EntityType<? extends Mob> type, Level level) {
        super(type, level);
        this.lookControl = new LookControl(this);
        this.moveControl = new MoveControl(this);
        this.jumpControl = new JumpControl(this);
        this.navigation = createNavigation(level);
        if (level != null && !level.isClientSide()) registerGoals();
    }

    public static AttributeSupplier.Builder createMobAttributes() {
        return LivingEntity.createLivingAttributes().add(Attributes.FOLLOW_RANGE, 16.0);
    }
    /**
     * Always true here; Minecraft requires a valid spawn block below the position unless a spawner
     * does the spawning.
     */
    public static boolean checkMobSpawnRules(EntityType<? extends Mob> type, LevelAccessor level, EntitySpawnReason reason, BlockPos pos, RandomSource random) {
        return true;
    }
    public boolean checkSpawnRules(LevelAccessor level, EntitySpawnReason reason) { return true; }
    /**
     * Always true here; Minecraft rejects a position whose bounding box holds liquid or is
     * obstructed.
     */
    public boolean checkSpawnObstruction(net.minecraft.world.level.LevelReader level) { return true; }

    protected void registerGoals() { }
    protected PathNavigation createNavigation(Level level) { return new GroundPathNavigation(this, level); }
    public PathNavigation getNavigation() { return navigation; }
    public LookControl getLookControl() { return lookControl; }
    public MoveControl getMoveControl() { return moveControl; }
    public JumpControl getJumpControl() { return jumpControl; }
    public Brain<?> getBrain() { return brain; }

    /**
     * Returns the data untouched; Minecraft also rolls left-handedness and a random follow-range
     * bonus here.
     */
    public SpawnGroupData finalizeSpawn(ServerLevelAccessor level, DifficultyInstance difficulty, EntitySpawnReason reason, SpawnGroupData data) {
        return data;
    }

    public LivingEntity getTarget() { return target; }
    public void setTarget(LivingEntity target) { this.target = target; }
    public boolean isAggressive() { return aggressive; }
    public void setAggressive(boolean b) { aggressive = b; }
    public boolean isPersistenceRequired() { return persistenceRequired; }
    public void setPersistenceRequired() { persistenceRequired = true; }
    /**
     * False here, so mobs never despawn for distance; Minecraft's default is true.
     */
    public boolean removeWhenFarAway(double distSqr) { return false; }
    public boolean isNoAi() { return noAi; }
    public void setNoAi(boolean b) { noAi = b; }
    public boolean isLeftHanded() { return leftHanded; }
    public void setLeftHanded(boolean b) { leftHanded = b; }
    public int getMaxHeadYRot() { return 75; }
    public int getMaxHeadXRot() { return 40; }
    public int getHeadRotSpeed() { return 10; }
    public void ate() { }
    public void spawnAnim() { }
    public void setCanPickUpLoot(boolean b) { }
    public void setDropChance(EquipmentSlot slot, float chance) { }
    public boolean isWithinMeleeAttackRange(LivingEntity e) { return distanceToSqr(e) <= (getBbWidth() + e.getBbWidth() + 1) * (getBbWidth() + e.getBbWidth() + 1); }

    // leash
    @Override
    public Entity getLeashHolder() { return leashHolder; }
    @Override
    public boolean isLeashed() { return leashHolder != null; }
    @Override
    public void setLeashedTo(Entity holder, boolean broadcast) { leashHolder = holder; }
    @Override
    public void dropLeash() { leashHolder = null; }
    @Override
    public boolean canBeLeashed() { return !isLeashed(); }

    // interaction
    @Override
    public final InteractionResult interact(Player player, InteractionHand hand, net.minecraft.world.phys.Vec3 location) {
        InteractionResult r = mobInteract(player, hand);
        return r.consumesAction() ? r : super.interact(player, hand, location);
    }
    protected InteractionResult mobInteract(Player player, InteractionHand hand) { return InteractionResult.PASS; }

    // sounds
    protected SoundEvent getAmbientSound() { return null; }
    public int getAmbientSoundInterval() { return 80; }
    public void playAmbientSound() { }

    @Override
    public void aiStep() {
        super.aiStep();
        // Only the two selectors and navigation tick here; Minecraft also ticks the move, look and
        // jump controls on each server step.
        if (!noAi && level() instanceof ServerLevel) {
            goalSelector.tick();
            targetSelector.tick();
            navigation.tick();
        }
    }

    @Override
    protected void addAdditionalSaveData(ValueOutput output) {
        super.addAdditionalSaveData(output);
        // Only these two flags are saved; left-handedness and the other fields Minecraft writes
        // are lost on reload.
        output.putBoolean("PersistenceRequired", persistenceRequired);
        output.putBoolean("NoAI", noAi);
    }
    @Override
    protected void readAdditionalSaveData(ValueInput input) {
        super.readAdditionalSaveData(input);
        persistenceRequired = input.getBooleanOr("PersistenceRequired", false);
        noAi = input.getBooleanOr("NoAI", false);
    }
}
