package com.garterix;

import example.MixinHost;

import org.junit.platform.launcher.LauncherInterceptor;

/**
 * Loads the tests, and through them the mod and the game, with the example host's loader, so that they run with
 * the mod's mixins applied, as a player's game does (enabled in junit-platform.properties).
 */
public final class MixinInterceptor implements LauncherInterceptor {
    /**
     * The loader is fetched once per interceptor.
     */
    private final ClassLoader loader = MixinHost.loader();

    @Override
    public <T> T intercept(Invocation<T> invocation) {
        Thread thread = Thread.currentThread();
        ClassLoader previous = thread.getContextClassLoader();
        // The loader is restored in finally, even if the invocation throws, so later code on this
        // thread sees the previous loader.
        thread.setContextClassLoader(loader);
        try {
            return invocation.proceed();
        } finally {
            thread.setContextClassLoader(previous);
        }
    }

    @Override
    public void close() {
    }
}
