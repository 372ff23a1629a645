// Stand-in for Minecraft's net.minecraft.client.renderer.block.model.BlockDisplayContext, written from the mod's callers.
package net.minecraft.client.renderer.block.model;

public final class BlockDisplayContext {
    private BlockDisplayContext() {}
    public static BlockDisplayContext create() { return new BlockDisplayContext(); }
}
