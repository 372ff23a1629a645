/*
 * Registers operator-only server commands through Brigadier and carries each one out against
 * per-player attachments, overworld weather state, server hydrology, ground marks and the
 * seed-based world model. init() must run first: it adds the translation strings and hooks
 * register(), which builds every command tree from the small grammar helpers and points each leaf
 * at a handler. Handlers read the target's current data, check free-text words with parse or
 * choice, store a replacement value and reply through done, fail or line, all of which prefix keys
 * with KEY. Only locate is asynchronous: it searches on one background thread and hands its reply
 * back to the server thread.
 */
package com.garterix.admin;

import com.garterix.GarteRix;
import com.garterix.body.BodyAttachments;
import com.garterix.body.BodyData;
import com.garterix.body.ailment.AilmentInstance;
import com.garterix.body.ailment.AilmentType;
import com.garterix.body.ailment.Ailments;
import com.garterix.core.data.LangKeys;
import com.garterix.core.event.Hooks;
import com.garterix.core.marks.GroundMarks;
import com.garterix.core.skill.SkillType;
import com.garterix.core.skill.Skills;
import com.garterix.downed.DownedAttachments;
import com.garterix.downed.DownedHandler;
import com.garterix.fauna.tracks.TrackPlacer;
import com.garterix.fauna.tracks.TrackSpecies;
import com.garterix.food.FoodAttachments;
import com.garterix.food.nutrition.NutritionData;
import com.garterix.injury.BodyPart;
import com.garterix.injury.Injury;
import com.garterix.injury.InjuryAttachments;
import com.garterix.injury.InjuryData;
import com.garterix.injury.InjuryType;
import com.garterix.injury.apply.InjuryApplier;
import com.garterix.physics.PhysicsAttachments;
import com.garterix.physics.stamina.StaminaData;
import com.garterix.tribe.morale.MoraleAttachments;
import com.garterix.weather.WeatherModule;
import com.garterix.weather.WeatherState;
import com.garterix.weather.hydro.HydroState;
import com.garterix.weather.hydro.HydroWorld;
import com.garterix.weather.hydro.Hydrology;
import com.garterix.weather.mud.Puddles;
import com.garterix.weather.storm.StormPhase;
import com.garterix.weather.storm.StormType;
import com.garterix.weather.wind.WindSimulator;
import com.garterix.worldgen.WorldgenModule;
import com.garterix.worldgen.model.ClimateModel;
import com.garterix.worldgen.model.WorldModel;
import com.mojang.brigadier.CommandDispatcher;
import com.mojang.brigadier.arguments.FloatArgumentType;
import com.mojang.brigadier.arguments.IntegerArgumentType;
import com.mojang.brigadier.arguments.StringArgumentType;
import com.mojang.brigadier.builder.LiteralArgumentBuilder;
import com.mojang.brigadier.builder.RequiredArgumentBuilder;
import com.mojang.brigadier.context.CommandContext;
import com.mojang.brigadier.exceptions.CommandSyntaxException;
import com.mojang.brigadier.exceptions.DynamicCommandExceptionType;
import com.mojang.brigadier.exceptions.SimpleCommandExceptionType;

import java.util.Arrays;
import java.util.EnumMap;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.function.Predicate;

import net.minecraft.ChatFormatting;
import net.minecraft.commands.CommandSourceStack;
import net.minecraft.commands.Commands;
import net.minecraft.commands.SharedSuggestionProvider;
import net.minecraft.commands.arguments.EntityArgument;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.network.chat.ClickEvent;
import net.minecraft.network.chat.Component;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.util.StringRepresentable;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.levelgen.Heightmap;
import net.minecraft.world.phys.Vec3;

/**
 * Operator (level 2) commands to inspect and edit player state, weather, water,
 * ground marks and the world model. Each command reads the target's data, validates
 * the input, applies it and echoes the result.
 */
public final class AdminCommands {
	private AdminCommands() {}

	/**
	 * Prefix for every translation key used here; lang() registers each key under it and done,
	 * fail and line prepend it, so callers pass only the suffix such as "heal".
	 */
	private static final String KEY = "command.brutally_realistic.admin.";
	/**
	 * Raised by parse and choice when a typed word matches no allowed value; the word, already
	 * lower-cased, fills the message.
	 */
	private static final DynamicCommandExceptionType UNKNOWN =
			new DynamicCommandExceptionType(v -> Component.translatable(KEY + "unknown", v));
	/**
	 * Thrown by model() when the overworld generator is not the tectonic one, which stops
	 * worldinfo and locate before any work.
	 */
	private static final SimpleCommandExceptionType NOT_TECTONIC =
			new SimpleCommandExceptionType(Component.translatable(KEY + "world.not_tectonic"));

	/**
	 * Allowed words for body set; choice() checks against this list, and bodySet's switch sends
	 * the one word it does not name, wetness, to its default branch.
	 */
	private static final List<String> BODY_STATS = List.of("thirst", "temperature", "fatigue", "hygiene", "wetness");
	/**
	 * "all" makes nutritionSet write the value into all four nutrients at once.
	 */
	private static final List<String> NUTRIENTS = List.of("protein", "carbs", "fat", "vitamins", "all");
	/** What `/locate` can find. Keep in sync with the predicates in worldLocate(). */
	private static final List<String> TARGETS =
			List.of("river", "lake", "ocean", "coast", "mountain", "volcano", "plate_boundary", "mesa", "karst", "cliff_coast");

	/** Search step in blocks. */
	private static final int LOCATE_STEP = 48;
	/** Search radius in blocks: 200 rings around the source. */
	private static final int LOCATE_RADIUS = 9600;

	/**
	 * Must run once during setup: it fills the translation table before any command can reply,
	 * then subscribes register to the command registration hook.
	 */
	public static void init() {
		lang();
		Hooks.REGISTER_COMMANDS.register(AdminCommands::register);
	}

