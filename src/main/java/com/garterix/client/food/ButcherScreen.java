/*
 * A client skill board that turns the butcher stage in a ButcherScreenPayload into an ordered list
 * of phases. Each phase is either a set of tap targets or a set of polylines the player cuts
 * along. Inputs are scored as they happen: mouse clicks score taps or grab the blade, and each
 * rendered frame advances any held blade. Once the last phase ends, the mean score and the
 * puncture flag are sent to the server as a ButcherCutPayload. If apply() brings no new state soon
 * enough after that, the same stage is rebuilt. init() must set the inset before rebuild(),
 * because traces turn their normalised points into fixed pixel coordinates when they are built.
 */
package com.garterix.client.food;

import com.garterix.client.hud.GuiKit;
import com.garterix.client.hud.UiText;
import com.garterix.food.butcher.ButcherStep;
import com.garterix.food.butcher.network.ButcherCutPayload;
import com.garterix.food.butcher.network.ButcherScreenPayload;
import com.garterix.platform.PlatformServices;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.input.MouseButtonEvent;
import net.minecraft.core.BlockPos;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.Identifier;
import net.minecraft.util.Mth;
import net.minecraft.util.Util;

/**
 * Skill board for the butcher block: a top-down carcass bed and a
 * different mini-game per step.
 *
 * <ul>
 *   <li><b>Bleed</b> - click the target as the ring closes in.</li>
 *   <li><b>Skin</b> - drag the blade along the line; the cut follows the
 *       cursor forward, so you follow the cut line.</li>
 *   <li><b>Cut</b> - two phases: eviscerate around the gut (cutting into it
 *       punctures it) and then dress the carcass with further strokes.</li>
 *   <li><b>Debone / Harvest</b> - click each target in turn.</li>
 * </ul>
 */
public class ButcherScreen extends Screen {

    /**
     * Panel size in GUI pixels; init() centres the panel on the screen.
     */
    private static final int WIDTH = 220;
    private static final int HEIGHT = 178;
    private static final int MARGIN = 8;
    /**
     * The well starts this far below the panel top; the inset used for all drawing sits 3 px
     * inside it on every side.
     */
    private static final int WELL_Y = 44;
    private static final int WELL_H = 106;
    /** Target pulses continuously; you choose WHEN to strike. */
    private static final long PULSE_MS = 1400L;
    /** Minimum time on a stage before its work is sent. */
    private static final long MIN_STEP_MS = 600L;
    /** How long to wait after sending before re-opening the board for a retry. */
    private static final long RESEND_MS = 3000L;

    /**
     * Latest server state; it is replaced wholesale by apply().
     */
    private ButcherScreenPayload state;
    private int left;
    private int top;
    /**
     * Inset rectangle (x, y, width, height) that every normalised coordinate in this class maps
     * onto.
     */
    private int ix;
    private int iy;
    private int iw;
    private int ih;

    /**
     * Phases of the current stage, worked strictly in order; phaseIndex equals phases.size() once
     * all are done.
     */
    private final List<Phase> phases = new ArrayList<>();
    private int phaseIndex;
    /**
     * Set by rebuild(); it is the origin of the minimum dwell and of the ring pulse when no phase
     * is active.
     */
    private long stageStart;
    /**
     * -1 while the stage is being worked; otherwise the earliest time the result may be sent. Any
     * value >= 0 blocks further input.
     */
    private long sentAt = -1L;
    /**
     * Stays -1 until the last phase ends, then holds the mean of the phase scores in 0..1.
     */
    private float lastScore = -1.0F;
    private boolean punctured;
    private int nicks;
    /** Pixel positions of nicks and of the puncture, drawn as small red marks. */
    private final List<float[]> nickMarks = new ArrayList<>();
    /**
     * Time of the previous blade update; it is reset when the blade is grabbed so idle time is not
     * counted as movement.
     */
    private long lastFrame;

    /** Where the entrails sit in the bed, as fractions of the inset. */
    private static final float GUT_X = 0.53F;
    private static final float GUT_Y = 0.46F;
    private static final float GUT_RX = 0.12F;
    private static final float GUT_RY = 0.09F;
    /**
     * Whether the result for the current sentAt has gone out; this drives the send-then-retry
     * logic in flush().
     */
    private boolean sent;

    public ButcherScreen(ButcherScreenPayload state) {
        super(Component.translatable("screen.brutally_realistic.butcher.title"));
        this.state = state;
    }

