package com.garterix.mixin.client;

import net.minecraft.client.gui.screens.inventory.AbstractContainerScreen;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.gen.Accessor;

/**
 * Lit la position de l'écran de conteneur (coin supérieur gauche).
 */
@Mixin(AbstractContainerScreen.class)
public interface AbstractContainerScreenAccessor {

    /**
     * Mixin generates both getters from the screen's protected fields, so the field names given
     * here must match the target class exactly.
     */
    @Accessor("leftPos")
    int br$leftPos();

    @Accessor("topPos")
    int br$topPos();
}
