/*
 * Runs the tribe game rules on the server: founding, invitations, joining, leaving, kicking, chief
 * transfer, disbandment, signal meanings, totem claims and loss, and timed dissolution. The class
 * holds no fields; every method fetches the shared TribeState from the server and mutates Tribe
 * objects in place. Mutating paths follow one order: validate against the state, change the tribe,
 * reindex or mark the state dirty, then push updates. Scoreboard teams are updated with syncTeam
 * or removeFromTeam, and clients get fresh TribeSyncPayload snapshots through sync or syncMembers.
 */
package com.garterix.tribe;

import com.garterix.core.skill.SkillType;
import com.garterix.core.skill.Skills;
import com.garterix.platform.PlatformServices;
import com.garterix.tribe.data.Tribe;
import com.garterix.tribe.data.TribeState;
import com.garterix.tribe.network.TribeSyncPayload;
import com.garterix.tribe.signal.SignalPattern;

import java.util.ArrayList;
import java.util.EnumSet;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.Set;
import java.util.UUID;

import net.minecraft.core.BlockPos;
import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.MutableComponent;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.level.Level;
import net.minecraft.world.scores.PlayerTeam;
import net.minecraft.world.scores.Scoreboard;
import net.minecraft.world.scores.TeamColor;

import org.jetbrains.annotations.Nullable;

/**
 * Pure tribe-domain logic: membership, invitations, disbandment, meanings and per-player team
 * snapshots. Stateless — every method reads/writes the server-wide {@link TribeState}.
 */
public final class TribeManager {
    /** Invitation validity, ticks. */
    public static final int INVITE_TICKS = 6000; // ~5 minutes
    /** Ticks away from the server before a totemless tribe is dissolved — 7 in-game days. */
    public static final long DISSOLUTION_TICKS = 168000L;
    /** Tribe-name length limits. */
    public static final int MIN_NAME = 2;
    /**
     * Checked against the trimmed name in create with both ends inclusive, so names of 2 through
     * 24 characters pass.
     */
    public static final int MAX_NAME = 24;

    private TribeManager() {}

    /**
     * Looked up on every call rather than cached, so each method sees the server's current
     * TribeState.
     */
    public static TribeState state(MinecraftServer server) {
        return TribeState.get(server);
    }

    @Nullable
    public static Tribe tribeOf(ServerPlayer player) {
        // Null when the player belongs to no tribe; callers check for that before using the
        // result.
        return state(player.level().getServer()).tribeOf(player.getUUID());
    }

    /** True when both players belong to the same tribe. */
    public static boolean sameTribe(ServerPlayer a, ServerPlayer b) {
        Tribe tribe = tribeOf(a);
        // Returns false when a has no tribe, without looking at b.
        return tribe != null && tribe.isMember(b.getUUID());
    }

    /** The tribe name rendered in its team colour, for chat. */
    public static MutableComponent coloredName(Tribe tribe) {
        // The team colour's text colour is applied to a literal, so the name is shown as typed and
        // is never translated.
        return Component.literal(tribe.name())
                .withColor(tribe.teamColor().textColor().getValue());
    }

    // --- membership commands -----------------------------------------------------------------

