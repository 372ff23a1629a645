package com.garterix.gametest;

import com.garterix.physics.gravity.Debris;
import com.garterix.physics.gravity.GravityScheduler;
import com.garterix.physics.gravity.OreRubbleBlock;
import com.garterix.physics.gravity.RubbleBlock;
import com.garterix.physics.gravity.RubbleBlocks;
import com.garterix.physics.gravity.RubbleOre;
import com.garterix.prospecting.ProspectingBlocks;
import com.garterix.prospecting.ProspectingItems;
import com.garterix.tech.TechItems;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.function.Supplier;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.component.DataComponents;
import net.minecraft.core.registries.Registries;
import net.minecraft.gametest.framework.GameTestHelper;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.util.RandomSource;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.item.FallingBlockEntity;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.item.component.BlockItemStateProperties;
import net.minecraft.world.item.context.BlockPlaceContext;
import net.minecraft.world.item.enchantment.Enchantments;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.LeavesBlock;
import net.minecraft.world.level.block.SlabBlock;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.properties.SlabType;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.Vec3;

/**
 * Tests de bout en bout de l'effondrement : on construit des pièces fermées aux trois
 * matières qui s'effondrent (pierre, ardoise, terre), on déclenche la gravité au centre du
 * plafond et on vérifie que le toit s'abat et se casse sur le sol en éboulis de la BONNE
 * matière — et qu'aucune matière étrangère ne se retrouve au sol.
 */
public final class CollapseTests {
    /**
     * This side length bounds fillGround, and collapseRoom uses it to centre the room.
     */
    private static final int PLATFORM_SIZE = 25;

    private CollapseTests() {
    }

    public static void stoneCollapseLeavesStoneRubble(GameTestHelper helper) {
        collapseRoom(helper, Blocks.STONE.defaultBlockState(), 10, 2,
                RubbleBlocks.STONE.get(),
                Set.of(RubbleBlocks.STONE.get(), Blocks.COBBLESTONE, Blocks.STONE,
                        ProspectingBlocks.LOOSE_STONES.get()));
    }

    public static void deepslateCollapseLeavesDeepslateRubble(GameTestHelper helper) {
        collapseRoom(helper, Blocks.DEEPSLATE.defaultBlockState(), 10, 2,
                RubbleBlocks.DEEPSLATE.get(),
                Set.of(RubbleBlocks.DEEPSLATE.get(), Blocks.COBBLED_DEEPSLATE, Blocks.DEEPSLATE,
                        ProspectingBlocks.LOOSE_STONES.get()));
    }

    public static void dirtCollapseLeavesEarthRubble(GameTestHelper helper) {
        collapseRoom(helper, Blocks.DIRT.defaultBlockState(), 6, 1,
                RubbleBlocks.EARTH.get(),
                Set.of(RubbleBlocks.EARTH.get(), Blocks.DIRT));
    }

