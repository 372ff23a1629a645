/*
 * Builds the client models for hauled vehicles: four layer builders (travois, sled, cart, plow),
 * each next to a HaulerGeometry constant, plus one Model class that animates whichever layer it is
 * baked from. Model finds parts by name, so every layer follows one naming scheme: load_N,
 * wheel_left/right, pole_ or shaft_ pairs, and lashing. Any name a layer lacks resolves to null
 * and is skipped. Each frame, setupAnim reads a HaulerRenderState and sets load visibility, wheel
 * spin, pole or shaft aim and lashing visibility. A Model must be built with the geometry that
 * matches its layer, because the number of load parts it looks up comes from that geometry's
 * threshold array.
 */
package com.garterix.client.physics;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Function;

import net.minecraft.client.model.EntityModel;
import net.minecraft.client.model.geom.ModelPart;
import net.minecraft.client.model.geom.PartPose;
import net.minecraft.client.model.geom.builders.CubeDeformation;
import net.minecraft.client.model.geom.builders.CubeListBuilder;
import net.minecraft.client.model.geom.builders.LayerDefinition;
import net.minecraft.client.model.geom.builders.MeshDefinition;
import net.minecraft.client.model.geom.builders.PartDefinition;

import org.jetbrains.annotations.Nullable;

/**
 * Holder for static geometry constants and layer builders; the private constructor keeps it from
 * being instantiated.
 */
public final class HaulerModels {
    private HaulerModels() {}

    /**
     * One animated model class serves all four vehicle layers; which features animate depends only
     * on which named parts the baked root contains.
     */
    public static class Model extends EntityModel<HaulerRenderState> {
        /**
         * Entry i holds the part named load_{i+1}, or null if the layer has none by that name, so
         * its indices line up with thresholds.
         */
        private final List<ModelPart> loads = new ArrayList<>();
        /**
         * Fill levels, one per load part, taken from the geometry; the plow's array is empty, so a
         * plow model animates no loads at all.
         */
        private final float[] thresholds;
        /**
         * The wheel fields are non-null only for the cart layer, the one builder here that adds
         * wheel_left and wheel_right.
         */
        private final @Nullable ModelPart wheelLeft;
        private final @Nullable ModelPart wheelRight;
        /**
         * Holds pole_left for the travois and shaft_left for the cart; it stays null for the sled
         * and plow, which have neither.
         */
        private final @Nullable ModelPart pairLeft;
        private final @Nullable ModelPart pairRight;
        /**
         * Only the travois layer defines a lashing part.
         */
        private final @Nullable ModelPart lashing;

        /**
         * The geometry passed here must belong to the same vehicle as root: a threshold array
         * longer than the layer's load_N parts just adds null entries, and a shorter one leaves
         * the extra loads at their built visibility.
         */
        public Model(ModelPart root, HaulerGeometry geometry) {
            super(root);
            // The lookup resolves names anywhere in the part tree, so parts nested under frame or
            // body are found without walking the hierarchy.
            Function<String, ModelPart> parts = root.createPartLookup();
            thresholds = geometry.loadThresholds();
            // Starting at 1 matches the load_1, load_2 ... naming used in every builder;
            // thresholds of length 3 look up load_1 to load_3.
            for (int i = 1; i <= thresholds.length; i++) {
                loads.add(parts.apply("load_" + i));
            }
            wheelLeft = parts.apply("wheel_left");
            wheelRight = parts.apply("wheel_right");
            // Travois models use poles, carts use shafts
            pairLeft = parts.apply("pole_left") != null ? parts.apply("pole_left") : parts.apply("shaft_left");
            // The pole name is checked first, so a layer that had both poles and shafts would get
            // its poles.
            pairRight = parts.apply("pole_right") != null ? parts.apply("pole_right") : parts.apply("shaft_right");
            // Missing here for the sled, cart and plow, leaving the field null.
            lashing = parts.apply("lashing");
        }

        @Override
        public void setupAnim(HaulerRenderState state) {
            // The base call restores each part's built pose first, so the rotations below replace
            // that pose instead of piling up across frames.
            super.setupAnim(state);
            // A load shows once fill reaches its threshold. With thresholds {0.001, 0.3, 0.55} and
            // fill 0.4, load_1 and load_2 show and load_3 hides. Fill 0 hides all three, because 0
            // < 0.001. The cart's fourth load needs fill of at least 0.8.
            for (int i = 0; i < loads.size(); i++) {
                if (loads.get(i) != null) {
                    loads.get(i).visible = state.fill >= thresholds[i];
                }
            }
            // Both wheels get the same absolute angle, and the rims, spokes and second hub are
            // children of each wheel, so they spin with it; a layer with only one wheel would not
            // spin.
            if (wheelLeft != null && wheelRight != null) {
                wheelLeft.xRot = state.wheelAngle;
                wheelRight.xRot = state.wheelAngle;
            }
            // Index 0 of each aim array becomes pitch and index 1 becomes yaw, replacing the built
            // rotations outright (for example the travois poles' ±3.01129 yaw). When aimed is
            // false, the parts keep the pose from the layer definition.
            if (state.aimed && pairLeft != null && pairRight != null) {
                pairLeft.xRot = state.leftAim[0];
                pairLeft.yRot = state.leftAim[1];
                pairRight.xRot = state.rightAim[0];
                pairRight.yRot = state.rightAim[1];
            }
            // This is set every frame, so the lashing is hidden again as soon as crossed turns
            // false.
            if (lashing != null) {
                lashing.visible = state.crossed;
            }
        }
    }