    public static Optional<Tribe> create(ServerPlayer chief, String name, int color, @Nullable BlockPos totem) {
        // A disabled tribe system refuses quietly, with no message to the player.
        if (!TribeConfig.ENABLED.isTrue()) {
            return Optional.empty();
        }
        MinecraftServer server = chief.level().getServer();
        TribeState state = state(server);
        if (state.tribeOf(chief.getUUID()) != null) {
            chief.sendSystemMessage(Component.translatable("message.brutally_realistic.tribe.already_member"));
            return Optional.empty();
        }
        // A null name becomes empty and fails the length check. Both the length and the uniqueness
        // checks use the trimmed text, so "  Wolves " is measured and stored as "Wolves".
        String trimmed = name == null ? "" : name.trim();
        if (trimmed.length() < MIN_NAME || trimmed.length() > MAX_NAME) {
            chief.sendSystemMessage(Component.translatable("message.brutally_realistic.tribe.bad_name",
                    MIN_NAME, MAX_NAME));
            return Optional.empty();
        }
        if (state.byName(trimmed) != null) {
            chief.sendSystemMessage(Component.translatable("message.brutally_realistic.tribe.name_taken"));
            return Optional.empty();
        }
        if (totem != null) {
            // Passes null as the third argument because the founder has no tribe yet; claimTotem
            // passes the chief's own tribe here.
            Tribe neighbour = CampProtection.overlapping(chief.level(), totem, null);
            if (neighbour != null) {
                chief.sendSystemMessage(Component.translatable("message.brutally_realistic.tribe.camp_overlap",
                        coloredName(neighbour)));
                return Optional.empty();
            }
        }
        // floorMod wraps any colour int into the TeamColor range, including negatives: with N
        // colours, N+1 becomes 1 and -1 becomes N-1.
        Tribe tribe = new Tribe(UUID.randomUUID(), trimmed, Math.floorMod(color, TeamColor.values().length),
                chief.getUUID(), chief.getScoreboardName(), chief.level().getGameTime());
        if (totem != null) {
            // The dimension is stored as a string, which is how onTotemDestroyed and tribeAtTotem
            // later compare it.
            tribe.setTotem(totem, chief.level().dimension().identifier().toString());
        }
        state.add(tribe);
        // Drops any invitation the founder still had, so the snapshot sent by sync(chief) shows no
        // pending tribe.
        state.clearInvitation(chief.getUUID());
        syncTeam(server, tribe);
        sync(chief);
        chief.sendSystemMessage(Component.translatable("message.brutally_realistic.tribe.created", coloredName(tribe)));
        // The founding advancement fires only after every check has passed and the tribe is
        // stored.
        TribeTriggers.FOUNDED.get().trigger(chief);
        return Optional.of(tribe);
    }

    public static boolean invite(ServerPlayer chief, ServerPlayer target) {
        MinecraftServer server = chief.level().getServer();
        TribeState state = state(server);
        Tribe tribe = state.tribeOf(chief.getUUID());
        // Only the current chief may invite; a plain member gets the same not_chief reply as a
        // tribeless player.
        if (tribe == null || !tribe.isChief(chief.getUUID())) {
            chief.sendSystemMessage(Component.translatable("message.brutally_realistic.tribe.not_chief"));
            return false;
        }
        if (state.tribeOf(target.getUUID()) != null) {
            chief.sendSystemMessage(Component.translatable("message.brutally_realistic.tribe.target_has_tribe",
                    target.getDisplayName()));
            return false;
        }
        // Size is checked here and again in accept, because the tribe can fill up while the
        // invitation is pending.
        if (tribe.size() >= TribeConfig.MAX_MEMBERS.getInt()) {
            chief.sendSystemMessage(Component.translatable("message.brutally_realistic.tribe.full"));
            return false;
        }
        // The expiry is an absolute game tick. An invite sent at tick 1000 expires at 7000.
        state.invite(target.getUUID(), tribe.id(), chief.level().getGameTime() + INVITE_TICKS);
        chief.sendSystemMessage(Component.translatable("message.brutally_realistic.tribe.invited",
                target.getDisplayName()));
        target.sendSystemMessage(Component.translatable("message.brutally_realistic.tribe.invitation",
                coloredName(tribe)));
        // Syncs the target so their team screen shows the pending tribe name.
        sync(target);
        return true;
    }

    public static boolean accept(ServerPlayer player) {
        MinecraftServer server = player.level().getServer();
        TribeState state = state(server);
        TribeState.Invitation invitation = state.invitation(player.getUUID());
        // Uses a strict less-than, so an invite expiring at 7000 can still be accepted at tick
        // 7000 but not at 7001. A missing or stale invitation is cleared either way.
        if (invitation == null || invitation.expires() < player.level().getGameTime()) {
            state.clearInvitation(player.getUUID());
            player.sendSystemMessage(Component.translatable("message.brutally_realistic.tribe.no_invitation"));
            return false;
        }
        Tribe tribe = state.tribe(invitation.tribe());
        // The invitation is used up here, before the checks below, so a failed accept still
        // removes it.
        state.clearInvitation(player.getUUID());
        // Rechecks what may have changed since the invite: the tribe may have been disbanded, the
        // player may have joined another tribe, or the tribe may be full.
        if (tribe == null || state.tribeOf(player.getUUID()) != null
                || tribe.size() >= TribeConfig.MAX_MEMBERS.getInt()) {
            player.sendSystemMessage(Component.translatable("message.brutally_realistic.tribe.no_invitation"));
            return false;
        }
        tribe.addMember(player.getUUID(), player.getScoreboardName());
        // The tribe was changed in place, so the state is told to reindex and is marked dirty.
        state.reindex();
        state.setDirty();
        syncTeam(server, tribe);
        // A null player argument makes the horn audible to everyone near the joiner, the joiner
        // included.
        player.level().playSound(null, player.blockPosition(), TribeSounds.HORN.get(), SoundSource.PLAYERS, 1f, 1f);
        broadcast(server, tribe, Component.translatable("message.brutally_realistic.tribe.joined",
                player.getDisplayName(), coloredName(tribe)));
        syncMembers(server, tribe);
        // The joiner is now online in the tribe, so their primary role may complete the set of
        // four.
        checkFourRoles(server, tribe);
        return true;
    }

