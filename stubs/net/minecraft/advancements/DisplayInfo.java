// Stand-in for Minecraft's net.minecraft.advancements.DisplayInfo, written from the mod's callers.
package net.minecraft.advancements;

import java.util.Optional;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.Identifier;
import net.minecraft.world.level.ItemLike;

/** How an advancement shows: icon, title, description, background, frame and flags. */
public record DisplayInfo(ItemLike icon, Component title, Component description, Optional<Identifier> background,
        AdvancementType type, boolean showToast, boolean announceChat, boolean hidden) {
    public ItemLike getIcon() { return icon; }
    public Component getTitle() { return title; }
    public Component getDescription() { return description; }
    public AdvancementType getType() { return type; }
    public boolean shouldShowToast() { return showToast; }
    public boolean shouldAnnounceChat() { return announceChat; }
    public boolean isHidden() { return hidden; }
}
