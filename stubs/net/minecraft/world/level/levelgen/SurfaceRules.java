// Stand-in for Minecraft's net.minecraft.world.level.levelgen.SurfaceRules, written from the mod's data.
package net.minecraft.world.level.levelgen;

import com.mojang.serialization.Codec;
import com.mojang.serialization.MapCodec;
import com.mojang.serialization.codecs.RecordCodecBuilder;
import java.util.List;
import net.minecraft.resources.Identifier;
import net.minecraft.world.level.block.state.BlockState;

/**
 * The surface rules the data names: "sequence" (the first rule that gives a block), "condition" (if_true,
 * then_run), "block" (result_state); conditions "stone_depth" (at most offset blocks under the open
 * surface) and "water" (no fluid over the surface). A rule that gives nothing keeps the default block.
 */
public final class SurfaceRules {
    private SurfaceRules() {}

    /** Where a solid block lies: how deep under the first open block above it, and whether fluid lies on that surface. */
    public record Context(int depth, boolean underFluid) {}

    public interface Rule { BlockState apply(Context context); }
    public interface Condition { boolean test(Context context); }

    public static final Codec<Condition> CONDITION = Identifier.CODEC.dispatch(c -> null, type -> switch (type.getPath()) {
        // Reads only offset, defaulting to 0; the game requires it and reads surface_type and
        // depth fields too.
        case "stone_depth" -> Codec.INT.optionalFieldOf("offset", 0).xmap(o -> (Condition) c -> c.depth() <= o, c -> 0);
        case "water" -> MapCodec.unit((Condition) c -> !c.underFluid());
        default -> throw new IllegalArgumentException("Unknown surface condition " + type);
    });

    public static final Codec<Rule> RULE = Codec.recursive("SurfaceRule", self -> Identifier.CODEC.dispatch(r -> null, type -> switch (type.getPath()) {
        case "sequence" -> self.listOf().fieldOf("sequence").xmap(rules -> (Rule) c -> {
            for (Rule r : rules) { BlockState s = r.apply(c); if (s != null) return s; }
            return null;
        }, r -> List.of());
        case "condition" -> RecordCodecBuilder.<Rule>mapCodec(i -> i.group(
                CONDITION.fieldOf("if_true").forGetter(r -> null),
                self.fieldOf("then_run").forGetter(r -> null)).apply(i, (test, then) -> c -> test.test(c) ? then.apply(c) : null));
        case "block" -> NoiseGeneratorSettings.BLOCK.fieldOf("result_state").xmap(s -> (Rule) c -> s, r -> null);
        default -> throw new IllegalArgumentException("Unknown surface rule " + type);
    }));
}