    /**
     * Sends no message; it only clears the invitation and resyncs so the pending name disappears.
     */
    public static void decline(ServerPlayer player) {
        state(player.level().getServer()).clearInvitation(player.getUUID());
        sync(player);
    }

    public static boolean leave(ServerPlayer player) {
        MinecraftServer server = player.level().getServer();
        TribeState state = state(server);
        Tribe tribe = state.tribeOf(player.getUUID());
        if (tribe == null) {
            player.sendSystemMessage(Component.translatable("message.brutally_realistic.tribe.no_tribe"));
            return false;
        }
        // May disband the tribe if the leaver was the last member. The Tribe object still holds
        // its name, so the message below still works.
        removeMember(server, tribe, player.getUUID(), player.getScoreboardName());
        player.sendSystemMessage(Component.translatable("message.brutally_realistic.tribe.left", coloredName(tribe)));
        // Synced after removal so the leaver's snapshot shows no tribe.
        sync(player);
        return true;
    }

    public static boolean kick(ServerPlayer chief, String targetName) {
        MinecraftServer server = chief.level().getServer();
        Tribe tribe = tribeOf(chief);
        if (tribe == null || !tribe.isChief(chief.getUUID())) {
            chief.sendSystemMessage(Component.translatable("message.brutally_realistic.tribe.not_chief"));
            return false;
        }
        // Matches stored member names ignoring case, so offline members can be kicked too. The
        // chief cannot name themselves.
        UUID target = findMember(tribe, targetName);
        if (target == null || target.equals(chief.getUUID())) {
            chief.sendSystemMessage(Component.translatable("message.brutally_realistic.tribe.unknown_member", targetName));
            return false;
        }
        // The stored name is used for scoreboard removal because the target may be offline.
        String storedName = tribe.memberName(target);
        removeMember(server, tribe, target, storedName);
        // Only an online target is told and resynced; an offline one sees the change through
        // onJoin's sync.
        ServerPlayer online = server.getPlayerList().getPlayer(target);
        if (online != null) {
            online.sendSystemMessage(Component.translatable("message.brutally_realistic.tribe.kicked", coloredName(tribe)));
            sync(online);
        }
        chief.sendSystemMessage(Component.translatable("message.brutally_realistic.tribe.kick_done", storedName));
        return true;
    }

    public static boolean transfer(ServerPlayer chief, String targetName) {
        MinecraftServer server = chief.level().getServer();
        Tribe tribe = tribeOf(chief);
        if (tribe == null || !tribe.isChief(chief.getUUID())) {
            chief.sendSystemMessage(Component.translatable("message.brutally_realistic.tribe.not_chief"));
            return false;
        }
        UUID target = findMember(tribe, targetName);
        if (target == null) {
            chief.sendSystemMessage(Component.translatable("message.brutally_realistic.tribe.unknown_member", targetName));
            return false;
        }
        // The team stays the same, so only the stored state and the member snapshots need
        // refreshing.
        tribe.setChief(target);
        state(server).setDirty();
        broadcast(server, tribe, Component.translatable("message.brutally_realistic.tribe.new_chief",
                tribe.memberName(target), coloredName(tribe)));
        syncMembers(server, tribe);
        return true;
    }

    @Nullable
    private static UUID findMember(Tribe tribe, String name) {
        // Returns the first match in the member map's iteration order; "steve" matches a member
        // stored as "Steve".
        for (Map.Entry<UUID, String> entry : tribe.members().entrySet()) {
            if (entry.getValue().equalsIgnoreCase(name)) {
                return entry.getKey();
            }
        }
        return null;
    }

