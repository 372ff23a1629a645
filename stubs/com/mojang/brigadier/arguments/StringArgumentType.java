// Stand-in for Brigadier's com.mojang.brigadier.arguments.StringArgumentType, written from the mod's callers.
package com.mojang.brigadier.arguments;

public class StringArgumentType {
}
