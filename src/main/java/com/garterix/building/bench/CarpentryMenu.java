package com.garterix.building.bench;

import com.garterix.building.BuildingBlocks;
import com.garterix.building.BuildingCatalog;
import com.garterix.core.BR;
import com.garterix.core.compat.McCompat;
import com.garterix.core.skill.SkillType;
import com.garterix.core.skill.SkillXp;
import com.garterix.platform.PlatformServices;
import com.garterix.tech.TechSounds;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.function.IntFunction;
import java.util.stream.Collectors;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Holder;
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
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.crafting.Ingredient;
import net.minecraft.world.item.crafting.RecipeHolder;
import net.minecraft.world.level.Level;

import org.jspecify.annotations.Nullable;

/** The carpentry bench's menu: two inputs, one output slot, and a list of shapes to cut. */
public class CarpentryMenu extends AbstractContainerMenu {

    public static final int MAIN_SLOT = 0;
    public static final int SECOND_SLOT = 1;
    public static final int RESULT_SLOT = 2;

    /**
     * Menu slot indices: 0 to 2 are the bench, 3 to 29 the main inventory, 30 to 38 the hotbar.
     * The end values are exclusive.
     */
    private static final int INV_START = 3;
    private static final int INV_END = INV_START + 27;
    private static final int HOTBAR_END = INV_END + 9;

    // Slot positions, shared with the screen.
    public static final int MAIN_X = 56;
    public static final int MAIN_Y = 82;
    public static final int SECOND_X = 94;
    public static final int SECOND_Y = 82;
    public static final int RESULT_X = 147;
    public static final int RESULT_Y = 82;

    public static final int INVENTORY_X = 32;
    public static final int INVENTORY_Y = 119;

    /** Icons shown in the empty input slots while no shape is selected (see {@code Slot.getNoItemIcon}). */
    private static final Identifier MAIN_ICON = BR.id("container/slot/timber");
    private static final Identifier SECOND_ICON = BR.id("container/slot/infill");

    private final ContainerLevelAccess access;
    private final Inventory inventory;
    private final Level level;
    private final DataSlot selected = DataSlot.standalone();

    /**
     * A no-op by default, so the container callback is safe before a screen registers a listener.
     */
    private Runnable updateListener = () -> {};

    /** The two input slots. */
    private final Container container = new SimpleContainer(2) {
        @Override
        public void setChanged() {
            super.setChanged();
            // Routing every change of the input container through slotsChanged keeps the selection
            // and the result slot in step with the inputs.
            CarpentryMenu.this.slotsChanged(this);
            CarpentryMenu.this.updateListener.run();
        }
    };

    private final ResultContainer resultContainer = new ResultContainer();

    private final Slot mainSlot;
    private final Slot secondSlot;
    private final Slot resultSlot;

    /** Every recipe the player can cut. Built from the server's recipe manager; a client
     *  receives a copy. Indices are the button ids the screen sends back. */
    private List<RecipeHolder<CarpentryRecipe>> recipes = List.of();
    /** The shape name of each recipe, by index, so it is not recomputed on every slot change. */
    private String @Nullable [] shapes;
    /** Whether the recipe list is known on this side. */
    private boolean listed;

    /** Game time of the last cut sound, so a stack cut in one tick plays once. */
    private long lastSoundTime;
    /** Whether this menu already sent its recipes to the client. */
    private boolean recipesSent;

    /**
     * Client constructor: with ContainerLevelAccess.NULL, the sound and the clearContainer call in
     * removed() do nothing.
     */
    public CarpentryMenu(int containerId, Inventory inventory) {
        this(containerId, inventory, ContainerLevelAccess.NULL);
    }

