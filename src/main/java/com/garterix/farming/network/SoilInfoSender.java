/*
 * Checks whether a player holding a hoe or soil probe is looking at farmland, either directly or
 * through a crop standing on it, and if so sends that player a SoilInfoPayload. The reading
 * combines the stored fertility data for that farmland and the block's own moisture. It also adds
 * the soil temperature and shelter at the crop position, the season state's dry-day count and a
 * precision flag from the farmer skill.
 */
package com.garterix.farming.network;

import com.garterix.core.data.BRTags;
import com.garterix.core.skill.SkillType;
import com.garterix.core.skill.Skills;
import com.garterix.farming.FarmingConfig;
import com.garterix.farming.growth.CropProfiles;
import com.garterix.farming.growth.GrowthModel;
import com.garterix.farming.growth.SoilTemperature;
import com.garterix.farming.season.SeasonState;
import com.garterix.farming.soil.FertilityData;
import com.garterix.farming.soil.FertilityStore;
import com.garterix.platform.PlatformServices;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.tags.ItemTags;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.FarmlandBlock;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.HitResult;

/**
 * Sends a soil snapshot to a player whose hoe or soil probe is aimed at farmland
 * or at a crop standing on farmland. The snapshot is flagged precise once the
 * player's {@link SkillType#FARMER} level reaches {@link #PRECISE_LEVEL}.
 */
public final class SoilInfoSender {

    /**
     * Reach in blocks for the look-at raycast.
     */
    public static final double RANGE = 5.0;
    public static final int PRECISE_LEVEL = 2;

    private SoilInfoSender() {
    }

    public static void tick(ServerPlayer player) {
        if (!FarmingConfig.ENABLED.isTrue()) {
            return;
        }
        if (!(player.level() instanceof ServerLevel level)) {
            return;
        }
        ItemStack held = player.getMainHandItem();
        if (!held.is(ItemTags.HOES) && !held.is(BRTags.Items.SOIL_PROBES)) {
            return;
        }
        // A partial tick of 1.0 uses the player's current view, and false keeps fluids from
        // stopping the ray.
        HitResult hit = player.pick(RANGE, 1.0F, false);
        if (!(hit instanceof BlockHitResult blockHit)) {
            return;
        }
        BlockPos target = blockHit.getBlockPos();
        BlockState state = level.getBlockState(target);
        BlockPos farmland = target;
        // When the crosshair is on a profiled crop rather than farmland, the block below is
        // checked instead; any other block, or a crop not on farmland, sends nothing.
        if (!state.is(Blocks.FARMLAND)) {
            if (!CropProfiles.isCrop(state)) {
                return;
            }
            farmland = target.below();
            // In both branches, state now holds the farmland block, which the MOISTURE read below
            // depends on.
            state = level.getBlockState(farmland);
            if (!state.is(Blocks.FARMLAND)) {
                return;
            }
        }
        FertilityData d = FertilityStore.get(level).data(farmland);

        // moisture comes from the farmland block state itself
        BlockPos cropPos = farmland.above();
        float tsoil = SoilTemperature.at(level, cropPos, d);
        SoilTemperature.Shelter shelter = SoilTemperature.shelter(level, cropPos, d);
        boolean precise = Skills.level(player, SkillType.FARMER) >= PRECISE_LEVEL;
        // Depletion is derived from the same N, P and K values sent alongside it, and the shelter
        // enum is sent as its ordinal.
        PlatformServices.NETWORK.sendToPlayer(player, new SoilInfoPayload(d.n(), d.p(), d.k(),
            state.getValue(FarmlandBlock.MOISTURE), tsoil, GrowthModel.depletionLevel(d.n(), d.p(), d.k()),
            d.mulched(), d.lastCrop(), d.sameCropCount(), SeasonState.get(level.getServer()).daysWithoutRain(),
            shelter.ordinal(), precise));
    }
}
