// Stand-in for Minecraft's net.minecraft.network.chat.ClickEvent, written from the mod's callers.
package net.minecraft.network.chat;

import java.net.URI;

/** What clicking a piece of chat text does. */
public interface ClickEvent {
    record SuggestCommand(String command) implements ClickEvent {}

    record RunCommand(String command) implements ClickEvent {}

    record OpenUrl(URI uri) implements ClickEvent {}

    record CopyToClipboard(String value) implements ClickEvent {}

    record ChangePage(int page) implements ClickEvent {}
}