	/**
	 * Player-targeted commands take a single player argument; status and heal also run with no
	 * argument, using the executing player, which throws if the source is not a player. Optional
	 * trailing arguments are a second executes on the parent node with a default: injury add
	 * without a level uses 1, storm without minutes uses 10.
	 */
	private static void register(CommandDispatcher<CommandSourceStack> d) {
		d.register(op("status")
				.executes(c -> status(c, c.getSource().getPlayerOrException()))
				.then(player().executes(c -> status(c, target(c)))));

		d.register(op("heal")
				.executes(c -> heal(c, c.getSource().getPlayerOrException()))
				.then(player().executes(c -> heal(c, target(c)))));

		// Brigadier enforces the 0–100 float range; bodySet narrows temperature further.
		d.register(op("body")
				.then(player()
						.then(Commands.literal("set").then(word("stat", BODY_STATS)
								.then(Commands.argument("value", FloatArgumentType.floatArg(0f, 100f))
										.executes(AdminCommands::bodySet))))
						.then(Commands.literal("reset").executes(AdminCommands::bodyReset))));

		d.register(op("ailment")
				.then(player()
						.then(Commands.literal("add").then(enumArg("type", AilmentType.values())
								.executes(AdminCommands::ailmentAdd)))
						.then(Commands.literal("cure").executes(AdminCommands::ailmentCure))));

		d.register(op("injury")
				.then(player()
						.then(Commands.literal("add").then(enumArg("part", BodyPart.VALUES)
								.then(enumArg("type", InjuryType.values())
										.executes(c -> injuryAdd(c, 1))
										.then(Commands.argument("level", IntegerArgumentType.integer(1, 3))
												.executes(c -> injuryAdd(c, IntegerArgumentType.getInteger(c, "level")))))))
						.then(Commands.literal("clear").executes(AdminCommands::injuryClear))));

		d.register(op("nutrition")
				.then(player().then(word("nutrient", NUTRIENTS)
						.then(Commands.argument("value", FloatArgumentType.floatArg(0f, 100f))
								.executes(AdminCommands::nutritionSet)))));

		d.register(op("stamina")
				.then(player().then(Commands.argument("value", FloatArgumentType.floatArg(0f, 100f))
						.executes(AdminCommands::staminaSet))));

		d.register(op("morale")
				.then(player().then(Commands.argument("value", FloatArgumentType.floatArg(0f, 100f))
						.executes(AdminCommands::moraleSet))));

		d.register(op("skill")
				.then(player().then(enumArg("skill", SkillType.VALUES)
						.then(Commands.argument("level", IntegerArgumentType.integer(0, 10))
								.executes(AdminCommands::skillSet)))));

		d.register(op("down").then(player().executes(AdminCommands::down)));
		d.register(op("revive").then(player().executes(AdminCommands::revive)));

		// clear is a literal sibling of the type word; it reaches storm() with NONE and zero
		// minutes.
		d.register(op("storm")
				.then(Commands.literal("info").executes(AdminCommands::weatherInfo))
				.then(Commands.literal("clear").executes(c -> storm(c, StormType.NONE, 0)))
				.then(enumArg("type", StormType.values())
						.executes(c -> storm(c, parse(c, "type", StormType.values()), 10))
						.then(Commands.argument("minutes", IntegerArgumentType.integer(1, 120))
								.executes(c -> storm(c, parse(c, "type", StormType.values()),
										IntegerArgumentType.getInteger(c, "minutes"))))));

		// Direction 0–360 degrees and speed 0–40; the reply labels them ° and m/s.
		d.register(op("wind")
				.then(Commands.argument("direction", FloatArgumentType.floatArg(0f, 360f))
						.then(Commands.argument("speed", FloatArgumentType.floatArg(0f, 40f))
								.executes(AdminCommands::wind))));

		// With no argument water only reports; with two floats it overwrites soil (0–1) and river
		// stage (-4 to 8), then reports.
		d.register(op("water")
				.executes(AdminCommands::waterInfo)
				.then(Commands.literal("clean").executes(AdminCommands::waterClean))
				.then(Commands.literal("mouths").executes(AdminCommands::waterMouths))
				.then(Commands.argument("soil", FloatArgumentType.floatArg(0f, 1f))
						.then(Commands.argument("stage", FloatArgumentType.floatArg(-4f, 8f))
								.executes(AdminCommands::waterSet))));

		// The byte kinds 0 and 1 are the codes marksCount reports as footprints and puddles; plain
		// clear passes null instead of a kind.
		d.register(op("marks")
				.then(Commands.literal("count").executes(AdminCommands::marksCount))
				.then(Commands.literal("clear")
						.executes(c -> marksClear(c, null))
						.then(Commands.literal("tracks").executes(c -> marksClear(c, (byte) 0)))
						.then(Commands.literal("puddles").executes(c -> marksClear(c, (byte) 1))))
				.then(Commands.literal("track")
						.then(enumArg("species", TrackSpecies.values()).executes(AdminCommands::marksTrack)))
				.then(Commands.literal("puddle").executes(AdminCommands::marksPuddle)));

		d.register(op("worldinfo").executes(AdminCommands::worldInfo));

		LiteralArgumentBuilder<CommandSourceStack> locate = op("locate");
		// Each target gets its own literal, and the lambda captures that iteration's t, so
		// worldLocate knows which predicate to build without reading input.
		for (String t : TARGETS) locate.then(Commands.literal(t).executes(c -> worldLocate(c, t)));
		d.register(locate);
	}

	// --- Grammar ----------------------------------------------------------------

	private static LiteralArgumentBuilder<CommandSourceStack> op(String name) {
		// Every command root is built here, so each whole command needs the gamemaster permission
		// level.
		return Commands.literal(name).requires(Commands.hasPermission(Commands.LEVEL_GAMEMASTERS));
	}

	private static RequiredArgumentBuilder<CommandSourceStack, ?> player() {
		// Resolves to exactly one player; a selector matching several players or none fails in
		// Brigadier before a handler runs.
		return Commands.argument("player", EntityArgument.player());
	}

	private static ServerPlayer target(CommandContext<CommandSourceStack> c) throws CommandSyntaxException {
		return EntityArgument.getPlayer(c, "player");
	}

	private static RequiredArgumentBuilder<CommandSourceStack, String> word(String name, List<String> values) {
		// Suggestions only help typing; a word argument accepts any single word, so handlers must
		// still check it with parse or choice.
		return Commands.argument(name, StringArgumentType.word())
				.suggests((c, b) -> SharedSuggestionProvider.suggest(values, b));
	}

	private static <E extends Enum<E> & StringRepresentable> RequiredArgumentBuilder<CommandSourceStack, String> enumArg(
			String name, E[] values) {
		// Suggests each constant's serialized name; parse() later maps the typed word back to its
		// constant.
		return word(name, Arrays.stream(values).map(StringRepresentable::getSerializedName).toList());
	}

	private static <E extends Enum<E> & StringRepresentable> E parse(CommandContext<CommandSourceStack> c,
			String name, E[] values) throws CommandSyntaxException {
		// Lower-casing with Locale.ROOT lets "Hail" or "HAIL" match a serialized name written in
		// lower case, whatever the server's locale.
		String raw = StringArgumentType.getString(c, name).toLowerCase(Locale.ROOT);
		// Linear scan; the first constant whose serialized name equals the word wins.
		for (E v : values) if (v.getSerializedName().equals(raw)) return v;
		throw UNKNOWN.create(raw);
	}

