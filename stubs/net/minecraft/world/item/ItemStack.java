// Stand-in for Minecraft's net.minecraft.world.item.ItemStack, written from the mod's callers.
package net.minecraft.world.item;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Objects;
import java.util.function.Consumer;
import java.util.function.UnaryOperator;

import com.mojang.datafixers.util.Pair;
import com.mojang.serialization.Codec;
import com.mojang.serialization.DataResult;
import com.mojang.serialization.DynamicOps;
import com.mojang.serialization.JsonOps;
import com.mojang.serialization.MapLike;
import com.mojang.serialization.codecs.RecordCodecBuilder;

import io.netty.buffer.ByteBuf;

import net.minecraft.core.Holder;
import net.minecraft.core.component.DataComponentGetter;
import net.minecraft.core.component.DataComponentMap;
import net.minecraft.core.component.DataComponentPatch;
import net.minecraft.core.component.DataComponentType;
import net.minecraft.core.component.DataComponents;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.chat.Component;
import net.minecraft.network.codec.ByteBufCodecs;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.resources.Identifier;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.tags.TagKey;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.ItemLike;
import net.minecraft.world.item.component.Tool;
import net.minecraft.world.item.enchantment.Enchantment;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.Level;

import org.jspecify.annotations.Nullable;

public final class ItemStack implements DataComponentGetter {
    public static final ItemStack EMPTY = new ItemStack((Item) null, 0, true);

    /** An item by its registry id. */
    static final Codec<Item> ITEM_CODEC = Identifier.CODEC.comapFlatMap(ItemStack::itemById,
            item -> BuiltInRegistries.ITEM.getKey(item));
    static final StreamCodec<ByteBuf, Item> ITEM_STREAM_CODEC = Identifier.STREAM_CODEC.map(
            id -> BuiltInRegistries.ITEM.getValue(id), item -> BuiltInRegistries.ITEM.getKey(item));

    /** A component patch as a map: "id" to value, "!id" for a removed component; transient types are left out. */
    static final Codec<DataComponentPatch> PATCH_CODEC = new Codec<>() {
        @Override
        @SuppressWarnings({"unchecked", "rawtypes"})
        public <T> DataResult<Pair<DataComponentPatch, T>> decode(DynamicOps<T> ops, T input) {
            DataResult<MapLike<T>> map = ops.getMap(input);
            if (map.isError()) return DataResult.error(() -> "Not a component map: " + input);
            DataComponentPatch.Builder builder = DataComponentPatch.builder();
            for (Pair<T, T> entry : (Iterable<Pair<T, T>>) map.getOrThrow().entries()::iterator) {
                String key = ops.getStringValue(entry.getFirst()).result().orElse("");
                boolean removed = key.startsWith("!");
                Identifier id = Identifier.tryParse(removed ? key.substring(1) : key);
                DataComponentType type = id == null ? null : BuiltInRegistries.DATA_COMPONENT_TYPE.getValue(id);
                if (type == null) return DataResult.error(() -> "Unknown component: " + key);
                if (removed) {
                    builder.remove(type);
                } else {
                    if (type.codec() == null) continue;
                    DataResult<?> value = type.codec().parse(ops, entry.getSecond());
                    if (value.isError()) return DataResult.error(() -> "Bad component " + key + ": " + value.message());
                    builder.set(type, value.getOrThrow());
                }
            }
            return DataResult.success(Pair.of(builder.build(), input));
        }

        @Override
        @SuppressWarnings({"unchecked", "rawtypes"})
        public <T> DataResult<T> encode(DataComponentPatch patch, DynamicOps<T> ops, T prefix) {
            Map<String, T> fields = new LinkedHashMap<>();
            for (Map.Entry<DataComponentType<?>, java.util.Optional<?>> e : patch.entrySet()) {
                DataComponentType type = e.getKey();
                Identifier id = BuiltInRegistries.DATA_COMPONENT_TYPE.getKey(type);
                if (id == null) continue;
                if (e.getValue().isEmpty()) {
                    fields.put("!" + id, ops.createMap(java.util.stream.Stream.empty()));
                } else if (type.codec() != null) {
                    DataResult<T> value = type.codec().encodeStart(ops, e.getValue().get());
                    if (value.isError()) return DataResult.error(() -> "Bad component " + id + ": " + value.message());
                    fields.put(id.toString(), value.getOrThrow());
                }
            }
            return ops.mergeToMap(prefix, fields);
        }
    };

