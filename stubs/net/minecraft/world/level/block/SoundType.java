// Stand-in for Minecraft's net.minecraft.world.level.block.SoundType, written from the mod's callers.
package net.minecraft.world.level.block;

import net.minecraft.sounds.SoundEvent;

public class SoundType {
    /**
     * Every constant here has volume and pitch 1.0 and null for all five sounds, so each sound
     * getter gives null, unlike Minecraft, whose sound types carry real sound events.
     */
    public static final SoundType WOOD = new SoundType(1.0F, 1.0F, null, null, null, null, null);
    public static final SoundType STONE = new SoundType(1.0F, 1.0F, null, null, null, null, null);
    public static final SoundType GRASS = new SoundType(1.0F, 1.0F, null, null, null, null, null);
    public static final SoundType GRAVEL = new SoundType(1.0F, 1.0F, null, null, null, null, null);
    public static final SoundType PACKED_MUD = new SoundType(1.0F, 1.0F, null, null, null, null, null);
    public static final SoundType WET_GRASS = new SoundType(1.0F, 1.0F, null, null, null, null, null);
    public static final SoundType ROOTED_DIRT = new SoundType(1.0F, 1.0F, null, null, null, null, null);
    public static final SoundType POLISHED_DEEPSLATE = new SoundType(1.0F, 1.0F, null, null, null, null, null);
    public static final SoundType DECORATED_POT = new SoundType(1.0F, 1.0F, null, null, null, null, null);
    public static final SoundType METAL = new SoundType(1.0F, 1.0F, null, null, null, null, null);
    public static final SoundType MUD_BRICKS = new SoundType(1.0F, 1.0F, null, null, null, null, null);
    public static final SoundType CALCITE = new SoundType(1.0F, 1.0F, null, null, null, null, null);
    public static final SoundType DEEPSLATE_TILES = new SoundType(1.0F, 1.0F, null, null, null, null, null);
    public static final SoundType GLASS = new SoundType(1.0F, 1.0F, null, null, null, null, null);
    public static final SoundType WOOL = new SoundType(1.0F, 1.0F, null, null, null, null, null);
    public static final SoundType SAND = new SoundType(1.0F, 1.0F, null, null, null, null, null);
    public static final SoundType MUD = new SoundType(1.0F, 1.0F, null, null, null, null, null);
    public static final SoundType EMPTY = new SoundType(1.0F, 1.0F, null, null, null, null, null);
    public static final SoundType SNOW = new SoundType(1.0F, 1.0F, null, null, null, null, null);
    public static final SoundType DEEPSLATE = new SoundType(1.0F, 1.0F, null, null, null, null, null);
    public static final SoundType LANTERN = new SoundType(1.0F, 1.0F, null, null, null, null, null);
    public static final SoundType CROP = new SoundType(1.0F, 1.0F, null, null, null, null, null);
    public static final SoundType SWEET_BERRY_BUSH = new SoundType(1.0F, 1.0F, null, null, null, null, null);
    public static final SoundType AZALEA_LEAVES = new SoundType(1.0F, 1.0F, null, null, null, null, null);
    public static final SoundType CHAIN = new SoundType(1.0F, 1.0F, null, null, null, null, null);
    public static final SoundType BONE_BLOCK = new SoundType(1.0F, 1.0F, null, null, null, null, null);
    public static final SoundType BAMBOO = new SoundType(1.0F, 1.0F, null, null, null, null, null);
    public static final SoundType SCAFFOLDING = new SoundType(1.0F, 1.0F, null, null, null, null, null);
    public static final SoundType HONEY_BLOCK = new SoundType(1.0F, 1.0F, null, null, null, null, null);
    public static final SoundType SLIME_BLOCK = new SoundType(1.0F, 1.0F, null, null, null, null, null);
    public static final SoundType NETHERRACK = new SoundType(1.0F, 1.0F, null, null, null, null, null);
    public static final SoundType ANVIL = new SoundType(1.0F, 1.0F, null, null, null, null, null);
    public static final SoundType MOSS = new SoundType(1.0F, 1.0F, null, null, null, null, null);
    public static final SoundType COPPER = new SoundType(1.0F, 1.0F, null, null, null, null, null);
    public static final SoundType TUFF = new SoundType(1.0F, 1.0F, null, null, null, null, null);
    public static final SoundType DRIPSTONE_BLOCK = new SoundType(1.0F, 1.0F, null, null, null, null, null);
    public static final SoundType LADDER = new SoundType(1.0F, 1.0F, null, null, null, null, null);
    public static final SoundType CANDLE = new SoundType(1.0F, 1.0F, null, null, null, null, null);
    public static final SoundType CHERRY_WOOD = new SoundType(1.0F, 1.0F, null, null, null, null, null);

    public final float volume;
    public final float pitch;
    private final SoundEvent breakSound, stepSound, placeSound, hitSound, fallSound;

    public SoundType(float volume, float pitch, SoundEvent breakSound, SoundEvent stepSound, SoundEvent placeSound, SoundEvent hitSound, SoundEvent fallSound) {
        this.volume = volume; this.pitch = pitch; this.breakSound = breakSound; this.stepSound = stepSound;
        this.placeSound = placeSound; this.hitSound = hitSound; this.fallSound = fallSound;
    }
    public float getVolume() { return volume; }
    public float getPitch() { return pitch; }
    public SoundEvent getBreakSound() { return breakSound; }
    public SoundEvent getStepSound() { return stepSound; }
    public SoundEvent getPlaceSound() { return placeSound; }
    public SoundEvent getHitSound() { return hitSound; }
    public SoundEvent getFallSound() { return fallSound; }
}
