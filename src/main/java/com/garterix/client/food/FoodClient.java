/*
 * Wires the food features into the client. It registers three menu screens, the item text tooltip
 * hook, the butcher payload handler, and the nutrition tooltip image provider together with the
 * renderer for its NutritionTooltip. tooltip appends text lines for freshness, cooking stage,
 * preservation, mushroom identity and reduced nutrition. nutritionImage builds the data that
 * ClientNutritionTooltip draws. Both use multiplier, so the percentage in the text and the scaled
 * gains in the image come from the same calculation. Screens and tooltips depend on init having
 * run first.
 */
package com.garterix.client.food;

import com.garterix.client.hud.UiText;
import com.garterix.core.config.BRClientConfig;
import com.garterix.core.event.Hooks;
import com.garterix.core.event.TooltipImages;
import com.garterix.core.skill.SkillType;
import com.garterix.core.skill.Skills;
import com.garterix.food.FoodComponents;
import com.garterix.food.FoodConfig;
import com.garterix.food.FoodItems;
import com.garterix.food.FoodMenus;
import com.garterix.food.butcher.network.ButcherScreenPayload;
import com.garterix.food.cooking.CookingStage;
import com.garterix.food.nutrition.NutritionHandler;
import com.garterix.food.nutrition.NutritionProfile;
import com.garterix.food.nutrition.NutritionTooltip;
import com.garterix.food.preserve.Preservation;
import com.garterix.food.spoilage.SpoilageHandler;
import com.garterix.food.spoilage.SpoilageMath;
import com.garterix.food.spoilage.SpoilageState;
import com.garterix.platform.PlatformServices;

import java.util.ArrayList;
import java.util.List;
import java.util.Optional;

import net.minecraft.ChatFormatting;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.core.component.DataComponents;
import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.ComponentUtils;
import net.minecraft.network.chat.MutableComponent;
import net.minecraft.world.food.FoodProperties;
import net.minecraft.world.inventory.tooltip.TooltipComponent;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;

public final class FoodClient {
    private FoodClient() {
    }

    public static void init() {
        PlatformServices.client().registerMenuScreen(
                FoodMenus.COOKING_POT, CookingPotScreen::new);
        // The larder and the ice box share RowsScreen.
        PlatformServices.client().registerMenuScreen(FoodMenus.LARDER,
                RowsScreen::new);
        PlatformServices.client().registerMenuScreen(
                FoodMenus.ICE_BOX, RowsScreen::new);
        Hooks.ITEM_TOOLTIP.register(FoodClient::tooltip);
        // open is true only when the current screen is a ButcherScreen for the same block
        // position. A closing payload closes only that screen and is ignored otherwise. Any other
        // payload refreshes the open screen in place or opens a new one.
        ButcherScreenPayload.CLIENT_HANDLER = p -> {
            final Minecraft mc = Minecraft.getInstance();
            final boolean open =
                    mc.gui.screen() instanceof ButcherScreen s
                    && s.pos().equals(p.pos());

            if (p.closing()) {
                if (open) {
                    mc.gui.setScreen(null);
                }
            } else if (open) {
                ((ButcherScreen) mc.gui.screen()).apply(p);
            } else {
                mc.gui.setScreen(new ButcherScreen(p));
            }
        };

        // The provider returns NutritionTooltip data, and the registration maps that class to
        // ClientNutritionTooltip for drawing; both are needed for the image to appear.
        TooltipImages.setProvider(FoodClient::nutritionImage);
        PlatformServices.client().registerTooltipComponent(
                NutritionTooltip.class, ClientNutritionTooltip::new);
    }

