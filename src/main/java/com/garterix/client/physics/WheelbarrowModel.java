/*
 * Defines the wheelbarrow mesh and animates it each frame. createBodyLayer builds a wheel part (a
 * hub, rim segments and spokes) and a frame part (arms, tray walls and three stacked load boxes).
 * The constructor looks up the wheel and one load_N part per GEOMETRY threshold from the baked
 * root. setupAnim then spins the wheel from the render state's angle and shows each load box once
 * fill reaches its threshold.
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

/**
 * Single-wheel wheelbarrow model with a spinning wheel and staged load parts.
 */
public class WheelbarrowModel extends EntityModel<WheelbarrowRenderState>
{
    /** The single wheel axle part, rotated by wheel spin. */
    private final ModelPart wheel;
    /** Load-stage parts, indexed by visual load - 1. */
    private final List<ModelPart> loads = new ArrayList<>();

    public WheelbarrowModel(ModelPart root)
    {
        super(root);
        Function<String, ModelPart> parts = root.createPartLookup();
        this.wheel = parts.apply("wheel");
        // Names start at load_1, so list index i-1 holds load_i, and the list is as long as the
        // threshold array. That count has to match the load_N parts the mesh defines.
        for (int i = 1; i <= GEOMETRY.loadThresholds().length; i++)
            this.loads.add(parts.apply("load_" + i));
    }

    /**
     * Only wheel rotation and load visibility need to reach the renderer. The
     * root transform is multiplied outside so this model does no pose work.
     */
    @Override
    public void setupAnim(WheelbarrowRenderState state)
    {
        super.setupAnim(state);
        // The wheel part pivots at (0, 19, -13), the same point as GEOMETRY's first array, so
        // setting xRot turns the hub, rim and spokes together about that axle.
        this.wheel.xRot = state.wheelAngle;
        for (int i = 0; i < this.loads.size(); i++)
        {
            // Each stage checks only its own threshold, so stages stack. With thresholds of 0.1
            // and 0.5, a fill of 0.3 shows only load_1, and a fill of 0.5 shows both. Null entries
            // are skipped.
            if (this.loads.get(i) != null)
                this.loads.get(i).visible = state.fill >= GEOMETRY.loadThresholds()[i];
        }
    }

    /**
     * Wheel and handle positions, pose limits, wheel radius and the fill
     * thresholds at which each load stage becomes visible.
     */
    public static final HaulerGeometry GEOMETRY = new HaulerGeometry(
            new float[]{0.0f, 19.0f, -13.0f},
            new float[]{0.0f, 17.5f, 16.0f},
            null, null, null, null, -1.0f,
            -0.5236f, 0.0f, -0.5f, 0.5f, 5.0f, 0.0f, 0.0f,
            new float[]{0.001f, 0.300f, 0.550f});

