package com.garterix.tech.knapping;

import com.garterix.core.BR;
import com.garterix.core.compat.McCompat;
import com.garterix.core.data.BRTags;
import com.garterix.core.skill.SkillType;
import com.garterix.core.skill.SkillXp;
import com.garterix.core.skill.Skills;
import com.garterix.physics.stamina.StaminaHandler;
import com.garterix.platform.PlatformServices;
import com.garterix.tech.TechBlocks;
import com.garterix.tech.TechConfig;
import com.garterix.tech.TechItems;
import com.garterix.tech.TechMenus;
import com.garterix.tech.TechSounds;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.network.chat.Component;
import net.minecraft.resources.Identifier;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundSource;
import net.minecraft.util.RandomSource;
import net.minecraft.world.Container;
import net.minecraft.world.SimpleContainer;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.inventory.ContainerLevelAccess;
import net.minecraft.world.inventory.DataSlot;
import net.minecraft.world.inventory.ResultContainer;
import net.minecraft.world.inventory.Slot;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.item.crafting.RecipeHolder;
import net.minecraft.world.item.crafting.SingleRecipeInput;
import net.minecraft.world.level.Level;

/**
 * Server-authoritative knapping workbench at a knapping stone.
 *
 * <p>A knappable input (slot 0) is worked with a percussor ({@link BRTags.Items#KNAPPING_PERCUSSORS}, slot 1).
 * The player picks a size recipe and strikes edge cells of the 5x5 grid until it matches the recipe's target
 * pattern. {@link KnappingGrid} owns the rules; this menu runs the recipe lookup and resolves the result.</p>
 */
public class KnappingMenu extends AbstractContainerMenu {
    public static final int INPUT_SLOT = 0;
    public static final int PERCUSSOR_SLOT = 1;
    public static final int RESULT_SLOT = 2;

    private static final int INV_START = 3;
    /**
     * Slots 3..29 are the 27 main inventory slots added by addStandardInventorySlots, so INV_END
     * is 3 + 27.
     */
    private static final int INV_END = 30;  // exclusive — end of main inventory
    /**
     * The hotbar follows the main inventory as slots 30..38, nine slots, so HOTBAR_END is 30 + 9.
     */
    private static final int HOTBAR_END = 39; // exclusive — end of hotbar

    /**
     * Button ids 0..99 are light strikes on cell id, 100..199 big strikes on cell id - 100, and
     * 200 and above select recipe id - 200. The checks in clickMenuButton run from the highest
     * offset down.
     */
    public static final int BUTTON_BIG_OFFSET = 100; // big strike on the given cell
    public static final int BUTTON_SELECT_OFFSET = 200; // pick the active size recipe

    // Client-facing knapping phase, mirrored in synced data.
    public static final int PHASE_IDLE = 0; // nothing struck yet
    public static final int PHASE_KNAPPING = 1; // strikes in progress
    public static final int PHASE_DONE = 2; // recipe complete — result waits in the result slot
    public static final int PHASE_BROKEN = 3; // stone shattered — shards wait in the result slot

    private final ContainerLevelAccess access;
    private final Inventory inventory;
    private final Level level;

    /**
     * A client-safe view of one size recipe, synced to the screen so it can draw every option with its
     * target mask. The id is the {@link RecipeHolder} id as a string.
     */
    public record ClientRecipe(String id, int mask, ItemStack result) {
    }

    /**
     * Every change to the input or percussor goes through setChanged, so slotsChanged sees each
     * swap of the input item and can reload the size recipes.
     */
    private final Container container = new SimpleContainer(2) {
        @Override
        public void setChanged() {
            super.setChanged();
            KnappingMenu.this.slotsChanged(this);
        }
    };
    private final ResultContainer resultContainer = new ResultContainer();

    /**
     * The grid mask needs 25 bits and a vanilla DataSlot syncs only 16, so each 32-bit value is
     * split into two slots.
     */
    private final WideDataSlot gridBits = new WideDataSlot();
    private final WideDataSlot damageLow = new WideDataSlot();
    private final WideDataSlot damageHigh = new WideDataSlot();
    private final DataSlot selectedIndex = DataSlot.standalone();
    private final DataSlot phase = DataSlot.standalone();

