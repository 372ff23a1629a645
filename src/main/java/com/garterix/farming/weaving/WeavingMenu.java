/*
 * Runs a loom screen with a one-item fibre input and a result slot. On the server,
 * broadcastChanges advances progress once per game tick while the selected recipe fits the input.
 * On completion it places the product in the result slot and records how much fibre it costs; the
 * fibre is removed only when the result is taken. slotsChanged and the cycle button clear the
 * result and progress when the input or selection changes, and closing the screen discards any
 * untaken result and returns the fibre. Progress, goal and selection reach the client through data
 * slots.
 */
package com.garterix.farming.weaving;

import com.garterix.core.BR;
import com.garterix.farming.FarmingConfig;
import com.garterix.farming.FarmingMenus;
import com.garterix.farming.FarmingSounds;
import com.garterix.farming.FarmingTriggers;
import com.garterix.tech.mill.MillPower;

import net.minecraft.resources.Identifier;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.Container;
import net.minecraft.world.SimpleContainer;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.inventory.ContainerLevelAccess;
import net.minecraft.world.inventory.DataSlot;
import net.minecraft.world.inventory.ResultContainer;
import net.minecraft.world.inventory.Slot;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.block.Blocks;

import org.jspecify.annotations.Nullable;

/**
 * The loom's screen: one fibre slot, a result slot and a progress bar. The menu button cycles between the
 * recipes matching the fibre. Server-authoritative: while the chosen recipe matches and the result slot is
 * empty, progress ticks up (faster with a turning mill); on completion the result appears, and the fibre is
 * consumed when the result is taken.
 */
public class WeavingMenu extends AbstractContainerMenu {
  public static final int INPUT_SLOT = 0;
  public static final int RESULT_SLOT = 1;
  /**
   * Slots 2..37 are the 36 player inventory and hotbar slots; HOTBAR_END is exclusive in
   * moveItemStackTo.
   */
  private static final int INV_START = 2;
  private static final int HOTBAR_END = 38;

  private final ContainerLevelAccess access;
  /**
   * Any change to the fibre slot re-runs slotsChanged, so a result that is no longer backed by
   * enough fibre is cleared.
   */
  private final SimpleContainer input =
      new SimpleContainer(1) {
        @Override
        public void setChanged() {
          super.setChanged();
          WeavingMenu.this.slotsChanged(this);
        }
      };
  private final ResultContainer result = new ResultContainer();
  /**
   * The amount of fibre to remove from the input when the result is taken. It is set when a result
   * is produced and zeroed on reset.
   */
  private int consumed;
  private final DataSlot progress = DataSlot.standalone();
  private final DataSlot total = DataSlot.standalone();
  private final DataSlot choice = DataSlot.standalone(); // which matching recipe to make (button-cycled)
  /**
   * Game time of the last progress step, so progress advances at most once per game tick however
   * often broadcastChanges runs.
   */
  private long lastTick = Long.MIN_VALUE;

  public WeavingMenu(int id, Inventory inventory, ContainerLevelAccess access) {
    super(FarmingMenus.WEAVING.get(), id);
    this.access = access;
    this.addSlot(
        new Slot(input, INPUT_SLOT, 56, 35) {
          @Override
          public Identifier getNoItemIcon() {
            return BR.id("container/slot/fibre");
          }
        });
    this.addSlot(
        new Slot(result, 0, 116, 35) {
          @Override
          public boolean mayPlace(ItemStack stack) {
            return false;
          }

          // The consumed fibre is removed here rather than at completion, so changing the input or
          // closing the menu before taking the result loses no fibre. After the take, slotsChanged
          // re-checks the fibre that remains.
          @Override
          public void onTake(Player player, ItemStack stack) {
            ItemStack held = WeavingMenu.this.input.getItem(INPUT_SLOT);
            held.shrink(WeavingMenu.this.consumed);
            if (held.isEmpty()) WeavingMenu.this.input.setItem(INPUT_SLOT, ItemStack.EMPTY);
            access.execute(
                (l, p) ->
                    l.playSound(null, p, FarmingSounds.WEAVE.get(), SoundSource.BLOCKS, 1.0F, 1.0F));
            if (player instanceof ServerPlayer sp) FarmingTriggers.LINEN.get().trigger(sp);
            super.onTake(player, stack);
            WeavingMenu.this.slotsChanged(WeavingMenu.this.input);
          }
        });
    this.addStandardInventorySlots(inventory, 8, 84);
    this.addDataSlot(progress);
    this.addDataSlot(total);
    this.addDataSlot(choice);
  }

  /** Which of the matching recipes is currently selected (cycled by the button). */
  public int choice() {
    return choice.get();
  }

  /** The recipe cycled to at {@code choice}, or null if none match. */
  private static @Nullable WeavingRecipe chosen(
      ServerLevel level, ItemStack input, int choice) {
    var options = WeavingRecipe.findAll(level, input);
    if (options.isEmpty()) return null;
    // BigInteger mod keeps the index non-negative: a choice of -1 with three options picks index
    // 2, where Java's % would give -1. options matches by ingredient only, so the pick may need
    // more fibre than is present, and callers check the count.
    return options.get(java.math.BigInteger.valueOf(choice).mod(
            java.math.BigInteger.valueOf(options.size())).intValue());
  }

