// Stand-in for Minecraft's net.minecraft.core.particles.ParticleTypes, written from the mod's callers.
package net.minecraft.core.particles;

/** The game's particle types the mod spawns. Not registered: nothing reads particles here. */
public final class ParticleTypes {
    private ParticleTypes() {}

    public static final ParticleType<BlockParticleOption> BLOCK = options();
    public static final ParticleType<BlockParticleOption> FALLING_DUST = options();
    public static final ParticleType<BlockParticleOption> DUST_PILLAR = options();
    public static final ParticleType<ItemParticleOption> ITEM = options();
    public static final ParticleType<DustParticleOptions> DUST = options();
    public static final ParticleType<ColorParticleOption> TINTED_LEAVES = options();
    public static final SimpleParticleType SPLASH = simple();
    public static final SimpleParticleType SMOKE = simple();
    public static final SimpleParticleType FLAME = simple();
    public static final SimpleParticleType SMALL_FLAME = simple();
    public static final SimpleParticleType HAPPY_VILLAGER = simple();
    public static final SimpleParticleType SPIT = simple();
    public static final SimpleParticleType SNOWFLAKE = simple();
    public static final SimpleParticleType COMPOSTER = simple();
    public static final SimpleParticleType CHERRY_LEAVES = simple();
    public static final SimpleParticleType PALE_OAK_LEAVES = simple();
    public static final SimpleParticleType HEART = simple();
    public static final SimpleParticleType END_ROD = simple();

    private static SimpleParticleType simple() { return new SimpleParticleType(false); }

    /**
     * These types carry no codecs, unlike the game's particle types, each of which supplies a
     * codec and a network codec for its options.
     */
    private static <T extends ParticleOptions> ParticleType<T> options() { return new ParticleType<T>(false) {}; }
}
