// Stand-in for Minecraft's net.minecraft.world.damagesource.DamageTypes, written from the mod's callers.
package net.minecraft.world.damagesource;

import java.util.LinkedHashMap;
import java.util.Map;

import net.minecraft.core.registries.Registries;
import net.minecraft.resources.Identifier;
import net.minecraft.resources.ResourceKey;

public interface DamageTypes {
    /** Vanilla keys with their message id and exhaustion, filled as the constants below are made. */
    Map<ResourceKey<DamageType>, DamageType> VANILLA = new LinkedHashMap<>();

    ResourceKey<DamageType> IN_FIRE = key("in_fire", "inFire", 0.1F);
    ResourceKey<DamageType> CAMPFIRE = key("campfire", "inFire", 0.1F);
    ResourceKey<DamageType> LIGHTNING_BOLT = key("lightning_bolt", "lightningBolt", 0.1F);
    ResourceKey<DamageType> ON_FIRE = key("on_fire", "onFire", 0.0F);
    ResourceKey<DamageType> LAVA = key("lava", "lava", 0.1F);
    ResourceKey<DamageType> HOT_FLOOR = key("hot_floor", "hotFloor", 0.1F);
    ResourceKey<DamageType> IN_WALL = key("in_wall", "inWall", 0.0F);
    ResourceKey<DamageType> CRAMMING = key("cramming", "cramming", 0.0F);
    ResourceKey<DamageType> DROWN = key("drown", "drown", 0.0F);
    ResourceKey<DamageType> STARVE = key("starve", "starve", 0.0F);
    ResourceKey<DamageType> CACTUS = key("cactus", "cactus", 0.1F);
    ResourceKey<DamageType> FALL = key("fall", "fall", 0.0F);
    ResourceKey<DamageType> FLY_INTO_WALL = key("fly_into_wall", "flyIntoWall", 0.0F);
    ResourceKey<DamageType> FELL_OUT_OF_WORLD = key("out_of_world", "outOfWorld", 0.0F);
    ResourceKey<DamageType> GENERIC = key("generic", "generic", 0.0F);
    ResourceKey<DamageType> MAGIC = key("magic", "magic", 0.0F);
    ResourceKey<DamageType> WITHER = key("wither", "wither", 0.0F);
    ResourceKey<DamageType> DRAGON_BREATH = key("dragon_breath", "dragonBreath", 0.0F);
    ResourceKey<DamageType> DRY_OUT = key("dry_out", "dryout", 0.1F);
    ResourceKey<DamageType> SWEET_BERRY_BUSH = key("sweet_berry_bush", "sweetBerryBush", 0.1F);
    ResourceKey<DamageType> FREEZE = key("freeze", "freeze", 0.0F);
    ResourceKey<DamageType> STALAGMITE = key("stalagmite", "stalagmite", 0.0F);
    ResourceKey<DamageType> FALLING_BLOCK = key("falling_block", "fallingBlock", 0.1F);
    ResourceKey<DamageType> FALLING_ANVIL = key("falling_anvil", "anvil", 0.1F);
    ResourceKey<DamageType> FALLING_STALACTITE = key("falling_stalactite", "fallingStalactite", 0.1F);
    ResourceKey<DamageType> STING = key("sting", "sting", 0.1F);
    ResourceKey<DamageType> MOB_ATTACK = key("mob_attack", "mob", 0.1F);
    ResourceKey<DamageType> MOB_ATTACK_NO_AGGRO = key("mob_attack_no_aggro", "mob", 0.1F);
    ResourceKey<DamageType> PLAYER_ATTACK = key("player_attack", "player", 0.1F);
    ResourceKey<DamageType> SPEAR = key("spear", "spear", 0.1F);
    ResourceKey<DamageType> ARROW = key("arrow", "arrow", 0.1F);
    ResourceKey<DamageType> TRIDENT = key("trident", "trident", 0.1F);
    ResourceKey<DamageType> MOB_PROJECTILE = key("mob_projectile", "mob", 0.1F);
    ResourceKey<DamageType> FIREWORKS = key("fireworks", "fireworks", 0.1F);
    ResourceKey<DamageType> FIREBALL = key("fireball", "fireball", 0.1F);
    ResourceKey<DamageType> UNATTRIBUTED_FIREBALL = key("unattributed_fireball", "onFire", 0.1F);
    ResourceKey<DamageType> WITHER_SKULL = key("wither_skull", "witherSkull", 0.1F);
    ResourceKey<DamageType> THROWN = key("thrown", "thrown", 0.1F);
    ResourceKey<DamageType> INDIRECT_MAGIC = key("indirect_magic", "indirectMagic", 0.0F);
    ResourceKey<DamageType> THORNS = key("thorns", "thorns", 0.1F);
    ResourceKey<DamageType> EXPLOSION = key("explosion", "explosion", 0.1F);
    ResourceKey<DamageType> PLAYER_EXPLOSION = key("player_explosion", "explosion.player", 0.1F);
    ResourceKey<DamageType> SONIC_BOOM = key("sonic_boom", "sonic_boom", 0.0F);
    ResourceKey<DamageType> BAD_RESPAWN_POINT = key("bad_respawn_point", "badRespawnPoint", 0.1F);
    ResourceKey<DamageType> OUTSIDE_BORDER = key("outside_border", "outsideBorder", 0.0F);
    ResourceKey<DamageType> GENERIC_KILL = key("generic_kill", "genericKill", 0.0F);

    private static ResourceKey<DamageType> key(String name, String msgId, float exhaustion) {
        ResourceKey<DamageType> k = ResourceKey.create(Registries.DAMAGE_TYPE, Identifier.withDefaultNamespace(name));
        // Minecraft keeps these values in its built-in damage type data rather than beside the
        // keys, and each of its types also carries scaling, effects and a death message type,
        // which this stub has no field for.
        VANILLA.put(k, new DamageType(msgId, exhaustion));
        return k;
    }
}
