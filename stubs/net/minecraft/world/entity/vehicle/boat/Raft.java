// Stand-in for Minecraft's net.minecraft.world.entity.vehicle.boat.Raft, written from the mod's callers.
package net.minecraft.world.entity.vehicle.boat;

public class Raft {
}
