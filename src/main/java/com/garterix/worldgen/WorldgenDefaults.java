package com.garterix.worldgen;

import com.garterix.core.BR;

import net.minecraft.core.HolderLookup;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceKey;
import net.minecraft.world.level.levelgen.WorldDimensions;
import net.minecraft.world.level.levelgen.presets.WorldPreset;

import org.jetbrains.annotations.Nullable;

/**
 * Type de monde tectonique présélectionné à la création d'un monde neuf, si la config le demande.
 */
public final class WorldgenDefaults {

	/**
	 * Key looked up in the world preset registry; freshWorldDimensions returns null when no preset
	 * is registered under it.
	 */
	public static final ResourceKey<WorldPreset> TECTONIC_PRESET =
			ResourceKey.create(Registries.WORLD_PRESET, BR.id("tectonic"));

	/** Positionné pendant qu'un monde neuf est créé. */
	private static volatile boolean creatingFreshWorld;

	private WorldgenDefaults() {
	}

	/** Le type tectonique doit-il être présélectionné ? */
	public static boolean enabled() {
		return WorldgenConfig.DEFAULT_WORLD_TYPE.isTrue();
	}

	/** Marque le début de la création d'un monde neuf. */
	public static void beginFreshWorld() {
		// Volatile because the flag may be set and read on different threads; every call here must
		// be paired with endFreshWorld, otherwise later worlds also get the preset.
		creatingFreshWorld = true;
	}

	public static void endFreshWorld() {
		creatingFreshWorld = false;
	}

	/**
	 * Dimensions du préréglage tectonique si un monde neuf est en cours de création et le type
	 * tectonique activé, sinon null.
	 */
	@Nullable
	public static WorldDimensions freshWorldDimensions(HolderLookup.Provider registries) {
		// Both conditions are needed: a world that already exists, or a disabled option, keeps the
		// dimensions chosen elsewhere.
		if (!creatingFreshWorld || !enabled()) {
			return null;
		}
		var holder = registries.lookupOrThrow(Registries.WORLD_PRESET).get(TECTONIC_PRESET);
		// Returns null rather than throwing when the preset is missing, so the caller can fall
		// back.
		return holder.map(h -> h.value().createWorldDimensions()).orElse(null);
	}
}
