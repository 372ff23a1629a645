/*
 * Adapts the platform-neutral client registration contract to NeoForge by deferring every call:
 * each register method stores a lambda or list entry and returns at once. Nothing reaches the game
 * until these lists are walked with their matching event. Registry suppliers are resolved only
 * inside those lambdas, so callers may register before their menu, entity, particle or block
 * objects exist. The lists are static and shared by every instance, and only entries added before
 * a list is walked can reach its event.
 */
package com.garterix.neoforge.client;

import com.garterix.platform.IClientHelper;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Consumer;
import java.util.function.Function;
import java.util.function.Supplier;

import net.minecraft.client.KeyMapping;
import net.minecraft.client.Minecraft;
import net.minecraft.client.color.block.BlockTintSource;
import net.minecraft.client.gui.screens.MenuScreens;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.gui.screens.inventory.MenuAccess;
import net.minecraft.client.gui.screens.inventory.tooltip.ClientTooltipComponent;
import net.minecraft.client.particle.ParticleProvider;
import net.minecraft.client.particle.SpriteSet;
import net.minecraft.client.renderer.blockentity.BlockEntityRendererProvider;
import net.minecraft.client.renderer.blockentity.state.BlockEntityRenderState;
import net.minecraft.client.renderer.entity.EntityRendererProvider;
import net.minecraft.core.particles.ParticleOptions;
import net.minecraft.core.particles.ParticleType;
import net.minecraft.resources.Identifier;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.inventory.MenuType;
import net.minecraft.world.inventory.tooltip.TooltipComponent;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.neoforged.neoforge.client.event.EntityRenderersEvent;
import net.neoforged.neoforge.client.event.RegisterClientTooltipComponentFactoriesEvent;
import net.neoforged.neoforge.client.event.RegisterColorHandlersEvent;
import net.neoforged.neoforge.client.event.RegisterGuiLayersEvent;
import net.neoforged.neoforge.client.event.RegisterMenuScreensEvent;
import net.neoforged.neoforge.client.event.RegisterParticleProvidersEvent;
import net.neoforged.neoforge.client.gui.GuiLayer;
import net.neoforged.neoforge.client.gui.VanillaGuiLayers;

/** Implémentation NeoForge du contrat client : les enregistrements du mod sont
 *  tenus ici sous forme de consommateurs, appliqués ensuite à l'event voulu. */
public final class ClientHelperImpl implements IClientHelper {

    /**
     * Static and mutable: entries build up in call order, so calling a register method twice adds
     * two entries for the same event.
     */
    static final List<Consumer<RegisterMenuScreensEvent>> MENU_SCREENS = new ArrayList<>();
    /**
     * Block entity renderers also go into this list, because both kinds are registered on the same
     * RegisterRenderers event.
     */
    static final List<Consumer<EntityRenderersEvent.RegisterRenderers>> ENTITY_RENDERERS = new ArrayList<>();
    /**
     * Holds entries from both registerHudLayer and registerRightStatusBar.
     */
    static final List<Consumer<RegisterGuiLayersEvent>> HUD_LAYERS = new ArrayList<>();
    static final List<KeyMapping> KEY_MAPPINGS = new ArrayList<>();
    static final List<Runnable> CLIENT_TICKS = new ArrayList<>();

    @Override
    public <M extends AbstractContainerMenu, S extends Screen & MenuAccess<M>> void registerMenuScreen(
            Supplier<MenuType<M>> type, MenuScreenFactory<M, S> factory) {
        // The method reference turns the mod's factory into the vanilla screen constructor once,
        // at call time, so the lambda below captures only that adapter and the supplier.
        MenuScreens.ScreenConstructor<M, S> constructor = factory::create;
        // type.get() runs only when the event is handled, not when the screen is registered.
        MENU_SCREENS.add(event -> event.register(type.get(), constructor));
    }

    @Override
    public <T extends Entity> void registerEntityRenderer(Supplier<EntityType<T>> type,
                                                          EntityRendererProvider<T> provider) {
        ENTITY_RENDERERS.add(event -> event.registerEntityRenderer(type.get(), provider));
    }