    /**
     * Construit une pièce fermée de {@code size}×{@code size} (murs de pierre, {@code layers}
     * couches du matériau de la voûte au plafond), déclenche la gravité au centre du plafond,
     * puis vérifie : milieu du plafond descendu, plus aucun bloc en chute, aucune matière
     * étrangère au sol, pierres au sol bien appuyées, et au moins un éboulis du matériau.
     */
    private static void collapseRoom(GameTestHelper helper, BlockState ceiling, int size,
                                     int layers, Block rubble, Set<Block> allowedFloor) {
        fillGround(helper);
        // Pièce centrée : murs de 4 blocs de haut sur le pourtour, voûte au-dessus.
        int x0 = (PLATFORM_SIZE - size) / 2 - 1;
        // The plus one keeps the interior at exactly size blocks between the two wall lines x0 and
        // x1. The same bounds serve for z, so the room is square.
        int x1 = x0 + size + 1;
        int floor = 1;
        int wallTop = floor + 3;
        for (int x = x0; x <= x1; x++) {
            for (int z = x0; z <= x1; z++) {
                helper.setBlock(new BlockPos(x, 0, z), Blocks.STONE.defaultBlockState());
                boolean border = (x == x0 || x == x1 || z == x0 || z == x1);
                for (int y = floor; y <= wallTop; y++) {
                    if (border) {
                        helper.setBlock(new BlockPos(x, y, z), Blocks.STONE.defaultBlockState());
                    }
                }
                // The vault covers the whole square, walls included, so it rests on the wall tops.
                // Only the part over the interior has nothing beneath it.
                for (int y = 1; y <= layers; y++) {
                    helper.setBlock(new BlockPos(x, wallTop + y, z), ceiling);
                }
            }
        }
        // Déclenche la gravité au centre du plafond, à trois reprises.
        int mid = (x0 + x1) / 2;
        // The keystone is the lowest vault layer above the centre of the room. For size 10, mid =
        // (6 + 17) / 2 = 11.
        BlockPos keystone = new BlockPos(mid, wallTop + 1, mid);
        ServerLevel level = helper.getLevel();
        // Gravity is triggered at the same keystone at ticks 1, 25 and 70. A collapse that stops
        // after the first round is given further chances before judging at tick 200.
        for (int delay : new int[]{1, 25, 70}) {
            helper.runAfterDelay(delay, () -> GravityScheduler.schedule(
                    level, helper.absolutePos(keystone), GravityScheduler.Cause.BREAK, null));
        }
        // Laisse l'effondrement se jouer (chute + éboulements), puis juge.
        helper.runAfterDelay(200L, () -> {
            List<String> errors = new ArrayList<>();
            // Every vault layer in the middle column must be air. With layers = 2 this checks
            // wallTop + 1 and wallTop + 2.
            for (int y = wallTop + 1; y <= wallTop + layers; y++) {
                if (!helper.getBlockState(new BlockPos(mid, y, mid)).isAir()) {
                    errors.add("le milieu du plafond tient encore en y=" + y);
                }
            }
            // The box joins the centres of two opposite corner blocks. The 0.5 inflation below
            // widens it to cover those corner blocks in full.
            AABB inside = new AABB(
                    Vec3.atCenterOf(helper.absolutePos(new BlockPos(x0, floor - 1, x0))),
                    Vec3.atCenterOf(helper.absolutePos(new BlockPos(x1, wallTop + layers + 1, x1))));
            if (!level.getEntitiesOfClass(FallingBlockEntity.class, inside.inflate(0.5)).isEmpty()) {
                errors.add("des blocs tombent encore");
            }
            // Le sol : aucune matière étrangère, et des éboulis du bon matériau.
            int rubbles = 0;
            Map<String, Integer> strangers = new HashMap<>();
            // Only the interior is scanned, from the floor up to the wall top. The walls are stone
            // and would otherwise count against a non-stone ceiling.
            for (int x = x0 + 1; x < x1; x++) {
                for (int z = x0 + 1; z < x1; z++) {
                    for (int y = floor; y <= wallTop; y++) {
                        BlockPos at = new BlockPos(x, y, z);
                        BlockState state = helper.getBlockState(at);
                        if (state.isAir()) {
                            continue;
                        }
                        if (state.is(rubble)) {
                            rubbles++;
                        }
                        // Foreign blocks are grouped by description id. The failure message then
                        // shows how many of each kind were found.
                        if (!allowedFloor.contains(state.getBlock())) {
                            strangers.merge(state.getBlock().getDescriptionId(), 1, Integer::sum);
                        }
                        // Loose stones must stand on something that still holds them after the
                        // collapse.
                        if (state.is(ProspectingBlocks.LOOSE_STONES.get())
                                && !state.canSurvive(level, helper.absolutePos(at))) {
                            errors.add("pierres au sol sans appui en " + at.toShortString());
                        }
                    }
                }
            }
            if (!strangers.isEmpty()) {
                errors.add("matières étrangères au sol : " + strangers);
            }
            if (rubbles == 0) {
                errors.add("aucun éboulis de " + rubble.getDescriptionId());
            }
            finish(helper, "Effondrement de " + ceiling.getBlock().getDescriptionId(), errors);
        });
    }

