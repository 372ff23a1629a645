package com.garterix.core.station;

import java.util.List;

import net.minecraft.network.chat.Component;

/**
 * Une block entity station qui décrit son état sous forme de lignes d'information.
 */
public interface StationInfo {

    /** Ajoute ses lignes d'information. */
    void appendInfo(List<Component> lines);

    /** Progression (0.0-1.0) affichée en barre sous les lignes, ou {@code -1} si aucune. */
    default float infoProgress() {
        // A negative value means no progress bar is shown; any value from 0.0 to 1.0 is drawn as a
        // bar below the lines.
        return -1f;
    }
}
