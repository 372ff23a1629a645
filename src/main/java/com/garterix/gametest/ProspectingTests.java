package com.garterix.gametest;

import com.garterix.core.BR;
import com.garterix.core.data.BRTags;
import com.garterix.prospecting.GoldPanItem;
import com.garterix.prospecting.PebbleItem;
import com.garterix.prospecting.ProspectingItems;
import com.garterix.prospecting.ThrownPebble;
import com.mojang.authlib.GameProfile;

import io.netty.channel.ChannelHandler;
import io.netty.channel.embedded.EmbeddedChannel;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;
import java.util.Optional;
import java.util.Set;
import java.util.UUID;

import net.minecraft.core.BlockPos;
import net.minecraft.core.registries.Registries;
import net.minecraft.gametest.framework.GameTestHelper;
import net.minecraft.network.Connection;
import net.minecraft.network.chat.Component;
import net.minecraft.network.protocol.PacketFlow;
import net.minecraft.resources.ResourceKey;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.server.network.CommonListenerCookie;
import net.minecraft.tags.BiomeTags;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.EntitySpawnReason;
import net.minecraft.world.entity.EntityTypes;
import net.minecraft.world.entity.animal.pig.Pig;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.crafting.RecipeHolder;
import net.minecraft.world.level.GameType;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.material.Fluids;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;

/**
 * The prospecting arc, end to end — gold pan and pebbles.
 *
 * <p>The gold pan: it only works over a shallow bed of gravel or sand, not over bare
 * rock, dry ground or deep water; a wash wears the pan, and repeated washes deplete the
 * spot and its neighbours until it recovers.
 *
 * <p>The pebble: it is thrown — an entity flies, counts against the stack, leaves a
 * cooldown, and hurts what it hits — and it keeps its use as a knapping percussor.
 */
public final class ProspectingTests {
	private static final int PLATFORM_SIZE = 25;
	private static final BlockState WATER = Blocks.WATER.defaultBlockState();

	private ProspectingTests() {
	}

	public static void goldPanReadsTheBed(GameTestHelper helper) {
		ServerLevel level = helper.getLevel();

		ServerPlayer player = join(helper, new BlockPos(12, 1, 12));

		// A streambed: stone, a shallow gravel ford, a sand spit, and a deep hole.
		stoneUnder(helper, 3, 9, 5, 7, -4);
		helper.setBlock(new BlockPos(4, -1, 6), Blocks.STONE);
		helper.setBlock(new BlockPos(4, 0, 6), WATER);
		helper.setBlock(new BlockPos(6, -1, 6), Blocks.GRAVEL);
		helper.setBlock(new BlockPos(6, 0, 6), WATER);
		// The sand lies three blocks under the surface water, making this column deep water over a
		// bed rather than a bedless hole.
		helper.setBlock(new BlockPos(8, -3, 6), Blocks.SAND);
		for (int y = -2; y <= 0; y++) {
			helper.setBlock(new BlockPos(8, y, 6), WATER);
		}

		List<String> errors = new ArrayList<>();

		// Dry ground, bare rock under the water and deep water are all refused.
		expect(errors, "au sec", GoldPanItem.spot(level, helper.absolutePos(new BlockPos(10, 1, 6)))
				.problem(), "dry");
		expect(errors, "sur la roche", GoldPanItem.spot(level, helper.absolutePos(new BlockPos(4, 0, 6)))
				.problem(), "no_bed");
		expect(errors, "eau profonde", GoldPanItem.spot(level, helper.absolutePos(new BlockPos(8, 0, 6)))
				.problem(), "deep");

		// The ford is a streambed: a depth, a bed to work.
		GoldPanItem.Spot gravel = GoldPanItem.spot(level, helper.absolutePos(new BlockPos(6, 0, 6)));
		expect(errors, "sur le gravier", gravel.problem(), null);
		// Depth and bed are only checked when the spot was accepted, so a refusal is reported
		// once, by the expect above.
		if (gravel.problem() == null && (gravel.depth() != 1 || !gravel.bed().is(Blocks.GRAVEL))) {
			errors.add("gravier : profondeur " + gravel.depth() + ", lit " + gravel.bed());
		}

		// A wash starts on the gravel.
		ItemStack pan = new ItemStack(ProspectingItems.GOLD_PAN.get());
		stand(helper, player, new BlockPos(6, 0, 6));
		player.setItemInHand(InteractionHand.MAIN_HAND, pan);
		InteractionResult washing = player.gameMode.useItem(player, level, pan, InteractionHand.MAIN_HAND);
		if (!washing.consumesAction() || !player.isUsingItem()) {
			errors.add("lavage sur le gravier : " + washing + ", en cours " + player.isUsingItem());
		}

		// On the rock it refuses to start.
		player.stopUsingItem();
		stand(helper, player, new BlockPos(4, 0, 6));
		InteractionResult refused = player.gameMode.useItem(player, level, pan, InteractionHand.MAIN_HAND);
		if (refused.consumesAction() || player.isUsingItem()) {
			errors.add("lavage sur la roche : " + refused + ", en cours " + player.isUsingItem());
		}

		// The finished wash costs one point of pan wear and leaves the spot at 65 % yield.
		stand(helper, player, new BlockPos(6, 0, 6));
		// The wash is finished directly rather than waiting out the use duration; the player is
		// moved back onto the gravel first, because the stand on the rock changed where the spot
		// is read.
		ItemStack done = pan.finishUsingItem(level, player);
		// False reads the depletion without counting another wash; one finished wash must leave
		// 0.65.
		double after = GoldPanItem.depletion(player.getUUID(), level.dimension(),
				player.blockPosition(), level.getGameTime(), false);
		if (done.getDamageValue() != 1 || Math.abs(after - 0.65) > 1.0e-9) {
			errors.add("bat\u00e9e lav\u00e9e : usure " + done.getDamageValue() + ", rendement suivant " + after);
		}

		finish(helper, "Bat\u00e9e", errors);
	}

