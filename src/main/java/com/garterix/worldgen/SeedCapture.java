package com.garterix.worldgen;

import java.util.Collections;
import java.util.Map;
import java.util.WeakHashMap;

import org.jetbrains.annotations.Nullable;

/**
 * Makes the world seed available during noise compilation: published thread-locally between {@link #begin} and
 * {@link #end}, and bound to compile contexts through {@link #bind}.
 */
public final class SeedCapture {
    /**
     * Thread-local, so concurrent compilations on different threads each see their own seed.
     */
    private static final ThreadLocal<Long> CURRENT = new ThreadLocal<>();

    private SeedCapture() {
    }

    public static void begin(long seed) {
        CURRENT.set(seed);
    }
    public static void end() {
        // Removes the value instead of nulling it, so a pooled thread does not keep a stale seed.
        CURRENT.remove();
    }

    @Nullable
    public static Long current() {
        return CURRENT.get();
    }

    /** Maps each compilation's context to its seed; contexts are weakly held. */
    private static final Map<Object, Long> CONTEXTS =
            Collections.synchronizedMap(new WeakHashMap<>());

    public static void bind(Object compileContext, long seed) {
        CONTEXTS.put(compileContext, seed);
    }

    @Nullable
    public static Long seedOf(Object compileContext) {
        return CONTEXTS.get(compileContext);
    }
}
