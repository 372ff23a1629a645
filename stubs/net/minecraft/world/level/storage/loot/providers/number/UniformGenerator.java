// Stand-in for Minecraft's net.minecraft.world.level.storage.loot.providers.number.UniformGenerator, written from the mod's callers.
package net.minecraft.world.level.storage.loot.providers.number;

import net.minecraft.world.level.storage.loot.LootContext;

/** A number drawn evenly between min and max (inclusive for whole numbers). */
public record UniformGenerator(NumberProvider min, NumberProvider max) implements NumberProvider {
    public static UniformGenerator between(float min, float max) {
        return new UniformGenerator(ConstantValue.exactly(min), ConstantValue.exactly(max));
    }

    @Override
    public float getFloat(LootContext context) {
        float lo = min.getFloat(context);
        float hi = max.getFloat(context);
        return lo >= hi ? lo : lo + context.getRandom().nextFloat() * (hi - lo);
    }

    @Override
    public int getInt(LootContext context) {
        int lo = min.getInt(context);
        int hi = max.getInt(context);
        return lo >= hi ? lo : lo + context.getRandom().nextInt(hi - lo + 1);
    }
}