	/**
	 * Still and flowing water over gravel, and how repeated washes deplete a spot, its
	 * neighbours, and recover after a while.
	 */
	public static void goldPanFlowAndDepletion(GameTestHelper helper) {
		ServerLevel level = helper.getLevel();

		join(helper, new BlockPos(12, 1, 12));
		List<String> errors = new ArrayList<>();

		stoneUnder(helper, 5, 10, 5, 7, -2);
		helper.setBlock(new BlockPos(6, -1, 6), Blocks.GRAVEL);
		helper.setBlock(new BlockPos(6, 0, 6), WATER);
		helper.setBlock(new BlockPos(9, -1, 6), Blocks.GRAVEL);
		// flowing water, level 6
		helper.setBlock(new BlockPos(9, 0, 6), Fluids.WATER.getFlowing(6, false).createLegacyBlock());

		// Still water is workable, but counts as flowing only in a river biome or next to
		// fresh water. Computed, not hardcoded — the biome depends on where the test runs.
		BlockPos still = helper.absolutePos(new BlockPos(6, 0, 6));
		GoldPanItem.Spot pond = GoldPanItem.spot(level, still);
		boolean river = level.getBiome(still).is(BiomeTags.IS_RIVER)
				|| GoldPanItem.freshWater(level, still) != null;
		// Still water may only report flowing when the biome is a river or fresh water lies
		// nearby, because the biome depends on where the structure is placed.
		if (pond.problem() != null || (!river && pond.flowing())) {
			errors.add("eau dormante : " + pond.problem() + ", courante " + pond.flowing());
		}

		GoldPanItem.Spot stream = GoldPanItem.spot(level, helper.absolutePos(new BlockPos(9, 0, 6)));
		if (stream.problem() != null || !stream.flowing() || stream.sea()) {
			errors.add("eau qui coule : " + stream.problem() + ", courante " + stream.flowing()
					+ ", mer " + stream.sea());
		}

		// Depletion, exercised directly: each wash leaves 65 % of the previous yield, a
		// nearby spot shares the count, a spot further off is untouched.
		UUID panner = UUID.randomUUID();
		ResourceKey<Level> dimension = level.dimension();
		// A spot far from the test structure, so depletion left by the other tests on this panner
		// cannot touch it; the panner is a fresh UUID for the same reason.
		BlockPos spot = new BlockPos(100, 64, 100);
		// An arbitrary game time far from zero, so the recovery window counted from it never
		// reaches below zero.
		long t = 50_000L;
		// The first wash at a fresh spot reads full yield; the value returned is the yield before
		// this wash is counted.
		double first = GoldPanItem.depletion(panner, dimension, spot, t, true);
		double second = GoldPanItem.depletion(panner, dimension, spot, t + 100, true);
		// One block over and one back shares the spot's count, so this is the third counted wash
		// there and reads 0.65 squared, about 0.4225.
		double neighbour = GoldPanItem.depletion(panner, dimension, spot.offset(1, 0, -1), t + 200, true);
		// Three blocks off is outside the shared area; false only reads the yield without counting
		// a wash, so the later readings are not shifted by it.
		double away = GoldPanItem.depletion(panner, dimension, spot.offset(3, 0, 0), t + 300, false);

		// The spot keeps wearing down, then is full again ten minutes later.
		double fourth = GoldPanItem.depletion(panner, dimension, spot, t + 400, true);
		// After four counted washes the yield is 0.65 to the fourth, about 0.1785, which is why it
		// must also fall under 0.25.
		double worked = GoldPanItem.depletion(panner, dimension, spot, t + 500, false);
		// 12,401 ticks after the first wash is 12,000 ticks (ten minutes at 20 ticks a second)
		// after the last counted wash at t + 400, plus one, so the spot must read full again just
		// past the recovery window.
		double later = GoldPanItem.depletion(panner, dimension, spot, t + 12_401, false);
		final double lone = 0.65;
		boolean ok = near(first, 1.0)
				&& near(second, lone)
				&& near(neighbour, lone * lone)
				&& near(away, 1.0)
				&& near(fourth, lone * lone * lone)
				&& near(worked, lone * lone * lone * lone)
				&& worked < 0.25
				&& near(later, 1.0);
		if (!ok) {
			errors.add("\u00e9puisement : " + first + ", " + second + ", voisin " + neighbour
					+ ", loin " + away + ", " + fourth + ", \u00e9puis\u00e9 " + worked
					+ ", dix minutes apr\u00e8s " + later);
		}
		finish(helper, "Bat\u00e9e (courant, \u00e9puisement)", errors);
	}

