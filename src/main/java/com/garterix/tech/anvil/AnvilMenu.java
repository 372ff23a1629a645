/*
 * Runs a server-authoritative smithing menu in which a metal piece is hammered toward a hidden
 * target under recipe rules, and mirrors the result to the client through data slots and a
 * recipe-list payload. Changes to the input slot feed refreshFromInput, which picks candidate
 * recipes. A select button then turns the input into a piece carrying Forging state, and each
 * strike button advances that state through ForgingMath until finish or destroy empties the input
 * and fills the result slot. Taking the result resets the phase to idle and re-reads the input.
 * The phase, the recipes list and lastInput are shared by every step, and select must precede any
 * strike.
 */
package com.garterix.tech.anvil;

import com.garterix.core.BR;
import com.garterix.core.compat.McCompat;
import com.garterix.core.data.BRTags;
import com.garterix.core.skill.SkillType;
import com.garterix.core.skill.SkillXp;
import com.garterix.core.skill.Skills;
import com.garterix.physics.stamina.StaminaHandler;
import com.garterix.platform.PlatformServices;
import com.garterix.tech.TechComponents;
import com.garterix.tech.TechConfig;
import com.garterix.tech.TechItems;
import com.garterix.tech.TechMenus;
import com.garterix.tech.TechSounds;
import com.garterix.tech.TechTriggers;
import com.garterix.tech.bloomery.BloomeryMath;
import com.garterix.tech.heat.Heat;
import com.garterix.tech.heat.HeatHelper;
import com.garterix.tech.metal.Metal;
import com.garterix.tech.metal.MetalRegistry;
import com.garterix.tech.quality.Quality;
import com.garterix.tech.quality.QualityApplier;
import com.garterix.tech.smelting.ForgeHearthBlock;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

import net.minecraft.core.component.DataComponents;
import net.minecraft.network.chat.Component;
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
import net.minecraft.world.inventory.Slot;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.item.crafting.RecipeHolder;
import net.minecraft.world.item.crafting.SingleRecipeInput;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.entity.BlockEntity;

/**
 * The anvil menu. Slots: {@link #INPUT_SLOT} (the metal piece, raw or already carrying a
 * {@link Forging} state), {@link #EXTRA_SLOT} (an extra ingredient some recipes consume),
 * {@link #HAMMER_SLOT} (wears per strike) and {@link #RESULT_SLOT}.
 *
 * <p>A recipe is chosen with a select button; every strike (a button press) is cooldown-gated,
 * damages the hammer, spends stamina and runs the {@link ForgingMath} verdict. The whole
 * sequence runs server-side, with the client only sending button ids.
 */
public class AnvilMenu extends AbstractContainerMenu {

    /**
     * Indices into this menu's slot list: the four anvil slots are added first, so they occupy 0
     * to 3, and the player inventory starts at INV_START.
     */
    public static final int INPUT_SLOT = 0;
    public static final int EXTRA_SLOT = 1;
    public static final int HAMMER_SLOT = 2;
    public static final int RESULT_SLOT = 3;
    /**
     * The standard inventory slots follow the anvil slots: 27 main slots occupy 4 up to INV_END
     * (exclusive), then 9 hotbar slots occupy 31 up to HOTBAR_END (exclusive). moveItemStackTo
     * treats its end index as exclusive.
     */
    private static final int INV_START = 4;
    private static final int INV_END = 31;
    private static final int HOTBAR_END = 40;

    /** Select-button ids live above the strike ids so one namespace serves both. */
    public static final int BUTTON_SELECT_OFFSET = 200;

    /**
     * Phase values stored in the phase data slot. select needs IDLE, strike needs FORGING, and
     * DONE and DESTROYED both leave an item in the result slot, which blocks select and strike
     * until it is taken.
     */
    public static final int PHASE_IDLE = 0;
    public static final int PHASE_FORGING = 1;
    public static final int PHASE_DONE = 2;
    public static final int PHASE_DESTROYED = 3;

    private final ContainerLevelAccess access;
    private final Inventory inventory;
    private final Level level;
    private final Container container;
    /**
     * Highest recipe tier this anvil accepts. Recipes above it are dropped when the input is read.
     */
    private final int tier;

    /** A recipe candidate as sent to the client (display only). */
    public record ClientRecipe(String id, ItemStack result, int count, String metal, List<ForgeRule> rules,
            int optimalStrikes, boolean repair) {}

