// Stand-in for Minecraft's net.minecraft.client.renderer.item.ItemStackRenderState, written from the mod's callers.
package net.minecraft.client.renderer.item;

import com.mojang.blaze3d.vertex.PoseStack;
import net.minecraft.client.renderer.SubmitNodeCollector;
import net.minecraft.world.item.ItemDisplayContext;
import net.minecraft.world.item.ItemStack;
import org.jetbrains.annotations.Nullable;

/** The item model chosen for a stack in a display context; empty until a resolver fills it. */
public class ItemStackRenderState {
    @Nullable ItemStack stack;
    @Nullable ItemDisplayContext displayContext;

    public boolean isEmpty() { return stack == null || stack.isEmpty(); }
    public void clear() { stack = null; displayContext = null; }
    public @Nullable ItemStack stack() { return stack; }
    /**
     * Empty here; the game draws the resolved item.
     */
    public void submit(PoseStack pose, SubmitNodeCollector collector, int light, int overlay, int outlineColor) {}
}
