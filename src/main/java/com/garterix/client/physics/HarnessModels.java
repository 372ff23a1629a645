/*
 * Builds harness meshes for four mount kinds and a separate fittings mesh. Each mesh is a 64 by 64
 * textured layer whose children are frames of thin boxes. Each Kind pairs a texture path with one
 * of the static layer builders and a map from child name to a list of part names. bake() runs that
 * builder, bakes it and returns one Piece per map entry, looking each key up by name, so keys and
 * child names must agree. fittings() is not tied to any Kind.
 */
package com.garterix.client.physics;

import com.garterix.core.BR;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.function.Supplier;

import net.minecraft.client.model.geom.ModelPart;
import net.minecraft.client.model.geom.PartPose;
import net.minecraft.client.model.geom.builders.CubeDeformation;
import net.minecraft.client.model.geom.builders.CubeListBuilder;
import net.minecraft.client.model.geom.builders.LayerDefinition;
import net.minecraft.client.model.geom.builders.MeshDefinition;
import net.minecraft.client.model.geom.builders.PartDefinition;
import net.minecraft.resources.Identifier;

/**
 * Harness meshes drawn over the mounts' models. Each {@link Kind} bakes its layer and maps every
 * baked part to the path of model parts it follows.
 */
public final class HarnessModels {
    /**
     * Only the static builders and the nested types are used, so instances cannot be made.
     */
    private HarnessModels() {}

    /** A baked harness part and the path of model parts it is attached to. */
    public record Piece(List<String> path, ModelPart part) {}

    public enum Kind {
        /**
         * Each key is a child name added by horse(); here each value is a one-entry path of the
         * same name.
         */
        HORSE("harness_horse", HarnessModels::horse, Map.of(
                "head_parts", List.of("head_parts"),
                "body", List.of("body"))),
        /**
         * The root child maps to an empty list, so its Piece names no part, while head follows
         * head.
         */
        COW("harness_cow", HarnessModels::cow, Map.of(
                "root", List.of(),
                "head", List.of("head"))),
        /**
         * Same split as COW in the other order; Map.of keeps no order, so the order of bake()
         * output does not follow the order written here.
         */
        LLAMA("harness_llama", HarnessModels::llama, Map.of(
                "head", List.of("head"),
                "root", List.of())),
        /**
         * The head path has two entries, body then head, unlike the one-entry head paths of the
         * other kinds.
         */
        CAMEL("harness_camel", HarnessModels::camel, Map.of(
                "head", List.of("body", "head"),
                "body", List.of("body")));

        public final Identifier texture;
        /**
         * Kept as a supplier so the mesh is built anew on each bake instead of once when the enum
         * loads.
         */
        private final Supplier<LayerDefinition> layer;
        /**
         * Map.of rejects duplicate keys and null keys or values when the constant is created, so
         * each child is anchored at most once.
         */
        private final Map<String, List<String>> anchors;

        Kind(final String texture, final Supplier<LayerDefinition> layer, final Map<String, List<String>> anchors) {
            // For HORSE this passes textures/entity/harness_horse.png to BR.id.
            this.texture = BR.id("textures/entity/" + texture + ".png");
            this.layer = layer;
            this.anchors = anchors;
        }

        /**
         * Returns a new list on each call, and the builders make a new mesh each time, so pieces
         * from separate calls never share ModelPart instances.
         */
        public List<Piece> bake() {
            final ModelPart root = this.layer.get().bakeRoot();
            final List<Piece> pieces = new ArrayList<>();
            // getChild fails when a key names no child of the baked root, so renaming a child in a
            // builder needs the same change in the anchors map; every kind yields two pieces.
            this.anchors.forEach((name, path) -> pieces.add(new Piece(path, root.getChild(name))));
            return pieces;
        }
    }

