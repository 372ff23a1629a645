package com.garterix.mixin;

import com.garterix.worldgen.WorldgenDefaults;
import com.llamalad7.mixinextras.injector.ModifyReturnValue;

import net.minecraft.core.HolderLookup;
import net.minecraft.world.level.levelgen.WorldDimensions;
import net.minecraft.world.level.levelgen.presets.WorldPresets;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;

/**
 * A fresh world gets the tectonic dimensions in place of the normal ones when the config asks for them.
 */
@Mixin(WorldPresets.class)
public abstract class WorldPresetsMixin {

    @ModifyReturnValue(method = "createNormalWorldDimensions", at = @At("RETURN"))
    private static WorldDimensions br$tectonic(WorldDimensions normal, HolderLookup.Provider registries) {
        WorldDimensions tectonic = WorldgenDefaults.freshWorldDimensions(registries);
        // A null from freshWorldDimensions keeps vanilla's normal dimensions, which are built
        // either way.
        return tectonic != null ? tectonic : normal;
    }
}
