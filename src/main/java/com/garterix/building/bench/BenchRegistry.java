/*
 * Registers the carpentry bench's recipe type, its recipe serializer built from CarpentryRecipe's
 * codecs, a recipe book category, the menu type and an advancement trigger through
 * PlatformServices.REGISTRY, each under the id "carpentry" and exposed as a Supplier. init then
 * registers the client-bound payload carrying the recipe list and loads the bench's labels through
 * BenchLang.init.
 */
package com.garterix.building.bench;

import com.garterix.core.advancement.SimplePlayerTrigger;
import com.garterix.core.network.PayloadRegistry;
import com.garterix.platform.PlatformServices;

import java.util.function.Supplier;

import net.minecraft.core.registries.Registries;
import net.minecraft.world.flag.FeatureFlags;
import net.minecraft.world.inventory.MenuType;
import net.minecraft.world.item.crafting.Recipe;
import net.minecraft.world.item.crafting.RecipeBookCategory;
import net.minecraft.world.item.crafting.RecipeSerializer;
import net.minecraft.world.item.crafting.RecipeType;

/** Registers the carpentry bench's recipe type, serializer, menu and advancement trigger. */
public final class BenchRegistry {

    private BenchRegistry() {}

    /**
     * Builds an anonymous RecipeType whose only overridden behaviour is toString, returning for
     * example "brutally_realistic:carpentry".
     */
    private static <T extends Recipe<?>> RecipeType<T> type(String name) {
        String id = "brutally_realistic:" + name;
        return new RecipeType<>() {
            @Override public String toString() { return id; }
        };
    }

    /**
     * The lambda defers creating the type until the registry calls the supplier.
     */
    public static final Supplier<RecipeType<CarpentryRecipe>> CARPENTRY_TYPE = PlatformServices.REGISTRY.register(
            Registries.RECIPE_TYPE, "carpentry", () -> type("carpentry"));
    public static final Supplier<RecipeSerializer<CarpentryRecipe>> CARPENTRY_SERIALIZER = PlatformServices.REGISTRY.register(
            Registries.RECIPE_SERIALIZER, "carpentry",
            () -> new RecipeSerializer<>(CarpentryRecipe.MAP_CODEC, CarpentryRecipe.STREAM_CODEC));

    /** Groups carpentry recipes in the vanilla recipe book. */
    public static final Supplier<RecipeBookCategory> CARPENTRY_CATEGORY = PlatformServices.REGISTRY.register(
            Registries.RECIPE_BOOK_CATEGORY, "carpentry", RecipeBookCategory::new);

    /**
     * The two-argument CarpentryMenu constructor serves as the factory, so a menu made this way
     * gets ContainerLevelAccess.NULL.
     */
    public static final Supplier<MenuType<CarpentryMenu>> CARPENTRY_MENU = PlatformServices.REGISTRY.register(
            Registries.MENU, "carpentry",
            () -> new MenuType<>(CarpentryMenu::new, FeatureFlags.VANILLA_SET));

    /** Fires when a carved piece is cut. */
    public static final Supplier<SimplePlayerTrigger> CARPENTRY_TRIGGER = PlatformServices.REGISTRY.register(
            Registries.TRIGGER_TYPE, "carpentry", SimplePlayerTrigger::new);

    public static void init() {
        // CarpentryRecipesPayload is what CarpentryMenu.sendAllDataToRemote sends, so its codec
        // and handler are registered here for the client-bound direction.
        PayloadRegistry.registerClientbound(
                CarpentryRecipesPayload.TYPE, CarpentryRecipesPayload.STREAM_CODEC,
                CarpentryRecipesPayload::handle);
        BenchLang.init();
    }
}