    private static void tooltip(final ItemStack stack,
            final List<Component> out) {
        // With food disabled or an empty stack, no line is added.
        if (!FoodConfig.ENABLED.isTrue() || stack.isEmpty()) {
            return;
        }
        final Minecraft mc = Minecraft.getInstance();
        final boolean showStats =
                BRClientConfig.SHOW_TOOLTIP_STATS.isTrue();

        // Freshness needs a loaded level, because spoilage is computed from the current game time.
        if (showStats && SpoilageHandler.isSpoilable(stack)
                && FoodConfig.SPOILAGE_ENABLED.isTrue()
                && mc.level != null) {
            final float fraction = SpoilageHandler.fraction(stack,
                    mc.level.getGameTime());
            final SpoilageState state = SpoilageMath.state(fraction);
            final float daysLeft = SpoilageMath.daysLeft(fraction,
                    SpoilageHandler.days(stack));
            final Component word = Component.translatable(
                state.translationKey());
            final ChatFormatting color = switch (state) {
                case FRESH -> ChatFormatting.GREEN;
                case STALE -> ChatFormatting.YELLOW;
                case SPOILED -> ChatFormatting.GOLD;
                case ROTTEN -> ChatFormatting.RED;
            };
            // A rotten item, or one with no days left, gets the "gone" line with no count;
            // otherwise days left are shown to one decimal.
            out.add(state == SpoilageState.ROTTEN || daysLeft <= 0.0F
                    ? Component.translatable(
                        "tooltip.brutally_realistic.freshness.gone", word)
                        .withStyle(color)
                    : Component.translatable(
                        "tooltip.brutally_realistic.freshness", word,
                        UiText.decimal(daysLeft, 1))
                        .withStyle(color));
            // A chance of 0.25 is shown as 25; a zero chance adds no line.
            if (state.poisoningChance() > 0.0F) {
                out.add(Component.translatable(
                    "tooltip.brutally_realistic.poisoning",
                    Math.round(state.poisoningChance() * 100.0F))
                    .withStyle(ChatFormatting.RED));
            }
        }

        final CookingStage stage = stack.get(
                FoodComponents.COOKING_STAGE.get());
        // A missing stage or COOKED adds nothing. The default branch labels every stage other than
        // RAW and SEARED as burnt.
        if (stage != null && stage != CookingStage.COOKED) {
            out.add(switch (stage) {
                case RAW -> Component.translatable(
                    "tooltip.brutally_realistic.cooking.raw")
                    .withStyle(ChatFormatting.GOLD);
                case SEARED -> Component.translatable(
                    "tooltip.brutally_realistic.cooking.seared",
                    Math.round(stage.parasiteChance() * 100.0F))
                    .withStyle(ChatFormatting.GOLD);
                default -> Component.translatable(
                    "tooltip.brutally_realistic.cooking.burnt")
                    .withStyle(ChatFormatting.DARK_GRAY);
            });
        }

        final Preservation cure = stack.get(
                FoodComponents.PRESERVATION.get());
        // any() keeps the joined list from being empty; the parts are joined with ", " in salted,
        // smoked, dried order.
        if (cure != null && cure.any()) {
            final List<Component> parts = new ArrayList<>();
            if (cure.salted()) {
                parts.add(Component.translatable(
                    "tooltip.brutally_realistic.preservation."
                        + "salted"));
            }
            if (cure.smoked()) {
                parts.add(Component.translatable(
                    "tooltip.brutally_realistic.preservation."
                        + "smoked"));
            }
            if (cure.dried()) {
                parts.add(Component.translatable(
                    "tooltip.brutally_realistic.preservation."
                        + "dried"));
            }
            out.add(Component.translatable(
                "tooltip.brutally_realistic.preserved",
                ComponentUtils.formatList(parts,
                    Component.literal(", ")))
                .withStyle(ChatFormatting.GRAY));
        }

        if (stack.is(FoodItems.EDIBLE_MUSHROOM.get())
                || stack.is(FoodItems.TOXIC_MUSHROOM.get())) {
            // Below survivalist level 2, or with no player, both mushrooms show the same unknown
            // line, so the toxic one is not revealed.
            final boolean identified = mc.player != null
                    && Skills.level(mc.player,
                        SkillType.SURVIVALIST) >= 2;
            if (!identified) {
                out.add(Component.translatable(
                    "tooltip.brutally_realistic.mushroom.unknown")
                    .withStyle(ChatFormatting.GRAY));
            } else if (stack.is(FoodItems.TOXIC_MUSHROOM.get())) {
                out.add(Component.translatable(
                    "tooltip.brutally_realistic.mushroom.toxic")
                    .withStyle(ChatFormatting.RED));
            } else {
                out.add(Component.translatable(
                    "tooltip.brutally_realistic.mushroom.edible")
                    .withStyle(ChatFormatting.GREEN));
            }
        }

        if (showStats && FoodConfig.NUTRITION_ENABLED.isTrue()
                && stack.has(DataComponents.FOOD)) {
            final NutritionProfile profile =
                NutritionHandler.profile(stack);
            if (!profile.isEmpty()) {
                final float multiplier = multiplier(stack, mc);
                // The 0.999 threshold ignores float error from the multiplications; a multiplier
                // of 0.5 shows as 50.
                if (multiplier < 0.999F) {
                    out.add(Component.translatable(
                        "tooltip.brutally_realistic.nutrition."
                            + "reduced",
                        Math.round(multiplier * 100.0F))
                        .withStyle(ChatFormatting.YELLOW));
                }
            }
        }
    }

