/*
 * Registers the mod's damage types into the datapack damage-type registry during data generation.
 * Each DamageType is built from a death-message id and the exhaustion added per hit. Several keys
 * share a message id and so print the same death message: HYPOTHERMIA and FROZE use froze,
 * BLEEDING and BLED_OUT use bled_out, DEHYDRATION and DEHYDRATED_DEATH use dehydrated, and
 * SUCCUMBED and EXHAUSTION use succumbed.
 */
package com.garterix.neoforge.datagen;

import com.garterix.core.data.BRDamageTypes;

import net.minecraft.data.worldgen.BootstrapContext;
import net.minecraft.world.damagesource.DamageType;

public final class BRDamageTypeBootstrap {
    private BRDamageTypeBootstrap() {
    }

    /**
     * Passed as a method reference to RegistrySetBuilder, which calls it with the damage-type
     * context. Each key is registered once here.
     */
    public static void bootstrap(BootstrapContext<DamageType> context) {
        context.register(BRDamageTypes.BLEEDING, new DamageType("brutally_realistic.bled_out", 0.0F));
        context.register(BRDamageTypes.HYPOTHERMIA, new DamageType("brutally_realistic.froze", 0.0F));
        context.register(BRDamageTypes.FROZE, new DamageType("brutally_realistic.froze", 0.0F));
        // Unlike most entries, HYPERTHERMIA, CRUSHED and CAVE_IN add 0.1 exhaustion per hit. Every
        // other type adds none.
        context.register(BRDamageTypes.HYPERTHERMIA, new DamageType("brutally_realistic.overheated", 0.1F));
        context.register(BRDamageTypes.DEHYDRATION, new DamageType("brutally_realistic.dehydrated", 0.0F));
        context.register(BRDamageTypes.INFECTION, new DamageType("brutally_realistic.infection", 0.0F));
        context.register(BRDamageTypes.CRUSHED, new DamageType("brutally_realistic.crushed", 0.1F));
        context.register(BRDamageTypes.CAVE_IN, new DamageType("brutally_realistic.cave_in", 0.1F));
        context.register(BRDamageTypes.SMOKE, new DamageType("brutally_realistic.smoke", 0.0F));
        context.register(BRDamageTypes.GAVE_UP, new DamageType("brutally_realistic.gave_up", 0.0F));
        context.register(BRDamageTypes.SUCCUMBED, new DamageType("brutally_realistic.succumbed", 0.0F));
        context.register(BRDamageTypes.EXHAUSTION, new DamageType("brutally_realistic.succumbed", 0.0F));
        context.register(BRDamageTypes.BLED_OUT, new DamageType("brutally_realistic.bled_out", 0.0F));
        context.register(BRDamageTypes.DEHYDRATED_DEATH, new DamageType("brutally_realistic.dehydrated", 0.0F));
    }
}
