// Stand-in for Fabric's net.fabricmc.fabric.api.command.v2.CommandRegistrationCallback, written from the mod's callers.
package net.fabricmc.fabric.api.command.v2;

public class CommandRegistrationCallback {
}
