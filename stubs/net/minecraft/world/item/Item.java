// Stand-in for Minecraft's net.minecraft.world.item.Item, written from the mod's callers.
package net.minecraft.world.item;

import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.function.Consumer;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Holder;
import net.minecraft.core.component.DataComponentMap;
import net.minecraft.core.component.DataComponentType;
import net.minecraft.core.component.DataComponents;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.Identifier;
import net.minecraft.resources.ResourceKey;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.tags.TagKey;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.food.FoodProperties;
import net.minecraft.world.item.component.Consumable;
import net.minecraft.world.item.component.ItemAttributeModifiers;
import net.minecraft.world.item.component.TooltipDisplay;
import net.minecraft.world.item.context.UseOnContext;
import net.minecraft.world.level.ItemLike;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.state.BlockState;

import org.jspecify.annotations.Nullable;

public class Item implements ItemLike {
    /** Block to its item, filled by every BlockItem. */
    public static final Map<Block, Item> BY_BLOCK = new HashMap<>();
    public static final Identifier BASE_ATTACK_DAMAGE_ID = Identifier.withDefaultNamespace("base_attack_damage");
    public static final Identifier BASE_ATTACK_SPEED_ID = Identifier.withDefaultNamespace("base_attack_speed");
    public static final int DEFAULT_MAX_STACK_SIZE = 64;

    private final Map<DataComponentType<?>, Object> components;
    private final int maxStackSize;
    private final @Nullable ResourceKey<Item> id;
    private final @Nullable Item craftingRemainder;
    private final boolean blockDescriptionPrefix;
    private @Nullable String descriptionId;

    public Item(Properties properties) {
        this.components = new LinkedHashMap<>(properties.components);
        this.maxStackSize = properties.maxStackSize;
        this.id = properties.id;
        this.craftingRemainder = properties.craftingRemainder;
        this.blockDescriptionPrefix = properties.blockDescriptionPrefix;
    }

    @Override
    public Item asItem() {
        return this;
    }

    /** The default value this item gives a component, or null. */
    @SuppressWarnings("unchecked")
    public <T> @Nullable T defaultComponent(DataComponentType<? extends T> type) {
        return (T) components.get(type);
    }

    public DataComponentMap components() {
        DataComponentMap.Builder builder = DataComponentMap.builder();
        for (Map.Entry<DataComponentType<?>, Object> e : components.entrySet()) setRaw(builder, e.getKey(), e.getValue());
        return builder.build();
    }

    @SuppressWarnings("unchecked")
    private static <T> void setRaw(DataComponentMap.Builder builder, DataComponentType<T> type, Object value) {
        builder.set(type, (T) value);
    }

    public int getDefaultMaxStackSize() {
        return maxStackSize;
    }

    public ItemStack getDefaultInstance() {
        return new ItemStack(this);
    }

    public @Nullable Item getCraftingRemainder() {
        return craftingRemainder;
    }

    public Holder<Item> builtInRegistryHolder() {
        return BuiltInRegistries.ITEM.wrapAsHolder(this);
    }

    public String getDescriptionId() {
        if (descriptionId == null) {
            if (id == null) return "item.unregistered";
            Identifier key = id.identifier();
            descriptionId = (blockDescriptionPrefix ? "block." : "item.") + key.getNamespace() + "." + key.getPath().replace('/', '.');
        }
        return descriptionId;
    }

    public Component getName() {
        return Component.translatable(getDescriptionId());
    }

    public Component getName(ItemStack stack) {
        return getName();
    }

    // ---- behaviour the mod's items override --------------------------------

    /** Food starts being eaten when the player can eat it; other items do nothing. */
    public InteractionResult use(Level level, Player player, InteractionHand hand) {
        FoodProperties food = player.getItemInHand(hand).get(DataComponents.FOOD);
        if (food != null && (food.canAlwaysEat() || player.getFoodData().needsFood())) {
            player.startUsingItem(hand);
            return InteractionResult.CONSUME;
        }
        return InteractionResult.PASS;
    }

    public InteractionResult useOn(UseOnContext context) {
        return InteractionResult.PASS;
    }

    public InteractionResult interactLivingEntity(ItemStack stack, Player player, LivingEntity target, InteractionHand hand) {
        return InteractionResult.PASS;
    }

