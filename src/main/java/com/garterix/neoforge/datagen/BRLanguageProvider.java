/*
 * Writes the lang file for one locale under the mod namespace by copying every key and text pair
 * of the caller's map through add. The map is kept as passed in.
 */
package com.garterix.neoforge.datagen;

import java.util.Map;

import net.minecraft.data.PackOutput;
import net.neoforged.neoforge.common.data.LanguageProvider;

public final class BRLanguageProvider extends LanguageProvider {
    private final Map<String, String> entries;

    public BRLanguageProvider(PackOutput output, String locale, Map<String, String> entries) {
        super(output, "brutally_realistic", locale);
        this.entries = entries;
    }

    @Override
    protected void addTranslations() {
        entries.forEach(this::add);
    }
}
