package com.garterix.food.preserve;

import com.garterix.core.station.StationInfo;
import com.garterix.core.station.StationSync;
import com.garterix.food.FoodBlockEntities;
import com.garterix.food.FoodComponents;
import com.garterix.food.FoodItems;
import com.garterix.food.spoilage.SpoilageHandler;

import java.util.List;
import java.util.Locale;

import net.minecraft.core.BlockPos;
import net.minecraft.core.HolderLookup;
import net.minecraft.core.NonNullList;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.network.protocol.game.ClientboundBlockEntityDataPacket;
import net.minecraft.world.ContainerHelper;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.storage.ValueInput;
import net.minecraft.world.level.storage.ValueOutput;

/** A salting barrel's contents: up to 9 items, each with a cure timer; after
 *  {@link #REQUIRED_TICKS} they're flagged salted. Also holds a fermentation brew.
 *  Persisted fully via NBT. */
public class SaltingBarrelBlockEntity extends BlockEntity implements StationInfo {
    /**
     * Slot count. The timer array and the save loop both depend on it.
     */
    public static final int SLOTS = 9;
    /** Ticks an item cures before it's flagged salted. */
    public static final int REQUIRED_TICKS = 12_000;
    /** Mead/beer/cider in one barrel ferments this long. */
    public static final int FERMENT_TICKS = 72_000;
    /** Ingredient kinds: 1 honey (mead, 3 honey + water), 2 apples (cider, 6 + water),
     *  3 wheat (beer, 6 + water). One kind per barrel; a finished brew yields BREW_BOTTLES bottles. */
    public static final int BREW_MEAD = 1, BREW_CIDER = 2, BREW_BEER = 3, BREW_BOTTLES = 3;

    /**
     * A slot is free when it is empty; count, insert and take all rely on that.
     */
    private final NonNullList<ItemStack> items = NonNullList.withSize(SLOTS, ItemStack.EMPTY);
    private final int[] ticks = new int[SLOTS];
    private int saltHalves;

    // --- Fermentation brewing ---
    private int brewType;        // 0 = none, else a BREW_* kind
    /**
     * Reset to 0 when a ferment finishes, so a new batch can start once the bottles are emptied.
     */
    private int brewIngredients; // honey/apples/wheat added so far
    private boolean brewWater;   // the water has been added — fermenting
    private int brewTicks;       // 0 → FERMENT_TICKS
    /**
     * While this is above 0, no ingredients, water or ferment ticks are accepted.
     */
    private int brewReady;       // finished bottles waiting to be taken

    public SaltingBarrelBlockEntity(BlockPos pos, BlockState state) {
        super(FoodBlockEntities.SALTING_BARREL.get(), pos, state);
    }

    /** Half-units of salt left; each inserted item uses one. */
    public int saltHalves() { return saltHalves; }

    /**
     * One salt item is two halves, enough for two inserted items.
     */
    public void addSalt() { saltHalves += 2; setChanged(); }

    public int count() {
        int n = 0;
        for (ItemStack s : items) if (!s.isEmpty()) n++;
        return n;
    }

    /** Insert one item, using ½ salt. FALSE if out of salt or full. */
    public boolean insert(ItemStack stack) {
        if (saltHalves <= 0) return false;
        for (int i = 0; i < SLOTS; i++) {
            if (items.get(i).isEmpty()) {
                items.set(i, stack);
                ticks[i] = 0;
                saltHalves--;
                setChanged();
                return true;
            }
        }
        return false;
    }

    public boolean isDone(int i) {
        return !items.get(i).isEmpty() && items.get(i).getOrDefault(FoodComponents.PRESERVATION.get(), Preservation.NONE).salted();
    }

