package com.garterix.client.compat;

import com.mojang.blaze3d.vertex.PoseStack;

import net.minecraft.client.model.Model;
import net.minecraft.client.renderer.SubmitNodeCollector;
import net.minecraft.client.renderer.rendertype.RenderType;

import org.joml.Quaternionf;

/**
 * Point d'accès unique aux API de rendu de Minecraft utilisées par le client du mod : les appels
 * restent identiques dans le reste du code.
 */
public final class ClientCompat {

    private ClientCompat() {}

    // =====================================================================
    //  Pose : PoseStack.mulPose
    // =====================================================================

    /** Applique la rotation au sommet de la pile de poses (matrice et normales). */
    public static void rotate(PoseStack pose, Quaternionf rotation) {
        // The rotation stays on the top entry until the caller pops it.
        pose.mulPose(rotation);
    }

    // =====================================================================
    //  Modèles : SubmitNodeCollector.submitModel
    // =====================================================================

    /** Soumet le modèle entier, sans sprite : la texture vient du type de rendu. */
    public static <S> void submitModel(SubmitNodeCollector collector, Model<? super S> model, S state,
                                       PoseStack pose, RenderType type, int light, int overlay,
                                       int tint, int outlineColor) {
        // null fills the sprite slot. Every other argument passes through unchanged, in the
        // collector's own order.
        collector.submitModel(model, state, pose, type, light, overlay, tint, null, outlineColor);
    }
}
