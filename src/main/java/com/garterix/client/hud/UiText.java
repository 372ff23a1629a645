package com.garterix.client.hud;

import com.garterix.core.tier.Tier;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.locale.Language;
import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.FormattedText;
import net.minecraft.network.chat.Style;
import net.minecraft.util.FormattedCharSequence;

import org.joml.Matrix3x2fStack;
import org.joml.Vector2f;

/**
 * Le texte et la couleur du dessin.
 *
 * <p>Un libellé qui déborde est coupé avec une ellipse, réduit, ou plié en plusieurs lignes ; ce qu'il ne montre plus
 * s'affiche dans l'infobulle au survol.
 */
public final class UiText {

    /**
     * L'encre gris foncé du texte.
     */
    public static final int INK = 0xFF404040;
    /**
     * This currently has the same value as INK. Keeping a separate name lets it change on its own.
     */
    public static final int INK_SOFT = 0xFF404040;
    public static final int INK_HEADING = 0xFF404040;

    /**
     * Au-dessous, la réduction devient illisible : on coupe plutôt.
     */
    public static final float MIN_SCALE = .75f;

    /**
     * La largeur à laquelle les infobulles sont pliées.
     */
    public static final int TOOLTIP_WIDTH = 220;

    private static final FormattedText ELLIPSIS = FormattedText.of("…");

    private UiText() {
    }

    /**
     * Un nombre au format de la langue : la virgule en français, le point ailleurs.
     */
    public static String decimal(double value, int decimals) {
        String pack = Minecraft.getInstance().getLanguageManager().getSelected();
        // A missing language code falls back to ROOT. Any code starting with "fr" uses the comma,
        // so decimal(1.5, 1) gives "1,5".
        Locale locale = pack != null && pack.startsWith("fr") ? Locale.FRANCE : Locale.ROOT;
        return String.format(locale, "%." + decimals + "f", value);
    }

    /**
     * La couleur d'encre d'un stade.
     */
    public static int tierInk(Tier tier) {
        return switch (tier) {
            case OK -> INK;
            case DISCOMFORT -> 0xFF6E5200;
            case DANGER -> 0xFF8F3C00;
            case CRITICAL -> 0xFF961414;
        };
    }

    /**
     * Le libellé s'il tient, sinon coupé avec une ellipse et complet dans l'infobulle au survol.
     *
     * @return {@code true} lorsque le libellé a été coupé.
     */
    public static boolean clip(GuiGraphicsExtractor graphics, Font font, Component text, int x, int y, int maxWidth, int color, boolean shadow) {
        // Text that fits is drawn as is, with no tooltip.
        if (font.width(text) <= maxWidth) {
            graphics.text(font, text, x, y, color, shadow);
            return false;
        }
        graphics.text(font, cut(font, text, maxWidth), x, y, color, shadow);
        List<Component> lines = List.of(text);
        // The hover zone runs from one pixel above the line and is lineHeight + 1 high, across the
        // full maxWidth.
        tooltipOnHover(graphics, font, lines, x, y - 1, maxWidth, font.lineHeight + 1);
        return true;
    }

    /**
     * {@link #clip} ancré sur la droite.
     */
    public static boolean clipRight(GuiGraphicsExtractor graphics, Font font, Component text, int right, int y, int maxWidth, int color, boolean shadow) {
        // The left edge is right minus the drawn width, capped at maxWidth, so clipped text still
        // ends at right.
        int budget = Math.min(maxWidth, font.width(text));
        return clip(graphics, font, text, right - budget, y, maxWidth, color, shadow);
    }

    /**
     * {@link #clip} centré sur {@code centerX}.
     */
    public static boolean clipCentered(GuiGraphicsExtractor graphics, Font font, Component text, int centerX, int y, int maxWidth, int color, boolean shadow) {
        int width = Math.min(maxWidth, font.width(text));
        return clip(graphics, font, text, centerX - width / 2, y, maxWidth, color, shadow);
    }

    /**
     * Le libellé coupé à la largeur, suivi d'une ellipse.
     */
    private static FormattedCharSequence cut(Font font, FormattedText text, int maxWidth) {
        // If maxWidth is narrower than the ellipsis, nothing is kept and the ellipsis alone
        // overflows.
        int keep = Math.max(0, maxWidth - font.width(ELLIPSIS));
        FormattedText kept = font.substrByWidth(text, keep);
        return Language.getInstance().getVisualOrder(FormattedText.composite(kept, ELLIPSIS));
    }

