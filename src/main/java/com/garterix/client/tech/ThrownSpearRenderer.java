package com.garterix.client.tech;

import com.garterix.client.compat.ClientCompat;
import com.garterix.tech.entity.ThrownSpear;
import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.math.Axis;

import net.minecraft.client.renderer.SubmitNodeCollector;
import net.minecraft.client.renderer.entity.EntityRenderer;
import net.minecraft.client.renderer.entity.EntityRendererProvider;
import net.minecraft.client.renderer.item.ItemModelResolver;
import net.minecraft.client.renderer.state.level.CameraRenderState;
import net.minecraft.client.renderer.texture.OverlayTexture;
import net.minecraft.world.item.ItemDisplayContext;

/**
 * Draws a thrown spear as the item it was thrown as, laid along its flight.
 */
public class ThrownSpearRenderer extends EntityRenderer<ThrownSpear, ThrownSpearRenderState> {

    private final ItemModelResolver itemModelResolver;

    public ThrownSpearRenderer(EntityRendererProvider.Context context) {
        super(context);
        // Taken once from the context and reused for every spear.
        this.itemModelResolver = context.getItemModelResolver();
    }

    @Override
    public ThrownSpearRenderState createRenderState() {
        return new ThrownSpearRenderState();
    }

    @Override
    public void extractRenderState(ThrownSpear spear, ThrownSpearRenderState state, float partialTick) {
        super.extractRenderState(spear, state, partialTick);
        state.yRot = spear.getYRot(partialTick);
        // Both angles are interpolated with partialTick so the spear turns smoothly between ticks.
        state.xRot = spear.getXRot(partialTick);
        // The entity id seeds the model, so one spear keeps the same look while it flies.
        itemModelResolver.updateForTopItem(state.item, spear.getItem(), ItemDisplayContext.NONE,
                spear.level(), null, spear.getId());
    }

    @Override
    public void submit(ThrownSpearRenderState state, PoseStack pose, SubmitNodeCollector collector,
                       CameraRenderState camera) {
        // An empty item draws nothing of its own, but super.submit still runs for the name tag and
        // the like.
        if (!state.item.isEmpty()) {
            // Popped before super.submit so the spear's rotations stay off what the parent draws.
            pose.pushPose();
            // Yaw then pitch turn local +X along the flight; the last 45 degrees bring the item's
            // diagonal sprite, point up and to the right, onto that axis.
            ClientCompat.rotate(pose, Axis.YP.rotationDegrees(state.yRot - 90.0F));
            // Order matters: the pitch about Z is applied in the frame already turned by yaw, so
            // swapping the two tilts the spear about the wrong axis.
            ClientCompat.rotate(pose, Axis.ZP.rotationDegrees(state.xRot));
            ClientCompat.rotate(pose, Axis.ZP.rotationDegrees(-45.0F));
            // -45 degrees turns the sprite's diagonal onto local +X before it is submitted.
            state.item.submit(pose, collector, state.lightCoords, OverlayTexture.NO_OVERLAY, state.outlineColor);
            pose.popPose();
        }
        super.submit(state, pose, collector, camera);
    }
}
