package com.garterix.farming.crops;

import net.minecraft.world.level.ItemLike;
import net.minecraft.world.level.block.CropBlock;
import net.minecraft.world.level.block.state.BlockBehaviour;

/** Crop block whose seed item is the block's own item. */
public class BRCropBlock extends CropBlock {

    public BRCropBlock(BlockBehaviour.Properties properties) {
        super(properties);
    }

    @Override
    protected ItemLike getBaseSeedId() {
        // Seed and crop share one item, so the replant taken from the harvest is always this
        // block's own item.
        return asItem();
    }

}
