package com.garterix.client.physics;

import com.garterix.client.compat.ClientCompat;
import com.garterix.physics.haul.DraftAnimals;
import com.garterix.physics.haul.HaulerEntity;
import com.garterix.physics.haul.Hitch;
import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.math.Axis;

import java.util.List;

import net.minecraft.client.model.EntityModel;
import net.minecraft.client.model.geom.ModelPart;
import net.minecraft.client.renderer.SubmitNodeCollector;
import net.minecraft.client.renderer.entity.CamelHuskRenderer;
import net.minecraft.client.renderer.entity.CamelRenderer;
import net.minecraft.client.renderer.entity.CowRenderer;
import net.minecraft.client.renderer.entity.DonkeyRenderer;
import net.minecraft.client.renderer.entity.HorseRenderer;
import net.minecraft.client.renderer.entity.LivingEntityRenderer;
import net.minecraft.client.renderer.entity.LlamaRenderer;
import net.minecraft.client.renderer.entity.RenderLayerParent;
import net.minecraft.client.renderer.entity.UndeadHorseRenderer;
import net.minecraft.client.renderer.entity.layers.RenderLayer;
import net.minecraft.client.renderer.entity.state.LivingEntityRenderState;
import net.minecraft.client.renderer.rendertype.RenderType;
import net.minecraft.client.renderer.rendertype.RenderTypes;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.animal.cow.Cow;
import net.minecraft.world.entity.animal.equine.AbstractHorse;

import org.jetbrains.annotations.Nullable;

/**
 * Draft tack on a harnessed animal: harness pieces that follow the parent model's own parts, plus a ring, tug and
 * (while no hauler is hitched) a trace on each flank.
 */
public class HarnessLayer<S extends LivingEntityRenderState, M extends EntityModel<? super S>> extends RenderLayer<S, M> {

    /** Radius around the animal searched for a hauler it is pulling (blocks). */
    private static final double HITCH_SEARCH = 10.0;

    private final HarnessModels.Kind kind;
    private final List<HarnessModels.Piece> pieces;
    private final ModelPart ring;
    private final ModelPart tug;
    private final ModelPart trace;

    public HarnessLayer(RenderLayerParent<S, M> parent, HarnessModels.Kind kind) {
        super(parent);
        this.kind = kind;
        this.pieces = kind.bake();
        var fittings = HarnessModels.fittings().bakeRoot();
        this.ring = fittings.getChild("ring");
        this.tug = fittings.getChild("tug");
        this.trace = fittings.getChild("trace");
    }

    /**
     * The harness layer for {@code renderer}, chosen by renderer type, or null if that renderer gets no harness.
     */
    @Nullable
    public static RenderLayer<?, ?> create(LivingEntityRenderer<?, ?, ?> renderer) {
        HarnessModels.Kind kind = kindOf(renderer);
        return kind == null ? null : new HarnessLayer<>(renderer, kind);
    }

    private static HarnessModels.@Nullable Kind kindOf(LivingEntityRenderer<?, ?, ?> renderer) {
        if (renderer instanceof HorseRenderer || renderer instanceof DonkeyRenderer || renderer instanceof UndeadHorseRenderer) {
            return HarnessModels.Kind.HORSE;
        }
        if (renderer instanceof CowRenderer) {
            return HarnessModels.Kind.COW;
        }
        if (renderer instanceof LlamaRenderer) {
            return HarnessModels.Kind.LLAMA;
        }
        if (renderer instanceof CamelRenderer || renderer instanceof CamelHuskRenderer) {
            return HarnessModels.Kind.CAMEL;
        }
        return null;
    }

