// Stand-in for Fabric's net.fabricmc.api.EnvType, written from the mod's callers.
package net.fabricmc.api;

public enum EnvType {
    CLIENT, SERVER
}