    public CarpentryMenu(int containerId, Inventory inventory, ContainerLevelAccess access) {
        super(BenchRegistry.CARPENTRY_MENU.get(), containerId);
        this.access = access;
        this.inventory = inventory;
        this.level = inventory.player.level();

        this.mainSlot = addSlot(new Slot(container, MAIN_SLOT, MAIN_X, MAIN_Y) {
            @Override
            public boolean mayPlace(ItemStack stack) {
                return acceptsMain(stack);
            }

            @Override
            public @Nullable Identifier getNoItemIcon() { return selectedRecipe() == null ? MAIN_ICON : null; }
        });
        this.secondSlot = addSlot(new Slot(container, SECOND_SLOT, SECOND_X, SECOND_Y) {
            @Override
            public boolean mayPlace(ItemStack stack) {
                return acceptsSecond(stack);
            }

            @Override
            public @Nullable Identifier getNoItemIcon() { return selectedRecipe() == null ? SECOND_ICON : null; }
        });
        this.resultSlot = addSlot(new Slot(resultContainer, 0, RESULT_X, RESULT_Y) {
            @Override
            public boolean mayPlace(ItemStack stack) {
                // The output slot is take-only.
                return false;
            }

            @Override
            public void onTake(Player player, ItemStack stack) {
                // Same accounting vanilla uses for its crafting result, then the inputs are used up.
                stack.onCraftedBy(player, stack.getCount());
                resultContainer.awardUsedRecipes(player, List.of(mainSlot.getItem(), secondSlot.getItem()));
                cut(player);
                super.onTake(player, stack);
            }
        });

        addStandardInventorySlots(inventory, INVENTORY_X, INVENTORY_Y);
        // Synced so the client knows which shape is selected.
        addDataSlot(selected);
        // -1 means no shape is selected; selectedRecipe() treats any index outside the list the
        // same way.
        selected.set(-1);

        // Only the server side can see the recipe manager.
        if (level instanceof ServerLevel serverLevel) {
            // Server side: the real list. A client gets it by payload instead.
            recipes = collect(serverLevel.getServer().getRecipeManager().getRecipes());
            listed = true;
        }
    }

    /** Every carpentry recipe among the given ones, in the bench's display order. */
    public static List<RecipeHolder<CarpentryRecipe>> collect(Collection<RecipeHolder<?>> all) {
        List<RecipeHolder<CarpentryRecipe>> found = new ArrayList<>();
        for (RecipeHolder<?> holder : all) {
            if (holder.value() instanceof CarpentryRecipe recipe) {
                // Wraps the holder again with the narrower type, keeping the same id.
                found.add(new RecipeHolder<>(holder.id(), recipe));
            }
        }
        found.sort(CarpentryRecipe.ORDER);
        // The list is made immutable because its indices double as the button ids, so it must not
        // change while the menu is open.
        return List.copyOf(found);
    }

    public List<RecipeHolder<CarpentryRecipe>> recipes() { return recipes; }

    /** Whether recipes have reached the client (the real list may well be empty). */
    public boolean listed() { return listed; }

    public int selectedIndex() { return selected.get(); }

    public @Nullable RecipeHolder<CarpentryRecipe> selectedRecipe() {
        int index = selected.get();
        // The synced index can arrive before the recipe list, so an index outside the list gives
        // null rather than an error.
        return index >= 0 && index < recipes.size() ? recipes.get(index) : null;
    }

    public ItemStack mainInput() { return mainSlot.getItem(); }
    public ItemStack secondInput() { return secondSlot.getItem(); }

    /** Whether the loaded inputs can cut the given shape right now. */
    public boolean ready(int index) {
        return index >= 0 && index < recipes.size() && recipes.get(index).value().matches(mainInput(), secondInput());
    }

    /** The shapes to show for {@code tab}: those the loaded inputs fit when either input is
     *  filled and something fits, otherwise the whole tab. */
    public List<Integer> visible(String tab) {
        ItemStack main = mainInput(), second = secondInput();
        // With both slots empty everything would fit, so filtering only applies once something is
        // loaded.
        boolean empty = main.isEmpty() && second.isEmpty();
        List<Integer> all = new ArrayList<>();
        List<Integer> fitting = new ArrayList<>();
        for (int i = 0; i < recipes.size(); i++) {
            CarpentryRecipe recipe = recipes.get(i).value();
            if (!recipe.tab().equals(tab)) continue;
            all.add(i);
            if (!empty && recipe.fits(main, second)) fitting.add(i);
        }
        // If nothing in the tab fits, the whole tab is shown instead of an empty list.
        return !empty && !fitting.isEmpty() ? fitting : all;
    }