    /**
     * Geometry for the travois layer below. Its second array equals the lashing's offset (0, 23,
     * -33.6), and its third and fourth arrays equal the left and right pole pivots. Its three
     * thresholds match load_1 to load_3.
     */
    public static final HaulerGeometry TRAVOIS = new HaulerGeometry(
        new float[] {0, 24, 16},
        new float[] {0, 23, -33.6f},
        new float[] {6.5f, 23, 16},
        new float[] {-6.5f, 23, 16},
        null,
        null,
        2.1f,
        -0.08727f,
        0.69813f,
        -0.5f,
        0.5f,
        0,
        0,
        0,
        new float[] {0.001f, 0.3f, 0.55f}
    );

    /**
     * Everything hangs off one frame part at the origin, so the whole travois can be shown or
     * moved as one unit. The poles, beds, loads and lashing are its children.
     */
    public static LayerDefinition travois() {
        MeshDefinition mesh = new MeshDefinition();
        PartDefinition root = mesh.getRoot();
        // Two crossbars, 16 wide, at z 9 and z -4, with the bed pieces and loads resting on them.
        PartDefinition frame = root.addOrReplaceChild(
            "frame",
            CubeListBuilder.create()
                .texOffs(82, 7).addBox(-8, 20, 9, 16, 2, 2)
                .texOffs(82, 7).addBox(-8, 20, -4, 16, 2, 2),
            PartPose.ZERO
        );
        // Each pole is 52 long along +z from a pivot at z=16. A yaw near π turns it to run toward
        // -z, and the opposite signs on the two sides mirror the poles.
        frame.addOrReplaceChild(
            "pole_left",
            CubeListBuilder.create().texOffs(0, 0).addBox(-1, -1, 0, 2, 2, 52),
            PartPose.offsetAndRotation(6.5f, 23, 16, 0, -3.01129f, 0)
        );
        // The slight inflation keeps this pole's faces from sharing a plane with the left pole
        // wherever the two overlap near their meeting end.
        frame.addOrReplaceChild(
            "pole_right",
            CubeListBuilder.create().texOffs(0, 0).addBox(-1, -1, 0, 2, 2, 52, new CubeDeformation(0.05f)),
            PartPose.offsetAndRotation(-6.5f, 23, 16, 0, 3.01129f, 0)
        );
        // The front and rear bed boards tilt by equal and opposite pitches about pivots at z=-2
        // and z=9, giving a shallow V; the rear board is inflated slightly where the two meet.
        frame.addOrReplaceChild(
            "bed_front",
            CubeListBuilder.create().texOffs(56, 0).addBox(-5, -0.5f, 0, 10, 1, 6),
            PartPose.offsetAndRotation(0, 20.5f, -2, -0.18326f, 0, 0)
        );
        frame.addOrReplaceChild(
            "bed_rear",
            CubeListBuilder.create().texOffs(88, 0).addBox(-5, -0.5f, -6, 10, 1, 6, new CubeDeformation(0.05f)),
            PartPose.offsetAndRotation(0, 20.5f, 9, 0.18326f, 0, 0)
        );
        // load_2 sits directly on top of load_1 (y 13.5 to 16.5, above 16.5 to 20.5), so rising
        // fill stacks them; load_3 is a low box at the rear.
        frame.addOrReplaceChild(
            "load_1",
            CubeListBuilder.create().texOffs(0, 0).addBox(-4, 16.5f, -1, 8, 4, 9),
            PartPose.ZERO
        );
        frame.addOrReplaceChild(
            "load_2",
            CubeListBuilder.create().texOffs(25, 0).addBox(-3, 13.5f, 0.5f, 6, 3, 6),
            PartPose.ZERO
        );
        frame.addOrReplaceChild(
            "load_3",
            CubeListBuilder.create().texOffs(56, 7).addBox(-5, 17.5f, 5.5f, 10, 3, 3),
            PartPose.ZERO
        );
        // The lashing pivot matches the point where the pole pivots are aimed in TRAVOIS.
        frame.addOrReplaceChild(
            "lashing",
            CubeListBuilder.create().texOffs(82, 0).addBox(-1.5f, -1.5f, -1, 3, 3, 2),
            PartPose.offset(0, 23, -33.6f)
        );
        // All four layers use the same 128 by 64 texture size, so every texOffs value must fit
        // inside it.
        return LayerDefinition.create(mesh, 128, 64);
    }

