/*
 * Carries the spoilage-days and nutrition maps from server to client. current() snapshots both
 * maps, encode writes each as a count followed by its entries, and decode reads them back in the
 * same order. handle rebuilds the tagged maps on the receiving side and loads them into
 * FoodDataMaps.
 */
package com.garterix.food.network;

import com.garterix.core.BR;
import com.garterix.food.FoodDataMaps;
import com.garterix.food.nutrition.NutritionProfile;

import java.util.LinkedHashMap;
import java.util.Map;

import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.world.entity.player.Player;

/** Server → client: the spoilage-days and nutrition maps. */
public record FoodSyncPayload(Map<String, Float> spoilageDays, Map<String, NutritionProfile> nutrition)
        implements CustomPacketPayload {

    public static final Type<FoodSyncPayload> TYPE = new Type<>(BR.id("food/sync"));

    public static final StreamCodec<RegistryFriendlyByteBuf, FoodSyncPayload> STREAM_CODEC =
            StreamCodec.of(FoodSyncPayload::encode, FoodSyncPayload::decode);

    public static FoodSyncPayload current() {
        return new FoodSyncPayload(FoodDataMaps.spoilageDays().raw(), FoodDataMaps.nutrition().raw());
    }

    private static void encode(RegistryFriendlyByteBuf buf, FoodSyncPayload payload) {
        // The count is written as a VarInt, and each entry follows as a UTF key and a float of
        // days.
        buf.writeVarInt(payload.spoilageDays.size());
        for (var e : payload.spoilageDays.entrySet()) {
            buf.writeUtf(e.getKey());
            buf.writeFloat(e.getValue());
        }
        buf.writeVarInt(payload.nutrition.size());
        for (var e : payload.nutrition.entrySet()) {
            buf.writeUtf(e.getKey());
            // The four floats go out as protein, carbs, fat, vitamins; decode relies on this exact
            // order.
            buf.writeFloat(e.getValue().protein());
            buf.writeFloat(e.getValue().carbs());
            buf.writeFloat(e.getValue().fat());
            buf.writeFloat(e.getValue().vitamins());
        }
    }

    private static FoodSyncPayload decode(RegistryFriendlyByteBuf buf) {
        // LinkedHashMap keeps the entries in the order they were received.
        Map<String, Float> spoilage = new LinkedHashMap<>();
        int n = buf.readVarInt();
        for (int i = 0; i < n; i++) {
            spoilage.put(buf.readUtf(), buf.readFloat());
        }
        Map<String, NutritionProfile> nutrition = new LinkedHashMap<>();
        int m = buf.readVarInt();
        for (int i = 0; i < m; i++) {
            nutrition.put(buf.readUtf(), new NutritionProfile(
                    buf.readFloat(), buf.readFloat(), buf.readFloat(), buf.readFloat()));
        }
        return new FoodSyncPayload(spoilage, nutrition);
    }

    @Override
    public Type<? extends CustomPacketPayload> type() {
        return TYPE;
    }

    public static void handle(FoodSyncPayload payload, Player player) {
        // The plain string-keyed maps are copied entry by entry into TaggedMaps before being
        // handed to FoodDataMaps.load.
        var spoilage = new FoodDataMaps.TaggedMap<Float>();
        payload.spoilageDays.forEach(spoilage::put);
        var nutrition = new FoodDataMaps.TaggedMap<NutritionProfile>();
        payload.nutrition.forEach(nutrition::put);
        FoodDataMaps.load(spoilage, nutrition);
    }
}
