// Stand-in for Minecraft's net.minecraft.server.level.ClientInformation, written from the mod's callers.
package net.minecraft.server.level;

/** The settings a client reports on joining. */
public record ClientInformation(String language, int viewDistance, boolean textFilteringEnabled, boolean allowsListing) {
    /**
     * The game's record also carries chat, skin-part, main-hand and particle settings.
     */
    public static ClientInformation createDefault() { return new ClientInformation("en_us", 8, false, false); }
}
