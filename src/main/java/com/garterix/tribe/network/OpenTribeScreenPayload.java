/*
 * Carries a screen mode and a block position to client code. The codec writes the mode as a VarInt
 * and then the position, and decoding reads them back in that order. handle ignores the player and
 * passes every payload to CLIENT_HANDLER, whose default lambda drops it.
 */
package com.garterix.tribe.network;

import com.garterix.core.BR;

import java.util.function.Consumer;

import net.minecraft.core.BlockPos;
import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.world.entity.player.Player;

/**
 * Server -&gt; client request to open a tribe screen on {@code pos}. The mode selects which
 * screen.
 */
public record OpenTribeScreenPayload(int mode, BlockPos pos) implements CustomPacketPayload {

	/**
	 * Known values for mode; the codec writes any int unchanged, so nothing here limits mode to
	 * these three.
	 */
	public static final int MODE_TRIBE = 0;
	public static final int MODE_CREATE = 1;
	public static final int MODE_SIGNAL = 2;

	public static final Type<OpenTribeScreenPayload> TYPE = new Type<>(BR.id("tribe/open_screen"));

	public static final StreamCodec<RegistryFriendlyByteBuf, OpenTribeScreenPayload> STREAM_CODEC =
			StreamCodec.of(
					(buf, payload) -> {
						buf.writeVarInt(payload.mode);
						BlockPos.STREAM_CODEC.encode(buf, payload.pos);
					},
					buf -> new OpenTribeScreenPayload(buf.readVarInt(), BlockPos.STREAM_CODEC.decode(buf))
			);

	/**
	 * Volatile, so a handler that one thread installs is seen by the thread that later calls
	 * handle.
	 */
	public static volatile Consumer<OpenTribeScreenPayload> CLIENT_HANDLER = payload -> {
	};

	@Override
	public Type<? extends CustomPacketPayload> type() {
		return TYPE;
	}

	public static void handle(OpenTribeScreenPayload payload, Player player) {
		CLIENT_HANDLER.accept(payload);
	}
}
