// Stand-in for Minecraft's net.minecraft.world.item.TooltipFlag, written from the mod's callers.
package net.minecraft.world.item;

public interface TooltipFlag {
    TooltipFlag NORMAL = () -> false;
    TooltipFlag ADVANCED = () -> true;

    boolean isAdvanced();

    /**
     * Always false in this stub; Minecraft's flags carry a creative setting.
     */
    default boolean isCreative() {
        return false;
    }
}
