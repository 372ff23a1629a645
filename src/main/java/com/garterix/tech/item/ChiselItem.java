/*
 * Turns a clicked block into its next worked form, taken from a fixed table. On the server it
 * swaps the block, plays the chisel sound and charges the user one durability. Blocks that are not
 * in the table are passed on untouched.
 */
package com.garterix.tech.item;

import com.garterix.tech.TechSounds;

import java.util.Map;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.context.UseOnContext;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;

/**
 * Cuts a clicked block into its next worked form (stone → stone bricks → chiseled stone bricks,
 * sandstone → cut sandstone, …), costing one durability per cut.
 */
public class ChiselItem extends Item {

    /**
     * Immutable one-step table. CHISELED_STONE_BRICKS and the polished or cut results are not
     * keys, so clicking them again passes. Stone needs two separate clicks to reach chiseled
     * bricks.
     */
    private static final Map<Block, Block> CUTS = Map.of(
            Blocks.STONE, Blocks.STONE_BRICKS,
            Blocks.STONE_BRICKS, Blocks.CHISELED_STONE_BRICKS,
            Blocks.DEEPSLATE, Blocks.POLISHED_DEEPSLATE,
            Blocks.COBBLED_DEEPSLATE, Blocks.DEEPSLATE_BRICKS,
            Blocks.SANDSTONE, Blocks.CUT_SANDSTONE,
            Blocks.RED_SANDSTONE, Blocks.CUT_RED_SANDSTONE,
            Blocks.ANDESITE, Blocks.POLISHED_ANDESITE,
            Blocks.GRANITE, Blocks.POLISHED_GRANITE,
            Blocks.DIORITE, Blocks.POLISHED_DIORITE,
            Blocks.TUFF, Blocks.POLISHED_TUFF);

    public ChiselItem(Properties props) {
        super(props);
    }

    /**
     * Both sides report SUCCESS for a listed block, but only the server changes the world. The
     * client just gets the swing feedback.
     */
    @Override
    public InteractionResult useOn(UseOnContext ctx) {
        Level level = ctx.getLevel();
        BlockPos pos = ctx.getClickedPos();
        BlockState state = level.getBlockState(pos);
        Block cut = CUTS.get(state.getBlock());
        if (cut == null) return InteractionResult.PASS;
        if (level instanceof ServerLevel serverLevel) {
            // Puts in the target block's default state, so none of the old block's state carries
            // over.
            serverLevel.setBlock(pos, cut.defaultBlockState(), Block.UPDATE_ALL);
            serverLevel.playSound(null, pos, TechSounds.CHISEL.get(), SoundSource.BLOCKS, 1f, 1f);
            // Durability is charged only when a server player did the clicking. A use with no
            // player changes the block for free.
            if (ctx.getPlayer() instanceof ServerPlayer sp) {
                ctx.getItemInHand().hurtAndBreak(1, serverLevel, sp, p -> {});
            }
        }
        return InteractionResult.SUCCESS;
    }
}
