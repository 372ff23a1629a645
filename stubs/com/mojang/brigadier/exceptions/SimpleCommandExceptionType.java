// Stand-in for Brigadier's com.mojang.brigadier.exceptions.SimpleCommandExceptionType, written from the mod's callers.
package com.mojang.brigadier.exceptions;

public class SimpleCommandExceptionType {
}