    private static void removeMember(MinecraftServer server, Tribe tribe, UUID member, String memberName) {
        TribeState state = state(server);
        // Leaves the scoreboard team before the tribe forgets the member; this does nothing when
        // scoreboard teams are disabled.
        removeFromTeam(server, tribe, memberName);
        tribe.removeMember(member);
        // The last member leaving disbands the tribe. disband removes the tribe from the state, so
        // the reindex below is skipped.
        if (tribe.size() == 0) {
            disband(server, tribe);
            return;
        }
        // The chief field still names the removed member at this point. The new chief is the first
        // remaining key in the member map's iteration order.
        if (tribe.isChief(member)) {
            tribe.setChief(tribe.members().keySet().iterator().next());
            broadcast(server, tribe, Component.translatable("message.brutally_realistic.tribe.new_chief",
                    tribe.memberName(tribe.chief()), coloredName(tribe)));
        }
        state.reindex();
        state.setDirty();
        syncMembers(server, tribe);
    }

    public static void disband(MinecraftServer server, Tribe tribe) {
        // Online members are collected before the team and the state entry are removed. When
        // removeMember calls this after the last member left, the list is empty and nobody is
        // messaged here; leave then tells the leaver itself.
        List<ServerPlayer> online = onlineMembers(server, tribe);
        removeTeam(server, tribe);
        // Each sync below runs after this removal, so the snapshots it builds are taken from the
        // state without this tribe.
        state(server).remove(tribe.id());
        for (ServerPlayer player : online) {
            player.sendSystemMessage(Component.translatable("message.brutally_realistic.tribe.disbanded",
                    coloredName(tribe)));
            sync(player);
        }
    }

    public static void setMeaning(ServerPlayer player, int index, String text) {
        Tribe tribe = tribeOf(player);
        // An out-of-range index or a tribeless player is ignored without a message.
        if (tribe == null || index < 0 || index >= Tribe.MEANINGS) {
            return;
        }
        String clean = text == null ? "" : text.trim();
        // Trimmed first, then cut to 40 characters: a 50-character text keeps its first 40.
        tribe.setMeaning(SignalPattern.byOrdinal(index), clean.length() > 40 ? clean.substring(0, 40) : clean);
        state(player.level().getServer()).setDirty();
        syncMembers(player.level().getServer(), tribe);
    }

    /** Sets the chief's tribe totem at {@code totem}, if it doesn't overlap another camp. */
    public static boolean claimTotem(ServerPlayer chief, ServerLevel level, BlockPos totem) {
        Tribe tribe = tribeOf(chief);
        if (tribe == null || !tribe.isChief(chief.getUUID())) {
            return false;
        }
        // Passes the chief's own tribe, where create passes null.
        Tribe neighbour = CampProtection.overlapping(level, totem, tribe);
        if (neighbour != null) {
            chief.sendSystemMessage(Component.translatable("message.brutally_realistic.tribe.camp_overlap",
                    coloredName(neighbour)));
            return false;
        }
        // Replaces any earlier totem position and dimension for the tribe.
        tribe.setTotem(totem, level.dimension().identifier().toString());
        state(level.getServer()).setDirty();
        syncMembers(level.getServer(), tribe);
        chief.sendSystemMessage(Component.translatable("message.brutally_realistic.tribe.totem_set"));
        return true;
    }

    /** A broken block: if it was a tribe's totem, the tribe loses it and its members are told. */
    public static void onTotemDestroyed(ServerLevel level, BlockPos pos) {
        TribeState state = state(level.getServer());
        // Keeps scanning after a match, so every tribe whose totem sits at this position and
        // dimension loses it.
        for (Tribe tribe : state.tribes()) {
            // pos.equals returns false when totemPos is null, so tribes without a totem never
            // match.
            if (pos.equals(tribe.totemPos()) && tribe.totemDimension().equals(level.dimension().identifier().toString())) {
                // Keeps the dimension but clears the position. The lost tick recorded next is what
                // slowTick checks before dissolving.
                tribe.setTotem(null, tribe.totemDimension());
                tribe.setTotemLostTick(level.getGameTime());
                state.setDirty();
                broadcast(level.getServer(), tribe,
                        Component.translatable("message.brutally_realistic.tribe.totem_lost"));
                syncMembers(level.getServer(), tribe);
            }
        }
    }

    /** The tribe whose totem sits at {@code pos} in {@code level}, or null. */
    @Nullable
    public static Tribe tribeAtTotem(ServerLevel level, BlockPos pos) {
        // Returns the first tribe matching both position and dimension string.
        for (Tribe tribe : state(level.getServer()).tribes()) {
            if (pos.equals(tribe.totemPos()) && tribe.totemDimension().equals(level.dimension().identifier().toString())) {
                return tribe;
            }
        }
        return null;
    }

    // --- periodic tick ------------------------------------------------------------------------

