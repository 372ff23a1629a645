// Stand-in for Fabric's net.fabricmc.fabric.api.networking.v1.PayloadTypeRegistry, written from the mod's callers.
package net.fabricmc.fabric.api.networking.v1;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;

/** Payload types (with their codec) that may travel in one direction of the play phase. */
public final class PayloadTypeRegistry<B> {
    /**
     * Unlike Fabric, register below always returns null instead of the registered type-and-codec
     * pair, so callers cannot use its result.
     */
    private static final PayloadTypeRegistry<RegistryFriendlyByteBuf> PLAY_C2S = new PayloadTypeRegistry<>();
    private static final PayloadTypeRegistry<RegistryFriendlyByteBuf> PLAY_S2C = new PayloadTypeRegistry<>();

    private final Map<CustomPacketPayload.Type<?>, StreamCodec<? super B, ?>> types = new ConcurrentHashMap<>();

    private PayloadTypeRegistry() {}

    public static PayloadTypeRegistry<RegistryFriendlyByteBuf> serverboundPlay() { return PLAY_C2S; }

    public static PayloadTypeRegistry<RegistryFriendlyByteBuf> clientboundPlay() { return PLAY_S2C; }

    public <T extends CustomPacketPayload> CustomPacketPayload.TypeAndCodec<? super B, T> register(
            CustomPacketPayload.Type<T> id, StreamCodec<? super B, T> codec) {
        if (types.putIfAbsent(id, codec) != null) throw new IllegalArgumentException("Payload type registered twice: " + id);
        return null;
    }

    public boolean contains(CustomPacketPayload.Type<?> id) { return types.containsKey(id); }

    public StreamCodec<? super B, ?> codec(CustomPacketPayload.Type<?> id) { return types.get(id); }
}
