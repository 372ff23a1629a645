// Example host's client start: what the game, its loader and JEI do on the client once the mod is loaded.
package example;

import com.garterix.GarteRix;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.URISyntaxException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.stream.Stream;

import mezz.jei.api.IModPlugin;
import mezz.jei.api.JeiPlugin;
import mezz.jei.api.gui.drawable.IDrawable;
import mezz.jei.api.helpers.IGuiHelper;
import mezz.jei.api.helpers.IJeiHelpers;
import mezz.jei.api.recipe.IFocusFactory;
import mezz.jei.api.recipe.category.IRecipeCategory;
import mezz.jei.api.recipe.category.extensions.vanilla.crafting.ICraftingCategoryExtension;
import mezz.jei.api.recipe.category.extensions.vanilla.crafting.IExtendableCraftingRecipeCategory;
import mezz.jei.api.recipe.types.IRecipeType;
import mezz.jei.api.registration.IRecipeCatalystRegistration;
import mezz.jei.api.registration.IRecipeCategoryRegistration;
import mezz.jei.api.registration.IRecipeRegistration;
import mezz.jei.api.registration.IVanillaCategoryExtensionRegistration;
import net.fabricmc.fabric.api.client.recipe.v1.sync.ClientRecipeSynchronizedEvent;
import net.fabricmc.fabric.api.recipe.v1.sync.RecipeSynchronization;
import net.minecraft.client.Minecraft;
import net.minecraft.client.renderer.blockentity.BlockEntityRendererProvider;
import net.minecraft.client.renderer.blockentity.BlockEntityRenderers;
import net.minecraft.client.renderer.entity.EntityRendererProvider;
import net.minecraft.client.renderer.entity.EntityRenderers;
import net.minecraft.resources.Identifier;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.crafting.CraftingRecipe;
import net.minecraft.world.item.crafting.RecipeHolder;
import net.minecraft.world.item.crafting.RecipeType;
import net.minecraft.world.level.ItemLike;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.neoforged.neoforge.client.event.RecipesReceivedEvent;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.event.OnDatapackSyncEvent;

/**
 * The client's part of a start: the renderers created as the game does when it loads its resources, the
 * recipes a joining player's client receives from the server, and the JEI plug-ins run as JEI runs them once
 * the client has its recipes. What the plug-ins registered is kept in {@link #jei()}.
 */
public final class ClientStart {
    /**
     * Starts empty, so jei() returns an empty registration rather than null before runJei has run.
     */
    private static Jei jei = new Jei();

    private ClientStart() {
    }

    /** NeoForge's renderer registration event hands the block entity renderers to the game. */
    @SuppressWarnings({"unchecked", "rawtypes"})
    static void registerBlockEntityRenderer(BlockEntityType<?> type, BlockEntityRendererProvider<?, ?> provider) {
        // The raw casts are needed because the wildcard types can't be matched to each other in
        // the generic call; the type and provider are passed on as given.
        BlockEntityRenderers.register((BlockEntityType) type, (BlockEntityRendererProvider) provider);
    }

    /** Creates every registered entity and block entity renderer once; one that can't be created stops the start. */
    static void createRenderers() {
        EntityRenderers.createEntityRenderers(new EntityRendererProvider.Context());
        BlockEntityRenderers.createEntityRenderers(new BlockEntityRendererProvider.Context());
    }

    /**
     * NeoForge, as a player joins: the datapack sync event names the recipe types to send, and the player's
     * client receives the server's recipes of those types (the client's recipes-received event).
     */
    static void syncRecipesNeoForge(ServerPlayer player) {
        MinecraftServer server = player.getServer();
        OnDatapackSyncEvent sync = NeoForge.EVENT_BUS.post(
                new OnDatapackSyncEvent(server, server.getPlayerList().getPlayers(), player));
        // Keeps the order the listeners named the types in and drops duplicates; an empty set
        // sends no recipes, but the event is still posted.
        Set<RecipeType<?>> types = new LinkedHashSet<>(sync.getRecipeTypesToSync());
        // Keyed by recipe id in the recipe manager's order; a later holder with the same id
        // replaces the earlier one.
        Map<Object, RecipeHolder<?>> recipes = new LinkedHashMap<>();
        for (RecipeHolder<?> holder : server.getRecipeManager().getRecipes()) {
            if (types.contains(holder.value().getType())) recipes.put(holder.id(), holder);
        }
        NeoForge.EVENT_BUS.post(new RecipesReceivedEvent(types, recipes));
    }

    /**
     * Fabric, as a player joins: the server's recipes whose serializers the mods asked to synchronize reach
     * the player's client (the client's recipe-synchronized event).
     */
    static void syncRecipesFabric(ServerPlayer player) {
        // Filtered once here, so the supplier handed to the event returns the same unmodifiable
        // list on every call.
        List<RecipeHolder<?>> recipes = player.getServer().getRecipeManager().getRecipes().stream()
                .filter(holder -> RecipeSynchronization.synchronizedSerializers().contains(holder.value().getSerializer()))
                .toList();
        ClientRecipeSynchronizedEvent.EVENT.invoker().onRecipesSynchronized(Minecraft.getInstance(), () -> recipes);
    }

