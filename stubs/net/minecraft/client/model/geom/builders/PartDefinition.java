// Stand-in for Minecraft's net.minecraft.client.model.geom.builders.PartDefinition, written from the mod's callers.
package net.minecraft.client.model.geom.builders;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.function.UnaryOperator;
import net.minecraft.client.model.geom.ModelPart;
import net.minecraft.client.model.geom.PartPose;

/** A node of a mesh: its cubes, its pose and its named children; baking makes a ModelPart tree. */
public class PartDefinition {
    private final List<CubeListBuilder.CubeDefinition> cubes;
    private final PartPose partPose;
    private final Map<String, PartDefinition> children = new LinkedHashMap<>();

    PartDefinition(List<CubeListBuilder.CubeDefinition> cubes, PartPose partPose) {
        this.cubes = cubes;
        this.partPose = partPose;
    }

    public PartDefinition addOrReplaceChild(String name, CubeListBuilder builder, PartPose pose) {
        PartDefinition child = new PartDefinition(builder.getCubes(), pose);
        return addOrReplaceChild(name, child);
    }

    public PartDefinition addOrReplaceChild(String name, PartDefinition child) {
        PartDefinition old = children.put(name, child);
        if (old != null) child.children.putAll(old.children);
        return child;
    }

    public PartDefinition clearChild(String name) {
        PartDefinition child = children.get(name);
        if (child == null) throw new IllegalArgumentException("No child with name: " + name);
        return addOrReplaceChild(name, CubeListBuilder.create(), child.partPose);
    }

    public PartDefinition getChild(String name) { return children.get(name); }

    public Set<Map.Entry<String, PartDefinition>> getChildren() { return children.entrySet(); }

    public PartPose getPose() { return partPose; }

    public PartDefinition transformed(UnaryOperator<PartPose> transform) {
        PartDefinition copy = new PartDefinition(cubes, transform.apply(partPose));
        copy.children.putAll(children);
        return copy;
    }

    public ModelPart bake(int texWidth, int texHeight) {
        Map<String, ModelPart> baked = new LinkedHashMap<>();
        for (Map.Entry<String, PartDefinition> e : children.entrySet()) baked.put(e.getKey(), e.getValue().bake(texWidth, texHeight));
        List<ModelPart.Cube> bakedCubes = new ArrayList<>();
        // The texture size is not passed on here, while Minecraft hands texWidth and texHeight to
        // each cube's bake for its texture coordinates.
        for (CubeListBuilder.CubeDefinition c : cubes) bakedCubes.add(c.bake());
        ModelPart part = new ModelPart(bakedCubes, baked);
        part.setInitialPose(partPose);
        part.loadPose(partPose);
        return part;
    }
}
