// Stand-in for Minecraft's net.minecraft.world.entity.animal.wolf.Wolf, written from the mod's callers.
package net.minecraft.world.entity.animal.wolf;

import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.AgeableMob;
import net.minecraft.world.entity.EntityReference;
import net.minecraft.world.entity.EntitySpawnReason;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.NeutralMob;
import net.minecraft.world.entity.TamableAnimal;
import net.minecraft.world.entity.ai.attributes.AttributeSupplier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.animal.Animal;
import net.minecraft.world.level.Level;

public class Wolf extends TamableAnimal implements NeutralMob {
    private int angerTime;
    private EntityReference<LivingEntity> angerTarget;

    public Wolf(EntityType<? extends Wolf> type, Level level) { super(type, level); }

    public static AttributeSupplier.Builder createAttributes() {
        return Animal.createAnimalAttributes().add(Attributes.MOVEMENT_SPEED, 0.3).add(Attributes.MAX_HEALTH, 8.0).add(Attributes.ATTACK_DAMAGE, 4.0);
    }
    @Override public int getRemainingPersistentAngerTime() { return angerTime; }
    @Override public void setRemainingPersistentAngerTime(int t) { angerTime = t; }
    @Override public EntityReference<LivingEntity> getPersistentAngerTarget() { return angerTarget; }
    @Override public void setPersistentAngerTarget(EntityReference<LivingEntity> t) { angerTarget = t; }
    @Override public void startPersistentAngerTimer() { angerTime = 400 + getRandom().nextInt(400); }
    /**
     * This is always the resting angle. The game's wolf raises its tail when angry and lowers it
     * as a tame wolf loses health.
     */
    public float getTailAngle() { return (float) (Math.PI / 5); }
    /**
     * This is always false. The game's wolf tracks this begging state.
     */
    public boolean isInterested() { return false; }
    @Override
    public AgeableMob getBreedOffspring(ServerLevel level, AgeableMob partner) {
        return getType() == null ? null : (AgeableMob) getType().create(level, EntitySpawnReason.BREEDING);
    }
}
