package com.garterix.fire.campfire;

import net.minecraft.world.level.block.state.properties.IntegerProperty;

/**
 * Propriétés d'état ajoutées au feu de camp.
 * <p>
 * {@code fuel} : niveau de bûches visible (0 éteint, 1-4 bûches) ; le vrai temps restant
 * en ticks est gardé dans le block entity.
 * {@code ash} : 0 = vide, sinon nombre de cendres récupérables (posé quand le feu meurt).
 */
public final class CampfireProperties {

    /**
     * Four logs is the largest store; both fuel ticks and the visible level are capped by it.
     */
    public static final int MAX_FUEL = 4;
    public static final int MAX_ASH = 3;

    /**
     * Block states can hold only 0 to MAX_FUEL, which is why fuelLevel clamps its result.
     */
    public static final IntegerProperty FUEL = IntegerProperty.create("fuel", 0, MAX_FUEL);
    public static final IntegerProperty ASH = IntegerProperty.create("ash", 0, MAX_ASH);

    private CampfireProperties() {}
}
