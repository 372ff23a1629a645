/*
 * Declares one generic registration call for the loaders to implement and builds item and block
 * helpers on it that also stamp the registry key onto the properties.
 */
package com.garterix.platform;

import com.garterix.core.BR;

import java.util.function.Function;
import java.util.function.Supplier;

import net.minecraft.core.Registry;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceKey;
import net.minecraft.world.item.Item;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.state.BlockBehaviour;

public interface IRegistryHelper {

    /** Registers any value in any registry, on either loader. */
    <T, I extends T> Supplier<I> register(ResourceKey<? extends Registry<T>> registry, String id, Supplier<? extends I> value);

    default <I extends Item> Supplier<I> registerItem(String id, Function<Item.Properties, I> factory, Item.Properties properties) {
        var key = BR.key(Registries.ITEM, id);
        // setId runs inside the supplier, so the properties get their key only when the registry
        // creates the value, just before the factory constructs the item with them.
        return register(Registries.ITEM, id, () -> factory.apply(properties.setId(key)));
    }

    default <B extends Block> Supplier<B> registerBlock(String id, Function<BlockBehaviour.Properties, B> factory, BlockBehaviour.Properties properties) {
        var key = BR.key(Registries.BLOCK, id);
        return register(Registries.BLOCK, id, () -> factory.apply(properties.setId(key)));
    }
}
