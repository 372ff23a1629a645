// Stand-in for Minecraft's net.minecraft.world.level.levelgen.DensityFunctions, written from the mod's data and callers.
package net.minecraft.world.level.levelgen;

import com.mojang.datafixers.util.Either;
import com.mojang.serialization.Codec;
import com.mojang.serialization.MapCodec;
import com.mojang.serialization.codecs.RecordCodecBuilder;
import java.util.Map;
import java.util.function.Function;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.Identifier;
import net.minecraft.util.Interval;
import net.minecraft.world.level.levelgen.densityfunction.DensityFunction;
import net.minecraft.world.level.levelgen.densityfunction.DensitySampler;
import net.minecraft.world.level.levelgen.densityfunction.DfRewriteRule;

/**
 * The game's own density function types the data names (a number is a constant; add, mul, min, max,
 * y_clamped_gradient), and the codec of a density function: a number or {"type": ..., fields}, the
 * type looked up among these, then in the density function type registry (the mods' types).
 */
public final class DensityFunctions {
    private DensityFunctions() {}

    public record Constant(double value) implements Plain {
        static final MapCodec<Constant> CODEC = Codec.DOUBLE.fieldOf("argument").xmap(Constant::new, Constant::value);
        @Override public DensitySampler compileSampler(CompileContext context) { float v = (float) value; return (c, x, y, z) -> v; }
        @Override public MapCodec<? extends DensityFunction> codec() { return CODEC; }
    }

    /** From fromValue at fromY to toValue at toY, held beyond them. */
    public record YClampedGradient(int fromY, int toY, double fromValue, double toValue) implements Plain {
        static final MapCodec<YClampedGradient> CODEC = RecordCodecBuilder.mapCodec(i -> i.group(
                Codec.INT.fieldOf("from_y").forGetter(YClampedGradient::fromY),
                Codec.INT.fieldOf("to_y").forGetter(YClampedGradient::toY),
                Codec.DOUBLE.fieldOf("from_value").forGetter(YClampedGradient::fromValue),
                Codec.DOUBLE.fieldOf("to_value").forGetter(YClampedGradient::toValue)).apply(i, YClampedGradient::new));
        @Override public DensitySampler compileSampler(CompileContext context) {
            return (c, x, y, z) -> {
                double t = Math.clamp((y - fromY) / (double) (toY - fromY), 0.0, 1.0);
                // Results come out as float, where the game's density functions compute in double.
                return (float) (fromValue + t * (toValue - fromValue));
            };
        }
        @Override public MapCodec<? extends DensityFunction> codec() { return CODEC; }
    }

    public enum Op { ADD, MUL, MIN, MAX }

    public record TwoArgs(Op op, DensityFunction argument1, DensityFunction argument2) implements Plain {
        @Override public DensitySampler compileSampler(CompileContext context) {
            DensitySampler a = argument1.compileSampler(context);
            DensitySampler b = argument2.compileSampler(context);
            return switch (op) {
                case ADD -> (c, x, y, z) -> a.sampleValue(c, x, y, z) + b.sampleValue(c, x, y, z);
                // The game's mul likewise skips the second argument when the first is zero.
                case MUL -> (c, x, y, z) -> { float v = a.sampleValue(c, x, y, z); return v == 0.0F ? 0.0F : v * b.sampleValue(c, x, y, z); };
                case MIN -> (c, x, y, z) -> Math.min(a.sampleValue(c, x, y, z), b.sampleValue(c, x, y, z));
                case MAX -> (c, x, y, z) -> Math.max(a.sampleValue(c, x, y, z), b.sampleValue(c, x, y, z));
            };
        }
        @Override public DensityFunction rewriteChildren(DfRewriteRule rule) {
            return rule.apply(new TwoArgs(op, argument1.rewriteChildren(rule), argument2.rewriteChildren(rule)));
        }
        @Override public MapCodec<? extends DensityFunction> codec() { return TWO_ARGS.get(op); }
    }

    /** Defaults of the types that have nothing more to say. */
    interface Plain extends DensityFunction {
        @Override default DensityFunction rewriteChildren(DfRewriteRule rule) { return rule.apply(this); }
        /**
         * Every type here reports the fixed bounds -1e6 to 1e6, where the game's functions report
         * their own, such as a constant's single value.
         */
        @Override default Interval range() { return Interval.of(-1.0E6F, 1.0E6F); }
        @Override default int domainAxes() { return AXIS_X | AXIS_Y | AXIS_Z; }
    }

    /**
     * Accepts a number or an inline object only; the game also accepts a registered density
     * function's id as a string.
     */
    public static final Codec<DensityFunction> CODEC = Codec.recursive("DensityFunction", self -> Codec.either(Codec.DOUBLE,
            Identifier.CODEC.<DensityFunction>dispatch(DensityFunctions::typeOf, DensityFunctions::typeCodec))
            .xmap(e -> e.map(Constant::new, Function.identity()), f -> f instanceof Constant c ? Either.left(c.value()) : Either.right(f)));

    private static final Map<Op, MapCodec<TwoArgs>> TWO_ARGS = Map.of(Op.ADD, twoArgs(Op.ADD), Op.MUL, twoArgs(Op.MUL),
            Op.MIN, twoArgs(Op.MIN), Op.MAX, twoArgs(Op.MAX));

    private static MapCodec<TwoArgs> twoArgs(Op op) {
        Codec<DensityFunction> child = Codec.lazyInitialized(() -> CODEC);
        return RecordCodecBuilder.mapCodec(i -> i.group(
                child.fieldOf("argument1").forGetter(TwoArgs::argument1),
                child.fieldOf("argument2").forGetter(TwoArgs::argument2)).apply(i, (a, b) -> new TwoArgs(op, a, b)));
    }

    private static Identifier typeOf(DensityFunction function) {
        if (function instanceof TwoArgs t) return Identifier.withDefaultNamespace(t.op().name().toLowerCase(java.util.Locale.ROOT));
        if (function instanceof YClampedGradient) return Identifier.withDefaultNamespace("y_clamped_gradient");
        if (function instanceof Constant) return Identifier.withDefaultNamespace("constant");
        return BuiltInRegistries.DENSITY_FUNCTION_TYPE.getKey(function.codec());
    }

    private static MapCodec<? extends DensityFunction> typeCodec(Identifier type) {
        // Only these six minecraft types are known here and any other throws, where the game
        // registers many more.
        if (type.getNamespace().equals("minecraft")) {
            return switch (type.getPath()) {
                case "add" -> TWO_ARGS.get(Op.ADD);
                case "mul" -> TWO_ARGS.get(Op.MUL);
                case "min" -> TWO_ARGS.get(Op.MIN);
                case "max" -> TWO_ARGS.get(Op.MAX);
                case "y_clamped_gradient" -> YClampedGradient.CODEC;
                case "constant" -> Constant.CODEC;
                default -> throw new IllegalArgumentException("Unknown density function type " + type);
            };
        }
        MapCodec<? extends DensityFunction> codec = BuiltInRegistries.DENSITY_FUNCTION_TYPE.getValue(type);
        if (codec == null) throw new IllegalArgumentException("Unknown density function type " + type);
        return codec;
    }
}