    /**
     * The tab worth showing for the loaded inputs: the current one when something in it fits,
     * otherwise the first tab with an exact match, then the first tab where something fits,
     * or the current tab when nothing is loaded or nothing fits anywhere.
     */
    public int suggestedTab(int current) {
        ItemStack main = mainInput(), second = secondInput();
        if (main.isEmpty() && second.isEmpty()) return current;
        int tabs = BuildingCatalog.TABS.size();
        // 0: nothing in that tab fits; 1: something fits it; 2: something fits it exactly.
        int[] state = new int[tabs];
        for (int i = 0; i < recipes.size(); i++) {
            CarpentryRecipe recipe = recipes.get(i).value();
            int tab = CarpentryRecipe.tabIndex(recipe.tab());
            // Recipes whose tab is not in BuildingCatalog.TABS (index -1) are ignored.
            if (tab < 0 || !recipe.fits(main, second)) continue;
            // An exact match outranks a partial fit. Example: a tab holding one fitting recipe and
            // one matching recipe ends with state 2.
            state[tab] = Math.max(state[tab], recipe.matches(main, second) ? 2 : 1);
        }
        if (current >= 0 && current < tabs && state[current] > 0) return current;
        int fitting = -1;
        for (int tab = 0; tab < tabs; tab++) {
            if (state[tab] == 2) return tab;
            if (state[tab] == 1 && fitting < 0) fitting = tab;
        }
        return fitting >= 0 ? fitting : current;
    }

    /** The recipe index producing {@code result}, or -1. */
    public int indexOf(Item result) {
        for (int i = 0; i < recipes.size(); i++) {
            // The first recipe with that result wins if several produce the same item.
            if (recipes.get(i).value().result().item().value() == result) return i;
        }
        return -1;
    }

    public boolean acceptsMain(ItemStack stack) {
        for (RecipeHolder<CarpentryRecipe> holder : recipes) {
            if (holder.value().main().ingredient().test(stack)) return true;
        }
        return false;
    }

    public boolean acceptsSecond(ItemStack stack) {
        for (RecipeHolder<CarpentryRecipe> holder : recipes) {
            if (holder.value().second().map(part -> part.ingredient().test(stack)).orElse(false)) return true;
        }
        return false;
    }

    /** Called by the client when the server's list reaches it. */
    public void setClientRecipes(List<RecipeHolder<CarpentryRecipe>> received) {
        // The received list replaces the old one, and the shape cache is dropped because its
        // indices no longer line up.
        recipes = List.copyOf(received);
        shapes = null;
        listed = true;
        updateListener.run();
    }

    public void registerUpdateListener(Runnable listener) {
        updateListener = listener;
    }

    /** Clicked in the recipe list: select shape {@code id}. Runs on both sides; only the
     *  server then writes the result slot, the client follows the synced {@link #selected}. */
    @Override
    public boolean clickMenuButton(Player player, int id) {
        // Re-selecting the current shape, or an id outside the list, is refused, so nothing gets
        // resent.
        if (id < 0 || id >= recipes.size() || id == selected.get()) return false;
        selected.set(id);
        if (!level.isClientSide()) setupResult();
        return true;
    }

    @Override
    public void slotsChanged(Container changed) {
        // Only the server rewrites the selection and the result; the client gets both by sync.
        if (!level.isClientSide()) {
            follow();
            setupResult();
        }
        super.slotsChanged(changed);
    }

    /** Moves the selection to a recipe of the same tab and shape that suits the loaded inputs. */
    private void follow() {
        int index = following(recipes, this::shape, selected.get(), mainInput(), secondInput());
        if (index != selected.get()) selected.set(index);
    }

    /**
     * Which recipe to select for the given inputs. The selection stays while it matches;
     * otherwise the first recipe of the same tab and shape that matches wins. When the
     * selection does not even fit the inputs, the first same-shape recipe that fits and
     * asks nothing different of the empty slots is taken. Otherwise the selection stays.
     */
    private static int following(List<RecipeHolder<CarpentryRecipe>> recipes, IntFunction<String> shapes,
            int selected, ItemStack main, ItemStack second) {
        if (selected < 0 || selected >= recipes.size()) return selected;
        CarpentryRecipe chosen = recipes.get(selected).value();
        // A selection that already matches is never moved, even if an earlier recipe also matches.
        if (chosen.matches(main, second)) return selected;
        boolean wrong = !chosen.fits(main, second);
        String shape = shapes.apply(selected);
        int fitting = -1;
        for (int i = 0; i < recipes.size(); i++) {
            CarpentryRecipe other = recipes.get(i).value();
            if (!other.tab().equals(chosen.tab()) || !shapes.apply(i).equals(shape)) continue;
            if (other.matches(main, second)) return i;
            // The fallback is only taken when the current selection does not fit at all. It must
            // also leave the empty slots' requirements unchanged, so the hints shown for those
            // slots stay the same.
            if (wrong && fitting < 0 && other.fits(main, second) && keepsEmptySlots(chosen, other, main, second)) {
                fitting = i;
            }
        }
        return fitting >= 0 ? fitting : selected;
    }

