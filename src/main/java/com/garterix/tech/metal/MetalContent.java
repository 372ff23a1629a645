package com.garterix.tech.metal;

import com.google.gson.JsonObject;

import net.minecraft.resources.Identifier;

/**
 * Le contenu en métal d'un item.
 *
 * @param metal métal de l'item
 * @param mb    mb de métal
 */
public record MetalContent(Identifier metal, int mb) {

    /**
     * Both "metal" and "mb" are required. A missing key or an unparsable identifier throws, and
     * the caller catches that per file.
     */
    public static MetalContent fromJson(JsonObject json) {
        return new MetalContent(
                Identifier.parse(json.get("metal").getAsString()),
                json.get("mb").getAsInt()
        );
    }
}
