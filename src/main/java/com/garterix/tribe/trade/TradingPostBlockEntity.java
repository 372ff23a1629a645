/*
 * Runs a player-owned trading counter: 4 offers, each a pair of template stacks stating what the
 * post gives and what it wants, backed by a 9-slot stock and a 9-slot till. Every inventory routes
 * change notices back to this block entity so edits get saved. The post tracks who owns it by
 * player id, tribe id and stored name, and these decide who counts as owner. A trade checks the
 * offer, stock, payment and till room, in that order, before moving anything. Only then does it
 * move payment to the till and goods to the buyer, and all containers round-trip through saved
 * data.
 */
package com.garterix.tribe.trade;

import com.garterix.core.compat.McCompat;
import com.garterix.tribe.TribeBlockEntities;
import com.garterix.tribe.TribeManager;
import com.garterix.tribe.data.Tribe;

import java.util.UUID;

import net.minecraft.core.BlockPos;
import net.minecraft.core.NonNullList;
import net.minecraft.core.UUIDUtil;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.Container;
import net.minecraft.world.ContainerHelper;
import net.minecraft.world.Containers;
import net.minecraft.world.SimpleContainer;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.storage.ValueInput;
import net.minecraft.world.level.storage.ValueOutput;

import org.jetbrains.annotations.Nullable;

/**
 * The merchant's counter: {@value OFFERS} trade offers plus the stock they are fulfilled from and
 * the till their payments collect in. The owner — the player it belongs to, or anyone of their
 * tribe — edits all of it; everyone else can only trade against what is already offered.
 *
 * <p>Stock and till fall out of a broken post; the offer templates do not.</p>
 */
public class TradingPostBlockEntity extends BlockEntity {

    /**
     * Templates take two slots per offer, so OFFERS also sets the template container's size of 8.
     */
    public static final int OFFERS = 4;
    public static final int STOCK = 9;
    public static final int TILL = 9;

    /**
     * Offer n keeps what it gives at slot 2n and what it wants at 2n+1; offer 2, for example, uses
     * slots 4 and 5.
     */
    private final SimpleContainer templates = container(2 * OFFERS);
    private final SimpleContainer stock = container(STOCK);
    private final SimpleContainer till = container(TILL);

    @Nullable private UUID owner;
    @Nullable private UUID ownerTribe;
    private String ownerName = "";

    public TradingPostBlockEntity(BlockPos pos, BlockState state) {
        super(TribeBlockEntities.TRADING_POST.get(), pos, state);
    }

    /**
     * Forwarding setChanged makes every slot edit, from a menu or from trade(), mark the block
     * entity dirty so the change is saved. stillValid ties menu access to the player's distance
     * from this post.
     */
    private SimpleContainer container(int size) {
        return new SimpleContainer(size) {
            @Override public void setChanged() {
                super.setChanged();
                TradingPostBlockEntity.this.setChanged();
            }

            @Override public boolean stillValid(Player player) {
                return Container.stillValidBlockEntity(TradingPostBlockEntity.this, player);
            }
        };
    }

    public SimpleContainer templates() { return templates; }

    public SimpleContainer stock() { return stock; }

    public SimpleContainer till() { return till; }

    public void setOwner(ServerPlayer player) {
        owner = player.getUUID();
        ownerName = player.getScoreboardName();
        Tribe tribe = TribeManager.tribeOf(player);
        ownerTribe = tribe == null ? null : tribe.id();
        setChanged();
    }

    /**
     * Sets ownership from stored ids and a name without needing the player object.
     */
    public void setOwner(UUID player, @Nullable UUID tribe, String name) {
        owner = player;
        ownerTribe = tribe;
        ownerName = name;
        setChanged();
    }

    /** What the owner is called: their tribe's coloured name if that tribe still exists, their plain name otherwise. */
    public Component ownerLabel(ServerPlayer viewer) {
        // Looks the tribe up by id among the server's current tribes. If it was not found, or no
        // tribe was recorded, the stored player name is used.
        if (ownerTribe != null) {
            for (Tribe tribe : TribeManager.state(viewer.level().getServer()).tribes()) {
                if (tribe.id().equals(ownerTribe)) return TribeManager.coloredName(tribe);
            }
        }
        return Component.literal(ownerName);
    }

    public boolean isOwner(Player player) {
        // A post with no recorded owner treats every player as its owner.
        if (owner == null || owner.equals(player.getUUID())) return true;
        // Tribe membership can only be checked for a ServerPlayer. Any other player who is not the
        // owner by id gets false here.
        if (ownerTribe != null && player instanceof ServerPlayer sp) {
            Tribe tribe = TribeManager.tribeOf(sp);
            return tribe != null && tribe.id().equals(ownerTribe);
        }
        return false;
    }

    public ItemStack give(int offer) {
        return templates.getItem(2 * offer);
    }

    public ItemStack want(int offer) {
        return templates.getItem(2 * offer + 1);
    }

    /** How many more times what the offer gives can be handed over. */
    public int available(int offer) {
        ItemStack give = give(offer);
        ItemStack want = want(offer);
        if (give.isEmpty() || want.isEmpty()) return 0;
        // Stock is matched by item only, ignoring components, and divided by the offer's stack
        // size. For example, 20 bread in stock with an offer giving 6 yields 3.
        return count(stock, give) / give.getCount();
    }