    /** Take one item. {@code any} takes any item; otherwise only a salted (ready) one. */
    public ItemStack take(boolean any) {
        // Reverse scan: the last filled slot that qualifies is taken, and its cure timer is reset
        // so the slot starts fresh.
        for (int i = SLOTS - 1; i >= 0; i--) { // take from the end
            if (!items.get(i).isEmpty() && (any || isDone(i))) {
                ItemStack out = items.get(i);
                items.set(i, ItemStack.EMPTY);
                ticks[i] = 0;
                setChanged();
                return out;
            }
        }
        return ItemStack.EMPTY;
    }

    public boolean isBrewing() { return brewType != 0; }

    public int brewType() { return brewType; }

    public int brewIngredients() { return brewIngredients; }

    public static int brewIngredientsNeeded(int type) {
        // Mead needs 3 honey; cider and beer need 6 of their ingredient.
        return type == BREW_MEAD ? 3 : 6;
    }

    public boolean brewIngredientsComplete() {
        return brewType != 0 && brewIngredients >= brewIngredientsNeeded(brewType);
    }

    /** Add an ingredient of the given kind. FALSE if the barrel is committed to salting,
     *  full, or already fermenting. */
    public boolean addBrewIngredient(int type) {
        // Brewing only starts in an EMPTY barrel — a barrel with salted items or salt stays a
        // salting barrel.
        if (brewType == 0 && (saltHalves > 0 || count() > 0)) return false;
        // A second kind is refused; brewType only changes from 0 or back to 0.
        if (brewType != 0 && brewType != type) return false; // one kind per barrel
        // Ingredients are locked once water is in, bottles are waiting, or the set is complete.
        if (brewWater || brewReady > 0 || brewIngredientsComplete()) return false;
        brewType = type;
        brewIngredients++;
        setChanged();
        return true;
    }

    /** Add the water — starts the ferment. Needs the full ingredient set first. */
    public boolean addBrewWater() {
        if (!brewIngredientsComplete() || brewWater || brewReady > 0) return false;
        brewWater = true;
        brewTicks = 0;
        setChanged();
        return true;
    }

    /** Server tick half: advance the ferment. Returns true when something changed (sync/save needed). */
    private boolean brewTick() {
        // The ferment is idle until water is added, and frozen while finished bottles wait.
        if (!brewWater || brewReady > 0) return false;
        brewTicks++;
        // Progress is saved every 400 ticks instead of every tick. A reload can lose up to 399
        // ticks.
        boolean changed = brewTicks % 400 == 0; // persist progress periodically
        // 72000 ticks, three in-game days. The barrel then holds 3 bottles and brewType stays set
        // until they are taken.
        if (brewTicks >= FERMENT_TICKS) {
            brewReady = BREW_BOTTLES;
            brewWater = false;
            brewIngredients = 0;
            brewTicks = 0;
            changed = true;
        }
        return changed;
    }

    public int brewReady() { return brewReady; }

    /** Take one finished bottle of the kind's drink. EMPTY if none ready. */
    public ItemStack takeBrew() {
        if (brewReady <= 0) return ItemStack.EMPTY;
        brewReady--;
        ItemStack out = new ItemStack(brewType == BREW_MEAD ? FoodItems.MEAD.get()
            : brewType == BREW_BEER ? FoodItems.BEER.get() : FoodItems.CIDER.get());
        // brewType is kept until the last bottle so every bottle is the same drink.
        if (brewReady == 0) brewType = 0; // barrel free again
        setChanged();
        return out;
    }

    public static void serverTick(Level level, BlockPos pos, BlockState state, SaltingBarrelBlockEntity self) {
        boolean changed = self.brewTick();
        for (int i = 0; i < SLOTS; i++) {
            ItemStack stack = self.items.get(i);
            // Cured items stop ticking, so their timer stays at or above REQUIRED_TICKS.
            if (stack.isEmpty() || self.isDone(i)) continue;
            self.ticks[i]++;
            if (self.ticks[i] >= REQUIRED_TICKS) {
                // Salted: set the flag and re-stamp the spoilage clock.
                stack.set(FoodComponents.PRESERVATION.get(),
                    stack.getOrDefault(FoodComponents.PRESERVATION.get(), Preservation.NONE).withSalted());
                // Restarting the spoilage clock at cure time means the salted item's shelf life
                // counts from leaving brine, not from harvest.
                SpoilageHandler.stamp(stack, level.getGameTime());
                changed = true;
            } else if (self.ticks[i] % 400 == 0) {
                changed = true; // persist the timer periodically
            }
        }
        if (changed) self.setChanged();
    }

