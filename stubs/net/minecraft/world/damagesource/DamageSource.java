// Stand-in for Minecraft's net.minecraft.world.damagesource.DamageSource, written from the mod's callers.
package net.minecraft.world.damagesource;

import java.util.Set;

import net.minecraft.core.Holder;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceKey;
import net.minecraft.tags.DamageTypeTags;
import net.minecraft.tags.TagKey;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.phys.Vec3;

public class DamageSource {
    private final Holder<DamageType> type;
    private final Entity causingEntity;
    private final Entity directEntity;
    private final Vec3 damageSourcePosition;

    public DamageSource(Holder<DamageType> type, Entity directEntity, Entity causingEntity, Vec3 pos) {
        this.type = type; this.directEntity = directEntity; this.causingEntity = causingEntity; this.damageSourcePosition = pos;
    }
    public DamageSource(Holder<DamageType> type, Entity directEntity, Entity causingEntity) { this(type, directEntity, causingEntity, null); }
    public DamageSource(Holder<DamageType> type, Vec3 pos) { this(type, null, null, pos); }
    public DamageSource(Holder<DamageType> type, Entity entity) { this(type, entity, entity); }
    public DamageSource(Holder<DamageType> type) { this(type, null, null, null); }

    public Holder<DamageType> typeHolder() { return type; }
    public DamageType type() { return type.value(); }
    public String getMsgId() { return type().msgId(); }
    public Entity getEntity() { return causingEntity; }
    public Entity getDirectEntity() { return directEntity; }
    public boolean isDirect() { return causingEntity == directEntity; }
    public Vec3 sourcePositionRaw() { return damageSourcePosition; }
    public Vec3 getSourcePosition() {
        if (damageSourcePosition != null) return damageSourcePosition;
        return directEntity != null ? directEntity.position() : null;
    }
    public boolean isCreativePlayer() {
        return causingEntity instanceof net.minecraft.world.entity.player.Player p && p.getAbilities().instabuild;
    }
    public boolean is(ResourceKey<DamageType> key) { return type.is(key); }
    /**
     * A holder outside the tag still passes when its key is in the fixed vanilla list below;
     * Minecraft asks only the holder's own tag bindings.
     */
    public boolean is(TagKey<DamageType> tag) {
        if (type.is(tag)) return true;
        ResourceKey<DamageType> key = type.unwrapKey().orElse(null);
        if (key == null) return false;
        Set<ResourceKey<DamageType>> members = vanillaTag(tag);
        return members != null && members.contains(key);
    }
    private static Set<ResourceKey<DamageType>> vanillaTag(TagKey<DamageType> tag) {
        // The namespace is not compared, so any tag whose path matches gets these vanilla members.
        String path = tag.location().getPath();
        return switch (path) {
            case "is_fire" -> Set.of(DamageTypes.IN_FIRE, DamageTypes.CAMPFIRE, DamageTypes.ON_FIRE, DamageTypes.LAVA,
                    DamageTypes.HOT_FLOOR, DamageTypes.FIREBALL, DamageTypes.UNATTRIBUTED_FIREBALL);
            case "is_fall" -> Set.of(DamageTypes.FALL, DamageTypes.STALAGMITE);
            case "is_explosion" -> Set.of(DamageTypes.EXPLOSION, DamageTypes.PLAYER_EXPLOSION, DamageTypes.FIREWORKS,
                    DamageTypes.WITHER_SKULL, DamageTypes.FIREBALL, DamageTypes.UNATTRIBUTED_FIREBALL);
            case "is_projectile" -> Set.of(DamageTypes.ARROW, DamageTypes.TRIDENT, DamageTypes.MOB_PROJECTILE,
                    DamageTypes.FIREBALL, DamageTypes.THROWN, DamageTypes.WITHER_SKULL);
            case "is_freezing" -> Set.of(DamageTypes.FREEZE);
            case "is_drowning" -> Set.of(DamageTypes.DROWN);
            case "bypasses_armor" -> Set.of(DamageTypes.ON_FIRE, DamageTypes.IN_WALL, DamageTypes.CRAMMING, DamageTypes.DROWN,
                    DamageTypes.FLY_INTO_WALL, DamageTypes.GENERIC, DamageTypes.WITHER, DamageTypes.DRAGON_BREATH,
                    DamageTypes.STARVE, DamageTypes.FALL, DamageTypes.STALAGMITE, DamageTypes.FREEZE, DamageTypes.MAGIC,
                    DamageTypes.INDIRECT_MAGIC, DamageTypes.FELL_OUT_OF_WORLD, DamageTypes.GENERIC_KILL, DamageTypes.SONIC_BOOM,
                    DamageTypes.OUTSIDE_BORDER);
            case "bypasses_invulnerability" -> Set.of(DamageTypes.FELL_OUT_OF_WORLD, DamageTypes.GENERIC_KILL);
            default -> null;
        };
    }
    /**
     * A causing entity always selects the .player key; Minecraft then uses the plain key, or .item
     * for a named held item, and uses .player only for a kill credit when no entity is given.
     */
    public Component getLocalizedDeathMessage(LivingEntity killed) {
        String base = "death.attack." + type().msgId();
        return causingEntity != null
                ? Component.translatable(base + ".player", killed.getDisplayName(), causingEntity.getDisplayName())
                : Component.translatable(base, killed.getDisplayName());
    }
    @Override
    public String toString() { return "DamageSource (" + type().msgId() + ")"; }
}
