// Stand-in for Brigadier's com.mojang.brigadier.arguments.IntegerArgumentType, written from the mod's callers.
package com.mojang.brigadier.arguments;

public class IntegerArgumentType {
}
