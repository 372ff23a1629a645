// Stand-in for NeoForge's net.neoforged.neoforge.network.registration.PayloadRegistrar, written from the mod's callers.
package net.neoforged.neoforge.network.registration;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.neoforged.neoforge.network.handling.IPayloadHandler;

/** Registers payload types with their codec and the handler that runs on the receiving side. */
public class PayloadRegistrar {
    public record Registration<T extends CustomPacketPayload>(CustomPacketPayload.Type<T> type,
            StreamCodec<? super RegistryFriendlyByteBuf, T> codec, IPayloadHandler<T> handler, String version) {}

    /** Handlers run on the client for payloads the server sends, keyed by payload type. */
    public static final Map<CustomPacketPayload.Type<?>, Registration<?>> TO_CLIENT = new ConcurrentHashMap<>();
    /** Handlers run on the server for payloads the client sends, keyed by payload type. */
    public static final Map<CustomPacketPayload.Type<?>, Registration<?>> TO_SERVER = new ConcurrentHashMap<>();

    private final String version;
    private boolean optional;

    public PayloadRegistrar(String version) { this.version = version; }

    public PayloadRegistrar versioned(String version) { return new PayloadRegistrar(version); }

    /**
     * Neither this flag nor the version is checked anywhere in the stub; NeoForge negotiates both
     * with the other side when connecting.
     */
    public PayloadRegistrar optional() {
        PayloadRegistrar r = new PayloadRegistrar(version);
        r.optional = true;
        return r;
    }

    public boolean isOptional() { return optional; }

    public <T extends CustomPacketPayload> PayloadRegistrar playToClient(CustomPacketPayload.Type<T> type,
            StreamCodec<? super RegistryFriendlyByteBuf, T> codec, IPayloadHandler<T> handler) {
        put(TO_CLIENT, new Registration<>(type, codec, handler, version));
        return this;
    }

    public <T extends CustomPacketPayload> PayloadRegistrar playToServer(CustomPacketPayload.Type<T> type,
            StreamCodec<? super RegistryFriendlyByteBuf, T> codec, IPayloadHandler<T> handler) {
        put(TO_SERVER, new Registration<>(type, codec, handler, version));
        return this;
    }

    public <T extends CustomPacketPayload> PayloadRegistrar playBidirectional(CustomPacketPayload.Type<T> type,
            StreamCodec<? super RegistryFriendlyByteBuf, T> codec, IPayloadHandler<T> handler) {
        playToClient(type, codec, handler);
        return playToServer(type, codec, handler);
    }

    private static void put(Map<CustomPacketPayload.Type<?>, Registration<?>> map, Registration<?> r) {
        if (map.putIfAbsent(r.type(), r) != null) throw new IllegalStateException("Payload registered twice: " + r.type());
    }
}
