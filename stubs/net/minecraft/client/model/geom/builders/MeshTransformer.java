// Stand-in for Minecraft's net.minecraft.client.model.geom.builders.MeshTransformer, written from the mod's callers.
package net.minecraft.client.model.geom.builders;

@FunctionalInterface
public interface MeshTransformer {
    MeshTransformer IDENTITY = mesh -> mesh;

    MeshDefinition apply(MeshDefinition mesh);

    static MeshTransformer scaling(float scale) {
        return mesh -> mesh.transformed(pose -> pose.scaled(scale));
    }
}
