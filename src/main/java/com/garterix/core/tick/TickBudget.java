package com.garterix.core.tick;

import java.util.ArrayDeque;
import java.util.Deque;
import java.util.function.DoubleSupplier;

/**
 * File de travaux différés, drainée avec un budget de temps.
 *
 * <p>Permet d'étaler un calcul lourd sur plusieurs ticks au lieu de tout traiter d'un coup.
 * Le budget en millisecondes est lu via le fournisseur à chaque drainage.
 */
public final class TickBudget {

    /**
     * Guarded by this. Only the task execution in drain() runs outside the lock.
     */
    private final Deque<Runnable> queue = new ArrayDeque<>();
    private final DoubleSupplier budgetMillis;

    // Métriques du dernier drainage.
    private long lastDrainNanos;
    private int lastDrainCount;

    public TickBudget(DoubleSupplier budgetMillis) {
        this.budgetMillis = budgetMillis;
    }

    /** Soumet un travail à exécuter dès que possible. Thread-safe. */
    public synchronized void submit(Runnable task) {
        queue.addLast(task);
    }

    /**
     * Place un travail en tête de file : il est exécuté avant tout le reste.
     */
    public synchronized void submitFirst(Runnable task) {
        queue.addFirst(task);
    }

    public synchronized int pending() {
        return queue.size();
    }

    /** Vide la file sans exécuter. Thread-safe. */
    public synchronized void clear() {
        queue.clear();
    }

    /**
     * Exécute des travaux jusqu'à vider la file ou épuiser le budget.
     * Au moins un travail est exécuté si la file n'est pas vide.
     *
     * @return le nombre de travaux exécutés
     */
    public int drain() {
        // Milliseconds are converted to nanoseconds and truncated, so 0.5 ms gives 500000 ns. A
        // budget of zero or less still runs exactly one task, because of the do-while.
        long budgetNanos = (long) (budgetMillis.getAsDouble() * 1_000_000L);
        long start = System.nanoTime();
        int count = 0;
        Runnable task;
        // The budget is checked only after each task, so a single slow task can run past it. A
        // task submitted during run() can be picked up in the same drain.
        do {
            synchronized (this) {
                // The task is polled under the lock but run outside it, so a task can call
                // submit() without deadlocking.
                task = queue.pollFirst();
            }
            if (task == null) {
                break;
            }
            task.run();
            count++;
        } while (System.nanoTime() - start < budgetNanos);
        // These metrics are plain fields, not synchronized, and are meant to be read from the
        // draining thread.
        lastDrainNanos = System.nanoTime() - start;
        lastDrainCount = count;
        return count;
    }

    /** Temps passé au dernier drainage, en millisecondes (diagnostics). */
    public double lastDrainMillis() {
        return lastDrainNanos / 1_000_000.0;
    }

    /** Nombre de travaux exécutés au dernier drainage (diagnostics). */
    public int lastDrainCount() {
        return lastDrainCount;
    }
}
