/*
 * Builds the /tribe command tree with Brigadier and turns each subcommand into a call on
 * TribeManager or TribeActions, which do the checking and messaging. register wires literals and
 * arguments to the handler methods; word and member only add tab suggestions, so the handlers
 * check typed names themselves. Commands with a yes-or-no outcome return 1 on success and 0
 * otherwise, while info returns the tribe's size. The whole tree is hidden and refused while
 * TribeConfig.ENABLED is off.
 */
package com.garterix.tribe;

import com.garterix.core.skill.SkillType;
import com.garterix.core.skill.Skills;
import com.garterix.tribe.data.Tribe;
import com.garterix.tribe.signal.SignalPattern;
import com.mojang.brigadier.CommandDispatcher;
import com.mojang.brigadier.arguments.StringArgumentType;
import com.mojang.brigadier.builder.RequiredArgumentBuilder;
import com.mojang.brigadier.context.CommandContext;
import com.mojang.brigadier.exceptions.CommandSyntaxException;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Optional;

import net.minecraft.commands.CommandSourceStack;
import net.minecraft.commands.Commands;
import net.minecraft.commands.SharedSuggestionProvider;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;

/**
 * {@code /tribe} — the tribe screen's actions from chat: invite, accept, decline, leave, kick,
 * transfer, roles, signal meanings, and the tribe's info. Open to every player while the module
 * is enabled; the checks and messages are TribeManager's and TribeActions'.
 */
public final class TribeCommands {

    /**
     * Prefix of every translation key these commands send; the suffix names the message.
     */
    private static final String MSG = "message.brutally_realistic.tribe.";
    /** Accepted for a role slot to leave it empty. */
    private static final String NONE = "none";

    private TribeCommands() {
    }

    public static void register(CommandDispatcher<CommandSourceStack> dispatcher) {
        // Suggestion lists are built once at registration from the enums' serialized names; roles
        // also offers none so a slot can be left empty.
        List<String> skills = Arrays.stream(SkillType.VALUES).map(SkillType::getSerializedName).toList();
        List<String> roles = new ArrayList<>(skills);
        roles.add(NONE);
        List<String> patterns = Arrays.stream(SignalPattern.VALUES).map(SignalPattern::getSerializedName).toList();

        // The requires predicate is checked against each command source; the bare /tribe runs the
        // same info handler as /tribe info.
        dispatcher.register(Commands.literal("tribe")
                .requires(source -> TribeConfig.ENABLED.isTrue())
                .executes(TribeCommands::info)
                .then(Commands.literal("info").executes(TribeCommands::info))
                .then(Commands.literal("invite").then(Commands.argument("player", StringArgumentType.word())
                        .suggests((c, b) -> SharedSuggestionProvider.suggest(c.getSource().getOnlinePlayerNames(), b))
                        .executes(TribeCommands::invite)))
                .then(Commands.literal("accept")
                        .executes(c -> TribeManager.accept(c.getSource().getPlayerOrException()) ? 1 : 0))
                .then(Commands.literal("decline").executes(c -> {
                    // Decline always reports 1, whatever the outcome inside TribeManager.decline.
                    TribeManager.decline(c.getSource().getPlayerOrException());
                    return 1;
                }))
                .then(Commands.literal("leave")
                        .executes(c -> TribeManager.leave(c.getSource().getPlayerOrException()) ? 1 : 0))
                .then(Commands.literal("kick").then(member()
                        .executes(c -> TribeManager.kick(c.getSource().getPlayerOrException(),
                                StringArgumentType.getString(c, "member")) ? 1 : 0)))
                .then(Commands.literal("transfer").then(member()
                        .executes(c -> TribeManager.transfer(c.getSource().getPlayerOrException(),
                                StringArgumentType.getString(c, "member")) ? 1 : 0)))
                .then(Commands.literal("role").then(word("primary", roles)
                        .executes(c -> roles(c, false))
                        .then(word("secondary", roles).executes(c -> roles(c, true)))))
                .then(Commands.literal("meaning").then(word("pattern", patterns)
                        .then(Commands.argument("text", StringArgumentType.greedyString())
                                .executes(TribeCommands::meaning)))));
    }

    /**
     * Suggestions only: Brigadier still accepts any single word here, so each handler must map the
     * text back to a known value.
     */
    private static RequiredArgumentBuilder<CommandSourceStack, String> word(String name, List<String> values) {
        return Commands.argument(name, StringArgumentType.word())
                .suggests((c, b) -> SharedSuggestionProvider.suggest(values, b));
    }

    /** A member name of the caller's tribe, offline members included. */
    private static RequiredArgumentBuilder<CommandSourceStack, String> member() {
        // Suggestions come from the caller's tribe while typing; a non-player source such as the
        // console, or a player without a tribe, gets an empty list.
        return Commands.argument("member", StringArgumentType.word())
                .suggests((c, b) -> {
                    ServerPlayer player = c.getSource().getPlayer();
                    Tribe tribe = player == null ? null : TribeManager.tribeOf(player);
                    return SharedSuggestionProvider.suggest(tribe == null ? List.of() : tribe.members().values(), b);
                });
    }

