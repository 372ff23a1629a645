/*
 * Registers sixteen advancement trigger types, each a SimplePlayerTrigger that the registry builds
 * from its constructor reference, exposed as a supplier. Each field is read through its supplier.
 * init is empty and only forces the class to load so all sixteen registrations run.
 */
package com.garterix.food;

import com.garterix.core.advancement.SimplePlayerTrigger;
import com.garterix.platform.PlatformServices;

import java.util.function.Supplier;

import net.minecraft.core.registries.Registries;

public final class FoodTriggers {

    private FoodTriggers() {
    }

    public static final Supplier<SimplePlayerTrigger> FIRST_CUT = register("first_cut");
    public static final Supplier<SimplePlayerTrigger> WASTE_NOT = register("waste_not");
    public static final Supplier<SimplePlayerTrigger> TROPHY = register("trophy");
    public static final Supplier<SimplePlayerTrigger> FERMENTED = register("fermented");
    public static final Supplier<SimplePlayerTrigger> SPIT = register("spit");
    public static final Supplier<SimplePlayerTrigger> BURNT = register("burnt");
    public static final Supplier<SimplePlayerTrigger> STEW = register("stew");
    public static final Supplier<SimplePlayerTrigger> SALTED = register("salted");
    public static final Supplier<SimplePlayerTrigger> SMOKED = register("smoked");
    public static final Supplier<SimplePlayerTrigger> JERKY = register("jerky");
    public static final Supplier<SimplePlayerTrigger> PANTRY = register("pantry");
    public static final Supplier<SimplePlayerTrigger> ROTTEN = register("rotten");
    public static final Supplier<SimplePlayerTrigger> BALANCED = register("balanced");
    public static final Supplier<SimplePlayerTrigger> FISHERMAN = register("fisherman");
    public static final Supplier<SimplePlayerTrigger> FORAGING = register("foraging");
    public static final Supplier<SimplePlayerTrigger> SALT_OF_THE_EARTH = register("salt_of_the_earth");

    /**
     * Every trigger shares the same class, so the name is the only thing that tells them apart. A
     * repeated name here would reach the registry twice under one key.
     */
    private static Supplier<SimplePlayerTrigger> register(String name) {
        return PlatformServices.REGISTRY.register(Registries.TRIGGER_TYPE, name, SimplePlayerTrigger::new);
    }

    public static void init() {
    }
}
