/*
 * Game tests for the carpenter's bench, each run as a real survival player built by join on stone
 * that fillGround lays. The player either places and right-clicks the bench through use and click,
 * or has one opened directly by open. The in-world tests fill the bench's slots and read slot 2 as
 * the result, through clicks or direct slot writes. Every check that fails adds a message to a
 * list, and finish turns that list into one verdict at the end. carpentryRecipesMatchCatalogue
 * instead compares the loaded recipes against the catalogue through check and representative.
 */
package com.garterix.gametest;

import com.garterix.building.BuildingBlocks;
import com.garterix.building.BuildingCatalog;
import com.garterix.building.BuildingItems;
import com.garterix.building.bench.CarpentryMenu;
import com.garterix.building.bench.CarpentryRecipe;
import com.garterix.building.block.CarpentersBenchBlock;
import com.garterix.core.BR;
import com.mojang.authlib.GameProfile;

import io.netty.channel.embedded.EmbeddedChannel;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;
import java.util.UUID;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.core.registries.Registries;
import net.minecraft.gametest.framework.GameTestHelper;
import net.minecraft.network.Connection;
import net.minecraft.network.chat.Component;
import net.minecraft.network.protocol.PacketFlow;
import net.minecraft.resources.Identifier;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.server.network.CommonListenerCookie;
import net.minecraft.tags.TagKey;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.SimpleMenuProvider;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.inventory.ContainerInput;
import net.minecraft.world.inventory.ContainerLevelAccess;
import net.minecraft.world.inventory.Slot;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.item.crafting.RecipeHolder;
import net.minecraft.world.level.GameType;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.Vec3;

import org.jspecify.annotations.Nullable;

/**
 * Tests de l'établi du charpentier : choix de la forme, vérification des matières, insertion au
 * Maj-clic, prise au clic, transformation des anciennes pièces et validité du menu à distance.
 */
public final class CarpentryTests {

    /** Côté de la zone dont le sol est pavé sous le joueur de test. */
    private static final int PLATFORM_SIZE = 25;

    /**
     * Button value passed to menu clicks; with PICKUP, 0 is the left, primary mouse button.
     */
    private static final int PRIMARY = 0;

    private CarpentryTests() {
    }

