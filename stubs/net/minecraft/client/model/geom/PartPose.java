// Stand-in for Minecraft's net.minecraft.client.model.geom.PartPose, written from the mod's callers.
package net.minecraft.client.model.geom;

public class PartPose {
}
