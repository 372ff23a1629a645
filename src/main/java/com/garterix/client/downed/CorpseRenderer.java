/*
 * Draws corpse entities as a flat, unanimated player model. extractRenderState copies the corpse's
 * skeletal and facing flags and its yaw into a CorpseRenderState, zeroes the walk, swim and crouch
 * inputs, and picks a skin. submit then chooses the slim or wide model from that skin, turns the
 * pose stack so the model lies on its back or front, and submits it with a translucent render
 * type. Skin lookups are cached per corpse UUID in a map that this renderer owns.
 */
package com.garterix.client.downed;

import com.garterix.client.compat.ClientCompat;
import com.garterix.core.BR;
import com.garterix.downed.CorpseEntity;
import com.mojang.authlib.GameProfile;
import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.math.Axis;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;
import java.util.function.Supplier;

import net.minecraft.client.Minecraft;
import net.minecraft.client.model.Model;
import net.minecraft.client.model.geom.ModelLayers;
import net.minecraft.client.model.player.PlayerModel;
import net.minecraft.client.renderer.SubmitNodeCollector;
import net.minecraft.client.renderer.entity.EntityRenderer;
import net.minecraft.client.renderer.entity.EntityRendererProvider;
import net.minecraft.client.renderer.rendertype.RenderTypes;
import net.minecraft.client.renderer.state.level.CameraRenderState;
import net.minecraft.client.renderer.texture.OverlayTexture;
import net.minecraft.client.resources.DefaultPlayerSkin;
import net.minecraft.resources.Identifier;
import net.minecraft.world.entity.player.PlayerModelType;
import net.minecraft.world.entity.player.PlayerSkin;

/**
 * Renders fallen players as corpses lying on the ground, using the player's
 * skin from the skin manager. Skeletal corpses never request skins: they use
 * the default skin for the model type and the skeleton corpse texture.
 */
public class CorpseRenderer extends EntityRenderer<CorpseEntity, CorpseRenderState> {
    private static final Identifier SKELETON_TEXTURE = BR.id("textures/entity/skeleton_corpse.png");
    /**
     * Once the cache holds more than this many entries, skin() clears it entirely rather than
     * evicting single entries, so later lookups start again from empty.
     */
    private static final int SKIN_CACHE_LIMIT = 256;

    private final PlayerModel wide;
    private final PlayerModel slim;
    /**
     * Maps a corpse UUID to its skin-manager lookup; the supplier is cached, not its result, and
     * get() is called on every extraction.
     */
    private final Map<UUID, Supplier<PlayerSkin>> skins = new HashMap<>();

    public CorpseRenderer(EntityRendererProvider.Context context) {
        super(context);
        this.wide = new PlayerModel(context.bakeLayer(ModelLayers.PLAYER), false);
        this.slim = new PlayerModel(context.bakeLayer(ModelLayers.PLAYER_SLIM), true);
        this.shadowRadius = 0.6F;
    }

    @Override
    public CorpseRenderState createRenderState() {
        return new CorpseRenderState();
    }

    @Override
    public void extractRenderState(CorpseEntity corpse, CorpseRenderState state, float partialTick) {
        super.extractRenderState(corpse, state, partialTick);
        state.skeletal = corpse.isSkeletal();
        state.onBack = corpse.isOnBack();
        state.yRot = corpse.getYRot();
        // Body and head take the same yaw and the pitch is zeroed, so the head never turns
        // relative to the body.
        state.bodyRot = corpse.getYRot();
        state.xRot = 0.0F;
        // Frozen pose: no animation input.
        state.walkAnimationPos = 0.0F;
        state.walkAnimationSpeed = 0.0F;
        state.swimAmount = 0.0F;
        state.isCrouching = false;
        // Skeletal corpses take the default skin only to fill the state; submit draws them with
        // SKELETON_TEXTURE and the wide model, and skin() is never called for them.
        state.skin = state.skeletal ? DefaultPlayerSkin.getDefaultSkin() : skin(corpse);
    }

    private PlayerSkin skin(CorpseEntity corpse) {
        // The size is checked before the lookup, so the map can reach SKIN_CACHE_LIMIT + 1
        // entries; at 257 entries the next call clears it and re-adds only this corpse.
        if (skins.size() > SKIN_CACHE_LIMIT) {
            skins.clear();
        }
        GameProfile profile = corpse.profile().partialProfile();
        // Keyed by the corpse entity's UUID rather than the profile, so two corpses of the same
        // player each get their own lookup.
        return skins.computeIfAbsent(corpse.getUUID(),
                id -> Minecraft.getInstance().getSkinManager().createLookup(profile, false)).get();
    }

    @Override
    public void submit(CorpseRenderState state, PoseStack poseStack, SubmitNodeCollector collector, CameraRenderState camera) {
        // Skeletal corpses always use the wide model, whatever the skin's model type.
        var model = !state.skeletal && state.skin.model() == PlayerModelType.SLIM ? this.slim : this.wide;
        poseStack.pushPose();
        // Lie horizontal, slightly above the floor, facing up (on back) or down.
        poseStack.translate(0.0F, 0.1F, 0.0F);
        // Transforms act on the vertices innermost-last: the model is shifted by -1.501 and
        // flipped by the scale, tipped 90 degrees about X (the sign is set by onBack), rolled
        // about Z, turned to the corpse yaw, and finally lifted 0.1 above the floor.
        ClientCompat.rotate(poseStack, Axis.YP.rotationDegrees(180.0F - state.bodyRot));
        ClientCompat.rotate(poseStack, Axis.ZP.rotationDegrees(90.0F));
        ClientCompat.rotate(poseStack, Axis.XP.rotationDegrees(state.onBack ? -90.0F : 90.0F));
        // This is the same flip and 1.501 offset that living-entity rendering uses; it turns the
        // model upright with its origin at the feet.
        poseStack.scale(-1.0F, -1.0F, 1.0F);
        poseStack.translate(0.0F, -1.501F, 0.0F);
        model.setupAnim(state);
        var texture = state.skeletal ? SKELETON_TEXTURE : state.skin.body().texturePath();
        // A colour of -1 is opaque white, so the texture is drawn untinted; outlineColor carries
        // any glowing outline.
        collector.submitModel((Model) model, state, poseStack, RenderTypes.entityTranslucent(texture),
                state.lightCoords, OverlayTexture.NO_OVERLAY, -1, null, state.outlineColor);
        // The stack is popped before super.submit, so the base renderer's own submissions use the
        // unrotated stack.
        poseStack.popPose();
        super.submit(state, poseStack, collector, camera);
    }
}
