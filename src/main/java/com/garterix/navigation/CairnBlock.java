/*
 * Defines a stacked-stone marker block with a fixed three-tier outline. When a server player
 * places one, it fires the MARKED navigation trigger for that player. Placement on the client, or
 * by anything other than a player, triggers nothing.
 */
package com.garterix.navigation;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.BlockGetter;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.shapes.CollisionContext;
import net.minecraft.world.phys.shapes.Shapes;
import net.minecraft.world.phys.shapes.VoxelShape;

import org.jetbrains.annotations.Nullable;

/** Le cairn : des pierres empilées, un repère qu'on retrouve de loin. */
public class CairnBlock extends Block {

    // trois assises, de plus en plus étroites
    private static final VoxelShape SHAPE = Shapes.or(Block.box(2, 0, 2, 14, 6, 14),
            Block.box(4, 6, 4, 12, 11, 12), Block.box(6, 11, 6, 10, 15, 10));

    public CairnBlock(final BlockBehaviour.Properties properties) {
        super(properties);
    }

    @Override
    protected VoxelShape getShape(final BlockState state, final BlockGetter level,
                                  final BlockPos pos, final CollisionContext context) {
        // The same three stacked boxes are returned for every state and context.
        return SHAPE;
    }

    /** Dresser un cairn, c'est baliser son chemin, comme la marque d'arbre. */
    @Override
    public void setPlacedBy(final Level level, final BlockPos pos, final BlockState state,
                            @Nullable final LivingEntity placer, final ItemStack stack) {
        // Client-side placements and non-player placers, including a null placer, fail this
        // pattern. The trigger therefore fires once for each server-side placement by a player.
        if (placer instanceof final ServerPlayer player) {
            NavigationTriggers.MARKED.get().trigger(player);
        }
    }
}
