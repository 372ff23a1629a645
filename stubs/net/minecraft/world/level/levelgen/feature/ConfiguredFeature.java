// Stand-in for Minecraft's net.minecraft.world.level.levelgen.feature.ConfiguredFeature, written from the mod's data.
package net.minecraft.world.level.levelgen.feature;

import com.mojang.serialization.Codec;
import com.mojang.serialization.MapCodec;
import java.util.Objects;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.Identifier;

/** A configured feature as its data file writes it: {"type": feature type, "config": {...}}; it decodes to the feature itself. */
public final class ConfiguredFeature {
    private ConfiguredFeature() {}

    @SuppressWarnings({"unchecked", "rawtypes"})
    public static final Codec<Feature<?>> DIRECT_CODEC = Identifier.CODEC.dispatch(
            f -> BuiltInRegistries.FEATURE.getKey((MapCodec) f.codec()),
            type -> ((MapCodec<Feature<?>>) Objects.requireNonNull((MapCodec) BuiltInRegistries.FEATURE.getValue(type), "feature type " + type))
                    .codec().fieldOf("config"));
}
