// Stand-in for Brigadier's com.mojang.brigadier.context.CommandContext, written from the mod's callers.
package com.mojang.brigadier.context;

public class CommandContext<T0> {
}
