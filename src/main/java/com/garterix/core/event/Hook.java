package com.garterix.core.event;

import com.garterix.GarteRix;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.Consumer;
import java.util.function.Function;

/**
 * <h2>BR Core — colonne vertébrale des interventions</h2>
 *
 * Un {@code Hook} est un point d'extension typé, nommé, auquel les mods s'abonnent.
 *
 * Garanties :
 *  - {@code invoke} appelle tous les écouteurs et <b>isole les erreurs</b> : un écouteur
 *    qui jette n'empêche pas l'appel des suivants.
 *  - {@code first} retourne le premier résultat non-nul ou {@code null}.
 *
 * @param <L> type de l'écouteur — une interface fonctionnelle propre au hook.
 */
public final class Hook<L> {

    private final String name;
    /**
     * CopyOnWriteArrayList lets listeners be added or removed while invoke or first is iterating.
     * The loop then keeps working on the snapshot taken when it started, so the change only
     * applies from the next call.
     */
    private final List<L> listeners = new CopyOnWriteArrayList<>();

    public Hook(String name) {
        this.name = name;
    }

    /**
     * The same listener can be registered twice, and it is then called twice per invoke.
     */
    public void register(L listener) {
        listeners.add(listener);
    }

    /**
     * Enregistre un écouteur en TÊTE de liste, pour qu'il s'exécute avant ceux déjà
     * enregistrés. À n'utiliser que là où l'ordre d'appel compte ; {@link #register}
     * reste la voie normale.
     */
    public void registerFirst(L listener) {
        // Several registerFirst calls stack up: the listener added last runs first.
        listeners.add(0, listener);
    }

    /**
     * Removes only the first occurrence, so a listener registered twice stays active once.
     */
    public void unregister(L listener) {
        listeners.remove(listener);
    }

    public boolean hasListeners() {
        return !listeners.isEmpty();
    }

    /** Invoque tous les écouteurs ; une erreur sur l'un n'interrompt pas les autres. */
    public void invoke(Consumer<L> invoker) {
        for (L listener : listeners) {
            try {
                invoker.accept(listener);
            } catch (RuntimeException e) {
                GarteRix.LOGGER.error("Erreur dans un écouteur du hook {}", name, e);
            }
        }
    }

    /** Premier résultat non-nul, ou {@code null} si aucun écouteur n'en a produit. */
    public <R> R first(Function<L, R> query) {
        for (L listener : listeners) {
            try {
                R result = query.apply(listener);
                // Stops at the first non-null result, so later listeners are not called at all. A
                // listener that throws counts as having no result, and the next one is consulted.
                if (result != null) return result;
            } catch (RuntimeException e) {
                GarteRix.LOGGER.error("Erreur dans un écouteur du hook {}", name, e);
            }
        }
        // Also reached when there are no listeners, so callers must handle null.
        return null;
    }

    public String name() {
        return name;
    }
}
