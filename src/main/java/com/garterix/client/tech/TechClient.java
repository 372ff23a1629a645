/*
 * Sets up the tech client side: menu screens, entity and block entity renderers, a client tick,
 * and a single item tooltip listener. The tick pushes the world's game time to the heat helper
 * whenever a level is loaded. For each non-empty stack, the listener appends lines in a fixed
 * order: ore purity, heat, quench state, thrown mark, mill description, cementation box hints and
 * progress, then quality. Each check is independent, except the quench chain, which adds at most
 * one line. A stack can therefore get several lines at once.
 */
package com.garterix.client.tech;

import com.garterix.client.navigation.GnomonRenderer;
import com.garterix.core.config.Units;
import com.garterix.core.data.BRTags;
import com.garterix.core.event.Hooks;
import com.garterix.navigation.NavigationBlocks;
import com.garterix.platform.PlatformServices;
import com.garterix.tech.TechBlockEntities;
import com.garterix.tech.TechComponents;
import com.garterix.tech.TechEntities;
import com.garterix.tech.TechItems;
import com.garterix.tech.TechMenus;
import com.garterix.tech.casting.MoldItem;
import com.garterix.tech.heat.Heat;
import com.garterix.tech.heat.HeatBand;
import com.garterix.tech.heat.HeatHelper;
import com.garterix.tech.ore.OreDrops;
import com.garterix.tech.ore.OrePurity;
import com.garterix.tech.quality.Quality;
import com.garterix.tech.quality.QualityApplier;
import com.garterix.tech.smelting.CrucibleItem;
import com.garterix.tech.steel.Cementation;

import net.minecraft.client.Minecraft;
import net.minecraft.network.chat.Component;
import net.minecraft.world.item.Items;

/**
 * Tech client setup: screens, renderers, and item tooltips.
 */
public final class TechClient {

    private TechClient() {}