    /**
     * Starts from the cooking-stage multiplier, treating a missing stage as COOKED, then
     * multiplies by the spoilage-state multiplier when spoilage applies. For example, 0.8 × 0.5
     * gives 0.4.
     */
    private static float multiplier(final ItemStack stack,
            final Minecraft mc) {
        float multiplier = stack.getOrDefault(
            FoodComponents.COOKING_STAGE.get(),
            CookingStage.COOKED).nutritionMultiplier();
        if (SpoilageHandler.isSpoilable(stack)
                && FoodConfig.SPOILAGE_ENABLED.isTrue()
                && mc.level != null) {
            multiplier *= SpoilageMath.state(SpoilageHandler
                .fraction(stack, mc.level.getGameTime()))
                .nutritionMultiplier();
        }
        return multiplier;
    }

    /** Nutrition-dashboard style image for the item tooltip. */
    private static Optional<TooltipComponent> nutritionImage(
            final ItemStack stack) {

        // Nutrition is scaled by cooking stage and spoilage,
        // saturation by spoilage only.
        if (!FoodConfig.ENABLED.isTrue()
                || !FoodConfig.NUTRITION_ENABLED.isTrue()
                || !BRClientConfig.SHOW_TOOLTIP_STATS.isTrue()
                || stack.isEmpty()) {
            return Optional.empty();
        }
        final FoodProperties food = stack.get(DataComponents.FOOD);
        if (food == null) {
            return Optional.empty();
        }
        final NutritionProfile profile = NutritionHandler.profile(stack);
        // A food with hunger but no nutrients still gets an image, which shows dashes and the
        // shank row.
        if (profile.isEmpty() && food.nutrition() <= 0) {
            return Optional.empty();
        }

        final Minecraft mc = Minecraft.getInstance();
        final float multiplier = multiplier(stack, mc);
        float saturation = food.saturation();
        if (SpoilageHandler.isSpoilable(stack)
                && FoodConfig.SPOILAGE_ENABLED.isTrue()
                && mc.level != null) {
            saturation *= SpoilageMath.state(SpoilageHandler
                .fraction(stack, mc.level.getGameTime()))
                .saturationMultiplier();
        }
        // The profile is scaled before it is handed over, so the image's gains already include
        // cooking and spoilage; hunger is passed unscaled.
        return Optional.of(new NutritionTooltip(
            profile.scaled(multiplier), multiplier, food.nutrition(),
            saturation));
    }
}
