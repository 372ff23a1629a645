// Stand-in for Minecraft's com.mojang.authlib.GameProfile, written from the mod's callers.
package com.mojang.authlib;

public class GameProfile {
}
