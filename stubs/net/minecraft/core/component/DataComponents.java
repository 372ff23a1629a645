// Stand-in for Minecraft's net.minecraft.core.component.DataComponents, written from the mod's callers.
package net.minecraft.core.component;

import com.mojang.serialization.Codec;
import net.minecraft.core.Registry;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.network.chat.Component;
import net.minecraft.network.codec.ByteBufCodecs;
import net.minecraft.resources.Identifier;
import net.minecraft.world.food.FoodProperties;
import net.minecraft.world.item.component.BlockItemStateProperties;
import net.minecraft.world.item.component.BlocksAttacks;
import net.minecraft.world.item.component.ItemAttributeModifiers;
import net.minecraft.world.item.component.ItemContainerContents;
import net.minecraft.world.item.component.Tool;
import net.minecraft.world.item.component.Weapon;

/** The game's component types the mod reads and writes; registered under minecraft ids. */
public final class DataComponents {
    private DataComponents() {}

    /**
     * These three use plain Codec.INT, so any int decodes; the game's codecs reject a max damage
     * below 1, a negative damage and a stack size outside 1 to 99.
     */
    public static final DataComponentType<Integer> MAX_DAMAGE = register("max_damage", DataComponentType.<Integer>builder().persistent(Codec.INT).networkSynchronized(ByteBufCodecs.VAR_INT));
    public static final DataComponentType<Integer> DAMAGE = register("damage", DataComponentType.<Integer>builder().persistent(Codec.INT).networkSynchronized(ByteBufCodecs.VAR_INT));
    public static final DataComponentType<Integer> MAX_STACK_SIZE = register("max_stack_size", DataComponentType.<Integer>builder().persistent(Codec.INT).networkSynchronized(ByteBufCodecs.VAR_INT));
    /**
     * From here on, bar MAP_ID, types get no save or network codec, so isTransient() is true and
     * codecOrThrow() throws; in the game each of these is saved and synced.
     */
    public static final DataComponentType<Component> CUSTOM_NAME = register("custom_name", DataComponentType.<Component>builder());
    public static final DataComponentType<FoodProperties> FOOD = register("food", DataComponentType.<FoodProperties>builder());
    public static final DataComponentType<ItemContainerContents> CONTAINER = register("container", DataComponentType.<ItemContainerContents>builder());
    public static final DataComponentType<BlockItemStateProperties> BLOCK_STATE = register("block_state", DataComponentType.<BlockItemStateProperties>builder());
    public static final DataComponentType<Tool> TOOL = register("tool", DataComponentType.<Tool>builder());
    public static final DataComponentType<Weapon> WEAPON = register("weapon", DataComponentType.<Weapon>builder());
    public static final DataComponentType<ItemAttributeModifiers> ATTRIBUTE_MODIFIERS = register("attribute_modifiers", DataComponentType.<ItemAttributeModifiers>builder());
    public static final DataComponentType<BlocksAttacks> BLOCKS_ATTACKS = register("blocks_attacks", DataComponentType.<BlocksAttacks>builder());
    /** Typed Object: no stand-in exists for the value class. */
    public static final DataComponentType<Object> DEATH_PROTECTION = register("death_protection", DataComponentType.builder());
    public static final DataComponentType<net.minecraft.world.level.saveddata.maps.MapId> MAP_ID = register("map_id", DataComponentType.<net.minecraft.world.level.saveddata.maps.MapId>builder().persistent(net.minecraft.world.level.saveddata.maps.MapId.CODEC));
    /** Typed Object: no stand-in exists for the value class. */
    public static final DataComponentType<Object> LODESTONE_TRACKER = register("lodestone_tracker", DataComponentType.builder());

    private static <T> DataComponentType<T> register(String name, DataComponentType.Builder<T> builder) {
        return Registry.register(BuiltInRegistries.DATA_COMPONENT_TYPE, Identifier.withDefaultNamespace(name), builder.build());
    }
}
