// Stand-in for Minecraft's net.minecraft.client.renderer.block.BlockModelResolver, written from the mod's callers.
package net.minecraft.client.renderer.block;

import net.minecraft.client.renderer.block.model.BlockDisplayContext;
import net.minecraft.world.level.block.state.BlockState;

public class BlockModelResolver {
    public void update(BlockModelRenderState target, BlockState state, BlockDisplayContext context) {
        target.state = state;
    }
}