	/** Throwing a pebble: an entity, ammunition, a cooldown — and a hit on the pig. */
	public static void pebbleIsThrown(GameTestHelper helper) {
		ServerLevel level = helper.getLevel();

		ServerPlayer player = join(helper, new BlockPos(6, 1, 4));
		Pig pig = EntityTypes.PIG.create(level, EntitySpawnReason.COMMAND);
		if (pig == null) {
			helper.fail(Component.literal("Galet : cochon impossible \u00e0 cr\u00e9er"));
			return;
		}
		pig.setNoAi(true);
		// Two blocks north of the thrower at the same height, which with yaw 0 lies straight ahead
		// of the player.
		Vec3 target = helper.absoluteVec(new Vec3(6.5, 1.0, 8.5));
		pig.setPos(target.x, target.y, target.z);
		level.addFreshEntity(pig);

		ItemStack pebbles = new ItemStack(ProspectingItems.PEBBLE.get(), 16);
		player.setItemInHand(InteractionHand.MAIN_HAND, pebbles);
		player.setYRot(0.0F);
		// A slight downward pitch of 14 degrees aims the throw at the pig's body two blocks away.
		player.setXRot(14.0F);

		InteractionResult thrown = player.gameMode.useItem(player, level, pebbles, InteractionHand.MAIN_HAND);

		List<String> errors = new ArrayList<>();
		ItemStack left = player.getItemInHand(InteractionHand.MAIN_HAND);
		// One pebble thrown leaves 15 of 16, and the cooldown is read on the stack still in hand.
		if (!thrown.consumesAction() || left.getCount() != 15
				|| !player.getCooldowns().isOnCooldown(left)) {
			errors.add("jet : " + thrown + ", reste " + left.getCount() + ", reprise "
					+ player.getCooldowns().isOnCooldown(left));
		}
		if (level.getEntitiesOfClass(ThrownPebble.class,
				new AABB(helper.absolutePos(new BlockPos(6, 1, 4))).inflate(3.0)).isEmpty()) {
			errors.add("aucun galet lanc\u00e9");
		}

		// Once it has had time to land, the pig has lost at least one point of health.
		float health = pig.getHealth();
		// Fifteen ticks gives the pebble time to fly and land; errors are reported only once this
		// delay has run, since finish is called inside it.
		helper.runAfterDelay(15L, () -> {
			// The pig must have lost at least one point; the 0.001 allows for float rounding.
			if (pig.getHealth() > health - 1.0F + 0.001) {
				errors.add("cochon touch\u00e9 : " + health + " \u2192 " + pig.getHealth());
			}
			pig.discard();
			finish(helper, "Galet lanc\u00e9", errors);
		});
	}

