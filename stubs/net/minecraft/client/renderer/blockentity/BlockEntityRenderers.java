// Stand-in for Minecraft's net.minecraft.client.renderer.blockentity.BlockEntityRenderers, written from the mod's callers.
package net.minecraft.client.renderer.blockentity;

import java.util.LinkedHashMap;
import java.util.Map;
import net.minecraft.client.renderer.blockentity.state.BlockEntityRenderState;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.entity.BlockEntityType;
import org.jetbrains.annotations.Nullable;

/** The block entity renderer providers registered by type. */
public class BlockEntityRenderers {
    private static final Map<BlockEntityType<?>, BlockEntityRendererProvider<?, ?>> PROVIDERS = new LinkedHashMap<>();

    public static <T extends BlockEntity, S extends BlockEntityRenderState> void register(BlockEntityType<? extends T> type, BlockEntityRendererProvider<T, S> provider) {
        PROVIDERS.put(type, provider);
    }

    public static @Nullable BlockEntityRendererProvider<?, ?> get(BlockEntityType<?> type) { return PROVIDERS.get(type); }

    /** Builds every registered renderer; returns how many were built. */
    public static Map<BlockEntityType<?>, BlockEntityRenderer<?, ?>> createEntityRenderers(BlockEntityRendererProvider.Context context) {
        Map<BlockEntityType<?>, BlockEntityRenderer<?, ?>> out = new LinkedHashMap<>();
        // Builds into a mutable map in registration order, whereas Minecraft builds an immutable
        // map.
        PROVIDERS.forEach((type, provider) -> out.put(type, provider.create(context)));
        return out;
    }

    public static Map<BlockEntityType<?>, BlockEntityRendererProvider<?, ?>> providers() { return PROVIDERS; }
}