    /** Builds the mesh; the renderer bakes it directly. */
    public static LayerDefinition createBodyLayer()
    {
        MeshDefinition mesh = new MeshDefinition();
        PartDefinition root = mesh.getRoot();

        // Wheel: a hub, ten rim segments around it and two crossing spokes.
        PartDefinition wheel = root.addOrReplaceChild("wheel", CubeListBuilder.create()
                .texOffs(50, 0).addBox(-1.5f, -1.0f, -1.0f, 3, 2, 2),
                PartPose.offset(0.0f, 19.0f, -13.0f));
        // Each segment turns a further 2π/10 (0.628 rad) about x. The boxes sit 3 to 5 below the
        // pivot and are 4 deep, so neighbours overlap. Every second one is inflated by 0.05 so
        // that overlapping faces never coincide.
        for (int i = 0; i < 10; i++)
        {
            wheel.addOrReplaceChild("rim_" + i, CubeListBuilder.create()
                            .texOffs(32, 0).addBox(-1.0f, 3.0f, -2.0f, 2, 2, 4,
                                    i % 2 == 0 ? CubeDeformation.NONE : new CubeDeformation(0.05f)),
                    PartPose.offsetAndRotation(0.0f, 0.0f, 0.0f,
                            i * (float)(Math.PI * 2.0 / 10.0), 0.0f, 0.0f));
        }
        for (int i = 0; i < 2; i++)
        {
            // The first spoke is tilted 0.3927 rad and the second a further 1.5708 rad, so the two
            // cross at right angles. Each is 7 long, centred on the hub, and the second is
            // inflated like the odd rim segments.
            wheel.addOrReplaceChild("spoke_" + i, CubeListBuilder.create().texOffs(20, 0)
                            .addBox(-0.5f, -3.5f, -0.5f, 1, 7, 1,
                                    i == 0 ? CubeDeformation.NONE : new CubeDeformation(0.05f)),
                    PartPose.offsetAndRotation(0.0f, 0.0f, 0.0f, 0.3927f + i * 1.5708f, 0.0f, 0.0f));
        }

        // Tray floor, legs and front axle bar.
        PartDefinition frame = root.addOrReplaceChild("frame", CubeListBuilder.create()
                .texOffs(82, 1).addBox(-4.0f, 16.0f, -8.0f, 8, 1, 14)
                .texOffs(0, 0).addBox(3.5f, 18.0f, 5.0f, 2, 6, 2)
                .texOffs(0, 0).addBox(-5.5f, 18.0f, 5.0f, 2, 6, 2)
                .texOffs(112, 0).addBox(-3.5f, 18.5f, -13.5f, 7, 1, 1),
                PartPose.ZERO);

        // Both arms pivot 2.5 to either side of the wheel axle and yaw by equal and opposite
        // angles, so they spread apart along their 30-unit length.
        frame.addOrReplaceChild("arm_left", CubeListBuilder.create()
                .texOffs(0, 0).addBox(-0.5f, -1.0f, -1.0f, 1, 2, 30),
                PartPose.offsetAndRotation(2.5f, 19.0f, -13.0f, 0.05131f, 0.12011f, 0.0f));
        frame.addOrReplaceChild("arm_right", CubeListBuilder.create()
                .texOffs(0, 0).addBox(-0.5f, -1.0f, -1.0f, 1, 2, 30),
                PartPose.offsetAndRotation(-2.5f, 19.0f, -13.0f, 0.05131f, -0.12011f, 0.0f));

        // Each side wall is hinged on a floor edge and rolls by an equal and opposite angle, which
        // makes the tray flare. The front and back walls below pitch around their own edges in the
        // same way.
        frame.addOrReplaceChild("tray_left", CubeListBuilder.create()
                .texOffs(32, 0).addBox(-0.5f, -7.0f, -8.0f, 1, 7, 16),
                PartPose.offsetAndRotation(4.0f, 16.5f, -1.0f, 0.0f, 0.0f, 0.43633f));
        frame.addOrReplaceChild("tray_right", CubeListBuilder.create()
                .texOffs(32, 0).addBox(-0.5f, -7.0f, -8.0f, 1, 7, 16),
                PartPose.offsetAndRotation(-4.0f, 16.5f, -1.0f, 0.0f, 0.0f, -0.43633f));
        frame.addOrReplaceChild("tray_front", CubeListBuilder.create()
                        .texOffs(82, 16).addBox(-6.0f, -7.0f, -0.5f, 12, 7, 1),
                PartPose.offsetAndRotation(0.0f, 16.5f, -8.0f, 0.48869f, 0.0f, 0.0f));
        frame.addOrReplaceChild("tray_back", CubeListBuilder.create()
                        .texOffs(0, 10).addBox(-6.5f, -7.0f, -0.5f, 13, 7, 1),
                PartPose.offsetAndRotation(0.0f, 16.5f, 6.0f, -0.2618f, 0.0f, 0.0f));

        // The load boxes carry no pose and are stacked upward (y 13, 11, 9; in model space a lower
        // y is higher), so each later stage appears above the earlier ones.
        frame.addOrReplaceChild("load_1", CubeListBuilder.create()
                .texOffs(54, 15).addBox(-4.0f, 13.0f, -7.0f, 8, 3, 12), PartPose.ZERO);
        frame.addOrReplaceChild("load_2", CubeListBuilder.create()
                .texOffs(50, 0).addBox(-5.0f, 11.0f, -8.0f, 10, 2, 13), PartPose.ZERO);
        frame.addOrReplaceChild("load_3", CubeListBuilder.create()
                .texOffs(0, 0).addBox(-3.0f, 9.0f, -5.0f, 6, 2, 8), PartPose.ZERO);

        // The 128 by 64 size must match the texture's dimensions, or the texOffs coordinates above
        // will map to the wrong pixels.
        return LayerDefinition.create(mesh, 128, 64);
    }
}
