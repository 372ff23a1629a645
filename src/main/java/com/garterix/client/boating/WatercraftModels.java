package com.garterix.client.boating;

import java.util.function.Function;

import net.minecraft.client.model.EntityModel;
import net.minecraft.client.model.geom.ModelPart;
import net.minecraft.client.model.geom.PartPose;
import net.minecraft.client.model.geom.builders.CubeDeformation;
import net.minecraft.client.model.geom.builders.CubeListBuilder;
import net.minecraft.client.model.geom.builders.LayerDefinition;
import net.minecraft.client.model.geom.builders.MeshDefinition;
import net.minecraft.client.model.geom.builders.PartDefinition;
import net.minecraft.client.renderer.entity.state.BoatRenderState;
import net.minecraft.util.Mth;

import org.jetbrains.annotations.Nullable;

/**
 * Meshes of the watercraft and the model they share. They use the boat frame: x runs along the
 * hull, y points down, and y 6 is the level of the entity's feet. The paddle part names
 * ("left_paddle", "right_paddle") are the contract the model looks up by string.
 */
public final class WatercraftModels {
    private WatercraftModels() {}

    /** A hull with two optional paddles, swept by the boat's rowing times. */
    public static class Model extends EntityModel<BoatRenderState> {
        private final @Nullable ModelPart leftPaddle;
        private final @Nullable ModelPart rightPaddle;

        public Model(ModelPart root) {
            super(root);
            // Parts are found by name. The strings below must match the names that paddles()
            // registers.
            Function<String, ModelPart> parts = root.createPartLookup();
            // A mesh without paddles gives null here, and setupAnim skips them.
            leftPaddle = parts.apply("left_paddle");
            rightPaddle = parts.apply("right_paddle");
        }

        @Override
        public void setupAnim(BoatRenderState state) {
            super.setupAnim(state);
            if (leftPaddle != null) {
                row(leftPaddle, state.rowingTimeLeft, false);
            }
            if (rightPaddle != null) {
                row(rightPaddle, state.rowingTimeRight, true);
            }
        }

        /**
         * A paddle points out over its side along its own +z. As the rowing time runs, it sweeps
         * between 45 degrees fore and aft while its blade dips between 15 and 60 degrees below the
         * gunwale; the right paddle is mirrored across the hull.
         */
        private static void row(ModelPart paddle, float time, boolean right) {
            // The tilt runs from -60 to -15 degrees, one radian ahead of the sweep. At time 0,
            // sin(1) is about 0.84, which gives about -18.6 degrees.
            paddle.xRot = Mth.lerp((Mth.sin(-time + 1.0F) + 1.0F) / 2.0F, -Mth.PI / 3.0F, -Mth.PI / 12.0F);
            // The sweep runs from -45 to +45 degrees. At time 0, sin(0) gives 0.5, so the sweep is
            // 0.
            float sweep = Mth.lerp((Mth.sin(-time) + 1.0F) / 2.0F, -Mth.PI / 4.0F, Mth.PI / 4.0F);
            // The right paddle's yRot is π minus the sweep: a sweep of 0 turns it to point along
            // -z, out over its side.
            paddle.yRot = right ? Mth.PI - sweep : sweep;
        }
    }

    /**
     * Log raft: four logs side by side, 24 pixels across and 6 high like its 1.5 by 0.375 hitbox,
     * bound by two cross bars, with a paddle on each side.
     */
    public static LayerDefinition logRaft() {
        MeshDefinition mesh = new MeshDefinition();
        // The logs cover z from -12 to 12, which is 24 px or 1.5 blocks, and y from 0 to 6, which
        // is 0.375 blocks. Each log is 30 px long.
        PartDefinition root = mesh.getRoot();
        // The logs are staggered a little along the hull so the ends do not line up.
        root.addOrReplaceChild(
            "logs",
            CubeListBuilder.create()
                .texOffs(0, 0).addBox(-15, 0, -12, 30, 6, 6)
                .texOffs(0, 12).addBox(-14, 0, -6, 30, 6, 6)
                .texOffs(0, 24).addBox(-15.5f, 0, 0, 30, 6, 6)
                .texOffs(0, 36).addBox(-14.5f, 0, 6, 30, 6, 6),
            PartPose.ZERO
        );
        // The bars sit on top of the logs and stand half a pixel proud of each side.
        root.addOrReplaceChild(
            "bars",
            CubeListBuilder.create()
                .texOffs(72, 0).addBox(-11.5f, -1, -12.5f, 3, 1, 25)
                .texOffs(72, 0).addBox(8.5f, -1, -12.5f, 3, 1, 25),
            PartPose.ZERO
        );
        // The paddles pivot 2 px above the log tops, at z ±12, the raft's edges.
        paddles(root, 2, -2, 12, 72, 26, 106, 26);
        // Both meshes use a 128 by 64 texture.
        return LayerDefinition.create(mesh, 128, 64);
    }