    public static LayerDefinition horse() {
        final MeshDefinition mesh = new MeshDefinition();
        final PartDefinition root = mesh.getRoot();

        // A closed band: 2-wide side strips at x 1.95 and -4.05 run z -3.5 to 8.5, joined by
        // 4-wide end pieces at z -3.5 and 6.5, plus two 1 by 8 uprights at x 3.95 and -5.0.
        root.addOrReplaceChild("head_parts", CubeListBuilder.create()
                .texOffs(0, 0)
                .addBox(1.95F, -0.5F, -3.5F, 2.0F, 4.0F, 12.0F)
                .texOffs(0, 0)
                .addBox(-4.05F, -0.5F, -3.5F, 2.0F, 4.0F, 12.0F)
                .texOffs(16, 0)
                .addBox(-2.05F, -0.5F, -3.5F, 4.0F, 4.0F, 2.0F)
                .texOffs(34, 0)
                .addBox(-2.05F, -0.5F, 6.5F, 4.0F, 4.0F, 2.0F)
                .texOffs(0, 0)
                .addBox(3.95F, -3.0F, 0.0F, 1.0F, 8.0F, 2.0F)
                .texOffs(0, 0)
                .addBox(-5.0F, -3.0F, 0.0F, 1.0F, 8.0F, 2.0F),
                PartPose.ZERO);

        // A ring at z -14 to -12: bars from y -9.1 and 2.1, uprights spanning y -9 to 3, and a 7
        // by 4 pad on top at y -10.1; CubeDeformation(0.05F) grows each upright by 0.05 per face,
        // so x 5.1 to 6.1 becomes 5.05 to 6.15 where it meets the bars.
        root.addOrReplaceChild("body", CubeListBuilder.create()
                .texOffs(34, 7)
                .addBox(-6.0F, -9.1F, -14.0F, 12.0F, 1.0F, 2.0F)
                .texOffs(34, 7)
                .addBox(-6.0F, 2.1F, -14.0F, 12.0F, 1.0F, 2.0F)
                .texOffs(28, 0)
                .addBox(5.1F, -9.0F, -14.0F, 1.0F, 12.0F, 2.0F, new CubeDeformation(0.05F))
                .texOffs(28, 0)
                .addBox(-6.1F, -9.0F, -14.0F, 1.0F, 12.0F, 2.0F, new CubeDeformation(0.05F))
                .texOffs(42, 2)
                .addBox(-3.5F, -10.1F, -15.0F, 7.0F, 1.0F, 4.0F),
                PartPose.ZERO);
        // Texture size 64 by 64; every texOffs pair is a pixel offset into it.
        return LayerDefinition.create(mesh, 64, 64);
    }

    public static LayerDefinition cow() {
        final MeshDefinition mesh = new MeshDefinition();
        final PartDefinition root = mesh.getRoot();

        // Two rings: one near z -9 with a bar from x -8.5 to 8.5 at y 0, uprights at x 6.2 and
        // -7.2 from y 2 to 11 and a bottom bar at y 11; one at z -3 with bars at y 1 and 12 and
        // inflated uprights between.
        root.addOrReplaceChild("root", CubeListBuilder.create()
                .texOffs(16, 0)
                .addBox(-8.5F, 0.0F, -8.0F, 17.0F, 2.0F, 3.0F)
                .texOffs(6, 0)
                .addBox(6.2F, 2.0F, -9.0F, 1.0F, 9.0F, 2.0F)
                .texOffs(6, 0)
                .addBox(-7.2F, 2.0F, -9.0F, 1.0F, 9.0F, 2.0F)
                .texOffs(15, 8)
                .addBox(-7.2F, 11.0F, -9.0F, 14.0F, 1.0F, 1.0F)
                .texOffs(16, 5)
                .addBox(-6.5F, 1.0F, -3.0F, 13.0F, 1.0F, 2.0F)
                .texOffs(16, 5)
                .addBox(-6.5F, 12.0F, -3.0F, 13.0F, 1.0F, 2.0F)
                .texOffs(0, 0)
                .addBox(6.05F, 1.0F, -3.0F, 1.0F, 12.0F, 2.0F, new CubeDeformation(0.05F))
                .texOffs(0, 0)
                .addBox(-7.05F, 1.0F, -3.0F, 1.0F, 12.0F, 2.0F, new CubeDeformation(0.05F)),
                PartPose.ZERO);

        // Bars at y -4.6 and 3.6 and inflated uprights at x 4.05 and -5.05, all at z -3, plus a
        // 7-wide strap forward at z -7.2.
        root.addOrReplaceChild("head", CubeListBuilder.create()
                .texOffs(44, 5)
                .addBox(-4.5F, -4.6F, -3.0F, 9.0F, 1.0F, 1.0F)
                .texOffs(44, 5)
                .addBox(-4.5F, 3.6F, -3.0F, 9.0F, 1.0F, 1.0F)
                .texOffs(12, 0)
                .addBox(4.05F, -4.0F, -3.0F, 1.0F, 8.0F, 1.0F, new CubeDeformation(0.05F))
                .texOffs(12, 0)
                .addBox(-5.05F, -4.0F, -3.0F, 1.0F, 8.0F, 1.0F, new CubeDeformation(0.05F))
                .texOffs(45, 7)
                .addBox(-3.5F, 0.5F, -7.2F, 7.0F, 1.0F, 1.0F),
                PartPose.ZERO);
        return LayerDefinition.create(mesh, 64, 64);
    }

