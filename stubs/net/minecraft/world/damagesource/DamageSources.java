// Stand-in for Minecraft's net.minecraft.world.damagesource.DamageSources, written from the mod's callers.
package net.minecraft.world.damagesource;

import java.util.HashMap;
import java.util.Map;

import net.minecraft.core.Holder;
import net.minecraft.core.RegistryAccess;
import net.minecraft.resources.ResourceKey;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.phys.Vec3;

/** Damage sources for the vanilla damage types; each type is a holder that keeps its key. */
public class DamageSources {
    public DamageSources() { }
    /**
     * The registry access is ignored and every instance shares the static registry below;
     * Minecraft looks the types up in the registries it is given.
     */
    public DamageSources(RegistryAccess registries) { }

    /** The damage types (vanilla ones made on first use, the data packs' ones loaded by the server) and their tags. */
    private static final net.minecraft.core.MappedRegistry<DamageType> TYPES =
            new net.minecraft.core.MappedRegistry<>(net.minecraft.core.registries.Registries.DAMAGE_TYPE);

    /** The one damage-type registry every registry access hands out. */
    public static net.minecraft.core.Registry<DamageType> registry() { return TYPES; }

    public static Holder<DamageType> holder(ResourceKey<DamageType> key) {
        synchronized (TYPES) {
            // An unknown key is registered on first use, with its path as message id and no
            // exhaustion, where Minecraft's lookup throws.
            return TYPES.get(key).orElseGet(() -> TYPES.register(key,
                    DamageTypes.VANILLA.getOrDefault(key, new DamageType(key.identifier().getPath(), 0.0F))));
        }
    }

    /** Loads data/<ns>/damage_type/*.json ({"message_id", "exhaustion"}) and data/<ns>/tags/damage_type/*.json. */
    public static void loadAll(Map<net.minecraft.resources.Identifier, com.google.gson.JsonElement> types,
            Map<net.minecraft.resources.Identifier, com.google.gson.JsonElement> tags) {
        synchronized (TYPES) {
            types.forEach((id, json) -> {
                com.google.gson.JsonObject o = json.getAsJsonObject();
                // A msgId field, or the path when neither field is there, is also accepted, and
                // exhaustion defaults to 0; Minecraft's codec requires both message_id and
                // exhaustion.
                com.google.gson.JsonElement msg = o.has("message_id") ? o.get("message_id") : o.get("msgId");
                DamageType type = new DamageType(msg != null ? msg.getAsString() : id.getPath(),
                        o.has("exhaustion") ? o.get("exhaustion").getAsFloat() : 0.0F);
                ResourceKey<DamageType> key = ResourceKey.create(net.minecraft.core.registries.Registries.DAMAGE_TYPE, id);
                TYPES.get(key).ifPresentOrElse(ref -> ref.bindValue(type), () -> TYPES.register(key, type));
            });
            for (net.minecraft.resources.Identifier id : tags.keySet()) {
                for (com.google.gson.JsonElement v : tags.get(id).getAsJsonObject().getAsJsonArray("values")) {
                    String entry = v.isJsonObject() ? v.getAsJsonObject().get("id").getAsString() : v.getAsString();
                    // A plain entry naming an unknown type gets a placeholder type, where
                    // Minecraft reports the tag as missing that entry.
                    if (!entry.startsWith("#")) holder(ResourceKey.create(net.minecraft.core.registries.Registries.DAMAGE_TYPE,
                            net.minecraft.resources.Identifier.parse(entry)));
                }
            }
            net.minecraft.server.MinecraftServer.bindTags(TYPES, tags);
        }
    }
    public DamageSource source(ResourceKey<DamageType> key) { return new DamageSource(holder(key)); }
    public DamageSource source(ResourceKey<DamageType> key, Entity entity) { return new DamageSource(holder(key), entity); }
    public DamageSource source(ResourceKey<DamageType> key, Entity direct, Entity causing) { return new DamageSource(holder(key), direct, causing); }

    public DamageSource inFire() { return source(DamageTypes.IN_FIRE); }
    public DamageSource campfire() { return source(DamageTypes.CAMPFIRE); }
    public DamageSource lightningBolt() { return source(DamageTypes.LIGHTNING_BOLT); }
    public DamageSource onFire() { return source(DamageTypes.ON_FIRE); }
    public DamageSource lava() { return source(DamageTypes.LAVA); }
    public DamageSource hotFloor() { return source(DamageTypes.HOT_FLOOR); }
    public DamageSource inWall() { return source(DamageTypes.IN_WALL); }
    public DamageSource cramming() { return source(DamageTypes.CRAMMING); }
    public DamageSource drown() { return source(DamageTypes.DROWN); }
    public DamageSource starve() { return source(DamageTypes.STARVE); }
    public DamageSource cactus() { return source(DamageTypes.CACTUS); }
    public DamageSource fall() { return source(DamageTypes.FALL); }
    public DamageSource fellOutOfWorld() { return source(DamageTypes.FELL_OUT_OF_WORLD); }
    public DamageSource generic() { return source(DamageTypes.GENERIC); }
    public DamageSource genericKill() { return source(DamageTypes.GENERIC_KILL); }
    public DamageSource magic() { return source(DamageTypes.MAGIC); }
    public DamageSource wither() { return source(DamageTypes.WITHER); }
    public DamageSource dryOut() { return source(DamageTypes.DRY_OUT); }
    public DamageSource sweetBerryBush() { return source(DamageTypes.SWEET_BERRY_BUSH); }
    public DamageSource freeze() { return source(DamageTypes.FREEZE); }
    public DamageSource stalagmite() { return source(DamageTypes.STALAGMITE); }
    public DamageSource fallingBlock(Entity entity) { return source(DamageTypes.FALLING_BLOCK, entity); }
    public DamageSource anvil(Entity entity) { return source(DamageTypes.FALLING_ANVIL, entity); }
    public DamageSource fallingStalactite(Entity entity) { return source(DamageTypes.FALLING_STALACTITE, entity); }
    public DamageSource sting(LivingEntity entity) { return source(DamageTypes.STING, entity); }
    public DamageSource mobAttack(LivingEntity entity) { return source(DamageTypes.MOB_ATTACK, entity); }
    public DamageSource noAggroMobAttack(LivingEntity entity) { return source(DamageTypes.MOB_ATTACK_NO_AGGRO, entity); }
    public DamageSource playerAttack(Player player) { return source(DamageTypes.PLAYER_ATTACK, player); }
    public DamageSource arrow(Entity arrow, Entity owner) { return source(DamageTypes.ARROW, arrow, owner); }
    public DamageSource thrown(Entity projectile, Entity owner) { return source(DamageTypes.THROWN, projectile, owner); }
    public DamageSource indirectMagic(Entity direct, Entity causing) { return source(DamageTypes.INDIRECT_MAGIC, direct, causing); }
    /**
     * Always EXPLOSION; Minecraft picks PLAYER_EXPLOSION when both entities are given.
     */
    public DamageSource explosion(Entity direct, Entity causing) { return source(DamageTypes.EXPLOSION, direct, causing); }
    public DamageSource outOfBorder() { return source(DamageTypes.OUTSIDE_BORDER); }
    public DamageSource badRespawnPointExplosion(Vec3 pos) { return new DamageSource(holder(DamageTypes.BAD_RESPAWN_POINT), pos); }
}