    /**
     * Un joueur pose l'établi et l'ouvre au clic droit : les cases filtrent les matières, la forme
     * se choisit, les piles arrivent au Maj-clic, la pièce se prend au clic et au Maj-clic, et le
     * menu se ferme loin de l'établi ou sans lui.
     */
    public static void carpentryBenchCutsPieces(GameTestHelper helper) {
        // The player stands two blocks north of the bench spot (6, 1, 5), so the bench placed
        // there sits right in front of them.
        ServerPlayer player = join(helper, new BlockPos(6, 1, 3));
        List<String> fix = new ArrayList<>();

        // L'établi se pose devant le joueur, l'avant tourné vers lui.
        player.setYRot(0F);
        // Using the bench item on the top face of the block under the target lands it at (6, 1,
        // 5). Yaw 0 faces +Z (south), toward the bench, so a bench that faces its user should end
        // up facing NORTH. The returned InteractionResult is ignored; only the resulting block
        // state is checked.
        use(helper, player, BuildingItems.CARPENTERS_BENCH.get(), new BlockPos(6, 0, 5), Direction.UP);
        BlockPos bench = new BlockPos(6, 1, 5);
        BlockState placed = helper.getBlockState(bench);
        if (!placed.is(BuildingBlocks.CARPENTERS_BENCH.get())) {
            helper.fail(Component.literal("Établi non posé : " + placed));
            return;
        }
        if (placed.getValue(CarpentersBenchBlock.FACING) != Direction.NORTH) {
            fix.add("l'avant de l'établi regarde " + placed.getValue(CarpentersBenchBlock.FACING) + " au lieu du joueur (nord)");
        }

        // Ouverture au clic droit, puis tri des matières : A prend les bûches, B l'enduit.
        player.getInventory().clearContent();
        // With the inventory cleared and an empty hand, only the bench's own right-click can open
        // a menu here, so containerMenu tells whether it did.
        click(helper, player, bench, Direction.NORTH);
        if (!(player.containerMenu instanceof CarpentryMenu menu)) {
            helper.fail(Component.literal("Le clic droit n'ouvre pas l'établi : " + player.containerMenu));
            return;
        }
        Item cross = BuildingItems.OAK_FRAME_PLASTER_CROSS.get();
        // A negative index means the loaded bench recipes contain no oak plaster cross, and every
        // later step would be meaningless, so the test stops.
        int crossIndex = menu.indexOf(cross);
        if (crossIndex < 0) {
            helper.fail(Component.literal("Aucune recette d'établi pour le colombage en croix ("
                    + menu.recipes().size() + " recettes chargées)"));
            return;
        }
        // Menu slots 0 and 1 are the two input cases A and B, and slot 2 is the output; the other
        // tests use the same layout.
        Slot slotA = menu.getSlot(0);
        Slot slotB = menu.getSlot(1);
        Slot result = menu.getSlot(2);
        if (!slotA.mayPlace(new ItemStack(Items.OAK_LOG)) || slotA.mayPlace(new ItemStack(Items.DIRT))) {
            fix.add("la case A doit prendre les bûches et refuser la terre");
        }
        if (!slotB.mayPlace(new ItemStack(BuildingItems.LIME_PLASTER.get()))
                || slotB.mayPlace(new ItemStack(Items.OAK_LOG))) {
            fix.add("la case B doit prendre l'enduit et refuser les bûches");
        }

        // La forme se choisit sans rien à l'intérieur, et sans livrer de pièce tant que les
        // matières manquent.
        menu.clickMenuButton(player, crossIndex);
        // Choosing the shape with both inputs empty must keep the choice but must not put anything
        // in the result slot.
        if (menu.selectedIndex() != crossIndex || result.hasItem()) {
            fix.add("forme choisie sans matières : choix " + menu.selectedIndex()
                    + ", résultat " + result.getItem());
        }

        // Les piles arrivent au Maj-clic depuis l'inventaire du joueur.
        player.getInventory().setItem(9, new ItemStack(Items.OAK_LOG, 5));
        player.getInventory().setItem(10, new ItemStack(BuildingItems.LIME_PLASTER.get(), 3));
        // Inventory slots 9 and 10 sit in the main inventory, not the hotbar. inventorySlot
        // converts them to menu indices so the quick move runs exactly as a shift-click would.
        menu.clicked(inventorySlot(menu, player.getInventory(), 9), 0, ContainerInput.QUICK_MOVE, player);
        menu.clicked(inventorySlot(menu, player.getInventory(), 10), 0, ContainerInput.QUICK_MOVE, player);
        if (!slotA.getItem().is(Items.OAK_LOG) || slotA.getItem().getCount() != 5
                || !slotB.getItem().is(BuildingItems.LIME_PLASTER.get())) {
            fix.add("Maj-clic depuis l'inventaire : A = " + slotA.getItem() + ", B = " + slotB.getItem());
        }

        // Les matières posées, quatre colombages attendent dans le résultat.
        if (!result.getItem().is(cross) || result.getItem().getCount() != 4) {
            fix.add("matières posées, la pièce n'apparaît pas : " + result.getItem());
        }

        // Première prise : une seule fabrication arrive en main, et la suivante est déjà prête.
        menu.clicked(2, PRIMARY, ContainerInput.PICKUP, player);
        // The copy freezes the carried stack for the checks and messages below, even if the cursor
        // changes later.
        ItemStack held = menu.getCarried().copy();
        // One craft takes one log and one plaster: 5 → 4 in A and 3 → 2 in B, with 4 crosses in
        // hand.
        if (!held.is(cross) || held.getCount() != 4
                || slotA.getItem().getCount() != 4 || slotB.getItem().getCount() != 2) {
            fix.add("prise au clic : en main " + held + ", reste A = " + slotA.getItem() + ", B = " + slotB.getItem());
        }
        if (!result.getItem().is(cross)) {
            fix.add("la pièce suivante n'est pas prête après une prise : " + result.getItem());
        }

        // Deuxième prise via Maj-clic : tout sort d'un coup, l'enduit manque enfin.
        player.getInventory().add(menu.getCarried());
        menu.setCarried(ItemStack.EMPTY);
        menu.clicked(2, PRIMARY, ContainerInput.QUICK_MOVE, player);
        // The two remaining plaster give two more crafts, 8 crosses. Together with the 4 from the
        // first take that makes 12, leaving 4 − 2 = 2 logs and an empty B.
        if (count(player.getInventory(), cross) != 12
                || slotA.getItem().getCount() != 2 || !slotB.getItem().isEmpty() || result.hasItem()) {
            fix.add("Maj-clic sur la pièce : " + count(player.getInventory(), cross)
                    + " colombages (12 attendus), A = " + slotA.getItem() + ", B = " + slotB.getItem()
                    + ", résultat " + result.getItem());
        }
        // Running out of plaster empties the result, but the chosen shape must survive so that
        // refilling B would produce crosses again.
        if (menu.selectedIndex() != crossIndex) {
            fix.add("la forme choisie s'est perdue quand l'enduit a manqué");
        }

        // Le menu se ferme tout seul si le joueur s'éloigne ou si l'établi disparaît.
        if (!menu.stillValid(player)) {
            fix.add("le menu se ferme alors que le joueur est à l'établi");
        }
        Vec3 here = player.position();
        // A 12-block shift along X has to put the player outside the range that stillValid
        // accepts.
        player.teleportTo(here.x + 12.0, here.y, here.z);
        if (menu.stillValid(player)) {
            fix.add("le menu reste ouvert à 12 blocs de l'établi");
        }
        // The player is brought back first, so the next failure can only come from the missing
        // bench.
        player.teleportTo(here.x, here.y, here.z);
        helper.setBlock(bench, Blocks.AIR);
        if (menu.stillValid(player)) {
            fix.add("le menu reste ouvert sans établi");
        }

        // À la fermeture, ce qu'il reste dans les emplacements revient en inventaire.
        player.closeContainer();
        // Closing the menu returns what is left in the inputs; A still holds 2 logs and B is
        // empty, so exactly 2 logs must reappear.
        if (count(player.getInventory(), Items.OAK_LOG) != 2) {
            fix.add("à la fermeture, les 2 bûches restantes ne reviennent pas ("
                    + count(player.getInventory(), Items.OAK_LOG) + ")");
        }
        finish(helper, "Établi", fix);
    }

