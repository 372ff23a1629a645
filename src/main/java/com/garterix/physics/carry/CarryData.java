/*
 * Defines the carried-block value and how it is saved to disk and sent over the network. The
 * record stays immutable: changing the load means storing a new instance, and the empty constant
 * stands for free hands. Both codecs encode the same three components and rebuild through the
 * canonical constructor, so a saved or received value reads back equal to what was written.
 */
package com.garterix.physics.carry;

import com.mojang.serialization.Codec;
import com.mojang.serialization.MapCodec;
import com.mojang.serialization.codecs.RecordCodecBuilder;

import java.util.Optional;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.codec.ByteBufCodecs;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.world.level.block.state.BlockState;

/**
 * The block a player is carrying, and its mass.
 *
 * <p>{@code state} is empty when the hands are free; {@code data} holds the
 * saved block entity, if the block had one.
 */
public record CarryData(Optional<BlockState> state, Optional<CompoundTag> data, float mass) {

    /**
     * Shared value for free hands, with no state, no block-entity data and zero mass.
     */
    public static final CarryData EMPTY = new CarryData(Optional.empty(), Optional.empty(), 0f);

    /**
     * Empty optionals are left out of the map, and a missing mass reads back as 0, so an empty map
     * decodes to the same values as EMPTY.
     */
    public static final MapCodec<CarryData> CODEC = RecordCodecBuilder.mapCodec(
            i -> i.group(
                    BlockState.CODEC.optionalFieldOf("state").forGetter(CarryData::state),
                    CompoundTag.CODEC.optionalFieldOf("data").forGetter(CarryData::data),
                    Codec.FLOAT.optionalFieldOf("mass", 0f).forGetter(CarryData::mass))
                    .apply(i, CarryData::new));

    /**
     * Order matters: components are written and read in the listed order, which must match the
     * constructor's arguments.
     */
    public static final StreamCodec<RegistryFriendlyByteBuf, CarryData> STREAM_CODEC = StreamCodec.composite(
            ByteBufCodecs.optional(ByteBufCodecs.fromCodec(BlockState.CODEC)), CarryData::state,
            ByteBufCodecs.OPTIONAL_COMPOUND_TAG, CarryData::data,
            ByteBufCodecs.FLOAT, CarryData::mass,
            CarryData::new);

    /**
     * Only the state decides; mass and data are ignored when the state is empty.
     */
    public boolean isCarrying() {
        return state.isPresent();
    }
}
