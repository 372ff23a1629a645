// Stand-in for Minecraft's net.minecraft.client.gui.screens.worldselection.WorldCreationUiState, written from the mod's callers.
package net.minecraft.client.gui.screens.worldselection;

import net.minecraft.core.Holder;
import net.minecraft.network.chat.Component;
import net.minecraft.world.level.levelgen.presets.WorldPreset;
import org.jetbrains.annotations.Nullable;

public class WorldCreationUiState {
    public record WorldTypeEntry(@Nullable Holder<WorldPreset> preset) {
        public Component describePreset() {
            // Shows the raw preset key, or "?" for a preset with no key, where Minecraft shows the
            // preset's translated name.
            return preset == null ? Component.translatable("generator.custom")
                    : Component.literal(preset.unwrapKey().map(k -> k.identifier().toString()).orElse("?"));
        }
    }

    private WorldTypeEntry worldType = new WorldTypeEntry(null);
    private final WorldCreationContext settings = new WorldCreationContext();

    public WorldTypeEntry getWorldType() { return worldType; }
    public void setWorldType(WorldTypeEntry worldType) { this.worldType = worldType; }
    public WorldCreationContext getSettings() { return settings; }
}
