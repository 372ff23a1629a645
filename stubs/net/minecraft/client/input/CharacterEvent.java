// Stand-in for Minecraft's net.minecraft.client.input.CharacterEvent, written from the mod's callers.
package net.minecraft.client.input;

public record CharacterEvent(int codepoint, int modifiers) {
    public String codepointAsString() { return Character.toString(codepoint); }
}
