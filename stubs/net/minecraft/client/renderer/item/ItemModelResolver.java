// Stand-in for Minecraft's net.minecraft.client.renderer.item.ItemModelResolver, written from the mod's callers.
package net.minecraft.client.renderer.item;

import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.item.ItemDisplayContext;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import org.jetbrains.annotations.Nullable;

public class ItemModelResolver {
    /**
     * Records only the stack and context; Minecraft also resolves the item's model from them.
     */
    public void updateForTopItem(ItemStackRenderState target, ItemStack stack, ItemDisplayContext context,
                                 @Nullable Level level, @Nullable LivingEntity owner, int seed) {
        target.clear();
        target.stack = stack;
        target.displayContext = context;
    }

    public void updateForLiving(ItemStackRenderState target, ItemStack stack, ItemDisplayContext context, LivingEntity owner) {
        updateForTopItem(target, stack, context, null, owner, 0);
    }
}
