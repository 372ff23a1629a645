// Stand-in for Minecraft's net.minecraft.world.level.storage.loot.functions.SetItemCountFunction, written from the mod's callers.
package net.minecraft.world.level.storage.loot.functions;

public class SetItemCountFunction {
}
