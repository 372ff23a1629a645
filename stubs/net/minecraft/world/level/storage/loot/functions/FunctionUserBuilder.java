// Stand-in for Minecraft's net.minecraft.world.level.storage.loot.functions.FunctionUserBuilder, written from the mod's callers.
package net.minecraft.world.level.storage.loot.functions;

/** A loot builder that takes functions. */
public interface FunctionUserBuilder<T extends FunctionUserBuilder<T>> {
    T apply(LootItemFunction.Builder function);

    T unwrap();
}
