// Stand-in for Minecraft's com.mojang.math.Axis, written from the mod's callers.
package com.mojang.math;

public class Axis {
}
