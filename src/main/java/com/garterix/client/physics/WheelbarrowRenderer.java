/*
 * Renders a wheelbarrow entity. Extraction copies its fill, solves a tilt pose from the grip of
 * its live pusher, and bakes that pose into a matrix together with a wheel spin angle. submit
 * applies the matrix around the model draw only, then lets the base renderer draw the rest.
 */
package com.garterix.client.physics;

import com.garterix.client.compat.ClientCompat;
import com.garterix.core.BR;
import com.garterix.physics.haul.Hitch;
import com.garterix.physics.wheelbarrow.WheelbarrowEntity;
import com.mojang.blaze3d.vertex.PoseStack;

import net.minecraft.client.renderer.SubmitNodeCollector;
import net.minecraft.client.renderer.entity.EntityRenderer;
import net.minecraft.client.renderer.entity.EntityRendererProvider;
import net.minecraft.client.renderer.rendertype.RenderTypes;
import net.minecraft.client.renderer.state.level.CameraRenderState;
import net.minecraft.client.renderer.texture.OverlayTexture;
import net.minecraft.resources.Identifier;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;

/**
 * Submits {@link WheelbarrowModel}, posed so its handles follow the pusher.
 */
public class WheelbarrowRenderer extends EntityRenderer<WheelbarrowEntity, WheelbarrowRenderState>
{
    private static final Identifier TEXTURE = BR.id("textures/entity/wheelbarrow.png");

    private final WheelbarrowModel model;
    /**
     * This single instance serves every wheelbarrow that this renderer draws.
     */
    private final LoadPose.Wheels wheels = new LoadPose.Wheels();

    public WheelbarrowRenderer(EntityRendererProvider.Context ctx)
    {
        super(ctx);
        // The layer is baked directly from createBodyLayer rather than fetched from the context.
        this.model = new WheelbarrowModel(WheelbarrowModel.createBodyLayer().bakeRoot());
        this.shadowRadius = 0.5f;
    }

    @Override
    public WheelbarrowRenderState createRenderState()
    {
        return new WheelbarrowRenderState();
    }

    @Override
    public void extractRenderState(WheelbarrowEntity wheelbarrow, WheelbarrowRenderState state, float partialTick)
    {
        super.extractRenderState(wheelbarrow, state, partialTick);
        state.fill = wheelbarrow.fill();

        // Tilt the barrow so its handles meet the pusher's grip, measured
        // along the barrow's heading and height.
        Vec3 pos = new Vec3(state.x, state.y, state.z);
        LoadPose pose = new LoadPose();
        pose.yaw = wheelbarrow.getYRot(partialTick);
        pose.wobble = LoadPose.wobble(wheelbarrow.hurtTime(), wheelbarrow.damage(), partialTick);
        Entity pusher = wheelbarrow.pusher();
        // With no pusher, or a dead one, solve is skipped and the pose keeps its defaults apart
        // from yaw and wobble.
        if (pusher != null && pusher.isAlive())
        {
            // The grip is measured from the barrow's interpolated position. Its horizontal part is
            // projected onto the heading by a dot product, so any sideways offset is dropped. For
            // example, with forward (0, 0, 1), a grip offset of (0.3, 0.8, 1.2) passes 1.2 along
            // and 0.8 up.
            Vec3 grip = Hitch.grip(pusher, partialTick).subtract(pos);
            Vec3 forward = Hitch.forward(pose.yaw);
            pose.solve(WheelbarrowModel.GEOMETRY, grip.x * forward.x + grip.z * forward.z, grip.y);
        }
        // state.pose is written in place, and submit multiplies it onto the stack, so it is
        // refreshed on every extraction.
        pose.matrix(WheelbarrowModel.GEOMETRY, state.pose);
        state.wheelAngle = wheels.angle(wheelbarrow, pos, pose.yaw,
                WheelbarrowModel.GEOMETRY.wheelRadius());
    }

    @Override
    public void submit(WheelbarrowRenderState state, PoseStack poseStack, SubmitNodeCollector nodeCollector,
                       CameraRenderState cameraState)
    {
        // Pushing and popping keeps the tilt off the stack that super.submit draws with.
        poseStack.pushPose();
        poseStack.mulPose(state.pose);
        model.setupAnim(state);
        ClientCompat.submitModel(nodeCollector, model, state, poseStack, RenderTypes.entityCutout(TEXTURE),
                state.lightCoords, OverlayTexture.NO_OVERLAY, -1, state.outlineColor);
        poseStack.popPose();
        super.submit(state, poseStack, nodeCollector, cameraState);
    }

    @Override
    protected AABB getBoundingBoxForCulling(WheelbarrowEntity entity, float partialTick)
    {
        // The box is widened because the tilted arms and tray reach beyond the entity's own
        // bounds, and a barrow that is still partly on screen would otherwise be culled.
        return super.getBoundingBoxForCulling(entity, partialTick).inflate(1.0, 0.5, 1.0);
    }
}