    /** Whether {@code candidate} asks the same of every empty input slot as {@code chosen}. */
    private static boolean keepsEmptySlots(CarpentryRecipe chosen, CarpentryRecipe candidate,
            ItemStack main, ItemStack second) {
        // The main ingredient only has to agree when the main slot is empty.
        if (main.isEmpty() && !sameItems(chosen.main().ingredient(), candidate.main().ingredient())) return false;
        if (second.isEmpty()) {
            boolean chosenNeeds = chosen.second().isPresent(), candidateNeeds = candidate.second().isPresent();
            // The candidate must also agree on whether the second slot is needed at all.
            if (chosenNeeds != candidateNeeds) return false;
            if (chosenNeeds && !sameItems(chosen.second().get().ingredient(),
                    candidate.second().get().ingredient())) return false;
        }
        return true;
    }

    private static boolean sameItems(Ingredient a, Ingredient b) {
        // Equal, or accepting exactly the same items.
        return a.equals(b) || a.items().map(Holder::value).collect(Collectors.toSet())
                .equals(b.items().map(Holder::value).collect(Collectors.toSet()));
    }

    /** Shape signature of recipe {@code index}, memoised until the recipe list changes. */
    private String shape(int index) {
        String[] known = shapes;
        // The cache is rebuilt whenever its length no longer matches the list, even if
        // setClientRecipes was not called.
        if (known == null || known.length != recipes.size()) {
            known = new String[recipes.size()];
            for (int i = 0; i < known.length; i++) known[i] = CarpentryRecipe.shapeOf(recipes.get(i).value());
            shapes = known;
        }
        return known[index];
    }

    /** What the selected shape cuts out of these inputs, in the output slot. */
    private void setupResult() {
        RecipeHolder<CarpentryRecipe> holder = selectedRecipe();
        // The output is cleared whenever the selection is missing or no longer matches, so a stale
        // result cannot be taken.
        if (holder == null || !holder.value().matches(mainInput(), secondInput())) {
            resultContainer.setRecipeUsed(null);
            resultSlot.set(ItemStack.EMPTY);
            return;
        }
        resultContainer.setRecipeUsed(holder);
        resultSlot.set(holder.value().assemble(new CarpentryInput(mainInput(), secondInput())));
    }

    /** The result slot was taken: one piece cut from both inputs. */
    private void cut(Player player) {
        RecipeHolder<CarpentryRecipe> holder = selectedRecipe();
        if (holder == null) return;
        CarpentryRecipe recipe = holder.value();
        // Removes the counts the recipe asks for, even if the inputs hold more.
        container.removeItem(MAIN_SLOT, recipe.main().count());
        recipe.second().ifPresent(part -> container.removeItem(SECOND_SLOT, part.count()));
        // Recomputed so that a shift-click loop keeps cutting while the inputs last.
        setupResult();
        access.execute((level, pos) -> {
            // Once per tick, not once per item.
            long time = level.getGameTime();
            // A stack cut in one tick calls cut() once per piece, but only the first call plays
            // the sound.
            if (lastSoundTime == time) return;
            lastSoundTime = time;
            playCutSound(level, pos, recipe);
        });
        if (player instanceof ServerPlayer serverPlayer) {
            BenchRegistry.CARPENTRY_TRIGGER.get().trigger(serverPlayer);
            SkillXp.award(serverPlayer, SkillType.BUILDER, 1f, "carpentry", 40);
        }
    }

    /** A chisel for stone pillars, the carving sound for everything else. */
    private static void playCutSound(Level level, BlockPos pos, CarpentryRecipe recipe) {
        BuildingCatalog.Entry entry = CarpentryRecipe.entryOf(recipe);
        boolean stone = entry != null && entry.family() == BuildingCatalog.Family.PILLAR;
        level.playSound(null, pos, stone ? TechSounds.CHISEL.get() : TechSounds.CARVE_DONE.get(),
                SoundSource.BLOCKS, 1f, (stone ? 0.9f : 0.8f) + level.getRandom().nextFloat() * 0.2f);
    }

