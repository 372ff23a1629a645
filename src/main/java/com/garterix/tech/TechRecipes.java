/*
 * Registers the Tech recipe plumbing through PlatformServices.REGISTRY and keeps each returned
 * Supplier in a static field. Knapping, carving, pit kiln, casting, anvil and bloomery each get a
 * RecipeType, a RecipeSerializer and a RecipeBookCategory under the same path. Tool assembly, tool
 * shaped and tool shapeless get only a serializer, and "removed" gets a type and a serializer.
 * Recipe classes reach these through get(), as AnvilRecipe does in getType, getSerializer and
 * recipeBookCategory. All of these register calls run in the static initializer, which init()
 * triggers.
 */
package com.garterix.tech;

import com.garterix.platform.PlatformServices;
import com.garterix.tech.anvil.AnvilRecipe;
import com.garterix.tech.assembly.RemovedRecipe;
import com.garterix.tech.assembly.ToolAssemblyRecipe;
import com.garterix.tech.assembly.ToolShapedRecipe;
import com.garterix.tech.assembly.ToolShapelessRecipe;
import com.garterix.tech.bloomery.BloomeryRecipe;
import com.garterix.tech.carving.CarvingRecipe;
import com.garterix.tech.casting.CastingRecipe;
import com.garterix.tech.kiln.PitKilnRecipe;
import com.garterix.tech.knapping.KnappingRecipe;

import java.util.function.Supplier;

import net.minecraft.core.registries.Registries;
import net.minecraft.world.item.crafting.Recipe;
import net.minecraft.world.item.crafting.RecipeBookCategory;
import net.minecraft.world.item.crafting.RecipeSerializer;
import net.minecraft.world.item.crafting.RecipeType;

/** Registers the Tech pillar's recipe types, serializers and recipe book categories. */
public final class TechRecipes {
    /**
     * The class is never instantiated; it only holds static registration handles.
     */
    private TechRecipes() {}

    /**
     * Each workstation is registered as a triple. The type is used when recipes are looked up or
     * compared. The serializer pairs the recipe's MapCodec for data files with its StreamCodec for
     * network sync. The category places the recipe in the recipe book.
     */
    public static final Supplier<RecipeType<KnappingRecipe>> KNAPPING_TYPE =
            PlatformServices.REGISTRY.register(Registries.RECIPE_TYPE, "knapping",
                    () -> TechRecipes.<KnappingRecipe>type("knapping"));
    /**
     * The serializer reuses the two codecs that KnappingRecipe itself declares, so any field
     * change there carries over here with no edit.
     */
    public static final Supplier<RecipeSerializer<KnappingRecipe>> KNAPPING_SERIALIZER =
            PlatformServices.REGISTRY.register(Registries.RECIPE_SERIALIZER, "knapping",
                    () -> new RecipeSerializer<>(KnappingRecipe.MAP_CODEC, KnappingRecipe.STREAM_CODEC));
    /**
     * RecipeBookCategory is built from its no-arg constructor, so a method reference is enough as
     * the supplier.
     */
    public static final Supplier<RecipeBookCategory> KNAPPING_CATEGORY =
            PlatformServices.REGISTRY.register(Registries.RECIPE_BOOK_CATEGORY, "knapping",
                    RecipeBookCategory::new);

    public static final Supplier<RecipeType<CarvingRecipe>> CARVING_TYPE =
            PlatformServices.REGISTRY.register(Registries.RECIPE_TYPE, "carving",
                    () -> TechRecipes.<CarvingRecipe>type("carving"));
    public static final Supplier<RecipeSerializer<CarvingRecipe>> CARVING_SERIALIZER =
            PlatformServices.REGISTRY.register(Registries.RECIPE_SERIALIZER, "carving",
                    () -> new RecipeSerializer<>(CarvingRecipe.MAP_CODEC, CarvingRecipe.STREAM_CODEC));
    public static final Supplier<RecipeBookCategory> CARVING_CATEGORY =
            PlatformServices.REGISTRY.register(Registries.RECIPE_BOOK_CATEGORY, "carving",
                    RecipeBookCategory::new);

    /**
     * The registry path "pit_kiln" is also passed to type(), so the type's printed id becomes
     * "brutally_realistic:pit_kiln".
     */
    public static final Supplier<RecipeType<PitKilnRecipe>> PIT_KILN_TYPE =
            PlatformServices.REGISTRY.register(Registries.RECIPE_TYPE, "pit_kiln",
                    () -> TechRecipes.<PitKilnRecipe>type("pit_kiln"));
    public static final Supplier<RecipeSerializer<PitKilnRecipe>> PIT_KILN_SERIALIZER =
            PlatformServices.REGISTRY.register(Registries.RECIPE_SERIALIZER, "pit_kiln",
                    () -> new RecipeSerializer<>(PitKilnRecipe.MAP_CODEC, PitKilnRecipe.STREAM_CODEC));
    public static final Supplier<RecipeBookCategory> PIT_KILN_CATEGORY =
            PlatformServices.REGISTRY.register(Registries.RECIPE_BOOK_CATEGORY, "pit_kiln",
                    RecipeBookCategory::new);

