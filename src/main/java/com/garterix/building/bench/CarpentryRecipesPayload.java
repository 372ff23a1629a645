package com.garterix.building.bench;

import com.garterix.core.BR;

import java.util.List;

import net.minecraft.core.registries.Registries;
import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.codec.ByteBufCodecs;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.ResourceKey;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.crafting.RecipeHolder;

/**
 * Les recettes de menuiserie, envoyées au client pour le menu ouvert.
 *
 * <p>{@code containerId} dit à quel menu ces recettes reviennent : le client les écarte s'il a
 * ouvert un autre menu entre l'envoi et la réception.
 */
public record CarpentryRecipesPayload(int containerId, List<RecipeHolder<CarpentryRecipe>> recipes)
		implements CustomPacketPayload {

	public static final Type<CarpentryRecipesPayload> TYPE = new Type<>(BR.id("building/carpentry_recipes"));

	/**
	 * The recipe id travels with each recipe so the client keeps the same holder identity and
	 * ordering tie-break.
	 */
	private static final StreamCodec<RegistryFriendlyByteBuf, RecipeHolder<CarpentryRecipe>> HOLDER_CODEC =
			StreamCodec.composite(
					ResourceKey.streamCodec(Registries.RECIPE), RecipeHolder::id,
					CarpentryRecipe.STREAM_CODEC, RecipeHolder::value,
					RecipeHolder::new);

	public static final StreamCodec<RegistryFriendlyByteBuf, CarpentryRecipesPayload> STREAM_CODEC =
			StreamCodec.composite(
					ByteBufCodecs.VAR_INT, CarpentryRecipesPayload::containerId,
					HOLDER_CODEC.apply(ByteBufCodecs.list()), CarpentryRecipesPayload::recipes,
					CarpentryRecipesPayload::new);

	@Override
	public Type<? extends CustomPacketPayload> type() {
		return TYPE;
	}

	/** Livre les recettes au menu de menuiserie ouvert, s'il est bien celui visé. */
	public static void handle(CarpentryRecipesPayload payload, Player player) {
		// A packet for a menu that has since closed or been replaced is dropped silently.
		if (player.containerMenu instanceof CarpentryMenu menu
				&& menu.containerId == payload.containerId()) {
			menu.setClientRecipes(payload.recipes());
		}
	}
}