    public BlockPos pos() {
        return state.pos();
    }

    /**
     * A new payload discards all local progress on the board, including nicks, puncture and
     * pending send.
     */
    public void apply(ButcherScreenPayload next) {
        this.state = next;
        rebuild();
    }

    @Override
    protected void init() {
        // Example: a width of 427 gives left = (427 - 220) / 2 = 103 by integer division. The
        // inset is then 198 px wide (220 - 16 - 6) and 100 px high.
        this.left = (this.width - WIDTH) / 2;
        this.top = (this.height - HEIGHT) / 2;
        this.ix = this.left + MARGIN + 3;
        this.iy = this.top + WELL_Y + 3;
        this.iw = WIDTH - 2 * MARGIN - 6;
        this.ih = WELL_H - 6;
        rebuild();
    }

    private ButcherStep step() {
        return ButcherStep.of(state.stage());
    }

    /**
     * Resets every per-stage field and builds the phases for the current step. Trace arrays are
     * flattened x,y pairs and target arrays are single x,y points, all as fractions of the inset.
     * CUT is the only step with two phases: the gut arc first, then the dressing strokes.
     */
    private void rebuild() {
        phases.clear();
        phaseIndex = 0;
        stageStart = Util.getMillis();
        sentAt = -1L;
        punctured = false;
        nicks = 0;
        nickMarks.clear();
        boolean bird = state.bird();
        switch (step()) {
            case BLEED -> phases.add(targetPhase(bird
                    ? new float[][]{{0.22F, 0.36F}}
                    : new float[][]{{0.22F, 0.44F}}));
            case SKIN -> phases.add(bird
                    ? tracePhase(false, new float[][]{{0.34F, 0.38F, 0.74F, 0.38F, 0.70F, 0.50F, 0.36F, 0.50F, 0.38F, 0.61F, 0.72F, 0.61F}})
                    : tracePhase(false, new float[][]{{0.22F, 0.46F, 0.28F, 0.62F, 0.53F, 0.64F, 0.78F, 0.62F, 0.83F, 0.42F}}));
            case CUT -> {
                phases.add(tracePhase(true, new float[][]{gutArc()}));
                phases.add(bird
                        ? tracePhase(false, new float[][]{{0.40F, 0.32F, 0.44F, 0.62F}, {0.62F, 0.32F, 0.60F, 0.64F}})
                        : tracePhase(false, new float[][]{{0.24F, 0.27F, 0.27F, 0.50F}, {0.37F, 0.30F, 0.36F, 0.62F}, {0.68F, 0.30F, 0.70F, 0.60F}}));
            }
            case DEBONE -> phases.add(targetPhase(bird
                    ? new float[][]{{0.47F, 0.68F}, {0.59F, 0.68F}}
                    : new float[][]{{0.33F, 0.58F}, {0.41F, 0.75F}, {0.70F, 0.56F}, {0.77F, 0.74F}}));
            case HARVEST -> {
                List<float[]> targets = new ArrayList<>(List.of(
                        new float[]{0.45F, 0.34F}, new float[]{0.62F, 0.34F},
                        bird ? new float[]{0.53F, 0.80F} : new float[]{0.75F, 0.80F}));
                // The brain target is appended last, so it is the final click of the harvest.
                if (state.brain()) targets.add(new float[]{0.12F, 0.24F});
                phases.add(targetPhase(targets.toArray(new float[0][])));
            }
        }
    }

    /** The eviscerate arc: an open half-ellipse from 170 to 10 degrees around the gut. */
    private static float[] gutArc() {
        // Seventeen points at 170, 160, down to 10 degrees. Screen y grows downward and sin is
        // positive over this range, so the arc bows below the gut centre. Its radii (0.175, 0.165)
        // exceed the gut's (0.12, 0.09), so the ideal line stays outside the gut. Example: i = 0
        // gives x = 0.53 - 0.172 = 0.358 and y = 0.46 + 0.029 = 0.489; i = 8 gives (0.53, 0.625).
        int n = 17;
        float[] points = new float[2 * n];
        for (int i = 0; i < n; i++) {
            double angle = Math.toRadians(170.0 - 10.0 * i);
            points[2 * i] = (float) (GUT_X + 0.175 * Math.cos(angle));
            points[2 * i + 1] = (float) (GUT_Y + 0.165 * Math.sin(angle));
        }
        return points;
    }