    /**
     * Le texte plié en au plus {@code maxLines} lignes ; le reste s'affiche dans l'infobulle au survol.
     *
     * @return l'ordonnée juste sous le bloc.
     */
    public static int wrap(GuiGraphicsExtractor graphics, Font font, Component text, int x, int y, int maxWidth, int maxLines, int color) {
        return wrap(graphics, font, text, x, y, maxWidth, maxLines, color, false);
    }

    public static int wrap(GuiGraphicsExtractor graphics, Font font, Component text, int x, int y, int maxWidth, int maxLines, int color, boolean shadow) {
        List<FormattedText> lines = font.getSplitter().splitLines(text, maxWidth, Style.EMPTY);
        int shown = Math.min(maxLines, lines.size());
        boolean clipped = lines.size() > shown;
        // le haut du bloc, pour la zone de survol
        int scrollTop = y;
        for (int i = 0; i < shown; i++) {
            FormattedText line = lines.get(i);
            // La dernière ligne visible porte l'ellipse quand le texte est tronqué.
            FormattedCharSequence drawn = clipped && i == shown - 1
                    ? cut(font, line, maxWidth)
                    : Language.getInstance().getVisualOrder(line);
            graphics.text(font, drawn, x, y, color, shadow);
            // The step of lineHeight + 1 must match the spacing callers reserve with lineCount.
            y += font.lineHeight + 1;
        }
        if (clipped) {
            // The zone covers every drawn line, from one pixel above the first line to the
            // returned y.
            tooltipOnHover(graphics, font, List.of(text), x, scrollTop - 1, maxWidth, y - scrollTop + 1);
        }
        return y;
    }

    /**
     * Combien de lignes vaudra la découpe — pour réserver la place avant de dessiner.
     */
    public static int lineCount(Font font, Component text, int maxWidth) {
        return font.getSplitter().splitLines(text, maxWidth, Style.EMPTY).size();
    }

    /**
     * Le curseur est-il dans cette zone, compte tenu de la transformation courante.
     */
    public static boolean hovered(GuiGraphicsExtractor graphics, int x, int y, int width, int height) {
        Minecraft mc = Minecraft.getInstance();
        double mouseX = mc.mouseHandler.getScaledXPos(mc.getWindow());
        double mouseY = mc.mouseHandler.getScaledYPos(mc.getWindow());
        // Seule l'origine passe par la pile ; l'étendue est comparée telle quelle.
        Matrix3x2fStack pose = graphics.pose();
        // Only the origin is transformed. Under a scaled pose, the width and height are compared
        // unscaled, so the zone does not match the drawn size.
        Vector2f origin = pose.transformPosition(x, y, new Vector2f());
        return mouseX >= origin.x && mouseX < origin.x + width
                && mouseY >= origin.y && mouseY < origin.y + height;
    }

    /**
     * Pose l'infobulle au curseur si la zone est survolée.
     */
    public static boolean tooltipOnHover(GuiGraphicsExtractor graphics, Font font, List<Component> lines, int x, int y, int width, int height) {
        if (lines.isEmpty() || !hovered(graphics, x, y, width, height)) {
            return false;
        }
        Minecraft mc = Minecraft.getInstance();
        graphics.setTooltipForNextFrame(font, tooltipLines(font, lines),
                (int) mc.mouseHandler.getScaledXPos(mc.getWindow()),
                (int) mc.mouseHandler.getScaledYPos(mc.getWindow()));
        return true;
    }

    /**
     * Les lignes d'infobulle, pliées à {@link #TOOLTIP_WIDTH}.
     */
    public static List<FormattedCharSequence> tooltipLines(Font font, List<Component> lines) {
        List<FormattedCharSequence> result = new ArrayList<>();
        for (Component line : lines) {
            result.addAll(font.split(line, TOOLTIP_WIDTH));
        }
        return result;
    }

    /**
     * Réduit sans dépasser {@link #MIN_SCALE} ; au-delà, coupe.
     */
    public static void fit(GuiGraphicsExtractor graphics, Font font, Component text, int x, int y, int maxWidth, int color) {
        fit(graphics, font, text, x, y, maxWidth, color, false);
    }

