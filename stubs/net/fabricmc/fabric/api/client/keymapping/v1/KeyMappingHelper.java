// Stand-in for Fabric's net.fabricmc.fabric.api.client.keymapping.v1.KeyMappingHelper, written from the mod's callers.
package net.fabricmc.fabric.api.client.keymapping.v1;

import java.util.ArrayList;
import java.util.List;
import net.minecraft.client.KeyMapping;

public final class KeyMappingHelper {
    private static final List<KeyMapping> MAPPINGS = new ArrayList<>();

    private KeyMappingHelper() {}

    /**
     * Accepts duplicates, unlike Fabric, which throws on a repeated mapping or name.
     */
    public static KeyMapping registerKeyMapping(KeyMapping mapping) {
        MAPPINGS.add(mapping);
        return mapping;
    }

    public static List<KeyMapping> mappings() { return MAPPINGS; }
}