	private static String choice(CommandContext<CommandSourceStack> c, String name, List<String> values)
			throws CommandSyntaxException {
		String raw = StringArgumentType.getString(c, name).toLowerCase(Locale.ROOT);
		// Returns the lower-cased word, so callers can compare it with the lower-case literals in
		// their switches.
		if (!values.contains(raw)) throw UNKNOWN.create(raw);
		return raw;
	}

	private static int done(CommandContext<CommandSourceStack> c, String key, Object... args) {
		// Broadcast is true, so other operators see the change; returning 1 marks the command as
		// succeeded.
		c.getSource().sendSuccess(() -> Component.translatable(KEY + key, args), true);
		return 1;
	}

	private static int fail(CommandContext<CommandSourceStack> c, String key, Object... args) {
		// Returns 0 so the command counts as failed without throwing, unlike the syntax exceptions
		// from parse and choice.
		c.getSource().sendFailure(Component.translatable(KEY + key, args));
		return 0;
	}

	private static void line(CommandContext<CommandSourceStack> c, String key, Object... args) {
		// For read-only output: same message format as done, not broadcast, and the caller
		// supplies its own return value.
		c.getSource().sendSuccess(() -> Component.translatable(KEY + key, args), false);
	}

	private static String f(double v) {
		// One decimal in the root locale, so the separator is a dot: 36.96 becomes "37.0".
		return String.format(Locale.ROOT, "%.1f", v);
	}

	// --- status -----------------------------------------------------------------

	private static int status(CommandContext<CommandSourceStack> c, ServerPlayer p) {
		// Each attachment is read once and nothing here writes, so status has no side effects.
		BodyData b = BodyAttachments.BODY.get(p);
		NutritionData n = FoodAttachments.NUTRITION.get(p);
		StaminaData st = PhysicsAttachments.STAMINA.get(p);
		InjuryData inj = InjuryAttachments.INJURIES.get(p);

		line(c, "status.header", p.getDisplayName());
		// Wetness is stored as a fraction, so 0.42 is shown as 42.0 to fit the percent sign in the
		// message.
		line(c, "status.body", f(b.thirst()), f(b.coreTemperature()), f(b.fatigue()),
				f(b.hygiene()), f(b.wetness() * 100));
		line(c, "status.climate", f(b.ambient()), f(b.felt()),
				f(b.insulationCold()), f(b.insulationHeat()));
		line(c, "status.nutrition", f(n.protein()), f(n.carbs()), f(n.fat()), f(n.vitamins()));
		line(c, "status.vitals", f(p.getHealth()), f(st.stamina()), f(st.max()),
				f(MoraleAttachments.MORALE.get(p).morale()));

		// A separator is added only once the builder holds text, so no leading comma appears; an
		// empty result prints "-" below.
		StringBuilder ailments = new StringBuilder();
		for (AilmentInstance a : b.ailments())
			ailments.append(ailments.isEmpty() ? "" : ", ").append(a.type().getSerializedName());
		StringBuilder injuries = new StringBuilder();
		// Walks body parts in VALUES order and lists each injury as part:type followed by its
		// level.
		for (BodyPart part : BodyPart.VALUES)
			for (Injury in : inj.get(part).injuries())
				injuries.append(injuries.isEmpty() ? "" : ", ").append(part.getSerializedName())
						.append(':').append(in.type().getSerializedName()).append(' ').append(in.level());
		line(c, "status.health", ailments.isEmpty() ? "-" : ailments.toString(),
				injuries.isEmpty() ? "-" : injuries.toString());

		// Levels are derived from stored XP through Skills.levelFor; a skill with no XP entry
		// counts as 0 XP.
		Skills.SkillData sk = Skills.SKILLS.get(p);
		StringBuilder skills = new StringBuilder();
		for (SkillType t : SkillType.VALUES)
			skills.append(skills.isEmpty() ? "" : ", ").append(t.getSerializedName()).append(' ')
					.append(Skills.levelFor(sk.xp().getOrDefault(t, 0)));
		line(c, "status.skills", skills.toString());
		return 1;
	}

	private static int heal(CommandContext<CommandSourceStack> c, ServerPlayer p) {
		// A downed player is revived through DownedHandler first, before the stats below are
		// overwritten.
		if (DownedAttachments.DOWNED.get(p).downed())
			DownedHandler.revive(p, null, p.getMaxHealth(), true, true);
		BodyData b = BodyAttachments.BODY.get(p);
		// Rebuilt with fixed values and an empty ailment list, while immunities, ambient and felt
		// temperature, both insulation values and healthyTicks carry over from the current data.
		BodyAttachments.BODY.set(p, new BodyData(100f, 37f, 0f, 100f, 0f, List.of(),
				b.immunities(), b.ambient(), b.felt(), b.insulationCold(), b.insulationHeat(), b.healthyTicks(),
				0, 0));
		InjuryAttachments.INJURIES.set(p, InjuryData.HEALTHY);
		// All four nutrients go to 100 and the deficiency counter to 0; lastAbsorptionDay is kept.
		FoodAttachments.NUTRITION.set(p, new NutritionData(100f, 100f, 100f, 100f, 0,
				FoodAttachments.NUTRITION.get(p).lastAbsorptionDay()));
		StaminaData st = PhysicsAttachments.STAMINA.get(p);
		// Stamina becomes the larger of max and the current value, so a value already above max is
		// not lowered.
		PhysicsAttachments.STAMINA.set(p, st.with(Math.max(st.max(), st.stamina()), st.max(), 0));
		p.setHealth(p.getMaxHealth());
		// Fills the vanilla hunger bar (20) and sets saturation to 10.
		p.getFoodData().setFoodLevel(20);
		p.getFoodData().setSaturation(10f);
		p.clearFire();
		return done(c, "heal", p.getDisplayName());
	}

	// --- body / ailments / injuries ----------------------------------------------

	private static int bodySet(CommandContext<CommandSourceStack> c) throws CommandSyntaxException {
		ServerPlayer p = target(c);
		String stat = choice(c, "stat", BODY_STATS);
		float v = FloatArgumentType.getFloat(c, "value");
		// The edit takes effect only when the built result is stored back after the switch.
		BodyData.Mutable m = BodyAttachments.BODY.get(p).mutable();
		switch (stat) {
			case "thirst" -> m.thirst = v;
			// Clamped to 30–42 though the argument allows 0–100: 25 becomes 30 and 50 becomes 42,
			// while the reply echoes the typed value.
			case "temperature" -> m.coreTemperature = Math.max(30f, Math.min(42f, v));
			case "fatigue" -> m.fatigue = v;
			case "hygiene" -> m.hygiene = v;
			// choice() has already rejected any other word, so only wetness lands here; it is
			// stored as a fraction, so 75 becomes 0.75.
			default -> m.wetness = v / 100f;
		}
		BodyAttachments.BODY.set(p, m.build());
		return done(c, "set", p.getDisplayName(), stat, f(v));
	}