    private Phase phase() {
        // Null once every phase is finished.
        return phaseIndex < phases.size() ? phases.get(phaseIndex) : null;
    }

    /** Maps a fraction of the inset width to a screen x. */
    private float px(float nx) {
        return ix + nx * iw;
    }

    private float py(float ny) {
        return iy + ny * ih;
    }

    // Input --------------------------------------------------------------------

    @Override
    public boolean mouseClicked(MouseButtonEvent event, boolean doubleClick) {
        Phase phase = phase();
        // Only the left button is handled, and only while a phase is active and no result is
        // pending.
        if (event.button() == 0 && phase != null && sentAt < 0L) {
            if (phase.trace) {
                Trace t = phase.currentTrace();
                if (t != null) {
                    float[] blade = t.at(t.blade);
                    // The blade can only be picked up within tolerance + 6 px of its current
                    // position on the line.
                    if (Mth.length(event.x() - blade[0], event.y() - blade[1]) <= state.tolerance() + 6.0F) {
                        t.active = true;
                        lastFrame = Util.getMillis();
                    }
                }
            } else {
                // A tap phase scores every click, even a complete miss, and then moves on; there
                // are no retries.
                float[] target = phase.targets.get(phase.targetIndex);
                float radius = targetRadius();
                double dist = Mth.length(event.x() - px(target[0]), event.y() - py(target[1]));
                float quality = 0.0F;
                if (dist <= radius) {
                    // Quality is 1 when the closing ring matches the target radius and falls off
                    // linearly. Example with tolerance 6 (radius 8): a ring of 8 gives 1.0, a ring
                    // of 16 gives 1 - 8/16 = 0.5, and a ring of 24 or more gives 0. A click
                    // outside the radius scores 0.
                    quality = Mth.clamp(1.0F - Math.abs(ringRadius() - radius) / (2.0F * radius), 0.0F, 1.0F);
                }
                phase.scores.add(quality);
                if (quality < 0.4F) {
                    nicks++;
                    nickMarks.add(new float[]{(float) event.x(), (float) event.y()});
                }
                phase.targetIndex++;
                // Restarting the pulse makes the next target's ring start at its widest, 4 times
                // the radius.
                phase.pulseStart = Util.getMillis();
                if (phase.targetIndex >= phase.targets.size()) {
                    nextPhase();
                }
            }
            return true;
        }
        return super.mouseClicked(event, doubleClick);
    }

    @Override
    public boolean mouseReleased(MouseButtonEvent event) {
        Phase phase = phase();
        // Releasing only stops the blade; the distance already cut is kept.
        if (event.button() == 0 && phase != null && phase.trace && phase.currentTrace() != null) {
            phase.currentTrace().active = false;
        }
        return super.mouseReleased(event);
    }

    /**
     * Called once per frame from extractRenderState with the current mouse position, so the blade
     * moves only while the button is held and frames are drawn.
     */
    private void updateTrace(double mx, double my) {
        Phase phase = phase();
        if (phase == null || !phase.trace) return;
        Trace t = phase.currentTrace();
        if (t == null || !t.active) return;
        long now = Util.getMillis();
        // dt is capped at 0.1 s, so a stalled frame cannot move the blade further than one normal
        // step.
        float dt = Math.min(0.1F, (now - lastFrame) / 1000.0F);
        lastFrame = now;
        // The cut FOLLOWS the cursor (only forward, at most 40px ahead and no
        // faster than the blade speed), so you can't push the blade past the
        // cursor or into a part you haven't reached.
        float target = t.project(mx, my, t.blade, t.blade + 40.0F);
        // Speed is bladeSpeed * 20 px per second. Example: bladeSpeed 2 and dt 0.05 allow 2 px, so
        // a cursor 10 px ahead still yields only 2 px this frame.
        float advance = Math.min(state.bladeSpeed() * 20.0F * dt, Math.max(0.0F, target - t.blade));
        // Nothing happens while the cursor sits at or behind the blade.
        if (advance <= 0.0F) return;
        // The on-line test measures the cursor against the nearest point on the line ahead, not
        // against the new blade position.
        float[] cut = t.at(target);
        double miss = Mth.length(mx - cut[0], my - cut[1]);
        boolean centre = miss <= state.tolerance();
        if (centre) {
            // good and bad are weighted by pixels advanced, so a trace's score is the fraction of
            // its length cut within tolerance.
            t.good += advance;
        } else {
            t.bad += advance;
            // One nick mark per off-line excursion, not per pixel.
            if (t.wasOnLine) {
                nicks++;
                nickMarks.add(new float[]{(float) mx, (float) my});
            }
        }
        t.wasOnLine = centre;
        // A puncture registers once per rebuild and only in the gut phase. It leaves a mark but is
        // not counted as a nick.
        if (phase.gut && insideGut(mx, my) && !punctured) {
            punctured = true;
            nickMarks.add(new float[]{(float) mx, (float) my});
        }
        t.blade = Math.min(t.length, t.blade + advance);
        // The 0.5 px slack matches the 0.5 px sampling step in project(), so the end of the line
        // can always be reached.
        if (t.blade >= t.length - 0.5F) {
            t.active = false;
            phase.traceIndex++;
            // The next trace is not active yet, so the player must grab its blade again.
            if (phase.currentTrace() == null) {
                nextPhase();
            }
        }
    }

