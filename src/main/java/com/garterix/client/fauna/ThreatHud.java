package com.garterix.client.fauna;

import com.garterix.client.hud.UiText;
import com.garterix.fauna.FaunaConfig;
import com.garterix.fauna.entity.WildWolfEntity;

import java.util.List;

import net.minecraft.client.DeltaTracker;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.network.chat.Component;

/**
 * Warns the player when wild wolves are after them: a small reticle and the word "stalked"
 * while a wolf hunts within range, switching to a blinking "attacked" once an aggressive wolf
 * is close.
 */
public final class ThreatHud {
    /** Inside this a hunting wolf counts as stalking the player. */
    public static final double STALK_RANGE = 24.0;
    /** Inside this an aggressive wolf counts as attacking — the mark escalates. */
    public static final double ATTACK_RANGE = 8.0;

    /** Highest threat level right now: 0 none, 1 stalking, 2 upon you. */
    private static int level;

    /**
     * Counts down to the next wolf scan. It starts at 0, so the first tick with a world loaded
     * scans straight away.
     */
    private static int scanCooldown;

    private ThreatHud() {
    }

    /**
     * Current threat level, maintained by {@link #tick()}.
     */
    public static int level() {
        return level;
    }

    public static void tick() {
        final Minecraft client = Minecraft.getInstance();
        if (client.level == null || client.player == null) {
            level = 0;
            return;
        }
        // rescan every ten ticks
        if (--scanCooldown > 0) return;
        scanCooldown = 10;

        int found = 0;
        // The search box is a cube inflated by STALK_RANGE, so its corners reach beyond 24 blocks.
        // The distance checks below trim the result back to a sphere.
        final List<WildWolfEntity> wolves = client.level.getEntitiesOfClass(WildWolfEntity.class, client.player.getBoundingBox().inflate(STALK_RANGE));
        for (final WildWolfEntity wolf : wolves) {
            final double distance = wolf.distanceTo(client.player);
            // One close aggressive wolf is the highest level, so the loop can stop early. Wolves
            // checked before it only count if they were hunting.
            if (wolf.isAggressive() && distance <= ATTACK_RANGE) {
                found = 2;
                break;
            }
            if (wolf.isHunting() && distance <= STALK_RANGE) found = Math.max(found, 1);
        }
        level = found;
    }

    public static void render(final GuiGraphicsExtractor graphics, final DeltaTracker deltaTracker) {
        final Minecraft client = Minecraft.getInstance();
        final int threat = level;
        // The level is copied once so that one frame draws a consistent state.
        if (threat == 0 || !FaunaConfig.ENABLED.isTrue() || client.player == null || client.level == null || client.gui.hud.isHidden()) return;

        final boolean urgent = threat == 2;
        // the attack warning blinks
        if (urgent && client.level.getGameTime() / 6L % 2L == 0L) return;

        final int color = urgent ? 0xFFFF4040 : 0xFFFFB040;
        final int anchorX = graphics.guiWidth() / 2 + 24;
        final int anchorY = graphics.guiHeight() / 2 - 24;
        // small reticle up and to the right of the crosshair
        graphics.fill(anchorX - 5, anchorY - 1, anchorX + 6, anchorY + 2, color);
        graphics.fill(anchorX - 3, anchorY - 2, anchorX + 4, anchorY + 3, color);
        graphics.fill(anchorX - 1, anchorY - 3, anchorX + 2, anchorY + 4, color);
        // A dark one-pixel vertical notch through the centre of the stacked rings.
        graphics.fill(anchorX, anchorY - 2, anchorX + 1, anchorY + 3, 0xFF201010);

        // a word next to the mark explains it
        UiText.hud(graphics, client.font, Component.translatable(urgent ? "hud.brutally_realistic.threat.attacked" : "hud.brutally_realistic.threat.stalked"), anchorX + 10, anchorY - 4, color);
    }
}
