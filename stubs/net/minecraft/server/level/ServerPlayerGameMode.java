// Stand-in for Minecraft's net.minecraft.server.level.ServerPlayerGameMode, written from the mod's callers.
package net.minecraft.server.level;

import net.minecraft.advancements.triggers.CriteriaTriggers;
import net.minecraft.core.BlockPos;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.item.BlockItem;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.context.UseOnContext;
import net.minecraft.world.level.GameType;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.BlockHitResult;
import org.jetbrains.annotations.Nullable;

/**
 * A player's game mode and its block actions. Breaking and using go through hooks the host (loader stand-in)
 * sets to post its events, then through the block and item, the way a server does it.
 */
public class ServerPlayerGameMode {
    /** Asked before a player breaks a block; false cancels (the loader's break event). */
    public interface BreakCheck { boolean allow(ServerPlayer player, BlockPos pos, BlockState state); }

    /** Asked before a player uses an item on a block; a non-null result cancels with that result (the loader's right-click event). */
    public interface UseCheck { @Nullable InteractionResult use(ServerPlayer player, Level level, ItemStack stack, InteractionHand hand, BlockHitResult hit); }

    public static BreakCheck BREAK_CHECK = (player, pos, state) -> true;
    public static UseCheck USE_CHECK = (player, level, stack, hand, hit) -> null;

    protected final ServerPlayer player;
    private GameType gameModeForPlayer = GameType.SURVIVAL;
    @Nullable private GameType previousGameModeForPlayer;

    public ServerPlayerGameMode(ServerPlayer player) { this.player = player; }

    public boolean changeGameModeForPlayer(GameType mode) {
        if (mode == gameModeForPlayer) return false;
        previousGameModeForPlayer = gameModeForPlayer;
        gameModeForPlayer = mode;
        return true;
    }

    public GameType getGameModeForPlayer() { return gameModeForPlayer; }

    @Nullable
    public GameType getPreviousGameModeForPlayer() { return previousGameModeForPlayer; }

    public boolean isCreative() { return gameModeForPlayer == GameType.CREATIVE; }

    public boolean isSurvival() { return gameModeForPlayer == GameType.SURVIVAL; }

    /**
     * Breaks the block as this player would: the break check, the block's playerWillDestroy, then removal
     * without drops; outside creative the held tool wears, and the block drops what it gives to that tool
     * (nothing when the block needs a tool the player lacks).
     */
    public boolean destroyBlock(BlockPos pos) {
        ServerLevel level = player.level();
        BlockState state = level.getBlockState(pos);
        // Adventure mode is not checked here, unlike Minecraft, which refuses the break there
        // unless the held item may break that block.
        if (state.isAir() || gameModeForPlayer == GameType.SPECTATOR) return false;
        if (!BREAK_CHECK.allow(player, pos, state)) return false;
        BlockEntity blockEntity = level.getBlockEntity(pos);
        BlockState willBreak = state.getBlock().playerWillDestroy(level, pos, state, player);
        boolean removed = level.removeBlock(pos, false);
        if (removed) state.getBlock().destroy(level, pos, willBreak);
        if (isCreative()) return true;
        ItemStack tool = player.getMainHandItem();
        ItemStack used = tool.copy();
        boolean canDrop = player.hasCorrectToolForDrops(willBreak);
        if (!tool.isEmpty()) tool.getItem().mineBlock(tool, level, willBreak, pos, player);
        if (removed && canDrop) state.getBlock().playerDestroy(level, player, pos, willBreak, blockEntity, used);
        return true;
    }

    /** Uses an item (or the empty hand) on a block: the use check, then the block, then the item. */
    public InteractionResult useItemOn(ServerPlayer player, Level level, ItemStack stack, InteractionHand hand, BlockHitResult hit) {
        InteractionResult cancelled = USE_CHECK.use(player, level, stack, hand, hit);
        if (cancelled != null) return cancelled;
        if (gameModeForPlayer == GameType.SPECTATOR) return InteractionResult.PASS;
        BlockState state = level.getBlockState(hit.getBlockPos());
        boolean holding = !player.getMainHandItem().isEmpty() || !player.getOffhandItem().isEmpty();
        if (!(player.isSecondaryUseActive() && holding)) {
            InteractionResult result = state.useItemOn(stack, level, player, hand, hit);
            if (result.consumesAction()) return result;
            if (result == InteractionResult.TRY_WITH_EMPTY_HAND && hand == InteractionHand.MAIN_HAND) {
                InteractionResult empty = state.useWithoutItem(level, player, hit);
                if (empty.consumesAction()) return empty;
            }
        }
        if (stack.isEmpty()) return InteractionResult.PASS;
        // Unlike Minecraft, creative mode does not restore the stack's count afterwards, so
        // placing uses up the item here.
        InteractionResult used = stack.getItem().useOn(new UseOnContext(level, player, hand, stack, hit));
        if (used.consumesAction() && stack.getItem() instanceof BlockItem blockItem) {
            // A placed block fires the placed_block criteria.
            for (BlockPos at : new BlockPos[] {hit.getBlockPos(), hit.getBlockPos().relative(hit.getDirection())}) {
                BlockState placed = level.getBlockState(at);
                if (placed.is(blockItem.getBlock())) {
                    CriteriaTriggers.PLACED_BLOCK.trigger(player, placed);
                    break;
                }
            }
        }
        return used;
    }

    /** Uses the held item in the air: the loader's check, then the item. */
    public InteractionResult useItem(ServerPlayer player, Level level, ItemStack stack, InteractionHand hand) {
        // No cooldown check here, unlike Minecraft, which passes while the item is on cooldown.
        if (gameModeForPlayer == GameType.SPECTATOR || stack.isEmpty()) return InteractionResult.PASS;
        // The loader hears the use first; a result from it ends the use.
        InteractionResult hooked = net.minecraft.world.entity.EntityHooks.first(h -> h.useItem(player, level, hand));
        if (hooked != null) return hooked;
        return stack.getItem().use(level, player, hand);
    }

    public boolean handleInventoryButtonClick(int containerId, int buttonId) {
        return player.containerMenu != null && player.containerMenu.containerId == containerId && player.containerMenu.clickMenuButton(player, buttonId);
    }
}