    /** Buys the offer for {@code player}: pays, takes stock, puts the payment in the till, hands over the goods. */
    @Nullable
    public Component trade(ServerPlayer player, int offer) {
        ItemStack give = give(offer);
        ItemStack want = want(offer);
        if (give.isEmpty() || want.isEmpty()) return Component.translatable("message.brutally_realistic.trade.no_offer");
        if (available(offer) <= 0) return Component.translatable("message.brutally_realistic.trade.out_of_stock");
        // Payment is counted by item only, so stacks whose components differ from the template
        // still count as payment.
        if (countInventory(player, want) < want.getCount()) {
            return Component.translatable("message.brutally_realistic.trade.cannot_pay", want.getCount(), want.getHoverName());
        }
        // The till check matches components while payment collection matches only the item, so a
        // slot found to have room may not accept the actual paid stacks; those are dropped at the post.
        if (!fits(till, want)) return Component.translatable("message.brutally_realistic.trade.till_full");

        int toPay = want.getCount();
        // split() removes items from the inventory stack in place, taking from the earliest slots
        // first until the price is covered. Anything the till refuses is dropped one block above
        // the post.
        for (int i = 0; i < player.getInventory().getContainerSize() && toPay > 0; i++) {
            ItemStack stack = player.getInventory().getItem(i);
            if (!ItemStack.isSameItem(stack, want)) continue;
            ItemStack taken = stack.split(Math.min(toPay, stack.getCount()));
            toPay -= taken.getCount();
            ItemStack left = till.addItem(taken);
            if (!left.isEmpty()) Containers.dropItemStack(level, worldPosition.getX(), worldPosition.getY() + 1, worldPosition.getZ(), left);
        }
        int toGive = give.getCount();
        // Because available() was checked as positive, the stock holds at least one full offer's
        // worth, so toGive reaches zero. Goods that do not fit in the player's inventory are
        // dropped at their feet.
        for (int i = 0; i < stock.getContainerSize() && toGive > 0; i++) {
            ItemStack stack = stock.getItem(i);
            if (!ItemStack.isSameItem(stack, give)) continue;
            ItemStack taken = stack.split(Math.min(toGive, stack.getCount()));
            toGive -= taken.getCount();
            if (!player.getInventory().add(taken)) McCompat.dropAtFeet(player, taken);
        }
        // The in-place split() calls do not notify the containers themselves, so each one is
        // marked changed here.
        player.getInventory().setChanged();
        stock.setChanged();
        till.setChanged();
        return null;
    }

    private static int count(Container container, ItemStack like) {
        int total = 0;
        for (int i = 0; i < container.getContainerSize(); i++) {
            if (ItemStack.isSameItem(container.getItem(i), like)) total += container.getItem(i).getCount();
        }
        return total;
    }

    private static int countInventory(ServerPlayer player, ItemStack like) {
        int total = 0;
        for (int i = 0; i < player.getInventory().getContainerSize(); i++) {
            if (ItemStack.isSameItem(player.getInventory().getItem(i), like)) total += player.getInventory().getItem(i).getCount();
        }
        return total;
    }

    /**
     * Empty slots add a full stack of room, and slots holding the same item and components add
     * their remaining space. Example: one slot holding 60 of a 64-stack item and the rest filled
     * with other items gives 4 room, so a price of 5 does not fit.
     */
    private static boolean fits(Container container, ItemStack stack) {
        int room = 0;
        for (int i = 0; i < container.getContainerSize(); i++) {
            ItemStack slot = container.getItem(i);
            if (slot.isEmpty()) room += stack.getMaxStackSize();
            else if (ItemStack.isSameItemSameComponents(slot, stack)) room += slot.getMaxStackSize() - slot.getCount();
        }
        return room >= stack.getCount();
    }

    @Override
    public void preRemoveSideEffects(BlockPos pos, BlockState state) {
        super.preRemoveSideEffects(pos, state);
        // The level can be null when there is no world to drop into, in which case nothing is
        // dropped.
        if (level != null) {
            Containers.dropContents(level, pos, stock);
            Containers.dropContents(level, pos, till);
        }
    }

    @Override
    protected void saveAdditional(ValueOutput output) {
        super.saveAdditional(output);
        save(output.child("offers"), templates);
        save(output.child("stock"), stock);
        save(output.child("till"), till);
        // The owner ids are written only when present. Loading maps their absence back to null,
        // which restores an unowned post.
        if (owner != null) output.store("owner", UUIDUtil.CODEC, owner);
        if (ownerTribe != null) output.store("owner_tribe", UUIDUtil.CODEC, ownerTribe);
        output.putString("owner_name", ownerName);
    }

    @Override
    protected void loadAdditional(ValueInput input) {
        super.loadAdditional(input);
        load(input.childOrEmpty("offers"), templates);
        load(input.childOrEmpty("stock"), stock);
        load(input.childOrEmpty("till"), till);
        owner = input.read("owner", UUIDUtil.CODEC).orElse(null);
        ownerTribe = input.read("owner_tribe", UUIDUtil.CODEC).orElse(null);
        ownerName = input.getStringOr("owner_name", "");
    }

    private static void save(ValueOutput output, SimpleContainer container) {
        // The container is copied slot for slot into a fixed-size list, so each slot keeps its
        // position in the saved data.
        NonNullList<ItemStack> items = NonNullList.withSize(container.getContainerSize(), ItemStack.EMPTY);
        for (int i = 0; i < items.size(); i++) items.set(i, container.getItem(i));
        ContainerHelper.saveAllItems(output, items, true);
    }

    private static void load(ValueInput input, SimpleContainer container) {
        // The list starts filled with empty stacks and every container slot is overwritten from
        // it. Slots absent from the saved data therefore load empty rather than keeping old
        // contents.
        NonNullList<ItemStack> items = NonNullList.withSize(container.getContainerSize(), ItemStack.EMPTY);
        ContainerHelper.loadAllItems(input, items);
        for (int i = 0; i < items.size(); i++) container.setItem(i, items.get(i));
    }
}
