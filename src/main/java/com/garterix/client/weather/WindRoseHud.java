package com.garterix.client.weather;

import com.garterix.client.hud.UiText;
import com.garterix.core.BR;
import com.garterix.core.config.BRClientConfig;
import com.garterix.core.config.Units;
import com.garterix.core.skill.SkillType;
import com.garterix.core.skill.Skills;
import com.garterix.weather.WeatherConfig;
import com.garterix.weather.WeatherSync;
import com.garterix.weather.storm.StormPhase;
import com.garterix.weather.vane.BarometerBlock;
import com.garterix.weather.vane.WindVaneBlock;
import com.garterix.weather.wind.LocalWind;

import net.minecraft.client.DeltaTracker;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.renderer.RenderPipelines;
import net.minecraft.core.BlockPos;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.Identifier;
import net.minecraft.world.entity.HumanoidArm;
import net.minecraft.world.level.block.Block;

/** The HUD wind rose and storm indicator, drawn to the right of the hotbar. The rose shows
 *  from survivalist level 3, after a wind vane was seen nearby, or when the client config
 *  asks for it; a forming storm shows from level 5 or after a barometer was seen nearby,
 *  any other storm phase always shows. */
public final class WindRoseHud {

    /** Rose radius in texels. */
    public static final int RADIUS = 5;
    /** How far around the player to glance for placed wind vanes and barometers, in blocks. */
    public static final int SCAN_RADIUS = 8;
    /** Ticks between glances. */
    public static final int SCAN_INTERVAL = 100;
    /** A seen vane/barometer stays unlocked this long, in ticks. */
    public static final int REMEMBER_TICKS = 2400;

    private WindRoseHud() {}

    /**
     * Long.MIN_VALUE means never seen: any game time compares as not before it, so nothing is
     * unlocked until a scan finds a block.
     */
    private static long vaneSeenUntil = Long.MIN_VALUE;
    private static long barometerSeenUntil = Long.MIN_VALUE;
    private static int scanCooldown;

    /**
     * Clears the remembered sightings and makes the next tick scan at once, since the cooldown
     * drops to -1 before the check.
     */
    public static void reset() {
        vaneSeenUntil = Long.MIN_VALUE;
        barometerSeenUntil = Long.MIN_VALUE;
        scanCooldown = 0;
    }

    /** Reading color: grey below 4 m/s, white below 12, amber below 18, red from 18 on. */
    public static int colorFor(float mps) {
        if (mps < 4.0F) return 0xFFA0A0A0;
        if (mps < 12.0F) return 0xFFFFFFFF;
        return mps < 18.0F ? 0xFFFFC85A : 0xFFFF6A5A;
    }

    /** Arrow length growing with intensity: 1 px in calm air, up to 5 at 25 m/s. */
    public static int lengthFor(float mps) {
        // Capped at 25 m/s, so the result stays within 1..5; for example 12.5 m/s gives 1 +
        // round(2.0) = 3.
        return 1 + Math.round(4.0F * Math.min(1.0F, mps / 25.0F));
    }

    /** Glance periodically for placed wind vanes and barometers near the player. */
    public static void tick() {
        Minecraft mc = Minecraft.getInstance();
        if (mc.level == null || mc.player == null) return;
        // Pre-decrement: a zero cooldown, as after reset, scans on the first tick, and then every
        // SCAN_INTERVAL ticks.
        if (--scanCooldown > 0) return;
        scanCooldown = SCAN_INTERVAL;
        BlockPos center = mc.player.blockPosition();
        long now = mc.level.getGameTime();
        // A 17x9x17 box, only 4 blocks up and down, so 2601 block lookups per scan; any match
        // refreshes its window to now + REMEMBER_TICKS.
        for (BlockPos pos : BlockPos.betweenClosed(
                center.offset(-SCAN_RADIUS, -4, -SCAN_RADIUS),
                center.offset(SCAN_RADIUS, 4, SCAN_RADIUS))) {
            Block block = mc.level.getBlockState(pos).getBlock();
            if (block instanceof WindVaneBlock) {
                vaneSeenUntil = now + REMEMBER_TICKS;
            } else if (block instanceof BarometerBlock) {
                barometerSeenUntil = now + REMEMBER_TICKS;
            }
        }
    }

