package com.garterix.core.event;

import java.util.Optional;
import java.util.function.Function;

import net.minecraft.world.inventory.tooltip.TooltipComponent;
import net.minecraft.world.item.ItemStack;

/**
 * Canal (core) par lequel un mod satellite fournit l'image d'un tooltip : core dispatche
 * simplement vers le provider branché (vide par défaut).
 */
public final class TooltipImages {

    /**
     * volatile so that a provider set from one thread is seen by threads calling of. The default
     * returns empty, so there is no image until a satellite mod sets one.
     */
    private static volatile Function<ItemStack, Optional<TooltipComponent>> provider = stack -> Optional.empty();

    private TooltipImages() {}

    /**
     * Replaces any previous provider. Passing null makes every later call to of throw
     * NullPointerException.
     */
    public static void setProvider(Function<ItemStack, Optional<TooltipComponent>> value) {
        provider = value;
    }

    /** L'image de substitution de l'item (vide si aucune surcharge). */
    public static Optional<TooltipComponent> of(ItemStack stack) {
        return provider.apply(stack);
    }
}
