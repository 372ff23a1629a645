// Stand-in for Minecraft's net.minecraft.world.entity.animal.rabbit.Rabbit, written from the mod's callers.
package net.minecraft.world.entity.animal.rabbit;

import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.AgeableMob;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.ai.attributes.AttributeSupplier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.animal.Animal;
import net.minecraft.world.level.Level;

public class Rabbit extends Animal {
    public Rabbit(EntityType<? extends Rabbit> type, Level level) { super(type, level); }
    /**
     * Never advanced here, so after startJumping the completion stays below 0.1, as (0 +
     * partialTick) / 10.
     */
    private int jumpTicks, jumpDuration;
    public static AttributeSupplier.Builder createAttributes() { return Animal.createAnimalAttributes().add(Attributes.MAX_HEALTH, 3.0).add(Attributes.MOVEMENT_SPEED, 0.3).add(Attributes.ATTACK_DAMAGE, 3.0); }
    public float getJumpCompletion(float partialTick) { return jumpDuration == 0 ? 0.0F : (jumpTicks + partialTick) / jumpDuration; }
    public void startJumping() { jumpDuration = 10; jumpTicks = 0; }
    @Override
    public AgeableMob getBreedOffspring(ServerLevel level, AgeableMob partner) {
        return getType() == null ? null : (AgeableMob) getType().create(level, net.minecraft.world.entity.EntitySpawnReason.BREEDING);
    }
}
