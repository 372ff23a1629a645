// Stand-in for Minecraft's net.minecraft.world.entity.animal.Animal, written from the mod's callers.
package net.minecraft.world.entity.animal;

import java.util.UUID;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.util.RandomSource;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.AgeableMob;
import net.minecraft.world.entity.EntitySpawnReason;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.ai.attributes.AttributeSupplier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.LevelAccessor;

public abstract class Animal extends AgeableMob {
    private int inLove;
    private UUID loveCause;

    protected Animal(EntityType<? extends Animal> type, Level level) { super(type, level); }

    public static AttributeSupplier.Builder createAnimalAttributes() {
        return Mob.createMobAttributes().add(Attributes.TEMPT_RANGE, 10.0);
    }
    public static boolean checkAnimalSpawnRules(EntityType<? extends Animal> type, LevelAccessor level, EntitySpawnReason reason, BlockPos pos, RandomSource random) {
        // Always true here; Minecraft requires suitable ground and enough light.
        return true;
    }

    /**
     * False by default here; in Minecraft it is abstract, so each animal must define it.
     */
    public boolean isFood(ItemStack stack) { return false; }
    public boolean canFallInLove() { return inLove <= 0; }
    public void setInLove(Player player) { inLove = 600; if (player != null) loveCause = player.getUUID(); }
    public void setInLoveTime(int t) { inLove = t; }
    public int getInLoveTime() { return inLove; }
    public boolean isInLove() { return inLove > 0; }
    public void resetLove() { inLove = 0; }
    public boolean canMate(Animal other) { return other != this && other.getClass() == getClass() && isInLove() && other.isInLove(); }
    public void spawnChildFromBreeding(ServerLevel level, Animal partner) {
        AgeableMob child = getBreedOffspring(level, partner);
        if (child == null) return;
        // The loader hears of the birth and may refuse it; the parents' love is spent either way.
        Player cause = loveCause != null ? level.getPlayerByUUID(loveCause) : null;
        if (!net.minecraft.world.entity.EntityHooks.all(h -> h.babySpawn(this, partner, child, cause))) { resetLove(); partner.resetLove(); return; }
        child.setBaby(true);
        child.snapTo(getX(), getY(), getZ(), 0.0F, 0.0F);
        setAge(6000); partner.setAge(6000); resetLove(); partner.resetLove();
        // No experience orbs are dropped here, unlike Minecraft's breeding.
        level.addFreshEntity(child);
    }
    @Override
    public boolean canBreed() { return true; }
    @Override
    protected InteractionResult mobInteract(Player player, InteractionHand hand) {
        ItemStack stack = player.getItemInHand(hand);
        // Babies are not fed to grow here, unlike Minecraft.
        if (isFood(stack) && getAge() == 0 && canFallInLove()) {
            if (!player.hasInfiniteMaterials()) stack.shrink(1);
            setInLove(player);
            return InteractionResult.SUCCESS;
        }
        return super.mobInteract(player, hand);
    }
    @Override
    public void aiStep() {
        super.aiStep();
        if (getAge() != 0) inLove = 0;
        if (inLove > 0) inLove--;
        // An animal in love breeds with a mate in love close by.
        if (isInLove() && level() instanceof ServerLevel sl) {
            for (Animal mate : sl.getEntitiesOfClass(Animal.class, getBoundingBox().inflate(8.0), this::canMate)) {
                spawnChildFromBreeding(sl, mate);
                break;
            }
        }
    }
}
