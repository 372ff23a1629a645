// Stand-in for Minecraft's net.minecraft.world.item.enchantment.Enchantments, written from the mod's callers.
package net.minecraft.world.item.enchantment;

import net.minecraft.core.registries.Registries;
import net.minecraft.resources.Identifier;
import net.minecraft.resources.ResourceKey;

public final class Enchantments {
    public static final ResourceKey<Enchantment> SILK_TOUCH = key("silk_touch");
    public static final ResourceKey<Enchantment> FORTUNE = key("fortune");
    public static final ResourceKey<Enchantment> EFFICIENCY = key("efficiency");
    public static final ResourceKey<Enchantment> UNBREAKING = key("unbreaking");

    private Enchantments() {
    }

    /** Registers the vanilla enchantments named here, as the vanilla data pack does. */
    public static void bootstrap(net.minecraft.core.Registry<Enchantment> registry) {
        // Unlike the game's full definitions, each of these four keys gets an empty Enchantment
        // here.
        for (ResourceKey<Enchantment> key : java.util.List.of(SILK_TOUCH, FORTUNE, EFFICIENCY, UNBREAKING)) {
            registry.register(key, new Enchantment());
        }
    }

    private static ResourceKey<Enchantment> key(String name) {
        return ResourceKey.create(Registries.ENCHANTMENT, Identifier.withDefaultNamespace(name));
    }
}
