// Stand-in for Fabric's net.fabricmc.fabric.api.client.rendering.v1.BlockColorRegistry, written from the mod's callers.
package net.fabricmc.fabric.api.client.rendering.v1;

import java.util.ArrayList;
import java.util.List;
import net.minecraft.client.color.block.BlockTintSource;
import net.minecraft.world.level.block.Block;

public final class BlockColorRegistry {
    public record Registration(List<BlockTintSource> sources, List<Block> blocks) {}

    private static final List<Registration> REGISTRATIONS = new ArrayList<>();

    private BlockColorRegistry() {}

    public static void register(List<BlockTintSource> sources, Block... blocks) {
        REGISTRATIONS.add(new Registration(List.copyOf(sources), List.of(blocks)));
    }

    public static List<Registration> registrations() { return REGISTRATIONS; }
}
