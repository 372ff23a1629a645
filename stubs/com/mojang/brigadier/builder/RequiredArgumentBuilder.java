// Stand-in for Brigadier's com.mojang.brigadier.builder.RequiredArgumentBuilder, written from the mod's callers.
package com.mojang.brigadier.builder;

public class RequiredArgumentBuilder<T0, T1> {
}