    private final Slot inputSlot;
    private final Slot percussorSlot;
    private final Slot resultSlot;

    // Server-side cache of size recipes for the current input — index-parallel to clientRecipes.
    private List<RecipeHolder<KnappingRecipe>> recipes = List.of();
    // Client-facing list, synced from the server.
    private List<ClientRecipe> clientRecipes = List.of();

    /**
     * Only a change of item type resets the grid, so adding to or taking from the same stack keeps
     * the knapping in progress.
     */
    private Item lastInput = Items.AIR;

    // Far in the past, without overflowing when subtracted from the game time.
    private long lastStrike = -4611686018427387904L;

    private Runnable updateListener = () -> {};

    public KnappingMenu(int containerId, Inventory inventory) {
        this(containerId, inventory, ContainerLevelAccess.NULL);
    }

    public KnappingMenu(int containerId, Inventory inventory, ContainerLevelAccess access) {
        super(TechMenus.KNAPPING.get(), containerId);
        this.access = access;
        this.inventory = inventory;
        this.level = inventory.player.level();

        this.inputSlot = this.addSlot(new Slot(container, INPUT_SLOT, 18, 35) {
            @Override
            public boolean mayPlace(ItemStack stack) {
                return stack.is(BRTags.Items.KNAPPABLE);
            }

            @Override
            public Identifier getNoItemIcon() {
                return BR.id("container/slot/knappable");
            }
        });
        this.percussorSlot = this.addSlot(new Slot(container, PERCUSSOR_SLOT, 18, 71) {
            @Override
            public boolean mayPlace(ItemStack stack) {
                return stack.is(BRTags.Items.KNAPPING_PERCUSSORS);
            }

            @Override
            public Identifier getNoItemIcon() {
                return BR.id("container/slot/percussor");
            }
        });
        this.resultSlot = this.addSlot(new Slot(resultContainer, RESULT_SLOT, 146, 53) {
            @Override
            public boolean mayPlace(ItemStack stack) {
                return false;
            }

            @Override
            public void onTake(Player player, ItemStack carried) {
                carried.onCraftedBy(player, carried.getCount());
                KnappingMenu.this.resultContainer.awardUsedRecipes(player, List.of(KnappingMenu.this.inputSlot.getItem()));
                // A successful knap trains the survivalist craft skill a little.
                if (player instanceof ServerPlayer serverPlayer) {
                    SkillXp.award(serverPlayer, SkillType.SURVIVALIST, 2.0f, "knapping", 40);
                }
                KnappingMenu.this.onResultTaken();
                super.onTake(player, carried);
            }
        });

        this.addStandardInventorySlots(inventory, 8, 144);

        // Data slots are matched to the client by registration order, so this order must be the
        // same on both sides: grid low/high, damage low/high x2, selected index, phase.
        this.gridBits.addTo(this);
        this.damageLow.addTo(this);
        this.damageHigh.addTo(this);
        this.addDataSlot(selectedIndex);
        this.addDataSlot(phase);
        // 33554431 is 2^25 - 1, meaning all 25 bits are set.
        this.gridBits.set(33554431); // all 25 cells present
        this.selectedIndex.set(-1);
        this.phase.set(PHASE_IDLE);
    }

    // --------------------------------------------------------------- synced state (client)

    public int gridBits() {
        return this.gridBits.get();
    }

    public int damage(int index) {
        // The per-cell damage is packed into the two 32-bit damage words. KnappingGrid.Work
        // decodes it, so the client reads it the same way the server wrote it.
        return new KnappingGrid.Work(this.gridBits.get(), this.damageLow.get(), this.damageHigh.get()).damage(index);
    }

    public int hitsPerCell() {
        return hitsFor(this.inputSlot.getItem());
    }

