// Stand-in for Brigadier's com.mojang.brigadier.Message, written from the mod's callers.
package com.mojang.brigadier;

/** A text shown to the user (chat components implement it). */
public interface Message {
    String getString();
}