	private static int bodyReset(CommandContext<CommandSourceStack> c) throws CommandSyntaxException {
		ServerPlayer p = target(c);
		// Replaces the whole body state with BodyData.FRESH, unlike heal, which carries immunities
		// and climate readings over.
		BodyAttachments.BODY.set(p, BodyData.FRESH);
		return done(c, "body.reset", p.getDisplayName());
	}

	private static int ailmentAdd(CommandContext<CommandSourceStack> c) throws CommandSyntaxException {
		ServerPlayer p = target(c);
		AilmentType type = parse(c, "type", AilmentType.values());
		// Ailments.contract decides whether the ailment takes hold; on false only a failure is
		// sent and nothing else changes here.
		if (!Ailments.contract(p, type))
			return fail(c, "ailment.refused", p.getDisplayName(), Component.translatable(type.translationKey()));
		return done(c, "ailment.added", p.getDisplayName(), Component.translatable(type.translationKey()));
	}

	private static int ailmentCure(CommandContext<CommandSourceStack> c) throws CommandSyntaxException {
		ServerPlayer p = target(c);
		BodyData.Mutable m = BodyAttachments.BODY.get(p).mutable();
		// Counted before clearing so the reply can say how many were removed; zero ailments still
		// succeeds.
		int cured = m.ailments.size();
		m.ailments.clear();
		BodyAttachments.BODY.set(p, m.build());
		return done(c, "ailment.cured", p.getDisplayName(), cured);
	}

	private static int injuryAdd(CommandContext<CommandSourceStack> c, int level) throws CommandSyntaxException {
		ServerPlayer p = target(c);
		BodyPart part = parse(c, "part", BodyPart.VALUES);
		InjuryType type = parse(c, "type", InjuryType.values());
		InjuryData inj = InjuryAttachments.INJURIES.get(p);
		// The level is capped at the type's maximum, so level 3 on a type whose maxLevel is 2
		// applies level 2.
		InjuryData applied = InjuryApplier.add(p, inj, part, type, Math.min(level, type.maxLevel()));
		// Refusal is detected by reference: getting back the same InjuryData instance means
		// nothing was applied, and the attachment is left untouched.
		if (applied == inj)
			return fail(c, "injury.refused", Component.translatable(type.translationKey()),
					Component.translatable(part.translationKey()));
		InjuryAttachments.INJURIES.set(p, applied);
		return done(c, "injury.added", p.getDisplayName(), Component.translatable(type.translationKey()),
				Component.translatable(part.translationKey()));
	}

	private static int injuryClear(CommandContext<CommandSourceStack> c) throws CommandSyntaxException {
		ServerPlayer p = target(c);
		// Resets every body part at once by storing the shared HEALTHY value.
		InjuryAttachments.INJURIES.set(p, InjuryData.HEALTHY);
		return done(c, "injury.cleared", p.getDisplayName());
	}

	// --- nutrition / stamina / morale / skills ---------------------------------------

	private static int nutritionSet(CommandContext<CommandSourceStack> c) throws CommandSyntaxException {
		ServerPlayer p = target(c);
		String nutrient = choice(c, "nutrient", NUTRIENTS);
		float v = FloatArgumentType.getFloat(c, "value");
		NutritionData n = FoodAttachments.NUTRITION.get(p);
		// With "all" each conditional below picks v; otherwise only the named nutrient changes.
		// deficientTicks and lastAbsorptionDay are kept either way.
		boolean all = nutrient.equals("all");
		FoodAttachments.NUTRITION.set(p, new NutritionData(
				all || nutrient.equals("protein") ? v : n.protein(),
				all || nutrient.equals("carbs") ? v : n.carbs(),
				all || nutrient.equals("fat") ? v : n.fat(),
				all || nutrient.equals("vitamins") ? v : n.vitamins(),
				n.deficientTicks(), n.lastAbsorptionDay()));
		return done(c, "set", p.getDisplayName(), nutrient, f(v));
	}

	private static int staminaSet(CommandContext<CommandSourceStack> c) throws CommandSyntaxException {
		ServerPlayer p = target(c);
		float v = FloatArgumentType.getFloat(c, "value");
		StaminaData st = PhysicsAttachments.STAMINA.get(p);
		// The value is capped at the current maximum: with max 80, typing 100 stores 80, and the
		// reply shows the capped number.
		PhysicsAttachments.STAMINA.set(p, st.with(Math.min(v, st.max()), st.max(), 0));
		return done(c, "set", p.getDisplayName(), "stamina", f(Math.min(v, st.max())));
	}

	private static int moraleSet(CommandContext<CommandSourceStack> c) throws CommandSyntaxException {
		ServerPlayer p = target(c);
		float v = FloatArgumentType.getFloat(c, "value");
		// Replaces only the morale value through withMorale.
		MoraleAttachments.MORALE.set(p, MoraleAttachments.MORALE.get(p).withMorale(v));
		return done(c, "set", p.getDisplayName(), "morale", f(v));
	}

	private static int skillSet(CommandContext<CommandSourceStack> c) throws CommandSyntaxException {
		ServerPlayer p = target(c);
		SkillType type = parse(c, "skill", SkillType.VALUES);
		int level = IntegerArgumentType.getInteger(c, "level");
		Skills.SkillData sk = Skills.SKILLS.get(p);
		// XP is copied into a fresh EnumMap before editing, so the stored SkillData's map is never
		// written to and other skills keep their XP.
		Map<SkillType, Integer> xp = new EnumMap<>(SkillType.class);
		xp.putAll(sk.xp());
		// The level is stored as the XP that Skills.xpFor gives for it.
		xp.put(type, Skills.xpFor(level));
		// Primary and secondary roles, banked value and lastRoleChange carry over unchanged.
		Skills.SKILLS.set(p, new Skills.SkillData(xp, sk.primary(), sk.secondary(), sk.banked(), sk.lastRoleChange()));
		return done(c, "set", p.getDisplayName(), type.getSerializedName(), level);
	}

	// --- combat state ---------------------------------------------------------------

	private static int down(CommandContext<CommandSourceStack> c) throws CommandSyntaxException {
		ServerPlayer p = target(c);
		// A player who is already downed is refused rather than downed again.
		if (DownedAttachments.DOWNED.get(p).downed())
			return fail(c, "down.already", p.getDisplayName());
		// "admin" is passed to DownedHandler.down as the cause string.
		DownedHandler.down(p, "admin");
		return done(c, "down", p.getDisplayName());
	}

