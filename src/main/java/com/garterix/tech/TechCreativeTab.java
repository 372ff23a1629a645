/*
 * Registers the mod's single creative tab under the name "main", placed first in the top row, with
 * a translated title and the flint knife as its icon. Its contents come from CreativeItems.all().
 * Calling the empty init() loads the class and so runs this registration.
 */
package com.garterix.tech;

import com.garterix.core.data.CreativeItems;
import com.garterix.platform.PlatformServices;

import java.util.function.Supplier;

import net.minecraft.core.registries.Registries;
import net.minecraft.network.chat.Component;
import net.minecraft.world.item.CreativeModeTab;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;

/** Onglet créatif du mod : les items de {@link CreativeItems#all()}. */
public final class TechCreativeTab {

    public static final Supplier<CreativeModeTab> TAB = PlatformServices.REGISTRY.register(Registries.CREATIVE_MODE_TAB, "main",
            () -> CreativeModeTab.builder(CreativeModeTab.Row.TOP, 0)
                    .title(Component.translatable("itemGroup.brutally_realistic"))
                    .icon(() -> new ItemStack(TechItems.FLINT_KNIFE.get()))
                    .displayItems((parameters, output) -> {
                        // Each supplier is resolved only when the tab builds its display, not at
                        // registration, and items appear in the order all() returns them.
                        for (Supplier<? extends Item> item : CreativeItems.all()) {
                            output.accept(item.get());
                        }
                    })
                    .build());

    private TechCreativeTab() {
    }

    /** Force l'enregistrement de l'onglet. */
    public static void init() {
    }
}
