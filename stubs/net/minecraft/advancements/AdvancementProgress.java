// Stand-in for Minecraft's net.minecraft.advancements.AdvancementProgress, written from the mod's callers.
package net.minecraft.advancements;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

/** Which criteria of one advancement a player has done. */
public class AdvancementProgress {
    private AdvancementRequirements requirements = AdvancementRequirements.EMPTY;
    /**
     * Only criterion names are kept here, with no time obtained, unlike Minecraft, whose
     * per-criterion progress records when each criterion was granted.
     */
    private final Set<String> done = new LinkedHashSet<>();

    public AdvancementProgress() {}

    public void update(AdvancementRequirements requirements) { this.requirements = requirements; }

    public boolean isDone() { return requirements.test(done::contains); }

    public boolean hasProgress() { return !done.isEmpty(); }

    public boolean grantProgress(String criterion) {
        if (!requirements.names().contains(criterion)) return false;
        return done.add(criterion);
    }

    public boolean revokeProgress(String criterion) { return done.remove(criterion); }

    public boolean isCriterionDone(String criterion) { return done.contains(criterion); }

    public Iterable<String> getRemainingCriteria() {
        List<String> out = new ArrayList<>();
        for (String c : requirements.names()) if (!done.contains(c)) out.add(c);
        return out;
    }

    public Iterable<String> getCompletedCriteria() { return List.copyOf(done); }

    public float getPercent() {
        int n = requirements.size();
        if (n == 0) return 0;
        int met = 0;
        for (List<String> any : requirements.requirements()) {
            for (String c : any) if (done.contains(c)) { met++; break; }
        }
        return met / (float) n;
    }
}