	private static int revive(CommandContext<CommandSourceStack> c) throws CommandSyntaxException {
		ServerPlayer p = target(c);
		if (!DownedAttachments.DOWNED.get(p).downed())
			return fail(c, "revive.not_down", p.getDisplayName());
		// Revives with 6 health, whereas heal revives at full maximum health.
		DownedHandler.revive(p, null, 6f, true, false);
		return done(c, "revive", p.getDisplayName());
	}

	// --- weather ---------------------------------------------------------------------

	private static int weatherInfo(CommandContext<CommandSourceStack> c) {
		// Weather always lives on the overworld, whatever dimension the source is in.
		WeatherState s = WeatherState.get(c.getSource().getServer().overworld());
		WindSimulator.State w = s.wind();
		// Storm time left is kept in ticks; dividing by 20 gives seconds, so 2400 ticks shows as
		// 120.
		line(c, "weather.info", f(w.direction()), f(w.speed()), f(w.gust()),
				Component.translatable(s.stormType().translationKey()),
				Component.translatable(s.stormPhase().translationKey()),
				s.stormTicks() / 20);
		return 1;
	}

	private static int storm(CommandContext<CommandSourceStack> c, StormType type, int minutes) {
		ServerLevel level = c.getSource().getServer().overworld();
		WeatherState s = WeatherState.get(level);
		// NONE is the clear subcommand: storm state returns to CLEAR and vanilla weather is set
		// clear for 24000 ticks with no rain or thunder.
		if (type == StormType.NONE) {
			s.setStorm(StormType.NONE, StormPhase.CLEAR, 0);
			c.getSource().getServer().setWeatherParameters(24000, 0, false, false);
			return done(c, "weather.cleared");
		}
		// Each admin-started storm starts right away: building, then its peak.
		if (s.stormPhase() != StormPhase.CLEAR) s.setStorm(StormType.NONE, StormPhase.CLEAR, 0);
		// BUILDING is set with zero ticks and at once replaced by STORM, which gets minutes × 1200
		// ticks (20 per second): 10 minutes gives 12000.
		s.setStorm(type, StormPhase.BUILDING, 0);
		s.setStorm(type, StormPhase.STORM, minutes * 1200);
		// Only precipitating types start vanilla rain, for the same duration, with thunder only
		// for THUNDERSTORM and HAIL; other types leave vanilla weather as it is.
		if (type.precipitates())
			c.getSource().getServer().setWeatherParameters(0, minutes * 1200, true,
					type == StormType.THUNDERSTORM || type == StormType.HAIL);
		return done(c, "weather.storm", Component.translatable(type.translationKey()), minutes);
	}

	// --- hydrology -------------------------------------------------------------------

	/** Reports the server's current water balance. */
	private static int waterInfo(CommandContext<CommandSourceStack> c) {
		// Hydrology state is per server, not per dimension; soil and stage are cast to float
		// before formatting.
		HydroState st = HydroState.get(c.getSource().getServer());
		return done(c, "weather.water", f((float) st.soil()), f((float) st.stage()),
				st.waterloggedDays(), st.touchedChunks());
	}

	/** Clears flood water in the loaded chunks around the admin. */
	private static int waterClean(CommandContext<CommandSourceStack> c) throws CommandSyntaxException {
		ServerPlayer p = c.getSource().getPlayerOrException();
		ServerLevel level = p.level();
		// Without the tectonic generator there is no world model, so the command succeeds with a
		// count of 0 instead of failing.
		if (!WorldgenModule.isTectonic(level.getChunkSource().getGenerator()))
			return done(c, "weather.water_clean", 0);
		WorldModel model = WorldModel.forSeed(level.getSeed());
		// The current river stage becomes a flood height that cleanBand applies to each chunk.
		int flood = Hydrology.floodBlocks(HydroState.get(level.getServer()).stage());
		HydroWorld.Stats stats = new HydroWorld.Stats();
		// Covers a 17 × 17 chunk square centred on the admin's chunk, 8 each way; unloaded chunks
		// are skipped, and stats adds up across chunks, its receded count becoming the reply.
		for (int dx = -8; dx <= 8; dx++)
			for (int dz = -8; dz <= 8; dz++) {
				int cx = (p.getBlockX() >> 4) + dx;
				int cz = (p.getBlockZ() >> 4) + dz;
				if (!level.hasChunk(cx, cz)) continue;
				HydroWorld.cleanBand(level, model, cx, cz, 8, flood, stats);
			}
		return done(c, "weather.water_clean", stats.receded);
	}

	/** Reopen river mouths around the admin by filling air below sea level with water. Idempotent. */
	private static int waterMouths(CommandContext<CommandSourceStack> c) throws CommandSyntaxException {
		ServerPlayer p = c.getSource().getPlayerOrException();
		ServerLevel level = p.level();
		if (!WorldgenModule.isTectonic(level.getChunkSource().getGenerator()))
			return done(c, "weather.water_mouths", 0);
		WorldModel model = WorldModel.forSeed(level.getSeed());
		// Fixed sea-level y used as the top of each fill.
		int sea = 62;
		BlockPos.MutableBlockPos m = new BlockPos.MutableBlockPos();
		int filled = 0;
		// Scans every column within 128 blocks on each axis, a 257 × 257 square, skipping unloaded
		// chunks and columns the model does not mark as near water.
		for (int x = p.getBlockX() - 128; x <= p.getBlockX() + 128; x++)
			for (int z = p.getBlockZ() - 128; z <= p.getBlockZ() + 128; z++) {
				if (!level.hasChunk(x >> 4, z >> 4) || !model.nearWater(x, z)) continue;
				WorldModel.Column col = model.gridColumn(x, z);
				// Only columns below sea level (height < 0), within 6 blocks of a river edge and
				// with a known riverLevel of at most 0.5 are treated as a mouth.
				if (Double.isNaN(col.riverLevel) || col.riverLevel > 0.5
						|| col.riverEdge > 6 || col.height >= 0) continue;
				// Fills downward from y 62 to y 57 at most and stops at the first non-air block,
				// so existing water or ground is never replaced and a second run finds nothing to
				// fill.
				for (int y = sea; y > sea - 6; y--) {
					BlockState here = level.getBlockState(m.set(x, y, z));
					if (!here.isAir()) break;
					// Flag 2 sends the change to clients without neighbour block updates.
					level.setBlock(m, Blocks.WATER.defaultBlockState(), 2);
					filled++;
				}
			}
		return done(c, "weather.water_mouths", filled);
	}