    /**
     * Tests the cursor against the same ellipse drawGut() paints, in inset pixel units.
     */
    private boolean insideGut(double mx, double my) {
        double dx = (mx - px(GUT_X)) / (GUT_RX * iw);
        double dy = (my - py(GUT_Y)) / (GUT_RY * ih);
        return dx * dx + dy * dy <= 1.0;
    }

    private void nextPhase() {
        phaseIndex++;
        if (phaseIndex >= phases.size()) {
            float sum = 0.0F;
            for (Phase p : phases) sum += p.score();
            // Each phase counts equally, whatever its number of traces or targets. Example: gut
            // arc 0.8 and dressing 0.6 give 0.7.
            lastScore = sum / phases.size();
            // The minimum-dwell wait only delays sending the work; it never prevents it.
            sentAt = Math.max(Util.getMillis(), stageStart + MIN_STEP_MS);
            sent = false;
        } else {
            // The next phase's ring pulse starts from the moment it becomes current.
            phases.get(phaseIndex).pulseStart = Util.getMillis();
        }
    }

    /**
     * Runs every frame: it sends once when sentAt is reached, then rebuilds if more than RESEND_MS
     * pass without apply() resetting sentAt to -1.
     */
    private void flush() {
        if (sentAt < 0L) return;
        long now = Util.getMillis();
        if (!sent && now >= sentAt) {
            sent = true;
            PlatformServices.NETWORK.sendToServer(
                    new ButcherCutPayload(state.pos(), state.stage(), lastScore, punctured));
        } else if (sent && now - sentAt > RESEND_MS) {
            // No new state arrived in time, so re-open the board and let this
            // stage be worked again.
            rebuild();
        }
    }

    // Sizing -------------------------------------------------------------------

    private float targetRadius() {
        return state.tolerance() + 2.0F;
    }

    /**
     * Triangle wave over PULSE_MS: t goes 0 to 1, wave goes 0 to 1 to 0, and the ring goes 4r to r
     * to 4r, tightest 700 ms after pulseStart. Example with r = 8 at 350 ms: t = 0.25, wave = 0.5,
     * ring = 8 * 2.5 = 20.
     */
    private float ringRadius() {
        Phase phase = phase();
        long start = phase == null ? stageStart : phase.pulseStart;
        float t = (float) ((Util.getMillis() - start) % PULSE_MS) / PULSE_MS;
        float wave = 1.0F - Math.abs(2.0F * t - 1.0F);
        return targetRadius() * (4.0F - 3.0F * wave);
    }

    // Rendering ----------------------------------------------------------------

    @Override
    public void extractBackground(GuiGraphicsExtractor graphics, int mouseX, int mouseY, float a) {
        super.extractBackground(graphics, mouseX, mouseY, a);
        GuiKit.panel(graphics, left, top, WIDTH, HEIGHT);
        GuiKit.well(graphics, left + MARGIN, top + WELL_Y, WIDTH - 2 * MARGIN, WELL_H);
    }

