/*
 * Registers eleven advancement trigger types, each a SimplePlayerTrigger created through its
 * constructor reference and held as a static Supplier. Each registry path matches an advancement
 * path in FarmingLang after "farming/". init has an empty body and only forces the class to load.
 */
package com.garterix.farming;

import com.garterix.core.advancement.SimplePlayerTrigger;
import com.garterix.platform.PlatformServices;

import java.util.function.Supplier;

import net.minecraft.core.registries.Registries;

/**
 * Déclencheurs d'avancements du module {@code agriculture}, en types simples sans champ.
 */
public final class FarmingTriggers
{
    /**
     * The constructor comes before the fields, but the static fields still initialise in
     * declaration order when the class loads.
     */
    private FarmingTriggers() {}

    public static final Supplier<SimplePlayerTrigger> FIRST_SEED = register("first_seed");
    public static final Supplier<SimplePlayerTrigger> DOMESTICATED = register("domesticated");
    public static final Supplier<SimplePlayerTrigger> FOUR_SEASONS = register("four_seasons");
    /**
     * The field is named FROSTBITTEN, but its path is frostbitten_crops, matching the advancement
     * farming/frostbitten_crops.
     */
    public static final Supplier<SimplePlayerTrigger> FROSTBITTEN = register("frostbitten_crops");
    public static final Supplier<SimplePlayerTrigger> HARDY = register("hardy");
    public static final Supplier<SimplePlayerTrigger> BLACK_GOLD = register("black_gold");
    public static final Supplier<SimplePlayerTrigger> ROTATION = register("rotation");
    public static final Supplier<SimplePlayerTrigger> RICH_SOIL = register("rich_soil");
    public static final Supplier<SimplePlayerTrigger> LINEN = register("linen");
    public static final Supplier<SimplePlayerTrigger> SCARECROW = register("scarecrow");
    public static final Supplier<SimplePlayerTrigger> GREENHOUSE = register("greenhouse");

    /**
     * Every trigger is registered under the given path with the SimplePlayerTrigger constructor as
     * its factory.
     */
    private static Supplier<SimplePlayerTrigger> register(String path)
    {
        return PlatformServices.REGISTRY.register(Registries.TRIGGER_TYPE, path, SimplePlayerTrigger::new);
    }

    public static void init()
    {
        // Charge la classe pour enregistrer les Supplier
    }
}