	/**
	 * The pebble keeps its uses: it is a throwable item, a knapping percussor, and it
	 * still crafts into cobblestone.
	 */
	public static void pebbleKeepsItsUses(GameTestHelper helper) {
		ServerLevel level = helper.getLevel();
		List<String> errors = new ArrayList<>();

		ItemStack pebble = new ItemStack(ProspectingItems.PEBBLE.get());
		if (!(pebble.getItem() instanceof PebbleItem)) {
			errors.add("le galet n'est pas un objet qui se lance : "
					+ pebble.getItem().getClass().getSimpleName());
		}
		if (!pebble.is(BRTags.Items.KNAPPING_PERCUSSORS)) {
			errors.add("le galet n'est plus un percuteur");
		}
		Optional<RecipeHolder<?>> recipe = level.getServer().getRecipeManager()
				.byKey(ResourceKey.create(Registries.RECIPE, BR.id("cobblestone_from_pebbles")));
		if (recipe.isEmpty()) {
			errors.add("recette cobblestone_from_pebbles absente");
		}
		finish(helper, "Galet", errors);
	}

	private static void expect(List<String> errors, String what, Object actual, Object expected) {
		if (!Objects.equals(actual, expected)) {
			errors.add(what + " : " + actual + " au lieu de " + expected);
		}
	}

	private static boolean near(double a, double b) {
		// Tolerance for repeated multiplication by 0.65 in floating point.
		return Math.abs(a - b) < 1.0e-9;
	}

	private static void finish(GameTestHelper helper, String what, List<String> errors) {
		if (!errors.isEmpty()) {
			// All collected errors are reported in a single failure so one run shows every broken
			// expectation.
			helper.fail(Component.literal(what + " : " + String.join(" ; ", errors)));
			return;
		}
		helper.succeed();
	}

	private static void stoneUnder(GameTestHelper helper, int x0, int x1, int z0, int z1, int bottom) {
		for (int x = x0; x <= x1; x++) {
			for (int z = z0; z <= z1; z++) {
				// Fills from just below the surface down to bottom inclusive; the streambed blocks
				// are then placed over this stone.
				for (int y = -1; y >= bottom; y--) {
					helper.setBlock(new BlockPos(x, y, z), Blocks.STONE);
				}
			}
		}
	}

	private static void stand(GameTestHelper helper, ServerPlayer player, BlockPos feet) {
		BlockPos pos = helper.absolutePos(feet);
		// Feet are centred on the block so blockPosition resolves to the intended spot.
		player.teleportTo(helper.getLevel(), pos.getX() + 0.5, pos.getY(), pos.getZ() + 0.5,
				Set.of(), 0.0F, 0.0F, false);
	}

	private static ServerPlayer join(GameTestHelper helper, BlockPos stand) {
		fillGround(helper);
		ServerLevel level = helper.getLevel();
		CommonListenerCookie cookie = CommonListenerCookie.createInitial(
				new GameProfile(UUID.randomUUID(), "br_testeur"), false);
		ServerPlayer player = new ServerPlayer(level.getServer(), level, cookie.gameProfile(),
				cookie.clientInformation());
		// The embedded channel gives the connection a live pipeline so placeNewPlayer can send its
		// packets without a real client.
		Connection connection = new Connection(PacketFlow.SERVERBOUND);
		new EmbeddedChannel(new ChannelHandler[]{connection});
		level.getServer().getPlayerList().placeNewPlayer(connection, player, cookie);
		// Survival, so item use takes the normal path with stack count, wear and cooldown applied.
		player.gameMode.changeGameModeForPlayer(GameType.SURVIVAL);

		BlockPos pos = helper.absolutePos(stand);
		player.teleportTo(level, pos.getX() + 0.5, pos.getY(), pos.getZ() + 0.5,
				Set.of(), 0.0F, 0.0F, false);
		// The fake player is removed when the test ends, so it never outlasts its structure.
		helper.runBeforeTestEnd(() -> level.getServer().getPlayerList().remove(player));
		return player;
	}

	private static void fillGround(GameTestHelper helper) {
		// Each column is filled with stone downward until the first block that is neither air nor
		// barrier, at most eight deep, so thrown or dropped things land on ground.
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
}
