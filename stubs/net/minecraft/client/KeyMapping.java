// Stand-in for Minecraft's net.minecraft.client.KeyMapping, written from the mod's callers.
package net.minecraft.client;

import net.minecraft.network.chat.Component;

/** A named key binding with a click counter the host can press. */
public class KeyMapping {
    public record Category(String id) {
        public static final Category MOVEMENT = new Category("movement");
        public static final Category MISC = new Category("misc");
        public static final Category MULTIPLAYER = new Category("multiplayer");
        public static final Category GAMEPLAY = new Category("gameplay");
        public static final Category INVENTORY = new Category("inventory");
        public static final Category CREATIVE = new Category("creative");
        public static final Category SPECTATOR = new Category("spectator");
        public static final Category DEBUG = new Category("debug");
    }

    private final String name;
    private final int defaultKey;
    private final Category category;
    private int key;
    private int clickCount;
    private boolean down;

    public KeyMapping(String name, int defaultKey, Category category) {
        this.name = name;
        this.defaultKey = defaultKey;
        this.key = defaultKey;
        this.category = category;
    }

    public String getName() { return name; }
    public Category getCategory() { return category; }
    public int getDefaultKey() { return defaultKey; }
    public int getKey() { return key; }
    public void setKey(int key) { this.key = key; }
    public boolean isDown() { return down; }
    /**
     * Pressing also adds a click here, while Minecraft's setDown only sets the held flag.
     */
    public void setDown(boolean down) { this.down = down; if (down) clickCount++; }
    public void click() { clickCount++; }
    public boolean consumeClick() {
        if (clickCount == 0) return false;
        clickCount--;
        return true;
    }
    /**
     * Gives literal text built from the key code, not Minecraft's translated key name.
     */
    public Component getTranslatedKeyMessage() { return Component.literal("key." + key); }
}