    /**
     * La forme choisie suit ce qui est déposé : le bois de A et la matière de B font passer à la
     * variante qui leur correspond, et une case vidée laisse la forme en attente sans livrer de
     * pièce.
     */
    public static void carpentryShapeFollowsMaterials(GameTestHelper helper) {
        ServerPlayer player = join(helper, new BlockPos(6, 1, 3));
        CarpentryMenu menu = open(helper, player);
        List<String> fix = new ArrayList<>();
        // Every later check relies on these five recipe indices, so if any one is missing the test
        // fails early.
        int oak = menu.indexOf(BuildingItems.OAK_FRAME_PLASTER_CROSS.get());
        int spruce = menu.indexOf(BuildingItems.SPRUCE_FRAME_PLASTER_CROSS.get());
        int brick = menu.indexOf(BuildingItems.SPRUCE_FRAME_BRICK_CROSS.get());
        int post = menu.indexOf(BuildingItems.OAK_POST.get());
        int door = menu.indexOf(BuildingItems.OAK_BRACED_DOOR.get());
        if (oak < 0 || spruce < 0 || brick < 0 || post < 0 || door < 0) {
            helper.fail(Component.literal("Recettes d'établi manquantes (" + menu.recipes().size() + " chargées)"));
            return;
        }
        Slot slotA = menu.getSlot(0);
        Slot slotB = menu.getSlot(1);
        Slot result = menu.getSlot(2);

        // Choix : on vise d'abord du chêne, on ne dépose qu'ensuite, et l'enduit vient en dernier.
        menu.clickMenuButton(player, oak);
        // The oak cross was chosen, but spruce logs in A have to switch the choice to the spruce
        // variant. B is still empty, so no piece may appear yet.
        slotA.set(new ItemStack(Items.SPRUCE_LOG, 4));
        if (menu.selectedIndex() != spruce || result.hasItem()) {
            fix.add("du sapin seul en A : forme " + selectedName(menu)
                    + " (croix de sapin enduite attendue), pièce " + result.getItem());
        }
        // A is emptied before the oak is put in, so the oak arrives in an empty case.
        slotA.set(ItemStack.EMPTY);
        slotA.set(new ItemStack(Items.OAK_LOG, 4));
        slotB.set(new ItemStack(BuildingItems.LIME_PLASTER.get(), 4));
        menu.clickMenuButton(player, oak);
        if (menu.selectedIndex() != oak || !result.getItem().is(BuildingItems.OAK_FRAME_PLASTER_CROSS.get())) {
            fix.add("chêne et enduit : forme " + selectedName(menu) + ", pièce " + result.getItem());
        }

        // Changer le bois ou la matière de B fait suivre la forme sans nouveau choix.
        slotA.set(new ItemStack(Items.SPRUCE_LOG, 4));
        // After only A is changed to spruce, the selection must follow with no new button click.
        if (menu.selectedIndex() != spruce || !result.getItem().is(BuildingItems.SPRUCE_FRAME_PLASTER_CROSS.get())) {
            fix.add("du sapin en A : forme " + selectedName(menu) + ", pièce " + result.getItem());
        }
        // Bricks in B swap the plaster cross for the spruce brick cross.
        slotB.set(new ItemStack(Items.BRICKS, 4));
        if (menu.selectedIndex() != brick || !result.getItem().is(BuildingItems.SPRUCE_FRAME_BRICK_CROSS.get())) {
            fix.add("des briques en B : forme " + selectedName(menu) + ", pièce " + result.getItem());
        }
        // Emptying B keeps the brick cross selected but withdraws the result until the material
        // comes back.
        slotB.set(ItemStack.EMPTY);
        if (menu.selectedIndex() != brick || result.hasItem()) {
            fix.add("B vidée : la croix doit attendre (forme " + selectedName(menu) + ", pièce " + result.getItem() + ")");
        }

        // Le poteau n'utilise pas B : il ne sort que lorsque B est vide.
        slotA.set(new ItemStack(Items.OAK_LOG, 3));
        slotB.set(new ItemStack(BuildingItems.LIME_PLASTER.get(), 1));
        // The post recipe has no second input, so leftover plaster in B must block it. Once B is
        // cleared, 3 oak logs must show 2 posts.
        menu.clickMenuButton(player, post);
        if (result.hasItem()) {
            fix.add("un poteau sort alors que B garde de l'enduit : " + result.getItem());
        }
        slotB.set(ItemStack.EMPTY);
        if (!result.getItem().is(BuildingItems.OAK_POST.get()) || result.getItem().getCount() != 2) {
            fix.add("B vide : deux poteaux attendus, pas " + result.getItem());
        }

        // La porte demande trois planches : une seule ne suffit pas.
        slotA.set(new ItemStack(Items.OAK_PLANKS, 1));
        slotB.set(new ItemStack(Items.IRON_NUGGET, 2));
        menu.clickMenuButton(player, door);
        if (result.hasItem()) {
            fix.add("une porte sort d'une seule planche : " + result.getItem());
        }
        slotA.set(new ItemStack(Items.OAK_PLANKS, 3));
        if (!result.getItem().is(BuildingItems.OAK_BRACED_DOOR.get())) {
            fix.add("3 planches et 2 pépites : pas de porte (" + result.getItem() + ")");
        }

        // La porte se prend d'un clic et consomme ses matières.
        menu.clicked(2, PRIMARY, ContainerInput.PICKUP, player);
        if (!menu.getCarried().is(BuildingItems.OAK_BRACED_DOOR.get())
                || slotA.getItem().getCount() != 1 || slotB.getItem().getCount() != 1) {
            fix.add("prise de la porte : en main " + menu.getCarried()
                    + ", reste A = " + slotA.getItem() + ", B = " + slotB.getItem());
        }
        // The cursor is cleared before closing, so the door is not handed back to the inventory on
        // close.
        menu.setCarried(ItemStack.EMPTY);
        player.closeContainer();
        finish(helper, "Forme qui suit les matières", fix);
    }