    /**
     * Each DataSlot is registered in the constructor, so the server values reach the client copy
     * of the menu, which reads them through the accessors below.
     */
    private final DataSlot phase = DataSlot.standalone();
    private final DataSlot progress = DataSlot.standalone();
    private final DataSlot target = DataSlot.standalone();
    /** The last steps packed as a 2-bit count followed by 3-bit step ordinals. */
    private final DataSlot steps = DataSlot.standalone();
    private final DataSlot strikes = DataSlot.standalone();
    private final DataSlot cracks = DataSlot.standalone();
    private final DataSlot temperature = DataSlot.standalone();
    /**
     * Index into recipes of the chosen recipe, or -1 when none is chosen. While forging it is 0,
     * because recipes then holds only the chosen recipe.
     */
    private final DataSlot selected = DataSlot.standalone();
    private final DataSlot rulesMet = DataSlot.standalone();
    private final DataSlot stamina = DataSlot.standalone();
    /** Game tick of the last accepted strike ({@code long}) — the cadence gate. */
    private long lastStrike = Long.MIN_VALUE / 2;
    private final DataSlot tolerance = DataSlot.standalone();
    private final DataSlot forgeMin = DataSlot.standalone();
    private final DataSlot forgeMax = DataSlot.standalone();
    private final DataSlot visibleRules = DataSlot.standalone();

    private final Slot inputSlot;
    private final Slot extraSlot;
    private final Slot hammerSlot;
    private final Slot resultSlot;

    /**
     * Server-side candidates. While a piece is being forged, this holds exactly one recipe, which
     * strike reads as recipes.get(0).
     */
    private List<RecipeHolder<AnvilRecipe>> recipes = List.of();
    /**
     * Client-side display copy, filled by setClientRecipes from the payload that sendRecipes
     * builds on the server.
     */
    private List<ClientRecipe> clientRecipes = List.of();
    /**
     * Snapshot of the input used by refreshFromInput to tell a new piece from the same piece
     * changing heat or progress.
     */
    private ItemStack lastInput = ItemStack.EMPTY;
    private Runnable updateListener = () -> {};
    /**
     * Set once the initial full sync has gone out. sendRecipes stays silent until then, so the
     * constructor's refresh sends nothing and sendAllDataToRemote sends the list instead.
     */
    private boolean remoteReady;
    /** Guards {@link #slotsChanged} against the re-entrant calls our own stack edits trigger. */
    private boolean busy;

    /**
     * Client-side constructor: it uses a null level access, an empty four-slot container and tier
     * 0. The ServerLevel checks skip all recipe logic on this side.
     */
    public AnvilMenu(int containerId, Inventory inventory) {
        this(containerId, inventory, ContainerLevelAccess.NULL, new SimpleContainer(4), 0);
    }

    public AnvilMenu(int containerId, Inventory inventory, ContainerLevelAccess access, Container container, int tier) {
        super(TechMenus.ANVIL.get(), containerId);
        this.access = access;
        this.inventory = inventory;
        this.level = inventory.player.level();
        this.container = container;
        this.tier = tier;

        this.inputSlot = addSlot(new Slot(container, 0, 36, 88) {
            @Override
            public boolean mayPlace(ItemStack stack) {
                // Accepts anything the forge hearth can heat, any piece already carrying Forging
                // state, or any item tagged as hot-workable.
                return ForgeHearthBlock.heatable(stack)
                        || stack.has(TechComponents.FORGING.get())
                        || stack.is(BRTags.Items.HOT_WORKABLE);
            }

            @Override
            public Identifier getNoItemIcon() {
                return Identifier.withDefaultNamespace("container/slot/ingot");
            }
        });
        this.extraSlot = addSlot(new Slot(container, 1, 74, 88) {
            @Override
            public Identifier getNoItemIcon() {
                return BR.id("container/slot/flux");
            }
        });
        this.hammerSlot = addSlot(new Slot(container, 2, 8, 88) {
            @Override
            public boolean mayPlace(ItemStack stack) {
                return stack.is(BRTags.Items.HAMMERS);
            }

            @Override
            public Identifier getNoItemIcon() {
                return BR.id("container/slot/hammer");
            }
        });
        this.resultSlot = addSlot(new Slot(container, 3, 122, 88) {
            @Override
            public boolean mayPlace(ItemStack stack) {
                // Output only: players can take from the result slot but never put anything into
                // it.
                return false;
            }

            @Override
            public void onTake(Player player, ItemStack carried) {
                // The craft hook runs first, then the menu resets to idle and re-reads the input
                // before the base take logic runs.
                carried.onCraftedBy(player, carried.getCount());
                onResultTaken();
                super.onTake(player, carried);
            }
        });

        addStandardInventorySlots(inventory, 44, 124);

        for (DataSlot data : new DataSlot[]
                {phase, progress, target, steps, strikes, cracks, temperature, selected, rulesMet, stamina,
                        tolerance, forgeMin, forgeMax, visibleRules}) {
            addDataSlot(data);
        }
        // -1 marks that no recipe is chosen. Tolerance starts at the configured base until
        // broadcastChanges replaces it with the skill-adjusted value.
        this.selected.set(-1);
        this.tolerance.set(TechConfig.ANVIL_TOLERANCE_BASE.getInt());

        if (level instanceof ServerLevel) {
            access.execute((lvl, pos) -> {
                // Registers this menu with the anvil block entity only if that entity owns the
                // very container this menu wraps, by reference.
                if (lvl.getBlockEntity(pos) instanceof AnvilBlockEntity anvil && anvil.container() == container) {
                    anvil.addMenu(this);
                }
            });
            // Forced, because lastInput starts empty and the comparison alone could treat an empty
            // input as unchanged.
            refreshFromInput(true);
        }
    }

