/*
 * Registers the client renderers for the fauna entities and the track block entity, and hooks the
 * threat HUD into the HUD layers and client tick. Each entity gets an AnimalRenderer built with a
 * model name, a size value and a callback that copies entity data into its AnimalRenderState,
 * using the partial tick for interpolation. Several species share one callback, and some lambdas
 * run a shared callback and then override the texture.
 */
package com.garterix.client.fauna;

import com.garterix.client.fauna.geo.AnimalRenderState;
import com.garterix.client.fauna.geo.AnimalRenderer;
import com.garterix.core.BR;
import com.garterix.farming.season.Season;
import com.garterix.farming.season.SeasonClock;
import com.garterix.fauna.FaunaBlockEntities;
import com.garterix.fauna.FaunaEntities;
import com.garterix.fauna.entity.BoarEntity;
import com.garterix.fauna.entity.DeerEntity;
import com.garterix.fauna.entity.GrouseEntity;
import com.garterix.fauna.entity.WildWolfEntity;
import com.garterix.platform.PlatformServices;

import net.minecraft.resources.Identifier;
import net.minecraft.util.Mth;
import net.minecraft.world.entity.AnimationState;

public final class FaunaClient {
    private static final Identifier HARE_WINTER = BR.id("textures/entity/hare_winter.png");
    private static final Identifier BOAR_BABY = BR.id("textures/entity/boar_baby.png");
    private static final Identifier MALLARD_FEMALE = BR.id("textures/entity/mallard_female.png");

    private FaunaClient() {
    }

    /**
     * Gives 0 until the animation starts, then rises linearly to 1 over 350 ms and holds there.
     * For example, 175 ms gives 0.5 and 700 ms gives 1.0.
     */
    static float ramp(final AnimationState animation, final float ageInTicks) {
        return animation.isStarted() ? Math.min(1.0f, animation.getTimeInMillis(ageInTicks) / 350.0f) : 0.0f;
    }

    /**
     * Shared by deer and ibex; the partial tick is not used here.
     */
    private static void deer(final DeerEntity deer, final AnimalRenderState state, final float partial) {
        state.male = deer.isMale();
        state.fear = deer.fearState();
        state.graze = ramp(deer.grazeAnimation, state.ageInTicks);
        state.alert = ramp(deer.alertAnimation, state.ageInTicks);
    }

    private static void charger(final BoarEntity boar, final AnimalRenderState state, final float partial) {
        state.male = boar.isMale();
        // Remaining attack ticks are divided by 10 with no clamp. For example, 10 ticks left gives
        // 1.0, 5 gives 0.5 and 20 gives 2.0.
        state.attack = boar.attackAnimationRemainingTicks() / 10.0f;
    }

    private static void predator(final WildWolfEntity wolf, final AnimalRenderState state, final float partial) {
        state.angry = wolf.isHunting() || wolf.isAngry();
        state.resting = wolf.isInSittingPose();
    }

    private static void grouse(final GrouseEntity bird, final AnimalRenderState state, final float partial) {
        state.male = bird.isMale();
        // A grouse counts as flying only when it is neither on the ground nor in water.
        state.flying = !bird.onGround() && !bird.isInWater();
        // Shifts the sine of the interpolated flap angle into the range 0 to 2 and scales it by
        // the interpolated flap speed. For example, a sine of 0 at speed 0.5 gives 0.5.
        state.flap = (Mth.sin(Mth.lerp(partial, bird.oFlap, bird.flap)) + 1) * Mth.lerp(partial, bird.oFlapSpeed, bird.flapSpeed);
    }

