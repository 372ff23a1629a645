// Stand-in for Minecraft's net.minecraft.gametest.framework.FunctionGameTestInstance, written from the mod's callers.
package net.minecraft.gametest.framework;

import java.util.function.Consumer;
import net.minecraft.core.Holder;
import net.minecraft.resources.ResourceKey;

/** A game test that runs a registered test function (looked up by key by the runner) with the given test data. */
public record FunctionGameTestInstance(ResourceKey<Consumer<GameTestHelper>> function, TestData<Holder<TestEnvironmentDefinition<?>>> info) {
    public int maxTicks() { return info.maxTicks(); }

    public boolean required() { return info.required(); }
}