    /** Draw the rose chip and, after it, the storm chip. The dial turns with the player's
     *  heading; the arrow turns with the wind direction, tinted by wind strength. */
    public static void render(GuiGraphicsExtractor graphics, DeltaTracker deltaTracker) {
        Minecraft mc = Minecraft.getInstance();
        if (!WeatherConfig.ENABLED.isTrue() || mc.player == null || mc.level == null) return;
        // Nothing is drawn while the HUD is hidden, but tick keeps scanning, so the sightings stay
        // current.
        if (mc.gui.hud.isHidden()) return;
        WeatherSync.Snapshot snap = WeatherSync.snapshot(mc.level);
        long gameTime = mc.level.getGameTime();
        int skill = Skills.level(mc.player, SkillType.SURVIVALIST);
        // survivalist level 3, a recently seen wind vane, or the config unlocks the rose
        boolean roseVisible = WeatherConfig.WIND_ENABLED.isTrue()
                && (skill >= 3 || gameTime < vaneSeenUntil
                        || BRClientConfig.ALWAYS_SHOW_WIND.isTrue());
        // an active storm always shows; a forming one needs level 5 or a recently seen barometer
        boolean stormVisible = snap.phase() != StormPhase.CLEAR
                && (skill >= 5 || gameTime < barometerSeenUntil
                        || snap.phase() != StormPhase.BUILDING);
        // The chips share one row; the rose goes first and moves x along for the storm chip.
        if (!roseVisible && !stormVisible) return;
        // with a left main arm the offhand slot sits right of the hotbar: step past it
        boolean offhandRight = !mc.player.getOffhandItem().isEmpty()
                && mc.player.getMainArm() == HumanoidArm.LEFT;
        // 91 is half the 182-px hotbar; with the offhand on the right, both chips step 29 px past
        // its frame.
        int x = graphics.guiWidth() / 2 + 91 + (offhandRight ? 29 : 0);
        int y = graphics.guiHeight() - 23;
        if (roseVisible) {
            x = drawRose(graphics, mc, snap, x, y);
        }
        if (stormVisible) {
            // Partial tick smooths the storm pulse between game ticks.
            drawStorm(graphics, mc, snap, x, y, gameTime, deltaTracker.getGameTimeDeltaPartialTick(false));
        }
    }

    /** The offhand slot frame sprite, drawn 29x24 px. */
    private static final Identifier FRAME =
            Identifier.withDefaultNamespace("hud/hotbar_offhand_right");
    private static final Identifier DIAL = BR.id("hud/weather/dial");
    private static final Identifier ARROW = BR.id("hud/weather/arrow");

    /** Draw a 16x16 sprite rotated and scaled around (cx, cy), always paired with popMatrix. */
    private static void rotated(GuiGraphicsExtractor graphics, Identifier sprite,
                                float cx, float cy, float degrees, float scale, int tint) {
        // Every transform lies between push and pop, so the caller's pose comes back unchanged.
        graphics.pose().pushMatrix();
        graphics.pose().translate(cx, cy);
        graphics.pose().rotate((float) Math.toRadians(degrees));
        graphics.pose().scale(scale, scale);
        // Drawn at -8,-8 so the 16x16 sprite turns around its own centre.
        graphics.blitSprite(RenderPipelines.GUI_TEXTURED, sprite, -8, -8, 16, 16, tint);
        graphics.pose().popMatrix();
    }

    private static int drawRose(GuiGraphicsExtractor graphics, Minecraft mc,
                                WeatherSync.Snapshot snap, int x, int y) {
        // Returns the x where the next chip can begin: just past the wind text, plus 4 px.
        graphics.blitSprite(RenderPipelines.GUI_TEXTURED, FRAME, x, y, 29, 24);
        float cx = x + 18.0F;
        float cy = y + 12.0F;
        float yaw = mc.player.getYRot();
        // the dial turns against the heading
        rotated(graphics, DIAL, cx, cy,
                180.0F - yaw, 1.0F, 0xFFFFFFFF);
        float localWind = LocalWind.speedAt(mc.level, mc.player.blockPosition());
        // The colour and arrow use at least a quarter of the global speed, so a sheltered spot
        // still shows strong weather; the text shows only the local value.
        float reading = Math.max(localWind, snap.speed() * 0.25F);
        // At 0.5 m/s or less global speed no direction is drawn, only the dial.
        if (snap.speed() > 0.5F) {
            // the arrow follows the wind direction relative to the heading and grows slightly with the wind
            float scale = 0.75F + 0.25F * Math.min(1.0F, reading / 18.0F);
            rotated(graphics, ARROW, cx, cy,
                    snap.direction() - yaw, scale, colorFor(reading));
        }
        // the local wind speed in the player's units, colored by strength
        Component text = Component.translatable("hud.brutally_realistic.wind", Units.speedText(localWind));
        UiText.hud(graphics, mc.font, text,
                x + 31, y + 8, 0xFF000000 | colorFor(reading));
        return x + 31 + mc.font.width(text) + 4;
    }

    private static void drawStorm(GuiGraphicsExtractor graphics, Minecraft mc,
                                  WeatherSync.Snapshot snap, int x, int y, long gameTime, float partial) {
        boolean building = snap.phase() == StormPhase.BUILDING;
        graphics.blitSprite(RenderPipelines.GUI_TEXTURED, FRAME, x, y, 29, 24);
        // the storm type's icon; a building storm pulses
        float pulse = building ? 0.55F + 0.45F * (float) Math.sin((gameTime + partial) / 6.0F) : 1.0F;
        int alpha = Math.round(255.0F * pulse);
        // The sprite name comes from the storm type's serialized name, so each type needs a
        // matching icon under hud/weather.
        Identifier icon = BR.id(
                "hud/weather/" + snap.stormType().getSerializedName());
        graphics.blitSprite(RenderPipelines.GUI_TEXTURED, icon, x + 10, y + 4, 16, 16, (alpha << 24) | 0xFFFFFF);
        // "storm building" or the storm's own name; skipped if the text would run past the screen edge
        Component text = Component.translatable(building
                ? "hud.brutally_realistic.storm_building" : snap.stormType().translationKey());
        // The label keeps 2 px from the right edge; the icon is always drawn.
        if (x + 31 + mc.font.width(text) <= graphics.guiWidth() - 2) {
            UiText.hud(graphics, mc.font, text,
                    x + 31, y + 8, building ? 0xFFE0D7A0 : 0xFFF0F0F0);
        }
    }
}
