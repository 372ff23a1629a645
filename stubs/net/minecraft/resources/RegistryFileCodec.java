// Stand-in for Minecraft's net.minecraft.resources.RegistryFileCodec, written from the mod's data.
package net.minecraft.resources;

import com.mojang.serialization.Codec;
import com.mojang.serialization.DataResult;
import java.util.List;
import net.minecraft.core.Holder;
import net.minecraft.core.HolderSet;
import net.minecraft.core.Registry;
import net.minecraft.core.RegistryAccess;
import net.minecraft.tags.TagKey;

/** An entry of a data registry named by its id ("ns:path"), or a list of them ("#tag", an id or a list of ids). */
public final class RegistryFileCodec {
    private RegistryFileCodec() {}

    /**
     * Only an id is read here. The game's codec is given an element codec and also accepts an
     * inline definition, which it can encode back; a holder without a key throws here when
     * encoded.
     */
    public static <E> Codec<Holder<E>> create(ResourceKey<? extends Registry<E>> registry) {
        return Identifier.CODEC.comapFlatMap(id -> RegistryAccess.EMPTY.lookupOrThrow(registry).get(id)
                        .<DataResult<Holder<E>>>map(DataResult::success)
                        .orElseGet(() -> DataResult.error(() -> "Unknown " + registry.identifier() + " entry " + id)),
                h -> h.unwrapKey().orElseThrow().identifier());
    }

    public static <E> Codec<HolderSet<E>> list(ResourceKey<? extends Registry<E>> registry) {
        Codec<List<Holder<E>>> ids = Codec.withAlternative(create(registry).listOf(), create(registry).xmap(List::of, l -> l.get(0)));
        Codec<HolderSet<E>> direct = ids.xmap(HolderSet::direct, HolderSet::contents);
        Codec<HolderSet<E>> tag = Codec.STRING.comapFlatMap(s -> s.startsWith("#")
                        ? DataResult.success(RegistryAccess.EMPTY.lookupOrThrow(registry).getOrThrow(TagKey.create(registry, Identifier.parse(s.substring(1)))))
                        : DataResult.error(() -> "Not a tag: " + s),
                set -> "#" + set.unwrapKey().orElseThrow().location());
        return Codec.withAlternative(tag, direct);
    }
}
