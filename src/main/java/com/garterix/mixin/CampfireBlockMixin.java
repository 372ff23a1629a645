package com.garterix.mixin;

import com.garterix.fire.campfire.CampfireFuel;
import com.garterix.fire.campfire.CampfireProperties;
import com.llamalad7.mixinextras.injector.ModifyReturnValue;

import net.minecraft.world.item.context.BlockPlaceContext;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.CampfireBlock;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.StateDefinition;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

/**
 * Teaches the block itself about the fuel: the two properties, the placed state, and only
 * lighting when there is something to burn.
 */
@Mixin(CampfireBlock.class)
public abstract class CampfireBlockMixin {

    @Inject(method = "createBlockStateDefinition", at = @At("TAIL"))
    private void br$addFuelProperties(StateDefinition.Builder<Block, BlockState> builder, CallbackInfo ci) {
        // The properties are added to vanilla's state definition, so every campfire state carries
        // FUEL and ASH.
        builder.add(CampfireProperties.FUEL, CampfireProperties.ASH);
    }

    /**
     * Lets the fuel logic adjust the state a campfire is placed with.
     */
    @ModifyReturnValue(method = "getStateForPlacement", at = @At("RETURN"))
    private BlockState br$placeUnlit(BlockState state, BlockPlaceContext context) {
        // Applied to whatever vanilla returns, so vanilla's own placement adjustments are kept.
        return CampfireFuel.adjustPlacement(state, context);
    }

    /**
     * A campfire can only be lit when vanilla allows it and it has fuel.
     */
    @ModifyReturnValue(method = "canLight", at = @At("RETURN"))
    private static boolean br$requireFuel(boolean vanillaLetsIt, BlockState state) {
        // Both checks are required: vanilla's refusal still wins, and a campfire with no fuel
        // cannot be lit even when vanilla would allow it.
        return vanillaLetsIt && CampfireFuel.hasFuel(state);
    }
}