    public static void slowTick(MinecraftServer server) {
        if (!TribeConfig.ENABLED.isTrue()) {
            return;
        }
        TribeState state = state(server);
        // The overworld's game time is the clock for both invitation purging and the chief-absence
        // timer.
        long now = server.overworld().getGameTime();
        state.purgeInvitations(now);

        // Iterates over a copy because disband removes tribes from the state while the loop runs.
        for (Tribe tribe : new ArrayList<>(state.tribes())) {
            ServerPlayer chief = server.getPlayerList().getPlayer(tribe.chief());
            // While the chief is online, every call refreshes chiefLastSeen and marks the state
            // dirty, so the absence timer starts from the chief's last tick online.
            if (chief != null) {
                tribe.setChiefLastSeen(now);
                state.setDirty();
                continue;
            }
            // Tribes that lost their totem and whose chief has been away a week dissolve.
            if (tribe.totemPos() == null && tribe.totemLostTick() >= 0L
                    && now - tribe.chiefLastSeen() >= DISSOLUTION_TICKS) {
                disband(server, tribe);
            }
        }
    }

    public static void onJoin(ServerPlayer player) {
        MinecraftServer server = player.level().getServer();
        Tribe tribe = tribeOf(player);
        if (tribe != null) {
            // Re-assert bookkeeping: name, team, chief recency.
            tribe.addMember(player.getUUID(), player.getScoreboardName());
            syncTeam(server, tribe);
            if (tribe.isChief(player.getUUID())) {
                tribe.setChiefLastSeen(player.level().getGameTime());
            }
            state(server).setDirty();
        }
        // Runs for tribeless players too, so the client always gets a snapshot, if only a pending
        // invitation.
        sync(player);
    }

    // --- helpers -------------------------------------------------------------------------------

    public static List<ServerPlayer> onlineMembers(MinecraftServer server, Tribe tribe) {
        List<ServerPlayer> list = new ArrayList<>();
        // Result order follows the tribe's member map; offline members are skipped.
        for (UUID member : tribe.members().keySet()) {
            ServerPlayer player = server.getPlayerList().getPlayer(member);
            if (player != null) {
                list.add(player);
            }
        }
        return list;
    }

    /** Other online members of {@code player}'s tribe within {@code radius} blocks. */
    public static List<ServerPlayer> membersNear(ServerPlayer player, double radius) {
        Tribe tribe = tribeOf(player);
        List<ServerPlayer> list = new ArrayList<>();
        if (tribe == null) {
            return list;
        }
        for (ServerPlayer other : onlineMembers(player.level().getServer(), tribe)) {
            // Requires the same level object and compares squared distances: a radius of 8 admits
            // anyone within 64 squared blocks.
            if (other != player && other.level() == player.level()
                    && other.distanceToSqr(player) <= radius * radius) {
                list.add(other);
            }
        }
        return list;
    }

    public static void broadcast(MinecraftServer server, Tribe tribe, Component message) {
        for (ServerPlayer player : onlineMembers(server, tribe)) {
            player.sendSystemMessage(message);
        }
    }

    /** Fires the four-roles advancement when the tribe's online members cover four different primaries. */
    public static void checkFourRoles(MinecraftServer server, Tribe tribe) {
        // The EnumSet counts each primary role once; members with no primary add nothing.
        Set<SkillType> roles = EnumSet.noneOf(SkillType.class);
        List<ServerPlayer> online = onlineMembers(server, tribe);
        for (ServerPlayer member : online) {
            Skills.SKILLS.get(member).primary().ifPresent(roles::add);
        }
        // Four distinct roles among online members fires the trigger for every online member.
        if (roles.size() >= 4) {
            for (ServerPlayer member : online) {
                TribeTriggers.FOUR_ROLES.get().trigger(member);
            }
        }
    }

    /** True when the tribe's online members cover four different primary roles. */
    public static boolean hasFourRoles(MinecraftServer server, Tribe tribe) {
        // Same count as checkFourRoles, without firing any trigger.
        Set<SkillType> roles = EnumSet.noneOf(SkillType.class);
        for (ServerPlayer member : onlineMembers(server, tribe)) {
            Skills.SKILLS.get(member).primary().ifPresent(roles::add);
        }
        return roles.size() >= 4;
    }

    // --- scoreboard teams ------------------------------------------------------------------------

    private static String teamName(Tribe tribe) {
        // Uses the first 8 characters of the tribe id's string form, e.g. id 1a2b3c4d-... gives
        // "br_1a2b3c4d".
        return "br_" + tribe.id().toString().substring(0, 8);
    }

