package com.garterix.food.butcher;

import com.garterix.tech.TechItems;
import com.google.gson.JsonObject;

import java.util.Locale;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.Identifier;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;

import org.jetbrains.annotations.Nullable;

/**
 * What a species' carcass yields when broken down: its size, and how much of each part to release.
 * Counts the datapack leaves out default from the size.
 */
public record CarcassProfile(
        CarcassSize size,
        Identifier meat,
        int meatCount,
        int hides,
        Identifier hide,
        int bones,
        int fat,
        boolean predator,
        @Nullable Identifier extra,
        int extraCount,
        @Nullable Identifier trophy) {

    /** The rawhide fallback used when a species names no hide item. */
    public static final Identifier RAWHIDE =
            Identifier.fromNamespaceAndPath("brutally_realistic", "rawhide");

    /** Parses one profile from JSON; "size" and "meat" are required. */
    public static CarcassProfile fromJson(JsonObject json) {
        // A missing "size" or "meat" key, or an unknown size name, throws here instead of falling
        // back.
        CarcassSize size = CarcassSize.valueOf(json.get("size").getAsString().toUpperCase(Locale.ROOT));
        Identifier meat = Identifier.parse(json.get("meat").getAsString());
        // Each count left out of the JSON comes from the size; an explicit 0 is kept as 0.
        int meatCount = json.has("meat_count") ? json.get("meat_count").getAsInt() : size.defaultMeat();
        int hides = json.has("hides") ? json.get("hides").getAsInt() : size.defaultHides();
        Identifier hide = json.has("hide") ? Identifier.parse(json.get("hide").getAsString()) : RAWHIDE;
        int bones = json.has("bones") ? json.get("bones").getAsInt() : size.defaultBones();
        int fat = json.has("fat") ? json.get("fat").getAsInt() : size.defaultFat();
        // Predator is false unless the key is present and true.
        boolean predator = json.has("predator") && json.get("predator").getAsBoolean();
        Identifier extra = null;
        int extraCount = 0;
        // An "extra" that is not an object is ignored; inside it "item" is required and "count"
        // defaults to 1.
        if (json.has("extra") && json.get("extra").isJsonObject()) {
            JsonObject extraJson = json.getAsJsonObject("extra");
            extra = Identifier.parse(extraJson.get("item").getAsString());
            extraCount = extraJson.has("count") ? extraJson.get("count").getAsInt() : 1;
        }
        Identifier trophy = json.has("trophy") ? Identifier.parse(json.get("trophy").getAsString()) : null;
        return new CarcassProfile(size, meat, meatCount, hides, hide, bones, fat, predator, extra, extraCount, trophy);
    }

    /** The species' hide item, falling back to rawhide for an unknown or air id. */
    public ItemStack hideStack(int count) {
        Item item = BuiltInRegistries.ITEM.getValue(hide);
        // An unknown id resolves to air or null, so both fall back to the registered rawhide item.
        return new ItemStack(item == null || item == Items.AIR ? TechItems.RAWHIDE.get() : item, count);
    }

    /** A carcass without hides counts as a bird. */
    public boolean bird() {
        // A profile with hides set to 0 in JSON counts as a bird, whatever its size.
        return hides == 0;
    }

    /** Offal count: two for large carcasses, one otherwise. */
    public int offal() {
        return size == CarcassSize.LARGE ? 2 : 1;
    }

    /** Whether the carcass yields a brain: any non-bird above the small size. */
    public boolean brain() {
        // Example: a medium species with hides 0 gets no brain, because it counts as a bird.
        return !bird() && size != CarcassSize.SMALL;
    }

    @Nullable
    public Identifier extra() {
        return extra;
    }

    @Nullable
    public Identifier trophy() {
        return trophy;
    }
}