    /**
     * Chaque éboulis minéralisé lâche sa pierre et, environ une fois sur deux, le minerai
     * brut. Le toucher de soie rend le tas tel quel, minerai compris. Sur un tas de fer, une
     * couche d'or ne s'ajoute pas, une couche de fer si. Enfin, le minerai de fer des abîmes
     * tombe en éboulis de fer ou reste tel quel.
     */
    public static void oreRubbleYieldsRawOre(GameTestHelper helper) {
        ServerLevel level = helper.getLevel();
        BlockPos place = helper.absolutePos(new BlockPos(3, 1, 3));
        List<String> errors = new ArrayList<>();

        // With 400 draws, the accepted ore rate of 0.38..0.62 means 152 to 248 piles that yield
        // raw ore.
        int samples = 400;
        Item cobblestone = Items.COBBLESTONE;
        Item deepslate = Items.COBBLED_DEEPSLATE;
        Item pebble = ProspectingItems.PEBBLE.get();
        for (Supplier<OreRubbleBlock> host : List.of(RubbleBlocks.ORE, RubbleBlocks.DEEPSLATE_ORE)) {
            Item stone = host == RubbleBlocks.ORE ? cobblestone : deepslate;
            for (RubbleOre ore : RubbleOre.values()) {
                BlockState pile = host.get().defaultBlockState()
                        .setValue(OreRubbleBlock.ORE, ore)
                        .setValue(RubbleBlock.LAYERS, 2);
                Item raw = rawOf(ore);
                int withOre = 0;
                int stones = 0;
                for (int i = 0; i < samples; i++) {
                    boolean rolled = false;
                    // Drops are computed with no block entity. Pebbles are tolerated. Any other
                    // item besides the stone and the raw ore is reported.
                    for (ItemStack dropped : Block.getDrops(pile, level, place, null)) {
                        if (dropped.is(stone)) {
                            stones += dropped.getCount();
                        } else if (dropped.is(raw)) {
                            rolled = true;
                        } else if (!dropped.is(pebble)) {
                            errors.add(ore.getSerializedName()
                                    + " : objet inattendu " + dropped);
                        }
                    }
                    if (rolled) {
                        withOre++;
                    }
                }
                // Une pierre par éboulis, et le minerai brut dans environ la moitié des cas.
                double rate = withOre / (double) samples;
                // The stone count is summed over the stacks' counts, not the number of stacks. It
                // must equal the number of samples exactly.
                if (stones != samples) {
                    errors.add(ore.getSerializedName() + " : " + stones
                            + " pierres pour " + samples + " éboulis");
                }
                if (rate < 0.38 || rate > 0.62) {
                    errors.add(ore.getSerializedName() + " : minerai brut dans "
                            + Math.round(rate * 100) + " % des éboulis (attendu 50 %)");
                }
            }
        }

        ItemStack silkPick = new ItemStack(Items.IRON_SHOVEL);
        // The enchantment is resolved through the level's registries, at level 1.
        silkPick.enchant(level.registryAccess()
                .lookupOrThrow(Registries.ENCHANTMENT)
                .getOrThrow(Enchantments.SILK_TOUCH), 1);
        BlockState gold = RubbleBlocks.DEEPSLATE_ORE.get().defaultBlockState()
                .setValue(OreRubbleBlock.ORE, RubbleOre.GOLD)
                .setValue(RubbleBlock.LAYERS, 2);
        // This overload receives the tool, so the silk touch enchantment applies to the drop.
        List<ItemStack> taken = Block.getDrops(gold, level, place, null, null, silkPick);
        BlockItemStateProperties keptState = taken.size() == 1
                ? taken.get(0).get(DataComponents.BLOCK_STATE) : null;
        // Silk touch must give back one stack of the pile's own item. Its count must be 2,
        // matching the two layers, and it must keep ore = gold in its block state component.
        if (taken.size() != 1 || !taken.get(0).is(RubbleBlocks.DEEPSLATE_ORE.get().asItem())
                || taken.get(0).getCount() != 2
                || keptState == null || !"gold".equals(keptState.properties().get("ore"))) {
            errors.add("toucher de soie : " + taken
                    + " (état " + keptState + ")");
        }

        // Sur un tas de fer, une couche d'or ne s'ajoute pas, une couche de fer si.
        BlockState irons = RubbleBlocks.ORE.get().defaultBlockState();
        // This stack carries a block state component with ore = gold. The stack below carries
        // none, so it places the block's default ore, the same as the pile.
        ItemStack placeGold = new ItemStack(RubbleBlocks.ORE.get().asItem());
        placeGold.set(DataComponents.BLOCK_STATE,
                BlockItemStateProperties.EMPTY.with(OreRubbleBlock.ORE, RubbleOre.GOLD));
        ItemStack placeIron = new ItemStack(RubbleBlocks.ORE.get().asItem());
        BlockHitResult hit = new BlockHitResult(Vec3.atCenterOf(place), Direction.UP, place, false);
        if (irons.canBeReplaced(new BlockPlaceContext(
                level, null, InteractionHand.MAIN_HAND, placeGold, hit) { })) {
            errors.add("une couche d'or s'ajoute à un tas de fer");
        }
        if (!irons.canBeReplaced(new BlockPlaceContext(
                level, null, InteractionHand.MAIN_HAND, placeIron, hit) { })) {
            errors.add("une couche de fer ne s'ajoute pas à un tas de fer");
        }

        // Le minerai de fer des abîmes tombe en éboulis de fer ou reste tel quel.
        RandomSource roll = RandomSource.create(42L);
        for (int i = 0; i < 200; i++) {
            BlockState deep = Debris.choose(Blocks.DEEPSLATE_IRON_ORE.defaultBlockState(), roll).state();
            boolean iron = deep.is(RubbleBlocks.DEEPSLATE_ORE.get())
                    && deep.getValue(OreRubbleBlock.ORE) == RubbleOre.IRON;
            if (!iron && !deep.is(Blocks.DEEPSLATE_IRON_ORE)) {
                errors.add("minerai de fer des abîmes tombé en " + deep);
                // The loop stops at the first wrong result, so one bad outcome is reported once
                // instead of up to 200 times.
                break;
            }
        }
        finish(helper, "Éboulis minéralisé", errors);
    }

