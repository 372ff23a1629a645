// Stand-in for Minecraft's net.minecraft.nbt.ListTag, written from the mod's callers.
package net.minecraft.nbt;

import java.util.AbstractList;
import java.util.ArrayList;
import java.util.List;
import java.util.Optional;
import java.util.stream.Stream;

/** An ordered list of tags. */
public final class ListTag extends AbstractList<Tag> implements Tag {
    private final List<Tag> list;

    public ListTag() { this(new ArrayList<>()); }

    public ListTag(List<Tag> list) { this.list = new ArrayList<>(list); }

    @Override public byte getId() { return TAG_LIST; }

    public byte identifyRawElementType() {
        byte type = TAG_END;
        for (Tag t : list) {
            if (type == TAG_END) type = t.getId();
            else if (type != t.getId()) return TAG_COMPOUND;
        }
        return type;
    }

    @Override public Tag get(int i) { return list.get(i); }
    @Override public Tag set(int i, Tag tag) { return list.set(i, tag); }
    @Override public void add(int i, Tag tag) { list.add(i, tag); }
    @Override public Tag remove(int i) { return list.remove(i); }
    @Override public int size() { return list.size(); }
    @Override public void clear() { list.clear(); }

    /**
     * A negative index throws here, as do the getters below. Minecraft's ListTag getters return an
     * empty Optional for any out-of-range index.
     */
    public Optional<CompoundTag> getCompound(int i) { return i < size() ? get(i).asCompound() : Optional.empty(); }
    public CompoundTag getCompoundOrEmpty(int i) { return getCompound(i).orElseGet(CompoundTag::new); }
    public Optional<ListTag> getList(int i) { return i < size() ? get(i).asList() : Optional.empty(); }
    public Optional<String> getString(int i) { return i < size() ? get(i).asString() : Optional.empty(); }
    public String getStringOr(int i, String fallback) { return getString(i).orElse(fallback); }
    public Optional<Integer> getInt(int i) { return i < size() ? get(i).asInt() : Optional.empty(); }
    public int getIntOr(int i, int fallback) { return getInt(i).orElse(fallback); }
    public Optional<Double> getDouble(int i) { return i < size() ? get(i).asDouble() : Optional.empty(); }
    public Optional<Float> getFloat(int i) { return i < size() ? get(i).asFloat() : Optional.empty(); }
    public Stream<CompoundTag> compoundStream() { return list.stream().flatMap(t -> t.asCompound().stream()); }

    @Override public Optional<ListTag> asList() { return Optional.of(this); }

    @Override public ListTag copy() {
        ListTag copy = new ListTag();
        for (Tag t : list) copy.add(t.copy());
        return copy;
    }
}
