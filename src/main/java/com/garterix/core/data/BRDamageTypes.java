/*
 * Declares resource keys for the mod's damage types and builds damage sources from them. The keys
 * are created once, when the class initializes, through BR.key in the damage type registry. source
 * resolves a key against the level's registries on every call.
 */
package com.garterix.core.data;

import com.garterix.core.BR;

import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceKey;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.damagesource.DamageType;

/**
 * The mod's {@code DamageType} keys.
 */
public final class BRDamageTypes {
    private BRDamageTypes() {}

    /**
     * These constants only name entries. The properties of each damage type come from registry
     * data loaded under these keys.
     */
    public static final ResourceKey<DamageType> BLEEDING = key("bleeding");
    public static final ResourceKey<DamageType> HYPOTHERMIA = key("hypothermia");
    public static final ResourceKey<DamageType> HYPERTHERMIA = key("hyperthermia");
    public static final ResourceKey<DamageType> DEHYDRATION = key("dehydration");
    public static final ResourceKey<DamageType> INFECTION = key("infection");
    public static final ResourceKey<DamageType> CRUSHED = key("crushed");
    public static final ResourceKey<DamageType> CAVE_IN = key("cave_in");
    public static final ResourceKey<DamageType> SMOKE = key("smoke");
    public static final ResourceKey<DamageType> GAVE_UP = key("gave_up");
    public static final ResourceKey<DamageType> SUCCUMBED = key("succumbed");
    public static final ResourceKey<DamageType> FROZE = key("froze");
    public static final ResourceKey<DamageType> EXHAUSTION = key("exhaustion");
    public static final ResourceKey<DamageType> BLED_OUT = key("bled_out");
    public static final ResourceKey<DamageType> DEHYDRATED_DEATH = key("dehydrated_death");

    private static ResourceKey<DamageType> key(String path) {
        return BR.key(Registries.DAMAGE_TYPE, path);
    }

    /**
     * Damage source of the given type with no attacking entity.
     */
    public static DamageSource source(ServerLevel level, ResourceKey<DamageType> type) {
        // Both lookups throw if the registry or the entry is absent from the level's registry
        // access, so each key needs a matching damage type entry in the loaded data.
        return new DamageSource(level.registryAccess().lookupOrThrow(Registries.DAMAGE_TYPE).getOrThrow(type));
    }
}