    /**
     * Each registration passes a constructor reference to the platform layer. TechClient itself
     * never constructs these screens or renderers.
     */
    public static void init() {
        PlatformServices.client().registerMenuScreen(TechMenus.KNAPPING, KnappingScreen::new);
        PlatformServices.client().registerMenuScreen(TechMenus.ANVIL, AnvilScreen::new);
        PlatformServices.client().registerEntityRenderer(TechEntities.THROWN_SPEAR, ThrownSpearRenderer::new);
        PlatformServices.client().registerBlockEntityRenderer(NavigationBlocks.GNOMON_ENTITY, GnomonRenderer::new);
        // Mill renderers.
        PlatformServices.client().registerBlockEntityRenderer(TechBlockEntities.AXLE, MillRenderers.AxleRenderer::new);
        PlatformServices.client().registerBlockEntityRenderer(TechBlockEntities.WATER_WHEEL, MillRenderers.WaterWheelRenderer::new);
        PlatformServices.client().registerBlockEntityRenderer(TechBlockEntities.WINDMILL, MillRenderers.WindmillRenderer::new);
        // The millstone and the sawmill share one renderer type, which tells them apart by block
        // class.
        PlatformServices.client().registerBlockEntityRenderer(TechBlockEntities.MILLSTONE, MillRenderers.MachineRenderer::new);
        PlatformServices.client().registerBlockEntityRenderer(TechBlockEntities.SAWMILL, MillRenderers.MachineRenderer::new);

        PlatformServices.client().registerClientTick(() -> {
            // Runs only while a level is loaded, so without one the last pushed time stays in the
            // heat helper.
            if (Minecraft.getInstance().level != null)
                HeatHelper.setTooltipTime(Minecraft.getInstance().level.getGameTime());
        });

        Hooks.ITEM_TOOLTIP.register((stack, lines) -> {
            // An empty stack gets no extra lines.
            if (stack.isEmpty()) return;
            if (stack.is(BRTags.Items.PURITY_GRADED)) {
                // The yield fraction is shown as a rounded percent: a yield of 0.85 is shown as
                // 85.
                OrePurity purity = OreDrops.of(stack);
                lines.add(Component.translatable("tooltip.brutally_realistic.ore_purity",
                        Component.translatable(purity.translationKey()),
                        Math.round(purity.yield() * 100)).withStyle(s -> s.withColor(purity.color())));
            }
            // Temperature as a number and a heat band; crucibles and moulds are skipped.
            if (!(stack.getItem() instanceof CrucibleItem)
                    && !(stack.getItem() instanceof MoldItem)) {
                Heat reading = HeatHelper.raw(stack);
                // Items without a heat reading get no temperature line.
                if (reading != null) {
                    // With no level, the temperature is read at the tick the value was last
                    // recorded.
                    long now = Minecraft.getInstance().level != null
                            ? Minecraft.getInstance().level.getGameTime() : reading.lastTick();
                    float temperature = HeatHelper.temperature(stack, now, 20f);
                    // The band picks both the label and the colour of the line from the same
                    // temperature.
                    HeatBand band = HeatBand.of(temperature);
                    lines.add(Component.translatable("tooltip.brutally_realistic.heat",
                            Units.temperatureText(temperature, 0),
                            Component.translatable(band.translationKey()))
                            .withStyle(s -> s.withColor(band.color())));
                }
            }

            // Quench state of steel.
            if (stack.getOrDefault(TechComponents.QUENCHED.get(), false)) {
                // QUENCHED set to true comes first. The later branches run only when it is false
                // or missing.
                lines.add(Component.translatable("tooltip.brutally_realistic.quenched")
                        .withStyle(s -> s.withColor(0x7FBFFF)));
            } else if (stack.is(BRTags.Items.STEEL_HEADS)) {
                // The tag is checked before the component, so a steel head with QUENCHED false
                // reads as unquenched rather than soft.
                lines.add(Component.translatable("tooltip.brutally_realistic.steel_unquenched")
                        .withStyle(s -> s.withColor(0xE0A050)));
            } else if (stack.has(TechComponents.QUENCHED.get())) {
                // Reached only for items outside the steel heads tag whose QUENCHED value is
                // present but false. Items with no such component get no quench line.
                lines.add(Component.translatable("tooltip.brutally_realistic.steel_soft")
                        .withStyle(s -> s.withColor(0xE0A050)));
            }

            // Marks a thrown item.
            if (stack.getOrDefault(TechComponents.THROWN.get(), false)) {
                lines.add(Component.translatable("tooltip.brutally_realistic.thrown")
                        .withStyle(s -> s.withColor(0x9FD0FF)));
            }

            // Mill pieces each get a line on what they do.
            String mill = stack.is(TechItems.WATER_WHEEL.get()) ? "water_wheel"
                    : stack.is(TechItems.WINDMILL.get()) ? "windmill"
                    : stack.is(TechItems.AXLE.get()) ? "axle"
                    : stack.is(TechItems.WINDMILL_SAIL.get()) ? "windmill_sail"
                    : stack.is(TechItems.GEARBOX.get()) ? "gearbox"
                    : stack.is(TechItems.MILLSTONE.get()) ? "millstone"
                    : stack.is(TechItems.SAWMILL.get()) ? "sawmill"
                    : stack.is(TechItems.BELLOWS.get()) ? "bellows_mill"
                    : stack.is(TechItems.POTTER_WHEEL.get()) ? "potter_wheel"
                    : stack.is(TechItems.BLOWPIPE.get()) ? "blowpipe"
                    : stack.is(Items.LOOM) ? "loom_mill" : null;
            // The first match in the chain wins, and its key is appended to the tooltip prefix.
            // The axle gives "tooltip.brutally_realistic.axle", and the vanilla loom maps to
            // "loom_mill".
            if (mill != null) {
                lines.add(Component.translatable("tooltip.brutally_realistic." + mill)
                        .withStyle(s -> s.withColor(0xA0A0A0)));
            }
            // Cementation box hints.
            if (stack.is(TechItems.CEMENTATION_BOX.get())
                    || stack.is(TechItems.UNFIRED_CEMENTATION_BOX.get())) {
                lines.add(Component.translatable("tooltip.brutally_realistic.cementation_box_hint")
                        .withStyle(s -> s.withColor(0xA0A0A0)));
            }
            // Checked separately, so it applies whatever hint the lines above have added.
            if (stack.is(TechItems.CEMENTED_BOX.get())) {
                lines.add(Component.translatable("tooltip.brutally_realistic.cemented_box")
                        .withStyle(s -> s.withColor(0xA0A0A0)));
            }
            // The progress of a packed box, to the percent.
            if (stack.is(TechItems.PACKED_CEMENTATION_BOX.get())) {
                // The progress fraction is shown as a rounded percent: 0.374 is shown as 37.
                lines.add(Component.translatable("tooltip.brutally_realistic.cementation",
                        Math.round(100f * Cementation.progress(stack)))
                        .withStyle(s -> s.withColor(0xC0C0C0)));
            }
            Quality q = stack.get(TechComponents.QUALITY.get());
            // Needs both a stored quality and QualityApplier being enabled; if either is missing,
            // no quality line is added.
            if (q != null && QualityApplier.enabled()) {
                lines.add(Component.translatable("tooltip.brutally_realistic.quality",
                        Component.translatable(q.translationKey()), q.starsText())
                        .withStyle(s -> s.withColor(q.color())));
            }
        });
    }
}
