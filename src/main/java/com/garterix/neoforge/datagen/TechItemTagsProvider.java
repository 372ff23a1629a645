/*
 * Generates the mod's item tag data. A single pass over tag builders puts vanilla items and the
 * mod's registered items into the mod's own tags and into a few vanilla tool tags. Each tag(...)
 * call returns the builder for that key, so repeated calls for one tag (knives, hammers,
 * hot-workable, clothes) add to its entries and never replace them. Items go in as registry keys
 * produced by the key helper. addTag links one tag to another by id, so nested membership is
 * resolved when tags load, not here. The building module then adds its entries through the same
 * tag method.
 */
package com.garterix.neoforge.datagen;

import com.garterix.body.BodyItems;
import com.garterix.core.data.BRTags;
import com.garterix.farming.FarmingItems;
import com.garterix.fire.FireItems;
import com.garterix.food.FoodItems;
import com.garterix.injury.InjuryItems;
import com.garterix.prospecting.ProspectingItems;
import com.garterix.sleep.SleepItems;
import com.garterix.tech.TechItems;
import com.garterix.tech.casting.MoldItem;
import com.garterix.tribe.TribeItems;
import com.garterix.weather.WeatherItems;

import java.util.concurrent.CompletableFuture;
import java.util.function.Supplier;

import net.minecraft.core.HolderLookup;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.data.PackOutput;
import net.minecraft.resources.ResourceKey;
import net.minecraft.tags.ItemTags;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.Items;
import net.neoforged.neoforge.common.data.ItemTagsProvider;

/**
 * A NeoForge item tag provider; the parent writes each builder filled in addTags out as a tag
 * file.
 */
public final class TechItemTagsProvider extends ItemTagsProvider {
    public TechItemTagsProvider(PackOutput output, CompletableFuture<HolderLookup.Provider> lookupProvider) {
        // The lookup future is passed to the parent as is, along with the mod's namespace string.
        super(output, lookupProvider, "brutally_realistic");
    }

