/*
 * Carries a container id and the anvil recipes the client may use, encoding each recipe field by
 * field for the network. On arrival, handle passes the recipes to the player's open AnvilMenu only
 * when that menu's container id equals the one in the payload; otherwise the payload is dropped.
 */
package com.garterix.tech.anvil;

import com.garterix.core.BR;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.codec.ByteBufCodecs;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;

/** Server to client delivery of the recipes usable in the open anvil session. */
public record AnvilRecipeListPayload(int containerId, List<AnvilMenu.ClientRecipe> recipes)
		implements CustomPacketPayload {

	public static final Type<AnvilRecipeListPayload> TYPE = new Type<>(BR.id("tech/anvil_recipes"));

	/**
	 * The encoder and decoder must handle the fields in exactly the same order. The rules are
	 * written as a varint count followed by each rule in ForgeRule's network form.
	 */
	private static final StreamCodec<RegistryFriendlyByteBuf, AnvilMenu.ClientRecipe> ENTRY_CODEC = StreamCodec.of(
			(buf, recipe) -> {
				ByteBufCodecs.STRING_UTF8.encode(buf, recipe.id());
				ItemStack.STREAM_CODEC.encode(buf, recipe.result());
				buf.writeVarInt(recipe.count());
				ByteBufCodecs.STRING_UTF8.encode(buf, recipe.metal());
				buf.writeVarInt(recipe.rules().size());
				for (ForgeRule rule : recipe.rules()) {
					ForgeRule.STREAM_CODEC.encode(buf, rule);
				}
				buf.writeVarInt(recipe.optimalStrikes());
				buf.writeBoolean(recipe.repair());
			},
			buf -> {
				String id = ByteBufCodecs.STRING_UTF8.decode(buf);
				ItemStack result = ItemStack.STREAM_CODEC.decode(buf);
				int count = buf.readVarInt();
				String metal = ByteBufCodecs.STRING_UTF8.decode(buf);
				// This count is read from the buffer and sets both the initial list capacity and
				// how many rules are decoded.
				int ruleCount = buf.readVarInt();
				List<ForgeRule> rules = new ArrayList<>(ruleCount);
				for (int i = 0; i < ruleCount; i++) {
					rules.add(ForgeRule.STREAM_CODEC.decode(buf));
				}
				int optimal = buf.readVarInt();
				boolean repair = buf.readBoolean();
				return new AnvilMenu.ClientRecipe(id, result, count, metal, rules, optimal, repair);
			});

	/**
	 * The wire form is a varint container id followed by the recipe list, which ByteBufCodecs.list
	 * writes with its own length prefix.
	 */
	public static final StreamCodec<RegistryFriendlyByteBuf, AnvilRecipeListPayload> STREAM_CODEC = StreamCodec.composite(
			ByteBufCodecs.VAR_INT, AnvilRecipeListPayload::containerId,
			ENTRY_CODEC.apply(ByteBufCodecs.list()), AnvilRecipeListPayload::recipes,
			AnvilRecipeListPayload::new);

	@Override
	public Type<? extends CustomPacketPayload> type() {
		return TYPE;
	}

	public static void handle(AnvilRecipeListPayload payload, Player player) {
		// The id check keeps a late payload from filling a different menu that the player opened
		// after the one it was sent for.
		if (player.containerMenu instanceof AnvilMenu menu && menu.containerId == payload.containerId()) {
			menu.setClientRecipes(payload.recipes());
		}
	}
}
