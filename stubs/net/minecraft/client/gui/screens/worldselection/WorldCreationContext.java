// Stand-in for Minecraft's net.minecraft.client.gui.screens.worldselection.WorldCreationContext, written from the mod's callers.
package net.minecraft.client.gui.screens.worldselection;

import net.minecraft.world.level.levelgen.WorldDimensions;
import org.jetbrains.annotations.Nullable;

/** The settings a new world would get; no dimensions are chosen in this stand-in. */
public class WorldCreationContext {
    private @Nullable WorldDimensions selectedDimensions;

    public @Nullable WorldDimensions selectedDimensions() { return selectedDimensions; }
    public void setSelectedDimensions(@Nullable WorldDimensions dims) { this.selectedDimensions = dims; }
}
