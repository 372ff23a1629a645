// Stand-in for Mojang authlib's com.mojang.authlib.GameProfile, written from the mod's callers.
package com.mojang.authlib;

import java.util.UUID;

public record GameProfile(UUID id, String name) {
    public UUID getId() { return id; }
    public String getName() { return name; }
}
