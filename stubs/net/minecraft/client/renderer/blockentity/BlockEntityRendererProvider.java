// Stand-in for Minecraft's net.minecraft.client.renderer.blockentity.BlockEntityRendererProvider, written from the mod's callers.
package net.minecraft.client.renderer.blockentity;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.Font;
import net.minecraft.client.model.geom.ModelLayerLocation;
import net.minecraft.client.model.geom.ModelPart;
import net.minecraft.client.renderer.block.BlockModelResolver;
import net.minecraft.client.renderer.blockentity.state.BlockEntityRenderState;
import net.minecraft.client.renderer.item.ItemModelResolver;
import net.minecraft.world.level.block.entity.BlockEntity;

@FunctionalInterface
public interface BlockEntityRendererProvider<T extends BlockEntity, S extends BlockEntityRenderState> {
    BlockEntityRenderer<T, S> create(Context context);

    /** What a block entity renderer is built with. */
    class Context {
        private final BlockModelResolver blockModelResolver = new BlockModelResolver();
        private final ItemModelResolver itemModelResolver = new ItemModelResolver();

        public BlockModelResolver blockModelResolver() { return blockModelResolver; }
        public ItemModelResolver itemModelResolver() { return itemModelResolver; }
        public Font font() { return Minecraft.getInstance().font; }
        /**
         * Gives an empty part for any layer, unlike Minecraft, which bakes the layer's definition
         * from its loaded model set.
         */
        public ModelPart bakeLayer(ModelLayerLocation layer) { return new ModelPart(java.util.List.of(), java.util.Map.of()); }
    }
}
