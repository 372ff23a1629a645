package com.garterix.tech.mill;

import net.minecraft.util.StringRepresentable;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.StateDefinition;
import net.minecraft.world.level.block.state.properties.EnumProperty;

/**
 * Never placed in the world: its states only carry the block models of the turning parts
 * (wheel, hub, runner, blade) that the mill renderers draw and spin.
 */
public class MillPartBlock extends Block {

    /** The turning parts, one model each. */
    public enum Part implements StringRepresentable {
        WATER_WHEEL("water_wheel"),
        WINDMILL_HUB("windmill_hub"),
        MILLSTONE_RUNNER("millstone_runner"),
        SAW_BLADE("saw_blade");

        private final String name;

        Part(String name) {
            this.name = name;
        }

        @Override
        public String getSerializedName() {
            return name;
        }
    }

    /**
     * The property name and the serialized part names are the keys the blockstate file uses to
     * pick each model. Renaming one breaks the lookup of that part.
     */
    public static final EnumProperty<Part> PART = EnumProperty.create("part", Part.class);

    public MillPartBlock(BlockBehaviour.Properties properties) {
        super(properties);
        // The default is the first part; a renderer sets PART to choose the model it draws.
        registerDefaultState(defaultBlockState().setValue(PART, Part.WATER_WHEEL));
    }

    @Override
    protected void createBlockStateDefinition(StateDefinition.Builder<Block, BlockState> builder) {
        builder.add(PART);
    }
}
