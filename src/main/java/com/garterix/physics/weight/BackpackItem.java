/*
 * Backpack item whose slots are stored in the stack's CONTAINER data component rather than in a
 * live inventory. A right-click on the server opens a BackpackMenu over a SimpleContainer built by
 * load, and save writes a container back into the component. contentsMass reads the same component
 * without opening anything, and MassRegistry.massOf adds it to the backpack's own mass. The
 * tooltip shows the slot count and the carrying bonus.
 */
package com.garterix.physics.weight;

import java.util.function.Consumer;
import java.util.function.Supplier;

import net.minecraft.core.NonNullList;
import net.minecraft.core.component.DataComponents;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.SimpleContainer;
import net.minecraft.world.SimpleMenuProvider;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.MenuType;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.TooltipFlag;
import net.minecraft.world.item.component.ItemContainerContents;
import net.minecraft.world.item.component.TooltipDisplay;
import net.minecraft.world.level.Level;

/**
 * Sac à dos : contenu persistant dans le composant DataComponents.CONTAINER (rows x 9 cases),
 * ouvert au clic droit. Ajoute un bonus de capacité de portage ; sa masse inclut celle de son contenu.
 */
public class BackpackItem extends Item {
    /**
     * Number of 9-slot rows; load sizes the container from it, e.g. 3 rows give 27 slots.
     */
    private final int rows;
    /**
     * Added to carrying capacity by WeightHandler.bagBonus, but only for the first backpack found
     * in the inventory.
     */
    private final float capacityBonus;
    /**
     * Resolved with get() only when a menu is actually built.
     */
    private final Supplier<MenuType<BackpackMenu>> menu;

    public BackpackItem(Item.Properties properties, int rows, float capacityBonus, Supplier<MenuType<BackpackMenu>> menu) {
        super(properties);
        this.rows = rows;
        this.capacityBonus = capacityBonus;
        this.menu = menu;
    }

    public int rows() {
        return rows;
    }

    public float capacityBonus() {
        return capacityBonus;
    }

    @Override
    public InteractionResult use(Level level, Player player, InteractionHand hand) {
        // Only a ServerPlayer opens the menu; on the client nothing happens beyond the returned
        // result.
        if (player instanceof ServerPlayer sp) {
            ItemStack stack = player.getItemInHand(hand);
            // The menu receives the freshly loaded container plus the hand and the stack, and the
            // hover name becomes the screen title.
            sp.openMenu(new SimpleMenuProvider(
                    (id, inv, p) -> new BackpackMenu(menu.get(), id, inv, rows, load(stack), hand, stack),
                    stack.getHoverName()));
        }
        return InteractionResult.SUCCESS;
    }

    /** Charge le contenu persistant dans un conteneur manipulable par le menu. */
    public static SimpleContainer load(ItemStack stack) {
        // Non-backpack stacks fall back to a single row of 9 slots; a 6-row backpack gives 54.
        int size = stack.getItem() instanceof BackpackItem b ? b.rows * 9 : 9;
        SimpleContainer container = new SimpleContainer(size);
        // A backpack that was never saved has no component, so it yields an empty container.
        ItemContainerContents contents = stack.get(DataComponents.CONTAINER);
        if (contents != null) {
            NonNullList<ItemStack> list = container.getItems();
            // copyInto writes straight into the container's own item list, so no separate copy
            // back is needed.
            contents.copyInto(list);
        }
        return container;
    }

    /** Réécrit le composant CONTAINER à partir du conteneur. */
    public static void save(ItemStack stack, SimpleContainer container) {
        // Replaces the whole component with every slot, empty ones included.
        stack.set(DataComponents.CONTAINER, ItemContainerContents.fromItems(container.getItems()));
    }

    /** Masse totale des stacks stockés dans le composant (lu sans l'ouvrir). */
    public static float contentsMass(ItemStack stack) {
        ItemContainerContents contents = stack.get(DataComponents.CONTAINER);
        if (contents == null) {
            return 0.0F;
        }
        // Fixed 54-slot buffer (6 rows of 9), used whatever the backpack's row count.
        NonNullList<ItemStack> list = NonNullList.withSize(54, ItemStack.EMPTY);
        contents.copyInto(list);
        float mass = 0.0F;
        for (ItemStack content : list) {
            // Empty slots add 0, and a backpack nested inside recurses through massOfStack into
            // its own contents.
            mass += MassRegistry.massOfStack(content);
        }
        return mass;
    }

    @Override
    public void appendHoverText(ItemStack stack, Item.TooltipContext context, TooltipDisplay display,
            Consumer<Component> tooltip, TooltipFlag flag) {
        // Arguments are the slot count and the bonus rounded to a whole number, e.g. 3 rows and
        // 7.5 give 27 and 8.
        tooltip.accept(Component.translatable("tooltip.brutally_realistic.backpack", rows * 9,
                Math.round(capacityBonus)));
    }
}