    /**
     * Les anciennes pièces se convertissent à l'établi : chacune a sa recette de récupération,
     * qui donne le nombre prévu de pièces du catalogue.
     */
    public static void carpentryConvertsOldPieces(GameTestHelper helper) {
        ServerPlayer player = join(helper, new BlockPos(6, 1, 3));
        CarpentryMenu menu = open(helper, player);
        List<String> fix = new ArrayList<>();
        // The salvage tab index is looked up by name, so it can be compared with the tab the menu
        // suggests for the contents of A.
        int salvageTab = CarpentryRecipe.tabIndex("salvage");
        Slot slotA = menu.getSlot(0);
        Slot result = menu.getSlot(2);

        // Each legacy entry runs its own full cycle: fill A, check the suggested tab, find the
        // recipe, select it and take once. A failed step skips to the next entry, and the next
        // entry's slotA.set overwrites whatever was left.
        for (BuildingCatalog.Legacy legacy : BuildingCatalog.LEGACY) {
            var oldItem = BuiltInRegistries.ITEM.getValue(BR.id(legacy.id()));
            BuildingCatalog.Entry target = BuildingCatalog.byId(legacy.to());
            // A registry lookup can come back null or as AIR for an unknown id, and both cases
            // count as missing.
            if (oldItem == null || oldItem == Items.AIR || target == null) {
                fix.add(legacy.id() + " : objet ou cible introuvable");
                continue;
            }
            // Two old pieces are enough to check that one take consumes exactly one and leaves 1
            // in A.
            ItemStack stored = new ItemStack(oldItem, 2);
            slotA.set(stored.copy());
            menu.getSlot(1).set(ItemStack.EMPTY);
            // suggestedTab is called with 0 here; the menu must point to the salvage tab once an
            // old piece is placed in A.
            if (menu.suggestedTab(PRIMARY) != salvageTab) {
                fix.add(legacy.id() + " : l'onglet des anciennes pièces ne s'ouvre pas (" + menu.suggestedTab(PRIMARY) + ")");
            }

            // Linear search for a salvage recipe that accepts the stored piece and produces the
            // catalogue target. The first match wins, and its position in menu.recipes() is the
            // value clickMenuButton expects.
            int index = -1;
            for (int i = 0; i < menu.recipes().size(); i++) {
                CarpentryRecipe recipe = menu.recipes().get(i).value();
                if ("salvage".equals(recipe.tab())
                        && recipe.main().ingredient().test(stored)
                        && recipe.result().item().value() == target.item()) {
                    index = i;
                    break;
                }
            }
            if (index < 0) {
                fix.add(legacy.id() + " : pas de conversion vers " + legacy.to());
                continue;
            }
            menu.clickMenuButton(player, index);
            if (!result.getItem().is(target.item()) || result.getItem().getCount() != legacy.count()) {
                fix.add(legacy.id() + " : " + result.getItem() + " au lieu de " + legacy.count() + " × " + legacy.to());
                continue;
            }
            menu.clicked(2, PRIMARY, ContainerInput.PICKUP, player);
            if (menu.getCarried().getCount() != legacy.count() || slotA.getItem().getCount() != 1) {
                fix.add(legacy.id() + " : prise " + menu.getCarried() + ", reste " + slotA.getItem());
            }
            menu.setCarried(ItemStack.EMPTY);
        }
        slotA.set(ItemStack.EMPTY);
        player.closeContainer();
        finish(helper, "Anciennes pièces", fix);
    }

