/*
 * Holds one tribe's mutable record and converts it to and from saved data through CODEC. On load
 * the private constructor spreads the flat member list back into the name map and the shared-XP
 * map, and pads or cuts the meanings to exactly MEANINGS entries; on save memberEntries merges the
 * two maps again. members() and meanings() hand out the live collections, not copies, so edits
 * through them change the tribe directly.
 */
package com.garterix.tribe.data;

import com.garterix.tribe.signal.SignalPattern;
import com.mojang.serialization.Codec;
import com.mojang.serialization.codecs.RecordCodecBuilder;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.UUID;

import net.minecraft.core.BlockPos;
import net.minecraft.core.UUIDUtil;
import net.minecraft.world.scores.TeamColor;

import org.jetbrains.annotations.Nullable;

/**
 * A tribe: identity, chief, members, a home (the optional totem), and a signal
 * dictionary — one player-written meaning per {@code SignalPattern}. Plain mutable class; the
 * {@link TribeState} saved-data aggregate holds them and persists via {@link #CODEC}.
 */
public final class Tribe {

    /** The number of signal meanings a tribe keeps (= the number of distinct patterns). */
    public static final int MEANINGS = SignalPattern.values().length;

    /**
     * Save form of one member; shared_xp defaults to 0 when absent.
     */
    private record MemberEntry(UUID id, String name, int sharedXp) {
        static final Codec<MemberEntry> CODEC = RecordCodecBuilder.create(inst -> inst.group(
                net.minecraft.core.UUIDUtil.CODEC.fieldOf("id").forGetter(MemberEntry::id),
                Codec.STRING.fieldOf("name").forGetter(MemberEntry::name),
                Codec.INT.optionalFieldOf("shared_xp", 0).forGetter(MemberEntry::sharedXp)
        ).apply(inst, MemberEntry::new));
    }

    /**
     * apply passes the fields to the private constructor by position, so this order must match its
     * parameters. Missing optional fields load as overworld, chief_last_seen 0, totem_lost_tick -1
     * and an empty meanings list that the constructor then pads.
     */
    public static final Codec<Tribe> CODEC = RecordCodecBuilder.create(inst -> inst.group(
            UUIDUtil.CODEC.fieldOf("id").forGetter(t -> t.id),
            Codec.STRING.fieldOf("name").forGetter(t -> t.name),
            Codec.INT.fieldOf("color").forGetter(t -> t.color),
            UUIDUtil.CODEC.fieldOf("chief").forGetter(t -> t.chief),
            MemberEntry.CODEC.listOf().fieldOf("members").forGetter(Tribe::memberEntries),
            BlockPos.CODEC.optionalFieldOf("totem").forGetter(t -> Optional.ofNullable(t.totemPos)),
            Codec.STRING.optionalFieldOf("totem_dimension", "minecraft:overworld").forGetter(t -> t.totemDimension),
            Codec.LONG.fieldOf("created").forGetter(t -> t.created),
            Codec.LONG.optionalFieldOf("chief_last_seen", 0L).forGetter(t -> t.chiefLastSeen),
            Codec.LONG.optionalFieldOf("totem_lost_tick", -1L).forGetter(t -> t.totemLostTick),
            Codec.STRING.listOf().optionalFieldOf("meanings", List.of()).forGetter(t -> t.meanings)
    ).apply(inst, Tribe::new));

    private final UUID id;
    private String name;
    private int color;
    private UUID chief;
    /**
     * Insertion order is kept, so members save and list in join order, with the chief first in a
     * new tribe.
     */
    private final Map<UUID, String> members = new LinkedHashMap<>();
    /**
     * Players absent from this map read as 0 shared XP through getOrDefault.
     */
    private final Map<UUID, Integer> sharedXp = new HashMap<>();
    @Nullable
    private BlockPos totemPos;
    private String totemDimension;
    private final long created;
    /** Game tick the chief was last seen. */
    private long chiefLastSeen;
    /** Game tick the totem went missing; -1 = not lost. */
    private long totemLostTick;
    private final List<String> meanings = new ArrayList<>();

    /**
     * A new tribe starts with the chief as its only member, chiefLastSeen equal to the creation
     * tick, no totem, and every meaning empty.
     */
    public Tribe(UUID id, String name, int color, UUID chief, String chiefName, long created) {
        this.id = id;
        this.name = name;
        this.color = color;
        this.chief = chief;
        this.created = created;
        this.chiefLastSeen = created;
        this.totemLostTick = -1L;
        this.totemDimension = "minecraft:overworld";
        this.members.put(chief, chiefName);
        for (int i = 0; i < MEANINGS; i++) {
            meanings.add("");
        }
    }

