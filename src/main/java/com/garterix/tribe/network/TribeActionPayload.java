/*
 * Carries one client request to TribeActions.handle, together with the sending player, as an
 * Action plus a text, a number and a position, written in that order. Decoding passes the read
 * ordinal through floorMod over the 13 actions, so 13 becomes CREATE and -1 becomes SET_ROLES. The
 * of helpers fill unused operands with an empty string, zero and BlockPos.ZERO.
 */
package com.garterix.tribe.network;

import com.garterix.core.BR;
import com.garterix.tribe.TribeActions;

import net.minecraft.core.BlockPos;
import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.server.level.ServerPlayer;

/**
 * Client -&gt; server: one {@link Action} per packet, with its operand. Unknown action
 * ordinals wrap around into the enum's range.
 */
public record TribeActionPayload(TribeActionPayload.Action action, String text, int number, BlockPos pos)
		implements CustomPacketPayload {

	public static final Type<TribeActionPayload> TYPE = new Type<>(BR.id("tribe/action"));

	public static final StreamCodec<RegistryFriendlyByteBuf, TribeActionPayload> STREAM_CODEC =
			StreamCodec.of(
					(buf, p) -> {
						// The enum travels as its ordinal, so reordering or inserting Action
						// constants changes which action a given number means; both sides must
						// share this order.
						buf.writeVarInt(p.action.ordinal());
						buf.writeUtf(p.text);
						buf.writeVarInt(p.number);
						BlockPos.STREAM_CODEC.encode(buf, p.pos);
					},
					buf -> new TribeActionPayload(
							Action.values()[Math.floorMod(buf.readVarInt(), Action.values().length)],
							buf.readUtf(),
							buf.readVarInt(),
							BlockPos.STREAM_CODEC.decode(buf)
					)
			);

	public enum Action {
		CREATE,
		INVITE,
		ACCEPT,
		DECLINE,
		LEAVE,
		KICK,
		TRANSFER,
		SET_PRIMARY,
		SET_SECONDARY,
		SET_MEANING,
		SEND_SIGNAL,
		REQUEST_SYNC,
		SET_ROLES
	}

	public static TribeActionPayload of(Action action) {
		return new TribeActionPayload(action, "", 0, BlockPos.ZERO);
	}

	public static TribeActionPayload of(Action action, String text) {
		return new TribeActionPayload(action, text, 0, BlockPos.ZERO);
	}

	public static TribeActionPayload of(Action action, int number) {
		return new TribeActionPayload(action, "", number, BlockPos.ZERO);
	}

	@Override
	public Type<? extends CustomPacketPayload> type() {
		return TYPE;
	}

	public static void handle(TribeActionPayload payload, ServerPlayer player) {
		TribeActions.handle(player, payload);
	}
}
