/*
 * Writes damage-type tag files. It appends the mod's damage types to vanilla tags and fills the
 * mod's own tags with a mix of mod and vanilla types. Calling tag() again on a tag returns the
 * same builder, so later add calls extend earlier ones rather than replacing them. The keys come
 * from BRDamageTypes, which the bootstrap registers in the same run.
 */
package com.garterix.neoforge.datagen;

import com.garterix.core.data.BRDamageTypes;
import com.garterix.core.data.BRTags;

import java.util.concurrent.CompletableFuture;

import net.minecraft.core.HolderLookup;
import net.minecraft.core.registries.Registries;
import net.minecraft.data.PackOutput;
import net.minecraft.data.tags.TagsProvider;
import net.minecraft.resources.ResourceKey;
import net.minecraft.tags.DamageTypeTags;
import net.minecraft.world.damagesource.DamageType;
import net.minecraft.world.damagesource.DamageTypes;

public final class BRDamageTypeTagsProvider extends TagsProvider<DamageType> {
    public BRDamageTypeTagsProvider(PackOutput output, CompletableFuture<HolderLookup.Provider> lookupProvider) {
        // Registry is the damage-type registry, with the mod id as the provider's namespace.
        super(output, Registries.DAMAGE_TYPE, lookupProvider, "brutally_realistic");
    }