    @Override
    public void registerHudLayer(Identifier id, HudLayer layer) {
        GuiLayer guiLayer = layer::render;
        // registerAboveAll puts the layer after every layer registered so far, so it is drawn over
        // them.
        HUD_LAYERS.add(event -> event.registerAboveAll(id, guiLayer));
    }

    @Override
    public void registerRightStatusBar(Identifier id, int height, StatusBar bar) {
        // Barre empilée au-dessus de la barre de faim, décalée via rightHeight.
        GuiLayer guiLayer = (graphics, deltaTracker) -> {
            // Looked up on every frame rather than at registration, because the client's player
            // can be absent or change while the game runs.
            Minecraft minecraft = Minecraft.getInstance();
            // Returning before drawing also skips the rightHeight bump, so a hidden bar leaves no
            // empty row for the bars stacked after it.
            if (minecraft.player == null || !bar.visible(minecraft.player)) return;
            var hud = minecraft.gui.hud;
            // rightHeight counts pixels already claimed above the screen bottom on the right side;
            // with a GUI height of 270 and rightHeight 49, the row top is 221.
            int rowTop = graphics.guiHeight() - hud.rightHeight;
            // The x argument is the screen centre plus 91; on a 480-pixel-wide GUI that is 331.
            bar.render(graphics, minecraft.player, graphics.guiWidth() / 2 + 91, rowTop);
            // Raising rightHeight moves the next right-side layer up; with a height of 10 the
            // example above leaves 59.
            hud.rightHeight += height;
        };
        // Anchored above FOOD_LEVEL, so it runs after the food row and reads rightHeight with the
        // food row already counted.
        HUD_LAYERS.add(event -> event.registerAbove(VanillaGuiLayers.FOOD_LEVEL, id, guiLayer));
    }

    @Override
    public void registerKeyMapping(KeyMapping key) {
        KEY_MAPPINGS.add(key);
    }

    @Override
    public void registerClientTick(Runnable task) {
        CLIENT_TICKS.add(task);
    }

    /**
     * Tint, particle and tooltip registrations follow the same deferred pattern, each list tied to
     * its own event type.
     */
    static final List<Consumer<RegisterColorHandlersEvent.BlockTintSources>> BLOCK_TINTS = new ArrayList<>();
    static final List<Consumer<RegisterParticleProvidersEvent>> PARTICLES = new ArrayList<>();
    static final List<Consumer<RegisterClientTooltipComponentFactoriesEvent>> TOOLTIP_COMPONENTS =
            new ArrayList<>();

    @Override
    public <T extends TooltipComponent> void registerTooltipComponent(
            Class<T> type, Function<? super T, ? extends ClientTooltipComponent> factory) {
        // The class and factory are fixed when this is called, so no supplier is involved.
        TOOLTIP_COMPONENTS.add(event -> event.register(type, factory));
    }

    @Override
    public <T extends BlockEntity, S extends BlockEntityRenderState> void registerBlockEntityRenderer(
            Supplier<? extends BlockEntityType<? extends T>> type,
            BlockEntityRendererProvider<T, S> provider) {
        // Le Supplier n'est résolu qu'au passage de l'event.
        ENTITY_RENDERERS.add(event -> event.registerBlockEntityRenderer(type.get(), provider));
    }

    @Override
    public <T extends ParticleOptions> void registerParticleProvider(
            Supplier<? extends ParticleType<T>> type, Function<SpriteSet, ParticleProvider<T>> provider) {
        // provider::apply adapts the Function to the sprite-set provider type the event expects;
        // the event supplies the SpriteSet.
        PARTICLES.add(event -> event.registerSpriteSet(type.get(), provider::apply));
    }

    @Override
    public void registerBlockTint(List<BlockTintSource> sources, List<Supplier<? extends Block>> blocks) {
        // The suppliers become a Block array only when the event runs; an empty list gives an
        // empty array.
        BLOCK_TINTS.add(event -> event.register(sources,
                blocks.stream().map(Supplier::get).toArray(Block[]::new)));
    }

    @Override
    public void registerBlockTint(List<BlockTintSource> sources, Block... blocks) {
        // This overload captures the array itself, so the blocks must already exist when it is
        // called, unlike the supplier overload above.
        BLOCK_TINTS.add(event -> event.register(sources, blocks));
    }
}
