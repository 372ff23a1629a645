/*
 * Sends one stat name, with its previous and current Tier, as a custom payload.
 */
package com.garterix.core.network;

import com.garterix.core.BR;
import com.garterix.core.tier.Tier;

import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.codec.ByteBufCodecs;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;

/**
 * A tier change for one stat: the previous and the current tier.
 */
public record TierChangePayload(String stat, Tier previous, Tier current) implements CustomPacketPayload {

    public static final Type<TierChangePayload> TYPE = new Type<>(BR.id("core/tier_change"));

    /**
     * On the wire the order is stat, previous, current. Both tiers go through Tier.STREAM_CODEC,
     * so any change to that codec also changes this payload's format.
     */
    public static final StreamCodec<RegistryFriendlyByteBuf, TierChangePayload> STREAM_CODEC = StreamCodec.composite(
            ByteBufCodecs.STRING_UTF8, TierChangePayload::stat,
            Tier.STREAM_CODEC, TierChangePayload::previous,
            Tier.STREAM_CODEC, TierChangePayload::current,
            TierChangePayload::new);

    @Override
    public Type<? extends CustomPacketPayload> type() {
        // Returns the shared TYPE constant that identifies this payload.
        return TYPE;
    }
}