    /**
     * Les recettes de l'établi correspondent exactement au catalogue : mêmes matières, mêmes
     * quantités, même résultat, rangées au bon menu.
     */
    public static void carpentryRecipesMatchCatalogue(GameTestHelper helper) {
        // The recipes are read straight from the server's recipe manager, so this test needs no
        // menu and no player.
        List<RecipeHolder<CarpentryRecipe>> recipes = CarpentryMenu.collect(
                helper.getLevel().getServer().getRecipeManager().getRecipes());
        List<String> fix = new ArrayList<>();
        // Counts the catalogue rows that should have a bench recipe: entries that declare one,
        // plus legacy pieces whose target exists.
        int expected = 0;
        for (BuildingCatalog.Entry entry : BuildingCatalog.ALL) {
            if (entry.recipe() == null) {
                continue;
            }
            expected++;
            check(recipes, entry.id(), entry.recipe(), entry.item(), fix);
        }
        for (BuildingCatalog.Legacy legacy : BuildingCatalog.LEGACY) {
            BuildingCatalog.Entry target = BuildingCatalog.byId(legacy.to());
            if (target == null) {
                fix.add(legacy.id() + " : cible " + legacy.to() + " hors catalogue");
                continue;
            }
            expected++;
            check(recipes, legacy.id(), legacy.recipe(), target.item(), fix);
        }
        // An empty catalogue gives expected 0, and the test fails then instead of passing
        // vacuously.
        if (fix.isEmpty() && expected > 0) {
            helper.succeed();
            return;
        }
        // At most 12 differences go into the failure message, and " …" marks that more were cut.
        List<String> shown = fix.size() > 12 ? fix.subList(0, 12) : fix;
        helper.fail(Component.literal("Recettes d'établi (" + recipes.size() + " chargées, " + expected
                + " attendues) : " + fix.size() + " écart(s) : " + String.join(" ; ", shown)
                + (fix.size() > shown.size() ? " …" : "")));
    }