    @Override
    public void extractRenderState(GuiGraphicsExtractor graphics, int mouseX, int mouseY, float a) {
        // Blade movement and sending happen here, before drawing, so the board's logic advances
        // only as frames are rendered.
        updateTrace(mouseX, mouseY);
        flush();
        super.extractRenderState(graphics, mouseX, mouseY, a);

        // A species id such as "ns:cow" becomes the entity key "entity.ns.cow"; an unparseable id
        // leaves the name empty.
        Identifier id = Identifier.tryParse(state.species());
        Component name = id == null ? Component.empty()
                : Component.translatable("entity." + id.getNamespace() + "." + id.getPath());
        GuiKit.label(graphics, font,
                Component.translatable("screen.brutally_realistic.butcher.heading", name, Component.translatable(step().translationKey())),
                left + MARGIN, top + 6, WIDTH - MARGIN * 2);
        UiText.wrap(graphics, font, instruction(), left + MARGIN, top + 18, WIDTH - MARGIN * 2, 2, 0xFF404040);

        drawCarcass(graphics);
        Phase phase = phase();
        if (phase != null && phase.gut) {
            drawGut(graphics);
        }
        // Traces are drawn for finished phases and the current one; later phases stay hidden until
        // reached.
        for (int i = 0; i <= Math.min(phaseIndex, phases.size() - 1); i++) {
            if (phases.get(i).trace) drawTraces(graphics, phases.get(i), i == phaseIndex);
        }
        if (phase != null && !phase.trace) drawTarget(graphics, phase);
        for (float[] mark : nickMarks) {
            // Red nick left on the bed where the blade went wide.
            graphics.fill((int) mark[0] - 1, (int) mark[1] - 1, (int) mark[0] + 2, (int) mark[1] + 2, 0xFFE03020);
        }
        drawFooter(graphics);
    }

    private Component instruction() {
        // While a result is pending, the wait hint replaces the step hint.
        if (sentAt >= 0L) return Component.translatable("screen.brutally_realistic.butcher.wait");
        String key = switch (step()) {
            case BLEED -> "bleed";
            case SKIN -> state.bird() ? "pluck" : "skin";
            // Phase 0 of CUT is the gut arc built first in rebuild().
            case CUT -> phaseIndex == 0 ? "eviscerate" : "cut";
            case DEBONE -> "debone";
            case HARVEST -> state.brain() ? "harvest_brain" : "harvest";
        };
        return Component.translatable("screen.brutally_realistic.butcher.hint." + key);
    }

    private void drawFooter(GuiGraphicsExtractor graphics) {
        int y = top + WELL_Y + WELL_H + 6;
        // The left side shows the server's carried quality as a percentage, not the local score.
        GuiKit.label(graphics, font,
                Component.translatable("screen.brutally_realistic.butcher.quality", Math.round(state.quality() * 100.0F)),
                left + MARGIN, y, 100);
        Component right;
        int color = 0xFF404040;
        // The right side shows, in priority order, a puncture (local or reported by the server),
        // then the pending score, then the nick count.
        if (punctured || state.punctured()) {
            right = Component.translatable("screen.brutally_realistic.butcher.punctured");
            color = 0xFFB02020;
        } else if (lastScore >= 0.0F && sentAt >= 0L) {
            right = Component.translatable("screen.brutally_realistic.butcher.score", Math.round(lastScore * 100.0F));
        } else {
            right = Component.translatable("screen.brutally_realistic.butcher.nicks", nicks);
        }
        UiText.clipRight(graphics, font, right, left + WIDTH - MARGIN, y, 102, color, false);
    }

    // The animal --------------------------------------------------------------

    private int hideColor() {
        // Drops the namespace, so "ns:cow" becomes "cow"; with no colon, indexOf returns -1 and
        // the whole string is kept.
        String species = state.species().substring(state.species().indexOf(':') + 1);
        return switch (species) {
            case "cow", "mooshroom", "bison" -> 0xFF5E4130;
            case "pig" -> 0xFFE3A592;
            case "sheep", "llama" -> 0xFFD6D0C2;
            case "horse", "donkey", "mule", "camel" -> 0xFF7A5634;
            case "chicken" -> 0xFFE8E4DA;
            case "mallard", "grouse" -> 0xFF8C6E4A;
            case "wild_wolf", "wolf", "lynx" -> 0xFF8E887C;
            case "boar" -> 0xFF4E4036;
            case "bear" -> 0xFF5B3C24;
            default -> 0xFF8E6440;
        };
    }