    /** A component patch over the network, each value as JSON text through its save codec. */
    static final StreamCodec<ByteBuf, DataComponentPatch> PATCH_STREAM_CODEC = ByteBufCodecs.STRING_UTF8.map(
            text -> PATCH_CODEC.parse(JsonOps.INSTANCE, com.google.gson.JsonParser.parseString(text)).getOrThrow(),
            patch -> PATCH_CODEC.encodeStart(JsonOps.INSTANCE, patch).getOrThrow().toString());

    static DataResult<Item> itemById(Identifier id) {
        return BuiltInRegistries.ITEM.containsKey(id) ? DataResult.success(BuiltInRegistries.ITEM.getValue(id))
                : DataResult.error(() -> "Unknown item: " + id);
    }

    public static final Codec<ItemStack> CODEC = RecordCodecBuilder.create(i -> i.group(
            ITEM_CODEC.fieldOf("id").forGetter(ItemStack::getItem),
            Codec.intRange(1, 99).optionalFieldOf("count", 1).forGetter(ItemStack::getCount),
            PATCH_CODEC.optionalFieldOf("components", DataComponentPatch.EMPTY).forGetter(ItemStack::getComponentsPatch)
    ).apply(i, (item, count, patch) -> new ItemStack(item, count, patch)));

    /** Like CODEC, but an empty stack is written as an empty map and anything unreadable reads as empty. */
    public static final Codec<ItemStack> OPTIONAL_CODEC = new Codec<>() {
        @Override
        public <T> DataResult<Pair<ItemStack, T>> decode(DynamicOps<T> ops, T input) {
            DataResult<Pair<ItemStack, T>> result = CODEC.decode(ops, input);
            // Any decode error becomes an empty stack here, unlike Minecraft, where only an empty
            // map reads as empty and other errors are still reported.
            return result.isError() ? DataResult.success(Pair.of(EMPTY, input)) : result;
        }

        @Override
        public <T> DataResult<T> encode(ItemStack stack, DynamicOps<T> ops, T prefix) {
            if (stack.isEmpty()) return ops.mergeToMap(prefix, Map.of());
            return CODEC.encode(stack, ops, prefix);
        }
    };

    public static final StreamCodec<RegistryFriendlyByteBuf, ItemStack> OPTIONAL_STREAM_CODEC = StreamCodec.of(
            (buf, stack) -> {
                if (stack.isEmpty()) {
                    ByteBufCodecs.VAR_INT.encode(buf, 0);
                    return;
                }
                ByteBufCodecs.VAR_INT.encode(buf, stack.getCount());
                ITEM_STREAM_CODEC.encode(buf, stack.getItem());
                // The components go out as one JSON string in this stub, unlike Minecraft, which
                // writes each component with its own network codec.
                PATCH_STREAM_CODEC.encode(buf, stack.getComponentsPatch());
            },
            buf -> {
                int count = ByteBufCodecs.VAR_INT.decode(buf);
                if (count <= 0) return EMPTY;
                Item item = ITEM_STREAM_CODEC.decode(buf);
                return new ItemStack(item, count, PATCH_STREAM_CODEC.decode(buf));
            });

    /**
     * Empty stacks pass through here, unlike Minecraft, whose non-optional stream codec refuses to
     * encode or decode an empty stack.
     */
    public static final StreamCodec<RegistryFriendlyByteBuf, ItemStack> STREAM_CODEC = OPTIONAL_STREAM_CODEC;

    /** Marks a component the stack removed although its item gives it by default. */
    private static final Object REMOVED = new Object();

    private final @Nullable Item item;
    private int count;
    /** The stack's own component values, over the item's defaults. */
    private final Map<DataComponentType<?>, Object> patch = new LinkedHashMap<>();

