/*
 * Declares the client-side registration hooks that common code reaches through
 * PlatformServices.client(): menu screens, entity and block entity renderers, HUD layers,
 * right-hand status bars, key mappings, per-tick tasks, particle providers, block tints and
 * tooltip renderers. The nested interfaces fix the callback shapes those registrations accept, so
 * a screen constructor or a lambda can be passed straight in.
 */
package com.garterix.platform;

import java.util.List;
import java.util.function.Function;
import java.util.function.Supplier;

import net.minecraft.client.DeltaTracker;
import net.minecraft.client.KeyMapping;
import net.minecraft.client.color.block.BlockTintSource;
import net.minecraft.client.gui.GuiGraphicsExtractor;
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
import net.minecraft.network.chat.Component;
import net.minecraft.resources.Identifier;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.inventory.MenuType;
import net.minecraft.world.inventory.tooltip.TooltipComponent;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.entity.BlockEntityType;

public interface IClientHelper {

    /** Binds a screen factory to a menu type. */
    <M extends AbstractContainerMenu, S extends Screen & MenuAccess<M>> void registerMenuScreen(Supplier<MenuType<M>> type, MenuScreenFactory<M, S> factory);

    /**
     * Its create signature matches a screen constructor taking the menu, the player inventory and
     * the title, so a reference to such a constructor fits here.
     */
    @FunctionalInterface
    interface MenuScreenFactory<M extends AbstractContainerMenu, S extends Screen & MenuAccess<M>> {
        S create(M menu, Inventory inventory, Component title);
    }

    <T extends Entity> void registerEntityRenderer(Supplier<EntityType<T>> type, EntityRendererProvider<T> factory);

    /** Registers a layer drawn as part of the HUD. */
    void registerHudLayer(Identifier id, HudLayer layer);

    /**
     * A single-method callback given the graphics extractor and the frame's delta tracker, so it
     * can be written as a lambda.
     */
    @FunctionalInterface
    interface HudLayer {
        void render(GuiGraphicsExtractor graphics, DeltaTracker deltaTracker);
    }

    /** Registers a status bar drawn on the right side above the hotbar, ordered by {@code order}. */
    void registerRightStatusBar(Identifier id, int order, StatusBar bar);

    /**
     * Has two abstract methods and no FunctionalInterface annotation, so it must be implemented as
     * a class rather than a lambda.
     */
    interface StatusBar {

        /** Whether the bar should be shown for this player. */
        boolean visible(Player player);

        void render(GuiGraphicsExtractor graphics, Player player, int left, int width);
    }

    /**
     * The mapping is passed already constructed, unlike the Supplier-based registrations here.
     */
    void registerKeyMapping(KeyMapping mapping);

    /** Runs the task on every client tick. */
    void registerClientTick(Runnable task);

    <T extends BlockEntity, S extends BlockEntityRenderState> void registerBlockEntityRenderer(Supplier<? extends BlockEntityType<? extends T>> type, BlockEntityRendererProvider<T, S> provider);

    <T extends ParticleOptions> void registerParticleProvider(Supplier<? extends ParticleType<T>> type, Function<SpriteSet, ParticleProvider<T>> provider);

    /** Registers tint sources for the given blocks. */
    void registerBlockTint(List<BlockTintSource> sources, List<Supplier<? extends Block>> blocks);

    /** Maps a tooltip component to its client-side renderer. */
    <T extends TooltipComponent> void registerTooltipComponent(Class<T> type, Function<? super T, ? extends ClientTooltipComponent> factory);

    /**
     * Unlike the Supplier-list overload above, this one takes Block instances directly, so the
     * blocks must already exist when it is called.
     */
    void registerBlockTint(List<BlockTintSource> sources, Block... blocks);
}