    /**
     * Dugout canoe: a hollowed trunk 40 pixels long, narrower than its 1.375 hitbox, 9 high like
     * its 0.5625 height, with a paddle over each gunwale.
     */
    public static LayerDefinition dugoutCanoe() {
        MeshDefinition mesh = new MeshDefinition();
        // The walls plus the floor span y from -3 to 6, which is 9 px or 0.5625. The width is z
        // from -7 to 7, which is 14 px.
        PartDefinition root = mesh.getRoot();
        // The side walls rise from the floor to the gunwale at y -3; the floor is narrower so the
        // hull rounds under the water line.
        root.addOrReplaceChild(
            "hull",
            CubeListBuilder.create()
                .texOffs(0, 0).addBox(-18, 4, -5, 36, 2, 10)
                .texOffs(0, 12).addBox(-18, -3, 5, 36, 7, 2)
                .texOffs(0, 12).addBox(-18, -3, -7, 36, 7, 2, new CubeDeformation(0.01f)),
            PartPose.ZERO
        );
        // Bow and stern close the trunk, each ending in a smaller tip.
        root.addOrReplaceChild(
            "ends",
            CubeListBuilder.create()
                .texOffs(0, 21).addBox(18, -2, -5, 3, 7, 10)
                .texOffs(26, 21).addBox(21, -1, -3, 2, 4, 6)
                .texOffs(0, 21).addBox(-21, -2, -5, 3, 7, 10)
                .texOffs(26, 21).addBox(-23, -1, -3, 2, 4, 6),
            PartPose.ZERO
        );
        // The paddles pivot 1 px above the gunwale at y -3, at z ±7, the walls' outer faces.
        paddles(root, 0, -4, 7, 76, 12, 92, 0);
        return LayerDefinition.create(mesh, 128, 64);
    }

    /**
     * The inside of the canoe, a flat sheet just under the gunwale; drawn with the water mask so
     * no water shows in the hull.
     */
    public static LayerDefinition canoeWaterPatch() {
        MeshDefinition mesh = new MeshDefinition();
        PartDefinition root = mesh.getRoot();
        // At y -2 the sheet lies 1 px below the gunwale at -3. It has the floor's 36 by 10 extent
        // and no height.
        root.addOrReplaceChild(
            "water_patch",
            CubeListBuilder.create().texOffs(0, 0).addBox(-18, -2, -5, 36, 0, 10),
            PartPose.ZERO
        );
        return LayerDefinition.create(mesh, 128, 64);
    }

    /**
     * A paddle on each side, pivoting at (x, y, ±z): a 16-pixel shaft with its blade at the outer
     * end, textured from the given shaft and blade offsets.
     */
    private static void paddles(PartDefinition root, float x, float y, float z, int shaftU, int shaftV,
                                int bladeU, int bladeV) {
        // The shaft runs z from -4 to 12, which is 16 px, so the pivot sits 4 px from the inner
        // end. The blade covers the outer 6 px.
        CubeListBuilder paddle = CubeListBuilder.create()
            .texOffs(shaftU, shaftV).addBox(-0.5f, -0.5f, -4, 1, 1, 16)
            .texOffs(bladeU, bladeV).addBox(-0.5f, -2.5f, 10, 1, 5, 6);
        // Both sides share one builder and differ only in the sign of z. The right side is turned
        // outward by row(), not by its pose.
        root.addOrReplaceChild("left_paddle", paddle, PartPose.offset(x, y, z));
        root.addOrReplaceChild("right_paddle", paddle, PartPose.offset(x, y, -z));
    }
}
