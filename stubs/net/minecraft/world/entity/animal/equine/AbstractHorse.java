// Stand-in for Minecraft's net.minecraft.world.entity.animal.equine.AbstractHorse, written from the mod's callers.
package net.minecraft.world.entity.animal.equine;

import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.AgeableMob;
import net.minecraft.world.entity.EntitySpawnReason;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.ai.attributes.AttributeSupplier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.animal.Animal;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.storage.ValueInput;
import net.minecraft.world.level.storage.ValueOutput;

public abstract class AbstractHorse extends Animal implements net.minecraft.world.entity.OwnableEntity {
    private net.minecraft.world.entity.EntityReference<LivingEntity> owner;
    public void setOwner(LivingEntity owner) { this.owner = owner == null ? null : net.minecraft.world.entity.EntityReference.of(owner); }
    @Override
    public net.minecraft.world.entity.EntityReference<LivingEntity> getOwnerReference() { return owner; }
    private boolean tamed;
    private int temper;

    protected AbstractHorse(EntityType<? extends AbstractHorse> type, Level level) { super(type, level); }

    public static AttributeSupplier.Builder createBaseHorseAttributes() {
        return Animal.createAnimalAttributes().add(Attributes.JUMP_STRENGTH, 0.7).add(Attributes.MAX_HEALTH, 53.0)
                .add(Attributes.MOVEMENT_SPEED, 0.225).add(Attributes.STEP_HEIGHT, 1.0).add(Attributes.SAFE_FALL_DISTANCE, 6.0)
                .add(Attributes.FALL_DAMAGE_MULTIPLIER, 0.5);
    }
    public boolean isTamed() { return tamed; }
    public void setTamed(boolean b) { tamed = b; }
    /**
     * Sets no owner here; Minecraft also makes the player the owner.
     */
    public boolean tameWithName(Player player) { setTamed(true); return true; }
    public int getTemper() { return temper; }
    public void setTemper(int t) { temper = t; }
    /**
     * Always false here; Minecraft checks the saddle slot.
     */
    public boolean isSaddled() { return false; }
    public boolean canUseSlot(net.minecraft.world.entity.EquipmentSlot slot) { return true; }
    @Override
    public LivingEntity getControllingPassenger() {
        // Needs taming, not a saddle, unlike Minecraft.
        return tamed && getFirstPassenger() instanceof Player p ? p : null;
    }
    @Override
    public AgeableMob getBreedOffspring(ServerLevel level, AgeableMob partner) {
        return getType() == null ? null : (AgeableMob) getType().create(level, EntitySpawnReason.BREEDING);
    }
    @Override
    protected void addAdditionalSaveData(ValueOutput output) { super.addAdditionalSaveData(output); output.putBoolean("Tame", tamed); }
    @Override
    protected void readAdditionalSaveData(ValueInput input) { super.readAdditionalSaveData(input); tamed = input.getBooleanOr("Tame", false); }
}
