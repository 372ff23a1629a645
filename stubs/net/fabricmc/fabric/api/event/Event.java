// Stand-in for Fabric's net.fabricmc.fabric.api.event.Event, written from the mod's callers.
package net.fabricmc.fabric.api.event;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import net.minecraft.resources.Identifier;

/**
 * A callback list: register() adds a listener (optionally in a named phase), invoker() returns one object of the
 * callback type that calls every listener in phase order. Phases run default-first unless ordered otherwise.
 */
public abstract class Event<T> {
    public static final Identifier DEFAULT_PHASE = Identifier.fromNamespaceAndPath("fabric", "default");

    protected volatile T invoker;

    public final T invoker() { return invoker; }

    public void register(T listener) { register(DEFAULT_PHASE, listener); }

    public abstract void register(Identifier phase, T listener);

    public abstract void addPhaseOrdering(Identifier firstPhase, Identifier secondPhase);

    /** Array-backed implementation made by EventFactory. */
    static final class ArrayBacked<T> extends Event<T> {
        private final Class<? super T> type;
        private final java.util.function.Function<T[], T> invokerFactory;
        private final Map<Identifier, List<T>> phases = new LinkedHashMap<>();
        private final List<Identifier[]> orderings = new ArrayList<>();

        ArrayBacked(Class<? super T> type, java.util.function.Function<T[], T> invokerFactory) {
            this.type = type;
            this.invokerFactory = invokerFactory;
            phases.put(DEFAULT_PHASE, new ArrayList<>());
            rebuild();
        }

        @Override
        public synchronized void register(Identifier phase, T listener) {
            if (listener == null) throw new NullPointerException("listener");
            phases.computeIfAbsent(phase, p -> new ArrayList<>()).add(listener);
            rebuild();
        }

        @Override
        public synchronized void addPhaseOrdering(Identifier first, Identifier second) {
            if (first.equals(second)) throw new IllegalArgumentException("Phase ordered with itself: " + first);
            phases.computeIfAbsent(first, p -> new ArrayList<>());
            phases.computeIfAbsent(second, p -> new ArrayList<>());
            orderings.add(new Identifier[] {first, second});
            rebuild();
        }

        @SuppressWarnings("unchecked")
        private void rebuild() {
            List<Identifier> order = sortedPhases();
            List<T> all = new ArrayList<>();
            for (Identifier p : order) all.addAll(phases.get(p));
            T[] array = (T[]) java.lang.reflect.Array.newInstance(type, all.size());
            invoker = invokerFactory.apply(all.toArray(array));
        }

        /** Topological order of the phases (Kahn), ties broken by first appearance. */
        private List<Identifier> sortedPhases() {
            List<Identifier> remaining = new ArrayList<>(phases.keySet());
            List<Identifier> out = new ArrayList<>();
            while (!remaining.isEmpty()) {
                Identifier next = null;
                // Picks the earliest-added phase that no remaining phase must precede, while
                // Fabric breaks such ties by comparing phase identifiers, so its phase order can
                // differ from this one.
                for (Identifier candidate : remaining) {
                    boolean blocked = false;
                    for (Identifier[] o : orderings) {
                        if (o[1].equals(candidate) && remaining.contains(o[0])) { blocked = true; break; }
                    }
                    if (!blocked) { next = candidate; break; }
                }
                if (next == null) next = remaining.get(0);
                remaining.remove(next);
                out.add(next);
            }
            return out;
        }
    }
}
