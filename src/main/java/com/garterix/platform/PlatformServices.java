/*
 * Resolves loader-specific helper implementations through ServiceLoader for common code. Five
 * helpers load eagerly at class initialisation; the client helper loads on the first client()
 * call, and only on a physical client.
 */
package com.garterix.platform;

import com.garterix.GarteRix;

import java.util.ServiceLoader;

/**
 * Access to the loader-specific implementations from common code, found through {@link ServiceLoader}.
 */
public final class PlatformServices {

    /**
     * If any implementation is missing, load throws during class initialisation, so the class
     * itself fails to initialise.
     */
    public static final IPlatformHelper PLATFORM = load(IPlatformHelper.class);
    public static final IRegistryHelper REGISTRY = load(IRegistryHelper.class);
    public static final INetworkHelper NETWORK = load(INetworkHelper.class);
    public static final IAttachmentHelper ATTACHMENTS = load(IAttachmentHelper.class);
    public static final IConfigHelper CONFIG = load(IConfigHelper.class);

    private PlatformServices() {
    }

    private static IClientHelper client;

    /**
     * The client helper, loaded on first use. Only available on a physical client.
     */
    public static synchronized IClientHelper client() {
        // The synchronized method keeps concurrent first calls from loading the client helper
        // twice.
        if (client == null) {
            if (!PLATFORM.isPhysicalClient()) {
                throw new IllegalStateException("Le service client n'est disponible que sur un client physique");
            }
            client = load(IClientHelper.class);
        }
        return client;
    }

    public static <T> T load(Class<T> clazz) {
        // Searches with this class's class loader and keeps the first implementation found,
        // ignoring any others.
        var service = ServiceLoader.load(clazz, PlatformServices.class.getClassLoader())
                .findFirst()
                .orElseThrow(() -> new IllegalStateException("Aucune impl\u00e9mentation de service pour " + clazz.getName()));
        GarteRix.LOGGER.debug("Service {} -> {}", clazz.getSimpleName(), service.getClass().getName());
        return service;
    }
}