    public static LayerDefinition llama() {
        final MeshDefinition mesh = new MeshDefinition();
        final PartDefinition root = mesh.getRoot();

        // A closed loop at y -9 to -5 from z -7 to 1, sides at x 4 and -6, with outer uprights at
        // x 6 and -7 reaching from y -11.5 to -3.5.
        root.addOrReplaceChild("head", CubeListBuilder.create()
                .texOffs(6, 0)
                .addBox(4.0F, -9.0F, -7.0F, 2.0F, 4.0F, 8.0F)
                .texOffs(6, 0)
                .addBox(-6.0F, -9.0F, -7.0F, 2.0F, 4.0F, 8.0F)
                .texOffs(32, 0)
                .addBox(-4.0F, -9.0F, -7.0F, 8.0F, 4.0F, 1.0F)
                .texOffs(32, 0)
                .addBox(-4.0F, -9.0F, 0.0F, 8.0F, 4.0F, 1.0F)
                .texOffs(26, 0)
                .addBox(6.0F, -11.5F, -4.0F, 1.0F, 8.0F, 2.0F)
                .texOffs(26, 0)
                .addBox(-7.0F, -11.5F, -4.0F, 1.0F, 8.0F, 2.0F),
                PartPose.ZERO);

        // One ring at z -3: 14-wide bars at y 0.9 and 12.6, inflated uprights at x 6.6 and -7.6
        // running y 1 to 13.
        root.addOrReplaceChild("root", CubeListBuilder.create()
                .texOffs(32, 5)
                .addBox(-7.0F, 0.9F, -3.0F, 14.0F, 1.0F, 2.0F)
                .texOffs(32, 5)
                .addBox(-7.0F, 12.6F, -3.0F, 14.0F, 1.0F, 2.0F)
                .texOffs(0, 0)
                .addBox(6.6F, 1.0F, -3.0F, 1.0F, 12.0F, 2.0F, new CubeDeformation(0.05F))
                .texOffs(0, 0)
                .addBox(-7.6F, 1.0F, -3.0F, 1.0F, 12.0F, 2.0F, new CubeDeformation(0.05F)),
                PartPose.ZERO);
        return LayerDefinition.create(mesh, 64, 64);
    }

    public static LayerDefinition camel() {
        final MeshDefinition mesh = new MeshDefinition();
        final PartDefinition root = mesh.getRoot();

        // A loop at z -8: 11-tall sides at x 3.5 and -5.5, end bars at y -9 and 1, and 13-tall
        // outer uprights at x 5.5 and -6.5 starting at y -11.
        root.addOrReplaceChild("head", CubeListBuilder.create()
                .texOffs(12, 0)
                .addBox(3.5F, -8.5F, -8.0F, 2.0F, 11.0F, 3.0F)
                .texOffs(12, 0)
                .addBox(-5.5F, -8.5F, -8.0F, 2.0F, 11.0F, 3.0F)
                .texOffs(22, 0)
                .addBox(-3.5F, -9.0F, -8.0F, 7.0F, 2.0F, 3.0F)
                .texOffs(22, 0)
                .addBox(-3.5F, 1.0F, -8.0F, 7.0F, 2.0F, 3.0F)
                .texOffs(0, 0)
                .addBox(5.5F, -11.0F, -7.5F, 1.0F, 13.0F, 2.0F)
                .texOffs(0, 0)
                .addBox(-6.5F, -11.0F, -7.5F, 1.0F, 13.0F, 2.0F),
                PartPose.ZERO);

        // One ring at z -17.5 to -15.5: 16-wide bars at y -13.1 and 0.1 with inflated 13-tall
        // uprights at x 7.6 and -8.6.
        root.addOrReplaceChild("body", CubeListBuilder.create()
                .texOffs(22, 5)
                .addBox(-8.0F, -13.1F, -17.5F, 16.0F, 1.0F, 2.0F)
                .texOffs(22, 5)
                .addBox(-8.0F, 0.1F, -17.5F, 16.0F, 1.0F, 2.0F)
                .texOffs(6, 0)
                .addBox(7.6F, -13.0F, -17.5F, 1.0F, 13.0F, 2.0F, new CubeDeformation(0.05F))
                .texOffs(6, 0)
                .addBox(-8.6F, -13.0F, -17.5F, 1.0F, 13.0F, 2.0F, new CubeDeformation(0.05F)),
                PartPose.ZERO);
        return LayerDefinition.create(mesh, 64, 64);
    }

    /**
     * Loose fittings drawn on their own: {@code trace}, a strap sixteen pixels long, {@code tug}
     * and {@code ring}.
     */
    public static LayerDefinition fittings() {
        final MeshDefinition mesh = new MeshDefinition();
        final PartDefinition root = mesh.getRoot();
        // trace runs 16 along +z from its origin while tug runs 4 along -z, so they point opposite
        // ways from their pivots; ring is 2 by 2 centred on the origin in y and z.
        root.addOrReplaceChild("trace", CubeListBuilder.create()
                .texOffs(0, 46).addBox(-0.5F, -1.0F, 0.0F, 1.0F, 2.0F, 16.0F), PartPose.ZERO);
        root.addOrReplaceChild("tug", CubeListBuilder.create()
                .texOffs(34, 46).addBox(-0.5F, -0.5F, -4.0F, 1.0F, 1.0F, 4.0F), PartPose.ZERO);
        root.addOrReplaceChild("ring", CubeListBuilder.create()
                .texOffs(34, 52).addBox(-0.5F, -1.0F, -1.0F, 1.0F, 2.0F, 2.0F), PartPose.ZERO);
        return LayerDefinition.create(mesh, 64, 64);
    }
}
