package com.garterix.tribe.network;

import com.garterix.core.BR;

import java.util.function.Consumer;

import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.world.entity.player.Player;

/**
 * Server -&gt; client: a smoke signal rising at the given column. {@code meaning} and
 * {@code tribe} carry the sender's tribe reading of the signal and its name; both are
 * empty when the viewer is not a member of the sender's tribe.
 */
public record SmokeSignalPayload(
		int x,
		int z,
		int pattern,
		String meaning,
		String tribe
) implements CustomPacketPayload {

	public static final Type<SmokeSignalPayload> TYPE = new Type<>(BR.id("tribe/smoke_signal"));

	public static final StreamCodec<RegistryFriendlyByteBuf, SmokeSignalPayload> STREAM_CODEC =
			StreamCodec.of(
					(buf, p) -> {
						// Field order on the wire is x, z, pattern, meaning, tribe, and the
						// decoder's argument order must match it exactly.
						buf.writeVarInt(p.x);
						buf.writeVarInt(p.z);
						// The pattern travels as an ordinal, so reordering SignalPattern constants
						// changes what every sent number means.
						buf.writeVarInt(p.pattern);
						buf.writeUtf(p.meaning);
						buf.writeUtf(p.tribe);
					},
					buf -> new SmokeSignalPayload(buf.readVarInt(), buf.readVarInt(),
							buf.readVarInt(), buf.readUtf(), buf.readUtf())
			);

	/**
	 * No-op until client code replaces it; volatile so the replacement is seen by the thread that
	 * handles packets.
	 */
	public static volatile Consumer<SmokeSignalPayload> CLIENT_HANDLER = payload -> {
	};

	@Override
	public Type<? extends CustomPacketPayload> type() {
		return TYPE;
	}

	public static void handle(SmokeSignalPayload payload, Player player) {
		CLIENT_HANDLER.accept(payload);
	}
}