    /** Food is eaten: the player's hunger is fed and one is used up. */
    public ItemStack finishUsingItem(ItemStack stack, Level level, LivingEntity user) {
        FoodProperties food = stack.get(DataComponents.FOOD);
        if (food != null) {
            if (user instanceof Player player) player.getFoodData().eat(food);
            stack.consume(1, user);
            if (craftingRemainder != null && stack.isEmpty()) return new ItemStack(craftingRemainder);
        }
        return stack;
    }

    public ItemUseAnimation getUseAnimation(ItemStack stack) {
        return components.containsKey(DataComponents.FOOD) ? ItemUseAnimation.EAT : ItemUseAnimation.NONE;
    }

    public int getUseDuration(ItemStack stack, LivingEntity user) {
        // Fixed at 32 ticks for any food in this stub, unlike Minecraft, which takes the time from
        // the item's consumable component, so a custom eating time is lost.
        return components.containsKey(DataComponents.FOOD) ? 32 : 0;
    }

    public void onUseTick(Level level, LivingEntity user, ItemStack stack, int remainingUseDuration) {
    }

    public boolean releaseUsing(ItemStack stack, Level level, LivingEntity user, int timeLeft) {
        return false;
    }

    public void inventoryTick(ItemStack stack, ServerLevel level, Entity owner, @Nullable EquipmentSlot slot) {
    }

    public boolean mineBlock(ItemStack stack, Level level, BlockState state, BlockPos pos, LivingEntity miner) {
        return false;
    }

    public void hurtEnemy(ItemStack stack, LivingEntity target, LivingEntity attacker) {
    }

    public void postHurtEnemy(ItemStack stack, LivingEntity target, LivingEntity attacker) {
    }

    public void onCraftedBy(ItemStack stack, Player player) {
    }

    public void appendHoverText(ItemStack stack, TooltipContext context, TooltipDisplay display,
            Consumer<Component> tooltip, TooltipFlag flag) {
    }

    public boolean isFoil(ItemStack stack) {
        // Always false here, unlike Minecraft, where an enchanted stack glints by default.
        return false;
    }

    public boolean isBarVisible(ItemStack stack) {
        return stack.isDamaged();
    }

    public int getBarWidth(ItemStack stack) {
        // Nothing clamps the result to 0..13 here, unlike Minecraft, so damage above the maximum
        // gives a negative width.
        int max = stack.getMaxDamage();
        return max <= 0 ? 13 : Math.round(13.0F - stack.getDamageValue() * 13.0F / max);
    }

    public int getBarColor(ItemStack stack) {
        // Always green in this stub, unlike Minecraft, where the bar's colour moves toward red as
        // the damage grows.
        return 0x00FF00;
    }

    @Override
    public String toString() {
        return id == null ? "unregistered_item" : id.identifier().toString();
    }

    /** Settings an item is built from. */
    public static class Properties {
        final Map<DataComponentType<?>, Object> components = new LinkedHashMap<>();
        int maxStackSize = DEFAULT_MAX_STACK_SIZE;
        @Nullable ResourceKey<Item> id;
        @Nullable Item craftingRemainder;
        boolean blockDescriptionPrefix;

        public Properties setId(ResourceKey<Item> id) {
            this.id = id;
            return this;
        }

        public <T> Properties component(DataComponentType<T> type, T value) {
            components.put(type, value);
            return this;
        }

        public Properties stacksTo(int size) {
            this.maxStackSize = size;
            return this;
        }

        public Properties durability(int maxDamage) {
            this.maxStackSize = 1;
            component(DataComponents.MAX_DAMAGE, maxDamage);
            component(DataComponents.DAMAGE, 0);
            return this;
        }

        public Properties food(FoodProperties food) {
            return component(DataComponents.FOOD, food);
        }

        public Properties food(FoodProperties food, Consumable consumable) {
            // The consumable argument is ignored here, unlike Minecraft, where it becomes the
            // item's consumable component.
            return component(DataComponents.FOOD, food);
        }

        public Properties useBlockDescriptionPrefix() {
            this.blockDescriptionPrefix = true;
            return this;
        }

