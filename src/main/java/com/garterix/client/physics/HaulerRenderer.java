package com.garterix.client.physics;

import com.garterix.client.compat.ClientCompat;
import com.garterix.core.BR;
import com.garterix.physics.haul.HaulerEntity;
import com.garterix.physics.haul.Hitch;
import com.mojang.blaze3d.vertex.PoseStack;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.client.model.geom.builders.LayerDefinition;
import net.minecraft.client.renderer.SubmitNodeCollector;
import net.minecraft.client.renderer.entity.EntityRenderer;
import net.minecraft.client.renderer.entity.EntityRendererProvider;
import net.minecraft.client.renderer.entity.state.EntityRenderState;
import net.minecraft.client.renderer.rendertype.RenderTypes;
import net.minecraft.client.renderer.state.level.CameraRenderState;
import net.minecraft.client.renderer.texture.OverlayTexture;
import net.minecraft.resources.Identifier;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;

import org.joml.Matrix4f;

/**
 * Submits a hauler's {@link HaulerModels.Model}, posed after its puller: poles and shafts reach
 * for the puller's flanks, ropes run from the hitch posts to them, and a load left alone rests on
 * the ground.
 */
public class HaulerRenderer extends EntityRenderer<HaulerEntity, HaulerRenderState> {
    private final HaulerModels.Model model;
    private final HaulerGeometry geometry;
    private final Identifier texture;
    /**
     * A single Wheels serves every hauler this renderer draws; each call passes the hauler, its
     * position and its yaw.
     */
    private final LoadPose.Wheels wheels = new LoadPose.Wheels();

    private HaulerRenderer(EntityRendererProvider.Context ctx, LayerDefinition mesh, HaulerGeometry geometry,
                           String name) {
        super(ctx);
        // As for the wheelbarrow, the mesh is baked straight from its layer definition.
        this.model = new HaulerModels.Model(mesh.bakeRoot(), geometry);
        this.geometry = geometry;
        // For the cart this gives brutally_realistic:textures/entity/cart.png.
        this.texture = BR.id("textures/entity/" + name + ".png");
        this.shadowRadius = 0.7f;
    }

    /**
     * Each factory pairs a mesh with the geometry it was built for and the texture of the same
     * name; the four must stay matched.
     */
    public static HaulerRenderer travois(EntityRendererProvider.Context ctx) {
        return new HaulerRenderer(ctx, HaulerModels.travois(), HaulerModels.TRAVOIS, "travois");
    }

    public static HaulerRenderer sled(EntityRendererProvider.Context ctx) {
        return new HaulerRenderer(ctx, HaulerModels.sled(), HaulerModels.SLED, "sled");
    }

    public static HaulerRenderer cart(EntityRendererProvider.Context ctx) {
        return new HaulerRenderer(ctx, HaulerModels.cart(), HaulerModels.CART, "cart");
    }

    public static HaulerRenderer plow(EntityRendererProvider.Context ctx) {
        return new HaulerRenderer(ctx, HaulerModels.plow(), HaulerModels.PLOW, "plow");
    }

    @Override
    public HaulerRenderState createRenderState() {
        return new HaulerRenderState();
    }