	private static int waterSet(CommandContext<CommandSourceStack> c) {
		HydroState st = HydroState.get(c.getSource().getServer());
		// Overwrites soil and stage together, then replies with the same report as the bare water
		// command.
		st.set(new Hydrology.State(FloatArgumentType.getFloat(c, "soil"), FloatArgumentType.getFloat(c, "stage")));
		return waterInfo(c);
	}

	private static int wind(CommandContext<CommandSourceStack> c) {
		float direction = FloatArgumentType.getFloat(c, "direction");
		float speed = FloatArgumentType.getFloat(c, "speed");
		WeatherState s = WeatherState.get(c.getSource().getServer().overworld());
		// Direction is normalized through WindSimulator.normalize before storing and speed fills
		// both remaining state fields; the reply echoes the raw direction.
		s.setWind(new WindSimulator.State(WindSimulator.normalize(direction), speed, speed));
		// Hold the set wind so the simulator does not replace it right away.
		WeatherModule.holdWind(c.getSource().getServer().overworld().getGameTime());
		return done(c, "weather.wind", f(direction), f(speed));
	}

	// --- ground marks ------------------------------------------------------------------

	private static int marksCount(CommandContext<CommandSourceStack> c) {
		// Counts in the source's own dimension, unlike the weather commands, which always use the
		// overworld.
		ServerLevel level = c.getSource().getLevel();
		line(c, "marks.count", GroundMarks.count(level, (byte) 0),
				GroundMarks.count(level, (byte) 1));
		return 1;
	}

	private static int marksClear(CommandContext<CommandSourceStack> c, Byte kind) {
		// The reply uses GroundMarks.clear's return value as the number removed.
		return done(c, "marks.cleared", GroundMarks.clear(c.getSource().getLevel(), kind));
	}

	/** Lay an eight-print trail straight ahead of the admin. */
	private static int marksTrack(CommandContext<CommandSourceStack> c) throws CommandSyntaxException {
		TrackSpecies species = parse(c, "species", TrackSpecies.values());
		ServerLevel level = c.getSource().getLevel();
		Vec3 from = c.getSource().getPosition();
		// Only yaw is used; pitch is ignored, so the trail always lies flat.
		float yaw = c.getSource().getRotation().y;
		// Yaw 0 gives the vector (0, 1), pointing to +z; yaw 90 gives (-1, 0).
		double bx = -Math.sin(Math.toRadians(yaw));         // forward, horizontal
		double bz = Math.cos(Math.toRadians(yaw));
		int printed = 0;
		for (int i = 0; i < 8; i++) {
			// Prints alternate feet: even i is left, odd i is right.
			boolean right = (i & 1) == 1;
			double side = right ? 0.14 : -0.14;
			// Prints start 0.8 blocks ahead and advance 0.55 each, so the eighth sits at 0.8 + 7 ×
			// 0.55 = 4.65 blocks.
			double step = 0.8 + i * 0.55;
			// (-bz, bx) is the forward vector turned a quarter turn, so side shifts each print
			// 0.14 blocks across the line of travel.
			double x = from.x + bx * step - bz * side;
			double z = from.z + bz * step + bx * side;
			// Find the ground under each print.
			BlockPos col = BlockPos.containing(x, from.y, z);
			double groundY = from.y;
			// Checks blocks from 1 above to 4 below the print's block, top down, for a solid block
			// with a non-solid one above; the first sets groundY to its collision top, e.g. 64.5
			// for a bottom slab at y 64. With no match the print keeps the source's y.
			for (int y = 2; y >= -3; y--) {
				BlockPos below = col.offset(0, y - 1, 0);
				if (!level.getBlockState(below).getCollisionShape(level, below).isEmpty()
						&& level.getBlockState(below.above()).getCollisionShape(level, below.above()).isEmpty()) {
					groundY = below.getY() + level
							.getBlockState(below).getCollisionShape(level, below).max(Direction.Axis.Y);
					break;
				}
			}
			// Only prints TrackPlacer accepts are counted, so the reply may show fewer than eight.
			if (TrackPlacer.print(level, x, groundY, z, bx, bz, species, right, false)) printed++;
		}
		return done(c, "marks.track", printed, species.getSerializedName());
	}

	/** Rains three times on the block at the source's feet to make a puddle there. */
	private static int marksPuddle(CommandContext<CommandSourceStack> c) {
		ServerLevel level = c.getSource().getLevel();
		// The source's position is floored to a block, so y is the block holding the feet.
		BlockPos feet = BlockPos.containing(c.getSource().getPosition());
		// Three rainOn calls in a row using the level's random source; what each call adds is up
		// to Puddles.
		for (int i = 0; i < 3; i++) Puddles.rainOn(level, feet, level.getRandom());
		return done(c, "marks.puddle", feet.getX(), feet.getY(), feet.getZ());
	}

	// --- world debugging ----------------------------------------------------------------

	private static WorldModel model(CommandContext<CommandSourceStack> c) throws CommandSyntaxException {
		// Always checks the overworld, even when the command runs elsewhere, and throws
		// NOT_TECTONIC for any other generator.
		ServerLevel overworld = c.getSource().getServer().overworld();
		if (!WorldgenModule.isTectonic(overworld.getChunkSource().getGenerator())) throw NOT_TECTONIC.create();
		return WorldModel.forSeed(overworld.getSeed());
	}

	private static int worldInfo(CommandContext<CommandSourceStack> c) throws CommandSyntaxException {
		WorldModel model = model(c);
		Vec3 pos = c.getSource().getPosition();
		// Fresh Column and Sample objects are filled in place by column() and sample().
		WorldModel.Column col = new WorldModel.Column();
		model.column(pos.x, pos.z, col);
		ClimateModel.Sample climate = new ClimateModel.Sample();
		// Climate is sampled with the column's height, so column() must run first.
		model.climate().sample(pos.x, pos.z, col.height, climate);

		// Only the low 24 bits of the plate id are shown, in hex.
		line(c, "world.plate", Long.toHexString(col.plateId & 0xFFFFFFL), f(col.edgeDistance), f(col.crust),
				f(col.uplift), f(col.volcanic));
		// Model heights are relative to y 63, so a height of 12.0 is shown as ground y 75.0;
		// inland is a fraction shown as a percent.
		line(c, "world.relief", f(63 + col.height), f(63 + col.rawHeight), f(col.inland * 100));
		line(c, "world.climate", f(climate.latitude), f(col.temperature), f(col.rainfall * 100));
		if (col.water) {
			// Flow vector (dx = -sin a, dz = cos a) → minecraft-style heading = atan2(-dx, dz).
			double deg = Math.toDegrees(Math.atan2(-col.flowX, col.flowZ));
			// Folds atan2's -180..180 into 0..360, so -90 becomes 270; flow (0, 1) gives heading 0
			// and (-1, 0) gives 90.
			deg = (deg + 360) % 360;
			// Positive flow speed reports a river and zero or less a lake, the same split the
			// locate predicates use.
			line(c, col.flowSpeed > 0 ? "world.river" : "world.lake", f(63 + col.waterLevel),
					f(col.riverWidth), f(col.flowSpeed * 100), f(deg));
		} else if (col.riverEdge < 1.0e6) {
			// Shown only when riverEdge is below 1.0e6; larger values print nothing.
			line(c, "world.river_near", f(col.riverEdge));
		}
		return 1;
	}

