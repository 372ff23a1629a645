// Stand-in for Minecraft's net.minecraft.world.level.block.entity.CampfireBlockEntity, written from the mod's callers.
package net.minecraft.world.level.block.entity;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.storage.ValueInput;
import net.minecraft.world.level.storage.ValueOutput;

public class CampfireBlockEntity extends BlockEntity {
    public CampfireBlockEntity(BlockPos pos, BlockState state) { super(BlockEntityType.CAMPFIRE, pos, state); }
    /**
     * Empty, unlike Minecraft's, which cooks the items on the fire.
     */
    public static void cookTick(net.minecraft.server.level.ServerLevel level, BlockPos pos, BlockState state, CampfireBlockEntity campfire,
            net.minecraft.world.item.crafting.RecipeManager.CachedCheck<net.minecraft.world.item.crafting.SingleRecipeInput, net.minecraft.world.item.crafting.CampfireCookingRecipe> check) {}
    public static void cooldownTick(net.minecraft.world.level.Level level, BlockPos pos, BlockState state, CampfireBlockEntity campfire) {}
    /**
     * Saves nothing; Minecraft's keeps the items and cook times.
     */
    @Override protected void loadAdditional(ValueInput input) {}
    @Override protected void saveAdditional(ValueOutput output) {}
}
