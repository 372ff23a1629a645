/*
 * Holds one player's downed state as an immutable record and defines two encodings for it: a map
 * codec with per-field defaults for saved data, and a byte stream written and read field by field
 * for network sync. Every change goes through a with-method that returns a new record and copies
 * each field it does not replace. The death history stays newest first and is capped in length.
 */
package com.garterix.downed;

import com.mojang.serialization.Codec;
import com.mojang.serialization.MapCodec;
import com.mojang.serialization.codecs.RecordCodecBuilder;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.core.BlockPos;
import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.codec.ByteBufCodecs;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.resources.Identifier;

/**
 * Per-player downed state: bleed-out timer, down count, revive cooldown and the
 * most recent death locations (newest first).
 */
public record DownedData(
        boolean downed,
        int bleedOutTicks,
        int initialTicks,
        int downCount,
        long lastDownTime,
        int reviveCooldownTicks,
        String cause,
        List<DeathRecord> deaths) {

    /**
     * Cap on stored death records: withDeath removes entries past this count from the end of the
     * list, which is where the oldest ones are.
     */
    public static final int MAX_DEATHS = 20;
    /**
     * Starting state: not downed, zero timers and counts, empty cause and no deaths. A
     * lastDownTime of -1 means the player has never been downed, and DownedMath.isRepeat rejects
     * any negative time as a previous collapse.
     */
    public static final DownedData FRESH = new DownedData(false, 0, 0, 0, -1, 0, "", List.of());

    public record DeathRecord(Identifier dimension, BlockPos pos, String cause, long gameTime) {
        /**
         * Saved form of one death. All four fields are required: the dimension id, the block
         * position, the cause text (DownedDeaths fills it with the damage type's message id) and
         * the world game time.
         */
        public static final Codec<DeathRecord> CODEC = RecordCodecBuilder.create(inst -> inst.group(
                Identifier.CODEC.fieldOf("dimension").forGetter(DeathRecord::dimension),
                BlockPos.CODEC.fieldOf("pos").forGetter(DeathRecord::pos),
                Codec.STRING.fieldOf("cause").forGetter(DeathRecord::cause),
                Codec.LONG.fieldOf("game_time").forGetter(DeathRecord::gameTime)
        ).apply(inst, DeathRecord::new));

        /**
         * Network form of the same four fields, written and read in the listed order, with the
         * game time sent as a variable-length long.
         */
        public static final StreamCodec<RegistryFriendlyByteBuf, DeathRecord> STREAM_CODEC =
                StreamCodec.composite(
                        Identifier.STREAM_CODEC, DeathRecord::dimension,
                        BlockPos.STREAM_CODEC, DeathRecord::pos,
                        ByteBufCodecs.STRING_UTF8, DeathRecord::cause,
                        ByteBufCodecs.VAR_LONG, DeathRecord::gameTime,
                        DeathRecord::new);
    }

    /**
     * Every field is optional and defaults to the value in FRESH, so a missing key, or an empty
     * map, decodes to the fresh value for that field.
     */
    public static final MapCodec<DownedData> CODEC = RecordCodecBuilder.mapCodec(inst -> inst.group(
            Codec.BOOL.optionalFieldOf("downed", false).forGetter(DownedData::downed),
            Codec.INT.optionalFieldOf("bleed_out_ticks", 0).forGetter(DownedData::bleedOutTicks),
            Codec.INT.optionalFieldOf("initial_ticks", 0).forGetter(DownedData::initialTicks),
            Codec.INT.optionalFieldOf("down_count", 0).forGetter(DownedData::downCount),
            Codec.LONG.optionalFieldOf("last_down_time", -1L).forGetter(DownedData::lastDownTime),
            Codec.INT.optionalFieldOf("revive_cooldown_ticks", 0).forGetter(DownedData::reviveCooldownTicks),
            Codec.STRING.optionalFieldOf("cause", "").forGetter(DownedData::cause),
            DeathRecord.CODEC.listOf().optionalFieldOf("deaths", List.of()).forGetter(DownedData::deaths)
    ).apply(inst, DownedData::new));

    /**
     * Pairs encode and decode below. Both must handle the same fields in the same order, or every
     * later field is read as the wrong value.
     */
    public static final StreamCodec<RegistryFriendlyByteBuf, DownedData> STREAM_CODEC =
            StreamCodec.of(DownedData::encode, DownedData::decode);

    private static void encode(RegistryFriendlyByteBuf buf, DownedData data) {
        buf.writeBoolean(data.downed);
        buf.writeVarInt(data.bleedOutTicks);
        buf.writeVarInt(data.initialTicks);
        buf.writeVarInt(data.downCount);
        buf.writeVarLong(data.lastDownTime);
        buf.writeVarInt(data.reviveCooldownTicks);
        buf.writeUtf(data.cause);
        // Length prefix for the list: decode reads it first to learn how many records follow.
        buf.writeVarInt(data.deaths.size());
        for (DeathRecord record : data.deaths) {
            DeathRecord.STREAM_CODEC.encode(buf, record);
        }
    }

    private static DownedData decode(RegistryFriendlyByteBuf buf) {
        boolean downed = buf.readBoolean();
        int ticks = buf.readVarInt();
        int initial = buf.readVarInt();
        int downCount = buf.readVarInt();
        long lastDown = buf.readVarLong();
        int cooldown = buf.readVarInt();
        String cause = buf.readUtf();
        int size = buf.readVarInt();
        List<DeathRecord> deaths = new ArrayList<>(size);
        for (int i = 0; i < size; i++) {
            deaths.add(DeathRecord.STREAM_CODEC.decode(buf));
        }
        // List.copyOf makes the decoded history unmodifiable, like the lists built by withDeath
        // and FRESH.
        return new DownedData(downed, ticks, initial, downCount, lastDown, cooldown, cause, List.copyOf(deaths));
    }

    /**
     * Replaces the downed flag, both timers and the cause in one step. It keeps the down count,
     * last down time, cooldown and deaths.
     */
    public DownedData withDowned(boolean isDowned, int ticks, int initial, String newCause) {
        return new DownedData(isDowned, ticks, initial, downCount, lastDownTime, reviveCooldownTicks, newCause, deaths);
    }

    public DownedData withTicks(int ticks) {
        return new DownedData(downed, ticks, initialTicks, downCount, lastDownTime, reviveCooldownTicks, cause, deaths);
    }

    /**
     * The count and the time are set together because isRepeat compares this time against the
     * current game time.
     */
    public DownedData withDownCount(int count, long time) {
        return new DownedData(downed, bleedOutTicks, initialTicks, count, time, reviveCooldownTicks, cause, deaths);
    }

    public DownedData withCooldown(int ticks) {
        return new DownedData(downed, bleedOutTicks, initialTicks, downCount, lastDownTime, ticks, cause, deaths);
    }

    /**
     * Puts the new record at index 0 and trims from the tail. With 20 stored deaths, adding one
     * gives 21 entries, and the oldest is removed to leave 20.
     */
    public DownedData withDeath(DeathRecord record) {
        List<DeathRecord> list = new ArrayList<>(deaths);
        list.add(0, record);
        while (list.size() > MAX_DEATHS) {
            list.remove(list.size() - 1);
        }
        return new DownedData(downed, bleedOutTicks, initialTicks, downCount, lastDownTime, reviveCooldownTicks,
                cause, List.copyOf(list));
    }
}
