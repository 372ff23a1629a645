package com.garterix.tribe.data;

import com.garterix.core.BR;
import com.mojang.serialization.Codec;
import com.mojang.serialization.codecs.RecordCodecBuilder;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import net.minecraft.core.UUIDUtil;
import net.minecraft.server.MinecraftServer;
import net.minecraft.world.level.saveddata.SavedData;
import net.minecraft.world.level.saveddata.SavedDataType;

import org.jetbrains.annotations.Nullable;

/**
 * Persistent state for the whole system — all tribes plus the pending-invitation queue.
 * Stored once in the overworld data storage. The {@code invitations} field is optional on load.
 */
public class TribeState extends SavedData {

    /** A player invited to {@code tribe}, valid until {@code expires} (game time). */
    public record Invitation(UUID player, UUID tribe, long expires) {
        static final Codec<Invitation> CODEC = RecordCodecBuilder.create(inst -> inst.group(
                UUIDUtil.CODEC.fieldOf("player").forGetter(Invitation::player),
                UUIDUtil.CODEC.fieldOf("tribe").forGetter(Invitation::tribe),
                Codec.LONG.fieldOf("expires").forGetter(Invitation::expires)
        ).apply(inst, Invitation::new));
    }

    /**
     * Lists are built from the maps on save; on load the maps are rebuilt keyed by tribe id and by
     * invited player.
     */
    public static final Codec<TribeState> CODEC = RecordCodecBuilder.create(inst -> inst.group(
            Tribe.CODEC.listOf().fieldOf("tribes").forGetter(s -> new ArrayList<>(s.tribes.values())),
            Invitation.CODEC.listOf().optionalFieldOf("invitations", List.of())
                    .forGetter(s -> new ArrayList<>(s.invitations.values()))
    ).apply(inst, TribeState::new));

    public static final SavedDataType<TribeState> TYPE = new SavedDataType<>(
            BR.id("tribes"), TribeState::new, CODEC, null);

    private final Map<UUID, Tribe> tribes = new HashMap<>();
    private final Map<UUID, Invitation> invitations = new HashMap<>();
    /** Derived member-to-tribe index, rebuilt on load and on tribe add/remove — not persisted. */
    private final Map<UUID, UUID> memberIndex = new HashMap<>();

    public TribeState() {
    }

    private TribeState(List<Tribe> tribes, List<Invitation> invitations) {
        for (Tribe tribe : tribes) {
            this.tribes.put(tribe.id(), tribe);
        }
        for (Invitation invitation : invitations) {
            // Keyed by player, so each player holds at most one pending invitation; a later invite
            // replaces the earlier one.
            this.invitations.put(invitation.player(), invitation);
        }
        reindex();
    }

    public static TribeState get(MinecraftServer server) {
        // Always the overworld's storage, so there is a single copy.
        return server.overworld().getDataStorage().computeIfAbsent(TYPE);
    }

    /** Rebuild the member index. Call after any structural change made outside {@link #add}/{@link #remove}. */
    public void reindex() {
        memberIndex.clear();
        for (Tribe tribe : tribes.values()) {
            for (UUID member : tribe.members().keySet()) {
                memberIndex.put(member, tribe.id());
            }
        }
    }

    public Collection<Tribe> tribes() {
        return tribes.values();
    }

    @Nullable
    public Tribe tribe(UUID id) {
        return tribes.get(id);
    }

    @Nullable
    public Tribe tribeOf(UUID player) {
        UUID id = memberIndex.get(player);
        return id == null ? null : tribes.get(id);
    }

    /** Case-insensitive lookup by name. */
    @Nullable
    public Tribe byName(String name) {
        // Linear scan; if two names differ only by case, whichever comes first in hash order is
        // returned.
        for (Tribe tribe : tribes.values()) {
            if (tribe.name().equalsIgnoreCase(name)) {
                return tribe;
            }
        }
        return null;
    }

    /**
     * Putting a tribe with an existing id replaces that tribe.
     */
    public void add(Tribe tribe) {
        tribes.put(tribe.id(), tribe);
        reindex();
        setDirty();
    }

    public void remove(UUID id) {
        tribes.remove(id);
        // Invitations to the removed tribe are dropped too, so accepting one can never point at a
        // tribe that is gone.
        invitations.values().removeIf(i -> i.tribe().equals(id)); // drop any pending invites to it
        reindex();
        setDirty();
    }

    // --- Invitations ---

    @Nullable
    public Invitation invitation(UUID player) {
        return invitations.get(player);
    }

    /**
     * Replaces any earlier invitation for this player.
     */
    public void invite(UUID player, UUID tribe, long expires) {
        invitations.put(player, new Invitation(player, tribe, expires));
        setDirty();
    }

    public void clearInvitation(UUID player) {
        if (invitations.remove(player) != null) {
            setDirty();
        }
    }

    /** Drop every invitation that expired before {@code now}. */
    public void purgeInvitations(long now) {
        // An invitation with expires equal to now is still kept; it is removed only once now
        // passes it.
        if (invitations.values().removeIf(i -> i.expires() < now)) {
            setDirty();
        }
    }
}
