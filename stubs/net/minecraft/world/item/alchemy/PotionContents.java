// Stand-in for Minecraft's net.minecraft.world.item.alchemy.PotionContents, written from the mod's callers.
package net.minecraft.world.item.alchemy;

import java.util.Optional;

import net.minecraft.core.Holder;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;

public record PotionContents(Optional<Holder<Potion>> potion) {
    public static final PotionContents EMPTY = new PotionContents(Optional.empty());

    public PotionContents(Holder<Potion> potion) {
        this(Optional.of(potion));
    }

    /**
     * Ignores the potion and returns a bare stack with no potion contents, unlike the game, which
     * stores the potion on the stack.
     */
    public static ItemStack createItemStack(Item item, Holder<Potion> potion) {
        return new ItemStack(item);
    }

    public boolean is(Holder<Potion> potion) {
        return this.potion.isPresent() && this.potion.get().value() == potion.value();
    }
}
