/*
 * Draws the tribe HUD each frame: a morale warning icon next to the hotbar, up to four signal
 * lines in the top-left corner, and a fading skill XP bar at the top center. It draws nothing when
 * there is no player or level, when the HUD is hidden, or when tribes are disabled in the config.
 * Morale, signals and XP flash state come from client-side caches, ClientTierCache and
 * TribeClientState, and TribeHud stores no state of its own.
 */
package com.garterix.client.tribe;

import com.garterix.client.ClientTierCache;
import com.garterix.client.hud.HudTheme;
import com.garterix.client.hud.UiText;
import com.garterix.core.BR;
import com.garterix.core.skill.SkillType;
import com.garterix.core.skill.Skills;
import com.garterix.core.tier.Tier;
import com.garterix.tribe.TribeConfig;

import net.minecraft.client.DeltaTracker;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.renderer.RenderPipelines;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.Identifier;

/**
 * Tribe HUD: a morale icon beside the hotbar once morale reaches danger, the signal feed in
 * the top-left corner, and a skill XP bar flashed at the top of the screen.
 */
public final class TribeHud {
    /**
     * One 32 x 16 sheet: the signal icon sits at u 0 and the morale icon at u 9.
     */
    private static final Identifier ICONS = BR.id("textures/gui/tribe_icons.png");
    private static final int ICON = 9;

    private TribeHud() {
    }

    public static void render(final GuiGraphicsExtractor g, final DeltaTracker delta) {
        final Minecraft mc = Minecraft.getInstance();
        if (mc.player == null || mc.level == null || mc.gui.hud.isHidden()) {
            return;
        }
        if (!TribeConfig.ENABLED.isTrue()) {
            return;
        }
        final int w = g.guiWidth();
        final int h = g.guiHeight();
        final long time = System.currentTimeMillis();

        // Morale tier, once it's visibly cracking: to the right of the hotbar
        final Tier morale = ClientTierCache.get("morale");
        // Relies on the Tier enum order, so every tier declared at or after DANGER shows the icon;
        // creative players never see it.
        if (morale.ordinal() >= Tier.DANGER.ordinal() && !mc.player.isCreative()) {
            final int argb = HudTheme.color(morale, time);
            // The vanilla hotbar is 182 px wide, so +96 places the icon 5 px past its right edge.
            final int ox = w / 2 + 96;
            // Raised by 10 px times the HUD scale.
            final int oy = h - 25 - Math.round(10 * HudTheme.scale());
            HudTheme.scaled(g, ox, oy, () -> {
                // The backdrop reaches one pixel past the 9 px icon on every side.
                g.fill(-1, -1, ICON + 1, ICON + 1, HudTheme.backdrop(argb));
                g.blit(RenderPipelines.GUI_TEXTURED, ICONS, 0, 0, ICON, 0, ICON, ICON, 32, 16);
                HudTheme.marker(g, morale, 0, 0, ICON, argb);
            });
        }

        int row = 0;
        for (final TribeClientState.Signal s : TribeClientState.signals()) {
            final int x = 4;
            final int y = 4 + row * 12;
            // Signals fade in over 40 ticks but never drop below alpha 48: at 20 ticks 20 * 255 /
            // 40 = 127, and at 5 ticks 31 is raised to 48.
            final int a = s.ticks < 40 ? Math.max(48, s.ticks * 255 / 40) : 255;
            g.blit(RenderPipelines.GUI_TEXTURED, ICONS, x, y, 0, 0, ICON, ICON, 32, 16);
            final String dir = TribeClientState.direction(mc.player.getX(), mc.player.getZ(), s.x, s.z);
            // With an empty tribe, both the " : " separator and the meaning are left out, leaving
            // only the direction and the symbol.
            final Component text = Component.translatable("signal.brutally_realistic.direction." + dir)
                    .append(" ").append(s.pattern.symbol())
                    .append(s.tribe.isEmpty() ? "" : " : ")
                    .append(s.tribe.isEmpty() ? Component.empty() : s.meaningText());
            UiText.hud(g, mc.font, text, x + 12, y + 1, a << 24 | 0xE8E0D0);
            // Stops after the fourth line, so the feed stays within 4 + 3 * 12 + 9 px.
            if (++row >= 4) {
                break;
            }
        }

        // Skill XP progress bar at the top center, fading out with the flash ticks
        final SkillType xpSkill = TribeClientState.xpSkill();
        if (xpSkill != null && !mc.player.isCreative()) {
            final Skills.SkillData sd = Skills.SKILLS.get(mc.player);
            final int xp = sd.xp(xpSkill);
            final int lv = Skills.levelFor(xp);
            final int base = Skills.xpFor(lv);
            // From level 10 up, need equals xp, so the bar reads full.
            final int need = lv >= 10 ? xp : Skills.xpFor(lv + 1);
            // With a base of 100, a need of 250 and 175 xp, progress is 75 / 150 = 0.5, a 50 px
            // fill. When need is not above base, progress is 1.
            final float progress = need > base ? (float) (xp - base) / (need - base) : 1.0f;
            final int bw = 100;
            final int bx = w / 2 - bw / 2;
            final int by = 16;
            // Fully opaque for 10 or more flash ticks; at 4 ticks, 4 * 255 / 10 = 102.
            final int a = Math.min(255, TribeClientState.xpTicks() * 255 / 10);
            g.fill(bx, by, bx + bw, by + 3, a << 24 | 0x202020);
            g.fill(bx, by, bx + Math.round(bw * Math.max(0.0f, Math.min(1.0f, progress))), by + 3,
                    a << 24 | 0xE8C060);
            final Component label = Component.translatable(xpSkill.translationKey()).append(" " + lv);
            g.text(mc.font, label, bx + bw / 2 - mc.font.width(label) / 2, by - 10, a << 24 | 0xF0E8D0, true);
        }
    }
}
