package com.garterix.tech.anvil;

import com.garterix.tech.TechBlockEntities;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.core.BlockPos;
import net.minecraft.core.NonNullList;
import net.minecraft.world.Container;
import net.minecraft.world.ContainerHelper;
import net.minecraft.world.SimpleContainer;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.storage.ValueInput;
import net.minecraft.world.level.storage.ValueOutput;

/**
 * An anvil's four slots (piece, extra, hammer, result; see {@link AnvilMenu}), kept in the world
 * so a piece left on the anvil stays there. Every open {@link AnvilMenu} on it is told when the
 * slots change, so players working the same anvil see the same piece.
 */
public class AnvilBlockEntity extends BlockEntity {
    /**
     * Menus told of slot changes; an entry stays until removeMenu is called for it.
     */
    private final List<AnvilMenu> menus = new ArrayList<>();

    private final SimpleContainer container = new SimpleContainer(4) {
        @Override
        public void setChanged() {
            super.setChanged();
            // Marks the block entity changed so the slots are saved with the chunk.
            AnvilBlockEntity.this.setChanged();
            // Copied: a menu may close while it reacts.
            for (AnvilMenu menu : List.copyOf(menus)) {
                menu.slotsChanged(this);
            }
        }

        @Override
        public boolean stillValid(Player player) {
            // The container stays usable only while this block entity is still in place and the
            // player is near it.
            return Container.stillValidBlockEntity(AnvilBlockEntity.this, player);
        }
    };

    public AnvilBlockEntity(BlockPos pos, BlockState state) {
        super(TechBlockEntities.ANVIL.get(), pos, state);
    }

    public Container container() {
        return container;
    }

    void addMenu(AnvilMenu menu) {
        menus.add(menu);
    }

    void removeMenu(AnvilMenu menu) {
        menus.remove(menu);
    }

    @Override
    public void preRemoveSideEffects(BlockPos pos, BlockState state) {
        super.preRemoveSideEffects(pos, state);
        // With no level there is nowhere to drop into, so nothing is dropped.
        if (level != null) {
            for (int i = 0; i < container.getContainerSize(); i++) {
                ItemStack item = container.getItem(i);
                if (!item.isEmpty()) {
                    // Every slot is dropped at the anvil's position, the result slot included.
                    Block.popResource(level, pos, item);
                }
            }
        }
    }

    @Override
    protected void saveAdditional(ValueOutput output) {
        super.saveAdditional(output);
        // The slots are copied into a four-entry list for the vanilla helper. Passing true writes
        // the list even when all four slots are empty.
        NonNullList<ItemStack> items = NonNullList.withSize(container.getContainerSize(), ItemStack.EMPTY);
        for (int i = 0; i < items.size(); i++) {
            items.set(i, container.getItem(i));
        }
        ContainerHelper.saveAllItems(output, items, true);
    }

    @Override
    protected void loadAdditional(ValueInput input) {
        super.loadAdditional(input);
        // Slots absent from the saved data stay empty.
        NonNullList<ItemStack> items = NonNullList.withSize(container.getContainerSize(), ItemStack.EMPTY);
        ContainerHelper.loadAllItems(input, items);
        // Filled slot by slot without the change hook: no menu is open while loading.
        for (int i = 0; i < items.size(); i++) {
            // Every slot is set, empty ones included, so nothing held before the load survives.
            container.getItems().set(i, items.get(i));
        }
    }
}