    /** How many strikes a cell needs before it breaks — clay 1, flint and stone from the config. */
    public static int hitsFor(ItemStack input) {
        if (input.is(Items.CLAY_BALL)) {
            return 1; // soft clay needs one strike per cell
        }
        return input.is(Items.FLINT)
                ? TechConfig.KNAPPING_HITS_FLINT.getInt()
                : TechConfig.KNAPPING_HITS_STONE.getInt();
    }

    public int selectedIndex() {
        return this.selectedIndex.get();
    }

    /** The knapping phase (PHASE_*). */
    public int phase() {
        return this.phase.get();
    }

    /** Whether an input stone is in the input slot. */
    public boolean hasInput() {
        return this.inputSlot.hasItem();
    }

    /** Whether a percussor is in the percussor slot. */
    public boolean hasPercussor() {
        return this.percussorSlot.hasItem();
    }

    /** Every size recipe for the current input, for the screen to draw as selectable options. */
    public List<ClientRecipe> clientRecipes() {
        return this.clientRecipes;
    }

    /** The active size recipe's target mask (0 when none selected) — side-correct lookup for the overlay. */
    public int selectedMask() {
        int index = this.selectedIndex.get();
        // The client has only the synced ClientRecipe list and the server has only the
        // RecipeHolder list. Both are indexed the same way, and an index out of range gives mask
        // 0.
        if (this.level.isClientSide()) {
            return index >= 0 && index < this.clientRecipes.size() ? this.clientRecipes.get(index).mask() : 0;
        }
        return index >= 0 && index < this.recipes.size() ? this.recipes.get(index).value().pattern().mask() : 0;
    }

    public void setClientRecipes(List<ClientRecipe> recipes) {
        this.clientRecipes = List.copyOf(recipes);
        this.updateListener.run();
    }

    public void registerUpdateListener(Runnable listener) {
        this.updateListener = listener;
    }

    @Override
    public void slotsChanged(Container changed) {
        ItemStack input = this.inputSlot.getItem();
        // Comparing item types also catches emptying the slot, because an empty stack reports AIR.
        if (input.getItem() != this.lastInput) {
            this.lastInput = input.getItem();
            resetGrid();
            // Queue the matching size recipes for the chosen material, but don't pick one yet — the
            // player selects a size from the options the screen draws.
            this.selectedIndex.set(-1);
            // A finished or shattered phase is kept so the waiting result or shards in the result
            // slot stay claimable.
            if (this.phase.get() == PHASE_KNAPPING) {
                this.phase.set(PHASE_IDLE);
            }
            // Recipe lookup runs only on the server. The client gets its list through
            // setClientRecipes from the payload.
            if (this.level instanceof ServerLevel serverLevel) {
                this.recipes = KnappingRecipe.findAll(serverLevel, input);
                sendRecipes();
            }
        }
        this.updateListener.run();
    }

    private void sendRecipes() {
        if (!(this.inventory.player instanceof ServerPlayer player)) {
            return;
        }
        List<ClientRecipe> entries = new ArrayList<>(this.recipes.size());
        for (RecipeHolder<KnappingRecipe> holder : this.recipes) {
            entries.add(new ClientRecipe(holder.id().identifier().toString(), holder.value().pattern().mask(),
                    holder.value().assemble(new SingleRecipeInput(this.inputSlot.getItem()))));
        }
        PlatformServices.NETWORK.sendToPlayer(player, new KnappingRecipeListPayload(this.containerId, entries));
    }

    @Override
    public boolean clickMenuButton(Player player, int buttonId) {
        // Strikes and selection change state and roll randomness, so the client never applies them
        // itself and waits for the synced result.
        if (!(this.level instanceof ServerLevel serverLevel)) {
            return false;
        }
        if (buttonId >= BUTTON_SELECT_OFFSET) {
            return select(buttonId - BUTTON_SELECT_OFFSET);
        }
        boolean big = buttonId >= BUTTON_BIG_OFFSET;
        int cell = big ? buttonId - BUTTON_BIG_OFFSET : buttonId;
        return chip(serverLevel, player, cell, big);
    }