    /** Le minerai brut que donne chaque filon. */
    private static Item rawOf(RubbleOre ore) {
        return switch (ore) {
            case COAL -> Items.COAL;
            case IRON -> Items.RAW_IRON;
            case COPPER -> Items.RAW_COPPER;
            case GOLD -> Items.RAW_GOLD;
            case REDSTONE -> Items.REDSTONE;
            case LAPIS -> Items.LAPIS_LAZULI;
            case DIAMOND -> Items.DIAMOND;
            case EMERALD -> Items.EMERALD;
            case TIN -> TechItems.RAW_TIN.get();
        };
    }

    /**
     * Les pierres éparpillées : on en éparpille autour d'un point entouré de trous, d'une
     * dalle, d'une clôture, d'eau et de feuilles, puis on vérifie qu'aucun bloc existant n'a
     * été remplacé (l'eau exceptée) et que chaque pierre au sol repose sur une face solide,
     * hors de l'eau.
     */
    public static void debrisLandsOnFirmGround(GameTestHelper helper) {
        fillGround(helper);
        ServerLevel level = helper.getLevel();
        for (int x = 8; x <= 16; x++) {
            for (int z = 8; z <= 16; z++) {
                helper.setBlock(new BlockPos(x, 0, z), Blocks.STONE.defaultBlockState());
            }
        }
        // Des trous dans le sol, une dalle, une clôture, de l'eau et des feuilles.
        helper.setBlock(new BlockPos(10, 0, 10), Blocks.AIR.defaultBlockState());
        helper.setBlock(new BlockPos(10, -1, 10), Blocks.AIR.defaultBlockState());
        helper.setBlock(new BlockPos(14, 0, 13), Blocks.AIR.defaultBlockState());
        // A bottom slab sits at floor level, half a block high. Stones must not settle on it
        // unless its face holds them.
        helper.setBlock(new BlockPos(11, 1,
                        13), Blocks.STONE_SLAB.defaultBlockState()
                .setValue(SlabBlock.TYPE, SlabType.BOTTOM));
        helper.setBlock(new BlockPos(13, 1, 9), Blocks.OAK_FENCE.defaultBlockState());
        helper.setBlock(new BlockPos(9, 0, 14), Blocks.WATER.defaultBlockState());
        helper.setBlock(new BlockPos(15, 1, 15), Blocks.OAK_LEAVES.defaultBlockState()
                .setValue(LeavesBlock.PERSISTENT, true));

        // The snapshot is taken before scattering and records every non-air block in the zone. Any
        // later change to these blocks is reported, except for water.
        Map<BlockPos, BlockState> untouchable = new HashMap<>();
        for (BlockPos candidate : BlockPos.betweenClosed(
                new BlockPos(8, -1, 8), new BlockPos(16, 3, 16))) {
            BlockState kept = helper.getBlockState(candidate);
            if (!kept.isAir()) {
                // The key is copied with immutable() because betweenClosed reuses a single mutable
                // position.
                untouchable.put(candidate.immutable(), kept);
            }
        }

        RandomSource rng = RandomSource.create(7L);
        int scattered = 0;
        // There are six scatters from the same point with the same generator. The count returned
        // by each scatter is added up, and zero means none were placed.
        for (int shot = 0; shot < 6; shot++) {
            scattered += Debris.scatter(level, helper.absolutePos(new BlockPos(12, 1, 12)),
                    Blocks.STONE.defaultBlockState(), 20, 0, 3, rng);
        }
        List<String> errors = new ArrayList<>();
        if (scattered == 0) {
            errors.add("aucune pierre éparpillée");
        }
        untouchable.forEach((at, was) -> {
            BlockState now = helper.getBlockState(at);
            // Seule l'eau peut avoir été remplacée.
            if (!now.equals(was) && !was.is(Blocks.WATER)) {
                errors.add("bloc remplacé en " + at.toShortString()
                        + " : " + was + " → " + now);
            }
        });
        for (BlockPos at : BlockPos.betweenClosed(
                new BlockPos(8, -1, 8), new BlockPos(16, 3, 16))) {
            BlockState state = helper.getBlockState(at);
            if (!state.is(ProspectingBlocks.LOOSE_STONES.get())) {
                continue;
            }
            BlockPos absolute = helper.absolutePos(at);
            BlockPos under = absolute.below();
            // The support check uses absolute positions on the level. The face below must be
            // sturdy upward, and the stone's own cell must hold no fluid.
            if (!level.getBlockState(under).isFaceSturdy(level, under, Direction.UP)
                    || !level.getFluidState(absolute).isEmpty()) {
                errors.add("pierres sans appui ou dans l'eau en " + at.toShortString()
                        + " (dessous : " + level.getBlockState(under) + ")");
            }
        }
        finish(helper, "Pierres éparpillées (" + scattered + ")", errors);
    }

