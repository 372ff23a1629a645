// Stand-in for Minecraft's net.minecraft.world.level.storage.loot.functions.CopyComponentsFunction, written from the mod's callers.
package net.minecraft.world.level.storage.loot.functions;

import java.util.List;

import net.minecraft.util.context.ContextKey;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.storage.loot.LootContext;
import net.minecraft.world.level.storage.loot.predicates.LootItemCondition;

/** Copies a block entity's components onto the drop; this stand-in records the source and leaves the stack as is. */
public class CopyComponentsFunction extends LootItemConditionalFunction {
    private final ContextKey<? extends BlockEntity> source;

    CopyComponentsFunction(List<LootItemCondition> conditions, ContextKey<? extends BlockEntity> source) {
        super(conditions);
        this.source = source;
    }

    public static LootItemConditionalFunction.Builder<?> copyComponentsFromBlockEntity(ContextKey<? extends BlockEntity> source) {
        return simpleBuilder(conditions -> new CopyComponentsFunction(conditions, source));
    }

    public ContextKey<? extends BlockEntity> source() {
        return source;
    }

    @Override
    protected ItemStack run(ItemStack stack, LootContext context) {
        return stack;
    }
}
