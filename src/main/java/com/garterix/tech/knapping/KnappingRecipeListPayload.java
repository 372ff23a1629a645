/*
 * Server-to-client packet listing the knapping recipes for one open menu, each entry as an id
 * string, a pattern mask and a result stack. STREAM_CODEC writes the container id and then the
 * entry list. On arrival, handle passes the list to the player's current menu only when that menu
 * is a KnappingMenu with the same container id.
 */
package com.garterix.tech.knapping;

import com.garterix.core.BR;

import java.util.List;

import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.codec.ByteBufCodecs;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;

/**
 * Serveur → client : les recettes de taille disponibles pour le menu ouvert.
 */
public record KnappingRecipeListPayload(int containerId, List<KnappingMenu.ClientRecipe> recipes)
        implements CustomPacketPayload {

    public static final Type<KnappingRecipeListPayload> TYPE =
            new Type<>(BR.id("tech/knap_recipes"));

    /**
     * Entries are encoded in ClientRecipe constructor order: the id as a UTF-8 string, the mask as
     * a varint, then the full result stack.
     */
    private static final StreamCodec<RegistryFriendlyByteBuf, KnappingMenu.ClientRecipe> ENTRY_CODEC = StreamCodec.composite(
            ByteBufCodecs.STRING_UTF8, KnappingMenu.ClientRecipe::id,
            ByteBufCodecs.VAR_INT, KnappingMenu.ClientRecipe::mask,
            ItemStack.STREAM_CODEC, KnappingMenu.ClientRecipe::result,
            KnappingMenu.ClientRecipe::new
    );

    /**
     * ByteBufCodecs.list() writes the entry count before the entries, so an empty list still
     * decodes.
     */
    public static final StreamCodec<RegistryFriendlyByteBuf, KnappingRecipeListPayload> STREAM_CODEC = StreamCodec.composite(
            ByteBufCodecs.VAR_INT, KnappingRecipeListPayload::containerId,
            ENTRY_CODEC.apply(ByteBufCodecs.list()), KnappingRecipeListPayload::recipes,
            KnappingRecipeListPayload::new
    );

    @Override
    public Type<? extends CustomPacketPayload> type() {
        return TYPE;
    }

    public static void handle(KnappingRecipeListPayload payload, Player player) {
        // A packet for a menu that has since closed or been replaced has a different container id
        // and is dropped.
        if (player.containerMenu instanceof KnappingMenu menu && menu.containerId == payload.containerId()) {
            menu.setClientRecipes(payload.recipes());
        }
    }
}
