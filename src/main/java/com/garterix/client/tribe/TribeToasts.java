/*
 * Shows a system toast naming a social skill and its new level.
 */
package com.garterix.client.tribe;

import com.garterix.core.skill.SkillType;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.components.toasts.SystemToast;
import net.minecraft.network.chat.Component;

/**
 * Triumphant toasts for leveled social skills.
 */
public final class TribeToasts {
    /**
     * The 5000 is the toast's display time in milliseconds.
     */
    private static final SystemToast.SystemToastId LEVEL = new SystemToast.SystemToastId(5000L);

    private TribeToasts() {
    }

    public static void levelUp(final SkillType skill, final int level) {
        // The translated skill name and the level are passed as arguments to the title key.
        SystemToast.add(Minecraft.getInstance().gui.toastManager(), LEVEL,
                Component.translatable("toast.brutally_realistic.skill.title",
                        Component.translatable(skill.translationKey()), level),
                Component.translatable("toast.brutally_realistic.skill.body"));
    }
}
