/*
 * Poses an animal model each frame from an AnimalRenderState. The constructor indexes every named
 * ModelPart from the Geometry part list and reads tuning values from the geometry's anim section.
 * setupAnim sets part visibility and enlarges baby head parts. It then runs one body-plan routine
 * chosen by the anim type: bird, hopper, or quadruped for anything else. Head look and idle motion
 * come last. Motion is added on top of the baked pose, and any part that is missing is skipped.
 */
package com.garterix.client.fauna.geo;

import com.garterix.fauna.ai.FearState;

import java.util.HashMap;
import java.util.Map;
import java.util.Set;

import net.minecraft.client.model.EntityModel;
import net.minecraft.client.model.geom.ModelPart;
import net.minecraft.util.Mth;

public class AnimalModel extends EntityModel<AnimalRenderState> {

    /**
     * Parts keyed by their geometry name. The routines look up names such as leg_fl, leg_fl_lower,
     * neck, head, jaw, tail, ear_l and wing_l, and a name that is absent just returns null.
     */
    private final Map<String, ModelPart> parts = new HashMap<>();
    private final String type;
    /**
     * True for the model baked from the baby mesh; this flag, not state.isBaby, decides whether
     * head parts are enlarged.
     */
    private final boolean baby;
    private final Set<String> babyHead;
    private final float babyHeadScale;

    private final float walkFreq;
    private final float walkAmp;
    private final float knee;
    private final float runFreq;
    private final float runAmp;
    private final float headTurn;
    private final float restDrop;

    public AnimalModel(ModelPart root, Geometry geo, boolean baby) {
        super(root);
        for (Geometry.Part p : geo.parts) {
            // The parent lookup relies on Geometry.parts listing a parent before its children;
            // top-level parts hang from root.
            ModelPart parent = p.parent() == null ? root : parts.get(p.parent());
            parts.put(p.name(), parent.getChild(p.name()));
        }
        this.type = geo.animType();
        this.baby = baby;
        this.babyHead = geo.babyHeadParts();
        this.babyHeadScale = geo.babyHeadScale();

        // Each tuning value comes from anim.<section>.<key> in the geometry JSON, and the literal
        // is used when the section or key is absent.
        this.walkFreq = geo.animFloat("walk", "freq", 0.6662F);
        this.walkAmp = geo.animFloat("walk", "amp", 1.0F);
        this.knee = geo.animFloat("walk", "knee", 0.6F);
        this.runFreq = geo.animFloat("run", "freq", 1.0F);
        this.runAmp = geo.animFloat("run", "amp", 1.3F);
        this.headTurn = geo.animFloat("head", "turn", 0.6F);
        this.restDrop = geo.animFloat("rest", "drop", 8.0F);
    }

    private ModelPart part(String name) {
        return parts.get(name);
    }

    @Override
    public void setupAnim(AnimalRenderState state) {
        // The super call restores the baked pose, so every += below starts from that pose each
        // frame instead of building up across frames.
        super.setupAnim(state);

        for (Map.Entry<String, ModelPart> e : parts.entrySet()) {
            String n = e.getKey();
            // Prefix rules: male_ parts show only on adult males and adult_ parts only on adults;
            // other parts keep their visibility.
            if (n.startsWith("male_")) e.getValue().visible = state.male && !state.isBaby;
            else if (n.startsWith("adult_")) e.getValue().visible = !state.isBaby;
        }

        if (baby) {
            for (String h : babyHead) {
                ModelPart p = part(h);
                // All three axes get the same factor, so the default 1.5 applied to the half-size
                // baby mesh gives a head at 0.75 of adult size.
                if (p != null) p.xScale = p.yScale = p.zScale = babyHeadScale;
            }
        }

        // look and idle run after the body routine so their offsets stack on whatever it set,
        // including the fixed resting leg angles.
        switch (type) {
            case "bird" -> bird(state);
            case "hopper" -> hopper(state);
            default -> quadruped(state);
        }
        look(state);
        idle(state);
    }

