/*
 * Renders the mod's boats by giving the base boat renderer a baked hull model and, for hulls built
 * with a water-patch mesh, submitting a second model drawn with the water-mask render type. The
 * constructor bakes both meshes once. Each factory method chooses the hull mesh, texture name and
 * optional patch for one watercraft. The model() and submitTypeAdditions overrides are the hooks
 * the base renderer calls while drawing.
 */
package com.garterix.client.boating;

import com.garterix.core.BR;
import com.mojang.blaze3d.vertex.PoseStack;

import net.minecraft.client.model.EntityModel;
import net.minecraft.client.model.Model;
import net.minecraft.client.model.geom.builders.LayerDefinition;
import net.minecraft.client.renderer.SubmitNodeCollector;
import net.minecraft.client.renderer.entity.AbstractBoatRenderer;
import net.minecraft.client.renderer.entity.EntityRendererProvider;
import net.minecraft.client.renderer.entity.state.BoatRenderState;
import net.minecraft.client.renderer.rendertype.RenderTypes;
import net.minecraft.client.renderer.texture.OverlayTexture;
import net.minecraft.util.Unit;

import org.jetbrains.annotations.Nullable;

/**
 * Boat renderer for the mod's watercraft: a custom hull model with its own texture,
 * plus an optional water-mask model that keeps water from showing inside the hull.
 */
public class WatercraftRenderer extends AbstractBoatRenderer {
    private final EntityModel<BoatRenderState> model;
    /**
     * Null when no water-patch mesh was passed, and submitTypeAdditions then adds nothing.
     */
    private final Model.@Nullable Simple waterPatch;

    public WatercraftRenderer(
            EntityRendererProvider.Context ctx,
            LayerDefinition mesh,
            String textureName,
            @Nullable LayerDefinition waterPatchMesh
    ) {
        // The texture name becomes a path; for example, "log_raft" gives
        // textures/entity/boat/log_raft.png, resolved through BR.id.
        super(ctx, BR.id("textures/entity/boat/" + textureName + ".png"));
        this.model = new WatercraftModels.Model(mesh.bakeRoot());
        // The render-type function ignores its texture argument, so the patch always uses the
        // water mask.
        this.waterPatch = waterPatchMesh == null
                ? null
                : new Model.Simple(waterPatchMesh.bakeRoot(), texture -> RenderTypes.waterMask());
    }

    public static WatercraftRenderer logRaft(EntityRendererProvider.Context ctx) {
        // Passes no patch mesh, so only the hull is drawn.
        return new WatercraftRenderer(ctx, WatercraftModels.logRaft(), "log_raft", null);
    }

    public static WatercraftRenderer dugoutCanoe(EntityRendererProvider.Context ctx) {
        return new WatercraftRenderer(ctx, WatercraftModels.dugoutCanoe(), "dugout_canoe", WatercraftModels.canoeWaterPatch());
    }

    @Override
    protected EntityModel<BoatRenderState> model() {
        return model;
    }

    @Override
    protected void submitTypeAdditions(BoatRenderState state, PoseStack poseStack, SubmitNodeCollector submitNodeCollector, int lightCoords) {
        // The water-line mask is only drawn while the boat is not under water.
        if (waterPatch != null && !state.isUnderWater) {
            // Reuses the hull's pose, light and outline colour so the mask stays aligned with the
            // hull.
            submitNodeCollector.submitModel(
                    waterPatch,
                    Unit.INSTANCE,
                    poseStack,
                    texture,
                    lightCoords,
                    OverlayTexture.NO_OVERLAY,
                    state.outlineColor
            );
        }
    }
}
