// Stand-in for Minecraft's net.minecraft.world.level.storage.loot.functions.SetItemCountFunction, written from the mod's callers.
package net.minecraft.world.level.storage.loot.functions;

import java.util.List;

import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.storage.loot.LootContext;
import net.minecraft.world.level.storage.loot.predicates.LootItemCondition;
import net.minecraft.world.level.storage.loot.providers.number.NumberProvider;

/** Sets (or adds to) the stack's count. */
public class SetItemCountFunction extends LootItemConditionalFunction {
    private final NumberProvider value;
    private final boolean add;

    SetItemCountFunction(List<LootItemCondition> conditions, NumberProvider value, boolean add) {
        super(conditions);
        this.value = value;
        this.add = add;
    }

    public static LootItemConditionalFunction.Builder<?> setCount(NumberProvider value) {
        return simpleBuilder(conditions -> new SetItemCountFunction(conditions, value, false));
    }

    public static LootItemConditionalFunction.Builder<?> setCount(NumberProvider value, boolean add) {
        return simpleBuilder(conditions -> new SetItemCountFunction(conditions, value, add));
    }

    public NumberProvider value() {
        return value;
    }

    public boolean add() {
        return add;
    }

    @Override
    protected ItemStack run(ItemStack stack, LootContext context) {
        int count = value.getInt(context);
        // Clamped to 0..max stack size in this stub; Minecraft sets the count unclamped.
        stack.setCount(Math.max(0, Math.min(stack.getMaxStackSize(), add ? stack.getCount() + count : count)));
        return stack;
    }
}