    public static void init() {
        PlatformServices.client().registerEntityRenderer(FaunaEntities.DEER, context -> new AnimalRenderer<>(context, "deer", 0.7f, FaunaClient::deer));
        PlatformServices.client().registerEntityRenderer(FaunaEntities.IBEX, context -> new AnimalRenderer<>(context, "ibex", 0.6f, FaunaClient::deer));
        PlatformServices.client().registerEntityRenderer(FaunaEntities.BOAR, context -> new AnimalRenderer<>(context, "boar", 0.6f, (boar, state, partial) -> {
            charger(boar, state, partial);
            // Runs after charger and replaces the texture only for babies.
            if (state.isBaby) state.texture = BOAR_BABY; // striped piglet texture for young boars
        }));
        // Moose and bison share the boar callback but get no baby texture override.
        PlatformServices.client().registerEntityRenderer(FaunaEntities.MOOSE, context -> new AnimalRenderer<>(context, "moose", 1.0f, FaunaClient::charger));
        PlatformServices.client().registerEntityRenderer(FaunaEntities.BISON, context -> new AnimalRenderer<>(context, "bison", 1.0f, FaunaClient::charger));
        PlatformServices.client().registerEntityRenderer(FaunaEntities.BEAR, context -> new AnimalRenderer<>(context, "bear", 0.9f, (bear, state, partial) -> {
            // The standing scale is sampled at the partial tick; a hibernating bear is drawn as
            // resting.
            state.stand = bear.getStandingAnimationScale(partial);
            state.resting = bear.isHibernating();
        }));
        PlatformServices.client().registerEntityRenderer(FaunaEntities.WILD_WOLF, context -> new AnimalRenderer<>(context, "wild_wolf", 0.55f, FaunaClient::predator));
        PlatformServices.client().registerEntityRenderer(FaunaEntities.LYNX, context -> new AnimalRenderer<>(context, "lynx", 0.5f, FaunaClient::predator));
        PlatformServices.client().registerEntityRenderer(FaunaEntities.HARE, context -> new AnimalRenderer<>(context, "hare", 0.3f, (hare, state, partial) -> {
            state.hop = hare.getJumpCompletion(partial);
            // white winter pelt in biomes cold enough to snow; with seasons enabled, only in winter
            final SeasonClock.Snapshot season = SeasonClock.at(hare.level());
            // The cold check uses the hare's own block position and the level's sea level, so one
            // hare can change pelt as it moves between biomes.
            final boolean cold = hare.level().getBiome(hare.blockPosition()).value().coldEnoughToSnow(hare.blockPosition(), hare.level().getSeaLevel());
            // With seasons disabled, cold alone picks the winter texture.
            if (cold && (!season.enabled() || season.season() == Season.WINTER)) state.texture = HARE_WINTER;
        }));
        PlatformServices.client().registerEntityRenderer(FaunaEntities.GROUSE, context -> new AnimalRenderer<>(context, "grouse", 0.3f, FaunaClient::grouse));
        PlatformServices.client().registerEntityRenderer(FaunaEntities.MALLARD, context -> new AnimalRenderer<>(context, "mallard", 0.3f, (duck, state, partial) -> {
            // Must run first, because it sets state.male, which the female check below reads.
            grouse(duck, state, partial);
            if (!state.male) state.texture = MALLARD_FEMALE;
        }));
        PlatformServices.client().registerEntityRenderer(FaunaEntities.CROW, context -> new AnimalRenderer<>(context, "crow", 0.3f, (crow, state, partial) -> {
            // Unlike grouse, a crow in water still counts as flying as long as it is off the
            // ground.
            state.flying = !crow.onGround();
            state.flap = (Mth.sin(Mth.lerp(partial, crow.oFlap, crow.flap)) + 1) * Mth.lerp(partial, crow.oFlapSpeed, crow.flapSpeed);
        }));
        PlatformServices.client().registerBlockEntityRenderer(FaunaBlockEntities.ANIMAL_TRACK, TrackRenderer::new);
        // The HUD layer only draws the threat level, which the client tick registered next
        // computes.
        PlatformServices.client().registerHudLayer(BR.id("threat"), ThreatHud::render);
        PlatformServices.client().registerClientTick(ThreatHud::tick);
    }
}