    @Override
    protected void addTags(HolderLookup.Provider registries) {
        // Ten gradual, condition-based types ignore armor. CRUSHED, CAVE_IN, BLED_OUT and
        // DEHYDRATED_DEATH are not in this first group.
        tag(DamageTypeTags.BYPASSES_ARMOR)
                .add(new ResourceKey[]{BRDamageTypes.BLEEDING, BRDamageTypes.HYPOTHERMIA, BRDamageTypes.FROZE,
                        BRDamageTypes.HYPERTHERMIA, BRDamageTypes.DEHYDRATION, BRDamageTypes.INFECTION,
                        BRDamageTypes.SMOKE, BRDamageTypes.GAVE_UP, BRDamageTypes.SUCCUMBED,
                        BRDamageTypes.EXHAUSTION});

        tag(DamageTypeTags.NO_KNOCKBACK)
                .add(new ResourceKey[]{BRDamageTypes.BLEEDING, BRDamageTypes.HYPOTHERMIA, BRDamageTypes.FROZE,
                        BRDamageTypes.HYPERTHERMIA, BRDamageTypes.DEHYDRATION, BRDamageTypes.INFECTION,
                        BRDamageTypes.SMOKE, BRDamageTypes.GAVE_UP, BRDamageTypes.SUCCUMBED,
                        BRDamageTypes.EXHAUSTION});

        // CRUSHED and CAVE_IN are not in the armor list, so armor still reduces them, but shields
        // cannot block them.
        tag(DamageTypeTags.BYPASSES_SHIELD)
                .add(new ResourceKey[]{BRDamageTypes.CRUSHED, BRDamageTypes.CAVE_IN});

        // These second calls append to the tags filled above, so BYPASSES_ARMOR and NO_KNOCKBACK
        // each end with 12 entries (10 plus these 2).
        tag(DamageTypeTags.BYPASSES_ARMOR)
                .add(new ResourceKey[]{BRDamageTypes.BLED_OUT, BRDamageTypes.DEHYDRATED_DEATH});
        tag(DamageTypeTags.NO_KNOCKBACK)
                .add(new ResourceKey[]{BRDamageTypes.BLED_OUT, BRDamageTypes.DEHYDRATED_DEATH});
        // The same five fatal types are listed in three tags, letting them ignore invulnerability
        // time, effect-based reduction and shields. BYPASSES_SHIELD therefore ends with 7 entries,
        // these five plus CRUSHED and CAVE_IN.
        tag(DamageTypeTags.BYPASSES_INVULNERABILITY)
                .add(new ResourceKey[]{BRDamageTypes.BLED_OUT, BRDamageTypes.DEHYDRATED_DEATH,
                        BRDamageTypes.FROZE, BRDamageTypes.SUCCUMBED, BRDamageTypes.GAVE_UP});
        tag(DamageTypeTags.BYPASSES_EFFECTS)
                .add(new ResourceKey[]{BRDamageTypes.BLED_OUT, BRDamageTypes.DEHYDRATED_DEATH,
                        BRDamageTypes.FROZE, BRDamageTypes.SUCCUMBED, BRDamageTypes.GAVE_UP});
        tag(DamageTypeTags.BYPASSES_SHIELD)
                .add(new ResourceKey[]{BRDamageTypes.BLED_OUT, BRDamageTypes.DEHYDRATED_DEATH,
                        BRDamageTypes.FROZE, BRDamageTypes.SUCCUMBED, BRDamageTypes.GAVE_UP});

        // BLUNT joins the two mod crush types with three vanilla falling-object types.
        tag(BRTags.DamageTypes.BLUNT)
                .add(new ResourceKey[]{BRDamageTypes.CRUSHED, BRDamageTypes.CAVE_IN})
                .add(new ResourceKey[]{DamageTypes.FALLING_ANVIL, DamageTypes.FALLING_BLOCK,
                        DamageTypes.FALLING_STALACTITE});

        // Holds all twelve mod damage types plus eight vanilla types.
        tag(BRTags.DamageTypes.NO_LOCALIZATION)
                .add(new ResourceKey[]{BRDamageTypes.BLEEDING, BRDamageTypes.HYPOTHERMIA, BRDamageTypes.FROZE,
                        BRDamageTypes.HYPERTHERMIA, BRDamageTypes.DEHYDRATION, BRDamageTypes.INFECTION,
                        BRDamageTypes.SMOKE, BRDamageTypes.GAVE_UP, BRDamageTypes.SUCCUMBED,
                        BRDamageTypes.EXHAUSTION, BRDamageTypes.BLED_OUT, BRDamageTypes.DEHYDRATED_DEATH})
                .add(new ResourceKey[]{DamageTypes.DROWN, DamageTypes.STARVE, DamageTypes.MAGIC,
                        DamageTypes.INDIRECT_MAGIC, DamageTypes.WITHER, DamageTypes.DRY_OUT, DamageTypes.FREEZE,
                        DamageTypes.GENERIC});

        // The five mod types here match the five that bypass invulnerability, effects and shields
        // above. Four vanilla types join them.
        tag(BRTags.DamageTypes.INSTANT_KILL)
                .add(new ResourceKey[]{BRDamageTypes.GAVE_UP, BRDamageTypes.BLED_OUT,
                        BRDamageTypes.DEHYDRATED_DEATH, BRDamageTypes.FROZE, BRDamageTypes.SUCCUMBED})
                .add(new ResourceKey[]{DamageTypes.FELL_OUT_OF_WORLD, DamageTypes.GENERIC_KILL,
                        DamageTypes.OUTSIDE_BORDER, DamageTypes.CRAMMING});

        // Only vanilla fire and heat types. No mod type is tagged as burning.
        tag(BRTags.DamageTypes.BURNING)
                .add(new ResourceKey[]{DamageTypes.IN_FIRE, DamageTypes.ON_FIRE, DamageTypes.LAVA,
                        DamageTypes.HOT_FLOOR, DamageTypes.CAMPFIRE, DamageTypes.FIREBALL,
                        DamageTypes.UNATTRIBUTED_FIREBALL});

        // Vanilla projectile, melee, thorn and sting types.
        tag(BRTags.DamageTypes.CAUSES_BLEEDING)
                .add(new ResourceKey[]{DamageTypes.ARROW, DamageTypes.TRIDENT, DamageTypes.SPEAR,
                        DamageTypes.CACTUS, DamageTypes.SWEET_BERRY_BUSH, DamageTypes.MOB_ATTACK,
                        DamageTypes.MOB_ATTACK_NO_AGGRO, DamageTypes.PLAYER_ATTACK, DamageTypes.STING});

        // Calling tag() with no add still creates the builder, so the tag file is written with an
        // empty value list and the tag exists with no members.
        tag(BRTags.DamageTypes.PREDATOR_BITE);
    }
}
