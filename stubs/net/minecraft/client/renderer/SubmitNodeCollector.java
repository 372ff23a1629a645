// Stand-in for Minecraft's net.minecraft.client.renderer.SubmitNodeCollector, written from the mod's callers.
package net.minecraft.client.renderer;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;
import net.minecraft.client.model.Model;
import net.minecraft.client.model.geom.ModelPart;
import net.minecraft.client.renderer.block.MovingBlockRenderState;
import net.minecraft.client.renderer.feature.ModelFeatureRenderer;
import net.minecraft.client.renderer.rendertype.RenderType;
import net.minecraft.client.renderer.texture.TextureAtlasSprite;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.Identifier;
import net.minecraft.world.phys.Vec3;
import org.jetbrains.annotations.Nullable;

/** Collects draw submissions for a frame; every method here drops what it is given. */
public interface SubmitNodeCollector {
    /**
     * Minecraft's interface has no such shared instance and declares these methods without bodies,
     * and its implementation queues each submission to be drawn later in the frame.
     */
    SubmitNodeCollector NOOP = new SubmitNodeCollector() {};

    @FunctionalInterface
    interface CustomGeometryRenderer {
        void render(PoseStack.Pose pose, VertexConsumer buffer);
    }

    default <S> void submitModel(Model<? super S> model, S state, PoseStack pose, RenderType type, int light, int overlay, int outlineColor) {}
    default <S> void submitModel(Model<? super S> model, S state, PoseStack pose, Identifier texture, int light, int overlay, int outlineColor) {}
    default <S> void submitModel(Model<? super S> model, S state, PoseStack pose, RenderType type, int light, int overlay, int tint,
                                 @Nullable TextureAtlasSprite sprite, int outlineColor) {}
    default <S> void submitModel(Model<? super S> model, S state, PoseStack pose, RenderType type, int light, int overlay, int tint,
                                 @Nullable TextureAtlasSprite sprite, int outlineColor, ModelFeatureRenderer.@Nullable CrumblingOverlay crumbling) {}
    default void submitModelPart(ModelPart part, PoseStack pose, RenderType type, int light, int overlay, @Nullable TextureAtlasSprite sprite) {}
    default void submitModelPart(ModelPart part, PoseStack pose, RenderType type, int light, int overlay, @Nullable TextureAtlasSprite sprite, int tint) {}
    default void submitCustomGeometry(PoseStack pose, RenderType type, CustomGeometryRenderer renderer) {}
    default void submitMovingBlock(PoseStack pose, MovingBlockRenderState state, int outlineColor) {}
    default void submitMovingBlock(PoseStack pose, MovingBlockRenderState state) {}
    default void submitNameTag(PoseStack pose, @Nullable Vec3 attachment, int offset, Component name, boolean seeThrough, int light, double distanceSq, Object camera) {}
    default void submitShadow(PoseStack pose, float radius, Object pieces) {}
}