    /** Start knapping the chosen size recipe (the player clicked one of the options). */
    private boolean select(int index) {
        if (index < 0 || index >= this.recipes.size()) {
            return false;
        }
        int state = this.phase.get();
        if (state == PHASE_DONE || state == PHASE_BROKEN) {
            return false;
        }
        // Swapping away from a half-knapped grid would discard the work; only an untouched grid
        // allows a (re)selection.
        if (state == PHASE_KNAPPING && this.gridBits.get() != 33554431) {
            return false;
        }
        this.selectedIndex.set(index);
        broadcastChanges();
        return true;
    }

    private boolean chip(ServerLevel serverLevel, Player player, int cell, boolean big) {
        if (!KnappingGrid.isValid(cell) || !TechConfig.ENABLED.isTrue()) {
            return false;
        }
        int state = this.phase.get();
        if (state == PHASE_DONE || state == PHASE_BROKEN) {
            return false; // finished/broken: wait for the result/shards to be taken
        }
        int index = this.selectedIndex.get();
        if (index < 0 || index >= this.recipes.size() || !this.inputSlot.hasItem() || !this.percussorSlot.hasItem()) {
            return false;
        }

        RecipeHolder<KnappingRecipe> holder = this.recipes.get(index);
        KnappingRecipe recipe = holder.value();
        KnappingGrid.Work work = new KnappingGrid.Work(this.gridBits.get(), this.damageLow.get(), this.damageHigh.get());
        // Only the exposed edge of the stone can be struck.
        if (!new KnappingGrid(work.bits()).isEdge(cell)) {
            return false;
        }

        long now = serverLevel.getGameTime();
        // The cooldown check runs before stamina is drained, so a strike rejected as too early
        // costs nothing.
        if (now - this.lastStrike < TechConfig.KNAPPING_STRIKE_TICKS.getInt()) {
            return false;
        }

        // Flint knapping is a hard, tiring physical effort; soft clay is far easier (half the exertion).
        boolean clay = this.inputSlot.getItem().is(Items.CLAY_BALL);
        float cost = (float) TechConfig.KNAPPING_STAMINA_PER_STRIKE.getDouble() * (clay ? 0.5F : 1.0F);
        if (player instanceof ServerPlayer serverPlayer && cost > 0.0F && StaminaHandler.enabled(serverPlayer)) {
            if (StaminaHandler.current(serverPlayer) < cost) {
                serverPlayer.sendOverlayMessage(
                        Component.translatable("message.brutally_realistic.knapping.winded"));
                return false; // too spent to strike — rest before hammering more flakes
            }
            StaminaHandler.drain(serverPlayer, cost);
        }

        // Claim the hit time now that the chip is accepted.
        this.lastStrike = now;

        // Server-authored, so breakage can be rolled without trusting the client.
        var random = serverLevel.getRandom();
        KnappingGrid.Chance chance = new KnappingGrid.Chance() {
            @Override public boolean roll(double probability) { return random.nextDouble() < probability; }
            @Override public int pick(int bound) { return random.nextInt(bound); }
        };
        // Soft clay never slips; survivalist skill lowers the slip chance, down to half.
        int survivalist = Skills.level(player, SkillType.SURVIVALIST);
        // Example: slip chance 0.2 with survivalist level 4 gives 0.2 × 0.8 = 0.16. From level 10
        // up the factor stays at 0.5.
        double slip = clay ? 0.0 : TechConfig.KNAPPING_SLIP_CHANCE.getDouble() * Math.max(0.5, 1.0 - 0.05 * survivalist);
        KnappingGrid.Strike strike = KnappingGrid.strike(work, cell, big, recipe.pattern().mask(), hitsPerCell(),
                TechConfig.KNAPPING_OVERCHIP_CHANCE.getDouble(), slip, chance);
        KnappingGrid.Outcome outcome = strike.outcome();

        // NOTHING returns before any state, percussor or sound change, so a strike that did
        // nothing does not wear the tool.
        if (outcome == KnappingGrid.Outcome.NOTHING) {
            return false; // the strike changed nothing
        }
        KnappingGrid grid = new KnappingGrid(strike.work().bits());
        this.damageLow.set(strike.work().damageLow());
        this.damageHigh.set(strike.work().damageHigh());
        if (strike.slipped()) {
            // The strike slipped; warn the knapper.
            if (player instanceof ServerPlayer serverPlayer) {
                serverPlayer.sendOverlayMessage(Component.translatable("message.brutally_realistic.knapping.slipped"));
            }
        }
        this.gridBits.set(grid.bits());
        this.phase.set(PHASE_KNAPPING);

        damagePercussor(serverLevel, player, random);

        // A light knock while working; the stone only cracks loudly when it shatters.
        this.access.execute((lvl, pos) -> lvl.playSound(null, pos, TechSounds.FLINT_STRIKE.get(), SoundSource.BLOCKS,
                1.0f, 0.9f + random.nextFloat() * 0.2f));
        if (outcome == KnappingGrid.Outcome.BROKEN) {
            // The strike shattered the stone: always consume it, and leave shards when the recipe
            // defines any; otherwise the grid starts over.
            this.inputSlot.remove(1);
            this.resultContainer.setRecipeUsed(null);
            if (recipe.shards() > 0) {
                this.resultSlot.set(new ItemStack(TechItems.FLINT_SHARD.get(), recipe.shards()));
                this.phase.set(PHASE_BROKEN); // shards await take-out
            } else {
                resetGrid();
                this.phase.set(PHASE_IDLE); // nothing to take; a fresh stone can start over
            }
            this.access.execute((lvl, pos) -> lvl.playSound(null, pos, TechSounds.FLINT_CRACK.get(), SoundSource.BLOCKS, 1.0f, 1.0f));
        } else if (grid.matches(recipe.pattern().mask())) {
            ItemStack input = this.inputSlot.remove(1);
            this.resultSlot.set(recipe.assemble(new SingleRecipeInput(input)));
            this.resultContainer.setRecipeUsed(holder);
            this.phase.set(PHASE_DONE);
        }
        broadcastChanges();
        return true;
    }