    /** Sends the recipe list to the client with the first full sync; later syncs do not resend it. */
    @Override
    public void sendAllDataToRemote() {
        super.sendAllDataToRemote();
        // Only a server player is sent the list, and only the first time this method is called.
        if (recipesSent || !(inventory.player instanceof ServerPlayer player)) return;
        recipesSent = true;
        PlatformServices.NETWORK.sendToPlayer(player, new CarpentryRecipesPayload(containerId, recipes));
    }

    @Override
    public boolean stillValid(Player player) {
        return stillValid(access, player, BuildingBlocks.CARPENTERS_BENCH.get());
    }

    //region Pick All

    /** The result slot never takes part in a pick-all. */
    @Override
    public boolean canTakeItemForPickAll(ItemStack carried, Slot target) {
        return target.container != resultContainer && super.canTakeItemForPickAll(carried, target);
    }

    //endregion

    /**
     * Shift-click: the result goes to the inventory, the inputs back to the inventory,
     * anything an input accepts into the inputs, and the rest between the main inventory
     * and the hotbar.
     */
    @Override
    public ItemStack quickMoveStack(Player player, int index) {
        Slot slot = slots.get(index);
        if (!slot.hasItem()) return ItemStack.EMPTY;

        ItemStack stack = slot.getItem();
        ItemStack original = stack.copy();

        if (index == RESULT_SLOT) {
            // This mirrors vanilla's quick craft of a crafting result.
            stack.getItem().onCraftedBy(stack, player);
            // Reverse order fills the hotbar first.
            if (!moveItemStackTo(stack, INV_START, HOTBAR_END, true)) return ItemStack.EMPTY;
            slot.onQuickCraft(stack, original);
        } else if (index == MAIN_SLOT || index == SECOND_SLOT) {
            if (!moveItemStackTo(stack, INV_START, HOTBAR_END, false)) return ItemStack.EMPTY;
        } else if (acceptsMain(stack) || acceptsSecond(stack)) {
            if (!moveToInputs(stack)) return ItemStack.EMPTY;
        } else if (index < INV_END) {
            // Toward the hotbar.
            if (!moveItemStackTo(stack, INV_END, HOTBAR_END, false)) return ItemStack.EMPTY;
        } else if (!moveItemStackTo(stack, INV_START, INV_END, false)) {
            return ItemStack.EMPTY;
        }

        if (stack.isEmpty()) {
            slot.setByPlayer(ItemStack.EMPTY);
        }
        slot.setChanged();
        // Nothing moved, so the method returns EMPTY to stop the shift-click loop.
        if (stack.getCount() == original.getCount()) return ItemStack.EMPTY;

        // For the result slot, this calls onTake, which cuts the inputs and refills the result.
        slot.onTake(player, stack);
        if (index == RESULT_SLOT && !stack.isEmpty() && player instanceof ServerPlayer) {
            // Any part of a result that did not fit in the inventory is dropped at the player
            // instead of being lost.
            McCompat.drop(player, stack, false);
        }
        broadcastChanges();
        return original;
    }

    /** Routes a shift-clicked input: to the second slot first when the selected recipe takes
     *  it only there, otherwise to the main slot first. */
    private boolean moveToInputs(ItemStack stack) {
        RecipeHolder<CarpentryRecipe> plan = selectedRecipe();
        boolean toSecondFirst = plan != null
                && !plan.value().main().ingredient().test(stack)
                && plan.value().second().map(part -> part.ingredient().test(stack)).orElse(false);

        if (!toSecondFirst && acceptsMain(stack) && moveItemStackTo(stack, MAIN_SLOT, MAIN_SLOT + 1, false)) return true;
        if (acceptsSecond(stack) && moveItemStackTo(stack, SECOND_SLOT, SECOND_SLOT + 1, false)) return true;
        return toSecondFirst && acceptsMain(stack) && moveItemStackTo(stack, MAIN_SLOT, MAIN_SLOT + 1, false);
    }

    @Override
    public void removed(Player player) {
        super.removed(player);
        // The result is only a preview, so it is discarded; the inputs are what go back to the
        // player.
        resultContainer.removeItemNoUpdate(0);
        // With no level access (the client), nothing is returned here; the server menu hands the
        // inputs back.
        access.execute((level, pos) -> clearContainer(player, container));
    }
}