    public static final Supplier<RecipeType<CastingRecipe>> CASTING_TYPE =
            PlatformServices.REGISTRY.register(Registries.RECIPE_TYPE, "casting",
                    () -> TechRecipes.<CastingRecipe>type("casting"));
    public static final Supplier<RecipeSerializer<CastingRecipe>> CASTING_SERIALIZER =
            PlatformServices.REGISTRY.register(Registries.RECIPE_SERIALIZER, "casting",
                    () -> new RecipeSerializer<>(CastingRecipe.MAP_CODEC, CastingRecipe.STREAM_CODEC));
    public static final Supplier<RecipeBookCategory> CASTING_CATEGORY =
            PlatformServices.REGISTRY.register(Registries.RECIPE_BOOK_CATEGORY, "casting",
                    RecipeBookCategory::new);

    /**
     * AnvilRecipe returns ANVIL_TYPE, ANVIL_SERIALIZER and ANVIL_CATEGORY from its overrides.
     * Renaming or removing any of these three fields breaks that class.
     */
    public static final Supplier<RecipeType<AnvilRecipe>> ANVIL_TYPE =
            PlatformServices.REGISTRY.register(Registries.RECIPE_TYPE, "anvil",
                    () -> TechRecipes.<AnvilRecipe>type("anvil"));
    public static final Supplier<RecipeSerializer<AnvilRecipe>> ANVIL_SERIALIZER =
            PlatformServices.REGISTRY.register(Registries.RECIPE_SERIALIZER, "anvil",
                    () -> new RecipeSerializer<>(AnvilRecipe.MAP_CODEC, AnvilRecipe.STREAM_CODEC));
    public static final Supplier<RecipeBookCategory> ANVIL_CATEGORY =
            PlatformServices.REGISTRY.register(Registries.RECIPE_BOOK_CATEGORY, "anvil",
                    RecipeBookCategory::new);

    public static final Supplier<RecipeType<BloomeryRecipe>> BLOOMERY_TYPE =
            PlatformServices.REGISTRY.register(Registries.RECIPE_TYPE, "bloomery",
                    () -> TechRecipes.<BloomeryRecipe>type("bloomery"));
    public static final Supplier<RecipeSerializer<BloomeryRecipe>> BLOOMERY_SERIALIZER =
            PlatformServices.REGISTRY.register(Registries.RECIPE_SERIALIZER, "bloomery",
                    () -> new RecipeSerializer<>(BloomeryRecipe.MAP_CODEC, BloomeryRecipe.STREAM_CODEC));
    public static final Supplier<RecipeBookCategory> BLOOMERY_CATEGORY =
            PlatformServices.REGISTRY.register(Registries.RECIPE_BOOK_CATEGORY, "bloomery",
                    RecipeBookCategory::new);

    /**
     * Only a serializer is registered for "tool_assembly"; this class declares no type or recipe
     * book category under that name.
     */
    public static final Supplier<RecipeSerializer<ToolAssemblyRecipe>> TOOL_ASSEMBLY_SERIALIZER =
            PlatformServices.REGISTRY.register(Registries.RECIPE_SERIALIZER, "tool_assembly",
                    () -> new RecipeSerializer<>(ToolAssemblyRecipe.MAP_CODEC, ToolAssemblyRecipe.STREAM_CODEC));

    // ---- Crafting interceptions ------------------------------------------

    public static final Supplier<RecipeType<RemovedRecipe>> REMOVED_TYPE =
            PlatformServices.REGISTRY.register(Registries.RECIPE_TYPE, "removed",
                    () -> TechRecipes.<RemovedRecipe>type("removed"));
    /**
     * The removed recipe has a type and a serializer here but no recipe book category.
     */
    public static final Supplier<RecipeSerializer<RemovedRecipe>> REMOVED_SERIALIZER =
            PlatformServices.REGISTRY.register(Registries.RECIPE_SERIALIZER, "removed",
                    () -> new RecipeSerializer<>(RemovedRecipe.MAP_CODEC, RemovedRecipe.STREAM_CODEC));
    /** Serializer for {@link ToolShapedRecipe}. */
    public static final Supplier<RecipeSerializer<ToolShapedRecipe>> TOOL_SHAPED_SERIALIZER =
            PlatformServices.REGISTRY.register(Registries.RECIPE_SERIALIZER, "tool_shaped",
                    () -> new RecipeSerializer<>(ToolShapedRecipe.MAP_CODEC, ToolShapedRecipe.STREAM_CODEC));
    /** Serializer for {@link ToolShapelessRecipe}. */
    public static final Supplier<RecipeSerializer<ToolShapelessRecipe>> TOOL_SHAPELESS_SERIALIZER =
            PlatformServices.REGISTRY.register(Registries.RECIPE_SERIALIZER, "tool_shapeless",
                    () -> new RecipeSerializer<>(ToolShapelessRecipe.MAP_CODEC, ToolShapelessRecipe.STREAM_CODEC));

    /** A recipe type whose string identity is its namespaced id. */
    private static <T extends Recipe<?>> RecipeType<T> type(String path) {
        // The id is plain concatenation with a fixed namespace. For example, path "anvil" gives
        // "brutally_realistic:anvil".
        String id = "brutally_realistic:" + path;
        // The anonymous RecipeType overrides only toString. Equality therefore stays object
        // identity, so each call creates a distinct type, and only the instance stored by the
        // registry supplier should be used.
        return new RecipeType<>() {
            @Override
            public String toString() {
                // The captured id string is returned unchanged, so logs and debug output show the
                // namespaced id instead of an object hash.
                return id;
            }
        };
    }

    /**
     * The method has no body on purpose. Calling it forces class initialization, which runs every
     * register call in the field initializers above if they have not already run.
     */
    public static void init() {}
}