    private void damagePercussor(ServerLevel serverLevel, Player player, RandomSource random) {
        ItemStack percussor = this.percussorSlot.getItem();
        if (percussor.is(BRTags.Items.HAMMERS)) {
            // Hammers take durability damage; other percussors may break by chance.
            percussor.hurtAndBreak(TechConfig.KNAPPING_HAMMER_DAMAGE.getInt(), serverLevel,
                    player instanceof ServerPlayer serverPlayer ? serverPlayer : null, item -> {});
        } else if (random.nextDouble() < TechConfig.COBBLESTONE_PERCUSSOR_BREAK_CHANCE.getDouble()) {
            percussor.shrink(1);
        }
        this.percussorSlot.setChanged();
    }

    private void resetGrid() {
        this.gridBits.set(33554431); // all 25 cells present
        this.damageLow.set(0);
        this.damageHigh.set(0);
    }

    /** After the result is taken, reset the grid so a new stone can begin. */
    private void onResultTaken() {
        resetGrid();
        this.phase.set(PHASE_IDLE);
        // The recipe list may have been reloaded while the result sat waiting, so a stale index is
        // cleared rather than left out of range.
        if (this.selectedIndex.get() >= this.recipes.size()) {
            this.selectedIndex.set(-1);
        }
        this.access.execute((lvl, pos) -> lvl.playSound(null, pos, TechSounds.KNAP_TAKE.get(), SoundSource.BLOCKS, 1.0f, 1.0f));
        broadcastChanges();
    }

    @Override
    public boolean stillValid(Player player) {
        return stillValid(this.access, player, TechBlocks.KNAPPING_STONE.get());
    }

    @Override // the result slot is never gathered by pick-all
    public boolean canTakeItemForPickAll(ItemStack carried, Slot target) {
        return target.container != this.resultContainer && super.canTakeItemForPickAll(carried, target);
    }
    