    /**
     * Finds the recipe with the same result item and tab whose main ingredient accepts a sample of
     * the catalogue's main material. Only the first such recipe is compared: its main count, its
     * optional second input and its output count must all equal the catalogue. If any differ it is
     * reported as different, and if no recipe qualifies it is reported as absent.
     */
    private static void check(List<RecipeHolder<CarpentryRecipe>> recipes, String id,
            BuildingCatalog.BenchRecipe expected, Item result, List<String> fix) {
        ItemStack mainSample = representative(expected.main(), expected.mainCount());
        ItemStack secondSample = expected.second() == null
                ? ItemStack.EMPTY : representative(expected.second(), expected.secondCount());
        // A material name that resolves to no item leaves nothing to test the ingredients with, so
        // it is reported on its own.
        if (mainSample.isEmpty() || (expected.second() != null && secondSample.isEmpty())) {
            fix.add(id + " : ingrédient sans objet (" + expected.main() + ", " + expected.second() + ")");
            return;
        }
        for (RecipeHolder<CarpentryRecipe> holder : recipes) {
            CarpentryRecipe recipe = holder.value();
            if (recipe.result().item().value() != result || !recipe.tab().equals(expected.tab())
                    || !recipe.main().ingredient().test(mainSample)) {
                continue;
            }
            // When the catalogue has no second material the recipe must have none either.
            // Otherwise the recipe's second input must accept the sample and ask for the same
            // count; a missing second input fails.
            boolean secondOk = expected.second() == null
                    ? recipe.second().isEmpty()
                    : recipe.second().map(ing -> ing.ingredient().test(secondSample)
                    && ing.count() == expected.secondCount()).orElse(false);
            if (recipe.main().count() == expected.mainCount() && secondOk
                    && recipe.result().count() == expected.count()) {
                return;
            }
            fix.add(id + " : recette " + holder.id().identifier() + " différente du catalogue");
            return;
        }
        fix.add(id + " : aucune recette d'établi");
    }

