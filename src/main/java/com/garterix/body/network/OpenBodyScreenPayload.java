/*
 * A data-free client-to-server request to open the body screen. If the body system is enabled,
 * handle opens the menu through BodyMenus. It then grants the "open_body_screen" criterion of the
 * root advancement, when that advancement is loaded.
 */
package com.garterix.body.network;

import com.garterix.body.BodyConfig;
import com.garterix.body.BodyMenus;
import com.garterix.core.BR;

import net.minecraft.advancements.AdvancementHolder;
import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.server.level.ServerPlayer;

/** Client → server: the player asks to open the body screen. */
public record OpenBodyScreenPayload() implements CustomPacketPayload {
    /**
     * Client and server must register the same id.
     */
    public static final Type<OpenBodyScreenPayload> TYPE = new Type<>(BR.id("body/open_screen"));
    public static final StreamCodec<RegistryFriendlyByteBuf, OpenBodyScreenPayload> STREAM_CODEC =
            StreamCodec.unit(new OpenBodyScreenPayload());

    @Override
    public Type<? extends CustomPacketPayload> type() {
        return TYPE;
    }

    public static void handle(OpenBodyScreenPayload payload, ServerPlayer player) {
        // When the system is disabled, the request is dropped: no screen opens and no advancement
        // progress is made.
        if (!BodyConfig.ENABLED.isTrue()) return;
        BodyMenus.openBodyScreen(player);
        // get returns null when no advancement with this id is loaded, for example when a data
        // pack removes it.
        AdvancementHolder root = player.level().getServer().getAdvancements()
                .get(BR.id("root/read_the_body"));
        // Awarding a criterion that is already complete changes nothing, so reopening the screen
        // is harmless.
        if (root != null) player.getAdvancements().award(root, "open_body_screen");
    }
}
