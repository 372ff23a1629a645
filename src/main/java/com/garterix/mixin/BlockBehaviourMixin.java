package com.garterix.mixin;

import com.garterix.tech.ore.OreDrops;
import com.llamalad7.mixinextras.injector.ModifyReturnValue;

import java.util.List;

import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.storage.loot.LootParams;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;

/**
 * Grades a block's drops by the vein they came from, as they are computed from the loot params.
 */
@Mixin(BlockBehaviour.class)
public abstract class BlockBehaviourMixin {

    @ModifyReturnValue(method = "getDrops", at = @At("RETURN"))
    private List<ItemStack> br$gradeOre(List<ItemStack> drops, BlockState state, LootParams.Builder params) {
        // The list goes back unchanged as an object, so only changes grade makes to it in place
        // reach the caller.
        OreDrops.grade(params, drops);
        return drops;
    }
}
