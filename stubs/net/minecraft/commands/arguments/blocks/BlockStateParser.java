// Stand-in for Minecraft's net.minecraft.commands.arguments.blocks.BlockStateParser, written from the mod's callers.
package net.minecraft.commands.arguments.blocks;

import com.mojang.brigadier.exceptions.CommandSyntaxException;
import com.mojang.brigadier.exceptions.DynamicCommandExceptionType;
import java.lang.reflect.Method;
import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.Map;
import net.minecraft.core.HolderLookup;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.Identifier;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.state.BlockState;

/** Parses "namespace:block[prop=value,...]" into a block state (properties matched by name, reflectively). */
public final class BlockStateParser {
    private static final DynamicCommandExceptionType UNKNOWN_BLOCK = new DynamicCommandExceptionType(id -> Component.literal("Unknown block type '" + id + "'"));
    private static final DynamicCommandExceptionType BAD_PROPERTY = new DynamicCommandExceptionType(p -> Component.literal("Bad block property '" + p + "'"));

    private BlockStateParser() {}

    public record BlockResult(BlockState blockState, Map<String, String> properties) {}

    public static BlockResult parseForBlock(HolderLookup<Block> lookup, String text, boolean allowNbt) throws CommandSyntaxException {
        String s = text.trim();
        // Anything from '{' on is dropped whatever allowNbt says, unlike Minecraft, which rejects
        // it when allowNbt is false and reads it otherwise.
        int nbt = s.indexOf('{');
        if (nbt >= 0) s = s.substring(0, nbt);
        int open = s.indexOf('[');
        String id = open >= 0 ? s.substring(0, open) : s;
        Identifier key = Identifier.tryParse(id);
        // Looks up the global block registry and ignores the lookup argument, unlike Minecraft,
        // which resolves the id against that lookup.
        Block block = key == null ? null : BuiltInRegistries.BLOCK.getValue(key);
        if (block == null || (key != null && !BuiltInRegistries.BLOCK.getKey(block).equals(key))) throw UNKNOWN_BLOCK.create(id);
        BlockState state = block.defaultBlockState();
        Map<String, String> props = new LinkedHashMap<>();
        if (open >= 0) {
            int close = s.lastIndexOf(']');
            String body = s.substring(open + 1, close < 0 ? s.length() : close);
            for (String pair : body.split(",")) {
                if (pair.isBlank()) continue;
                String[] kv = pair.split("=", 2);
                if (kv.length != 2) throw BAD_PROPERTY.create(pair);
                // A repeated property is applied again, unlike Minecraft, which rejects it as a
                // duplicate.
                props.put(kv[0].trim(), kv[1].trim());
                state = withProperty(state, kv[0].trim(), kv[1].trim());
            }
        }
        return new BlockResult(state, props);
    }

    @SuppressWarnings({"unchecked", "rawtypes"})
    private static BlockState withProperty(BlockState state, String name, String value) throws CommandSyntaxException {
        try {
            Collection<?> properties = (Collection<?>) state.getClass().getMethod("getProperties").invoke(state);
            for (Object p : properties) {
                if (!name.equals(p.getClass().getMethod("getName").invoke(p))) continue;
                for (Object v : (Collection<?>) p.getClass().getMethod("getPossibleValues").invoke(p)) {
                    String shown = v instanceof Enum<?> e ? e.toString() : String.valueOf(v);
                    try {
                        Method getName = p.getClass().getMethod("getName", Comparable.class);
                        shown = String.valueOf(getName.invoke(p, v));
                    } catch (NoSuchMethodException ignored) {
                        // keep toString
                    }
                    if (shown.equalsIgnoreCase(value)) {
                        for (Method m : state.getClass().getMethods()) {
                            if (m.getName().equals("setValue") && m.getParameterCount() == 2) return (BlockState) m.invoke(state, p, v);
                        }
                    }
                }
            }
        } catch (ReflectiveOperationException | RuntimeException e) {
            throw BAD_PROPERTY.create(name + "=" + value);
        }
        throw BAD_PROPERTY.create(name + "=" + value);
    }
}