    @Override
    public void preRemoveSideEffects(BlockPos pos, BlockState state) {
        super.preRemoveSideEffects(pos, state);
        // Stored items drop when the block is removed. Salt and brew state are not returned.
        if (level != null) for (ItemStack s : items) if (!s.isEmpty()) Block.popResource(level, pos, s);
    }

    @Override
    protected void saveAdditional(ValueOutput output) {
        super.saveAdditional(output);
        ContainerHelper.saveAllItems(output, items);
        // A copy is written so later ticking cannot change the saved array.
        output.putIntArray("ticks", ticks.clone());
        output.putInt("salt_halves", saltHalves);
        output.putInt("brew_type", brewType);
        output.putInt("brew_ingredients", brewIngredients);
        output.putBoolean("brew_water", brewWater);
        output.putInt("brew_ticks", brewTicks);
        output.putInt("brew_ready", brewReady);
    }

    @Override
    protected void loadAdditional(ValueInput input) {
        super.loadAdditional(input);
        // Clearing first keeps slots missing from the tag empty instead of stale.
        items.clear();
        ContainerHelper.loadAllItems(input, items);
        int[] loaded = input.getIntArray("ticks").orElse(new int[SLOTS]);
        // A shorter or missing saved array leaves the remaining timers at 0.
        for (int i = 0; i < SLOTS; i++) ticks[i] = i < loaded.length ? loaded[i] : 0;
        saltHalves = input.getIntOr("salt_halves", 0);
        brewType = input.getIntOr("brew_type", 0);
        brewIngredients = input.getIntOr("brew_ingredients", 0);
        brewWater = input.getBooleanOr("brew_water", false);
        brewTicks = input.getIntOr("brew_ticks", 0);
        brewReady = input.getIntOr("brew_ready", 0);
    }

    /* --- Crosshair info (core/station/StationInfo) --- */
    @Override
    public void appendInfo(List<Component> lines) {
        if (isBrewing()) {
            if (brewReady() > 0) {
                lines.add(Component.translatable("overlay.brutally_realistic.brew_ready", brewReady()));
            } else {
                lines.add(Component.translatable("overlay.brutally_realistic.brewing",
                    Math.round(100f * Math.min(1f, brewTicks / (float) FERMENT_TICKS))));
            }
            return;
        }
        lines.add(Component.translatable("overlay.brutally_realistic.items", count(), SLOTS));
        lines.add(Component.translatable("overlay.brutally_realistic.salt",
            String.format(Locale.ROOT, "%.1f", saltHalves() / 2f)));
    }

    @Override
    public float infoProgress() {
        // -1 means no progress bar; the bar appears only while fermenting.
        return isBrewing() && brewReady() <= 0 ? Math.min(1f, brewTicks / (float) FERMENT_TICKS) : -1f;
    }

    @Override
    public void setChanged() {
        super.setChanged();
        // Every change is also marked for client sync, so the crosshair info stays current.
        StationSync.markDirty(this);
    }

    @Override
    public ClientboundBlockEntityDataPacket getUpdatePacket() {
        return ClientboundBlockEntityDataPacket.create(this);
    }

    @Override
    public CompoundTag getUpdateTag(HolderLookup.Provider registries) {
        // The full saved state is sent to clients, which the overlay reads.
        return saveWithoutMetadata(registries);
    }
}