    /** Un objet concret porté par un ingrédient du catalogue, pour tester les recettes en Java. */
    private static ItemStack representative(String ingredient, int count) {
        // A name starting with "#" is an item tag. The first item in the tag stands for all of it,
        // and an empty or unknown tag gives EMPTY.
        if (ingredient.startsWith("#")) {
            TagKey<Item> tag = TagKey.create(Registries.ITEM, Identifier.parse(ingredient.substring(1)));
            for (var holder : BuiltInRegistries.ITEM.getTagOrEmpty(tag)) {
                return new ItemStack(holder, count);
            }
            return ItemStack.EMPTY;
        }
        var item = BuiltInRegistries.ITEM.getValue(Identifier.parse(ingredient));
        // An unknown plain id comes back as null or AIR, and both are turned into EMPTY so check
        // can report it.
        return item == null || item == Items.AIR ? ItemStack.EMPTY : new ItemStack(item, count);
    }

    /** Pose un établi et l'ouvre au joueur. */
    private static CarpentryMenu open(GameTestHelper helper, ServerPlayer player) {
        // Places the bench by writing the block directly, at the same spot the first test reaches
        // by placing it.
        BlockPos bench = new BlockPos(6, 1, 5);
        helper.setBlock(bench, BuildingBlocks.CARPENTERS_BENCH.get().defaultBlockState());
        ServerLevel level = helper.getLevel();
        BlockPos absolute = helper.absolutePos(bench);
        // The level access points at the bench's absolute position, so the menu's validity checks
        // look at the real block. The cast assumes openMenu left this new menu as the open
        // container.
        player.openMenu(new SimpleMenuProvider((id, inventory, p) -> new CarpentryMenu(id, inventory,
                ContainerLevelAccess.create(level, absolute)), CarpentersBenchBlock.TITLE));
        return (CarpentryMenu) player.containerMenu;
    }

    /** Nom de la forme choisie dans le menu, pour les messages d'erreur. */
    private static @Nullable String selectedName(CarpentryMenu menu) {
        RecipeHolder<CarpentryRecipe> recipe = menu.selectedRecipe();
        // Returns null when nothing is selected, so messages then show "null"; otherwise the path
        // of the result's id.
        return recipe == null ? null : CarpentryRecipe.resultId(recipe.value()).getPath();
    }

    /** Index dans le menu de la case {@code slot} de cet inventaire. */
    private static int inventorySlot(CarpentryMenu menu, Inventory inventory, int slot) {
        // Picks the menu slot that is backed by the player's inventory at that container index. If
        // the menu does not include it, the test fails loudly instead of clicking the wrong slot.
        for (Slot candidate : menu.slots) {
            if (candidate.container == inventory && candidate.getContainerSlot() == slot) {
                return candidate.index;
            }
        }
        throw new IllegalStateException("Emplacement d'inventaire absent du menu : " + slot);
    }

    private static int count(Inventory inventory, Item item) {
        int total = 0;
        // Goes through every inventory index the container reports and adds up stack sizes, so the
        // total counts all stacks of the item, not only the first.
        for (int i = 0; i < inventory.getContainerSize(); i++) {
            if (inventory.getItem(i).is(item)) {
                total += inventory.getItem(i).getCount();
            }
        }
        return total;
    }

    /**
     * All messages are joined with " ; " into one failure, so a single run shows every broken
     * behaviour at once.
     */
    private static void finish(GameTestHelper helper, String what, List<String> fix) {
        if (!fix.isEmpty()) {
            helper.fail(Component.literal(what + " : " + String.join(" ; ", fix)));
            return;
        }
        helper.succeed();
    }