    private ItemStack(@Nullable Item item, int count, boolean empty) {
        this.item = item;
        this.count = count;
    }

    public ItemStack(ItemLike item) {
        this(item, 1);
    }

    public ItemStack(ItemLike item, int count) {
        this(item == null ? null : item.asItem(), count, false);
    }

    public ItemStack(Holder<Item> item) {
        this(item.value(), 1);
    }

    public ItemStack(Holder<Item> item, int count) {
        this(item.value(), count);
    }

    public ItemStack(Holder<Item> item, int count, DataComponentPatch components) {
        this(item.value(), count);
        applyComponents(components);
    }

    public ItemStack(ItemLike item, int count, DataComponentPatch components) {
        this(item, count);
        applyComponents(components);
    }

    /** Sets each value the patch sets and removes each it removes. */
    public void applyComponents(DataComponentPatch components) {
        if (this == EMPTY) return;
        for (Map.Entry<DataComponentType<?>, java.util.Optional<?>> e : components.entrySet()) {
            patch.put(e.getKey(), e.getValue().isPresent() ? e.getValue().get() : REMOVED);
        }
    }

    // ---- item and count ---------------------------------------------------

    public boolean isEmpty() {
        return this == EMPTY || item == null || item == Items.AIR || count <= 0;
    }

    public Item getItem() {
        return isEmpty() ? Items.AIR : item;
    }

    public Holder<Item> getItemHolder() {
        return BuiltInRegistries.ITEM.wrapAsHolder(getItem());
    }

    public Holder<Item> typeHolder() {
        return getItemHolder();
    }

    public int getCount() {
        return isEmpty() ? 0 : count;
    }

    public void setCount(int count) {
        if (this != EMPTY) this.count = count;
    }

    public void limitSize(int max) {
        if (!isEmpty() && count > max) setCount(max);
    }

    public void grow(int amount) {
        setCount(count + amount);
    }

    public void shrink(int amount) {
        grow(-amount);
    }

    /** Uses up the amount, unless a player with infinite materials (creative) uses it. */
    public void consume(int amount, @Nullable LivingEntity entity) {
        if (entity instanceof Player player && player.hasInfiniteMaterials()) return;
        shrink(amount);
    }

    public ItemStack consumeAndReturn(int amount, @Nullable LivingEntity entity) {
        ItemStack taken = copyWithCount(amount);
        consume(amount, entity);
        return taken;
    }

    public ItemStack split(int amount) {
        int taken = Math.min(amount, getCount());
        ItemStack part = copyWithCount(taken);
        shrink(taken);
        return part;
    }

    public ItemStack copy() {
        if (isEmpty()) return EMPTY;
        ItemStack copy = new ItemStack(item, count, false);
        copy.patch.putAll(patch);
        copy.enchantments.putAll(enchantments);
        return copy;
    }

    public ItemStack copyWithCount(int count) {
        if (isEmpty()) return EMPTY;
        ItemStack copy = copy();
        copy.setCount(count);
        return copy;
    }

    public ItemStack copyAndClear() {
        if (isEmpty()) return EMPTY;
        ItemStack copy = copy();
        setCount(0);
        return copy;
    }

    public ItemStack transmuteCopy(ItemLike newItem) {
        return transmuteCopy(newItem, getCount());
    }

    public ItemStack transmuteCopy(ItemLike newItem, int count) {
        ItemStack out = new ItemStack(newItem, count);
        out.patch.putAll(patch);
        out.enchantments.putAll(enchantments);
        return out;
    }

    public int getMaxStackSize() {
        if (isEmpty()) return 64;
        Integer size = get(DataComponents.MAX_STACK_SIZE);
        return size != null ? size : item.getDefaultMaxStackSize();
    }

    public boolean isStackable() {
        return getMaxStackSize() > 1 && !isDamageableItem();
    }

    public boolean is(Item other) {
        return getItem() == other;
    }

    public boolean is(Holder<Item> holder) {
        return getItem() == holder.value();
    }

