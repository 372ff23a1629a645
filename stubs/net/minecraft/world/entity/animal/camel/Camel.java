// Stand-in for Minecraft's net.minecraft.world.entity.animal.camel.Camel, written from the mod's callers.
package net.minecraft.world.entity.animal.camel;

import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.AgeableMob;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.ai.attributes.AttributeSupplier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.animal.Animal;
import net.minecraft.world.level.Level;

/**
 * No isFood override, so cactus cannot breed it here, unlike Minecraft.
 */
public class Camel extends net.minecraft.world.entity.animal.equine.AbstractHorse {
    public Camel(EntityType<? extends Camel> type, Level level) { super(type, level); }
    public static AttributeSupplier.Builder createAttributes() { return net.minecraft.world.entity.animal.equine.AbstractHorse.createBaseHorseAttributes().add(Attributes.MAX_HEALTH, 32.0).add(Attributes.MOVEMENT_SPEED, 0.09); }
    @Override
    public AgeableMob getBreedOffspring(ServerLevel level, AgeableMob partner) {
        return getType() == null ? null : (AgeableMob) getType().create(level, net.minecraft.world.entity.EntitySpawnReason.BREEDING);
    }
}
