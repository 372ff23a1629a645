// Stand-in for Minecraft's net.minecraft.client.model.geom.builders.MeshDefinition, written from the mod's callers.
package net.minecraft.client.model.geom.builders;

import java.util.List;
import net.minecraft.client.model.geom.PartPose;

public class MeshDefinition {
    private final PartDefinition root;

    public MeshDefinition() { this(new PartDefinition(List.of(), PartPose.ZERO)); }
    private MeshDefinition(PartDefinition root) { this.root = root; }

    public PartDefinition getRoot() { return root; }

    public MeshDefinition transformed(java.util.function.UnaryOperator<PartPose> transform) {
        return new MeshDefinition(root.transformed(transform));
    }
}