    /**
     * Les éboulis s'empilent. Des éboulis et des blocs tombent sur un tas de deux couches,
     * sur une couche seule, sur des pierres au sol et sur une marche ; un éboulis d'or tombe
     * sur une torche. On vérifie : les couches fusionnent en trois (le surplus à côté du tas),
     * la couche écrasée s'écarte, la couche seule roule de la marche, rien ne traîne au sol,
     * et l'éboulis tombé sur la torche se brise en pierre sans se lâcher lui-même, la torche
     * restant en place.
     */
    public static void rubblePilesUp(GameTestHelper helper) {
        fillGround(helper);
        ServerLevel level = helper.getLevel();
        BlockState stone = RubbleBlocks.STONE.get().defaultBlockState();
        BlockState thick = stone.setValue(RubbleBlock.LAYERS, 2);
        // L'allée : un sol de pierre sous les quatre essais.
        for (int x = 2; x <= 22; x++) {
            for (int z = 4; z <= 8; z++) {
                helper.setBlock(new BlockPos(x, 0, z), Blocks.STONE.defaultBlockState());
            }
        }
        // The four trials are 5 blocks apart along the lane so their overflows and rolls do not
        // meet. The torch trial sits apart at z = 15.
        helper.setBlock(new BlockPos(4, 1, 6), thick);
        helper.setBlock(new BlockPos(9, 1, 6), stone);
        helper.setBlock(new BlockPos(14, 1, 6), ProspectingBlocks.LOOSE_STONES.get().defaultBlockState());
        helper.setBlock(new BlockPos(19, 1, 6), Blocks.STONE.defaultBlockState());
        BlockPos standing = new BlockPos(12, 1, 15);
        helper.setBlock(standing.below(), Blocks.STONE.defaultBlockState());
        helper.setBlock(standing, Blocks.TORCH.defaultBlockState());
        BlockState rich = RubbleBlocks.ORE.get().defaultBlockState()
                .setValue(OreRubbleBlock.ORE, RubbleOre.GOLD)
                .setValue(RubbleBlock.LAYERS, 2);
        // The drops wait 5 ticks for the setup to settle. Judging happens at tick 80, after all
        // the falls have landed.
        helper.runAfterDelay(5L, () -> {
            Debris.fall(level, helper.absolutePos(new BlockPos(4, 5, 6)), thick, false);
            Debris.fall(level, helper.absolutePos(new BlockPos(9, 5, 6)),
                    Blocks.COBBLESTONE.defaultBlockState(), false);
            Debris.fall(level, helper.absolutePos(new BlockPos(14, 5, 6)),
                    Blocks.COBBLESTONE.defaultBlockState(), false);
            Debris.fall(level, helper.absolutePos(new BlockPos(19, 5, 6)), stone, false);
            // The gold pile falls from four blocks above the torch.
            Debris.fall(level, helper.absolutePos(standing.above(4)), rich, false);
        });
        helper.runAfterDelay(80L, () -> {
            List<String> errors = new ArrayList<>();
            // Fusion : deux couches tombées sur deux couches donnent un tas de trois,
            // rien au-dessus, et une couche de surplus à côté.
            expect(helper, errors, new BlockPos(4, 1, 6), stone.setValue(RubbleBlock.LAYERS, 3), "fusion (bas)");
            expect(helper, errors, new BlockPos(4, 2, 6), Blocks.AIR.defaultBlockState(), "fusion (rien en l'air au-dessus du tas)");
            // Exactly one side block must hold the single overflow layer. Zero means it was lost,
            // and more than one means it was duplicated.
            if (around(helper, new BlockPos(4, 1, 6), stone) != 1) {
                errors.add("fusion : surplus d'une couche trouvé "
                        + around(helper, new BlockPos(4, 1, 6), stone) + " fois à côté du tas");
            }
            // Un bloc tombé sur une couche seule prend sa place et l'écarte à côté.
            expect(helper, errors, new BlockPos(9, 1, 6), Blocks.COBBLESTONE.defaultBlockState(), "bloc tombé sur l'éboulis");
            expect(helper, errors, new BlockPos(9, 2, 6), Blocks.AIR.defaultBlockState(), "éboulis écarté (rien sur le bloc)");
            if (around(helper, new BlockPos(9, 1, 6), stone) != 1) {
                errors.add("l'éboulis écrasé ne s'est pas écarté ("
                        + around(helper, new BlockPos(9, 1, 6), stone) + " à côté)");
            }
            // Un bloc tombé sur des pierres au sol prend leur place.
            expect(helper, errors, new BlockPos(14, 1, 6), Blocks.COBBLESTONE.defaultBlockState(), "chute sur des pierres au sol");
            // Une couche seule tombée sur la marche en roule au pied.
            if (!helper.getBlockState(new BlockPos(19, 2, 6)).isAir()) {
                errors.add("la couche seule n'a pas roulé de la marche : "
                        + helper.getBlockState(new BlockPos(19, 2, 6)));
            }
            int rolled = around(helper, new BlockPos(19, 1, 6), stone);
            if (rolled != 1) {
                errors.add("couche roulée trouvée " + rolled + " fois au pied de la marche");
            }
            // Aucun objet au sol dans l'allée.
            AABB strip = new AABB(
                    Vec3.atCenterOf(helper.absolutePos(new BlockPos(1, 0, 3))),
                    Vec3.atCenterOf(helper.absolutePos(new BlockPos(23, 6, 9))));
            List<ItemEntity> strays = level.getEntitiesOfClass(ItemEntity.class, strip.inflate(1.0));
            if (!strays.isEmpty()) {
                errors.add("objets au sol : " + strays.stream()
                        .map(item -> item.getItem().toString()).toList());
            }
            // La torche : l'éboulis d'or s'est brisé sur elle en pierre, sans se lâcher lui-même.
            List<ItemEntity> nearby = level.getEntitiesOfClass(ItemEntity.class,
                    new AABB(helper.absolutePos(standing)).inflate(1.5));
            // Breaking on the torch must drop cobblestone. Finding the pile's own item nearby
            // counts as a failure.
            if (nearby.stream().noneMatch(item -> item.getItem().is(Items.COBBLESTONE))
                    || nearby.stream().anyMatch(item -> item.getItem().is(RubbleBlocks.ORE.get().asItem()))) {
                errors.add("éboulis brisé sur une torche : "
                        + nearby.stream().map(item -> item.getItem().toString()).toList());
            }
            expect(helper, errors, standing, Blocks.TORCH.defaultBlockState(), "torche sous l'éboulis brisé");
            finish(helper, "Tas d'éboulis", errors);
        });
    }

