/*
 * Registers the irrigation channel and well blocks, then a block item for each that is also put on
 * the creative item list, all through the platform registry's suppliers. Static fields initialise
 * in textual order, so the block suppliers exist before the item fields hand them to item().
 * init() has to be called once at start-up: it loads IrrigationTriggers so its trigger types get
 * registered, adds English and French strings, and hooks tooltips. trigger() is the helper
 * IrrigationTriggers uses for its own fields.
 */
package com.garterix.irrigation;

import com.garterix.core.advancement.SimplePlayerTrigger;
import com.garterix.core.data.CreativeItems;
import com.garterix.core.data.LangKeys;
import com.garterix.core.event.Hooks;
import com.garterix.platform.PlatformServices;

import java.util.function.Supplier;

import net.minecraft.ChatFormatting;
import net.minecraft.core.registries.Registries;
import net.minecraft.network.chat.Component;
import net.minecraft.world.item.BlockItem;
import net.minecraft.world.item.Item;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.SoundType;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.properties.NoteBlockInstrument;
import net.minecraft.world.level.material.MapColor;

public final class IrrigationModule {

    /**
     * noOcclusion because the channel's shape is a 10-pixel base with four corner posts, not a
     * full cube, so neighbouring faces must still render.
     */
    public static final Supplier<ChannelBlock> CHANNEL = PlatformServices.REGISTRY.registerBlock(
            "irrigation_channel", ChannelBlock::new, BlockBehaviour.Properties.of()
                    .mapColor(MapColor.CLAY).sound(SoundType.MUD_BRICKS)
                    .strength(1.0F, 3.0F).noOcclusion());

    /**
     * The well's shape is a hollow ring, so it too must not hide neighbouring faces.
     */
    public static final Supplier<WellBlock> WELL = PlatformServices.REGISTRY.registerBlock(
            "well", WellBlock::new, BlockBehaviour.Properties.of()
                    .mapColor(MapColor.STONE).instrument(NoteBlockInstrument.BASEDRUM)
                    .sound(SoundType.STONE).requiresCorrectToolForDrops()
                    .strength(2.0F, 6.0F).noOcclusion());

    /**
     * Must stay below CHANNEL: item() receives the field's current value, which would still be
     * null if this line came first.
     */
    public static final Supplier<BlockItem> CHANNEL_ITEM = item("irrigation_channel", CHANNEL);

    public static final Supplier<BlockItem> WELL_ITEM = item("well", WELL);

    private IrrigationModule() {}

    private static Supplier<BlockItem> item(String name, Supplier<? extends Block> block) {
        // block.get() is deferred inside the factory, so the block is only resolved when the
        // registry builds the item, not when this method runs.
        var item = PlatformServices.REGISTRY.registerItem(name,
                props -> new BlockItem(block.get(), props),
                new Item.Properties().useBlockDescriptionPrefix());
        CreativeItems.add(item);
        return item;
    }

    public static void init() {
        // The empty init() call exists to load IrrigationTriggers, whose static initialisers
        // register the "well_drawn" and "irrigated" trigger types.
        IrrigationTriggers.init();
        LangKeys.add("block.brutally_realistic.irrigation_channel", "Irrigation Channel", "Rigole d'irrigation");
        LangKeys.add("block.brutally_realistic.well", "Well", "Margelle de puits");
        // The 8 segments and 4 blocks in this text mirror ChannelBlock.REACH and the radius in
        // ChannelBlock.irrigates; change them together.
        LangKeys.add("tooltip.brutally_realistic.irrigation_channel",
                "Carries water from a river, a lake or a well, up to 8 segments, on the same level. "
                        + "Farmland within 4 blocks stays moist.",
                "Porte l'eau d'une rivière, d'un lac ou d'un puits, sur 8 segments au plus, au même niveau. "
                        + "La terre labourée à 4 blocs reste humide.");
        LangKeys.add("tooltip.brutally_realistic.well",
                "Put it on top of a shaft dug down to the water table (sea level) or to water",
                "À poser sur un puits creusé jusqu'à la nappe (le niveau de la mer) ou jusqu'à l'eau");
        LangKeys.add("message.brutally_realistic.well.dry",
                "The well is dry: dig the shaft down to the water table",
                "Le puits est à sec : creusez-le jusqu'à la nappe");
        LangKeys.add("advancement.brutally_realistic.farming.well.title", "Deep Water", "Eau profonde");
        LangKeys.add("advancement.brutally_realistic.farming.well.description",
                "Draw water from a well you dug",
                "Tirer de l'eau d'un puits creusé de vos mains");
        LangKeys.add("advancement.brutally_realistic.farming.irrigated.title",
                "Running to the Fields", "L'eau aux champs");
        LangKeys.add("advancement.brutally_realistic.farming.irrigated.description",
                "Bring water to a channel", "Amener l'eau dans une rigole");
        Hooks.ITEM_TOOLTIP.register((stack, tooltip) -> {
            // The key picked here is appended to "tooltip.brutally_realistic.", so it must match a
            // tooltip key added above; any other stack gets a null key and its tooltip is left
            // untouched.
            var key = stack.is(CHANNEL_ITEM.get()) ? "irrigation_channel"
                    : stack.is(WELL_ITEM.get()) ? "well" : null;
            if (key != null) {
                tooltip.add(Component.translatable("tooltip.brutally_realistic." + key)
                        .withStyle(ChatFormatting.GRAY));
            }
        });
    }

    static Supplier<SimplePlayerTrigger> trigger(String name) {
        return PlatformServices.REGISTRY.register(Registries.TRIGGER_TYPE, name, SimplePlayerTrigger::new);
    }
}
