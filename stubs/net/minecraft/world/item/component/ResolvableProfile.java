// Stand-in for Minecraft's net.minecraft.world.item.component.ResolvableProfile, written from the mod's callers.
package net.minecraft.world.item.component;

import java.util.UUID;

import com.mojang.authlib.GameProfile;
import com.mojang.serialization.Codec;
import com.mojang.serialization.codecs.RecordCodecBuilder;

import net.minecraft.core.UUIDUtil;

/** A player profile held by an item or entity, resolved or by id only. */
public final class ResolvableProfile {
    /**
     * Reads only id, which is required here, and name; the game's codec also carries profile
     * properties and accepts a profile without an id.
     */
    public static final Codec<ResolvableProfile> CODEC = RecordCodecBuilder.create(i -> i.group(
            UUIDUtil.CODEC.fieldOf("id").forGetter(p -> p.profile.id()),
            Codec.STRING.optionalFieldOf("name", "").forGetter(p -> p.profile.name())
    ).apply(i, (id, name) -> new ResolvableProfile(new GameProfile(id, name))));

    private final GameProfile profile;

    private ResolvableProfile(GameProfile profile) {
        this.profile = profile;
    }

    public static ResolvableProfile createResolved(GameProfile profile) {
        return new ResolvableProfile(profile);
    }

    public static ResolvableProfile createUnresolved(UUID id) {
        return new ResolvableProfile(new GameProfile(id, ""));
    }

    public GameProfile partialProfile() {
        return profile;
    }
}
