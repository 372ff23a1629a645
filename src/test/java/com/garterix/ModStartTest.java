/*
 * Checks what starting the mod through the shared test host leaves behind: the listed blocks and
 * items in the game's registries, a screen for each of the mod's menus, a renderer for each of its
 * entity types, and the recipe viewer plugin's categories filled with recipes and catalysts. All
 * three tests use the one host started before them, because the registries are global to the JVM.
 */
package com.garterix;

import static org.junit.jupiter.api.Assertions.*;

import com.garterix.core.BR;

import java.util.List;

import example.ClientStart;

import net.minecraft.client.gui.screens.MenuScreens;
import net.minecraft.client.renderer.entity.EntityRenderers;
import net.minecraft.core.registries.BuiltInRegistries;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/** What the NeoForge start leaves registered, common and client side. */
class ModStartTest {

    @BeforeAll
    static void start() {
        // Only the first call starts the host, so later test classes reuse the same running game.
        TestHost.host();
    }

    @Test
    void everyModuleRegisteredItsContent() {
        for (String block : List.of("knapping_stone", "unlit_torch", "wash_basin", "medicinal_herbs_plant", "support_beam",
                "spit_roast", "flax", "sand_layer", "animal_track", "bedroll", "tribe_totem", "gnomon", "thatch",
                "carpenters_bench", "gossan")) {
            // The block name is the failure message, so a failing run names the missing block.
            assertTrue(BuiltInRegistries.BLOCK.containsKey(BR.id(block)), block);
        }
        for (String item : List.of("bone_pile", "log_raft", "irrigation_channel", "survival_journal")) {
            assertTrue(BuiltInRegistries.ITEM.containsKey(BR.id(item)), item);
        }
    }

    @Test
    void everyMenuHasAScreenAndEveryEntityARenderer() {
        // Only ids in the mod's own namespace are checked, so vanilla menus and entities never
        // count.
        BuiltInRegistries.MENU.keySet().stream().filter(id -> id.getNamespace().equals("brutally_realistic"))
                .forEach(id -> assertTrue(MenuScreens.isRegistered(BuiltInRegistries.MENU.getValue(id)), id.toString()));
        BuiltInRegistries.ENTITY_TYPE.keySet().stream().filter(id -> id.getNamespace().equals("brutally_realistic"))
                .forEach(id -> assertNotNull(EntityRenderers.get(BuiltInRegistries.ENTITY_TYPE.getValue(id)), id.toString()));
    }

    @Test
    void jeiPluginShowsTheRecipesTheClientReceived() {
        var jei = ClientStart.jei();
        // Exactly 15 categories are expected, so adding or removing one means changing this
        // number.
        assertEquals(15, jei.categories.size());
        jei.categories.keySet().forEach(uid -> {
            // getOrDefault turns a category that received nothing into an empty list, so it fails
            // this assertion instead of throwing on null.
            assertFalse(jei.recipes.getOrDefault(uid, List.of()).isEmpty(), "recipes of " + uid);
            assertFalse(jei.catalysts.getOrDefault(uid, List.of()).isEmpty(), "catalysts of " + uid);
        });
    }
}