	/**
	 * Searches ring by ring on a 48-block grid for the nearest column matching the
	 * feature. Type-filtered on purpose: "nearest lake" must not point at a river.
	 * Runs on a background thread so the server thread keeps ticking.
	 */
	private static int worldLocate(CommandContext<CommandSourceStack> c, String target) throws CommandSyntaxException {
		// NOT_TECTONIC is thrown here, before anything is queued.
		WorldModel model = model(c);
		Predicate<WorldModel.Column> test = switch (target) {
			// A river needs flowing water at least 5 blocks wide and a lake needs water with no
			// positive flow, so the two never overlap.
			case "river" -> col -> col.water && col.flowSpeed > 0 && col.riverWidth >= 5;
			case "lake" -> col -> col.water && col.flowSpeed <= 0;
			case "ocean" -> col -> col.height < -18.0;
			case "coast" -> col -> !col.water && col.height > 0.5 && col.height < 3 && col.inland < 0.05;
			case "mountain" -> col -> col.height > 105.0;
			case "volcano" -> col -> col.volcanic > 0.55 && col.height > 60.0;
			case "mesa" -> col -> col.mesa > 0.9 && col.height > 20.0;
			case "karst" -> col -> col.karst > 0.9 && col.rugged > 0.5;
			// Steep relief near the sea, excluding mesa and karst, which have their own targets.
			case "cliff_coast" -> col -> col.mesa == 0 && col.karst == 0 && col.rugged > 0.65
					&& col.height > 8.0 && col.height < 30.0
					&& col.inland < 0.08;
			// Reached only by plate_boundary, since register() passes only TARGETS entries.
			default -> col -> col.edgeDistance < 24;    // plate boundary
		};
		// If the feature's generator is off, nothing can match: report it instead of searching.
		boolean absent = switch (target) {
			// rivers() off rules out river and lake, landforms() off rules out the three landform
			// targets; every other target always searches.
			case "river", "lake" -> !model.settings().rivers();
			case "mesa", "karst", "cliff_coast" -> !model.settings().landforms();
			default -> false;
		};
		if (absent) {
			// The same not-found message a failed search sends, with LOCATE_RADIUS as the
			// distance.
			c.getSource().sendFailure(Component.translatable(KEY + "world.not_found", target, LOCATE_RADIUS));
			return 0;
		}
		// Taken on the server thread before the hand-off; the background task uses only these
		// values, the model and the predicate.
		CommandSourceStack source = c.getSource();
		Vec3 pos = source.getPosition();
		MinecraftServer server = source.getServer();

		line(c, "world.searching", target);
		// The command returns 1 at once; the result arrives later as a separate message.
		LOCATE_EXECUTOR.execute(() -> {
			Runnable reply;
			try {
				// The whole scan happens here and yields a Runnable; it samples only the model,
				// never world blocks.
				reply = search(model, test, pos, target, source);
			} catch (RuntimeException e) {
				GarteRix.LOGGER.error("Recherche /locate {} échouée", target, e);
				reply = () -> source.sendFailure(Component.translatable(KEY + "world.not_found", target, LOCATE_RADIUS));
			}
			// The reply runs on the server thread, since it sends chat and located reads overworld
			// chunks.
			server.execute(reply);
		});
		return 1;
	}

	/**
	 * One daemon thread: locate requests queue and run one at a time, and the thread does not keep
	 * the JVM alive at shutdown.
	 */
	private static final ExecutorService LOCATE_EXECUTOR =
			Executors.newSingleThreadExecutor(r -> {
				var th = new Thread(r, "Brutally Realistic locate");
				th.setDaemon(true);
				return th;
			});

	/** Ring-by-ring search, off-thread. Returns the message to send back on the server thread. */
	private static Runnable search(WorldModel model, Predicate<WorldModel.Column> test,
			Vec3 pos, String target, CommandSourceStack source) {
		WorldModel.Column col = new WorldModel.Column();
		// Ring r is the square of grid points r steps out; with step 48 and radius 9600, rings 0
		// to 200 are scanned, ring 0 being the start point alone.
		for (int ring = 0; ring * LOCATE_STEP <= LOCATE_RADIUS; ring++) {
			for (int i = -ring; i <= ring; i++)
				for (int side = 0; side < (ring == 0 ? 1 : 4); side++) {
					// Walk the four edges of the ring.
					int gx = side == 0 ? i : side == 1 ? i : side == 2 ? -ring : ring;
					int gz = side == 0 ? -ring : side == 1 ? ring : i;
					// Grid offsets become block offsets: grid point (2, -1) lies 96 blocks toward
					// +x and 48 toward -z.
					double x = pos.x + gx * LOCATE_STEP, z = pos.z + gz * LOCATE_STEP;
					model.column(x, z, col);
					if (test.test(col)) {
						int bx = (int) Math.floor(x), bz = (int) Math.floor(z);
						// Distance is measured on the grid from the start: offset (3, 4) gives 5 ×
						// 48 = 240.
						int dist = (int) Math.round(Math.hypot(gx, gz) * (double) LOCATE_STEP);
						// The first match returns at once, so the result comes from the innermost
						// ring that has one; col is not written again, so the reply sees the
						// matching column.
						return () -> located(source, target, bx, bz, col, dist);
					}
				}
		}
		return () -> source.sendFailure(Component.translatable(KEY + "world.not_found", target, LOCATE_RADIUS));
	}

	/** Server thread: a tp you can click, with a safe-ish landing height. */
	private static void located(CommandSourceStack source, String target, int bx, int bz,
			WorldModel.Column col, int dist) {
		ServerLevel overworld = source.getServer().overworld();
		// Fallback landing height: 63 plus the rounded-up higher of height and water level, or of
		// height and 0 on dry land. Dry height -10 gives 63; height 12.2 gives 76.
		int clear = 63 + (int) Math.ceil(Math.max(col.height, col.water ? col.waterLevel : Math.max(col.height, 0)));
		// A loaded chunk gives the real surface from the motion-blocking heightmap plus one;
		// otherwise the model estimate plus two is used.
		int y = overworld.hasChunk(bx >> 4, bz >> 4)
				? overworld.getHeight(Heightmap.Types.MOTION_BLOCKING, bx, bz) + 1 : clear + 2;
		String tp = "/tp @s " + bx + " " + y + " " + bz;
		// Clicking puts the tp command into the chat box instead of running it, so the admin still
		// confirms it.
		Component link = Component.literal("[" + bx + ", " + y + ", " + bz + "]").withStyle(s -> s
				.withColor(ChatFormatting.GREEN).withClickEvent(new ClickEvent.SuggestCommand(tp)));
		source.sendSuccess(() -> Component.translatable(KEY + "world.located", target, link, dist), false);
	}

