package com.garterix.client.marks;

import com.garterix.core.marks.GroundMark;
import com.garterix.core.marks.MarksPayload;
import com.garterix.core.particle.BRParticles;
import com.garterix.fauna.tracks.TrackSpecies;
import com.garterix.platform.PlatformServices;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import net.minecraft.client.Minecraft;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.particle.SpriteSet;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.tags.BlockTags;
import net.minecraft.world.level.ChunkPos;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.shapes.VoxelShape;

import org.jetbrains.annotations.Nullable;

/**
 * Client side of {@link GroundMark}: turns the server's chunk snapshots into a set of
 * {@link GroundMarkParticle}s per chunk, and retires the ones whose chunk went away.
 */
public final class ClientMarks {
    private static final int SPRITES = 9;
    private static final int TINT_EARTH = 0x3B2A1E;
    private static final int TINT_SNOW = 0x7E8FA6;
    private static final int TINT_SAND = 0x8C7A4F;
    private static final int TINT_RED_SAND = 0x7A3F1C;
    private static final int TINT_MUD = 0x8A8F99;
    private static final int TINT_WATER = 0x6F93C8;

    /** Per chunk, so freeing one chunk's marks never needs to walk the rest of the world. */
    private static final Map<Long, List<GroundMarkParticle>> CHUNKS = new HashMap<>();
    @Nullable
    private static SpriteSet sprites;
    /** Level seen on the last tick; a change clears all tracked chunks. */
    @Nullable
    private static ClientLevel lastLevel;

    private ClientMarks() {
    }

    /**
     * Registers the sprite capture, the payload handler and the tick that prunes and respawns
     * marks.
     */
    public static void init() {
        // Marks are added to the particle engine directly, so the provider only captures the sprites.
        PlatformServices.client().registerParticleProvider(BRParticles.GROUND_MARK, set -> {
            sprites = set;
            // Returning null means the engine never spawns this particle type by itself.
            return (options, level, x, y, z, xd, yd, zd, random) -> null;
        });

        // Hop to the client thread before touching the particle engine.
        MarksPayload.setClientHandler(payload -> Minecraft.getInstance().execute(() -> accept(payload)));

        PlatformServices.client().registerClientTick(ClientMarks::tick);
    }

    /**
     * A payload replaces the whole set for one chunk; an empty mark list clears that chunk.
     */
    private static void accept(MarksPayload payload) {
        Minecraft mc = Minecraft.getInstance();
        ClientLevel level = mc.level;
        // Payloads that arrive before a level or the sprites exist are dropped, not queued.
        if (level == null || sprites == null) {
            return;
        }

        long key = ChunkPos.pack(payload.chunkX(), payload.chunkZ());
        List<GroundMarkParticle> old = CHUNKS.remove(key);

        // Keep the particle for a mark that survived the rebuild instead of killing it and
        // respawning an identical one, which would flicker the same paw print.
        Map<Long, GroundMarkParticle> reusable = new HashMap<>();
        if (old != null) {
            for (GroundMarkParticle particle : old) {
                reusable.put(particle.mark().id(), particle);
            }
        }
        if (payload.marks().isEmpty()) {
            reusable.values().forEach(GroundMarkParticle::dismiss);
            return;
        }

        List<GroundMarkParticle> current = new ArrayList<>(payload.marks().size());
        for (GroundMark mark : payload.marks()) {
            GroundMarkParticle kept = reusable.get(mark.id());
            // A mark is reused only if its particle is alive and the mark data is equal; a changed
            // mark gets a new particle.
            if (kept != null && kept.isAlive() && kept.mark().equals(mark)) {
                reusable.remove(mark.id());
                current.add(kept);
                continue;
            }
            GroundMarkParticle particle = create(level, mark);
            mc.particleEngine.add(particle);
            current.add(particle);
        }
        // Whatever is left in the map had no matching mark in the new snapshot.
        reusable.values().forEach(GroundMarkParticle::dismiss);
        CHUNKS.put(key, current);
    }

