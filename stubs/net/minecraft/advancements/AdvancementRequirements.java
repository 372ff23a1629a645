// Stand-in for Minecraft's net.minecraft.advancements.AdvancementRequirements, written from the mod's callers.
package net.minecraft.advancements;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.function.Predicate;

/** Requirements as an AND of ORs: every inner list needs one done criterion. */
public record AdvancementRequirements(List<List<String>> requirements) {
    public static final AdvancementRequirements EMPTY = new AdvancementRequirements(List.of());

    public static AdvancementRequirements allOf(Collection<String> criteria) {
        List<List<String>> out = new ArrayList<>();
        for (String c : criteria) out.add(List.of(c));
        return new AdvancementRequirements(out);
    }

    public static AdvancementRequirements anyOf(Collection<String> criteria) {
        return new AdvancementRequirements(List.of(List.copyOf(criteria)));
    }

    public boolean test(Predicate<String> done) {
        if (requirements.isEmpty()) return false;
        for (List<String> any : requirements) {
            boolean ok = false;
            for (String c : any) if (done.test(c)) { ok = true; break; }
            if (!ok) return false;
        }
        return true;
    }

    public int size() { return requirements.size(); }

    public boolean isEmpty() { return requirements.isEmpty(); }

    public List<String> names() {
        List<String> out = new ArrayList<>();
        for (List<String> l : requirements) for (String s : l) if (!out.contains(s)) out.add(s);
        return out;
    }

    public interface Strategy {
        Strategy AND = AdvancementRequirements::allOf;
        Strategy OR = AdvancementRequirements::anyOf;

        AdvancementRequirements create(Collection<String> criteria);
    }
}