    /**
     * Scales each colour channel and forces full alpha; channels are capped at 255 when factor >
     * 1. Example: 0xFF5E4130 at 0.6 gives channels 56, 39, 28.
     */
    private static int shade(int color, float factor) {
        int r = (int) (((color >> 16) & 0xFF) * factor);
        int g = (int) (((color >> 8) & 0xFF) * factor);
        int b = (int) ((color & 0xFF) * factor);
        return 0xFF000000 | (Math.min(255, r) << 16) | (Math.min(255, g) << 8) | Math.min(255, b);
    }

    /** The top-down bed: bands as normalised {@code x,y,x,y,group} rectangles. */
    private void drawCarcass(GuiGraphicsExtractor graphics) {
        // stage is compared with ButcherStep ordinals, so these checks assume stage numbers follow
        // the enum's declaration order.
        int stage = state.stage();
        // From the CUT step on, a quadruped body turns the colour of raw meat, while a bird keeps
        // its hide colour.
        int hide = state.bird()
                ? hideColor()
                : (stage >= ButcherStep.CUT.ordinal() ? 0xFFB4564A : hideColor());
        int outline = shade(hide, 0.6F);
        float[][] parts = state.bird() ? BIRD : QUADRUPED;
        for (int i = 0; i < parts.length; i++) {
            float[] p = parts[i];
            boolean limb = p[4] > 0.0F;
            // Limbs darken once the cut step is done.
            int fill = (limb && stage > ButcherStep.CUT.ordinal()) ? shade(hide, 0.45F) : hide;
            // Parts are drawn in array order, so later rectangles cover earlier ones.
            rect(graphics, p, outline, fill);
        }
        // The belly overlay is drawn after the body so it sits on top.
        if (!state.bird() && stage >= ButcherStep.CUT.ordinal()) {
            // The opened belly.
            rect(graphics, new float[]{0.40F, 0.30F, 0.70F, 0.36F, 0}, shade(0xFFE8D8B0, 0.8F), 0xFFE8D8B0);
        }
    }

    private void rect(GuiGraphicsExtractor graphics, float[] part, int outline, int fill) {
        int x0 = Math.round(px(part[0])), y0 = Math.round(py(part[1]));
        int x1 = Math.round(px(part[2])), y1 = Math.round(py(part[3]));
        // The outline colour fills the whole rectangle and the fill is inset 1 px, leaving a 1 px
        // border.
        graphics.fill(x0, y0, x1, y1, outline);
        graphics.fill(x0 + 1, y0 + 1, x1 - 1, y1 - 1, fill);
    }

    // (x0, y0, x1, y1, group) in the inset's fractional space; group 1 = leg.
    private static final float[][] QUADRUPED = {
            {0.30F, 0.60F, 0.36F, 0.92F, 1}, {0.38F, 0.60F, 0.44F, 0.90F, 1},
            {0.66F, 0.58F, 0.72F, 0.92F, 1}, {0.74F, 0.58F, 0.80F, 0.90F, 1},
            {0.80F, 0.30F, 0.87F, 0.37F, 0},
            {0.26F, 0.28F, 0.81F, 0.63F, 0},
            {0.17F, 0.26F, 0.31F, 0.49F, 0},
            {0.06F, 0.16F, 0.22F, 0.37F, 0},
            {0.02F, 0.24F, 0.08F, 0.34F, 0},
            {0.15F, 0.09F, 0.20F, 0.18F, 0},
    };
    /**
     * Same layout as QUADRUPED, with only the first two entries marked as legs.
     */
    private static final float[][] BIRD = {
            {0.46F, 0.64F, 0.49F, 0.88F, 1}, {0.58F, 0.64F, 0.61F, 0.88F, 1}, // legs
            {0.77F, 0.28F, 0.89F, 0.42F, 0},
            {0.30F, 0.30F, 0.79F, 0.67F, 0},
            {0.34F, 0.26F, 0.74F, 0.30F, 0},
            {0.16F, 0.18F, 0.31F, 0.38F, 0},
            {0.09F, 0.25F, 0.17F, 0.31F, 0},
    };

    // The guts ---------------------------------------------------------------

