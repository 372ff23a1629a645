// Stand-in for Minecraft's net.minecraft.client.renderer.rendertype.RenderTypes, written from the mod's callers.
package net.minecraft.client.renderer.rendertype;

import net.minecraft.resources.Identifier;

public final class RenderTypes {
    private static final RenderType WATER_MASK = new RenderType("water_mask", null);
    private static final RenderType SOLID = new RenderType("solid", null);
    private static final RenderType CUTOUT = new RenderType("cutout", null);
    private static final RenderType TRANSLUCENT = new RenderType("translucent", null);

    private RenderTypes() {}

    /**
     * Each call builds a new RenderType, so one texture gives distinct objects, unlike Minecraft,
     * which caches one per texture.
     */
    public static RenderType entityCutout(Identifier texture) { return new RenderType("entity_cutout", texture); }
    public static RenderType entityCutoutNoCull(Identifier texture) { return new RenderType("entity_cutout_no_cull", texture); }
    public static RenderType entitySolid(Identifier texture) { return new RenderType("entity_solid", texture); }
    public static RenderType entityTranslucent(Identifier texture) { return new RenderType("entity_translucent", texture); }
    public static RenderType itemEntityTranslucentCull(Identifier texture) { return new RenderType("item_entity_translucent_cull", texture); }
    public static RenderType waterMask() { return WATER_MASK; }
    public static RenderType solid() { return SOLID; }
    public static RenderType cutout() { return CUTOUT; }
    public static RenderType translucent() { return TRANSLUCENT; }
}
