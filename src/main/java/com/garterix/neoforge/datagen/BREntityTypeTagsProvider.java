/*
 * Writes entity-type tags that group mod fauna and vanilla mobs into the mod's behaviour
 * categories. Each entry goes through key(), which turns an EntityType into its registry key. Mod
 * fauna are read with FaunaEntities' get() inside addTags, so they must already be registered when
 * tags are generated, or get() or key() fails the run.
 */
package com.garterix.neoforge.datagen;

import com.garterix.core.data.BRTags;
import com.garterix.fauna.FaunaEntities;

import java.util.concurrent.CompletableFuture;

import net.minecraft.core.HolderLookup;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.core.registries.Registries;
import net.minecraft.data.PackOutput;
import net.minecraft.data.tags.TagsProvider;
import net.minecraft.resources.ResourceKey;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.EntityTypes;

public final class BREntityTypeTagsProvider extends TagsProvider<EntityType<?>> {
    public BREntityTypeTagsProvider(PackOutput output, CompletableFuture<HolderLookup.Provider> lookupProvider) {
        super(output, Registries.ENTITY_TYPE, lookupProvider, "brutally_realistic");
    }

    @Override
    protected void addTags(HolderLookup.Provider registries) {
        // TRACKABLE has 17 entries: six mod animals, ten vanilla animals and PLAYER. RABBIT and
        // CROW are left out.
        tag(BRTags.EntityTypes.TRACKABLE)
                .add(key(FaunaEntities.DEER.get()))
                .add(key(FaunaEntities.HARE.get()))
                .add(key(FaunaEntities.WILD_WOLF.get()))
                .add(key(FaunaEntities.BOAR.get()))
                .add(key(FaunaEntities.BEAR.get()))
                .add(key(FaunaEntities.GROUSE.get()))
                .add(key(EntityTypes.WOLF))
                .add(key(EntityTypes.COW))
                .add(key(EntityTypes.SHEEP))
                .add(key(EntityTypes.PIG))
                .add(key(EntityTypes.GOAT))
                .add(key(EntityTypes.HORSE))
                .add(key(EntityTypes.DONKEY))
                .add(key(EntityTypes.MULE))
                .add(key(EntityTypes.CHICKEN))
                .add(key(EntityTypes.FOX))
                .add(key(EntityTypes.PLAYER));

        // PREY includes vanilla RABBIT, which is not trackable, and leaves out HORSE, DONKEY, MULE
        // and FOX, which are.
        tag(BRTags.EntityTypes.PREY)
                .add(key(FaunaEntities.DEER.get()))
                .add(key(FaunaEntities.HARE.get()))
                .add(key(FaunaEntities.BOAR.get()))
                .add(key(FaunaEntities.GROUSE.get()))
                .add(key(EntityTypes.RABBIT))
                .add(key(EntityTypes.CHICKEN))
                .add(key(EntityTypes.SHEEP))
                .add(key(EntityTypes.COW))
                .add(key(EntityTypes.PIG))
                .add(key(EntityTypes.GOAT));

        // WILD_WOLF, BEAR and vanilla WOLF are predators. Vanilla WOLF is not listed as a
        // scavenger.
        tag(BRTags.EntityTypes.PREDATORS)
                .add(key(FaunaEntities.WILD_WOLF.get()))
                .add(key(FaunaEntities.BEAR.get()))
                .add(key(EntityTypes.WOLF));

        // CROW appears only in this tag, together with the two mod predators.
        tag(BRTags.EntityTypes.SCAVENGERS)
                .add(key(FaunaEntities.CROW.get()))
                .add(key(FaunaEntities.WILD_WOLF.get()))
                .add(key(FaunaEntities.BEAR.get()));

        // Larger animals go in this tag, while the smaller ones go in SNAREABLE below. No type is
        // in both.
        tag(BRTags.EntityTypes.PIT_TRAPPABLE)
                .add(key(FaunaEntities.DEER.get()))
                .add(key(FaunaEntities.BOAR.get()))
                .add(key(EntityTypes.COW))
                .add(key(EntityTypes.SHEEP))
                .add(key(EntityTypes.PIG))
                .add(key(EntityTypes.GOAT))
                .add(key(EntityTypes.HORSE))
                .add(key(EntityTypes.DONKEY));

        // Same as PIT_TRAPPABLE minus HORSE and DONKEY.
        tag(BRTags.EntityTypes.HERD_ANIMALS)
                .add(key(FaunaEntities.DEER.get()))
                .add(key(FaunaEntities.BOAR.get()))
                .add(key(EntityTypes.COW))
                .add(key(EntityTypes.SHEEP))
                .add(key(EntityTypes.PIG))
                .add(key(EntityTypes.GOAT));

        tag(BRTags.EntityTypes.SNAREABLE)
                .add(key(FaunaEntities.HARE.get()))
                .add(key(FaunaEntities.GROUSE.get()))
                .add(key(EntityTypes.RABBIT))
                .add(key(EntityTypes.CHICKEN));

        // Only the six mod animals other than CROW can be butchered. No vanilla type is listed.
        tag(BRTags.EntityTypes.BUTCHERABLE)
                .add(key(FaunaEntities.DEER.get()))
                .add(key(FaunaEntities.HARE.get()))
                .add(key(FaunaEntities.WILD_WOLF.get()))
                .add(key(FaunaEntities.BOAR.get()))
                .add(key(FaunaEntities.BEAR.get()))
                .add(key(FaunaEntities.GROUSE.get()));
    }

    /**
     * Asks the built-in entity registry for the type's key. orElseThrow throws
     * NoSuchElementException for an unregistered type, which stops generation instead of writing a
     * broken tag entry.
     */
    private static ResourceKey<EntityType<?>> key(EntityType<?> type) {
        return BuiltInRegistries.ENTITY_TYPE.getResourceKey(type).orElseThrow();
    }
}