    // --- Client-readable state ------------------------------------------------------------

    public int phase() {
        return phase.get();
    }

    public int progress() {
        return progress.get();
    }

    public int target() {
        return target.get();
    }

    public int strikes() {
        return strikes.get();
    }

    public int cracks() {
        return cracks.get();
    }

    public int temperature() {
        return temperature.get();
    }

    public int selectedIndex() {
        return selected.get();
    }

    public int rulesMetBits() {
        return rulesMet.get();
    }

    public int stamina() {
        return stamina.get();
    }

    public int tolerance() {
        return tolerance.get();
    }

    public int forgeMin() {
        return forgeMin.get();
    }

    public int forgeMax() {
        return forgeMax.get();
    }

    public int visibleRules() {
        return visibleRules.get();
    }

    public int tier() {
        return tier;
    }

    public boolean hasInput() {
        return inputSlot.hasItem();
    }

    public boolean hasHammer() {
        return hammerSlot.hasItem();
    }

    public List<ClientRecipe> clientRecipes() {
        return clientRecipes;
    }

    /** The last forge steps, unpacked from the synced slot. */
    public List<ForgeStep> lastSteps() {
        // Reverses pack: the low two bits give the count, then each step is three bits, starting
        // at bit 2. For example, 134 gives count 134&3 = 2, step (134>>2)&7 = 1, then step
        // (134>>5)&7 = 4.
        int packed = steps.get();
        int count = packed & 0b11;
        List<ForgeStep> out = new ArrayList<>(count);
        for (int i = 0; i < count; i++) {
            out.add(ForgeStep.byOrdinal((packed >> (2 + i * 3)) & 0b111));
        }
        return out;
    }

    private static int pack(List<ForgeStep> steps) {
        // Writes the step count into bits 0 to 1 and each step ordinal into the next three bits.
        // For steps with ordinals 1 and 4, the result is 2 | 1<<2 | 4<<5 = 2 + 4 + 128 = 134. With
        // three steps this uses 11 bits.
        int packed = steps.size() & 0b11;
        for (int i = 0; i < steps.size(); i++) {
            packed |= (steps.get(i).ordinal() & 0b111) << (2 + i * 3);
        }
        return packed;
    }

    public void setClientRecipes(List<ClientRecipe> recipes) {
        // Stores an immutable copy, then notifies the single registered listener so the screen can
        // redraw.
        this.clientRecipes = List.copyOf(recipes);
        updateListener.run();
    }

    public void registerUpdateListener(Runnable listener) {
        // Replaces any previous listener rather than adding to it.
        this.updateListener = listener;
    }

    // --- Server-side state machine --------------------------------------------------------

    @Override
    public void slotsChanged(Container changed) {
        super.slotsChanged(changed);
        // Skipped while a button action runs, because select and strike set lastInput, recipes and
        // phase themselves. A refresh triggered by their own slot writes would overwrite that
        // state.
        if (level instanceof ServerLevel && !busy) {
            refreshFromInput(false);
        }
        updateListener.run();
    }

    @Override
    public void sendAllDataToRemote() {
        super.sendAllDataToRemote();
        if (level instanceof ServerLevel) {
            // The client now has the menu, so the recipe list computed earlier can be sent.
            remoteReady = true;
            sendRecipes();
        }
    }

    @Override
    public void removed(Player player) {
        super.removed(player);
        if (level instanceof ServerLevel) {
            // Reverses the registration done in the constructor.
            access.execute((lvl, pos) -> {
                if (lvl.getBlockEntity(pos) instanceof AnvilBlockEntity anvil) {
                    anvil.removeMenu(this);
                }
            });
        }
    }

