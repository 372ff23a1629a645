package com.garterix.physics.gravity;

import net.minecraft.core.BlockPos;
import net.minecraft.core.component.DataComponents;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.component.BlockItemStateProperties;
import net.minecraft.world.level.LevelReader;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.StateDefinition;
import net.minecraft.world.level.block.state.properties.EnumProperty;

/**
 * Rubble carrying an ore. The host rock is a constructor param ({@code RubbleBlocks} registers
 * one stone-host and one deepslate-host instance); the ore is block state: {@code ore} ∈
 * {@link RubbleOre}.
 *
 * <p>{@link #stacks} only accepts items of the same ore. {@code getCloneItemStack} writes the
 * ore into {@link DataComponents#BLOCK_STATE} of the returned stack, and {@link #oreOf} reads it
 * back, falling back to {@link #DEFAULT_ORE}.
 */
public class OreRubbleBlock extends RubbleBlock {
    public static final EnumProperty<RubbleOre> ORE =
            EnumProperty.create("ore", RubbleOre.class);
    public static final RubbleOre DEFAULT_ORE = RubbleOre.IRON;

    public OreRubbleBlock(RubbleMaterial host, BlockBehaviour.Properties properties) {
        super(host, properties);
        // DEFAULT_ORE must stay in step with the fallback in oreOf; otherwise a placed default
        // block and an untagged item would no longer stack.
        registerDefaultState(defaultBlockState().setValue(ORE, DEFAULT_ORE));
    }

    @Override
    protected void createBlockStateDefinition(StateDefinition.Builder<Block, BlockState> builder) {
        super.createBlockStateDefinition(builder);
        builder.add(ORE);
    }

    @Override
    protected boolean stacks(BlockState heaped, ItemStack incoming) {
        // Items without a stored ore read as DEFAULT_ORE, so they can join only a heap of that
        // ore.
        return oreOf(incoming) == heaped.getValue(ORE);
    }

    @Override
    protected ItemStack getCloneItemStack(LevelReader level, BlockPos pos, BlockState state, boolean includeData) {
        ItemStack stack = super.getCloneItemStack(level, pos, state, includeData);
        // The stack starts from EMPTY, so only the ore is written. Any other block-state
        // properties of the block are not carried on the clone item.
        stack.set(DataComponents.BLOCK_STATE,
                BlockItemStateProperties.EMPTY.with(ORE, state.getValue(ORE)));
        return stack;
    }

    public static RubbleOre oreOf(ItemStack stack) {
        BlockItemStateProperties props = stack.get(DataComponents.BLOCK_STATE);
        // A missing component and a missing ore entry both fall back to DEFAULT_ORE.
        RubbleOre ore = props == null ? null : props.get(ORE);
        return ore == null ? DEFAULT_ORE : ore;
    }
}
