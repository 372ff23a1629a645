// Stand-in for Minecraft's net.minecraft.world.entity.ai.attributes.DefaultAttributes, written from the mod's callers.
package net.minecraft.world.entity.ai.attributes;

import java.util.HashMap;
import java.util.Map;

import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.EntityTypes;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.animal.Animal;
import net.minecraft.world.entity.player.Player;

/**
 * Attribute suppliers by entity type. The loader hosts put the mod's suppliers in {@link #suppliers()}
 * (e.g. NeoForge's EntityAttributeCreationEvent map, Fabric's default attribute registry).
 */
public final class DefaultAttributes {
    private static final Map<EntityType<? extends LivingEntity>, AttributeSupplier> SUPPLIERS = new HashMap<>();
    private DefaultAttributes() { }

    public static Map<EntityType<? extends LivingEntity>, AttributeSupplier> suppliers() { return SUPPLIERS; }
    public static void register(EntityType<? extends LivingEntity> type, AttributeSupplier supplier) { SUPPLIERS.put(type, supplier); }
    public static boolean hasSupplier(EntityType<?> type) { return SUPPLIERS.containsKey(type); }
    private static AttributeSupplier.Builder vanilla(EntityType<?> type) {
        if (type == EntityTypes.PLAYER) return Player.createAttributes();
        if (type == EntityTypes.COW || type == EntityTypes.MOOSHROOM) return net.minecraft.world.entity.animal.cow.Cow.createAttributes();
        if (type == EntityTypes.PIG) return net.minecraft.world.entity.animal.pig.Pig.createAttributes();
        if (type == EntityTypes.SHEEP) return net.minecraft.world.entity.animal.sheep.Sheep.createAttributes();
        if (type == EntityTypes.CHICKEN) return net.minecraft.world.entity.animal.chicken.Chicken.createAttributes();
        if (type == EntityTypes.GOAT) return net.minecraft.world.entity.animal.goat.Goat.createAttributes();
        if (type == EntityTypes.FOX) return net.minecraft.world.entity.animal.fox.Fox.createAttributes();
        if (type == EntityTypes.RABBIT) return net.minecraft.world.entity.animal.rabbit.Rabbit.createAttributes();
        if (type == EntityTypes.WOLF) return net.minecraft.world.entity.animal.wolf.Wolf.createAttributes();
        if (type == EntityTypes.POLAR_BEAR) return net.minecraft.world.entity.animal.polarbear.PolarBear.createAttributes();
        if (type == EntityTypes.CAMEL) return net.minecraft.world.entity.animal.camel.Camel.createAttributes();
        if (type == EntityTypes.HORSE || type == EntityTypes.DONKEY || type == EntityTypes.MULE || type == EntityTypes.LLAMA)
            return net.minecraft.world.entity.animal.equine.AbstractHorse.createBaseHorseAttributes();
        // Zombie, skeleton and spider share one set here, although in Minecraft they differ; the
        // spider, for example, has 16 max health.
        if (type == EntityTypes.ZOMBIE || type == EntityTypes.SKELETON || type == EntityTypes.SPIDER)
            return net.minecraft.world.entity.monster.Monster.createMonsterAttributes().add(Attributes.MOVEMENT_SPEED, 0.25);
        if (type == EntityTypes.ARMOR_STAND) return LivingEntity.createLivingAttributes();
        return null;
    }
    /**
     * Minecraft's getSupplier only reads a fixed map built at startup. This stub builds a few
     * vanilla sets on first request and caches them, and for every other type returns a new,
     * uncached animal set with attack damage 2.
     */
    @SuppressWarnings("unchecked")
    public static AttributeSupplier getSupplier(EntityType<?> type) {
        AttributeSupplier s = SUPPLIERS.get(type);
        if (s != null) return s;
        AttributeSupplier.Builder vanilla = vanilla(type);
        if (vanilla != null) { s = vanilla.build(); SUPPLIERS.put((EntityType<? extends LivingEntity>) type, s); return s; }
        return Animal.createAnimalAttributes().add(Attributes.ATTACK_DAMAGE, 2.0).build();
    }
}
