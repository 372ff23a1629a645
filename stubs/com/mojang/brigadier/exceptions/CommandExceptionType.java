// Stand-in for Brigadier's com.mojang.brigadier.exceptions.CommandExceptionType, written from the mod's callers.
package com.mojang.brigadier.exceptions;

/** Marks a kind of command error. */
public interface CommandExceptionType {
}
