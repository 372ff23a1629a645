/*
 * Sand variant of the layered block, from one to four layers and at most half a block high.
 */
package com.garterix.weather.snow;

import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.properties.IntegerProperty;

/** Sable en couches (1–4), jusqu'à un demi-bloc. */
public class SandLayerBlock extends LayerBlock {

    public static final IntegerProperty LAYERS = IntegerProperty.create("layers", 1, 4);
    /**
     * Must match the upper bound of LAYERS, since LayerBlock sizes its shapes from it.
     */
    public static final int MAX_LAYERS = 4;

    public SandLayerBlock(BlockBehaviour.Properties properties) {
        super(properties, MAX_LAYERS);
    }

    @Override
    public IntegerProperty layersProperty() {
        return LAYERS;
    }
}
