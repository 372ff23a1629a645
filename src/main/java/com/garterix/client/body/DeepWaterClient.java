package com.garterix.client.body;

import com.garterix.body.network.DrinkRequestPayload;
import com.garterix.body.thirst.DrinkHandler;
import com.garterix.body.thirst.WaterContent;
import com.garterix.body.thirst.WaterPotItem;
import com.garterix.body.thirst.WaterskinItem;
import com.garterix.platform.PlatformServices;
import com.garterix.tech.TechItems;

import net.minecraft.client.Minecraft;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.phys.HitResult;

/**
 * Right-click on water with nothing targeted: drinks or fills a container from the water
 * source found by {@link com.garterix.body.thirst.DrinkHandler#findWaterSource}.
 * Does nothing while a block or entity is under the crosshair. Sends
 * {@link DrinkRequestPayload} to the server.
 */
public final class DeepWaterClient {
    private DeepWaterClient() {
    }

    /**
     * Sneaking with an empty main hand drinks; a clay pot, or an empty {@link WaterskinItem}
     * without a {@link WaterPotItem} in the offhand, fills. With {@code emptyHandOnly}
     * set, filling is skipped.
     */
    public static void onRightClick(Player player, boolean emptyHandOnly) {
        Minecraft mc = Minecraft.getInstance();
        // Anything targeted, block or entity, is left to the normal click handling.
        if (mc.hitResult != null && mc.hitResult.getType() != HitResult.Type.MISS) {
            return;
        }
        ItemStack main = player.getMainHandItem();
        boolean drinks = main.isEmpty() && player.isShiftKeyDown();
        boolean fills = !emptyHandOnly && fillsFromWorld(player, main);
        if (!drinks && !fills) {
            return;
        }
        // Checked on the client only to avoid sending a request; the server handles the request
        // itself.
        if (DrinkHandler.findWaterSource(player.level(), player) == null) {
            return;
        }
        PlatformServices.NETWORK.sendToServer(new DrinkRequestPayload());
    }

    private static boolean fillsFromWorld(Player player, ItemStack main) {
        if (main.is(TechItems.CLAY_POT.get())) {
            return true;
        }
        if (main.getItem() instanceof WaterskinItem) {
            // a water pot in the offhand takes precedence over refilling the waterskin here
            if (player.getOffhandItem().getItem() instanceof WaterPotItem) {
                return false;
            }
            WaterContent content = WaterskinItem.content(main);
            // Only an empty waterskin fills here, whether it has no content at all or 0 mB.
            return content == null || content.millibuckets() <= 0;
        }
        return false;
    }
}
