package com.garterix.neoforge.platform;

import com.garterix.GarteRix;
import com.garterix.platform.IRegistryHelper;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.function.Supplier;

import net.minecraft.core.Registry;
import net.minecraft.resources.ResourceKey;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.neoforge.registries.DeferredRegister;

/**
 * One deferred register per game registry, created on first use; {@link #attach} hands them all
 * to the mod bus, where NeoForge fills them during registration.
 */
public final class RegistryHelperImpl implements IRegistryHelper {

    /**
     * Insertion order keeps the registries in the order first used, which is the order attach
     * hands them to the bus.
     */
    private static final Map<ResourceKey<? extends Registry<?>>, DeferredRegister<?>> REGISTERS = new LinkedHashMap<>();
    private static boolean attached;

    @Override
    @SuppressWarnings("unchecked")
    public synchronized <T, I extends T> Supplier<I> register(ResourceKey<? extends Registry<T>> registry, String id,
            Supplier<? extends I> value) {
        // After attach, a new entry's register would never reach the bus, so a late registration
        // fails here instead.
        if (attached) {
            throw new IllegalStateException("Registres déjà attachés : " + id + " est enregistré trop tard");
        }
        // The cast holds because each register is created for, and keyed by, the same registry.
        DeferredRegister<T> register = (DeferredRegister<T>) REGISTERS.computeIfAbsent(registry,
                key -> DeferredRegister.create(registry, GarteRix.MOD_ID));
        return register.register(id, value);
    }

    /** Registers every deferred register on the mod bus; later registrations are refused. */
    public static synchronized void attach(IEventBus modBus) {
        // The flag is set first, so the lock keeps any register call from slipping in while the
        // registers are handed over.
        attached = true;
        REGISTERS.values().forEach(register -> register.register(modBus));
    }
}
