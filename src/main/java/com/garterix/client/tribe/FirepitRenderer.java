/*
 * Draws each item held by a central firepit block entity as a small, flat model on a circle around
 * a fixed point of the block. The work is split in two. extractRenderState turns each slot's stack
 * into an item render state. submit later poses and draws those states, reading only the render
 * state and not the block entity. Slot order carries through both steps, and the slot index sets
 * both the model seed and the item's angle on the ring.
 */
package com.garterix.client.tribe;

import com.garterix.client.compat.ClientCompat;
import com.garterix.tribe.block.CentralFirepitBlockEntity;
import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.math.Axis;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.client.renderer.SubmitNodeCollector;
import net.minecraft.client.renderer.blockentity.BlockEntityRenderer;
import net.minecraft.client.renderer.blockentity.BlockEntityRendererProvider;
import net.minecraft.client.renderer.blockentity.state.BlockEntityRenderState;
import net.minecraft.client.renderer.feature.ModelFeatureRenderer;
import net.minecraft.client.renderer.item.ItemModelResolver;
import net.minecraft.client.renderer.item.ItemStackRenderState;
import net.minecraft.client.renderer.state.level.CameraRenderState;
import net.minecraft.client.renderer.texture.OverlayTexture;
import net.minecraft.world.item.ItemDisplayContext;
import net.minecraft.world.phys.Vec3;

import org.jetbrains.annotations.Nullable;

/** Draws the firepit's items in a ring around its centre. */
public class FirepitRenderer
        implements BlockEntityRenderer<CentralFirepitBlockEntity, FirepitRenderer.FirepitRenderState> {

    /**
     * Distance in blocks from the ring centre to each item, applied after the per-slot turn so
     * every item lands on a circle of this radius.
     */
    private static final float RADIUS = 0.62F;

    /**
     * Taken once from the renderer context and used at extraction time to turn item stacks into
     * render states.
     */
    private final ItemModelResolver itemModelResolver;

    public FirepitRenderer(BlockEntityRendererProvider.Context context) {
        this.itemModelResolver = context.itemModelResolver();
    }

    /**
     * Per-frame snapshot whose items list is indexed by slot, so a list index in submit is also
     * the slot that sets the angle.
     */
    public static class FirepitRenderState extends BlockEntityRenderState {
        public List<ItemStackRenderState> items = new ArrayList<>();
    }

    @Override
    public FirepitRenderState createRenderState() {
        return new FirepitRenderState();
    }

    @Override
    public void extractRenderState(CentralFirepitBlockEntity blockEntity, FirepitRenderState state,
                                   float partialTick, Vec3 cameraPosition,
                                   ModelFeatureRenderer.@Nullable CrumblingOverlay breakProgress) {
        // The super call fills the shared state fields, including lightCoords, which submit passes
        // to every item.
        BlockEntityRenderer.super.extractRenderState(blockEntity, state, partialTick, cameraPosition, breakProgress);
        // Seed derived from the block position, offset per slot.
        int seed = (int) blockEntity.getBlockPos().asLong();
        // A new list on each extraction replaces the last frame's entries instead of appending to
        // them.
        state.items = new ArrayList<>();
        // Every slot gets an entry, empty or not, so the list size matches items().size() and
        // indexes stay aligned with angles.
        for (int slot = 0; slot < blockEntity.items().size(); slot++) {
            ItemStackRenderState item = new ItemStackRenderState();
            itemModelResolver.updateForTopItem(item, blockEntity.items().get(slot),
                    ItemDisplayContext.FIXED, blockEntity.getLevel(), null, seed + slot);
            state.items.add(item);
        }
    }

    @Override
    public void submit(FirepitRenderState state, PoseStack pose, SubmitNodeCollector collector, CameraRenderState camera) {
        for (int slot = 0; slot < state.items.size(); slot++) {
            ItemStackRenderState item = state.items.get(slot);
            if (item.isEmpty()) {
                continue;
            }
            // Stand over the pit centre, turn per slot, move out by the radius and tilt the item flat.
            float outward = slot * 45.0F;
            // The push/pop pair keeps each item's transforms apart, so the next slot starts again
            // from the block origin.
            pose.pushPose();
            pose.translate(1.0F, 0.42F, 1.0F);
            ClientCompat.rotate(pose, Axis.YP.rotationDegrees(-outward));
            // Moving along negative z after the Y turn means the direction of this step depends on
            // the slot's angle.
            pose.translate(0.0F, 0.0F, -RADIUS);
            ClientCompat.rotate(pose, Axis.XP.rotationDegrees(90.0F));
            pose.scale(0.375F, 0.375F, 0.375F);
            item.submit(pose, collector, state.lightCoords, OverlayTexture.NO_OVERLAY, 0);
            pose.popPose();
        }
    }
}