	// --- localization --------------------------------------------------------------------

	private static void lang() {
		// Each value holds the English text first and the French second, passed to LangKeys.add in
		// that order.
		Map<String, String[]> t = new HashMap<>();
		t.put("unknown", new String[] {"Unknown value: %s", "Valeur inconnue : %s"});
		t.put("set", new String[] {"%s: %s set to %s", "%s : %s réglé sur %s"});
		t.put("heal", new String[] {"%s is fully restored", "%s est entièrement remis sur pied"});
		t.put("body.reset", new String[] {"%s: body reset", "%s : corps remis à zéro"});
		t.put("ailment.added", new String[] {"%s contracts %s", "%s contracte : %s"});
		t.put("ailment.refused", new String[] {"%s cannot contract %s (already ill or immune)",
				"%s ne peut pas contracter : %s (déjà malade ou immunisé)"});
		t.put("ailment.cured", new String[] {"%s: %s ailment(s) cured", "%s : %s maladie(s) guérie(s)"});
		t.put("injury.added", new String[] {"%s: %s, %s", "%s : %s, %s"});
		t.put("injury.refused", new String[] {"%s cannot be applied to %s",
				"Impossible d'appliquer %s à : %s"});
		t.put("injury.cleared", new String[] {"%s: all injuries removed", "%s : toutes les blessures retirées"});
		t.put("down", new String[] {"%s is knocked down", "%s est mis à terre"});
		t.put("down.already", new String[] {"%s is already down", "%s est déjà à terre"});
		t.put("revive", new String[] {"%s is back on their feet", "%s est relevé"});
		t.put("revive.not_down", new String[] {"%s is not down", "%s n'est pas à terre"});
		t.put("status.header", new String[] {"--- %s ---", "--- %s ---"});
		t.put("status.body", new String[] {"Thirst %s · core %s °C · fatigue %s · hygiene %s · wetness %s %%",
				"Soif %s · corps %s °C · fatigue %s · hygiène %s · humidité %s %%"});
		t.put("status.climate", new String[] {"Ambient %s °C · felt %s °C · insulation cold %s / heat %s",
				"Ambiante %s °C · ressentie %s °C · isolation froid %s / chaleur %s"});
		t.put("status.nutrition", new String[] {"Protein %s · carbs %s · fat %s · vitamins %s",
				"Protéines %s · glucides %s · lipides %s · vitamines %s"});
		t.put("status.vitals", new String[] {"Health %s · stamina %s / %s · morale %s",
				"Vie %s · endurance %s / %s · moral %s"});
		t.put("status.health", new String[] {"Ailments: %s · injuries: %s",
				"Maladies : %s · blessures : %s"});
		t.put("status.skills", new String[] {"Skills: %s", "Compétences : %s"});
		t.put("weather.info", new String[] {"Wind %s° at %s m/s (gusts %s) · %s, %s, %s s left",
				"Vent %s° à %s m/s (rafales %s) · %s, %s, %s s restantes"});
		t.put("weather.cleared", new String[] {"Sky cleared", "Ciel dégagé"});
		t.put("weather.storm", new String[] {"Storm started: %s for %s min", "Tempête lancée : %s pendant %s min"});
		t.put("weather.wind", new String[] {"Wind set to %s° at %s m/s for 10 minutes",
				"Vent réglé sur %s° à %s m/s pour 10 minutes"});
		t.put("weather.water_mouths", new String[] {"River mouths repaired around you: %s blocks of sea water",
				"Embouchures réparées autour de vous : %s blocs d'eau de mer"});
		t.put("weather.water_clean", new String[] {"Flood water cleared around you: %s blocks",
				"Eau de crue retirée autour de vous : %s blocs"});
		t.put("weather.water", new String[] {"Water balance: soil %s, rivers %s blocks, %s waterlogged days, %s chunks changed",
				"Bilan hydrique : sols %s, rivières %s blocs, %s jours détrempés, %s tronçons modifiés"});
		t.put("marks.count", new String[] {"Ground marks in this dimension: %s footprint(s), %s puddle(s)",
				"Marques au sol dans cette dimension : %s empreinte(s), %s flaque(s)"});
		t.put("marks.cleared", new String[] {"%s ground mark(s) removed", "%s marque(s) au sol effacée(s)"});
		t.put("marks.track", new String[] {"%s footprint(s) laid: %s", "%s empreinte(s) posée(s) : %s"});
		t.put("marks.puddle", new String[] {"Puddle at %s %s %s", "Flaque en %s %s %s"});
		t.put("world.not_tectonic", new String[] {"This world does not use the tectonic generator",
				"Ce monde n'utilise pas la génération tectonique"});
		t.put("world.plate", new String[] {"Plate %s · boundary at %s blocks · crust %s · uplift %s · volcanism %s",
				"Plaque %s · limite à %s blocs · croûte %s · soulèvement %s · volcanisme %s"});
		t.put("world.relief", new String[] {"Ground y %s (before valleys: %s) · %s %% inland",
				"Sol y %s (avant vallées : %s) · continentalité %s %%"});
		t.put("world.climate", new String[] {"Latitude %s° · %s °C · rainfall %s %%",
				"Latitude %s° · %s °C · pluviosité %s %%"});
		t.put("world.river", new String[] {"River: surface y %s · width %s · current %s %% towards %s°",
				"Cours d'eau : surface y %s · largeur %s · courant %s %% vers %s°"});
		t.put("world.lake", new String[] {"Lake: surface y %s", "Lac : surface y %s"});
		t.put("world.river_near", new String[] {"Nearest river bank: %s blocks", "Berge la plus proche : %s blocs"});
		t.put("world.located", new String[] {"Nearest %s: %s (%s blocks)", "%s le plus proche : %s (%s blocs)"});
		t.put("world.searching", new String[] {"Searching for the nearest %s…", "Recherche du %s le plus proche…"});
		t.put("world.not_found", new String[] {"No %s within %s blocks",
				"Aucun résultat pour %s à moins de %s blocs"});
		// Every key is registered with the KEY prefix, matching what done, fail and line build.
		t.forEach((k, v) -> LangKeys.add(KEY + k, v[0], v[1]));
	}
}