    @Override
    public void extractRenderState(HaulerEntity hauler, HaulerRenderState state, float partialTick) {
        super.extractRenderState(hauler, state, partialTick);
        state.fill = hauler.fill();

        // The interpolated render position; every hitch point below is taken relative to it.
        Vec3 pos = new Vec3(state.x, state.y, state.z);
        LoadPose pose = new LoadPose();
        pose.yaw = hauler.getYRot(partialTick);
        pose.wobble = LoadPose.wobble(hauler.hurtTime(), hauler.damage(), partialTick);
        Entity puller = hauler.puller();
        // A dead or missing puller counts as not pulled, so the load is laid at rest with no aims
        // or ropes.
        boolean pulled = puller != null && puller.isAlive();
        // Only poles and shafts are aimed; ropes hang from fixed hitch posts.
        boolean pair = geometry.pairLeft() != null && geometry.pairRight() != null;
        // Distances below are the horizontal dot product with this heading: a hitch point 2 blocks
        // straight ahead gives 2, one straight beside gives 0.
        Vec3 forward = Hitch.forward(pose.yaw);
        if (pulled) {
            // Heights and distances are measured along the hauler's heading, from its position.
            Vec3 hitch = Hitch.point(puller, partialTick).subtract(pos);
            // A pair's far end is slid to the hitch point; a rope-drawn load keeps its place.
            pose.solve(geometry, pair ? hitch.x * forward.x + hitch.z * forward.z : Double.NaN, hitch.y);
            // The slide is capped by the clearance LoadPose gives for the puller's feet along the
            // heading, whatever the hitch point asked for.
            Vec3 feet = puller.getPosition(partialTick).subtract(pos);
            pose.slide = Math.min(pose.slide,
                    LoadPose.clearance(geometry, puller, feet.x * forward.x + feet.z * forward.z));
        } else {
            // Left alone, the far end rests on the ground and the load settles in its rest roll
            // (the plow lies on its side).
            pose.solve(geometry, Double.NaN, 0.0);
            pose.roll = geometry.restRoll();
            pose.lift = geometry.restLift();
        }
        // Everything set on the pose must be done before this; the matrix written here is read by
        // the aims, the ropes and submit.
        pose.matrix(geometry, state.pose);

        // Model side +x is the puller's side -1 (Hitch.side), as in HarnessLayer.
        state.aimed = pulled && pair;
        if (state.aimed) {
            // Aim targets are brought into model space by undoing the load's pose, so state.pose
            // must already be final.
            Matrix4f inverse = new Matrix4f(state.pose).invert();
            LoadPose.aim(geometry.pairLeft(),
                    LoadPose.toModel(inverse, pos, Hitch.side(puller, partialTick, -1)), state.leftAim);
            LoadPose.aim(geometry.pairRight(),
                    LoadPose.toModel(inverse, pos, Hitch.side(puller, partialTick, 1)), state.rightAim);
        }
        // Aimed poles part towards the flanks and no longer cross under the lashing.
        state.crossed = !state.aimed;

        // Ropes run to the puller's flanks; a player holding a pair of shafts needs none.
        state.leashStates = null;
        // Without a live puller, both rope posts, or when a player holds a pair, leashStates stays
        // null and no rope is drawn.
        if (pulled && geometry.ropeLeft() != null && geometry.ropeRight() != null
                && !(pair && puller instanceof Player)) {
            // Left rope first, then right, each from the load's rope post in world space to the
            // puller's flank on that side.
            List<EntityRenderState.LeashState> ropes = new ArrayList<>(2);
            ropes.add(LoadPose.rope(hauler.level(), pos, LoadPose.toWorld(state.pose, pos, geometry.ropeLeft()),
                    Hitch.side(puller, partialTick, -1)));
            ropes.add(LoadPose.rope(hauler.level(), pos, LoadPose.toWorld(state.pose, pos, geometry.ropeRight()),
                    Hitch.side(puller, partialTick, 1)));
            state.leashStates = ropes;
        }

        // Only wheeled haulers have a radius to roll on.
        if (geometry.wheelRadius() > 0.0F) {
            // Only set for wheeled haulers; the others never read a wheel angle.
            state.wheelAngle = wheels.angle(hauler, pos, pose.yaw, geometry.wheelRadius());
        }
    }

    @Override
    public void submit(HaulerRenderState state, PoseStack poseStack, SubmitNodeCollector nodeCollector,
                       CameraRenderState cameraState) {
        // The push is popped before super.submit, so the name tag and leash ropes drawn there are
        // not carried by the load's pose.
        poseStack.pushPose();
        // The whole pose is applied here, so setupAnim only sets loads, wheels, aims and lashing.
        poseStack.mulPose(state.pose);
        model.setupAnim(state);
        // A colour of -1 is opaque white, leaving the texture untinted.
        ClientCompat.submitModel(nodeCollector, model, state, poseStack, RenderTypes.entityCutout(texture),
                state.lightCoords, OverlayTexture.NO_OVERLAY, -1, state.outlineColor);
        poseStack.popPose();
        super.submit(state, poseStack, nodeCollector, cameraState);
    }

    @Override
    protected AABB getBoundingBoxForCulling(HaulerEntity entity, float partialTick) {
        // Poles, shafts and ropes reach towards the puller, well past the hitbox.
        double reach = Hitch.reach(entity);
        // Widened by the puller's reach sideways and by 1 block up and down, so the load is not
        // culled while its poles are on screen.
        return super.getBoundingBoxForCulling(entity, partialTick).inflate(reach, 1.0, reach);
    }
}
