/*
 * Maps entities to the kind of footprint they leave, and gives each kind the figures used to stamp
 * it: a glyph shape, stride, straddle, scale and a bounding flag. The of lookup turns an entity
 * into a constant through instanceof checks, and matches builds on that lookup. A constant's
 * ordinal is stored as a ground mark's variant and is read back through byOrdinal or compared
 * directly by the snare code. That makes the declaration order below a stored format.
 */
package com.garterix.fauna.tracks;

import com.garterix.fauna.entity.BearEntity;
import com.garterix.fauna.entity.BoarEntity;
import com.garterix.fauna.entity.DeerEntity;
import com.garterix.fauna.entity.GrouseEntity;
import com.garterix.fauna.entity.HareEntity;
import com.garterix.fauna.entity.WildWolfEntity;

import net.minecraft.util.StringRepresentable;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.animal.chicken.Chicken;
import net.minecraft.world.entity.animal.cow.Cow;
import net.minecraft.world.entity.animal.equine.AbstractHorse;
import net.minecraft.world.entity.animal.fox.Fox;
import net.minecraft.world.entity.animal.goat.Goat;
import net.minecraft.world.entity.animal.pig.Pig;
import net.minecraft.world.entity.animal.sheep.Sheep;
import net.minecraft.world.entity.animal.wolf.Wolf;
import net.minecraft.world.entity.player.Player;

import org.jetbrains.annotations.Nullable;

/**
 * The species of entity that can leave a track — and thus the stamp shape, stride length
 * and straddle of the footprint. Encoded in {@link com.garterix.core.marks.GroundMark#variant}.
 */
public enum TrackSpecies implements StringRepresentable {
    /**
     * Declaration order fixes each ordinal, and that ordinal is saved in ground marks, so
     * inserting or reordering constants makes existing marks decode to a different species. The
     * arguments are name, shape, stride, straddle, scale and bounding.
     */
    DEER("deer", Shape.HOOF, 0.45f, 0.08f, 1.0f, false),
    /**
     * The only constant with bounding set.
     */
    HARE("hare", Shape.SMALL_PAW, 0.6f, 0.07f, 0.9f, true),
    WOLF("wolf", Shape.PAW, 0.45f, 0.07f, 1.0f, false),
    BOAR("boar", Shape.HOOF, 0.4f, 0.09f, 1.0f, false),
    BEAR("bear", Shape.BIG_PAW, 0.6f, 0.18f, 1.0f, false),
    GROUSE("grouse", Shape.BIRD, 0.3f, 0.04f, 0.8f, false),
    /**
     * CROW and UNKNOWN are never returned by of, so they are reached only through byOrdinal or by
     * direct use.
     */
    CROW("crow", Shape.BIRD, 0.3f, 0.04f, 0.7f, false),
    PLAYER("player", Shape.BOOT, 0.7f, 0.13f, 1.0f, false),
    // Domestic livestock.
    COW("cow", Shape.HOOF, 0.5f, 0.12f, 1.3f, false),
    SHEEP("sheep", Shape.HOOF, 0.4f, 0.09f, 1.0f, false),
    PIG("pig", Shape.HOOF, 0.4f, 0.09f, 1.0f, false),
    GOAT("goat", Shape.HOOF, 0.4f, 0.08f, 0.9f, false),
    HORSE("horse", Shape.HORSE, 0.6f, 0.12f, 1.2f, false),
    CHICKEN("chicken", Shape.BIRD, 0.3f, 0.04f, 0.8f, false),
    FOX("fox", Shape.PAW, 0.35f, 0.04f, 0.75f, false),
    UNKNOWN("unknown", Shape.DOT, 0.5f, 0.08f, 1.0f, false);

    /** Stamp glyph families; each species picks one and a size. */
    public enum Shape { HOOF, PAW, SMALL_PAW, BIRD, BOOT, HORSE, DOT, BIG_PAW }

    /**
     * Cached once, because values() builds a fresh array on each call.
     */
    private static final TrackSpecies[] VALUES = values();

    private final String name;
    private final Shape shape;
    private final float stride;
    private final float straddle;
    private final float scale;
    private final boolean bounding;

    TrackSpecies(String name, Shape shape, float stride, float straddle, float scale, boolean bounding) {
        this.name = name;
        this.shape = shape;
        this.stride = stride;
        this.straddle = straddle;
        this.scale = scale;
        this.bounding = bounding;
    }

    @Override
    public String getSerializedName() {
        return this.name;
    }

    public float stride() {
        return this.stride;
    }

    public float straddle() {
        return this.straddle;
    }

    public float scale() {
        return this.scale;
    }

    public boolean bounding() {
        return this.bounding;
    }

    public Shape shape() {
        return this.shape;
    }

    /**
     * DEER, for example, yields track.brutally_realistic.deer.
     */
    public String translationKey() {
        return "track.brutally_realistic." + this.name;
    }

    /**
     * Wraps any int into range instead of throwing. With sixteen constants, 16 gives DEER, 17
     * gives HARE and -1 gives UNKNOWN.
     */
    public static TrackSpecies byOrdinal(int ordinal) {
        return VALUES[Math.floorMod(ordinal, VALUES.length)];
    }

    /** The species an entity leaves tracks as, or null if it leaves none. */
    public static @Nullable TrackSpecies of(Entity entity) {
        // The first matching check wins, so a class that passed two of these tests would get the
        // earlier species. Entities that match none return null, meaning they leave no tracks.
        if (entity instanceof DeerEntity) {
            return DEER;
        }
        if (entity instanceof HareEntity) {
            return HARE;
        }
        // The mod's wolf and the vanilla wolf share one track species.
        if (entity instanceof WildWolfEntity || entity instanceof Wolf) {
            return WOLF;
        }
        if (entity instanceof BoarEntity) {
            return BOAR;
        }
        if (entity instanceof BearEntity) {
            return BEAR;
        }
        if (entity instanceof GrouseEntity) {
            return GROUSE;
        }
        if (entity instanceof Player) {
            return PLAYER;
        }
        if (entity instanceof Cow) {
            return COW;
        }
        if (entity instanceof Sheep) {
            return SHEEP;
        }
        if (entity instanceof Pig) {
            return PIG;
        }
        if (entity instanceof Goat) {
            return GOAT;
        }
        if (entity instanceof AbstractHorse) {
            return HORSE;
        }
        if (entity instanceof Chicken) {
            return CHICKEN;
        }
        if (entity instanceof Fox) {
            return FOX;
        }
        return null;
    }

    public boolean matches(Entity entity) {
        // An entity that leaves no tracks yields null, which equals no constant, so such an entity
        // matches none.
        return of(entity) == this;
    }
}
