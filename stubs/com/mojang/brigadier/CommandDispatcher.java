// Stand-in for Brigadier's com.mojang.brigadier.CommandDispatcher, written from the mod's callers.
package com.mojang.brigadier;

public class CommandDispatcher<T0> {
}
