// Stand-in for Minecraft's net.minecraft.world.entity.animal.sheep.Sheep, written from the mod's callers.
package net.minecraft.world.entity.animal.sheep;

import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.AgeableMob;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.ai.attributes.AttributeSupplier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.animal.Animal;
import net.minecraft.world.level.Level;

public class Sheep extends Animal {
    /** What it eats, and so what a breeder tempts it with. */
    @Override
    public boolean isFood(net.minecraft.world.item.ItemStack stack) { return stack.is(net.minecraft.world.item.Items.WHEAT); }
    public Sheep(EntityType<? extends Sheep> type, Level level) { super(type, level); }
    private boolean sheared;
    public static AttributeSupplier.Builder createAttributes() { return Animal.createAnimalAttributes().add(Attributes.MAX_HEALTH, 8.0).add(Attributes.MOVEMENT_SPEED, 0.23); }
    public boolean isSheared() { return sheared; }
    public void setSheared(boolean b) { sheared = b; }
    public boolean readyForShearing() { return isAlive() && !sheared && !isBaby(); }
    @Override
    public AgeableMob getBreedOffspring(ServerLevel level, AgeableMob partner) {
        // The lamb here is a plain new sheep of the same type. The game's sheep also gives the
        // lamb a wool colour mixed from both parents.
        return getType() == null ? null : (AgeableMob) getType().create(level, net.minecraft.world.entity.EntitySpawnReason.BREEDING);
    }
}