    public boolean is(TagKey<Item> tag) {
        return !isEmpty() && BuiltInRegistries.ITEM.wrapAsHolder(item).is(tag);
    }

    public static boolean isSameItem(ItemStack a, ItemStack b) {
        return a.getItem() == b.getItem();
    }

    public static boolean isSameItemSameComponents(ItemStack a, ItemStack b) {
        if (a.getItem() != b.getItem()) return false;
        if (a.isEmpty() && b.isEmpty()) return true;
        return a.patch.equals(b.patch);
    }

    public static boolean matches(ItemStack a, ItemStack b) {
        return a == b || (a.getCount() == b.getCount() && isSameItemSameComponents(a, b));
    }

    // ---- data components --------------------------------------------------

    @Override
    @SuppressWarnings("unchecked")
    public <T> @Nullable T get(DataComponentType<? extends T> type) {
        if (isEmpty()) return null;
        if (patch.containsKey(type)) {
            Object value = patch.get(type);
            return value == REMOVED ? null : (T) value;
        }
        return item.defaultComponent(type);
    }

    @Override
    public <T> T getOrDefault(DataComponentType<? extends T> type, T fallback) {
        T value = get(type);
        return value != null ? value : fallback;
    }

    @Override
    public boolean has(DataComponentType<?> type) {
        return get(type) != null;
    }

    public <T> @Nullable T set(DataComponentType<T> type, @Nullable T value) {
        if (this == EMPTY) return null;
        T old = get(type);
        if (value == null) patch.put(type, REMOVED);
        else patch.put(type, value);
        return old;
    }

    public <T> @Nullable T update(DataComponentType<T> type, T fallback, UnaryOperator<T> updater) {
        return set(type, updater.apply(getOrDefault(type, fallback)));
    }

    public <T> @Nullable T remove(DataComponentType<? extends T> type) {
        if (this == EMPTY) return null;
        T old = get(type);
        if (item != null && item.defaultComponent(type) != null) patch.put(type, REMOVED);
        else patch.remove(type);
        return old;
    }

    public void copyFrom(ItemStack other) {
        patch.putAll(other.patch);
    }

    /** The stack's changes over its item's default components. */
    @SuppressWarnings({"unchecked", "rawtypes"})
    public DataComponentPatch getComponentsPatch() {
        DataComponentPatch.Builder builder = DataComponentPatch.builder();
        for (Map.Entry<DataComponentType<?>, Object> e : patch.entrySet()) {
            if (e.getValue() == REMOVED) builder.remove((DataComponentType) e.getKey());
            else builder.set((DataComponentType) e.getKey(), e.getValue());
        }
        return builder.build();
    }

    /** The item's default components with the stack's changes applied. */
    @SuppressWarnings({"unchecked", "rawtypes"})
    public DataComponentMap getComponents() {
        DataComponentMap.Builder builder = DataComponentMap.builder();
        if (!isEmpty()) builder.addAll(item.components());
        for (Map.Entry<DataComponentType<?>, Object> e : patch.entrySet()) {
            builder.set((DataComponentType) e.getKey(), e.getValue() == REMOVED ? null : e.getValue());
        }
        return builder.build();
    }

    // ---- enchantments -------------------------------------------------------

    private final Map<Holder<Enchantment>, Integer> enchantments = new LinkedHashMap<>();

    /**
     * Enchantments live in a map of their own in this stub, unlike Minecraft, where they are the
     * enchantments component; so the codecs, getComponentsPatch, getComponents and
     * isSameItemSameComponents never see them.
     */
    public void enchant(Holder<Enchantment> enchantment, int level) {
        if (this != EMPTY) enchantments.put(enchantment, level);
    }

    /** The level of the enchantment on this stack, 0 when absent. */
    public int getEnchantmentLevel(Holder<Enchantment> enchantment) {
        for (Map.Entry<Holder<Enchantment>, Integer> e : enchantments.entrySet()) {
            if (e.getKey() == enchantment || e.getKey().value() == enchantment.value()) return e.getValue();
        }
        return 0;
    }

