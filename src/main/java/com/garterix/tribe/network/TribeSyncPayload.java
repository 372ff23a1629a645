/*
 * Carries a tribe snapshot, with its member list, optional totem position, meanings and pending
 * invite, to client code through CLIENT_HANDLER. encode and decode must agree field for field,
 * because the stream holds no field names. Lists go out as a VarInt count followed by their
 * entries. The totem goes out as a presence boolean, followed by the position only when one is
 * present.
 */
package com.garterix.tribe.network;

import com.garterix.core.BR;

import java.util.ArrayList;
import java.util.List;
import java.util.Optional;
import java.util.function.Consumer;

import net.minecraft.core.BlockPos;
import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.world.entity.player.Player;

/**
 * Server -&gt; client: the player's whole tribe state. {@code pendingInvite} is empty when
 * nothing is pending.
 */
public record TribeSyncPayload(
		boolean hasTribe,
		String name,
		int color,
		String chiefName,
		boolean isChief,
		List<TribeSyncPayload.Member> members,
		Optional<BlockPos> totem,
		List<String> meanings,
		String pendingInvite
) implements CustomPacketPayload {

	/**
	 * Snapshot for a player without a tribe: empty strings, colour zero, empty lists, no totem and
	 * no invite.
	 */
	public static final TribeSyncPayload NONE = new TribeSyncPayload(
			false, "", 0, "", false, List.of(), Optional.empty(), List.of(), "");

	public static final Type<TribeSyncPayload> TYPE = new Type<>(BR.id("tribe/sync"));

	public static final StreamCodec<RegistryFriendlyByteBuf, TribeSyncPayload> STREAM_CODEC =
			StreamCodec.of(TribeSyncPayload::encode, TribeSyncPayload::decode);

	public static volatile Consumer<TribeSyncPayload> CLIENT_HANDLER = payload -> {
	};

	/**
	 * One member entry; encode writes name, primary and online in that order, and decode reads
	 * them back in the same order.
	 */
	public record Member(String name, int primary, boolean online) {
	}

	private static void encode(RegistryFriendlyByteBuf buf, TribeSyncPayload p) {
		buf.writeBoolean(p.hasTribe);
		buf.writeUtf(p.name);
		buf.writeVarInt(p.color);
		buf.writeUtf(p.chiefName);
		buf.writeBoolean(p.isChief);
		// The count comes before the entries so decode knows how many entries to read; for two
		// members the stream holds 2, then name, primary and online twice.
		buf.writeVarInt(p.members.size());
		for (Member m : p.members) {
			buf.writeUtf(m.name);
			buf.writeVarInt(m.primary);
			buf.writeBoolean(m.online);
		}
		// Presence flag first: decode reads a position only when this is true, so an absent totem
		// takes a single boolean.
		buf.writeBoolean(p.totem.isPresent());
		p.totem.ifPresent(pos -> BlockPos.STREAM_CODEC.encode(buf, pos));
		buf.writeVarInt(p.meanings.size());
		for (String m : p.meanings) {
			buf.writeUtf(m);
		}
		buf.writeUtf(p.pendingInvite);
	}

	/**
	 * Each read must mirror encode's order, because one mismatched read shifts every later field.
	 */
	private static TribeSyncPayload decode(RegistryFriendlyByteBuf buf) {
		boolean hasTribe = buf.readBoolean();
		String name = buf.readUtf();
		int color = buf.readVarInt();
		String chief = buf.readUtf();
		boolean isChief = buf.readBoolean();
		int memberCount = buf.readVarInt();
		// Decoded lists are ArrayLists and can be changed, unlike the List.of() lists in NONE.
		List<Member> members = new ArrayList<>();
		for (int i = 0; i < memberCount; i++) {
			members.add(new Member(buf.readUtf(), buf.readVarInt(), buf.readBoolean()));
		}
		Optional<BlockPos> totem = buf.readBoolean()
				? Optional.of(BlockPos.STREAM_CODEC.decode(buf))
				: Optional.<BlockPos>empty();
		int meaningCount = buf.readVarInt();
		List<String> meanings = new ArrayList<>();
		for (int i = 0; i < meaningCount; i++) {
			meanings.add(buf.readUtf());
		}
		String invite = buf.readUtf();
		return new TribeSyncPayload(hasTribe, name, color, chief, isChief, members,
				totem, meanings, invite);
	}

	@Override
	public Type<? extends CustomPacketPayload> type() {
		return TYPE;
	}

	public static void handle(TribeSyncPayload payload, Player player) {
		CLIENT_HANDLER.accept(payload);
	}
}
