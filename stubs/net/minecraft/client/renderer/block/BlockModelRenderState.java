// Stand-in for Minecraft's net.minecraft.client.renderer.block.BlockModelRenderState, written from the mod's callers.
package net.minecraft.client.renderer.block;

import com.mojang.blaze3d.vertex.PoseStack;
import net.minecraft.client.renderer.SubmitNodeCollector;
import net.minecraft.world.level.block.state.BlockState;
import org.jetbrains.annotations.Nullable;

/** The block model chosen for a state; empty until a resolver fills it. */
public class BlockModelRenderState {
    @Nullable BlockState state;

    public boolean isEmpty() { return state == null; }
    public void clear() { state = null; }
    public @Nullable BlockState blockState() { return state; }
    public void submit(PoseStack pose, SubmitNodeCollector collector, int light, int overlay, int outlineColor) {}
}