    @Override
    public ItemStack quickMoveStack(Player player, int slotIndex) {
        ItemStack copy = ItemStack.EMPTY;
        Slot slot = this.slots.get(slotIndex);
        if (slot == null || !slot.hasItem()) {
            return copy;
        }
        ItemStack stack = slot.getItem();
        copy = stack.copy();

        if (slotIndex == RESULT_SLOT) {
            // The crafted hook runs before the move, while the stack still holds its full count.
            stack.getItem().onCraftedBy(stack, player);
            // A result goes to the hotbar first (reverse fill from the end), the same as vanilla
            // crafting results.
            if (!this.moveItemStackTo(stack, INV_START, HOTBAR_END, true)) {
                return ItemStack.EMPTY;
            }
            slot.onQuickCraft(stack, copy);
        } else if (slotIndex == INPUT_SLOT || slotIndex == PERCUSSOR_SLOT) {
            if (!this.moveItemStackTo(stack, INV_START, HOTBAR_END, false)) {
                return ItemStack.EMPTY;
            }
        } else if (stack.is(BRTags.Items.KNAPPABLE) && !this.inputSlot.hasItem()) {
            if (!this.moveItemStackTo(stack, INPUT_SLOT, INPUT_SLOT + 1, false)) {
                return ItemStack.EMPTY;
            }
        } else if (stack.is(BRTags.Items.KNAPPING_PERCUSSORS) && !this.percussorSlot.hasItem()) {
            if (!this.moveItemStackTo(stack, PERCUSSOR_SLOT, PERCUSSOR_SLOT + 1, false)) {
                return ItemStack.EMPTY;
            }
        } else if (slotIndex >= INV_START && slotIndex < INV_END) {
            if (!this.moveItemStackTo(stack, INV_END, HOTBAR_END, false)) {
                return ItemStack.EMPTY;
            }
        } else if (slotIndex >= INV_END && slotIndex < HOTBAR_END) {
            if (!this.moveItemStackTo(stack, INV_START, INV_END, false)) {
                return ItemStack.EMPTY;
            }
        }

        if (stack.isEmpty()) {
            slot.setByPlayer(ItemStack.EMPTY);
        }
        slot.setChanged();
        // If nothing moved, returning EMPTY ends the shift-click loop that vanilla repeats while
        // the return is non-empty.
        if (stack.getCount() == copy.getCount()) {
            return ItemStack.EMPTY;
        }
        slot.onTake(player, stack);
        if (slotIndex == RESULT_SLOT) {
            // Whatever is left of the result stack after the move is dropped. The result slot
            // cannot hold a partial stack, and its onTake already reset the grid.
            slot.set(ItemStack.EMPTY);
            McCompat.drop(player, stack, false);
        }
        broadcastChanges();
        return copy;
    }

    @Override
    public void removed(Player player) {
        super.removed(player);
        this.access.execute((lvl, pos) -> {
            // This runs only with a real level position, so a client-side menu built with
            // ContainerLevelAccess.NULL never returns items.
            this.clearContainer(player, this.container);
            this.clearContainer(player, this.resultContainer);
        });
    }

    /** A 32-bit value synced as two 16-bit {@link DataSlot}s. */
    private static final class WideDataSlot {
        private final DataSlot low = DataSlot.standalone();
        private final DataSlot high = DataSlot.standalone();

        void addTo(KnappingMenu menu) {
            menu.addDataSlot(this.low);
            menu.addDataSlot(this.high);
        }

        int get() {
            // Both halves are masked because DataSlot values travel as shorts and may come back
            // sign-extended.
            return (this.low.get() & 0xFFFF) | ((this.high.get() & 0xFFFF) << 16);
        }

        void set(int value) {
            this.low.set(value & 0xFFFF);
            // The unsigned shift keeps the top half positive for bit 31, which a grid mask never
            // sets anyway.
            this.high.set(value >>> 16);
        }
    }
}
