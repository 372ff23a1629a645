// Stand-in for Minecraft's net.minecraft.server.packs.PackType, written from the mod's callers.
package net.minecraft.server.packs;

/** The two kinds of pack: client resources (assets/) and server data (data/). */
public enum PackType {
    CLIENT_RESOURCES("assets"),
    SERVER_DATA("data");

    private final String directory;

    PackType(String directory) { this.directory = directory; }

    public String getDirectory() { return directory; }
}