    /** {@code /tribe} and {@code /tribe info}: name, chief, size, totem, then the member list. */
    private static int info(CommandContext<CommandSourceStack> c) throws CommandSyntaxException {
        // A non-player source gets a command error; a player without a tribe gets the no_tribe
        // message and 0.
        ServerPlayer player = c.getSource().getPlayerOrException();
        Tribe tribe = TribeManager.tribeOf(player);
        if (tribe == null) {
            c.getSource().sendFailure(Component.translatable(MSG + "no_tribe"));
            return 0;
        }
        // The totem shows as x, y, z coordinates, or the translated none when the tribe has no
        // totem position.
        Component totem = tribe.totemPos() == null
                ? Component.translatable("role.brutally_realistic.none")
                : Component.literal(tribe.totemPos().toShortString());
        // Passing false keeps this feedback from being broadcast to operators.
        c.getSource().sendSuccess(() -> Component.translatable(MSG + "info", TribeManager.coloredName(tribe),
                tribe.memberName(tribe.chief()), tribe.size(), totem), false);
        c.getSource().sendSuccess(() -> Component.translatable(MSG + "members",
                String.join(", ", tribe.members().values())), false);
        // The member count is the command's result, e.g. a five-member tribe returns 5.
        return tribe.size();
    }

    private static int invite(CommandContext<CommandSourceStack> c) throws CommandSyntaxException {
        ServerPlayer chief = c.getSource().getPlayerOrException();
        String name = StringArgumentType.getString(c, "player");
        // Only online players can be invited, found by name; an offline or misspelled name fails
        // with unknown_player and 0.
        ServerPlayer target = c.getSource().getServer().getPlayerList().getPlayerByName(name);
        if (target == null) {
            c.getSource().sendFailure(Component.translatable(MSG + "unknown_player", name));
            return 0;
        }
        return TribeManager.invite(chief, target) ? 1 : 0;
    }

    /** {@code /tribe role <primary> [secondary]}; without a secondary, the current one is kept. */
    private static int roles(CommandContext<CommandSourceStack> c, boolean withSecondary) throws CommandSyntaxException {
        ServerPlayer player = c.getSource().getPlayerOrException();
        // The nested Optional separates three cases: outer empty is an unknown word, inner empty
        // is none, otherwise a skill. Without a secondary argument the player's current secondary
        // is wrapped so it passes the check and is sent again unchanged; e.g. /tribe role none
        // keeps the secondary and passes an empty primary.
        Optional<Optional<SkillType>> primary = role(StringArgumentType.getString(c, "primary"));
        Optional<Optional<SkillType>> secondary = withSecondary
                ? role(StringArgumentType.getString(c, "secondary"))
                : Optional.of(Skills.SKILLS.get(player).secondary());
        if (primary.isEmpty() || secondary.isEmpty()) {
            c.getSource().sendFailure(Component.translatable(MSG + "unknown_skill"));
            return 0;
        }
        return TribeActions.setRoles(player, primary.get(), secondary.get()) ? 1 : 0;
    }

    /** The role a name stands for: empty for an unknown name, an empty role for "none". */
    private static Optional<Optional<SkillType>> role(String name) {
        // Matching is exact and case-sensitive, both for none and for skill names.
        if (NONE.equals(name)) {
            return Optional.of(Optional.empty());
        }
        return Arrays.stream(SkillType.VALUES).filter(s -> s.getSerializedName().equals(name)).findFirst()
                .map(Optional::of);
    }

    private static int meaning(CommandContext<CommandSourceStack> c) throws CommandSyntaxException {
        ServerPlayer player = c.getSource().getPlayerOrException();
        String name = StringArgumentType.getString(c, "pattern");
        // The pattern word is checked before tribe membership, so an unknown pattern reports
        // unknown_pattern even for a player with no tribe.
        Optional<SignalPattern> pattern = Arrays.stream(SignalPattern.VALUES)
                .filter(p -> p.getSerializedName().equals(name)).findFirst();
        if (pattern.isEmpty()) {
            c.getSource().sendFailure(Component.translatable(MSG + "unknown_pattern"));
            return 0;
        }
        if (TribeManager.tribeOf(player) == null) {
            c.getSource().sendFailure(Component.translatable(MSG + "no_tribe"));
            return 0;
        }
        // The pattern is passed by ordinal, its position in SignalPattern's declaration; the text
        // is everything after the pattern word, spaces included, since greedyString takes the rest
        // of the input.
        TribeManager.setMeaning(player, pattern.get().ordinal(), StringArgumentType.getString(c, "text"));
        return 1;
    }
}
