/*
 * Seed pouch item that keeps nine stacks in the container data component and sows them onto
 * farmland. Using it in the air opens a menu built on a container loaded from the pouch. Using it
 * on farmland loads the same kind of container, places one crop on each free cell of the 3x3
 * around the clicked block, then writes the container back. load and save are the only link
 * between the component and the working container, so changes persist only once passed through
 * save.
 */
package com.garterix.farming.items;

import com.garterix.core.skill.SkillType;
import com.garterix.core.skill.Skills;
import com.garterix.farming.FarmingComponents;
import com.garterix.farming.FarmingConfig;
import com.garterix.farming.FarmingMenus;
import com.garterix.farming.FarmingTriggers;
import com.garterix.farming.growth.CropProfiles;
import com.garterix.farming.season.SeasonClock;
import com.garterix.farming.soil.FertilityHandler;

import java.util.function.Consumer;

import net.minecraft.core.BlockPos;
import net.minecraft.core.NonNullList;
import net.minecraft.core.component.DataComponents;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.SimpleContainer;
import net.minecraft.world.SimpleMenuProvider;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.BlockItem;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.TooltipFlag;
import net.minecraft.world.item.component.ItemContainerContents;
import net.minecraft.world.item.component.TooltipDisplay;
import net.minecraft.world.item.context.UseOnContext;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;

/**
 * Pochette a graines. Clic droit : ouvre son inventaire ; sur une terre labouree, seme dans
 * le 3x3 autour, une graine par emplacement libre.
 */
public class SeedPouchItem extends Item {

    public SeedPouchItem(Item.Properties properties) { super(properties); }

    @Override
    public InteractionResult use(Level level, Player player, InteractionHand hand) {
        // Only the server opens the menu; the client does nothing but still reports success.
        if (player instanceof ServerPlayer sp) {
            ItemStack pouch = player.getItemInHand(hand);
            sp.openMenu(new SimpleMenuProvider(
                (containerId, inv, me) -> new SeedPouchMenu(
                    FarmingMenus.SEED_POUCH.get(), containerId, inv, load(pouch), hand, pouch),
                pouch.getHoverName()));
        }
        return InteractionResult.SUCCESS;
    }

    @Override
    public InteractionResult useOn(UseOnContext context) {
        Level level = context.getLevel();
        BlockPos core = context.getClickedPos();
        // Anything other than farmland passes, leaving the click to other handlers.
        if (!level.getBlockState(core).is(Blocks.FARMLAND)) return InteractionResult.PASS;
        // Client-side calls, and uses by anything other than a server player, plant nothing yet
        // report success.
        if (!(level instanceof ServerLevel server) || !(context.getPlayer() instanceof ServerPlayer player)) {
            return InteractionResult.SUCCESS;
        }
        ItemStack pouch = context.getItemInHand();
        SimpleContainer seeds = load(pouch);

        int planted = 0;
        for (int dx = -1; dx <= 1; dx++) {
            for (int dz = -1; dz <= 1; dz++) {
                BlockPos cell = core.offset(dx, 0, dz);
                BlockPos above = cell.above();
                // A cell counts only if it is farmland with air directly above. Cells are visited
                // dx-major, from -1 to 1 on each axis.
                if (!server.getBlockState(cell).is(Blocks.FARMLAND) || !server.getBlockState(above).isAir()) continue;
                int slot = firstSeed(seeds);
                // This break leaves only the inner loop. Each later row checks its first free
                // cell, finds -1 again and breaks, so planting simply ends.
                if (slot < 0) break;

                ItemStack seedStack = seeds.getItem(slot);
                // The cast holds because firstSeed only returns slots whose item is a BlockItem
                // with a crop profile. The crop starts in its default state.
                BlockState crop = ((BlockItem) seedStack.getItem()).getBlock().defaultBlockState();
                server.setBlock(above, crop, Block.UPDATE_ALL);
                // The seed's generation, 0 when absent, is passed for the farmland cell under the
                // new crop.
                FertilityHandler.onSow(server, cell, seedStack.getOrDefault(FarmingComponents.GENERATION.get(), 0));
                seedStack.shrink(1);
                // An emptied stack is replaced by the EMPTY constant in its slot.
                if (seedStack.isEmpty()) seeds.setItem(slot, ItemStack.EMPTY);
                planted++;
            }
        }
        // With nothing planted, the pouch is not saved, and the player gets an overlay message and
        // a failed result.
        if (planted == 0) {
            player.sendOverlayMessage(Component.translatable("message.brutally_realistic.seed_pouch.empty"));
            return InteractionResult.FAIL;
        }
        // Stores the reduced counts in the pouch component; without this, the seeds would be
        // planted and still stay in the pouch.
        save(pouch, seeds);
        server.playSound(null, core, SoundEvents.CROP_PLANTED, SoundSource.BLOCKS, 1F, 1F);
        FarmingTriggers.FIRST_SEED.get().trigger(player);
        // When farming is enabled, XP equals the crops planted (five cells sown give 5), but only
        // if the season clock is enabled; otherwise 0 XP is added.
        if (FarmingConfig.ENABLED.isTrue()) Skills.addXp(player, SkillType.FARMER,
            SeasonClock.at(server).enabled() ? planted : 0);
        return InteractionResult.SUCCESS_SERVER;
    }

    /** Premier emplacement contenant une graine de culture connue, ou -1. */
    private static int firstSeed(SimpleContainer seeds) {
        // Slots are scanned from index 0, so the lowest seed slot empties first.
        for (int i = 0; i < seeds.getContainerSize(); i++) {
            ItemStack stack = seeds.getItem(i);
            if (!stack.isEmpty() && stack.getItem() instanceof BlockItem bi
                    && CropProfiles.get(bi.getBlock()) != null) return i;
        }
        return -1;
    }

    /** Contenu de la pochette, dans l'ordre. */
    public static SimpleContainer load(ItemStack pouch) {
        // Always nine slots. A pouch without the component yields nine empty slots.
        SimpleContainer container = new SimpleContainer(9);
        ItemContainerContents stored = pouch.get(DataComponents.CONTAINER);
        if (stored != null) stored.copyInto(container.getItems()); // propage les generations
        return container;
    }

    public static void save(ItemStack pouch, SimpleContainer container) {
        pouch.set(DataComponents.CONTAINER, ItemContainerContents.fromItems(container.getItems()));
    }

    public static int seedCount(ItemStack pouch) {
        ItemContainerContents stored = pouch.get(DataComponents.CONTAINER);
        if (stored == null) return 0;
        // Sums the counts of all nine slots, whatever their items, without building a container.
        NonNullList<ItemStack> items = NonNullList.withSize(9, ItemStack.EMPTY);
        stored.copyInto(items);
        return items.stream().mapToInt(ItemStack::getCount).sum();
    }

    @Override
    public void appendHoverText(ItemStack stack, Item.TooltipContext context, TooltipDisplay display,
                                Consumer<Component> out, TooltipFlag flag) {
        // The tooltip shows the total item count from seedCount.
        out.accept(Component.translatable("tooltip.brutally_realistic.seed_pouch", seedCount(stack)));
    }
}
