// Stand-in for Minecraft's net.minecraft.world.level.block.state.properties.NoteBlockInstrument, written from the mod's callers.
package net.minecraft.world.level.block.state.properties;

import java.util.Locale;
import net.minecraft.util.StringRepresentable;

/**
 * Lacks the game's mob head instruments and the sound each constant carries there.
 */
public enum NoteBlockInstrument implements StringRepresentable {
    HARP,BASEDRUM,SNARE,HAT,BASS,FLUTE,BELL,GUITAR,CHIME,XYLOPHONE,IRON_XYLOPHONE,COW_BELL,DIDGERIDOO,BIT,BANJO,PLING;

    @Override public String getSerializedName() { return name().toLowerCase(Locale.ROOT); }
    @Override public String toString() { return getSerializedName(); }
}