    /**
     * Inspects the input slot. Unless forced, the recipe list is only re-derived when the
     * item, the presence of its forging state or its forging recipe changed.
     */
    private void refreshFromInput(boolean force) {
        // Server only: the cast to ServerLevel below assumes every caller has checked the level
        // type.
        ItemStack input = inputSlot.getItem();
        // Compares only item type, whether forging state is present and its recipe, so heat or
        // progress changes on the same piece do not reset the recipe list.
        boolean sameIdentity = ItemStack.isSameItem(input, lastInput)
                && input.has(TechComponents.FORGING.get()) == lastInput.has(TechComponents.FORGING.get())
                && (!input.has(TechComponents.FORGING.get())
                        || Objects.equals(input.get(TechComponents.FORGING.get()).recipe(),
                                lastInput.get(TechComponents.FORGING.get()).recipe()));
        // Unless forced, a matching identity leaves recipes, selection and phase untouched.
        if (!force && sameIdentity) {
            return;
        }
        lastInput = input.copy();

        ServerLevel serverLevel = (ServerLevel) level;
        Forging existing = input.get(TechComponents.FORGING.get());
        if (existing != null) {
            RecipeHolder<AnvilRecipe> holder = AnvilRecipe.byId(serverLevel, existing.recipe());
            // A piece started at a higher-tier anvil gets no recipe here, so it shows as idle and
            // cannot be struck.
            if (holder != null && holder.value().tier() > tier) {
                holder = null;
            }
            recipes = holder == null ? List.of() : List.of(holder);
            selected.set(holder == null ? -1 : 0);
            // Resumes forging only if the recipe is known and the result slot is free. Otherwise
            // the piece sits idle.
            phase.set(holder == null || resultSlot.hasItem() ? PHASE_IDLE : PHASE_FORGING);
            syncForging(existing, holder == null ? null : holder.value());
        } else {
            // A raw input lists every matching recipe up to this tier, with nothing selected.
            recipes = AnvilRecipe.findAll(serverLevel, input, tier);
            selected.set(-1);
            // Only FORGING drops back to IDLE. DONE and DESTROYED stay until the result is taken.
            if (phase.get() == PHASE_FORGING) {
                phase.set(PHASE_IDLE);
            }
            syncForging(null, null);
        }
        sendRecipes();
        broadcastChanges();
    }

    private void syncForging(Forging forging, AnvilRecipe recipe) {
        // Clearing leaves phase, selection, tolerance, temperature and visible rules alone.
        // broadcastChanges or the caller sets those.
        if (forging == null) {
            progress.set(0);
            target.set(0);
            steps.set(0);
            strikes.set(0);
            cracks.set(0);
            rulesMet.set(0);
            forgeMin.set(0);
            forgeMax.set(0);
            return;
        }
        progress.set(forging.progress());
        target.set(forging.target());
        steps.set(pack(forging.lastSteps()));
        strikes.set(forging.strikes());
        cracks.set(forging.cracks());
        // Bit i is set when rule i passes on the recorded steps. With three rules where rules 0
        // and 2 pass, bits = 0b101 = 5.
        int bits = 0;
        if (recipe != null) {
            for (int i = 0; i < recipe.rules().size(); i++) {
                if (recipe.rules().get(i).test(forging.lastSteps())) {
                    bits |= 1 << i;
                }
            }
            Metal metal = MetalRegistry.get(recipe.metal());
            // The metal's forging window, rounded to whole degrees for the client gauge. Zero when
            // the metal is unknown.
            forgeMin.set(metal == null ? 0 : Math.round(metal.forgeMinC()));
            forgeMax.set(metal == null ? 0 : Math.round(metal.forgeMaxC()));
        }
        rulesMet.set(bits);
    }

    private void sendRecipes() {
        // Does nothing before the first full sync or for a non-server player.
        if (!remoteReady || !(inventory.player instanceof ServerPlayer player)) {
            return;
        }
        List<ClientRecipe> list = new ArrayList<>(recipes.size());
        for (RecipeHolder<AnvilRecipe> holder : recipes) {
            AnvilRecipe recipe = holder.value();
            // Each entry previews the output assembled from the current input, so the client can
            // show the item without recipe access.
            list.add(new ClientRecipe(
                    holder.id().identifier().toString(),
                    recipe.assemble(new SingleRecipeInput(inputSlot.getItem())),
                    recipe.count(),
                    recipe.metal().toString(),
                    recipe.rules(),
                    recipe.optimalStrikes(),
                    recipe.repair()));
        }
        PlatformServices.NETWORK.sendToPlayer(player, new AnvilRecipeListPayload(containerId, list));
    }