    private static GroundMarkParticle create(ClientLevel level, GroundMark mark) {
        // Read the top of the block's shape under the mark, so a mark on a snow layer or
        // farmland sits on the surface it is drawn on.
        BlockPos below = BlockPos.containing(mark.x(), mark.y() - 0.06D, mark.z());
        BlockState state = level.getBlockState(below);
        VoxelShape shape = state.getShape(level, below);
        double surface = shape.isEmpty() ? mark.y() : below.getY() + shape.max(Direction.Axis.Y);
        // Lift is used only for a rise under 0.3; a taller shape, such as a full block above the
        // mark, leaves it at its own height.
        float lift = surface > mark.y() && surface - mark.y() < 0.3D ? (float) (surface - mark.y()) : 0.0f;

        // Kind 1 uses sprite 8 of 9 and grows with variant: variant 1 gives 0.55 + 0.22 = 0.77.
        if (mark.kind() == 1) {
            // Kind 1: the last sprite with the water tint, sized by variant.
            return new GroundMarkParticle(level, mark, sprites.get(8, 8), 0.55f + 0.22f * mark.variant(), TINT_WATER, lift + 0.012f);
        }
        TrackSpecies species = TrackSpecies.byOrdinal(mark.variant());
        float size = 0.5f * species.scale() * (mark.heavy() ? 1.15f : 1.0f);

        // Tint by the block under the mark.
        int tint = TINT_EARTH;
        // Checks snow before sand and red sand before the sand tag, so the more specific tint
        // wins.
        if (state.is(BlockTags.SNOW) || state.is(Blocks.SNOW)) {
            tint = TINT_SNOW;
        } else if (state.is(Blocks.RED_SAND)) {
            tint = TINT_RED_SAND;
        } else if (state.is(BlockTags.SAND)) {
            tint = TINT_SAND;
        } else if (state.is(Blocks.MUD) || state.is(Blocks.PACKED_MUD) || state.is(Blocks.FARMLAND)) {
            tint = TINT_MUD;
        }
        // A small per-mark offset by id keeps overlapping quads from z-fighting.
        float offset = 0.008f + (mark.id() & 0xF) * 0.0004f;
        // Track shapes above 7 are clamped so they never pick sprite 8, the kind 1 sprite.
        return new GroundMarkParticle(level, mark, sprites.get(Math.min(mark.shape(), 7), 8), size, tint, lift + offset);
    }

    private static void tick() {
        Minecraft mc = Minecraft.getInstance();
        ClientLevel level = mc.level;
        // Also catches leaving a world, when the level turns null, so particles of an old level
        // are never kept.
        if (level != lastLevel) {
            lastLevel = level;
            CHUNKS.clear();
        }
        if (level == null || mc.player == null || CHUNKS.isEmpty()) {
            return;
        }
        // Revalidate every 40 ticks rather than every tick.
        if (level.getGameTime() % 40L != 0L) {
            return;
        }
        // Shift by 4 turns block coordinates into chunk coordinates.
        int px = mc.player.getBlockX() >> 4;
        int pz = mc.player.getBlockZ() >> 4;
        int radius = 4;
        Iterator<Map.Entry<Long, List<GroundMarkParticle>>> it = CHUNKS.entrySet().iterator();
        while (it.hasNext()) {
            Map.Entry<Long, List<GroundMarkParticle>> entry = it.next();
            long key = entry.getKey();
            // Square radius of 4 chunks around the player; chunks outside it are dismissed and
            // forgotten.
            if (Math.abs(ChunkPos.getX(key) - px) > radius || Math.abs(ChunkPos.getZ(key) - pz) > radius) {
                entry.getValue().forEach(GroundMarkParticle::dismiss);
                it.remove();
                continue;
            }
            // Respawn marks whose particle is no longer alive.
            List<GroundMarkParticle> particles = entry.getValue();
            // Replaces in place, so the list keeps one entry per mark from the last payload.
            for (int i = 0; i < particles.size(); i++) {
                if (!particles.get(i).isAlive()) {
                    GroundMarkParticle particle = create(level, particles.get(i).mark());
                    mc.particleEngine.add(particle);
                    particles.set(i, particle);
                }
            }
        }
    }
}
