// Stand-in for Minecraft's net.minecraft.client.multiplayer.ClientLevel, written from the mod's callers.
package net.minecraft.client.multiplayer;

import java.util.ArrayList;
import java.util.List;
import net.minecraft.client.player.AbstractClientPlayer;
import net.minecraft.client.renderer.block.BlockAndTintGetter;
import net.minecraft.world.entity.player.Player;
import net.minecraft.core.particles.ParticleOptions;
import net.minecraft.resources.ResourceKey;
import net.minecraft.world.level.Level;

/** The level as the client holds it: a Level with client-only effects that draw nothing. */
public class ClientLevel extends Level implements BlockAndTintGetter {
    public ClientLevel(ResourceKey<Level> dimension) { super(dimension, true); }
    public ClientLevel() { this(Level.OVERWORLD); }

    /**
     * Both overloads drop the particle, unlike Minecraft, which passes it to the level renderer to
     * spawn.
     */
    public void addAlwaysVisibleParticle(ParticleOptions options, double x, double y, double z, double xd, double yd, double zd) {}
    public void addAlwaysVisibleParticle(ParticleOptions options, boolean overrideLimiter, double x, double y, double z, double xd, double yd, double zd) {}

    /** The players in this level, as the client sees them. */
    @Override
    public List<AbstractClientPlayer> players() {
        List<AbstractClientPlayer> out = new ArrayList<>();
        for (Player p : super.players()) if (p instanceof AbstractClientPlayer c) out.add(c);
        return out;
    }

    /** Face brightness by direction; none is computed in this stand-in. */
    public net.minecraft.world.level.CardinalLighting cardinalLighting() { return null; }

    /** The light engine; no lighting is computed in this stand-in. */
    public Object getLightEngine() { return null; }
}