    /**
     * Geometry for the sled. Its fifth and sixth arrays lie at x = ±6, y 17, close to the small
     * uprights at the front of the body (centred at z -9.5). It has no third or fourth array,
     * matching the lack of poles.
     */
    public static final HaulerGeometry SLED = new HaulerGeometry(
        new float[] {0, 24, 15},
        new float[] {0, 16.5f, -10},
        null,
        null,
        new float[] {6, 17, -10},
        new float[] {-6, 17, -10},
        0.625f,
        0,
        0,
        -0.6f,
        0,
        0,
        0,
        0,
        new float[] {0.001f, 0.3f, 0.55f}
    );

    /**
     * The sled is one static body plus curved runner tips and bows. Only its three load parts are
     * animated, since it has no wheels, poles, shafts or lashing.
     */
    public static LayerDefinition sled() {
        MeshDefinition mesh = new MeshDefinition();
        PartDefinition root = mesh.getRoot();
        // Runners, posts, top rails, crossbars and deck slats are merged into one body part. The
        // two left-side groups mirror each other across x = 0; for example, the runner at x 5 to 7
        // matches the one at x -7 to -5.
        PartDefinition body = root.addOrReplaceChild(
            "body",
            CubeListBuilder.create()
                .texOffs(0, 0).addBox(5, 22, -2, 2, 2, 17)
                .texOffs(0, 0).addBox(5.5f, 14, 11.5f, 1, 8, 1)
                .texOffs(0, 0).addBox(5.5f, 14, 4.5f, 1, 8, 1)
                .texOffs(0, 0).addBox(5.5f, 14, -1.5f, 1, 8, 1)
                .texOffs(38, 0).addBox(5.5f, 13, -3, 1, 1, 18)
                .texOffs(0, 0).addBox(-7, 22, -2, 2, 2, 17)
                .texOffs(0, 0).addBox(-6.5f, 14, 11.5f, 1, 8, 1)
                .texOffs(0, 0).addBox(-6.5f, 14, 4.5f, 1, 8, 1)
                .texOffs(0, 0).addBox(-6.5f, 14, -1.5f, 1, 8, 1)
                .texOffs(38, 0).addBox(-6.5f, 13, -3, 1, 1, 18)
                .texOffs(93, 0).addBox(-7, 17, 11, 14, 1, 2)
                .texOffs(93, 0).addBox(-7, 17, 4, 14, 1, 2)
                .texOffs(93, 0).addBox(-7, 17, -2, 14, 1, 2)
                .texOffs(59, 18).addBox(-6.4f, 16, -3, 2, 1, 17)
                .texOffs(59, 18).addBox(-3.7f, 16, -3, 2, 1, 17)
                .texOffs(59, 18).addBox(-1, 16, -3, 2, 1, 17)
                .texOffs(59, 18).addBox(1.7f, 16, -3, 2, 1, 17)
                .texOffs(59, 18).addBox(4.4f, 16, -3, 2, 1, 17)
                .texOffs(93, 3).addBox(-6, 16.5f, -9, 12, 1, 1)
                .texOffs(4, 0).addBox(5.5f, 16, -10, 1, 2, 1)
                .texOffs(4, 0).addBox(-6.5f, 16, -10, 1, 2, 1),
            PartPose.ZERO
        );
        // The three tip segments form a curve. Each starts 3 units from the previous start, along
        // the previous segment's pitch: from (23, -2) to (21.85, -4.77) is 3 units at π/8, and
        // then to (19.73, -6.89) is 3 units at π/4. Each segment is 4 long starting 0.5 behind its
        // pivot, so neighbours overlap.
        body.addOrReplaceChild(
            "tip_left_0",
            CubeListBuilder.create().texOffs(4, 0).addBox(-1, -1, -0.5f, 2, 2, 4, new CubeDeformation(0.05f)),
            PartPose.offsetAndRotation(6, 23, -2, 0.3927f, 3.14159f, 0)
        );
        body.addOrReplaceChild(
            "tip_left_1",
            CubeListBuilder.create().texOffs(29, 0).addBox(-1, -1, -0.5f, 2, 2, 4, new CubeDeformation(0.1f)),
            PartPose.offsetAndRotation(6, 21.85195f, -4.77164f, 0.7854f, 3.14159f, 0)
        );
        body.addOrReplaceChild(
            "tip_left_2",
            CubeListBuilder.create().texOffs(41, 0).addBox(-1, -1, -0.5f, 2, 2, 4, new CubeDeformation(0.05f)),
            PartPose.offsetAndRotation(6, 19.73063f, -6.89296f, 1.1781f, 3.14159f, 0)
        );
        // The bow starts at the front end of the top rail (x 6, y 13.5, z -3). A yaw of π points
        // its 6-long box forward, and the negative pitch tilts it down toward the runner tip.
        body.addOrReplaceChild(
            "bow_left",
            CubeListBuilder.create().texOffs(21, 0).addBox(-0.5f, -0.5f, -0.5f, 1, 1, 6, new CubeDeformation(0.05f)),
            PartPose.offsetAndRotation(6, 13.5f, -3, -0.57751f, 3.14159f, 0)
        );
        // The right tips copy the left ones exactly, with only x negated.
        body.addOrReplaceChild(
            "tip_right_0",
            CubeListBuilder.create().texOffs(4, 0).addBox(-1, -1, -0.5f, 2, 2, 4, new CubeDeformation(0.05f)),
            PartPose.offsetAndRotation(-6, 23, -2, 0.3927f, 3.14159f, 0)
        );
        body.addOrReplaceChild(
            "tip_right_1",
            CubeListBuilder.create().texOffs(29, 0).addBox(-1, -1, -0.5f, 2, 2, 4, new CubeDeformation(0.1f)),
            PartPose.offsetAndRotation(-6, 21.85195f, -4.77164f, 0.7854f, 3.14159f, 0)
        );
        body.addOrReplaceChild(
            "tip_right_2",
            CubeListBuilder.create().texOffs(41, 0).addBox(-1, -1, -0.5f, 2, 2, 4, new CubeDeformation(0.05f)),
            PartPose.offsetAndRotation(-6, 19.73063f, -6.89296f, 1.1781f, 3.14159f, 0)
        );
        body.addOrReplaceChild(
            "bow_right",
            CubeListBuilder.create().texOffs(21, 0).addBox(-0.5f, -0.5f, -0.5f, 1, 1, 6, new CubeDeformation(0.05f)),
            PartPose.offsetAndRotation(-6, 13.5f, -3, -0.57751f, 3.14159f, 0)
        );
        // The three loads shrink and rise in turn (y 13 to 16, 11 to 13, 9 to 11), so each higher
        // fill threshold adds a smaller layer on top.
        body.addOrReplaceChild(
            "load_1",
            CubeListBuilder.create().texOffs(58, 0).addBox(-5, 13, -2, 10, 3, 15),
            PartPose.ZERO
        );
        body.addOrReplaceChild(
            "load_2",
            CubeListBuilder.create().texOffs(80, 18).addBox(-4.5f, 11, -1.5f, 9, 2, 14),
            PartPose.ZERO
        );
        body.addOrReplaceChild(
            "load_3",
            CubeListBuilder.create().texOffs(0, 19).addBox(-3.5f, 9, -1, 7, 2, 13),
            PartPose.ZERO
        );
        return LayerDefinition.create(mesh, 128, 64);
    }

