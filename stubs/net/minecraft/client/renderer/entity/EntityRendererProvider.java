// Stand-in for Minecraft's net.minecraft.client.renderer.entity.EntityRendererProvider, written from the mod's callers.
package net.minecraft.client.renderer.entity;

import java.util.List;
import java.util.Map;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.Font;
import net.minecraft.client.model.geom.ModelLayerLocation;
import net.minecraft.client.model.geom.ModelPart;
import net.minecraft.client.renderer.block.BlockModelResolver;
import net.minecraft.client.renderer.item.ItemModelResolver;
import net.minecraft.world.entity.Entity;

@FunctionalInterface
public interface EntityRendererProvider<T extends Entity> {
    EntityRenderer<? super T, ?> create(Context context);

    /** What an entity renderer is built with. Model layers bake to empty parts: no model set is loaded. */
    class Context {
        private final ItemModelResolver itemModelResolver = new ItemModelResolver();
        private final BlockModelResolver blockModelResolver = new BlockModelResolver();

        public ItemModelResolver getItemModelResolver() { return itemModelResolver; }
        public BlockModelResolver getBlockModelResolver() { return blockModelResolver; }
        /**
         * Gives an empty part; the game bakes it from loaded entity models.
         */
        public Font getFont() { return Minecraft.getInstance().font; }
        public ModelPart bakeLayer(ModelLayerLocation layer) { return new ModelPart(List.of(), Map.of()); }
    }
}
