package com.garterix.irrigation;

import com.garterix.core.advancement.SimplePlayerTrigger;

import java.util.function.Supplier;

/**
 * Registration happens in the field initialisers, so the class must be loaded, through init(),
 * during module setup.
 */
public final class IrrigationTriggers {

    /** A bucket, a bottle or a clay pot filled at a well. */
    public static final Supplier<SimplePlayerTrigger> WELL = IrrigationModule.trigger("well_drawn");

    /** A channel near the player becomes watered. */
    public static final Supplier<SimplePlayerTrigger> IRRIGATED = IrrigationModule.trigger("irrigated");

    private IrrigationTriggers() {}

    /**
     * Deliberately empty: calling it only forces the class to load and its fields to register.
     */
    public static void init() {}
}
