package com.garterix.client.weather;

import com.garterix.core.config.BRClientConfig;
import com.garterix.fire.FireBlocks;
import com.garterix.weather.WeatherConfig;
import com.garterix.weather.WeatherSync;
import com.garterix.weather.storm.StormPhase;
import com.garterix.weather.storm.StormType;

import net.minecraft.client.Minecraft;
import net.minecraft.client.renderer.fog.FogData;
import net.minecraft.core.BlockPos;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.level.block.Block;

import org.jetbrains.annotations.Nullable;

/**
 * Storm-driven environmental fog: a linear cap on visibility plus a hue toward the storm's
 * own color (snow-white, sand-yellow) for blizzards and sandstorms, a darker fog for
 * thunderstorms and hail, and a smoke wall when the camera is inside smoke. Storm effects
 * apply only where the camera can see the sky.
 */
public final class StormFog {
    /** Linear view cap for a blizzard, in blocks. */
    public static final float BLIZZARD_RANGE = 16.0f;
    public static final float SANDSTORM_RANGE = 12.0f;

    /** Whiteout tint, RGB 0..1. */
    private static final float[] BLIZZARD_COLOR = {0.86f, 0.88f, 0.93f};
    /** Sand haze tint, RGB 0..1. */
    private static final float[] SANDSTORM_COLOR = {0.76f, 0.62f, 0.38f};

    private StormFog() {
    }

    /** View cap for the given storm, or 0 when it has none (vanilla fog untouched). */
    public static float rangeFor(final StormType type, final StormPhase phase) {
        // Only the full STORM phase caps the view; building and clearing leave vanilla fog alone.
        if (phase != StormPhase.STORM) {
            return 0.0f;
        }
        return switch (type) {
            case BLIZZARD -> BLIZZARD_RANGE;
            case SANDSTORM -> SANDSTORM_RANGE;
            default -> 0.0f;
        };
    }

    /** Smoke-wall view cap, in blocks. */
    public static final float SMOKE_RANGE = 6.0f;

    /** Smoke tint, RGB 0..1. */
    private static final float[] SMOKE_COLOR = {0.36f, 0.34f, 0.31f};

    /**
     * Fog color scale for thunderstorms and hail by storm phase; 1 leaves the color unchanged.
     */
    public static float darkening(final StormType type, final StormPhase phase) {
        if (type != StormType.THUNDERSTORM && type != StormType.HAIL) {
            return 1.0f;
        }
        return switch (phase) {
            // Color multipliers: a lower value is darker, with the storm peak darkest at 70%.
            case BUILDING -> 0.80f;
            case STORM -> 0.70f;
            case CLEARING -> 0.90f;
            default -> 1.0f;
        };
    }

    /** The active storm over the camera, or null when it is clear or the camera is under cover. */
    @Nullable
    private static WeatherSync.Snapshot activeSnapshot() {
        final Minecraft mc = Minecraft.getInstance();
        if (mc.level == null || !WeatherConfig.ENABLED.isTrue() || !WeatherConfig.STORMS_ENABLED.isTrue()) {
            return null;
        }
        final WeatherSync.Snapshot snap = WeatherSync.snapshot(mc.level);
        if (snap.phase() == StormPhase.CLEAR) {
            return null;
        }
        final Entity camera = mc.getCameraEntity();
        // Under cover the storm counts as absent, so the camera's eye block must see the sky.
        return camera != null && mc.level.canSeeSky(BlockPos.containing(camera.getEyePosition())) ? snap : null;
    }

    /** True when the camera is inside a smoke block. */
    public static boolean inSmoke() {
        final Minecraft mc = Minecraft.getInstance();
        final Entity camera = mc.getCameraEntity();
        return mc.level != null && camera != null && BRClientConfig.SMOKE_FOG.isTrue()
                && mc.level.getBlockState(BlockPos.containing(camera.getEyePosition()))
                        .is((Block) FireBlocks.SMOKE.get());
    }

    /**
     * Smoke wall overrides everything; otherwise the blizzard/sandstorm cap.
     */
    public static void applyFog(final FogData data) {
        // Smoke is checked first and returns early, so it needs no sky access and overrides any
        // storm.
        if (inSmoke()) {
            data.environmentalStart = 0.0f;
            data.environmentalEnd = Math.min(data.environmentalEnd, SMOKE_RANGE);
            data.renderDistanceStart = 0.0f;
            // The render-distance plane is capped too, at 8 blocks, slightly past the smoke wall.
            data.renderDistanceEnd = Math.min(data.renderDistanceEnd, 8.0f);
            // Sky and clouds too, so nothing shows through the wall
            data.skyEnd = Math.min(data.skyEnd, SMOKE_RANGE);
            data.cloudEnd = Math.min(data.cloudEnd, SMOKE_RANGE);
            return;
        }
        final WeatherSync.Snapshot snap = activeSnapshot();
        if (snap == null) {
            return;
        }
        final float range = rangeFor(snap.stormType(), snap.phase());
        if (range <= 0.0f) {
            return;
        }
        // Fog starts at 15% of the cap. For a blizzard that is 2.4 blocks, reaching full fog at
        // 16.
        data.environmentalStart = Math.min(data.environmentalStart, range * 0.15f);
        // min only ever tightens the fog, so a denser vanilla fog is kept.
        data.environmentalEnd = Math.min(data.environmentalEnd, range);
        // The other fog planes sit far past the wall - flatten them onto it so the
        // fog can't show a sky that the wall is supposedly blocking
        data.skyEnd = Math.min(data.skyEnd, range);
        data.cloudEnd = Math.min(data.cloudEnd, range);
    }

    /**
     * Tinted fog color, or null when the storm leaves it alone. Callers pass the vanilla
     * color in and use the returned color; storm tints blend 85% toward the storm's color.
     */
    public static float @Nullable [] fogColor(final float r, final float g, final float b) {
        if (inSmoke()) {
            return new float[] {
                    r + (SMOKE_COLOR[0] - r) * 0.9f,
                    g + (SMOKE_COLOR[1] - g) * 0.9f,
                    b + (SMOKE_COLOR[2] - b) * 0.9f
            };
        }
        final WeatherSync.Snapshot snap = activeSnapshot();
        if (snap == null) {
            return null;
        }
        // Storms with no view cap only darken; a factor of 1 returns null so the caller keeps its
        // color.
        if (rangeFor(snap.stormType(), snap.phase()) <= 0) {
            final float dark = darkening(snap.stormType(), snap.phase());
            return dark >= 1.0f ? null : new float[] {r * dark, g * dark, b * dark};
        }
        // Only blizzards and sandstorms have a range here, so anything that isn't a blizzard is a
        // sandstorm.
        final float[] tint = snap.stormType() == StormType.BLIZZARD ? BLIZZARD_COLOR : SANDSTORM_COLOR;
        final float t = 0.85f;
        // A linear blend 85% of the way toward the tint. For example, a red of 0.5 becomes 0.5 +
        // (0.86 - 0.5) * 0.85, about 0.81.
        return new float[] {r + (tint[0] - r) * t, g + (tint[1] - g) * t, b + (tint[2] - b) * t};
    }
}
