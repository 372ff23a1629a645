// Stand-in for Minecraft's net.minecraft.world.level.block.TorchBlock, written from the mod's callers.
package net.minecraft.world.level.block;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.StateDefinition;
import net.minecraft.world.level.block.state.properties.*;

/**
 * Unlike Minecraft's torch, nothing here spawns smoke or this flame particle in animateTick.
 */
public class TorchBlock extends BaseTorchBlock {
    protected final net.minecraft.core.particles.SimpleParticleType flameParticle;
    public TorchBlock(net.minecraft.core.particles.SimpleParticleType flameParticle, BlockBehaviour.Properties properties) { super(properties); this.flameParticle = flameParticle; }
}