    @Override
    public void broadcastChanges() {
        // Recomputed on every broadcast, because temperature, stamina and skill change without any
        // slot event.
        if (level instanceof ServerLevel && inventory.player instanceof ServerPlayer player) {
            ItemStack piece = inputSlot.getItem();
            temperature.set(piece.isEmpty() ? 0 : Math.round(HeatHelper.temperature(piece, level.getGameTime(), 20f)));
            stamina.set(Math.round(StaminaHandler.current(player)));
            int smith = Skills.level(player, SkillType.SMITH);
            tolerance.set(ForgingMath.tolerance(TechConfig.ANVIL_TOLERANCE_BASE.getInt(), smith));
            // Uses the first recipe's rule count, so with several candidates the count reflects
            // only the first one.
            visibleRules.set(recipes.isEmpty() ? 0
                    : ForgingMath.visibleRules(recipes.get(0).value().rules().size(), smith));
        }
        super.broadcastChanges();
    }

    // --- Server actions -------------------------------------------------------------------

    @Override
    public boolean clickMenuButton(Player player, int buttonId) {
        // Every action is refused on the client, for non-server players, or when the tech module
        // is disabled in config.
        if (!(level instanceof ServerLevel serverLevel) || !(player instanceof ServerPlayer serverPlayer)
                || !TechConfig.ENABLED.isTrue()) {
            return false;
        }
        // The finally clause clears busy even when an action throws, so later slot changes are
        // refreshed again.
        busy = true;
        try {
            // Ids at or above 200 pick a recipe by offset: 203 selects recipes.get(3). Lower ids
            // map directly onto ForgeStep ordinals.
            if (buttonId >= BUTTON_SELECT_OFFSET) {
                return select(serverLevel, serverPlayer, buttonId - BUTTON_SELECT_OFFSET);
            }
            if (buttonId < 0 || buttonId >= ForgeStep.VALUES.length) {
                return false;
            }
            return strike(serverLevel, serverPlayer, ForgeStep.VALUES[buttonId]);
        } finally {
            busy = false;
        }
    }

    /**
     * Locks a recipe in: consumes the extra ingredient if needed and turns the input into the
     * work piece (a repair keeps the input itself); surplus input goes back to the player.
     */
    private boolean select(ServerLevel level, ServerPlayer player, int index) {
        // Only from idle, with a valid index and an empty result slot. A piece that already
        // carries Forging state is refused below, so it cannot be restarted.
        if (phase.get() != PHASE_IDLE || index < 0 || index >= recipes.size() || resultSlot.hasItem()) {
            return false;
        }
        RecipeHolder<AnvilRecipe> holder = recipes.get(index);
        AnvilRecipe recipe = holder.value();
        ItemStack input = inputSlot.getItem();
        if (input.isEmpty() || input.has(TechComponents.FORGING.get())) {
            return false;
        }
        // Non-repair recipes consume recipe.count() items from the input stack, so a smaller stack
        // is refused with a message that shows the required count.
        if (!recipe.repair() && input.getCount() < recipe.count()) {
            message(player, "message.brutally_realistic.anvil.not_enough", recipe.count());
            return false;
        }
        if (recipe.extra().isPresent()) {
            ItemStack extra = extraSlot.getItem();
            if (extra.isEmpty() || !recipe.extra().get().test(extra)) {
                message(player, "message.brutally_realistic.anvil.need_extra");
                return false;
            }
            // Exactly one extra is consumed per selection, after the test passes and before the
            // piece is built. If a later step fails, nothing gives it back.
            extra.shrink(1);
            extraSlot.setChanged();
        }
        long now = level.getGameTime();
        // The target comes from the world seed and the recipe id when seeded targets are on in
        // config, so the same recipe in the same world gets a repeatable target.
        Forging forging = Forging.start(holder.id().identifier(),
                ForgingMath.target(level.getSeed(), holder.id().identifier(),
                        TechConfig.ANVIL_SEEDED_TARGETS.isTrue()));
        ItemStack piece;
        if (recipe.repair()) {
            // A repair keeps the player's stack itself and attaches the Forging state to it.
            piece = input;
        } else {
            piece = new ItemStack(TechItems.WORK_PIECE.get());
            Heat heat = HeatHelper.raw(input);
            if (heat != null) {
                // The new work piece starts at the input's current temperature, so the heat gained
                // at the hearth is kept.
                HeatHelper.set(piece, HeatHelper.temperature(input, now, 20f), now);
            }
            // The work piece carries the input quality so the finished result can use it.
            Quality inputQuality = input.get(TechComponents.QUALITY.get());
            if (inputQuality != null) {
                QualityApplier.apply(piece, inputQuality);
            }
            // Surplus beyond the recipe count goes back to the player. With 5 ingots and a count
            // of 3, 2 go to the inventory, or drop if it is full. The whole input stack is then
            // replaced by one piece.
            ItemStack leftover = input.copyWithCount(input.getCount() - recipe.count());
            if (!leftover.isEmpty() && !player.getInventory().add(leftover)) {
                McCompat.drop(player, leftover, false);
            }
        }
        piece.set(TechComponents.FORGING.get(), forging);
        container.setItem(INPUT_SLOT, piece);
        // Recording the piece as lastInput makes the next slotsChanged see the same identity, so
        // the single-recipe list survives.
        lastInput = piece.copy();
        recipes = List.of(holder);
        selected.set(0);
        phase.set(PHASE_FORGING);
        syncForging(forging, recipe);
        sendRecipes();
        broadcastChanges();
        return true;
    }

