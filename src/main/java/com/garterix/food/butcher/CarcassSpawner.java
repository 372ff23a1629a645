/*
 * Turns the server-side death of a non-player mob into either a carcass block or dropped parts.
 * Nothing happens when the food feature is off or the species has no carcass profile. When
 * butchering is off, the mob is a baby or no free spot is found, ButcherHandler.dropFallback drops
 * the parts at the death position. Otherwise a carcass block of the profile's size is placed,
 * facing the mob's heading, and its entity is seeded with the species, the game time and the burnt
 * flag.
 */
package com.garterix.food.butcher;

import com.garterix.food.FoodBlocks;
import com.garterix.food.FoodConfig;
import com.garterix.food.FoodDataMaps;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.resources.Identifier;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.tags.DamageTypeTags;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.HorizontalDirectionalBlock;
import net.minecraft.world.level.block.state.BlockState;

public final class CarcassSpawner {
    private CarcassSpawner() {
    }

    public static void onDeath(LivingEntity entity, DamageSource source) {
        if (entity instanceof Player) {
            return;
        }
        // Deaths handled on the client side return here, so blocks are placed only in a
        // ServerLevel.
        if (!(entity.level() instanceof ServerLevel level)) {
            return;
        }
        if (!FoodConfig.ENABLED.isTrue()) {
            return;
        }

        Identifier species = ButcherHandler.speciesOf(entity.getType());
        CarcassProfile profile = FoodDataMaps.carcass(species);
        // A species without a profile gets no carcass and no fallback drop from this handler.
        if (profile == null) {
            return;
        }
        // Fire or explosion damage marks the result as burnt, in both the carcass branch and the
        // fallback branch.
        boolean burnt = source.is(DamageTypeTags.IS_FIRE) || source.is(DamageTypeTags.IS_EXPLOSION);
        BlockPos position = entity.blockPosition();

        if (!FoodConfig.BUTCHERING_ENABLED.isTrue() || entity.isBaby()) {
            // Butchering off, or a baby: drop the parts directly.
            ButcherHandler.dropFallback(level, position, profile, burnt);
            return;
        }

        BlockPos target = null;
        // Candidates are tried in a fixed order: the death block, the block above, then north,
        // south, east and west; the first one that passes is used.
        for (BlockPos candidate : new BlockPos[] { position, position.above(),
                position.relative(Direction.NORTH), position.relative(Direction.SOUTH),
                position.relative(Direction.EAST), position.relative(Direction.WEST) }) {
            if (level.isOutsideBuildHeight(candidate)) {
                continue;
            }
            // The spot must hold a replaceable block and no fluid source, so a flowing fluid does
            // not block placement but a source block does.
            if (!level.getBlockState(candidate).canBeReplaced() || level.getFluidState(candidate).isSource()) {
                continue;
            }
            target = candidate;
            break;
        }
        if (target == null) {
            // No free spot at or beside the death position: drop the parts directly.
            ButcherHandler.dropFallback(level, position, profile, burnt);
            return;
        }

        Block block = switch (profile.size()) {
            case SMALL -> FoodBlocks.CARCASS_SMALL.get();
            case MEDIUM -> FoodBlocks.CARCASS_MEDIUM.get();
            case LARGE -> FoodBlocks.CARCASS_LARGE.get();
        };
        BlockState state = block.defaultBlockState()
                .setValue(HorizontalDirectionalBlock.FACING, Direction.fromYRot(entity.getYRot()));
        level.setBlock(target, state, Block.UPDATE_ALL);

        // The entity is seeded only if a carcass block entity is present at the target after
        // placement.
        if (level.getBlockEntity(target) instanceof CarcassBlockEntity carcass) {
            carcass.init(species, level.getGameTime(), burnt);
        }
    }
}
