// Stand-in for Minecraft's net.minecraft.client.model.geom.ModelLayers, written from the mod's callers.
package net.minecraft.client.model.geom;

import net.minecraft.resources.Identifier;

public class ModelLayers {
    public static final ModelLayerLocation PLAYER = register("player");
    public static final ModelLayerLocation PLAYER_SLIM = register("player_slim");

    private static ModelLayerLocation register(String name) {
        // Unlike Minecraft, this adds the location to no set.
        return new ModelLayerLocation(Identifier.withDefaultNamespace(name), "main");
    }
}