    /**
     * Une ligne de l'ATH, avec ombre, tenue entre {@code x} et le bord droit de l'écran.
     */
    public static void hud(GuiGraphicsExtractor graphics, Font font, Component text, int x, int y, int color) {
        // The width keeps a two-pixel right margin but never drops below 20, even when x is near
        // the edge.
        fit(graphics, font, text, x, y, Math.max(20, graphics.guiWidth() - 2 - x), color, true);
    }

    /**
     * {@link #hud}, centré sur {@code centerX}.
     */
    public static void hudCentered(GuiGraphicsExtractor graphics, Font font, Component text, int centerX, int y, int color) {
        // This leaves four pixels on each side of the screen, with a floor of 20.
        int maxWidth = Math.max(20, graphics.guiWidth() - 8);
        int width = Math.min(maxWidth, font.width(text));
        fit(graphics, font, text, centerX - width / 2, y, maxWidth, color, true);
    }

    /**
     * Réduit le texte pour qu'il tienne, centré verticalement sur sa ligne.
     */
    public static void fit(GuiGraphicsExtractor graphics, Font font, Component text, int x, int y, int maxWidth, int color, boolean shadow) {
        int width = font.width(text);
        if (width <= maxWidth) {
            graphics.text(font, text, x, y, color, shadow);
            return;
        }
        // For example, a width of 200 into 120 asks for 0.6, which is clamped to 0.75. 200 × 0.75
        // = 150 is still over 120, so the text is cut to round(120 / 0.75) = 160 unscaled pixels,
        // which draw as 120.
        float scale = Math.max(MIN_SCALE, maxWidth / (float) width);
        FormattedCharSequence sequence = text.getVisualOrderText();
        // Au plancher le texte reste trop long : on le coupe avec une ellipse.
        if (width * scale > maxWidth) {
            sequence = cut(font, text, Math.round(maxWidth / scale));
        }
        Matrix3x2fStack pose = graphics.pose();
        pose.pushMatrix();
        // This centres the shrunk line in the full line height. For example, a height of 9 at 0.75
        // moves the text down 1.125.
        pose.translate(x, y + (font.lineHeight - font.lineHeight * scale) / 2f);
        pose.scale(scale, scale);
        graphics.text(font, sequence, 0, 0, color, shadow);
        pose.popMatrix();
    }

    /**
     * Les largeurs d'un rang d'onglets : naturelles, et serrées proportionnellement (au moins 16) si la place manque.
     */
    public static int[] tabWidths(Font font, List<Component> labels, int available, int gap) {
        int[] widths = new int[labels.size()];
        int total = gap * Math.max(0, labels.size() - 1);
        for (int i = 0; i < widths.length; i++) {
            // Twelve pixels of padding are added to each label.
            widths[i] = font.width(labels.get(i)) + 12;
            total += widths[i];
        }
        if (total > available) {
            // Only the label widths are scaled; the gaps stay fixed. For example, three labels of
            // 60 with a gap of 4 give a total of 188. With 128 available, shrink = 120 / 180 ≈
            // 0.667, giving 40 each. The floor of 16 can push the row past available.
            float shrink = (available - gap * Math.max(0, labels.size() - 1)) / (float) (total - gap * Math.max(0, labels.size() - 1));
            for (int i = 0; i < widths.length; i++) {
                widths[i] = Math.max(16, (int) Math.floor(widths[i] * shrink));
            }
        }
        return widths;
    }

    /**
     * La largeur d'un bouton selon son texte, bornée entre {@code min} et {@code max}.
     */
    public static int buttonWidth(Font font, Component label, int min, int max) {
        // Fourteen pixels of padding are added before clamping. If min exceeds max, min wins.
        return Math.max(min, Math.min(max, font.width(label) + 14));
    }

    /**
     * La première lettre en majuscule.
     */
    public static Component capitalized(Component text) {
        String value = text.getString();
        if (value.isEmpty()) {
            return text;
        }
        // Working on the code point keeps characters outside the BMP whole. Title case is used
        // rather than upper case.
        int first = value.codePointAt(0);
        String upper = new StringBuilder().appendCodePoint(Character.toTitleCase(first)).append(value.substring(Character.charCount(first))).toString();
        // The result is a flat literal with only the root style, so styles of sub-parts and
        // translation arguments are not kept.
        return Component.literal(upper).withStyle(text.getStyle());
    }
}
