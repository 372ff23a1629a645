/*
 * Adds to every living-entity renderer at two points. After construction, HarnessLayer.create is
 * given the renderer, and any layer it returns is appended. After each render-state extraction,
 * HarnessLayer.extract copies data from the entity into the state used for drawing.
 */
package com.garterix.mixin.client;

import com.garterix.client.physics.HarnessLayer;

import net.minecraft.client.model.EntityModel;
import net.minecraft.client.renderer.entity.EntityRendererProvider;
import net.minecraft.client.renderer.entity.LivingEntityRenderer;
import net.minecraft.client.renderer.entity.layers.RenderLayer;
import net.minecraft.client.renderer.entity.state.LivingEntityRenderState;
import net.minecraft.world.entity.LivingEntity;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

/**
 * Draft animals' renderers get the harness layer, and their render state the harness fields.
 */
@Mixin(LivingEntityRenderer.class)
public abstract class LivingEntityRendererMixin {

    @Inject(method = "<init>", at = @At("TAIL"))
    @SuppressWarnings({"unchecked", "rawtypes"})
    private void br$harnessLayer(EntityRendererProvider.Context context, EntityModel<?> model, float shadowRadius, CallbackInfo ci) {
        // Raw types let one handler serve renderers of any entity, model and state type, which is
        // why the unchecked and rawtypes warnings are suppressed.
        LivingEntityRenderer renderer = (LivingEntityRenderer) (Object) this;
        RenderLayer layer = HarnessLayer.create(renderer);
        // A null from create means this renderer gets no extra layer and stays as vanilla built
        // it.
        if (layer != null) {
            renderer.addLayer(layer);
        }
    }

    @Inject(method = "extractRenderState(Lnet/minecraft/world/entity/LivingEntity;Lnet/minecraft/client/renderer/entity/state/LivingEntityRenderState;F)V",
        at = @At("TAIL"))
    private void br$harnessState(LivingEntity entity, LivingEntityRenderState state, float partialTick, CallbackInfo ci) {
        // TAIL runs after vanilla has filled the state for this frame, so vanilla's extraction
        // does not overwrite the fields set here.
        HarnessLayer.extract(entity, state);
    }
}