    private void drawGut(GuiGraphicsExtractor graphics) {
        // Scanline fill of the gut ellipse: each 1 px row spans half-width rx * sqrt(1 - v^2),
        // where v is the row's offset in units of ry. The colour darkens once the gut is
        // punctured.
        float cx = px(GUT_X), cy = py(GUT_Y);
        float rx = GUT_RX * iw, ry = GUT_RY * ih;
        int color = punctured ? 0xFF6E5A20 : 0xFF8A9850;
        for (int y = Math.round(cy - ry); y <= Math.round(cy + ry); y++) {
            float v = (y - cy) / ry;
            if (Math.abs(v) > 1.0F) continue;
            float half = rx * (float) Math.sqrt(1.0F - v * v);
            graphics.fill(Math.round(cx - half), y, Math.round(cx + half), y + 1, color);
        }
        // A little intestine scribble so it isn't a blob on a blob.
        for (int i = 0; i < 3; i++) {
            // Three lines at -ry/2, 0 and +ry/2 from the centre, each 60% of the gut's width.
            int y = Math.round(cy - ry * 0.5F + i * ry * 0.5F);
            graphics.fill(Math.round(cx - rx * 0.6F), y, Math.round(cx + rx * 0.6F), y + 1, shade(color, 0.7F));
        }
    }

    // Traces ------------------------------------------------------------------

    private void drawTraces(GuiGraphicsExtractor graphics, Phase phase, boolean current) {
        for (int t = 0; t < phase.traces.size(); t++) {
            Trace trace = phase.traces.get(t);
            // Samples the trace every 1 px of length. The cut part is solid; in the current phase,
            // uncut parts are dashed 2 px on and 2 px off, white for the active trace and grey for
            // later ones.
            for (float s = 0.0F; s <= trace.length; s += 1.0F) {
                float[] p = trace.at(s);
                boolean cut = s <= trace.blade;
                if (cut) {
                    // Already cut: solid dark red.
                    graphics.fill((int) p[0], (int) p[1], (int) p[0] + 1, (int) p[1] + 1, 0xFF7A1010);
                } else if (current && t >= phase.traceIndex) {
                    boolean dash = ((int) s) % 4 < 2;
                    if (dash) {
                        graphics.fill((int) p[0], (int) p[1], (int) p[0] + 1, (int) p[1] + 1,
                                t == phase.traceIndex ? 0xFFFFFFFF : 0xFF9A9A9A);
                    }
                }
            }
            // The blade rides the frontier, pulsing in size while not held.
            if (current && t == phase.traceIndex) {
                float[] blade = trace.at(trace.blade);
                // The blade marker is a steady 2 px while held; otherwise it toggles between 3 and
                // 2 every 300 ms.
                int size = trace.active ? 2 : (Util.getMillis() / 300L) % 2L == 0L ? 3 : 2;
                graphics.fill((int) blade[0] - size, (int) blade[1] - size,
                        (int) blade[0] + size + 1, (int) blade[1] + size + 1,
                        0xFFFFE070);
                graphics.fill((int) blade[0] - 1, (int) blade[1] - 1, (int) blade[0] + 2, (int) blade[1] + 2, 0xFF202020);
            }
        }
    }

    // Tap targets -------------------------------------------------------------

    private void drawTarget(GuiGraphicsExtractor graphics, Phase phase) {
        // targetIndex is in range here because a tap phase is left as soon as its last target is
        // clicked.
        float[] t = phase.targets.get(phase.targetIndex);
        int cx = Math.round(px(t[0])), cy = Math.round(py(t[1]));
        circle(graphics, cx, cy, targetRadius(), 0xFFFFFFFF);
        circle(graphics, cx, cy, ringRadius(), 0xFFFFE070);
        graphics.fill(cx, cy, cx + 1, cy + 1, 0xFFFFFFFF);
    }

    private static void circle(GuiGraphicsExtractor graphics, int cx, int cy, float radius, int color) {
        // The circle is drawn as dots: at least 16, or 6 per pixel of radius. Example: radius 8
        // gives 48 dots.
        int steps = Math.max(16, (int) (radius * 6.0F));
        for (int i = 0; i < steps; i++) {
            double a = 2.0 * Math.PI * i / steps;
            int x = cx + (int) Math.round(radius * Math.cos(a));
            int y = cy + (int) Math.round(radius * Math.sin(a));
            graphics.fill(x, y, x + 1, y + 1, color);
        }
    }

    @Override
    public boolean isInGameUi() {
        return true;
    }

    @Override
    public boolean isPauseScreen() {
        // The game keeps running while the board is open.
        return false;
    }

    // Phases ------------------------------------------------------------------

