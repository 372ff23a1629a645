// Stand-in for Minecraft's net.minecraft.client.renderer.rendertype.RenderType, written from the mod's callers.
package net.minecraft.client.renderer.rendertype;

import net.minecraft.resources.Identifier;
import org.jetbrains.annotations.Nullable;

/** A named draw setup, with the texture it binds if any. */
public final class RenderType {
    private final String name;
    private final @Nullable Identifier texture;

    public RenderType(String name, @Nullable Identifier texture) { this.name = name; this.texture = texture; }

    public String name() { return name; }
    public @Nullable Identifier texture() { return texture; }
    @Override public String toString() { return texture == null ? name : name + "[" + texture + "]"; }
}
