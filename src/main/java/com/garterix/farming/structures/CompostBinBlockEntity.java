/*
 * Runs a nine-slot compost bin on the server. Every 20 game ticks serverTick checks for at least
 * eight compostable items in the input slots and room in the output. It then adds progress scaled
 * by ambient temperature, turning and the green/brown mix. When progress reaches BASE_TICKS,
 * finish removes eight items, adds compost to the output slot and rewards the nearest player.
 * updateState copies the input amount and whether compost is waiting into the block's STAGE and
 * DONE properties, and progress and the turned flag are saved with the items and sent to clients
 * in the update tag.
 */
package com.garterix.farming.structures;

import com.garterix.body.temperature.AmbientTemperature;
import com.garterix.core.data.BRTags;
import com.garterix.core.skill.SkillType;
import com.garterix.core.skill.Skills;
import com.garterix.core.station.StationInfo;
import com.garterix.core.station.StationSync;
import com.garterix.farming.FarmingBlockEntities;
import com.garterix.farming.FarmingBlocks;
import com.garterix.farming.FarmingConfig;
import com.garterix.farming.FarmingItems;
import com.garterix.farming.FarmingSounds;
import com.garterix.farming.FarmingTriggers;
import com.garterix.farming.growth.CropGrowthHandler;

import java.util.List;

import net.minecraft.core.BlockPos;
import net.minecraft.core.HolderLookup;
import net.minecraft.core.NonNullList;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.network.protocol.game.ClientboundBlockEntityDataPacket;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.Container;
import net.minecraft.world.ContainerHelper;
import net.minecraft.world.Containers;
import net.minecraft.world.SimpleContainer;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.storage.ValueInput;
import net.minecraft.world.level.storage.ValueOutput;

/**
 * A compost bin. 8 input slots take green and brown compostables; the 9th slot holds the finished
 * compost. Warmth and turning speed it up, and a balanced green/brown mix yields more than a pile of one.
 */
public class CompostBinBlockEntity extends BlockEntity implements StationInfo {
  public static final int INPUT_SLOTS = 8;
  public static final int OUTPUT_SLOT = 8;
  public static final int BATCH = 8;
  /**
   * BASE_TICKS is 60 × 20 × 60 = 72,000 progress points, which takes 72,000 game ticks at a
   * multiplier of 1.
   */
  public static final int BASE_TICKS = 60 * 20 * 60;
  /**
   * serverTick does work only on game times divisible by STEP, and each run adds about STEP
   * progress, so at multiplier 1 progress tracks elapsed ticks.
   */
  private static final int STEP = 20;

  /**
   * Slots 0..7 are inputs and slot 8 is the output. The setChanged override passes edits made
   * through the container on to the block entity's own setChanged, so they are saved and reported
   * to StationSync.
   */
  private final SimpleContainer container =
      new SimpleContainer(INPUT_SLOTS + 1) {
        @Override
        public void setChanged() {
          super.setChanged();
          CompostBinBlockEntity.this.setChanged();
        }

        @Override
        public boolean stillValid(Player player) {
          return Container.stillValidBlockEntity(CompostBinBlockEntity.this, player);
        }
      };

  private int progress;
  private boolean turned;

  public CompostBinBlockEntity(BlockPos pos, BlockState state) {
    super(FarmingBlockEntities.COMPOST_BIN.get(), pos, state);
  }

  public SimpleContainer container() {
    return container;
  }

  public int progress() {
    return progress;
  }

  public boolean turned() {
    return turned;
  }

  /**
   * Turning can happen once per batch and only after progress has started. It gives the 1.3 speed
   * factor until finish, or a drop below BATCH, clears the flag; the return value tells whether
   * the flag was set now.
   */
  public boolean turn() {
    if (!turned && progress > 0) {
      turned = true;
      setChanged();
      return true;
    }
    return false;
  }

  public static boolean isGreen(ItemStack s) {
    return s.is(BRTags.Items.COMPOST_GREEN);
  }

  public static boolean isBrown(ItemStack s) {
    return s.is(BRTags.Items.COMPOST_BROWN);
  }

