// Stand-in for Brigadier's com.mojang.brigadier.exceptions.DynamicCommandExceptionType, written from the mod's callers.
package com.mojang.brigadier.exceptions;

public class DynamicCommandExceptionType {
}
