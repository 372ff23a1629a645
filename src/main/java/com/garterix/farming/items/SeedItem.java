/*
 * Seed block item whose tooltip shows the crop profile looked up for its own block. The lines
 * cover seasons, temperature range, frost hardiness and main nutrient, plus the growth bonus when
 * the stack carries a generation above zero. The static helper is public, so other code can append
 * the same lines for any block and stack.
 */
package com.garterix.farming.items;

import com.garterix.core.config.Units;
import com.garterix.farming.FarmingComponents;
import com.garterix.farming.growth.CropProfile;
import com.garterix.farming.growth.CropProfiles;
import com.garterix.farming.growth.GrowthModel;
import com.garterix.farming.season.Season;

import java.util.function.Consumer;

import net.minecraft.ChatFormatting;
import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.MutableComponent;
import net.minecraft.world.item.BlockItem;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.TooltipFlag;
import net.minecraft.world.item.component.TooltipDisplay;
import net.minecraft.world.level.block.Block;

/** Graine : BlockItem qui affiche le profil de sa culture en infobulle. */
public class SeedItem extends BlockItem {

    public SeedItem(Block block, Item.Properties properties) { super(block, properties); }

    @Override
    public void appendHoverText(ItemStack stack, Item.TooltipContext context, TooltipDisplay display,
                                Consumer<Component> out, TooltipFlag flag) {
        appendProfile(stack, getBlock(), out);
    }

    /** Saisons, Tmin/Topt/Tmax, rusticite, nutriment principal et generation de la graine. */
    public static void appendProfile(ItemStack stack, Block seed, Consumer<Component> out) {
        // Blocks without a loaded profile add no lines. The lookup result is cached per block, and
        // the cache is cleared whenever profiles reload.
        CropProfile profile = CropProfiles.get(seed);
        if (profile == null) return;

        MutableComponent seasons = Component.empty();
        // The flag puts a comma before every season but the first, so three seasons read "A, B, C"
        // in profile order.
        boolean first = true;
        for (Season season : profile.seasons()) {
            if (!first) seasons = seasons.append(", ");
            seasons = seasons.append(Component.translatable(season.translationKey()));
            first = false;
        }
        out.accept(Component.translatable("tooltip.brutally_realistic.seed.seasons", seasons).withStyle(ChatFormatting.GRAY));
        out.accept(Component.translatable("tooltip.brutally_realistic.seed.temperature",
            Units.temperatureText(profile.tmin(), 0), Units.temperatureText(profile.topt(), 0),
            Units.temperatureText(profile.tmax(), 0)).withStyle(ChatFormatting.GRAY));
        // Hardy crops use the hardy key in aqua and tender crops the tender key in gray. Both pass
        // the frost tolerance, with no decimals, as the argument.
        out.accept(Component.translatable(
                profile.hardy() ? "tooltip.brutally_realistic.seed.hardy" : "tooltip.brutally_realistic.seed.tender",
                Units.temperatureText(profile.frostTolerance(), 0))
            .withStyle(profile.hardy() ? ChatFormatting.AQUA : ChatFormatting.GRAY));
        out.accept(Component.translatable("tooltip.brutally_realistic.seed.nutrient",
            Component.translatable(profile.main().translationKey())).withStyle(ChatFormatting.GRAY));

        // Generation de la graine et son bonus de croissance, en pourcent.
        int generation = stack.getOrDefault(FarmingComponents.GENERATION.get(), 0);
        // Stacks without the generation component read 0 and skip this line.
        if (generation > 0) {
            // Bonus as a whole percentage. Generation 2 gives 1 + 2/6 ≈ 1.333, and round(33.3) =
            // 33. Generation 5 still shows 50 because the multiplier caps the generation at 3.
            int bonus = Math.round((GrowthModel.generationMultiplier(generation) - 1.0F) * 100);
            // The literal 3 is shown as the top generation, matching the cap inside
            // generationMultiplier.
            out.accept(Component.translatable("tooltip.brutally_realistic.seed.generation",
                    generation, 3, bonus).withStyle(ChatFormatting.GREEN));
        }
    }
}