    private boolean strike(ServerLevel level, ServerPlayer player, ForgeStep step) {
        // Strikes need forging in progress, a hammer in its slot and an empty result slot.
        if (phase.get() != PHASE_FORGING || recipes.isEmpty() || !hammerSlot.hasItem() || resultSlot.hasItem()) {
            return false;
        }
        ItemStack piece = inputSlot.getItem();
        Forging forging = piece.get(TechComponents.FORGING.get());
        if (forging == null) {
            return false;
        }
        RecipeHolder<AnvilRecipe> holder = recipes.get(0);
        AnvilRecipe recipe = holder.value();
        Metal metal = MetalRegistry.get(recipe.metal());
        if (metal == null) {
            return false;
        }
        long now = level.getGameTime();
        // Cadence gate: with a configured gap of 10 ticks, a strike 7 ticks after the last one is
        // refused and costs nothing.
        if (now - lastStrike < TechConfig.ANVIL_STRIKE_TICKS.getInt()) {
            return false;
        }
        int smith = Skills.level(player, SkillType.SMITH);
        float cost = ForgingMath.staminaPerStrike(TechConfig.ANVIL_STAMINA_PER_STRIKE.getDouble(), smith);
        // Stamina is checked only when the stamina system is on for this player. A winded strike
        // is refused before anything is spent.
        if (StaminaHandler.enabled(player) && StaminaHandler.current(player) < cost) {
            message(player, "message.brutally_realistic.anvil.winded");
            return false;
        }
        // Every refusal happens above this point. From here on, the strike always spends stamina,
        // wears the hammer and resets the cadence gate.
        float temp = HeatHelper.temperature(piece, now, 20f);
        ForgingMath.Thermal thermal = ForgingMath.thermal(temp, metal.forgeMinC(), metal.forgeMaxC());

        StaminaHandler.drain(player, cost);
        lastStrike = now;
        hammerSlot.getItem().hurtAndBreak(1, level, player, item -> {});
        hammerSlot.setChanged();

        // Hotter metal rings higher: pitch is 0.8 at 0°, 1.05 at 600° and caps at 1.3 from 1200°
        // up.
        float pitch = 0.8f + Math.min(1f, temp / 1200f) * 0.5f;
        access.execute((lvl, pos) -> lvl.playSound(null, pos, TechSounds.HAMMER_HIT.get(), SoundSource.BLOCKS, 1f, pitch));

        switch (thermal) {
            // An overheated piece is lost at once, before the step is recorded or the piece is
            // cooled.
            case BURNED -> {
                destroy(level, player, recipe, piece);
                message(player, "message.brutally_realistic.anvil.burned");
                return true;
            }
            case TOO_COLD -> {
                // A strike on cold metal records a crack instead of the chosen step.
                forging = forging.withCrack();
                message(player, "message.brutally_realistic.anvil.too_cold", forging.cracks());
            }
            default -> forging = forging.with(step);
        }
        // Each strike cools the piece by 15°, but never below 20°. For example, 900° becomes 885°.
        // The piece is the live slot stack, so the change applies in place.
        HeatHelper.set(piece, Math.max(20f, temp - 15f), now);

        int tol = ForgingMath.tolerance(TechConfig.ANVIL_TOLERANCE_BASE.getInt(), smith);
        // The outcome uses the skill-adjusted tolerance, the same value broadcastChanges shows the
        // client.
        switch (ForgingMath.outcome(forging, recipe.rules(), tol)) {
            case SUCCESS -> finish(level, player, recipe, piece, forging, smith);
            case DESTROYED -> {
                destroy(level, player, recipe, piece);
                // The message tells a piece lost to cracks apart from one ruined by its step
                // pattern.
                message(player, forging.ruined()
                        ? "message.brutally_realistic.anvil.cracked"
                        : "message.brutally_realistic.anvil.ruined");
            }
            default -> {
                // Still in progress: the updated Forging state is written back onto the piece and
                // mirrored to the data slots.
                piece.set(TechComponents.FORGING.get(), forging);
                container.setChanged();
                syncForging(forging, recipe);
            }
        }
        broadcastChanges();
        return true;
    }