    /**
     * Geometry for the cart. The first array's height and depth (17, 0) equal the wheel pivots.
     * The third and fourth arrays equal the shaft pivots. It has four thresholds for the four load
     * parts.
     */
    public static final HaulerGeometry CART = new HaulerGeometry(
        new float[] {0, 17, 0},
        new float[] {0, 8.128f, -38.4f},
        new float[] {7, 13, -12},
        new float[] {-7, 13, -12},
        new float[] {8, 11, -12.5f},
        new float[] {-8, 11, -12.5f},
        0.75f,
        -0.48869f,
        0.5236f,
        -0.5f,
        0.5f,
        7,
        0,
        0,
        new float[] {0.001f, 0.3f, 0.55f, 0.8f}
    );

    /**
     * The wheels are root children, not body children, so setupAnim can spin them about their own
     * axles at (±10, 17, 0) without turning the body.
     */
    public static LayerDefinition cart() {
        MeshDefinition mesh = new MeshDefinition();
        PartDefinition root = mesh.getRoot();
        // The wheel part itself is the hub box; the rim segments, spokes and rotated hub below all
        // inherit its rotation.
        PartDefinition wheelLeft = root.addOrReplaceChild(
            "wheel_left",
            CubeListBuilder.create().texOffs(106, 0).addBox(-2, -1.5f, -1.5f, 4, 3, 3),
            PartPose.offset(10, 17, 0)
        );
        // Twelve rim segments sit at radius 5 to 7, one every π/6 radians, from 0 to 5.75959.
        // Every other segment is inflated by 0.05, so that where neighbours overlap their faces
        // are not coplanar.
        wheelLeft.addOrReplaceChild(
            "rim_left_0",
            CubeListBuilder.create().texOffs(116, 2).addBox(-1, 5, -2, 2, 2, 4),
            PartPose.ZERO
        );
        wheelLeft.addOrReplaceChild(
            "rim_left_1",
            CubeListBuilder.create().texOffs(116, 2).addBox(-1, 5, -2, 2, 2, 4, new CubeDeformation(0.05f)),
            PartPose.offsetAndRotation(0, 0, 0, 0.5236f, 0, 0)
        );
        wheelLeft.addOrReplaceChild(
            "rim_left_2",
            CubeListBuilder.create().texOffs(116, 2).addBox(-1, 5, -2, 2, 2, 4),
            PartPose.offsetAndRotation(0, 0, 0, 1.0472f, 0, 0)
        );
        wheelLeft.addOrReplaceChild(
            "rim_left_3",
            CubeListBuilder.create().texOffs(116, 2).addBox(-1, 5, -2, 2, 2, 4, new CubeDeformation(0.05f)),
            PartPose.offsetAndRotation(0, 0, 0, 1.5708f, 0, 0)
        );
        wheelLeft.addOrReplaceChild(
            "rim_left_4",
            CubeListBuilder.create().texOffs(116, 2).addBox(-1, 5, -2, 2, 2, 4),
            PartPose.offsetAndRotation(0, 0, 0, 2.0944f, 0, 0)
        );
        wheelLeft.addOrReplaceChild(
            "rim_left_5",
            CubeListBuilder.create().texOffs(116, 2).addBox(-1, 5, -2, 2, 2, 4, new CubeDeformation(0.05f)),
            PartPose.offsetAndRotation(0, 0, 0, 2.61799f, 0, 0)
        );
        wheelLeft.addOrReplaceChild(
            "rim_left_6",
            CubeListBuilder.create().texOffs(116, 2).addBox(-1, 5, -2, 2, 2, 4),
            PartPose.offsetAndRotation(0, 0, 0, 3.14159f, 0, 0)
        );
        wheelLeft.addOrReplaceChild(
            "rim_left_7",
            CubeListBuilder.create().texOffs(116, 2).addBox(-1, 5, -2, 2, 2, 4, new CubeDeformation(0.05f)),
            PartPose.offsetAndRotation(0, 0, 0, 3.66519f, 0, 0)
        );
        wheelLeft.addOrReplaceChild(
            "rim_left_8",
            CubeListBuilder.create().texOffs(116, 2).addBox(-1, 5, -2, 2, 2, 4),
            PartPose.offsetAndRotation(0, 0, 0, 4.18879f, 0, 0)
        );
        wheelLeft.addOrReplaceChild(
            "rim_left_9",
            CubeListBuilder.create().texOffs(116, 2).addBox(-1, 5, -2, 2, 2, 4, new CubeDeformation(0.05f)),
            PartPose.offsetAndRotation(0, 0, 0, 4.71239f, 0, 0)
        );
        wheelLeft.addOrReplaceChild(
            "rim_left_10",
            CubeListBuilder.create().texOffs(116, 2).addBox(-1, 5, -2, 2, 2, 4),
            PartPose.offsetAndRotation(0, 0, 0, 5.23599f, 0, 0)
        );
        wheelLeft.addOrReplaceChild(
            "rim_left_11",
            CubeListBuilder.create().texOffs(116, 2).addBox(-1, 5, -2, 2, 2, 4, new CubeDeformation(0.05f)),
            PartPose.offsetAndRotation(0, 0, 0, 5.75959f, 0, 0)
        );
        // Six spokes run from radius 1.5 to 5.5. They start at 0.2618 and step by 1.0472 (π/3),
        // which places them between rim joints instead of on them.
        wheelLeft.addOrReplaceChild(
            "spoke_left_0",
            CubeListBuilder.create().texOffs(0, 0).addBox(-0.5f, 1.5f, -0.5f, 1, 4, 1),
            PartPose.offsetAndRotation(0, 0, 0, 0.2618f, 0, 0)
        );
        wheelLeft.addOrReplaceChild(
            "spoke_left_1",
            CubeListBuilder.create().texOffs(0, 0).addBox(-0.5f, 1.5f, -0.5f, 1, 4, 1),
            PartPose.offsetAndRotation(0, 0, 0, 1.309f, 0, 0)
        );
        wheelLeft.addOrReplaceChild(
            "spoke_left_2",
            CubeListBuilder.create().texOffs(0, 0).addBox(-0.5f, 1.5f, -0.5f, 1, 4, 1),
            PartPose.offsetAndRotation(0, 0, 0, 2.35619f, 0, 0)
        );
        wheelLeft.addOrReplaceChild(
            "spoke_left_3",
            CubeListBuilder.create().texOffs(0, 0).addBox(-0.5f, 1.5f, -0.5f, 1, 4, 1),
            PartPose.offsetAndRotation(0, 0, 0, 3.40339f, 0, 0)
        );
        wheelLeft.addOrReplaceChild(
            "spoke_left_4",
            CubeListBuilder.create().texOffs(0, 0).addBox(-0.5f, 1.5f, -0.5f, 1, 4, 1),
            PartPose.offsetAndRotation(0, 0, 0, 4.45059f, 0, 0)
        );
        wheelLeft.addOrReplaceChild(
            "spoke_left_5",
            CubeListBuilder.create().texOffs(0, 0).addBox(-0.5f, 1.5f, -0.5f, 1, 4, 1),
            PartPose.offsetAndRotation(0, 0, 0, 5.49779f, 0, 0)
        );
        // A second, slightly inflated hub turned π/4 against the first makes the axle look rounder
        // without the two boxes' faces coinciding.
        wheelLeft.addOrReplaceChild(
            "hub_left_45",
            CubeListBuilder.create().texOffs(106, 0).addBox(-2, -1.5f, -1.5f, 4, 3, 3, new CubeDeformation(0.05f)),
            PartPose.offsetAndRotation(0, 0, 0, 0.7854f, 0, 0)
        );
        // Mirror of the left wheel, with a pivot at x=-10; both wheels get the same angle each
        // frame.
        PartDefinition wheelRight = root.addOrReplaceChild(
            "wheel_right",
            CubeListBuilder.create().texOffs(106, 0).addBox(-2, -1.5f, -1.5f, 4, 3, 3),
            PartPose.offset(-10, 17, 0)
        );
        wheelRight.addOrReplaceChild(
            "rim_right_0",
            CubeListBuilder.create().texOffs(116, 2).addBox(-1, 5, -2, 2, 2, 4),
            PartPose.ZERO
        );
        wheelRight.addOrReplaceChild(
            "rim_right_1",
            CubeListBuilder.create().texOffs(116, 2).addBox(-1, 5, -2, 2, 2, 4, new CubeDeformation(0.05f)),
            PartPose.offsetAndRotation(0, 0, 0, 0.5236f, 0, 0)
        );
        wheelRight.addOrReplaceChild(
            "rim_right_2",
            CubeListBuilder.create().texOffs(116, 2).addBox(-1, 5, -2, 2, 2, 4),
            PartPose.offsetAndRotation(0, 0, 0, 1.0472f, 0, 0)
        );
        wheelRight.addOrReplaceChild(
            "rim_right_3",
            CubeListBuilder.create().texOffs(116, 2).addBox(-1, 5, -2, 2, 2, 4, new CubeDeformation(0.05f)),
            PartPose.offsetAndRotation(0, 0, 0, 1.5708f, 0, 0)
        );
        wheelRight.addOrReplaceChild(
            "rim_right_4",
            CubeListBuilder.create().texOffs(116, 2).addBox(-1, 5, -2, 2, 2, 4),
            PartPose.offsetAndRotation(0, 0, 0, 2.0944f, 0, 0)
        );
        wheelRight.addOrReplaceChild(
            "rim_right_5",
            CubeListBuilder.create().texOffs(116, 2).addBox(-1, 5, -2, 2, 2, 4, new CubeDeformation(0.05f)),
            PartPose.offsetAndRotation(0, 0, 0, 2.61799f, 0, 0)
        );
        wheelRight.addOrReplaceChild(
            "rim_right_6",
            CubeListBuilder.create().texOffs(116, 2).addBox(-1, 5, -2, 2, 2, 4),
            PartPose.offsetAndRotation(0, 0, 0, 3.14159f, 0, 0)
        );
        wheelRight.addOrReplaceChild(
            "rim_right_7",
            CubeListBuilder.create().texOffs(116, 2).addBox(-1, 5, -2, 2, 2, 4, new CubeDeformation(0.05f)),
            PartPose.offsetAndRotation(0, 0, 0, 3.66519f, 0, 0)
        );
        wheelRight.addOrReplaceChild(
            "rim_right_8",
            CubeListBuilder.create().texOffs(116, 2).addBox(-1, 5, -2, 2, 2, 4),
            PartPose.offsetAndRotation(0, 0, 0, 4.18879f, 0, 0)
        );
        wheelRight.addOrReplaceChild(
            "rim_right_9",
            CubeListBuilder.create().texOffs(116, 2).addBox(-1, 5, -2, 2, 2, 4, new CubeDeformation(0.05f)),
            PartPose.offsetAndRotation(0, 0, 0, 4.71239f, 0, 0)
        );
        wheelRight.addOrReplaceChild(
            "rim_right_10",
            CubeListBuilder.create().texOffs(116, 2).addBox(-1, 5, -2, 2, 2, 4),
            PartPose.offsetAndRotation(0, 0, 0, 5.23599f, 0, 0)
        );
        wheelRight.addOrReplaceChild(
            "rim_right_11",
            CubeListBuilder.create().texOffs(116, 2).addBox(-1, 5, -2, 2, 2, 4, new CubeDeformation(0.05f)),
            PartPose.offsetAndRotation(0, 0, 0, 5.75959f, 0, 0)
        );
        wheelRight.addOrReplaceChild(
            "spoke_right_0",
            CubeListBuilder.create().texOffs(0, 0).addBox(-0.5f, 1.5f, -0.5f, 1, 4, 1),
            PartPose.offsetAndRotation(0, 0, 0, 0.2618f, 0, 0)
        );
        wheelRight.addOrReplaceChild(
            "spoke_right_1",
            CubeListBuilder.create().texOffs(0, 0).addBox(-0.5f, 1.5f, -0.5f, 1, 4, 1),
            PartPose.offsetAndRotation(0, 0, 0, 1.309f, 0, 0)
        );
        wheelRight.addOrReplaceChild(
            "spoke_right_2",
            CubeListBuilder.create().texOffs(0, 0).addBox(-0.5f, 1.5f, -0.5f, 1, 4, 1),
            PartPose.offsetAndRotation(0, 0, 0, 2.35619f, 0, 0)
        );
        wheelRight.addOrReplaceChild(
            "spoke_right_3",
            CubeListBuilder.create().texOffs(0, 0).addBox(-0.5f, 1.5f, -0.5f, 1, 4, 1),
            PartPose.offsetAndRotation(0, 0, 0, 3.40339f, 0, 0)
        );
        wheelRight.addOrReplaceChild(
            "spoke_right_4",
            CubeListBuilder.create().texOffs(0, 0).addBox(-0.5f, 1.5f, -0.5f, 1, 4, 1),
            PartPose.offsetAndRotation(0, 0, 0, 4.45059f, 0, 0)
        );
        wheelRight.addOrReplaceChild(
            "spoke_right_5",
            CubeListBuilder.create().texOffs(0, 0).addBox(-0.5f, 1.5f, -0.5f, 1, 4, 1),
            PartPose.offsetAndRotation(0, 0, 0, 5.49779f, 0, 0)
        );
        wheelRight.addOrReplaceChild(
            "hub_right_45",
            CubeListBuilder.create().texOffs(106, 0).addBox(-2, -1.5f, -1.5f, 4, 3, 3, new CubeDeformation(0.05f)),
            PartPose.offsetAndRotation(0, 0, 0, 0.7854f, 0, 0)
        );
        // The bed, side walls, end walls, posts, under-rails, axle block and axle bar are merged
        // into one static body. The axle bar spans x -11.5 to 11.5, reaching into both wheel hubs.
        PartDefinition body = root.addOrReplaceChild(
            "body",
            CubeListBuilder.create()
                .texOffs(0, 30).addBox(-8, 10, -12, 16, 2, 24)
                .texOffs(60, 0).addBox(7, 4, -12, 1, 6, 24)
                .texOffs(60, 0).addBox(-8, 4, -12, 1, 6, 24)
                .texOffs(86, 12).addBox(-7, 5, -12, 14, 5, 1)
                .texOffs(86, 12).addBox(-7, 5, 11, 14, 5, 1)
                .texOffs(72, 0).addBox(8, 3, -12, 1, 9, 1)
                .texOffs(72, 0).addBox(-9, 3, -12, 1, 9, 1)
                .texOffs(72, 0).addBox(8, 3, -6, 1, 9, 1)
                .texOffs(72, 0).addBox(-9, 3, -6, 1, 9, 1)
                .texOffs(72, 0).addBox(8, 3, 5, 1, 9, 1)
                .texOffs(72, 0).addBox(-9, 3, 5, 1, 9, 1)
                .texOffs(72, 0).addBox(8, 3, 11, 1, 9, 1)
                .texOffs(72, 0).addBox(-9, 3, 11, 1, 9, 1)
                .texOffs(56, 32).addBox(6, 12, -12, 2, 2, 24)
                .texOffs(56, 32).addBox(-8, 12, -12, 2, 2, 24)
                .texOffs(32, 15).addBox(-8, 14, -1.5f, 16, 2, 3)
                .texOffs(32, 20).addBox(-11.5f, 16, -1, 23, 2, 2),
            PartPose.ZERO
        );
        // The shafts are 28 long, pitched down by 0.18245 and yawed nearly π to point forward.
        // setupAnim overwrites both of these angles whenever the state is aimed.
        body.addOrReplaceChild(
            "shaft_left",
            CubeListBuilder.create().texOffs(0, 0).addBox(-1, -1, 0, 2, 2, 28),
            PartPose.offsetAndRotation(7, 13, -12, 0.18245f, -3.11887f, 0)
        );
        body.addOrReplaceChild(
            "shaft_right",
            CubeListBuilder.create().texOffs(0, 0).addBox(-1, -1, 0, 2, 2, 28),
            PartPose.offsetAndRotation(-7, 13, -12, 0.18245f, 3.11887f, 0)
        );
        // load_1 and load_2 sit side by side on the floor, load_3 is a tall cube toward the rear,
        // and load_4 (y 3 to 6) rests on top of the first two. The thresholds show them in that
        // order.
        body.addOrReplaceChild(
            "load_1",
            CubeListBuilder.create().texOffs(32, 0).addBox(-6.5f, 6, -10, 6, 4, 8),
            PartPose.ZERO
        );
        body.addOrReplaceChild(
            "load_2",
            CubeListBuilder.create().texOffs(86, 0).addBox(0.5f, 6, -10, 6, 4, 8),
            PartPose.ZERO
        );
        body.addOrReplaceChild(
            "load_3",
            CubeListBuilder.create().texOffs(0, 0).addBox(-6, 3, 1, 7, 7, 7),
            PartPose.ZERO
        );
        body.addOrReplaceChild(
            "load_4",
            CubeListBuilder.create().texOffs(53, 5).addBox(-3, 3, -9, 6, 3, 7),
            PartPose.ZERO
        );
        return LayerDefinition.create(mesh, 128, 64);
    }