    /** Fills the harness fields of the render state: whether tack shows, where the fittings sit, and whether a hauler is hitched. */
    public static void extract(LivingEntity entity, LivingEntityRenderState state) {
        // Only renderers whose state carries the harness fields are filled; other states are left
        // untouched.
        if (!(state instanceof HarnessRenderState rig)) {
            return;
        }
        // Only horses and cows get tack fields, even though llama and camel layers exist; others
        // are cleared so a stale flag cannot persist on a reused state.
        boolean on = (entity instanceof AbstractHorse || entity instanceof Cow)
                && DraftAnimals.harnessed(entity);
        if (!on) {
            rig.garterix$setHarness(false, false);
            return;
        }
        // fitting positions in model units (1/16 block), divided by the render scale
        double scale = Math.max(0.05, state.scale);
        float[] fittings = rig.garterix$fittings();
        fittings[0] = (float) (Hitch.flank(entity) * 16.0 / scale);
        // The height is measured down from 24.016 model units, so a hitch height of 1 block at
        // scale 1 gives 24.016 - 16 = 8.016.
        fittings[1] = (float) (24.016 - Hitch.hitchHeight(entity) * 16.0 / scale);
        fittings[2] = (float) (-0.45 * entity.getBbWidth() * 16.0 / scale);
        // Rear reach is at least 0.2 blocks, so the stretched trace never collapses to zero
        // length.
        fittings[3] = (float) (Math.max(0.2, LoadPose.rearReach(entity) - 0.1) * 16.0 / scale);
        // Every frame this searches a box inflated by 10 blocks for a hauler whose puller is this
        // animal.
        boolean hitched = !entity.level().getEntitiesOfClass(HaulerEntity.class,
                entity.getBoundingBox().inflate(HITCH_SEARCH), hauler -> hauler.puller() == entity).isEmpty();
        rig.garterix$setHarness(true, hitched);
    }

    @Override
    public void submit(PoseStack poseStack, SubmitNodeCollector collector, int packedLight, S state, float yRot, float xRot) {
        if (!(state instanceof HarnessRenderState rig) || !rig.garterix$harnessed()
                || state.isBaby || state.isInvisible) {
            return;
        }
        RenderType type = RenderTypes.entityCutout(kind.texture);
        int overlay = LivingEntityRenderer.getOverlayCoords(state, 0.0F);
        // pieces follow the parent model's parts by name; a missing or hidden part drops its piece
        ModelPart anchor = getParentModel().root();
        for (HarnessModels.Piece piece : pieces) {
            poseStack.pushPose();
            if (follow(anchor, piece.path(), poseStack)) {
                collector.submitModelPart(piece.part(), poseStack, type, packedLight, overlay, null);
            }
            poseStack.popPose();
        }
        // ring, trace and tug on each flank
        float[] f = rig.garterix$fittings();
        for (int side = -1; side <= 1; side += 2) {
            // side -1 and 1 mirror the fitting across the body's centre line.
            float x = -side * f[0];
            poseStack.pushPose();
            poseStack.translate(x / 16.0F, f[1] / 16.0F, f[2] / 16.0F);
            collector.submitModelPart(ring, poseStack, type, packedLight, overlay, null);
            if (!rig.garterix$hitched()) {
                // without a hauler the trace hangs back from the ring, stretched to the rear reach
                poseStack.pushPose();
                poseStack.translate(0.0F, 0.0F, 0.0625F);
                // The trace is scaled along z only, to the rear reach in blocks.
                poseStack.scale(1.0F, 1.0F, f[3] / 16.0F);
                collector.submitModelPart(trace, poseStack, type, packedLight, overlay, null);
                poseStack.popPose();
            }
            // the tug hangs from the ring, tipped down by 40 degrees
            poseStack.translate(0.0F, -0.03125F, -0.03125F);
            ClientCompat.rotate(poseStack, Axis.XP.rotationDegrees(-40.0F));
            collector.submitModelPart(tug, poseStack, type, packedLight, overlay, null);
            poseStack.popPose();
        }
    }

    /**
     * Travels {@code path} through the live model hierarchy, applying each part's pose; false if any part on the way
     * is missing or hidden.
     */
    private static boolean follow(ModelPart root, List<String> path, PoseStack poseStack) {
        ModelPart part = root;
        // The root's own transform is applied first, so the piece picks up the whole model's
        // placement before child poses.
        part.translateAndRotate(poseStack);
        for (String name : path) {
            if (!part.hasChild(name)) {
                return false;
            }
            part = part.getChild(name);
            if (!part.visible) {
                return false;
            }
            part.translateAndRotate(poseStack);
        }
        return true;
    }
}
