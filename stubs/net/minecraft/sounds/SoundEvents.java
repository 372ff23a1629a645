// Stand-in for Minecraft's net.minecraft.sounds.SoundEvents, written from the mod's callers.
package net.minecraft.sounds;

import net.minecraft.core.Holder;
import net.minecraft.resources.Identifier;

/** The game's sounds the mod plays. */
public final class SoundEvents {
    private SoundEvents() {}

    public static final SoundEvent ANVIL_LAND = sound("block.anvil.land");
    /**
     * A direct holder wraps the bare event, unlike the game, whose holder-typed sound constants
     * are registry references.
     */
    public static final Holder<SoundEvent> AXE_STRIP = Holder.direct(sound("item.axe.strip"));
    public static final SoundEvent BOAT_PADDLE_WATER = sound("entity.boat.paddle_water");
    public static final SoundEvent BONE_BLOCK_BREAK = sound("block.bone_block.break");
    public static final SoundEvent BOOK_PAGE_TURN = sound("item.book.page_turn");
    public static final SoundEvent BOTTLE_FILL = sound("item.bottle.fill");
    public static final SoundEvent BRUSH_GRAVEL = sound("item.brush.brushing.gravel");
    public static final SoundEvent BRUSH_SAND = sound("item.brush.brushing.sand");
    public static final SoundEvent BUCKET_EMPTY = sound("item.bucket.empty");
    public static final SoundEvent BUCKET_FILL = sound("item.bucket.fill");
    public static final SoundEvent BUNDLE_INSERT = sound("item.bundle.insert");
    public static final SoundEvent CAMPFIRE_CRACKLE = sound("block.campfire.crackle");
    public static final SoundEvent CROP_PLANTED = sound("item.crop.plant");
    public static final SoundEvent DECORATED_POT_BREAK = sound("block.decorated_pot.break");
    public static final SoundEvent DECORATED_POT_PLACE = sound("block.decorated_pot.place");
    public static final SoundEvent FIRE_AMBIENT = sound("block.fire.ambient");
    public static final SoundEvent FIRE_EXTINGUISH = sound("block.fire.extinguish");
    public static final SoundEvent GENERIC_SPLASH = sound("entity.generic.splash");
    public static final SoundEvent GLASS_PLACE = sound("block.glass.place");
    public static final SoundEvent GRASS_PLACE = sound("block.grass.place");
    public static final SoundEvent GRAVEL_BREAK = sound("block.gravel.break");
    public static final SoundEvent GRAVEL_PLACE = sound("block.gravel.place");
    public static final SoundEvent GRAVEL_STEP = sound("block.gravel.step");
    public static final Holder<SoundEvent> HOE_TILL = Holder.direct(sound("item.hoe.till"));
    public static final SoundEvent HONEY_BLOCK_PLACE = sound("block.honey_block.place");
    public static final SoundEvent ITEM_FRAME_ADD_ITEM = sound("entity.item_frame.add_item");
    public static final SoundEvent ITEM_PICKUP = sound("entity.item.pickup");
    public static final SoundEvent LEAD_TIED = sound("item.lead.tied");
    public static final SoundEvent LEAD_UNTIED = sound("item.lead.untied");
    public static final SoundEvent MUD_PLACE = sound("block.mud.place");
    public static final SoundEvent SAND_BREAK = sound("block.sand.break");
    public static final Holder<SoundEvent> SHOVEL_FLATTEN = Holder.direct(sound("item.shovel.flatten"));
    public static final SoundEvent SNOW_STEP = sound("block.snow.step");
    public static final SoundEvent STONE_HIT = sound("block.stone.hit");
    public static final SoundEvent STONE_PLACE = sound("block.stone.place");
    public static final Holder<SoundEvent> UI_BUTTON_CLICK = Holder.direct(sound("ui.button.click"));
    public static final SoundEvent SNOWBALL_THROW = sound("entity.snowball.throw");
    public static final SoundEvent WOOL_BREAK = sound("block.wool.break");
    public static final SoundEvent WOOL_PLACE = sound("block.wool.place");
    public static final SoundEvent TRIDENT_HIT = sound("item.trident.hit");
    public static final SoundEvent TRIDENT_HIT_GROUND = sound("item.trident.hit_ground");
    public static final SoundEvent UI_STONECUTTER_SELECT_RECIPE = sound("ui.stonecutter.select_recipe");
    public static final SoundEvent WOODEN_DOOR_OPEN = sound("block.wooden_door.open");
    public static final SoundEvent WOOD_BREAK = sound("block.wood.break");
    public static final SoundEvent WOOD_HIT = sound("block.wood.hit");
    public static final SoundEvent WOOD_PLACE = sound("block.wood.place");
    public static final SoundEvent WOOD_STEP = sound("block.wood.step");
    public static final Holder<SoundEvent> GENERIC_DRINK = Holder.direct(sound("entity.generic.drink"));
    public static final Holder<SoundEvent> HORSE_SADDLE = Holder.direct(sound("entity.horse.saddle"));
    public static final Holder<SoundEvent> SADDLE_UNEQUIP = Holder.direct(sound("item.saddle.unequip"));

    /**
     * Builds the event without registering it in any sound event registry, unlike the game, which
     * registers each of these sounds under its id.
     */
    private static SoundEvent sound(String id) { return SoundEvent.createVariableRangeEvent(Identifier.withDefaultNamespace(id)); }
}