    private Phase targetPhase(float[][] points) {
        // Tap phase: it never has the gut flag, and its targets are taken in array order.
        Phase phase = new Phase(false, false);
        phase.targets.addAll(List.of(points));
        return phase;
    }

    private Phase tracePhase(boolean gut, float[][] lines) {
        Phase phase = new Phase(true, gut);
        for (float[] line : lines) phase.traces.add(new Trace(line));
        return phase;
    }

    /**
     * One step of a stage; the trace flag decides whether the traces list or the targets and
     * scores lists are used.
     */
    private static final class Phase {
        final boolean trace;
        final boolean gut;
        final List<float[]> targets = new ArrayList<>();
        final List<Float> scores = new ArrayList<>();
        final List<Trace> traces = new ArrayList<>();
        int targetIndex;
        int traceIndex;
        /**
         * Overwritten by nextPhase() when the phase becomes current, so the ring restarts then.
         */
        long pulseStart = Util.getMillis();

        private Phase(boolean trace, boolean gut) {
            this.trace = trace;
            this.gut = gut;
        }

        Trace currentTrace() {
            return traceIndex < traces.size() ? traces.get(traceIndex) : null;
        }

        float score() {
            // Mean of the trace scores or tap qualities; an empty list scores 0.
            if (trace) {
                float sum = 0.0F;
                for (Trace t : traces) sum += t.score();
                return traces.isEmpty() ? 0.0F : sum / traces.size();
            }
            float sum = 0.0F;
            for (float s : scores) sum += s;
            return scores.isEmpty() ? 0.0F : sum / scores.size();
        }
    }

    /** One polyline to cut along, in absolute pixel coordinates. */
    private final class Trace {
        /**
         * points holds flattened pixel x,y pairs, cumulative[i] is the arc length up to vertex i,
         * and blade is the distance cut so far. The class is inner so it can use px() and py() of
         * the screen.
         */
        final float[] points;
        final float[] cumulative;
        final float length;
        float blade;
        float good;
        float bad;
        boolean active;
        boolean wasOnLine = true;

        /**
         * Example with a 198 x 100 inset: {0.40, 0.32, 0.44, 0.62} becomes (ix + 79.2, iy + 32) to
         * (ix + 87.1, iy + 62), with length sqrt(7.92^2 + 30^2) ≈ 31.0.
         */
        Trace(float[] normalized) {
            int n = normalized.length / 2;
            this.points = new float[normalized.length];
            this.cumulative = new float[n];
            float len = 0.0F;
            for (int i = 0; i < n; i++) {
                points[2 * i] = px(normalized[2 * i]);
                points[2 * i + 1] = py(normalized[2 * i + 1]);
                if (i > 0) {
                    len += Mth.length(points[2 * i] - points[2 * i - 2], points[2 * i + 1] - points[2 * i - 1]);
                }
                cumulative[i] = len;
            }
            this.length = len;
        }

        float[] at(float s) {
            // Finds the first segment whose end reaches s and interpolates within it; the last
            // segment also takes any rounding overshoot. A single-point line skips the loop and
            // returns that point.
            s = Mth.clamp(s, 0.0F, length);
            for (int i = 1; i < cumulative.length; i++) {
                if (s <= cumulative[i] || i == cumulative.length - 1) {
                    float seg = cumulative[i] - cumulative[i - 1];
                    float t = seg <= 0.0F ? 0.0F : (s - cumulative[i - 1]) / seg;
                    return new float[]{
                            Mth.lerp(t, points[2 * i - 2], points[2 * i]),
                            Mth.lerp(t, points[2 * i - 1], points[2 * i + 1])};
                }
            }
            return new float[]{points[0], points[1]};
        }

        /** Nearest distance-along from {@code from} to {@code to}, stepping 0.5px. */
        float project(double mx, double my, float from, float to) {
            // Ties keep the earliest distance. If from is already past the end, the loop does not
            // run and from is returned.
            float best = from;
            double bestDist = Double.MAX_VALUE;
            for (float s = from; s <= Math.min(to, length); s += 0.5F) {
                float[] p = at(s);
                double d = Mth.lengthSquared(mx - p[0], my - p[1]);
                if (d < bestDist) {
                    bestDist = d;
                    best = s;
                }
            }
            return best;
        }

        float score() {
            float total = good + bad;
            // An untouched trace scores 0, not 1.
            return total <= 0.0F ? 0.0F : good / total;
        }
    }
}