    /**
     * Completes the forging: rolls the quality, builds the result (a repaired copy of the piece
     * or the recipe output), moves it to the result slot and hands out XP and triggers.
     */
    private void finish(ServerLevel level, ServerPlayer player, AnvilRecipe recipe, ItemStack piece, Forging forging, int smith) {
        // The quality is rolled from the strikes made against the recipe's optimal count, the
        // smith level and a random double.
        Quality quality = ForgingMath.quality(
                forging, recipe.optimalStrikes(), smith, level.getRandom().nextDouble());
        ItemStack result;
        if (recipe.repair()) {
            // A repair restores the piece to full durability and gives flat builder XP.
            result = piece.copy();
            result.remove(TechComponents.FORGING.get());
            result.set(DataComponents.DAMAGE, 0);
            SkillXp.award(player, SkillType.BUILDER, 2f, "repair", 40);
        } else {
            // The work piece's own quality, carried over from the input in select, decides whether
            // the poor-result variant is made and scales yield-based output.
            Quality inputQuality = QualityApplier.of(piece);
            ItemStack base = inputQuality == Quality.POOR && recipe.poorResult().isPresent()
                    ? recipe.poorResult().get().create()
                    : recipe.assemble(new SingleRecipeInput(piece));
            if (recipe.yieldScaled()) {
                // A yield-scaled recipe sets the count from the bloomery formula with a base of 4,
                // the configured yield and the input quality, replacing the assembled count.
                base.setCount(BloomeryMath.ingotsPerBloom(4, TechConfig.BLOOMERY_YIELD.getDouble(), inputQuality));
            }
            result = QualityApplier.apply(base, quality);
            // The finished item keeps the piece's current heat.
            HeatHelper.set(result, HeatHelper.temperature(piece, level.getGameTime(), 20f), level.getGameTime());
            // Both iron kinds fire IRON_FORGED. Only plain iron also fires REFINED.
            if (recipe.metal().equals(Metal.WROUGHT_IRON.id()) || recipe.metal().equals(Metal.IRON.id())) {
                TechTriggers.IRON_FORGED.get().trigger(player);
            }
            if (recipe.metal().equals(Metal.IRON.id())) {
                TechTriggers.REFINED.get().trigger(player);
            }
        }

        // The input is emptied and the result placed, so select and strike stay blocked until the
        // player takes it. The calling strike broadcasts afterwards.
        container.setItem(INPUT_SLOT, ItemStack.EMPTY);
        container.setItem(RESULT_SLOT, result);
        lastInput = ItemStack.EMPTY;
        recipes = List.of();
        selected.set(-1);
        phase.set(PHASE_DONE);
        syncForging(null, null);

        Skills.addXp(player, SkillType.SMITH, ForgingMath.smithXp(quality));
        TechTriggers.FORGED.get().trigger(player);
        if (quality == Quality.MASTERWORK) {
            TechTriggers.MASTERWORK.get().trigger(player);
        }
        access.execute((lvl, pos) -> lvl.playSound(null, pos, TechSounds.QUENCH.get(), SoundSource.BLOCKS, 0.6f, 1.4f));
        message(player, "message.brutally_realistic.anvil.done", Component.translatable(quality.translationKey()));
        // Sends the now-empty recipe list so the client clears its choices.
        sendRecipes();
    }

