// Stand-in for Minecraft's net.minecraft.world.entity.animal.chicken.Chicken, written from the mod's callers.
package net.minecraft.world.entity.animal.chicken;

import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.AgeableMob;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.ai.attributes.AttributeSupplier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.animal.Animal;
import net.minecraft.world.level.Level;

public class Chicken extends Animal {
    /** What it eats, and so what a breeder tempts it with. */
    @Override
    public boolean isFood(net.minecraft.world.item.ItemStack stack) { return stack.is(net.minecraft.world.item.Items.WHEAT_SEEDS) || stack.is(net.minecraft.world.item.Items.MELON_SEEDS) || stack.is(net.minecraft.world.item.Items.PUMPKIN_SEEDS) || stack.is(net.minecraft.world.item.Items.BEETROOT_SEEDS); }
    public Chicken(EntityType<? extends Chicken> type, Level level) { super(type, level); }
    /**
     * Never updated here; Minecraft animates them each tick.
     */
    public float flap, flapSpeed, oFlapSpeed, oFlap, flapping = 1.0F;
    /**
     * Never counts down here, so no eggs are laid, unlike Minecraft.
     */
    public int eggTime = 6000;
    public static AttributeSupplier.Builder createAttributes() { return Animal.createAnimalAttributes().add(Attributes.MAX_HEALTH, 4.0).add(Attributes.MOVEMENT_SPEED, 0.25); }
    @Override
    public AgeableMob getBreedOffspring(ServerLevel level, AgeableMob partner) {
        return getType() == null ? null : (AgeableMob) getType().create(level, net.minecraft.world.entity.EntitySpawnReason.BREEDING);
    }
}
