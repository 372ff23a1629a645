// Stand-in for Minecraft's net.minecraft.world.entity.animal.polarbear.PolarBear, written from the mod's callers.
package net.minecraft.world.entity.animal.polarbear;

import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.AgeableMob;
import net.minecraft.world.entity.EntityReference;
import net.minecraft.world.entity.EntitySpawnReason;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.NeutralMob;
import net.minecraft.world.entity.ai.attributes.AttributeSupplier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.animal.Animal;
import net.minecraft.world.level.Level;

public class PolarBear extends Animal implements NeutralMob {
    /**
     * Not saved here; Minecraft stores anger with the entity.
     */
    private int angerTime;
    private EntityReference<LivingEntity> angerTarget;
    private boolean standing;
    private float clientSideStandAnimationO, clientSideStandAnimation;

    public PolarBear(EntityType<? extends PolarBear> type, Level level) { super(type, level); }

    public static AttributeSupplier.Builder createAttributes() {
        return Animal.createAnimalAttributes().add(Attributes.MAX_HEALTH, 30.0).add(Attributes.FOLLOW_RANGE, 20.0)
                .add(Attributes.MOVEMENT_SPEED, 0.25).add(Attributes.ATTACK_DAMAGE, 6.0);
    }
    @Override public int getRemainingPersistentAngerTime() { return angerTime; }
    @Override public void setRemainingPersistentAngerTime(int t) { angerTime = t; }
    @Override public EntityReference<LivingEntity> getPersistentAngerTarget() { return angerTarget; }
    @Override public void setPersistentAngerTarget(EntityReference<LivingEntity> t) { angerTarget = t; }
    /**
     * Gives 400 to 799 ticks, a little wider than Minecraft's 20 to 39 seconds.
     */
    @Override public void startPersistentAngerTimer() { angerTime = 400 + getRandom().nextInt(400); }
    public boolean isStanding() { return standing; }
    /**
     * Plain field here; Minecraft syncs standing to clients.
     */
    public void setStanding(boolean b) { standing = b; }
    public float getStandingAnimationScale(float partial) {
        return (clientSideStandAnimationO + (clientSideStandAnimation - clientSideStandAnimationO) * partial) / 6.0F;
    }
    @Override
    public void tick() {
        super.tick();
        clientSideStandAnimationO = clientSideStandAnimation;
        clientSideStandAnimation = standing ? Math.min(6.0F, clientSideStandAnimation + 1.0F) : Math.max(0.0F, clientSideStandAnimation - 1.0F);
    }
    @Override
    public AgeableMob getBreedOffspring(ServerLevel level, AgeableMob partner) {
        return getType() == null ? null : (AgeableMob) getType().create(level, EntitySpawnReason.BREEDING);
    }
}
