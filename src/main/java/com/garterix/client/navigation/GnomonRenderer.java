/*
 * Draws the shadow a gnomon casts next to it. In extractRenderState it asks Sky.shadow for the
 * shadow at the block's position, copies the azimuth and length into a ShadowState, and resolves
 * the gnomon model with SHADOW set true. submit then rotates and stretches that model around the
 * block's centre and draws it. extractRenderState must fill the state before submit uses it. A
 * null level or a null shadow clears visible, so nothing is drawn.
 */
package com.garterix.client.navigation;

import com.garterix.client.compat.ClientCompat;
import com.garterix.navigation.GnomonBlock;
import com.garterix.navigation.GnomonBlockEntity;
import com.garterix.navigation.NavigationBlocks;
import com.garterix.navigation.Sky;
import com.garterix.navigation.SunMath;
import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.math.Axis;

import net.minecraft.client.renderer.SubmitNodeCollector;
import net.minecraft.client.renderer.block.BlockModelRenderState;
import net.minecraft.client.renderer.block.BlockModelResolver;
import net.minecraft.client.renderer.block.model.BlockDisplayContext;
import net.minecraft.client.renderer.blockentity.BlockEntityRenderer;
import net.minecraft.client.renderer.blockentity.BlockEntityRendererProvider;
import net.minecraft.client.renderer.blockentity.state.BlockEntityRenderState;
import net.minecraft.client.renderer.feature.ModelFeatureRenderer;
import net.minecraft.client.renderer.state.level.CameraRenderState;
import net.minecraft.client.renderer.texture.OverlayTexture;
import net.minecraft.world.phys.Vec3;

import org.jetbrains.annotations.Nullable;

/** Draws the shadow a gnomon casts onto the ground next to it. */
@SuppressWarnings("null")
public class GnomonRenderer implements BlockEntityRenderer<GnomonBlockEntity, GnomonRenderer.ShadowState> {
    private static final BlockDisplayContext CONTEXT = BlockDisplayContext.create();
    private final BlockModelResolver models;

    /**
     * Per-frame snapshot handed from extraction to submission; azimuth, length and model are only
     * written on frames where visible is set true.
     */
    public static class ShadowState extends BlockEntityRenderState {
        public final BlockModelRenderState model = new BlockModelRenderState();
        public boolean visible;
        public float azimuth;
        public float length;
    }

    public GnomonRenderer(BlockEntityRendererProvider.Context context) {
        this.models = context.blockModelResolver();
    }

    @Override
    public ShadowState createRenderState() {
        return new ShadowState();
    }

    @Override
    public void extractRenderState(GnomonBlockEntity entity, ShadowState state, float partialTicks, Vec3 cameraPosition, ModelFeatureRenderer.@Nullable CrumblingOverlay breaking) {
        BlockEntityRenderer.super.extractRenderState(entity, state, partialTicks, cameraPosition, breaking);
        // A block entity without a level gets no shadow; Sky.shadow itself may also return null,
        // and both cases end up as visible = false.
        SunMath.Shadow shadow = entity.getLevel() == null ? null : Sky.shadow(entity.getLevel(), entity.getBlockPos());
        state.visible = shadow != null;
        if (shadow != null) {
            state.azimuth = (float) shadow.azimuth();
            state.length = (float) shadow.length();
            // The model drawn is always the gnomon's default state with SHADOW switched on,
            // whatever state the placed block has, and it is only resolved when there is a shadow
            // to draw.
            this.models.update(state.model, NavigationBlocks.GNOMON.get().defaultBlockState().setValue(GnomonBlock.SHADOW, true), CONTEXT);
        }
    }

    @Override
    public void submit(ShadowState state, PoseStack pose, SubmitNodeCollector collector, CameraRenderState camera) {
        // An unresolved or empty model is skipped as well, so a missing SHADOW variant draws
        // nothing.
        if (!state.visible || state.model.isEmpty()) {
            return;
        }
        pose.pushPose();
        // Shifting to the block's centre column and back makes the rotation and the stretch pivot
        // there rather than on the block's corner.
        pose.translate(0.5F, 0.0F, 0.5F);
        // Turns by 180 minus the azimuth about the vertical axis: an azimuth of 180 gives no turn,
        // and an azimuth of 90 gives a 90 degree turn.
        ClientCompat.rotate(pose, Axis.YP.rotationDegrees(180.0F - state.azimuth));
        // Applied to the model before the rotation, so the stretch is along the model's own Z
        // axis: a length of 2 doubles the model's depth, and the turn then points that depth along
        // the azimuth.
        pose.scale(1.0F, 1.0F, state.length);
        pose.translate(-0.5F, 0.0F, -0.5F);
        state.model.submit(pose, collector, state.lightCoords, OverlayTexture.NO_OVERLAY, 0);
        // Balances the pushPose above so the transforms do not leak into later draws.
        pose.popPose();
    }

    @Override
    public boolean shouldRenderOffScreen() {
        // A shadow can fall far from its gnomon.
        return true;
    }
}
