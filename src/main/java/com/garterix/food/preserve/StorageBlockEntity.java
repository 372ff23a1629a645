/*
 * Backs the larder and the ice-box with one inventory and ages its food on a fixed timer. The
 * block type, read in the constructor, fixes the slot count and whether ice is consumed.
 * serverTick wears down ice charges on the block state, then every SCAN_TICKS ticks builds an
 * environment factor from ambient temperature and the storage kind. It passes that factor to
 * SpoilageHandler.applyToContainer. Changes to the inner container are forwarded to the block
 * entity, so they are saved.
 */
package com.garterix.food.preserve;

import com.garterix.body.temperature.AmbientTemperature;
import com.garterix.food.FoodBlockEntities;
import com.garterix.food.spoilage.SpoilageHandler;
import com.garterix.food.spoilage.SpoilageMath;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.Container;
import net.minecraft.world.ContainerHelper;
import net.minecraft.world.SimpleContainer;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.storage.ValueInput;
import net.minecraft.world.level.storage.ValueOutput;

/**
 * Inventory behind the larder and ice-box. Periodically runs its contents through the spoilage
 * handler; the ice-box additionally burns through one ice charge per in-game day.
 */
public class StorageBlockEntity extends BlockEntity {
    /** Spoilage scan period, in ticks (~5 seconds). */
    public static final int SCAN_TICKS = 100;
    /** One ice charge lasts a full day. */
    public static final int ICE_TICKS = 24_000;

    /**
     * Ice-box with 18 slots, larder with 27, fixed when the block entity is built.
     */
    private final SimpleContainer container;
    private final boolean iceBox;
    /**
     * Not saved, so after a reload the first scan can come up to 100 ticks later.
     */
    private int scanCounter;
    private int iceCounter;

    public StorageBlockEntity(BlockPos pos, BlockState state) {
        super(FoodBlockEntities.STORAGE.get(), pos, state);
        // Decided once from the block the entity was created for; it is not re-read if the state
        // changes later.
        this.iceBox = state.getBlock() instanceof IceBoxBlock;
        this.container = new SimpleContainer(iceBox ? 18 : 27) {
            @Override
            public void setChanged() {
                super.setChanged();
                // Forwards inventory edits so the block entity is marked for saving.
                StorageBlockEntity.this.setChanged();
            }

            @Override
            public boolean stillValid(Player player) {
                return Container.stillValidBlockEntity(StorageBlockEntity.this, player);
            }
        };
    }

    public SimpleContainer container() {
        return container;
    }

    /** Whether every slot is occupied. */
    public boolean isFull() {
        for (ItemStack stack : container.getItems()) {
            if (stack.isEmpty()) {
                return false;
            }
        }
        return true;
    }

    public static void serverTick(Level level, BlockPos pos, BlockState state, StorageBlockEntity storage) {
        // Runs only on the server and only with spoilage enabled. With spoilage off, ice charges
        // also stop burning.
        if (!(level instanceof ServerLevel serverLevel) || !SpoilageHandler.enabled()) {
            return;
        }

        // The day counter runs only while charges remain. At zero it stays paused at its current
        // value.
        if (storage.iceBox && state.getValue(IceBoxBlock.ICE) > 0) {
            storage.iceCounter++;
            if (storage.iceCounter >= ICE_TICKS) {
                storage.iceCounter = 0;
                level.setBlock(pos, state.setValue(IceBoxBlock.ICE, state.getValue(IceBoxBlock.ICE) - 1),
                        Block.UPDATE_ALL);
                storage.setChanged();
            }
        }

        if (++storage.scanCounter < SCAN_TICKS) {
            return;
        }
        storage.scanCounter = 0;

        float ambient = AmbientTemperature.at(serverLevel, pos);
        // The storage factor multiplies the temperature factor. For example, a larder at y 40 in
        // 10°C air gives 0.8 × 0.4 = 0.32, and a charged ice-box in 20°C air gives 1.0 × 0.25 =
        // 0.25.
        float container = storage.iceBox
                ? SpoilageMath.iceBoxFactor(state.getValue(IceBoxBlock.ICE))
                : SpoilageMath.larderFactor(pos.getY(), ambient);
        double factor = SpoilageMath.temperatureFactor(ambient) * container;

        int rotted = SpoilageHandler.applyToContainer(storage.container, level.getGameTime(), SCAN_TICKS, factor);
        // Any item present has had its timestamp shifted, so the entity must be saved even when
        // nothing rotted.
        if (rotted > 0 || !storage.container.isEmpty()) {
            storage.setChanged();
        }
    }

    @Override
    public void preRemoveSideEffects(BlockPos pos, BlockState state) {
        super.preRemoveSideEffects(pos, state);
        if (level != null) {
            for (ItemStack stack : container.getItems()) {
                if (!stack.isEmpty()) {
                    Block.popResource(level, pos, stack);
                }
            }
        }
    }

    @Override
    protected void saveAdditional(ValueOutput output) {
        super.saveAdditional(output);
        ContainerHelper.saveAllItems(output, container.getItems());
        output.putInt("ice_counter", iceCounter);
    }

    @Override
    protected void loadAdditional(ValueInput input) {
        super.loadAdditional(input);
        // Clears the container before loading, so slots missing from the saved data are left
        // empty.
        container.clearContent();
        ContainerHelper.loadAllItems(input, container.getItems());
        iceCounter = input.getIntOr("ice_counter", 0);
    }
}