    private void quadruped(AnimalRenderState s) {
        float speed = Math.min(1.0F, s.walkAnimationSpeed);
        // Running switches to the run frequency, amplitude and a staggered phase set; speed is
        // clamped to 1 so fast mobs do not overswing.
        boolean run = s.fear == FearState.FLEE || s.walkAnimationSpeed > 0.85F;

        float freq = run ? runFreq : walkFreq;
        float amp = run ? runAmp : walkAmp;
        float swing = s.walkAnimationPos;

        // Phases follow LEGS order fl, fr, bl, br. At a walk, fl and br move together, opposite fr
        // and bl. When running, fr and br are offset 0.55 rad from fl and bl, and the hind pair
        // sits half a cycle from the front pair.
        float[] phase = {0.0F, (float) Math.PI, (float) Math.PI, 0.0F};
        if (run) phase = new float[]{0.0F, 0.55F, (float) Math.PI, (float) Math.PI + 0.55F};

        for (int i = 0; i < 4; i++) {
            ModelPart leg = part("leg_" + LEGS[i]);
            if (leg == null) continue;
            float a = swing * freq + phase[i];
            leg.xRot += Mth.cos(a) * amp * speed;
            ModelPart lower = part("leg_" + LEGS[i] + "_lower");
            if (lower != null) {
                // The lower leg bends only during the positive half of the sine. For example, a =
                // π/2 at full speed gives front lower legs +knee (0.6 by default) and hind ones
                // -0.36, the opposite way.
                float re = Math.max(0.0F, Mth.sin(a));
                lower.xRot += re * knee * speed * (i < 2 ? 1.0F : -0.6F);
            }
        }

        ModelPart body = part("body");
        if (body != null && run) body.xRot += Mth.sin(swing * freq) * 0.06F * speed;

        ModelPart neck = part("neck");
        ModelPart head = part("head");
        // Neck pitch goes on the neck when one exists, otherwise on the head itself.
        ModelPart neckRoot = neck != null ? neck : head;
        if (neckRoot != null) {
            // sin(attack·π) peaks mid-attack: attack 0.5 adds 0.7 rad, while 0 and 1 add nothing.
            // Grazing and alertness pitch the neck in opposite directions.
            float pitch = s.graze * 1.15F - s.alert * 0.3F + Mth.sin(s.attack * (float) Math.PI) * 0.7F;
            neckRoot.xRot += pitch;
            if (run && neck != null) neck.xRot += 0.25F;
        }
        if (head != null && neck != null) head.xRot += s.graze * 0.45F;

        ModelPart jaw = part("jaw");
        if (jaw != null) jaw.xRot += s.attack * 0.6F + (s.angry ? 0.15F : 0.0F);

        // At stand = 1, rearing tilts the body by 0.85 rad and shifts it 4 on y. The front legs
        // shift 12 on y and 6 on z and rotate by 1.2 rad.
        if (s.stand > 0.0F && body != null) {
            body.xRot -= s.stand * 0.85F;
            body.y -= s.stand * 4.0F;
            for (String l : new String[]{"fl", "fr"}) {
                ModelPart leg = part("leg_" + l);
                if (leg == null) continue;
                leg.y -= s.stand * 12.0F;
                leg.z += s.stand * 6.0F;
                leg.xRot -= s.stand * 1.2F;
            }
            if (neck != null) neck.xRot += s.stand * 0.6F;
        }

        if (s.resting) {
            if (body != null) body.y += restDrop;
            for (int i = 0; i < 4; i++) {
                ModelPart leg = part("leg_" + LEGS[i]);
                if (leg == null) continue;
                leg.y += restDrop;
                // Resting assigns fixed leg angles, discarding the swing added above. It moves
                // body and legs by the same restDrop so the legs stay attached.
                leg.xRot = i < 2 ? -1.45F : 1.45F;
                ModelPart lower = part("leg_" + LEGS[i] + "_lower");
                if (lower != null) lower.xRot = i < 2 ? 1.6F : -1.6F;
            }
            if (neck != null) neck.xRot += 0.5F;
        }
    }