  @Override
  public boolean clickMenuButton(Player player, int id) {
    if (id != 0) return false;
    // Switching recipe discards any finished result without using fibre and restarts progress.
    choice.set(choice.get() + 1); // cycle the recipe to make
    progress.set(0);
    consumed = 0;
    result.setItem(0, ItemStack.EMPTY);
    return true;
  }

  /** 0..1 fill for the screen's progress bar. */
  public float progress() {
    int t = total.get();
    return t <= 0 ? 0f : Math.min(1f, progress.get() / (float) t);
  }

  @Override
  public void broadcastChanges() {
    access.execute(
        (level, pos) -> {
          // This works only with a server level; the client-side menu has no level access, so
          // nothing runs there.
          if (!(level instanceof ServerLevel server) || level.getGameTime() == lastTick) return;
          lastTick = level.getGameTime();
          if (!result.getItem(0).isEmpty()) return; // awaiting collection
          ItemStack in = input.getItem(INPUT_SLOT);
          WeavingRecipe recipe = chosen(server, in, choice.get()); // the cycled pick, not just the first
          if (recipe == null || in.getCount() < recipe.count()) {
            progress.set(0);
            return;
          }
          // The goal is at least one tick even if the configured value is zero or negative.
          int goal = Math.max(1, FarmingConfig.WEAVING_TICKS.getInt());
          total.set(goal);
          // Each step adds 1, or 3 with a turning mill, so a goal of 200 takes 200 steps without
          // the mill and 67 with it.
          int next = progress.get() + 1 + (MillPower.turning(level, pos) ? 2 : 0);
          if (next >= goal) {
            // The result is only placed in the slot at this point; the fibre stays in the input
            // until onTake removes consumed items.
            consumed = recipe.count();
            result.setItem(0, recipe.result().create());
            progress.set(0);
          } else {
            progress.set(next);
            // Plays the weaving sound when next leaves remainder 1 mod 30, for example at 1, 31
            // and 61 when advancing by one.
            if (next % 30 == 1)
              level.playSound(null, pos, FarmingSounds.WEAVE.get(), SoundSource.BLOCKS, 0.5f,
                  0.9f + level.getRandom().nextFloat() * 0.2f);
          }
        });
    super.broadcastChanges();
  }

  /** Client-side constructor, without a level. */
  public WeavingMenu(int id, Inventory inventory) {
    this(id, inventory, ContainerLevelAccess.NULL);
  }

  /** Clears the result and resets progress when the input no longer fits the chosen recipe. */
  @Override
  public void slotsChanged(Container container) {
    access.execute(
        (level, pos) -> {
          if (level instanceof ServerLevel server) {
            WeavingRecipe recipe = chosen(server, this.input.getItem(INPUT_SLOT), choice.get());
            // The result is kept only if the input still satisfies the selected recipe and any
            // waiting result is that recipe's item; otherwise the result, progress and consumed
            // are reset.
            boolean ok =
                recipe != null
                    && this.input.getItem(INPUT_SLOT).getCount() >= recipe.count()
                    && (this.result.getItem(0).isEmpty()
                        || this.result.getItem(0).is(recipe.result().create().getItem()));
            if (!ok) {
              consumed = 0;
              progress.set(0);
              this.result.setItem(0, ItemStack.EMPTY);
            }
          }
        });
    super.slotsChanged(container);
  }

  @Override
  public ItemStack quickMoveStack(Player player, int index) {
    Slot slot = this.slots.get(index);
    if (!slot.hasItem()) return ItemStack.EMPTY;
    ItemStack stack = slot.getItem();
    ItemStack copy = stack.copy();
    // Result stacks go into the player inventory, filling from the end. Input goes back to the
    // inventory, and anything from the inventory is tried in the fibre slot only.
    if (index == RESULT_SLOT) {
      stack.getItem().onCraftedBy(stack, player);
      if (!this.moveItemStackTo(stack, INV_START, HOTBAR_END, true)) return ItemStack.EMPTY;
      slot.onQuickCraft(stack, copy);
    } else if (index == INPUT_SLOT) {
      if (!this.moveItemStackTo(stack, INV_START, HOTBAR_END, false)) return ItemStack.EMPTY;
    } else if (!this.moveItemStackTo(stack, INPUT_SLOT, INPUT_SLOT + 1, false)) {
      return ItemStack.EMPTY;
    }
    if (stack.isEmpty()) slot.setByPlayer(ItemStack.EMPTY);
    else slot.setChanged();
    // onTake runs for every moved stack; for the result slot it also removes the consumed fibre.
    slot.onTake(player, stack);
    return copy;
  }

  @Override
  public boolean stillValid(Player player) {
    // Requires a loom at the position and the player within 8 blocks (64 is 8 squared); with no
    // level access it returns true.
    return this.access.evaluate(
        (level, pos) ->
            level.getBlockState(pos).is(Blocks.LOOM)
                && player.distanceToSqr(pos.getX() + 0.5, pos.getY() + 0.5, pos.getZ() + 0.5) <= 64.0,
        true);
  }

  @Override
  public void removed(Player player) {
    super.removed(player);
    // The untaken result is cleared before the fibre is handed back, so closing returns the fibre
    // but not the product.
    this.result.setItem(0, ItemStack.EMPTY);
    // Fibre left in the loom goes back to the player.
    this.access.execute((l, p) -> this.clearContainer(player, this.input));
  }
}