    /** Creates/updates the tribe's scoreboard team and syncs its online members onto it. */
    public static void syncTeam(MinecraftServer server, Tribe tribe) {
        if (!TribeConfig.USE_SCOREBOARD_TEAMS.isTrue()) {
            return;
        }
        Scoreboard scoreboard = server.getScoreboard();
        PlayerTeam team = scoreboard.getPlayerTeam(teamName(tribe));
        // Reuses the existing team when one has this name, otherwise creates it; display name and
        // settings are then reapplied on every call.
        if (team == null) {
            team = scoreboard.addPlayerTeam(teamName(tribe));
        }
        team.setDisplayName(Component.literal(tribe.name()));
        team.setColor(Optional.of(tribe.teamColor()));
        // Tribe members cannot hurt each other and can see invisible teammates.
        team.setAllowFriendlyFire(false);
        team.setSeeFriendlyInvisibles(true);
        for (ServerPlayer member : onlineMembers(server, tribe)) {
            // Only online members are added here; offline ones are added by onJoin's syncTeam when
            // they log in.
            if (scoreboard.getPlayersTeam(member.getScoreboardName()) != team) {
                scoreboard.addPlayerToTeam(member.getScoreboardName(), team);
            }
        }
    }

    private static void removeFromTeam(MinecraftServer server, Tribe tribe, String memberName) {
        if (!TribeConfig.USE_SCOREBOARD_TEAMS.isTrue()) {
            return;
        }
        Scoreboard scoreboard = server.getScoreboard();
        PlayerTeam team = scoreboard.getPlayerTeam(teamName(tribe));
        // Removes the player only if they are on this tribe's team, so a player already moved to
        // another team stays there.
        if (team != null && scoreboard.getPlayersTeam(memberName) == team) {
            scoreboard.removePlayerFromTeam(memberName, team);
        }
    }

    /**
     * Unlike syncTeam and removeFromTeam, this runs whether or not scoreboard teams are enabled.
     */
    private static void removeTeam(MinecraftServer server, Tribe tribe) {
        Scoreboard scoreboard = server.getScoreboard();
        PlayerTeam team = scoreboard.getPlayerTeam(teamName(tribe));
        if (team != null) {
            scoreboard.removePlayerTeam(team);
        }
    }

    // --- sync ----------------------------------------------------------------------------------------

    public static void sync(ServerPlayer player) {
        PlatformServices.NETWORK.sendToPlayer(player, snapshot(player));
    }

    public static void syncMembers(MinecraftServer server, Tribe tribe) {
        for (ServerPlayer member : onlineMembers(server, tribe)) {
            sync(member);
        }
    }

    /** Builds the team-screen snapshot for {@code player}: own tribe, plus any pending invitation. */
    public static TribeSyncPayload snapshot(ServerPlayer player) {
        MinecraftServer server = player.level().getServer();
        TribeState state = state(server);
        Tribe tribe = state.tribeOf(player.getUUID());
        TribeState.Invitation invitation = state.invitation(player.getUUID());
        // An invitation pointing at a tribe that no longer exists yields an empty pending name.
        Tribe invitingTribe = invitation == null ? null : state.tribe(invitation.tribe());
        String pending = invitingTribe == null ? "" : invitingTribe.name();

        if (tribe == null) {
            // A tribeless snapshot carries empty or zero fields everywhere except the pending
            // invitation name.
            return new TribeSyncPayload(false, "", 0, "", false, List.of(), Optional.empty(), List.of(), pending);
        }
        List<TribeSyncPayload.Member> members = new ArrayList<>();
        for (Map.Entry<UUID, String> entry : tribe.members().entrySet()) {
            ServerPlayer online = server.getPlayerList().getPlayer(entry.getKey());
            // Offline members, and online members with no primary role, are sent as -1; otherwise
            // the role's ordinal is sent.
            int primary = online == null ? -1
                    : Skills.SKILLS.get(online).primary().map(Enum::ordinal).orElse(-1);
            members.add(new TribeSyncPayload.Member(entry.getValue(), primary, online != null));
        }
        return new TribeSyncPayload(true, tribe.name(), tribe.color(), tribe.memberName(tribe.chief()),
                tribe.isChief(player.getUUID()), members, Optional.ofNullable(tribe.totemPos()),
                new ArrayList<>(tribe.meanings()), pending);
    }

    public static boolean isOverworld(Level level) {
        // Compares the dimension key by reference against the overworld constant.
        return level.dimension() == Level.OVERWORLD;
    }
}
