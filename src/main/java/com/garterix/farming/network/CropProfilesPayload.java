/*
 * Carries the full crop profile map from server to client: current() takes the map from
 * CropProfiles.all(), the stream codec writes each entry field by field, and handle() on the
 * receiving side passes the decoded map to CropProfiles.load. The byte stream carries no field
 * names. So encode and decode must walk the fields in the same order, and adding a CropProfile
 * field means changing both.
 */
package com.garterix.farming.network;

import com.garterix.core.BR;
import com.garterix.farming.growth.CropProfile;
import com.garterix.farming.growth.CropProfiles;
import com.garterix.farming.growth.Nutrient;
import com.garterix.farming.season.Season;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.world.entity.player.Player;

/**
 * Server → client sync of the effective crop profile map; the receiver loads it
 * into {@link CropProfiles}.
 */
public record CropProfilesPayload(Map<String, CropProfile> profiles) implements CustomPacketPayload {

    /**
     * The id built by BR.id identifies this payload on the wire, so sender and receiver must
     * register the same one.
     */
    public static final Type<CropProfilesPayload> TYPE = new Type<>(BR.id("farming/crop_profiles"));

    public static final StreamCodec<RegistryFriendlyByteBuf, CropProfilesPayload> STREAM_CODEC = StreamCodec.of(
        (buf, p) -> encode(buf, p),
        buf -> decode(buf)
    );

    public static CropProfilesPayload current() {
        return new CropProfilesPayload(CropProfiles.all());
    }

    private static void encode(RegistryFriendlyByteBuf buf, CropProfilesPayload p) {
        // The entry count goes first so decode knows how many records follow; an empty map sends
        // just a zero.
        buf.writeVarInt(p.profiles.size());
        for (Map.Entry<String, CropProfile> e : p.profiles.entrySet()) {
            CropProfile c = e.getValue();
            buf.writeUtf(e.getKey());
            buf.writeFloat(c.tmin());
            buf.writeFloat(c.topt());
            buf.writeFloat(c.tmax());
            // Seasons are a variable-length list, so their count comes before the ordinals; a crop
            // grown in spring and summer writes 2, then 0 and 1.
            buf.writeVarInt(c.seasons().size());
            for (Season s : c.seasons()) {
                buf.writeVarInt(s.ordinal());
            }
            buf.writeBoolean(c.hardy());
            buf.writeFloat(c.frostTolerance());
            // Enums travel as ordinals, so reordering the Season or Nutrient constants changes
            // what a sent number means on the other side.
            buf.writeVarInt(c.main().ordinal());
            buf.writeVarInt(c.n());
            buf.writeVarInt(c.p());
            buf.writeVarInt(c.k());
            buf.writeVarInt(c.restoreN());
        }
    }

    private static CropProfilesPayload decode(RegistryFriendlyByteBuf buf) {
        int size = buf.readVarInt();
        // LinkedHashMap keeps entries in wire order, which is the sender's iteration order.
        Map<String, CropProfile> profiles = new LinkedHashMap<>();
        for (int i = 0; i < size; i++) {
            String blockId = buf.readUtf();
            float tmin = buf.readFloat();
            float topt = buf.readFloat();
            float tmax = buf.readFloat();
            int seasonCount = buf.readVarInt();
            List<Season> seasons = new ArrayList<>(seasonCount);
            for (int s = 0; s < seasonCount; s++) {
                // byOrdinal wraps with floorMod, so an out-of-range index maps to a season instead
                // of throwing; with four seasons, 5 reads as SUMMER.
                seasons.add(Season.byOrdinal(buf.readVarInt()));
            }
            boolean hardy = buf.readBoolean();
            float frost = buf.readFloat();
            // The nutrient index wraps the same way, modulo the number of Nutrient constants.
            Nutrient main = Nutrient.values()[Math.floorMod(buf.readVarInt(), Nutrient.values().length)];
            int n = buf.readVarInt();
            int pv = buf.readVarInt();
            int k = buf.readVarInt();
            int restore = buf.readVarInt();
            profiles.put(blockId, new CropProfile(tmin, topt, tmax, seasons, hardy, frost,
                main, n, pv, k, restore));
        }
        return new CropProfilesPayload(profiles);
    }

    @Override
    public Type<? extends CustomPacketPayload> type() {
        return TYPE;
    }

    /**
     * Replaces the client's crop profiles wholesale with the received map.
     */
    public static void handle(CropProfilesPayload payload, Player player) {
        CropProfiles.load(payload.profiles);
    }
}