    /**
     * Called by the parent once the lookup completes. The registries argument is unused because
     * every entry is keyed through the built-in item registry instead.
     */
    @Override
    protected void addTags(HolderLookup.Provider registries) {
        tag(BRTags.Items.KNIVES).add(key(TechItems.KNAPPED_FLINT.get()), key(TechItems.FLINT_KNIFE.get()));
        tag(BRTags.Items.HAMMERS).add(key(TechItems.STONE_HAMMER.get()));
        // Raw tin from the mod sits beside the three vanilla raw ores, so all four are treated
        // alike by anything that checks this tag.
        tag(BRTags.Items.PURITY_GRADED).add(key(Items.RAW_IRON), key(Items.RAW_COPPER), key(Items.RAW_GOLD), key(TechItems.RAW_TIN.get()));
        tag(BRTags.Items.EDGED).add(key(TechItems.KNAPPED_FLINT.get()), key(TechItems.FLINT_BLADE.get()), key(TechItems.FLINT_KNIFE.get()), key(TechItems.FLINT_HAND_AXE.get()), key(TechItems.CRUDE_AXE.get()), key(TechItems.CRUDE_SPEAR.get()));
        tag(BRTags.Items.BINDINGS).add(key(TechItems.FIBER_CORD.get()), key(TechItems.SINEW.get()), key(TechItems.LEATHER_STRAP.get()), key(Items.STRING));
        tag(BRTags.Items.GLUES).add(key(TechItems.PITCH_GLUE.get()), key(TechItems.FISH_GLUE.get()));
        // Cobblestone is a percussor here and knappable on the next line, so one stack can fill
        // either role depending on which tag a check asks for.
        tag(BRTags.Items.KNAPPING_PERCUSSORS).add(key(TechItems.STONE_HAMMER.get()), key(Items.COBBLESTONE), key(ProspectingItems.PEBBLE.get()));
        tag(BRTags.Items.KNAPPABLE).add(key(Items.FLINT), key(Items.COBBLESTONE));
        tag(BRTags.Items.CARVABLE).add(key(Items.STICK), key(TechItems.CURED_HIDE.get()), key(Items.LEATHER), key(Items.BONE), key(TechItems.BONE_SHARD.get())).addTag(ItemTags.LOGS);
        tag(BRTags.Items.FLINT_TOOL_MATERIALS).add(key(TechItems.KNAPPED_FLINT.get()), key(Items.FLINT));
        tag(BRTags.Items.FIRE_STARTERS).add(key(FireItems.FIRE_DRILL.get()), key(FireItems.FIRE_STRIKER.get()), key(FireItems.EMBER_POUCH.get()), key(Items.FLINT_AND_STEEL), key(Items.FIRE_CHARGE), key(Items.TORCH));
        // Besides the four listed items, three vanilla tags are linked by reference, so any
        // burnable log, any plank and both coals count as fuel.
        tag(BRTags.Items.CAMPFIRE_FUEL).add(key(FireItems.FIREWOOD.get()), key(Items.STICK), key(Items.DRIED_KELP_BLOCK), key(Items.BAMBOO_BLOCK)).addTag(ItemTags.LOGS_THAT_BURN).addTag(ItemTags.PLANKS).addTag(ItemTags.COALS);
        tag(BRTags.Items.CARVABLE).add(key(FireItems.FIREWOOD.get()));
        tag(BRTags.Items.CLOTHES).add(key(BodyItems.WOOL_CLOAK.get()), key(BodyItems.FUR_CLOAK.get()), key(BodyItems.FUR_HAT.get()), key(BodyItems.FUR_TROUSERS.get()), key(BodyItems.FUR_BOOTS.get()), key(BodyItems.STRAW_HAT.get()));
        tag(BRTags.Items.DRINKABLE).add(key(BodyItems.WATERSKIN.get()), key(BodyItems.WATER_POT.get()), key(BodyItems.BOILED_WATER_POT.get()), key(BodyItems.HERBAL_TEA.get()), key(BodyItems.WORMWOOD_TEA.get()));
        tag(BRTags.Items.TREATMENTS).add(key(BodyItems.HERBAL_TEA.get()), key(BodyItems.WORMWOOD_TEA.get()), key(BodyItems.CHARCOAL_POWDER.get()), key(InjuryItems.BANDAGE.get()), key(InjuryItems.SPLINT.get()), key(InjuryItems.DISINFECTANT_BOTTLE.get()), key(InjuryItems.HERBAL_POULTICE.get()), key(InjuryItems.SUTURE_KIT.get()), key(InjuryItems.TOURNIQUET.get()), key(InjuryItems.WILLOW_BARK.get()));
        tag(BRTags.Items.MEATS_RAW).add(key(Items.BEEF), key(Items.PORKCHOP), key(Items.MUTTON), key(Items.CHICKEN), key(Items.RABBIT), key(Items.COD), key(Items.SALMON), key(Items.TROPICAL_FISH));
        tag(BRTags.Items.TONGS);
        tag(BRTags.Items.MEATS_RAW).add(key(FoodItems.RAW_VENISON.get()), key(FoodItems.RAW_BOAR_MEAT.get()), key(FoodItems.RAW_HARE.get()), key(FoodItems.RAW_GROUSE.get()), key(FoodItems.RAW_BEAR_MEAT.get()), key(FoodItems.RAW_HORSE_MEAT.get()), key(FoodItems.RAW_WOLF_MEAT.get()), key(FoodItems.FISH_FILLET.get()), key(FoodItems.RAW_OFFAL.get()));
        // The MEATS_RAW reference makes all seventeen raw meats spoilable without listing them
        // again. The link is by tag id, so it also covers entries added after this line.
        tag(BRTags.Items.SPOILABLE).addTag(BRTags.Items.MEATS_RAW).add(key(Items.COOKED_BEEF), key(Items.COOKED_PORKCHOP), key(Items.COOKED_MUTTON), key(Items.COOKED_CHICKEN), key(Items.COOKED_RABBIT), key(Items.COOKED_COD), key(Items.COOKED_SALMON), key(Items.TROPICAL_FISH), key(Items.BREAD), key(Items.APPLE), key(Items.CARROT), key(Items.POTATO), key(Items.BAKED_POTATO), key(Items.BEETROOT), key(Items.MELON_SLICE), key(Items.SWEET_BERRIES), key(Items.GLOW_BERRIES), key(Items.EGG), key(Items.MILK_BUCKET), key(Items.BROWN_MUSHROOM), key(Items.RED_MUSHROOM), key(Items.PUMPKIN_PIE), key(Items.COOKIE), key(Items.MUSHROOM_STEW), key(Items.BEETROOT_SOUP), key(Items.RABBIT_STEW), key(Items.CAKE), key(FoodItems.COOKED_VENISON.get()), key(FoodItems.COOKED_BOAR_MEAT.get()), key(FoodItems.COOKED_HARE.get()), key(FoodItems.COOKED_GROUSE.get()), key(FoodItems.COOKED_BEAR_MEAT.get()), key(FoodItems.COOKED_HORSE_MEAT.get()), key(FoodItems.COOKED_WOLF_MEAT.get()), key(FoodItems.COOKED_OFFAL.get()), key(FoodItems.BRAIN.get()), key(FoodItems.SAUERKRAUT.get()), key(FoodItems.PICKLED_VEGETABLES.get()), key(FoodItems.CHEESE.get()), key(FoodItems.DRIED_MEAT.get()), key(FoodItems.DRIED_FISH.get()), key(FoodItems.JERKY.get()), key(FoodItems.ANIMAL_FAT.get()), key(FoodItems.GAME_STEW.get()), key(FoodItems.VEGETABLE_SOUP.get()), key(FoodItems.BONE_BROTH.get()), key(FoodItems.PORRIDGE.get()), key(FoodItems.FISH_STEW.get()), key(FoodItems.MUSHROOM_SOUP.get()), key(FoodItems.IMPROVISED_STEW.get()), key(FoodItems.FLATBREAD.get()), key(FoodItems.BLUEBERRIES.get()), key(FoodItems.EDIBLE_ROOTS.get()), key(FoodItems.EDIBLE_MUSHROOM.get()), key(FoodItems.TOXIC_MUSHROOM.get()), key(FoodItems.WILD_ONION.get()), key(BodyItems.TALLOW.get()));
        tag(BRTags.Items.NON_PERISHABLE).add(key(Items.HONEY_BOTTLE), key(Items.SUGAR), key(Items.DRIED_KELP), key(Items.WHEAT_SEEDS), key(Items.WHEAT), key(FoodItems.SALT.get()), key(FoodItems.HARDTACK.get()), key(FoodItems.FLOUR.get()));
        tag(BRTags.Items.ROASTABLE).addTag(BRTags.Items.MEATS_RAW);
        tag(BRTags.Items.DRYABLE).addTag(BRTags.Items.MEATS_RAW);
        tag(BRTags.Items.SMOKABLE).addTag(BRTags.Items.MEATS_RAW);
        tag(BRTags.Items.SALTABLE).addTag(BRTags.Items.MEATS_RAW);
        // No entries are added to this tag here.
        tag(BRTags.Items.HEAVY);
        tag(BRTags.Items.HAMMERS).add(key(TechItems.BRONZE_HAMMER.get()));
        tag(BRTags.Items.TONGS).add(key(TechItems.BRONZE_TONGS.get()));
        tag(BRTags.Items.KNIVES).add(key(TechItems.COPPER_KNIFE.get()), key(TechItems.BRONZE_KNIFE.get()));
        tag(BRTags.Items.EDGED).add(key(TechItems.COPPER_KNIFE.get()), key(TechItems.BRONZE_KNIFE.get()), key(TechItems.BRONZE_AXE.get()), key(TechItems.BRONZE_SWORD.get()), key(TechItems.BRONZE_SPEAR.get()), key(TechItems.BRONZE_HOE.get()));
        tag(BRTags.Items.KNAPPABLE).add(key(Items.CLAY_BALL));
        tag(BRTags.Items.KNAPPING_PERCUSSORS).add(key(TechItems.BRONZE_HAMMER.get()));
        // Each supplier in the molds map is resolved and added, so a new mold entered in the map
        // is tagged with no edit here. An empty map adds nothing.
        for (Supplier<MoldItem> mold : TechItems.MOLDS.values()) tag(BRTags.Items.MOLDS).add(key(mold.get()));
        tag(BRTags.Items.METAL_CASTABLE).add(key(Items.RAW_COPPER), key(Items.COPPER_INGOT), key(Items.COPPER_NUGGET), key(Items.RAW_COPPER_BLOCK), key(TechItems.RAW_TIN.get()), key(TechItems.TIN_INGOT.get()), key(TechItems.TIN_NUGGET.get()), key(TechItems.RAW_TIN_BLOCK.get()), key(TechItems.TIN_BLOCK.get()), key(TechItems.BRONZE_INGOT.get()), key(TechItems.BRONZE_NUGGET.get()), key(TechItems.BRONZE_BLOCK.get()));
        tag(BRTags.Items.BRONZE_TOOLS).add(key(TechItems.BRONZE_AXE.get()), key(TechItems.BRONZE_PICKAXE.get()), key(TechItems.BRONZE_SHOVEL.get()), key(TechItems.BRONZE_HOE.get()), key(TechItems.BRONZE_SWORD.get()), key(TechItems.BRONZE_KNIFE.get()), key(TechItems.BRONZE_SPEAR.get()), key(TechItems.BRONZE_HAMMER.get()), key(TechItems.BRONZE_TONGS.get()), key(TechItems.BRONZE_CHISEL.get()));
        tag(BRTags.Items.HOT_WORKABLE).add(key(TechItems.BRONZE_INGOT.get()), key(Items.COPPER_INGOT), key(TechItems.TIN_INGOT.get()), key(TechItems.WORK_PIECE.get())).addTag(BRTags.Items.BRONZE_TOOLS);
        tag(BRTags.Items.BRONZE_TOOL_MATERIALS).add(key(TechItems.BRONZE_INGOT.get()));
        tag(BRTags.Items.HAMMERS).add(key(TechItems.IRON_HAMMER.get()));
        tag(BRTags.Items.TONGS).add(key(TechItems.IRON_TONGS.get()));
        tag(BRTags.Items.KNIVES).add(key(TechItems.IRON_KNIFE.get()));
        tag(BRTags.Items.EDGED).add(key(TechItems.IRON_KNIFE.get()));
        tag(BRTags.Items.KNAPPING_PERCUSSORS).add(key(TechItems.IRON_HAMMER.get()));
        tag(BRTags.Items.CRAFTING_AXES).addTag(ItemTags.AXES).add(key(TechItems.FLINT_HAND_AXE.get()), key(TechItems.CRUDE_AXE.get()));
        tag(BRTags.Items.CHISELS).add(key(TechItems.BRONZE_CHISEL.get()), key(TechItems.IRON_CHISEL.get()));
        tag(BRTags.Items.NEEDLES).add(key(TechItems.BONE_NEEDLE.get()));
        tag(BRTags.Items.METAL_CASTABLE).add(key(Items.RAW_GOLD), key(Items.GOLD_INGOT), key(Items.GOLD_NUGGET), key(Items.RAW_GOLD_BLOCK), key(Items.GOLD_BLOCK));
        tag(BRTags.Items.HOT_WORKABLE).add(key(Items.GOLD_INGOT));
        tag(BRTags.Items.IRON_TOOLS).add(key(Items.IRON_PICKAXE), key(Items.IRON_AXE), key(Items.IRON_SHOVEL), key(Items.IRON_HOE), key(Items.IRON_SWORD), key(Items.IRON_SPEAR), key(TechItems.IRON_KNIFE.get()), key(TechItems.IRON_HAMMER.get()), key(TechItems.IRON_TONGS.get()), key(TechItems.IRON_CHISEL.get()));
        tag(BRTags.Items.IRON_FORGED).addTag(BRTags.Items.IRON_TOOLS).add(key(TechItems.IRON_PICKAXE_HEAD.get()), key(TechItems.IRON_AXE_HEAD.get()), key(TechItems.IRON_SWORD_BLADE.get()), key(TechItems.IRON_KNIFE_BLADE.get()), key(TechItems.IRON_HAMMER_HEAD.get()), key(TechItems.IRON_SHOVEL_HEAD.get()), key(TechItems.IRON_HOE_HEAD.get()), key(TechItems.IRON_SPEARHEAD.get()), key(TechItems.IRON_CHISEL_HEAD.get()), key(Items.IRON_HELMET), key(Items.IRON_CHESTPLATE), key(Items.IRON_LEGGINGS), key(Items.IRON_BOOTS));
        tag(BRTags.Items.HOT_WORKABLE).add(key(TechItems.IRON_BLOOM.get()), key(TechItems.WROUGHT_IRON_INGOT.get()), key(Items.IRON_INGOT)).addTag(BRTags.Items.IRON_TOOLS);
        // Two chained add calls write to one builder: six mod seeds, then six vanilla entries. The
        // vanilla entries include carrot and potato alongside the true seeds.
        tag(BRTags.Items.SEEDS).add(key(FarmingItems.FLAX_SEEDS.get()), key(FarmingItems.WINTER_WHEAT_SEEDS.get()), key(FarmingItems.TURNIP_SEEDS.get()), key(FarmingItems.ONION_SEEDS.get()), key(FarmingItems.CABBAGE_SEEDS.get()), key(FarmingItems.LENTIL_SEEDS.get())).add(key(Items.WHEAT_SEEDS), key(Items.BEETROOT_SEEDS), key(Items.MELON_SEEDS), key(Items.PUMPKIN_SEEDS), key(Items.CARROT), key(Items.POTATO));
        tag(BRTags.Items.COMPOST_GREEN).addTag(ItemTags.LEAVES).addTag(ItemTags.SAPLINGS).add(key(Items.DANDELION), key(Items.POPPY), key(Items.SUNFLOWER), key(Items.LILAC), key(Items.ROSE_BUSH), key(Items.PEONY)).add(key(Items.SHORT_GRASS), key(Items.FERN), key(Items.TALL_GRASS), key(Items.LARGE_FERN), key(Items.SEAGRASS), key(Items.KELP), key(Items.MELON_SLICE), key(Items.APPLE), key(Items.CARROT), key(Items.POTATO), key(Items.BEETROOT), key(Items.PUMPKIN), key(Items.MELON), key(FoodItems.ROTTEN_FOOD.get()), key(FarmingItems.TURNIP.get()), key(FarmingItems.ONION.get()), key(FarmingItems.CABBAGE.get()), key(FarmingItems.WILD_WHEAT.get()), key(FarmingItems.WILD_FLAX.get()), key(FarmingItems.WILD_CARROT.get()));
        tag(BRTags.Items.COMPOST_BROWN).add(key(Items.STICK), key(Items.PAPER), key(Items.WHEAT), key(Items.HAY_BLOCK), key(Items.DEAD_BUSH), key(Items.BAMBOO), key(Items.SUGAR_CANE), key(Items.DRIED_KELP), key(FarmingItems.FLAX_STRAW.get()), key(FarmingItems.MULCH.get()));
        tag(BRTags.Items.FERTILIZERS).add(key(FarmingItems.COMPOST.get()), key(Items.BONE_MEAL), key(FireItems.ASH_PILE.get()), key(FoodItems.ROTTEN_FOOD.get()), key(FarmingItems.MANURE.get()));
        tag(BRTags.Items.SOIL_PROBES).add(key(TechItems.DIGGING_STICK.get()));
        // Any vanilla head armor counts as head cover through the HEAD_ARMOR reference, plus a
        // carved pumpkin and the two mod hats.
        tag(BRTags.Items.HEAD_COVER).addTag(ItemTags.HEAD_ARMOR).add(key(Items.CARVED_PUMPKIN), key(BodyItems.FUR_HAT.get()), key(BodyItems.STRAW_HAT.get()));
        tag(BRTags.Items.CLOTHES).add(key(WeatherItems.SNOWSHOES.get()), key(WeatherItems.RAIN_CLOAK.get()));
        tag(BRTags.Items.BAIT).add(key(Items.CARROT), key(Items.WHEAT), key(Items.APPLE), key(Items.SWEET_BERRIES), key(Items.DANDELION), key(FarmingItems.WILD_CARROT.get()), key(FarmingItems.TURNIP.get()), key(FarmingItems.CABBAGE.get())).addTag(BRTags.Items.SEEDS);
        tag(BRTags.Items.CLOTHES).add(key(SleepItems.SLEEP_MASK.get()));
        tag(BRTags.Items.CLOTHES).add(key(TribeItems.CARVED_MASK.get()));
        // An explicit list of cooked meats, stews and soups. It is not derived from the spoilable
        // tag, so a new hot dish must be added here by name.
        tag(BRTags.Items.HOT_MEALS).add(key(FoodItems.GAME_STEW.get()), key(FoodItems.VEGETABLE_SOUP.get()), key(FoodItems.BONE_BROTH.get()), key(FoodItems.PORRIDGE.get()), key(FoodItems.FISH_STEW.get()), key(FoodItems.MUSHROOM_SOUP.get()), key(FoodItems.IMPROVISED_STEW.get()), key(FoodItems.COOKED_VENISON.get()), key(FoodItems.COOKED_BOAR_MEAT.get()), key(FoodItems.COOKED_HARE.get()), key(FoodItems.COOKED_GROUSE.get()), key(FoodItems.COOKED_BEAR_MEAT.get()), key(FoodItems.COOKED_HORSE_MEAT.get()), key(FoodItems.COOKED_WOLF_MEAT.get()), key(FoodItems.FLATBREAD.get()), key(FoodItems.COOKED_OFFAL.get()), key(Items.COOKED_BEEF), key(Items.COOKED_PORKCHOP), key(Items.COOKED_CHICKEN), key(Items.COOKED_MUTTON), key(Items.COOKED_RABBIT), key(Items.COOKED_COD), key(Items.COOKED_SALMON), key(Items.BAKED_POTATO), key(Items.RABBIT_STEW), key(Items.MUSHROOM_STEW), key(Items.BEETROOT_SOUP));
        // Bronze tools enter the vanilla tool tags, so code that checks those tags treats them
        // like any other pickaxe, axe, shovel, hoe or sword.
        tag(ItemTags.PICKAXES).add(key(TechItems.BRONZE_PICKAXE.get()));
        tag(ItemTags.AXES).add(key(TechItems.BRONZE_AXE.get()));
        tag(ItemTags.SHOVELS).add(key(TechItems.BRONZE_SHOVEL.get()));
        tag(ItemTags.HOES).add(key(TechItems.BRONZE_HOE.get()));
        tag(ItemTags.SWORDS).add(key(TechItems.BRONZE_SWORD.get()));

        tag(BRTags.Items.STEEL_TOOL_MATERIALS).add(key(TechItems.STEEL_INGOT.get()));
        // Collects the six steel heads once, so both IRON_FORGED and HOT_WORKABLE can take them by
        // reference on the next two lines.
        tag(BRTags.Items.STEEL_HEADS).add(key(TechItems.STEEL_PICKAXE_HEAD.get()), key(TechItems.STEEL_AXE_HEAD.get()), key(TechItems.STEEL_SWORD_BLADE.get()), key(TechItems.STEEL_SHOVEL_HEAD.get()), key(TechItems.STEEL_HOE_HEAD.get()), key(TechItems.STEEL_KNIFE_BLADE.get()));
        tag(BRTags.Items.IRON_FORGED).addTag(BRTags.Items.STEEL_HEADS);
        // The packed and cemented boxes are hot-workable along with the steel ingot and, by
        // reference, every steel head.
        tag(BRTags.Items.HOT_WORKABLE).add(key(TechItems.STEEL_INGOT.get()), key(TechItems.PACKED_CEMENTATION_BOX.get()), key(TechItems.CEMENTED_BOX.get())).addTag(BRTags.Items.STEEL_HEADS);
        tag(ItemTags.PICKAXES).add(key(TechItems.STEEL_PICKAXE.get()));
        tag(ItemTags.AXES).add(key(TechItems.STEEL_AXE.get()));
        tag(ItemTags.SHOVELS).add(key(TechItems.STEEL_SHOVEL.get()));
        tag(ItemTags.HOES).add(key(TechItems.STEEL_HOE.get()));
        tag(ItemTags.SWORDS).add(key(TechItems.STEEL_SWORD.get()));
        tag(BRTags.Items.KNIVES).add(key(TechItems.STEEL_KNIFE.get()));

        // Hands over this provider's tag method, so whatever the building code adds goes into
        // these same builders. Its entries merge with everything above rather than forming
        // separate tags.
        BuildingDatagen.itemTags(this::tag);
    }

    /**
     * Turns an item instance into its registry key for the builders. Every supplier's get() used
     * above must already return a registered item.
     */
    private static ResourceKey<Item> key(Item item) {
        // orElseThrow fails with NoSuchElementException when the item has no key in the item
        // registry, which stops generation instead of writing a tag with an unresolved entry.
        return BuiltInRegistries.ITEM.getResourceKey(item).orElseThrow();
    }
}