    private Tribe(UUID id, String name, int color, UUID chief, List<MemberEntry> members,
                  Optional<BlockPos> totem, String totemDimension, long created, long chiefLastSeen, long totemLostTick,
                  List<String> meanings) {
        this.id = id;
        this.name = name;
        this.color = color;
        this.chief = chief;
        for (MemberEntry entry : members) {
            this.members.put(entry.id(), entry.name());
            // A share of 0 or less is left out of the map, so sharedXp() reports 0 for that
            // member.
            if (entry.sharedXp() > 0) {
                this.sharedXp.put(entry.id(), entry.sharedXp());
            }
        }
        this.totemPos = totem.orElse(null);
        this.totemDimension = totemDimension;
        this.created = created;
        this.chiefLastSeen = chiefLastSeen;
        this.totemLostTick = totemLostTick;
        // Normalizes the saved list to MEANINGS entries: if MEANINGS were 5 and 3 strings were
        // saved, the last 2 become empty; extra saved strings are dropped.
        for (int i = 0; i < MEANINGS; i++) {
            this.meanings.add(i < meanings.size() ? meanings.get(i) : "");
        }
    }

    private List<MemberEntry> memberEntries() {
        List<MemberEntry> out = new ArrayList<>();
        for (Map.Entry<UUID, String> e : members.entrySet()) {
            // Members without a stored share are saved with shared_xp 0.
            out.add(new MemberEntry(e.getKey(), e.getValue(), sharedXp.getOrDefault(e.getKey(), 0)));
        }
        return out;
    }

    public UUID id() {
        return id;
    }

    public String name() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int color() {
        return color;
    }

    public TeamColor teamColor() {
        TeamColor[] colors = TeamColor.values();
        // floorMod keeps any int, negative included, inside the palette: with 16 values, 17 maps
        // to index 1 and -1 to 15.
        return colors[Math.floorMod(color, colors.length)];
    }

    public void setColor(int color) {
        this.color = color;
    }

    public UUID chief() {
        return chief;
    }

    public void setChief(UUID chief) {
        this.chief = chief;
    }

    public boolean isChief(UUID player) {
        return chief.equals(player);
    }

    /**
     * Changes made through this map are not seen by TribeState.tribeOf until TribeState.reindex
     * runs, and removing a player here leaves their shared XP behind.
     */
    public Map<UUID, String> members() {
        return members;
    }

    public boolean isMember(UUID player) {
        return members.containsKey(player);
    }

    public int size() {
        return members.size();
    }

    /**
     * Adding an existing player only replaces the stored name; TribeState's member index needs a
     * reindex to see a new member.
     */
    public void addMember(UUID player, String name) {
        members.put(player, name);
    }

    /** Remove a member, dropping their shared-XP share with them. */
    public void removeMember(UUID player) {
        members.remove(player);
        sharedXp.remove(player);
    }

    public String memberName(UUID player) {
        // "?" is returned for a player who is not a member.
        return members.getOrDefault(player, "?");
    }

    @Nullable
    public BlockPos totemPos() {
        return totemPos;
    }

    public String totemDimension() {
        return totemDimension;
    }

    /**
     * Setting or clearing the totem also resets totemLostTick to -1, ending any lost-totem
     * countdown.
     */
    public void setTotem(@Nullable BlockPos pos, String dimension) {
        this.totemPos = pos;
        this.totemDimension = dimension;
        this.totemLostTick = -1L;
    }

    public long created() {
        return created;
    }

    public long chiefLastSeen() {
        return chiefLastSeen;
    }

    public void setChiefLastSeen(long tick) {
        this.chiefLastSeen = tick;
    }

    public long totemLostTick() {
        return totemLostTick;
    }

    public void setTotemLostTick(long tick) {
        this.totemLostTick = tick;
    }

    public List<String> meanings() {
        return meanings;
    }

    public String meaning(SignalPattern pattern) {
        // Indexing by ordinal relies on meanings holding exactly MEANINGS entries, as both
        // constructors ensure; the null check covers nulls put in through the live meanings()
        // list.
        String m = meanings.get(pattern.ordinal());
        return m == null ? "" : m;
    }

    public void setMeaning(SignalPattern pattern, String meaning) {
        // Null is stored as an empty string, so this path never puts null in the list.
        meanings.set(pattern.ordinal(), meaning == null ? "" : meaning);
    }

    /** The player's accumulated shared XP. */
    public int sharedXp(UUID player) {
        return sharedXp.getOrDefault(player, 0);
    }

    public int addSharedXp(UUID player, int amount) {
        // The sum is stored even when it is 0 or below, unlike on load; a negative amount lowers
        // the total, and the new total is returned.
        int total = sharedXp.getOrDefault(player, 0) + amount;
        sharedXp.put(player, total);
        return total;
    }
}