        public Properties useItemDescriptionPrefix() {
            this.blockDescriptionPrefix = false;
            return this;
        }

        public Properties craftRemainder(Item item) {
            this.craftingRemainder = item;
            return this;
        }

        public Properties usingConvertsTo(Item item) {
            // This setter and the next six ignore their argument in this stub, unlike Minecraft,
            // where each one sets a component on the item.
            return this;
        }

        public Properties useCooldown(float seconds) {
            return this;
        }

        public Properties fireResistant() {
            return this;
        }

        public Properties rarity(Rarity rarity) {
            return this;
        }

        public Properties repairable(Item item) {
            return this;
        }

        public Properties repairable(TagKey<Item> items) {
            return this;
        }

        public Properties enchantable(int value) {
            return this;
        }

        public Properties attributes(ItemAttributeModifiers modifiers) {
            return component(DataComponents.ATTRIBUTE_MODIFIERS, modifiers);
        }

        public Properties tool(ToolMaterial material, TagKey<Block> mineable, float attackDamage, float attackSpeed,
                float disableBlockingSeconds) {
            // Attack damage, attack speed and shield-disabling time are ignored here, unlike
            // Minecraft, where they give the item attribute modifiers and weapon data.
            durability(material.durability());
            // Blocks the material is too weak for drop nothing; the mineable tag mines at the material's speed.
            var blocks = net.minecraft.core.registries.BuiltInRegistries.BLOCK;
            return component(DataComponents.TOOL, new net.minecraft.world.item.component.Tool(java.util.List.of(
                    net.minecraft.world.item.component.Tool.Rule.deniesDrops(blocks.getOrThrow(material.incorrectBlocksForDrops())),
                    net.minecraft.world.item.component.Tool.Rule.minesAndDrops(blocks.getOrThrow(mineable), material.speed())),
                    1.0F, 1, true));
        }

        public Properties sword(ToolMaterial material, float attackDamage, float attackSpeed) {
            durability(material.durability());
            var blocks = net.minecraft.core.registries.BuiltInRegistries.BLOCK;
            // Attack damage and speed are ignored here, unlike Minecraft, where they become
            // attribute modifiers on the sword.
            return component(DataComponents.TOOL, new net.minecraft.world.item.component.Tool(java.util.List.of(
                    net.minecraft.world.item.component.Tool.Rule.overrideSpeed(blocks.getOrThrow(
                            net.minecraft.tags.TagKey.create(net.minecraft.core.registries.Registries.BLOCK,
                                    Identifier.withDefaultNamespace("sword_efficient"))), 1.5F)),
                    1.0F, 2, false));
        }

        public Properties pickaxe(ToolMaterial material, float attackDamage, float attackSpeed) {
            return tool(material, mineable("pickaxe"), attackDamage, attackSpeed, 0.0F);
        }

        private static TagKey<Block> mineable(String tool) {
            return net.minecraft.tags.TagKey.create(net.minecraft.core.registries.Registries.BLOCK,
                    Identifier.withDefaultNamespace("mineable/" + tool));
        }

        /** The entity type its spawn egg makes; nothing here spawns from eggs. */
        public Properties spawnEgg(net.minecraft.world.entity.EntityType<?> type) {
            return this;
        }

        public Properties axe(ToolMaterial material, float attackDamage, float attackSpeed) {
            return tool(material, mineable("axe"), attackDamage, attackSpeed, 0.0F);
        }

        public Properties shovel(ToolMaterial material, float attackDamage, float attackSpeed) {
            return tool(material, mineable("shovel"), attackDamage, attackSpeed, 0.0F);
        }

        public Properties hoe(ToolMaterial material, float attackDamage, float attackSpeed) {
            return tool(material, mineable("hoe"), attackDamage, attackSpeed, 0.0F);
        }
    }

    /** What a tooltip may look up. */
    public interface TooltipContext {
        TooltipContext EMPTY = new TooltipContext() {
        };

        static TooltipContext of(@Nullable Level level) {
            // The level is ignored and the empty context is always returned, unlike Minecraft,
            // where the context can look up that level's registries and tick rate.
            return EMPTY;
        }

        default float tickRate() {
            return 20.0F;
        }
    }
}