  public static boolean isCompostable(ItemStack s) {
    return isGreen(s) || isBrown(s);
  }

  private int count(boolean green) {
    int n = 0;
    for (int i = 0; i < INPUT_SLOTS; i++) {
      var s = container.getItem(i);
      if (green ? isGreen(s) : isBrown(s)) n += s.getCount();
    }
    return n;
  }

  public int material() {
    return count(true) + count(false);
  }

  /**
   * True when both kinds are present and the smaller count is at least half the larger: 3 green
   * and 5 brown pass (6 >= 5), while 2 green and 5 brown fail (4 < 5).
   */
  public boolean balanced() {
    int g = count(true), b = count(false);
    return g > 0 && b > 0 && Math.min(g, b) * 2 >= Math.max(g, b);
  }

  /**
   * Needs a full batch of material and an output slot that is empty or holds compost at 60 or
   * fewer, so the output reaches at most 64 after a yield of 4.
   */
  private boolean canWork() {
    if (material() < BATCH) return false;
    var out = container.getItem(OUTPUT_SLOT);
    return out.isEmpty() || (out.is(FarmingItems.COMPOST.get()) && out.getCount() <= 60);
  }

  public static void serverTick(
      Level level, BlockPos pos, BlockState state, CompostBinBlockEntity bin) {
    if (!(level instanceof ServerLevel server) || level.getGameTime() % STEP != 0) return;
    if (FarmingConfig.ENABLED.isTrue() && bin.canWork()) {
      float temp = AmbientTemperature.at(level, pos);
      float multiplier;
      // Example: at 25 degrees, turned and balanced, the multiplier is 1.4285715 × 1.3 ≈ 1.857, so
      // each run adds round(20 × 1.857) = 37 progress; an unbalanced mix gives round(20 × 1.114) =
      // 22.
      if (temp > 20f) multiplier = 1.4285715f;
      else if (temp < 10f) multiplier = 0.6666667f;
      else multiplier = 1f;
      if (bin.turned) multiplier *= 1.3f;
      boolean balanced = bin.balanced();
      if (!balanced) multiplier *= 0.6f; // an unbalanced mix composts slower
      bin.progress += Math.round(STEP * multiplier);
      if (bin.progress >= BASE_TICKS) bin.finish(server, pos, balanced);
      bin.setChanged();
      bin.updateState(server, pos, state);
    } else {
      // Progress is wiped only when material falls below a batch. If work stopped because the
      // output is full or the feature is disabled, progress is kept for later.
      if (bin.progress != 0 && bin.material() < BATCH) {
        bin.progress = 0;
        bin.turned = false;
        bin.setChanged();
      }
      bin.updateState(server, pos, state);
    }
  }

  /**
   * Takes one item from each compostable input slot per pass, round-robin, until BATCH items are
   * gone or no slot has any left. Green and brown are not told apart here, and the yield uses the
   * balance measured before removal.
   */
  private void finish(ServerLevel level, BlockPos pos, boolean balanced) {
    int remaining = BATCH;
    outer:
    while (remaining > 0) {
      boolean took = false;
      for (int i = 0; i < INPUT_SLOTS && remaining > 0; i++) {
        var s = container.getItem(i);
        if (isCompostable(s)) {
          s.shrink(1);
          if (s.isEmpty()) container.setItem(i, ItemStack.EMPTY);
          remaining--;
          took = true;
        }
      }
      if (!took) break outer; // nothing compostable left
    }
    int out = balanced ? 4 : 2; // an unbalanced batch yields half
    var slot = container.getItem(OUTPUT_SLOT);
    if (slot.isEmpty()) container.setItem(OUTPUT_SLOT, new ItemStack(FarmingItems.COMPOST.get(), out));
    else slot.grow(out);

    progress = 0;
    turned = false;
    level.playSound(null, pos, FarmingSounds.COMPOST_TURN.get(), SoundSource.BLOCKS, 0.7f, 0.8f);

    // XP and the advancement trigger go to the nearest player if there is one; with no player
    // nearby the batch still completes.
    ServerPlayer nearby = CropGrowthHandler.nearestPlayer(level, pos);
    if (nearby != null) {
      Skills.addXp(nearby, SkillType.FARMER, 3);
      FarmingTriggers.BLACK_GOLD.get().trigger(nearby);
    }
  }