    private void bird(AnimalRenderState s) {
        ModelPart wl = part("wing_l");
        ModelPart wr = part("wing_r");
        ModelPart body = part("body");
        // In flight the wings open, mirrored, by 0.3 rad plus flap, the body pitches and the legs
        // tuck; the early return skips walking and the head bob.
        if (s.flying) {
            if (wl != null) wl.zRot -= 0.3F + s.flap;
            if (wr != null) wr.zRot += 0.3F + s.flap;
            if (body != null) body.xRot += 0.35F;
            for (String l : new String[]{"leg_l", "leg_r"}) {
                ModelPart leg = part(l);
                if (leg != null) leg.xRot += 0.9F;
            }
            return;
        }
        if (wl != null) wl.zRot -= s.flap * 0.5F;
        if (wr != null) wr.zRot += s.flap * 0.5F;
        float speed = Math.min(1.0F, s.walkAnimationSpeed);
        // Bird steps use 1.6 times the walk frequency with the legs half a cycle apart, and the
        // head moves along z in step with the same angle.
        float a = s.walkAnimationPos * walkFreq * 1.6F;
        ModelPart ll = part("leg_l");
        ModelPart lr = part("leg_r");
        if (ll != null) ll.xRot += Mth.cos(a) * walkAmp * speed;
        if (lr != null) lr.xRot += Mth.cos(a + (float) Math.PI) * walkAmp * speed;

        ModelPart head = part("head");
        if (head != null) {
            head.z += Mth.sin(a) * 0.6F * speed;
            head.xRot += s.graze * 1.1F;
        }
    }

    private void hopper(AnimalRenderState s) {
        // sin(hop·π) rises from 0 to 1 at hop = 0.5 and falls back, so across one hop the front
        // and hind legs swing opposite ways by up to 0.9 and 1.3 rad.
        float hop = Mth.sin(s.hop * (float) Math.PI);
        for (int i = 0; i < 4; i++) {
            ModelPart leg = part("leg_" + LEGS[i]);
            if (leg == null) continue;
            leg.xRot += i < 2 ? -hop * 0.9F : hop * 1.3F;
        }
        ModelPart body = part("body");
        if (body != null) body.xRot -= hop * 0.25F;

        float speed = Math.min(1.0F, s.walkAnimationSpeed);
        for (String l : new String[]{"ear_l", "ear_r"}) {
            ModelPart ear = part(l);
            // Ears pitch with speed, up to 0.7 rad, plus 0.4 more while fleeing.
            if (ear != null) ear.xRot += speed * 0.7F + (s.fear == FearState.FLEE ? 0.4F : 0.0F);
        }
        ModelPart head = part("head");
        if (head != null) head.xRot += s.graze * 0.6F;
    }

    private void look(AnimalRenderState s) {
        ModelPart head = part("head");
        if (head == null) return;
        // Look angles arrive in degrees and are converted to radians, then scaled by headTurn. For
        // example, yRot 30 with headTurn 0.6 gives about 0.314 rad, split 0.157 each between neck
        // and head when a neck exists.
        float yaw = s.yRot * ((float) Math.PI / 180.0F) * headTurn;
        float pitch = s.xRot * ((float) Math.PI / 180.0F) * headTurn;
        ModelPart neck = part("neck");
        if (neck != null) {
            neck.yRot += yaw * 0.5F;
            head.yRot += yaw * 0.5F;
        } else {
            head.yRot += yaw;
        }
        head.xRot += pitch;
    }

    private void idle(AnimalRenderState s) {
        float t = s.ageInTicks;
        ModelPart body = part("body");
        // The breathing bob is skipped in flight; its period is 15·2π, about 94 ticks.
        if (body != null && !s.flying) body.y += Mth.sin(t / 15.0F) * 0.2F;

        ModelPart earl = part("ear_l");
        ModelPart earr = part("ear_r");
        if (earl != null) earl.yRot += Mth.sin(t / 20.0F) * 0.1F - s.alert * 0.2F;
        // The right ear uses -= with a phase offset so the ears mirror each other, and alertness
        // turns them 0.2 rad in opposite directions.
        if (earr != null) earr.yRot -= Mth.sin(t / 20.0F + 1.3F) * 0.1F - s.alert * 0.2F;

        ModelPart tail = part("tail");
        if (tail != null) {
            // Fleeing and anger each add a fixed negative tail pitch on top of the sway, 0.8 rad
            // in total when both hold.
            tail.xRot += Mth.sin(t / 8.0F) * 0.08F + (s.fear == FearState.FLEE ? -0.5F : 0.0F)
                + (s.angry ? -0.3F : 0.0F);
            tail.yRot += Mth.sin(t / 11.0F) * 0.1F;
        }
    }

    /**
     * Order matters: indices 0 and 1 are treated as front legs throughout.
     */
    private static final String[] LEGS = {"fl", "fr", "bl", "br"};
}