    /**
     * Geometry for the plow. The fifth array (5, 12.5, -12) is exactly the centre of the
     * right-hand 1x2x1 post in the frame, and the sixth is its mirror. The empty threshold array
     * means no load parts are looked up.
     */
    public static final HaulerGeometry PLOW = new HaulerGeometry(
        new float[] {0, 24, -1},
        new float[] {0, 12.5f, -12},
        null,
        null,
        new float[] {5, 12.5f, -12},
        new float[] {-5, 12.5f, -12},
        0.78125f,
        0,
        0,
        -0.6f,
        0,
        0,
        1.39626f,
        0.22457f,
        new float[] {}
    );

    /**
     * None of this layer's part names match what Model looks up, so a plow model shows only its
     * built pose each frame.
     */
    public static LayerDefinition plow() {
        MeshDefinition mesh = new MeshDefinition();
        PartDefinition root = mesh.getRoot();
        PartDefinition frame = root.addOrReplaceChild(
            "frame",
            CubeListBuilder.create()
                .texOffs(48, 0).addBox(-1.5f, 21, -1, 3, 3, 13)
                .texOffs(67, 0).addBox(-4, 4.5f, 17, 8, 2, 2)
                .texOffs(27, 0).addBox(-1, 15.5f, -0.5f, 2, 6, 1)
                .texOffs(85, 0).addBox(-5, 12, -12, 10, 1, 1)
                .texOffs(0, 0).addBox(4.5f, 11.5f, -12.5f, 1, 2, 1)
                .texOffs(0, 0).addBox(-5.5f, 11.5f, -12.5f, 1, 2, 1),
            PartPose.ZERO
        );
        // The share is a tapering point of three boxes (5, then 2, then 1 deep) pitched slightly
        // down about a pivot at (0, 22.5, -1).
        frame.addOrReplaceChild(
            "share",
            CubeListBuilder.create()
                .texOffs(0, 0).addBox(-2, -1.5f, -4, 4, 3, 5)
                .texOffs(13, 0).addBox(-1, -1, -6, 2, 2, 2)
                .texOffs(19, 0).addBox(-0.5f, -0.5f, -7, 1, 1, 1),
            PartPose.offsetAndRotation(0, 22.5f, -1, 0.20944f, 0, 0)
        );
        // The stilt and beam share one pivot at (0, z 10): the stilt pitches up steeply toward the
        // rear, while the beam's π yaw sends it forward toward the crossbar at z -12.
        frame.addOrReplaceChild(
            "stilt",
            CubeListBuilder.create().texOffs(27, 0).addBox(-1, -1, 0, 2, 2, 17),
            PartPose.offsetAndRotation(0, 21.5f, 10, 1.09433f, 0, 0)
        );
        frame.addOrReplaceChild(
            "beam",
            CubeListBuilder.create().texOffs(0, 0).addBox(-1, -1, 0, 2, 2, 23, new CubeDeformation(0.05f)),
            PartPose.offsetAndRotation(0, 20.5f, 10, 0.41369f, 3.14159f, 0)
        );
        // Same texture size as the other layers.
        return LayerDefinition.create(mesh, 128, 64);
    }
}
