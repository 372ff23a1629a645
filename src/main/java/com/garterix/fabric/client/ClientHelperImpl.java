/*
 * Forwards platform-neutral client registrations to the Fabric and vanilla client registries. Most
 * methods resolve their Supplier with get() at call time, so the referenced menu, entity, block
 * entity, particle type or block must already be registered when the call happens. Tick tasks are
 * not registered with Fabric directly: they are stored in CLIENT_TICKS, which the client
 * entrypoint drains at the end of every client tick. A right-side status bar uses two
 * registrations keyed by the same id: one draws it and one reserves its height.
 */
package com.garterix.fabric.client;

import com.garterix.platform.IClientHelper;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Function;
import java.util.function.Supplier;

import net.fabricmc.fabric.api.client.keymapping.v1.KeyMappingHelper;
import net.fabricmc.fabric.api.client.particle.v1.ParticleProviderRegistry;
import net.fabricmc.fabric.api.client.rendering.v1.BlockColorRegistry;
import net.fabricmc.fabric.api.client.rendering.v1.ClientTooltipComponentCallback;
import net.fabricmc.fabric.api.client.rendering.v1.hud.HudElementRegistry;
import net.fabricmc.fabric.api.client.rendering.v1.hud.HudStatusBarHeightRegistry;
import net.fabricmc.fabric.api.client.rendering.v1.hud.VanillaHudElements;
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
import net.minecraft.client.renderer.blockentity.BlockEntityRenderers;
import net.minecraft.client.renderer.blockentity.state.BlockEntityRenderState;
import net.minecraft.client.renderer.entity.EntityRendererProvider;
import net.minecraft.client.renderer.entity.EntityRenderers;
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

/**
 * Fabric implementation of {@link IClientHelper}. Registers client screens,
 * renderers, HUD elements, particles, tints and tooltips with the Fabric APIs,
 * and collects tick handlers in {@link #CLIENT_TICKS}, which the client
 * entrypoint runs on every END_CLIENT_TICK.
 */
public final class ClientHelperImpl implements IClientHelper
{

    /**
     * Package-private and read only by the client entrypoint. Entries run in the order they were
     * added, a task added twice runs twice, and nothing in this code removes entries.
     */
    static final List<Runnable> CLIENT_TICKS = new ArrayList<>();

    @Override
    public <M extends AbstractContainerMenu, S extends Screen & MenuAccess<M>> void registerMenuScreen(
        Supplier<MenuType<M>> type, MenuScreenFactory<M, S> factory)
    {
        // The method reference converts the project's factory into vanilla's ScreenConstructor,
        // because MenuScreens.register only accepts that type.
        MenuScreens.ScreenConstructor<M, S> constructor = factory::create;
        MenuScreens.register(type.get(), constructor);
    }

    @Override
    public <T extends Entity> void registerEntityRenderer(Supplier<EntityType<T>> type,
                                                           EntityRendererProvider<T> provider)
    {
        EntityRenderers.register(type.get(), provider);
    }

    @Override
    public void registerHudLayer(Identifier id, HudLayer layer)
    {
        // addLast places the layer after every element registered so far, so it draws on top of
        // them.
        HudElementRegistry.addLast(id, layer::render);
    }

    @Override
    public void registerRightStatusBar(Identifier id, int height, StatusBar bar)
    {
        // The bar draws right after the vanilla food bar. The x value is the right edge of the
        // centered 182-pixel hotbar: with guiWidth 320, x = 160 + 91 = 251. The y value is
        // measured up from the bottom by this id's registered height: with guiHeight 240 and a
        // height of 49, y = 191.
        HudElementRegistry.attachElementAfter(VanillaHudElements.FOOD_BAR, id, (graphics, deltaTracker) ->
        {
            Minecraft mc = Minecraft.getInstance();
            // There is no player in menus, so the bar is skipped there. A hidden bar is also
            // skipped, which matches the 0 height it reports below.
            if (mc.player == null || !bar.visible(mc.player)) return;
            int below = HudStatusBarHeightRegistry.getHeight(id);
            bar.render(graphics, mc.player, graphics.guiWidth() / 2 + 91, graphics.guiHeight() - below);
        });
        // The reserved height depends on visibility. A visible bar reserves its height, and a
        // hidden one reserves 0, so the bars stacked above it move down instead of leaving a gap.
        HudStatusBarHeightRegistry.addRight(id, player -> bar.visible(player) ? height : 0);
    }

    @Override
    public void registerKeyMapping(KeyMapping key)
    {
        KeyMappingHelper.registerKeyMapping(key);
    }

    @Override
    public void registerClientTick(Runnable task)
    {
        CLIENT_TICKS.add(task);
    }

    @Override
    public <T extends BlockEntity, S extends BlockEntityRenderState> void registerBlockEntityRenderer(
        Supplier<? extends BlockEntityType<? extends T>> type, BlockEntityRendererProvider<T, S> provider)
    {
        BlockEntityRenderers.register(type.get(), provider);
    }

    @Override
    public <T extends ParticleOptions> void registerParticleProvider(Supplier<? extends ParticleType<T>> type,
                                                                      Function<SpriteSet, ParticleProvider<T>> provider)
    {
        // provider::apply turns the Function into the Fabric factory that is handed the particle's
        // SpriteSet.
        ParticleProviderRegistry.getInstance().register(type.get(), provider::apply);
    }

    @Override
    public void registerBlockTint(List<BlockTintSource> sources, List<Supplier<? extends Block>> blocks)
    {
        // All block suppliers are resolved at this point. An empty list registers the tint sources
        // with an empty block array.
        BlockColorRegistry.register(sources, blocks.stream()
            .map(Supplier::get)
            .toArray(Block[]::new));
    }

    @Override
    public <T extends TooltipComponent> void registerTooltipComponent(Class<T> type,
                                                                       Function<? super T, ? extends ClientTooltipComponent> factory)
    {
        // The callback returns null for data of any other class, which leaves it to other
        // listeners. isInstance also matches subclasses of type, and the cast after it cannot
        // fail.
        ClientTooltipComponentCallback.EVENT.register(data ->
            type.isInstance(data) ? factory.apply(type.cast(data)) : null);
    }

    @Override
    public void registerBlockTint(List<BlockTintSource> sources, Block... blocks)
    {
        // This overload takes blocks that are already resolved, so no suppliers are involved.
        BlockColorRegistry.register(sources, blocks);
    }

}
