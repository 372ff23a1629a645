// Stand-in for Minecraft's net.minecraft.client.renderer.entity.ThrownItemRenderer, written from the mod's callers.
package net.minecraft.client.renderer.entity;

import net.minecraft.client.renderer.entity.state.EntityRenderState;
import net.minecraft.client.renderer.item.ItemStackRenderState;
import net.minecraft.world.entity.Entity;

/** Draws a thrown entity as its item. */
public class ThrownItemRenderer<T extends Entity> extends EntityRenderer<T, ThrownItemRenderer.ThrownItemRenderState> {
    public static class ThrownItemRenderState extends EntityRenderState {
        public final ItemStackRenderState item = new ItemStackRenderState();
    }

    private final float scale;

    /**
     * fullBright is ignored here, whereas in Minecraft it makes the item draw at full block light.
     */
    public ThrownItemRenderer(EntityRendererProvider.Context context, float scale, boolean fullBright) {
        super(context);
        this.scale = scale;
    }

    public ThrownItemRenderer(EntityRendererProvider.Context context) { this(context, 1.0F, false); }

    @Override
    public ThrownItemRenderState createRenderState() { return new ThrownItemRenderState(); }
}
