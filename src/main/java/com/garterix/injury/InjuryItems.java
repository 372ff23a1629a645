/*
 * Registers the injury mod's items through the platform registry and records each one in ALL and
 * in the creative item list. Each field calls item(), which registers a factory with its
 * properties and returns a supplier for the finished item. Most items are TreatmentItems tied to a
 * Treatment constant, alongside a crutch, a plain dirty bandage and a block item for the medicinal
 * herbs block. All of this runs during static initialisation, which init() triggers.
 */
package com.garterix.injury;

import com.garterix.core.data.CreativeItems;
import com.garterix.injury.treat.CrutchItem;
import com.garterix.injury.treat.Treatment;
import com.garterix.injury.treat.TreatmentItem;
import com.garterix.platform.PlatformServices;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Function;
import java.util.function.Supplier;

import net.minecraft.world.item.BlockItem;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.block.Block;

public final class InjuryItems {

	/**
	 * Must stay declared above the item fields: static initialisers run in textual order, and
	 * item() adds to this list.
	 */
	public static final List<Supplier<? extends Item>> ALL = new ArrayList<>();

	public static final Supplier<TreatmentItem> BANDAGE = item("bandage",
			props -> new TreatmentItem(props, Treatment.BANDAGE, false, null),
			new Item.Properties().stacksTo(16));
	/** A used bandage, boiled on a campfire to clean it. */
	public static final Supplier<Item> DIRTY_BANDAGE = item("dirty_bandage", Item::new,
			new Item.Properties().stacksTo(16));
	public static final Supplier<TreatmentItem> SPLINT = item("splint",
			props -> new TreatmentItem(props, Treatment.SPLINT, false, null),
			new Item.Properties().stacksTo(8));
	/**
	 * Unlike the other treatments, this passes Items.GLASS_BOTTLE as its last argument rather than
	 * null.
	 */
	public static final Supplier<TreatmentItem> DISINFECTANT_BOTTLE = item("disinfectant_bottle",
			props -> new TreatmentItem(props, Treatment.DISINFECTANT, false, Items.GLASS_BOTTLE),
			new Item.Properties().stacksTo(8));
	public static final Supplier<TreatmentItem> HERBAL_POULTICE = item("herbal_poultice",
			props -> new TreatmentItem(props, Treatment.POULTICE, false, null),
			new Item.Properties().stacksTo(16));
	/**
	 * The only TreatmentItem built with true as its third argument, and the only one given
	 * durability (10 uses) instead of a stack size.
	 */
	public static final Supplier<TreatmentItem> SUTURE_KIT = item("suture_kit",
			props -> new TreatmentItem(props, Treatment.SUTURE, true, null),
			new Item.Properties().durability(10));
	/** Stops arterial bleeding for a few minutes; needs suture before the limb numbs. */
	public static final Supplier<TreatmentItem> TOURNIQUET = item("tourniquet",
			props -> new TreatmentItem(props, Treatment.TOURNIQUET, false, null),
			new Item.Properties().stacksTo(8));
	public static final Supplier<TreatmentItem> WILLOW_BARK = item("willow_bark",
			props -> new TreatmentItem(props, Treatment.WILLOW_BARK, false, null),
			new Item.Properties().stacksTo(16));

	/** Held in the main hand with a splinted leg for faster walking. */
	public static final Supplier<CrutchItem> CRUTCH = item("crutch",
			CrutchItem::new, new Item.Properties().stacksTo(1).durability(120));

	/**
	 * The block is fetched inside the factory, so InjuryBlocks.MEDICINAL_HERBS is resolved when
	 * the registry builds the item, not when this field initialises. useBlockDescriptionPrefix
	 * gives the item a block.* translation key, which InjuryLang supplies as
	 * block.brutally_realistic.medicinal_herbs_plant.
	 */
	public static final Supplier<BlockItem> MEDICINAL_HERBS_PLANT = item("medicinal_herbs_plant",
			props -> new BlockItem((Block) InjuryBlocks.MEDICINAL_HERBS.get(), props),
			new Item.Properties().useBlockDescriptionPrefix());

	private InjuryItems() {
	}

	/**
	 * Adds each supplier to ALL and CreativeItems in registration order, so ALL lists items in
	 * field declaration order.
	 */
	private static <I extends Item> Supplier<I> item(String name, Function<Item.Properties, I> factory,
			Item.Properties properties) {
		Supplier<I> supplier = PlatformServices.REGISTRY.registerItem(name, factory, properties);
		ALL.add(supplier);
		CreativeItems.add(supplier);
		return supplier;
	}

	/**
	 * Empty on purpose: calling it loads the class and so registers every item field.
	 */
	public static void init() {
	}
}
