// Stand-in for Minecraft's net.minecraft.world.level.block.TintedParticleLeavesBlock, written from the mod's callers.
package net.minecraft.world.level.block;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.StateDefinition;
import net.minecraft.world.level.block.state.properties.*;

public class TintedParticleLeavesBlock extends LeavesBlock {
    public TintedParticleLeavesBlock(float leafParticleChance, BlockBehaviour.Properties properties) { super(leafParticleChance, properties); }
}