    /**
     * Runs the mod's JEI plug-ins as JEI does once the client has joined: found by their annotation (NeoForge)
     * or the {@code jei_mod_plugin} entry point (Fabric), then each registration step for every plug-in in turn.
     */
    static void runJei(boolean fabric) {
        // A fresh registration each run, so a second run doesn't add to the first; the field and
        // the lambdas below share this one object.
        Jei jei = ClientStart.jei = new Jei();
        List<IModPlugin> plugins = new ArrayList<>();
        for (Class<?> type : fabric ? fabricPlugins() : annotatedPlugins()) {
            try {
                // Each plug-in needs a constructor without arguments; any reflective failure stops
                // the start and names the class.
                plugins.add((IModPlugin) type.getDeclaredConstructor().newInstance());
            } catch (ReflectiveOperationException e) {
                throw new IllegalStateException("JEI plug-in " + type.getName(), e);
            }
        }
        // Each step runs for every plug-in before the next step starts, so one plug-in's recipes
        // and catalysts can name a category another plug-in registered.
        plugins.forEach(plugin -> plugin.registerCategories(jei));
        plugins.forEach(plugin -> plugin.registerVanillaCategoryExtensions(() -> jei));
        plugins.forEach(plugin -> plugin.registerRecipes(jei));
        plugins.forEach(plugin -> plugin.registerRecipeCatalysts(jei));
    }

    /** The mod's classes that carry {@link JeiPlugin}, found from their class files as a loader's scan does. */
    private static List<Class<?>> annotatedPlugins() {
        // The annotation's type as it is written in a class file's constant pool, so a class is
        // searched as bytes before it is loaded.
        String mark = "L" + JeiPlugin.class.getName().replace('.', '/') + ";";
        List<Class<?>> plugins = new ArrayList<>();
        try {
            Path root = Path.of(GarteRix.class.getProtectionDomain().getCodeSource().getLocation().toURI());
            try (Stream<Path> files = Files.walk(root)) {
                for (Path file : (Iterable<Path>) files.filter(f -> f.toString().endsWith(".class"))::iterator) {
                    // ISO-8859-1 maps every byte to one char, so no byte sequence can break the
                    // search; a match is only a candidate and is checked once loaded.
                    if (!new String(Files.readAllBytes(file), StandardCharsets.ISO_8859_1).contains(mark)) continue;
                    // The class name comes from the file's path relative to the root, with
                    // separators turned into dots.
                    Class<?> type = Class.forName(root.relativize(file).toString()
                            .replace(File.separatorChar, '.').replace(".class", ""));
                    if (type.isAnnotationPresent(JeiPlugin.class)) plugins.add(type);
                }
            }
        } catch (IOException | URISyntaxException | ClassNotFoundException e) {
            throw new IllegalStateException(e);
        }
        return plugins;
    }

    private static List<Class<?>> fabricPlugins() {
        try (InputStream in = ClientStart.class.getResourceAsStream("/fabric.mod.json")) {
            JsonObject entrypoints = JsonParser.parseReader(new InputStreamReader(in, StandardCharsets.UTF_8))
                    .getAsJsonObject().getAsJsonObject("entrypoints");
            List<Class<?>> plugins = new ArrayList<>();
            // A file without this entry gives no plug-ins, and nothing is registered.
            if (entrypoints.has("jei_mod_plugin")) {
                for (var name : entrypoints.getAsJsonArray("jei_mod_plugin")) plugins.add(Class.forName(name.getAsString()));
            }
            return plugins;
        } catch (IOException | ClassNotFoundException e) {
            throw new IllegalStateException(e);
        }
    }

    /** What the JEI plug-ins registered. */
    public static Jei jei() {
        return jei;
    }

    /** JEI's registrations, keeping what the plug-ins give them, by recipe type id. */
    public static final class Jei implements IRecipeCategoryRegistration, IExtendableCraftingRecipeCategory,
            IRecipeRegistration, IRecipeCatalystRegistration, IJeiHelpers {
        public final Map<Identifier, IRecipeCategory<?>> categories = new LinkedHashMap<>();
        public final Map<Class<?>, ICraftingCategoryExtension<?>> craftingExtensions = new LinkedHashMap<>();
        public final Map<Identifier, List<Object>> recipes = new LinkedHashMap<>();
        public final Map<Identifier, List<ItemLike>> catalysts = new LinkedHashMap<>();

        @Override
        public void addRecipeCategories(IRecipeCategory<?>... added) {
            // One category per recipe type id; a later one with the same id replaces the earlier.
            for (IRecipeCategory<?> category : added) categories.put(category.getRecipeType().getUid(), category);
        }

        @Override
        public <R extends CraftingRecipe> void addExtension(Class<? extends R> recipeClass, ICraftingCategoryExtension<R> extension) {
            // One extension per recipe class; a later one replaces the earlier.
            craftingExtensions.put(recipeClass, extension);
        }

        @Override
        public <T> void addRecipes(IRecipeType<T> recipeType, List<T> added) {
            // The list is created on the first call for a type; later calls append, and duplicates
            // are kept.
            recipes.computeIfAbsent(recipeType.getUid(), uid -> new ArrayList<>()).addAll(added);
        }

        @Override
        public void addCraftingStation(IRecipeType<?> recipeType, ItemLike... ingredients) {
            catalysts.computeIfAbsent(recipeType.getUid(), uid -> new ArrayList<>()).addAll(List.of(ingredients));
        }

        @Override
        public IJeiHelpers getJeiHelpers() {
            // The registration serves as its own helpers.
            return this;
        }

        @Override
        public IGuiHelper getGuiHelper() {
            // Every drawable the plug-ins ask the helper for is an item icon.
            return ClientStart::itemIcon;
        }

        /** Nothing reads it while the plug-ins register. */
        @Override
        public IFocusFactory getFocusFactory() {
            return null;
        }
    }

    /** An item drawn as a 16 by 16 icon (nothing is drawn on the host). */
    private static IDrawable itemIcon(ItemStack stack) {
        // 16 by 16 is the size of an item in a slot.
        return new IDrawable() {
            @Override
            public int getWidth() {
                return 16;
            }

            @Override
            public int getHeight() {
                return 16;
            }
        };
    }
}