  private void updateState(ServerLevel level, BlockPos pos, BlockState state) {
    // Returns early when the block at this position is not the compost bin, so STAGE and DONE are
    // only read and set on a bin state.
    if (!state.is(FarmingBlocksHolder.compostBin())) return;
    int m = material();
    // Stage follows the material count: 0 items give 0, 1–2 give 1, 3–5 give 2, 6–7 give 3, and 8
    // or more give 4.
    int stage = m <= 0 ? 0 : m <= 2 ? 1 : m <= 5 ? 2 : m < BATCH ? 3 : 4;
    boolean done = !container.getItem(OUTPUT_SLOT).isEmpty();
    // The block is replaced only when a property differs, so a steady bin sends no block updates;
    // UPDATE_CLIENTS sends any change to clients.
    if (state.getValue(CompostBinBlock.STAGE) != stage
        || state.getValue(CompostBinBlock.DONE) != done) {
      level.setBlock(
          pos,
          state.setValue(CompostBinBlock.STAGE, stage).setValue(CompostBinBlock.DONE, done),
          Block.UPDATE_CLIENTS);
    }
  }

  @Override
  public void preRemoveSideEffects(BlockPos pos, BlockState state) {
    super.preRemoveSideEffects(pos, state);
    // Drops all nine slots, finished compost included, when the block is removed.
    if (level != null) Containers.dropContents(level, pos, container);
  }

  @Override
  protected void saveAdditional(ValueOutput out) {
    super.saveAdditional(out);
    NonNullList<ItemStack> list = NonNullList.withSize(INPUT_SLOTS + 1, ItemStack.EMPTY);
    for (int i = 0; i < list.size(); i++) list.set(i, container.getItem(i));
    ContainerHelper.saveAllItems(out, list, true);
    out.putInt("progress", progress);
    out.putBoolean("turned", turned);
  }

  @Override
  protected void loadAdditional(ValueInput input) {
    super.loadAdditional(input);
    NonNullList<ItemStack> list = NonNullList.withSize(INPUT_SLOTS + 1, ItemStack.EMPTY);
    ContainerHelper.loadAllItems(input, list);
    for (int i = 0; i < list.size(); i++) container.setItem(i, list.get(i));
    progress = input.getIntOr("progress", 0);
    turned = input.getBooleanOr("turned", false);
  }

  /**
   * Looks up the registered compost bin block at the time of each call.
   */
  private static final class FarmingBlocksHolder {
    static Block compostBin() {
      return FarmingBlocks.COMPOST_BIN.get();
    }
  }

  @Override
  public void appendInfo(List<Component> lines) {
    // The percentage is capped at 100; for example, progress of 36,000 shows 50.
    lines.add(Component.translatable("overlay.brutally_realistic.compost",
        Math.round(100f * Math.min(1f, progress() / (float) BASE_TICKS)),
        Component.translatable(balanced() ? "overlay.brutally_realistic.balanced"
            : "overlay.brutally_realistic.unbalanced")));
    if (!turned() && progress() > 0)
      lines.add(Component.translatable("overlay.brutally_realistic.turn_needed"));
  }

  /**
   * Returns -1 while no batch is in progress; otherwise it returns the fraction of BASE_TICKS
   * reached, capped at 1.
   */
  @Override public float infoProgress() { return progress() > 0 ? Math.min(1f, progress() / (float) BASE_TICKS) : -1f; }


  @Override
  public void setChanged() {
    super.setChanged();
    StationSync.markDirty(this);
  }

  @Override
  public ClientboundBlockEntityDataPacket getUpdatePacket() {
    return ClientboundBlockEntityDataPacket.create(this);
  }

  @Override
  public CompoundTag getUpdateTag(HolderLookup.Provider r) {
    // The update tag holds the full saved data (items, progress and turned), so clients get the
    // values that appendInfo reads.
    return saveWithoutMetadata(r);
  }
}