    /**
     * Ruins the piece: the result slot gets slag, and for non-repair recipes using two or more
     * ingots, half of them are returned to the player.
     */
    private void destroy(ServerLevel level, ServerPlayer player, AnvilRecipe recipe, ItemStack piece) {
        container.setItem(INPUT_SLOT, ItemStack.EMPTY);
        // Slag fills the result slot, which blocks further actions until it is taken, just as a
        // finished result does.
        container.setItem(RESULT_SLOT, new ItemStack(TechItems.SLAG.get()));
        if (!recipe.repair() && recipe.count() >= 2) {
            // Integer half of the recipe count: 5 ingots return 2 and 2 return 1. A count of 1
            // returns nothing because of the check above.
            ItemStack ingots = new ItemStack(recipeIngot(recipe), recipe.count() / 2);
            // An unmapped metal yields air, whose stack is empty, so nothing is returned.
            if (!ingots.isEmpty() && !player.getInventory().add(ingots)) {
                McCompat.drop(player, ingots, false);
            }
        }
        lastInput = ItemStack.EMPTY;
        recipes = List.of();
        selected.set(-1);
        phase.set(PHASE_DESTROYED);
        syncForging(null, null);
        sendRecipes();
    }

    /**
     * Maps a recipe metal to the ingot returned on destruction, or to air for any metal not
     * listed.
     */
    private static Item recipeIngot(AnvilRecipe recipe) {
        Identifier metal = recipe.metal();
        if (metal.equals(Metal.BRONZE.id())) return TechItems.BRONZE_INGOT.get();
        if (metal.equals(Metal.COPPER.id())) return Items.COPPER_INGOT;
        if (metal.equals(Metal.TIN.id())) return TechItems.TIN_INGOT.get();
        if (metal.equals(Metal.WROUGHT_IRON.id())) return TechItems.WROUGHT_IRON_INGOT.get();
        if (metal.equals(Metal.IRON.id())) return Items.IRON_INGOT;
        if (metal.equals(Metal.GOLD.id())) return Items.GOLD_INGOT;
        return Items.AIR;
    }

    private void onResultTaken() {
        // Clearing the result ends DONE or DESTROYED. The forced refresh then re-reads whatever
        // input is present.
        phase.set(PHASE_IDLE);
        if (level instanceof ServerLevel) {
            refreshFromInput(true);
        }
        broadcastChanges();
    }

    private static void message(ServerPlayer player, String key, Object... args) {
        player.sendOverlayMessage(Component.translatable(key, args));
    }

    // --- AbstractContainerMenu ------------------------------------------------------------

    @Override
    public boolean stillValid(Player player) {
        // Open only while the block is still an anvil and the player is within 8 blocks (64
        // squared). With no level access, as on the client, it stays valid.
        return access.evaluate(
                (level, pos) -> level.getBlockState(pos).getBlock() instanceof AnvilBlock
                        && player.distanceToSqr(pos.getX() + 0.5, pos.getY() + 0.5, pos.getZ() + 0.5) <= 64D,
                true);
    }

    @Override
    public ItemStack quickMoveStack(Player player, int slotIndex) {
        ItemStack copy = ItemStack.EMPTY;
        Slot slot = slots.get(slotIndex);
        if (slot == null || !slot.hasItem()) {
            return copy;
        }
        ItemStack stack = slot.getItem();
        copy = stack.copy();
        // Results go into the inventory with the hotbar end filled first, after the craft hook
        // fires.
        if (slotIndex == RESULT_SLOT) {
            stack.getItem().onCraftedBy(stack, player);
            if (!moveItemStackTo(stack, INV_START, HOTBAR_END, true)) {
                return ItemStack.EMPTY;
            }
            slot.onQuickCraft(stack, copy);
        } else if (slotIndex < INV_START) {
            if (!moveItemStackTo(stack, INV_START, HOTBAR_END, false)) {
                return ItemStack.EMPTY;
            }
        } else if (stack.is(BRTags.Items.HAMMERS)) {
            if (!moveItemStackTo(stack, HAMMER_SLOT, RESULT_SLOT, false)) {
                return ItemStack.EMPTY;
            }
        } else if (inputSlot.mayPlace(stack)) {
            if (!moveItemStackTo(stack, INPUT_SLOT, EXTRA_SLOT, false)) {
                return ItemStack.EMPTY;
            }
        } else if (slotIndex < INV_END) {
            if (!moveItemStackTo(stack, INV_END, HOTBAR_END, false)) {
                return ItemStack.EMPTY;
            }
        } else if (!moveItemStackTo(stack, INV_START, INV_END, false)) {
            return ItemStack.EMPTY;
        }
        if (stack.isEmpty()) {
            slot.setByPlayer(ItemStack.EMPTY);
        } else {
            slot.setChanged();
        }
        // When nothing moved, returning empty signals that this shift-click had no effect.
        if (stack.getCount() == copy.getCount()) {
            return ItemStack.EMPTY;
        }
        slot.onTake(player, stack);
        return copy;
    }
}