    /** Combien des quatre flancs du bloc portent l'état donné. */
    private static int around(GameTestHelper helper, BlockPos at, BlockState expected) {
        // Only the four horizontal neighbours are checked, and each must equal the expected state
        // exactly, properties included.
        int count = 0;
        for (Direction side : Direction.Plane.HORIZONTAL) {
            if (helper.getBlockState(at.relative(side)).equals(expected)) {
                count++;
            }
        }
        return count;
    }

    private static void expect(GameTestHelper helper, List<String> errors, BlockPos pos,
                               BlockState expected, String what) {
        BlockState actual = helper.getBlockState(pos);
        if (!actual.equals(expected)) {
            errors.add(what + " : " + actual + " au lieu de " + expected + " en " + pos.toShortString());
        }
    }

    private static void finish(GameTestHelper helper, String what, List<String> errors) {
        // All failures are joined into one message, so a single run reports every problem at once.
        if (errors.isEmpty()) {
            helper.succeed();
        } else {
            helper.fail(Component.literal(what + " : " + String.join(" ; ", errors)));
        }
    }

    /**
     * Comble de pierre le dessous de la plateforme (jusqu'à huit blocs de profondeur),
     * là où il n'y a que de l'air ou des barrières.
     */
    private static void fillGround(GameTestHelper helper) {
        for (int x = 0; x < PLATFORM_SIZE; x++) {
            for (int z = 0; z < PLATFORM_SIZE; z++) {
                // The fill goes down from y = -1 to y = -8 and stops at the first block that is
                // neither air nor a barrier. Existing ground below is left alone.
                for (int y = -1; y >= -8; y--) {
                    BlockPos pos = new BlockPos(x, y, z);
                    BlockState existing = helper.getBlockState(pos);
                    if (!existing.isAir() && !existing.is(Blocks.BARRIER)) {
                        break;
                    }
                    helper.setBlock(pos, Blocks.STONE);
                }
            }
        }
    }
}