    /** Place un vrai joueur en survie, debout sur le sol pavé. */
    private static ServerPlayer join(GameTestHelper helper, BlockPos stand) {
        fillGround(helper);
        ServerLevel level = helper.getLevel();
        // A random UUID gives every test its own player, so parallel tests cannot collide.
        CommonListenerCookie cookie = CommonListenerCookie.createInitial(
                new GameProfile(UUID.randomUUID(), "br_testeur"), false);
        ServerPlayer player = new ServerPlayer(level.getServer(), level, cookie.gameProfile(), cookie.clientInformation());
        // A serverbound Connection is attached to a Netty EmbeddedChannel, so placeNewPlayer can
        // run its real join path without a network socket.
        Connection connection = new Connection(PacketFlow.SERVERBOUND);
        new EmbeddedChannel(connection);
        level.getServer().getPlayerList().placeNewPlayer(connection, player, cookie);
        // Survival mode makes block placement and menu interaction follow normal player rules.
        player.gameMode.changeGameModeForPlayer(GameType.SURVIVAL);
        BlockPos pos = helper.absolutePos(stand);
        // Adding 0.5 centres the player on the block.
        player.teleportTo(level, pos.getX() + 0.5, pos.getY(), pos.getZ() + 0.5, Set.of(), 0F, 0F, false);
        // The player is removed when the test ends, so it does not stay in the server's player
        // list.
        helper.runBeforeTestEnd(() -> level.getServer().getPlayerList().remove(player));
        return player;
    }

    /** Comble de pierre le vide sous la zone de test, jusqu'au premier bloc solide. */
    private static void fillGround(GameTestHelper helper) {
        // Each column of the 25 × 25 area is filled downward from y = −1, at most to y = −8. Air
        // and barriers become stone, and the first other block stops that column.
        for (int x = 0; x < PLATFORM_SIZE; x++) {
            for (int z = 0; z < PLATFORM_SIZE; z++) {
                for (int y = -1; y >= -8; y--) {
                    BlockPos pos = new BlockPos(x, y, z);
                    BlockState state = helper.getBlockState(pos);
                    if (!state.isAir() && !state.is(Blocks.BARRIER)) {
                        break;
                    }
                    helper.setBlock(pos, Blocks.STONE);
                }
            }
        }
    }

    /** Utilise réellement l'objet dans la main du joueur, comme le fait le serveur sur un clic droit. */
    private static InteractionResult use(GameTestHelper helper, ServerPlayer player, Item item, BlockPos clicked, Direction face) {
        BlockPos absolute = helper.absolutePos(clicked);
        player.setItemInHand(InteractionHand.MAIN_HAND, new ItemStack(item, 64));
        // The hit point is the block's centre moved half a block along the face normal, which is
        // the centre of the clicked face. For UP on (6, 0, 5) it lands on the top face, at y + 1.
        Vec3 location = Vec3.atCenterOf(absolute).add(face.getStepX() * 0.5, face.getStepY() * 0.5, face.getStepZ() * 0.5);
        BlockHitResult hit = new BlockHitResult(location, face, absolute, false);
        // The call goes through the game-mode handler with the full 64-stack in hand, the same
        // path a right-click packet takes on the server.
        return player.gameMode.useItemOn(player, helper.getLevel(), player.getMainHandItem(), InteractionHand.MAIN_HAND, hit);
    }

    /** Clic droit à main vide sur un bloc, comme pour ouvrir un établi. */
    private static InteractionResult click(GameTestHelper helper, ServerPlayer player, BlockPos clicked, Direction face) {
        BlockPos absolute = helper.absolutePos(clicked);
        player.setItemInHand(InteractionHand.MAIN_HAND, ItemStack.EMPTY);
        Vec3 location = Vec3.atCenterOf(absolute).add(face.getStepX() * 0.5, face.getStepY() * 0.5, face.getStepZ() * 0.5);
        BlockHitResult hit = new BlockHitResult(location, face, absolute, false);
        // Passing EMPTY as the used stack, with the hand cleared above, makes this a bare-hand
        // interaction, which is what the bench block reacts to.
        return player.gameMode.useItemOn(player, helper.getLevel(), ItemStack.EMPTY, InteractionHand.MAIN_HAND, hit);
    }
}
