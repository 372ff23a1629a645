// Stand-in for Minecraft's net.minecraft.world.level.storage.loot.functions.CopyBlockState, written from the mod's callers.
package net.minecraft.world.level.storage.loot.functions;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.core.component.DataComponents;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.component.BlockItemStateProperties;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.properties.Property;
import net.minecraft.world.level.storage.loot.LootContext;
import net.minecraft.world.level.storage.loot.parameters.LootContextParams;
import net.minecraft.world.level.storage.loot.predicates.LootItemCondition;

/** Copies chosen properties of the broken block's state onto the stack's block-state component. */
public class CopyBlockState extends LootItemConditionalFunction {
    private final Block block;
    private final List<Property<?>> properties;

    CopyBlockState(List<LootItemCondition> conditions, Block block, List<Property<?>> properties) {
        super(conditions);
        this.block = block;
        this.properties = List.copyOf(properties);
    }

    public static Builder copyState(Block block) {
        return new Builder(block);
    }

    public Block block() {
        return block;
    }

    public List<Property<?>> properties() {
        return properties;
    }

    @Override
    @SuppressWarnings({"unchecked", "rawtypes"})
    protected ItemStack run(ItemStack stack, LootContext context) {
        BlockState state = context.getOptionalParameter(LootContextParams.BLOCK_STATE);
        if (state == null) return stack;
        BlockItemStateProperties values = stack.getOrDefault(DataComponents.BLOCK_STATE, BlockItemStateProperties.EMPTY);
        for (Property property : properties) {
            if (state.hasProperty(property)) values = values.with(property, state.getValue(property));
        }
        stack.set(DataComponents.BLOCK_STATE, values);
        return stack;
    }

    public static class Builder extends LootItemConditionalFunction.Builder<Builder> {
        private final Block block;
        private final List<Property<?>> properties = new ArrayList<>();

        Builder(Block block) {
            this.block = block;
        }

        /**
         * Any property is accepted. Minecraft's builder throws IllegalStateException when the
         * property is not one of this block's properties.
         */
        public Builder copy(Property<?> property) {
            properties.add(property);
            return this;
        }

        @Override
        protected Builder getThis() {
            return this;
        }

        @Override
        public LootItemFunction build() {
            return new CopyBlockState(getConditions(), block, properties);
        }
    }
}
