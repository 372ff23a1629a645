/*
 * Renders any Mob through the geometry-driven model. The constructor loads the geometry once and
 * builds two models from it: an adult one and a baby one baked through babyTransform.
 * AgeableMobRenderer picks between them. Each frame, extractRenderState resets every animal field
 * to a neutral value, then lets the supplied Extractor fill in what the mob provides.
 */
package com.garterix.client.fauna.geo;

import com.garterix.core.BR;
import com.garterix.fauna.ai.FearState;

import net.minecraft.client.renderer.entity.AgeableMobRenderer;
import net.minecraft.client.renderer.entity.EntityRendererProvider;
import net.minecraft.resources.Identifier;
import net.minecraft.world.entity.Mob;

public class AnimalRenderer<E extends Mob> extends AgeableMobRenderer<E, AnimalRenderState, AnimalModel> {

    private final Identifier texture;
    private final Extractor<E> extractor;

    public AnimalRenderer(EntityRendererProvider.Context ctx, String id, float shadow, Extractor<E> extractor) {
        this(ctx, Geometry.load(id), id, shadow, extractor);
    }

    private AnimalRenderer(EntityRendererProvider.Context ctx, Geometry geo, String id,
                           float shadow, Extractor<E> extractor) {
        super(
            ctx,
            new AnimalModel(geo.layer().bakeRoot(), geo, false),
            new AnimalModel(geo.layer().apply(geo.babyTransform()).bakeRoot(), geo, true),
            shadow
        );
        // The default texture path is textures/entity/<id>.png, used whenever the extractor leaves
        // state.texture null.
        this.texture = BR.id("textures/entity/" + id + ".png");
        this.extractor = extractor;
    }

    @Override
    public Identifier getTextureLocation(AnimalRenderState s) {
        return s.texture != null ? s.texture : texture;
    }

    @Override
    public AnimalRenderState createRenderState() {
        return new AnimalRenderState();
    }

    @Override
    public void extractRenderState(E mob, AnimalRenderState s, float partialTick) {
        super.extractRenderState(mob, s, partialTick);
        // Resetting before the extractor runs means any field it does not set stays neutral
        // instead of keeping a value from an earlier extraction.
        s.male = false;
        s.graze = 0.0F;
        s.alert = 0.0F;
        s.attack = 0.0F;
        s.stand = 0.0F;
        s.resting = false;
        s.flying = false;
        s.flap = 0.0F;
        s.hop = 0.0F;
        s.angry = false;
        s.texture = null;
        s.fear = FearState.CALM;
        extractor.extract(mob, s, partialTick);
    }

    @FunctionalInterface
    public interface Extractor<E> {
        void extract(E mob, AnimalRenderState s, float partialTick);
    }
}