    public boolean isEnchanted() {
        return !enchantments.isEmpty();
    }

    // ---- damage -----------------------------------------------------------

    public boolean isDamageableItem() {
        return getMaxDamage() > 0;
    }

    public boolean isDamaged() {
        return isDamageableItem() && getDamageValue() > 0;
    }

    public int getDamageValue() {
        Integer damage = get(DataComponents.DAMAGE);
        return damage == null ? 0 : damage;
    }

    public void setDamageValue(int damage) {
        set(DataComponents.DAMAGE, Math.max(0, damage));
    }

    public int getMaxDamage() {
        Integer max = get(DataComponents.MAX_DAMAGE);
        return max == null ? 0 : max;
    }

    public boolean nextDamageWillBreak() {
        return isDamageableItem() && getDamageValue() >= getMaxDamage() - 1;
    }

    /** Adds damage; an item worn through loses one from the stack and is reported to onBreak. */
    public void hurtAndBreak(int amount, ServerLevel level, @Nullable LivingEntity user, Consumer<Item> onBreak) {
        // No Unbreaking reduction and no creative-mode exemption apply here, unlike Minecraft,
        // where both can lower or cancel the damage.
        if (!isDamageableItem() || amount <= 0) return;
        int damage = getDamageValue() + amount;
        setDamageValue(damage);
        if (damage >= getMaxDamage()) {
            Item broken = getItem();
            shrink(1);
            setDamageValue(0);
            onBreak.accept(broken);
        }
    }

    public void hurtAndBreak(int amount, LivingEntity user, EquipmentSlot slot) {
        // The slot is ignored and nothing reports the breakage, unlike Minecraft, where the entity
        // is told its equipped item broke.
        hurtAndBreak(amount, null, user, broken -> { });
    }

    public void hurtAndBreak(int amount, LivingEntity user, InteractionHand hand) {
        hurtAndBreak(amount, null, user, broken -> { });
    }

    public void hurtWithoutBreaking(int amount, Player player) {
        if (isDamageableItem()) setDamageValue(Math.min(getDamageValue() + amount, getMaxDamage() - 1));
    }

    // ---- mining -------------------------------------------------------------

    /** The tool component's speed for the block, 1 without a matching rule. */
    public float getDestroySpeed(BlockState state) {
        Tool tool = get(DataComponents.TOOL);
        if (tool == null) return 1.0F;
        for (Tool.Rule rule : tool.rules()) {
            if (rule.speed().isPresent() && rule.blocks().contains(state.getBlockHolder())) return rule.speed().get();
        }
        return tool.defaultMiningSpeed();
    }

    public boolean isCorrectToolForDrops(BlockState state) {
        Tool tool = get(DataComponents.TOOL);
        if (tool == null) return false;
        for (Tool.Rule rule : tool.rules()) {
            if (rule.correctForDrops().isPresent() && rule.blocks().contains(state.getBlockHolder())) return rule.correctForDrops().get();
        }
        return false;
    }

    // ---- use ----------------------------------------------------------------

    public ItemUseAnimation getUseAnimation() {
        return getItem().getUseAnimation(this);
    }

    public int getUseDuration(LivingEntity user) {
        return getItem().getUseDuration(this, user);
    }

    public ItemStack finishUsingItem(Level level, LivingEntity user) {
        return getItem().finishUsingItem(this, level, user);
    }

    public void onCraftedBy(Player player, int amount) {
        // The amount is ignored here, unlike Minecraft, which also adds it to the player's
        // crafted-item statistic.
        getItem().onCraftedBy(this, player);
    }

    // ---- names ------------------------------------------------------------

    public Component getHoverName() {
        Component custom = get(DataComponents.CUSTOM_NAME);
        return custom != null ? custom : getItem().getName(this);
    }

    public Component getItemName() {
        return getItem().getName(this);
    }

    public Component getDisplayName() {
        return getHoverName();
    }

    public String getDescriptionId() {
        return getItem().getDescriptionId();
    }

    @Override
    public String toString() {
        return getCount() + " " + getItem();
    }
}
