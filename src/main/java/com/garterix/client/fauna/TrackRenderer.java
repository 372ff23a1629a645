package com.garterix.client.fauna;

import com.garterix.core.BR;
import com.garterix.fauna.tracks.AnimalTrackBlock;
import com.garterix.fauna.tracks.TrackBlockEntity;
import com.garterix.fauna.tracks.TrackSpecies;
import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;

import net.minecraft.client.renderer.SubmitNodeCollector;
import net.minecraft.client.renderer.blockentity.BlockEntityRenderer;
import net.minecraft.client.renderer.blockentity.BlockEntityRendererProvider;
import net.minecraft.client.renderer.blockentity.state.BlockEntityRenderState;
import net.minecraft.client.renderer.feature.ModelFeatureRenderer;
import net.minecraft.client.renderer.rendertype.RenderTypes;
import net.minecraft.client.renderer.state.level.CameraRenderState;
import net.minecraft.client.renderer.texture.OverlayTexture;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.resources.Identifier;
import net.minecraft.tags.BlockTags;
import net.minecraft.util.ARGB;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.Vec3;
import net.minecraft.world.phys.shapes.VoxelShape;

import org.jetbrains.annotations.Nullable;

/**
 * Draws the prints a {@link TrackBlockEntity} carries, as silhouettes from a top-down
 * atlas, lying flat on the ground surface at the stored offset, heading and scale.
 */
public class TrackRenderer implements BlockEntityRenderer<TrackBlockEntity, TrackRenderer.TrackRenderState> {
    private static final Identifier TEXTURE = BR.id("textures/entity/track_prints.png");

    /** Cells across the atlas; columns are the species' print shapes, left to right. */
    private static final int CELLS = 8;
    /** One print's width in blocks, before species scale. */
    private static final float CELL_SIZE = 0.5f;
    /**
     * Keeps the quads just above the ground face so they do not z-fight with it.
     */
    private static final float LIFT = 0.01f;

    /** Alpha per age band, indexed by age plus {@link TrackBlockEntity#extraAge}. */
    private static final int[] ALPHA_BY_AGE = {0xEB, 0xBE, 0x8C, 0x5F};
    private static final int TINT_EARTH = 0x3B2A1E;

    /** Print tint per ground surface. */
    private static final int TINT_SNOW = 0x7E8FA6;
    private static final int TINT_SAND = 0x8C7A4F;
    private static final int TINT_RED_SAND = 0x7A3F1C;
    private static final int TINT_MUD = 0x15110D;

    public TrackRenderer(final BlockEntityRendererProvider.Context context) {
    }

    @Override
    public TrackRenderState createRenderState() {
        return new TrackRenderState();
    }

    @Override
    public void extractRenderState(final TrackBlockEntity track, final TrackRenderState state, final float partialTicks, final Vec3 cameraPosition, final ModelFeatureRenderer.@Nullable CrumblingOverlay breakProgress) {
        BlockEntityRenderer.super.extractRenderState(track, state, partialTicks, cameraPosition, breakProgress);
        state.prints = track.prints();
        final BlockState self = track.getBlockState();
        // Falls back to age 0 if the block state has no AGE property.
        state.blockAge = self.hasProperty(AnimalTrackBlock.AGE) ? self.getValue(AnimalTrackBlock.AGE) : 0;
        state.surfaceY = 0.0f;
        state.tint = TINT_EARTH;

        final Level level = track.getLevel();
        if (level != null) {
            final BlockPos ground = track.getBlockPos().below();
            final BlockState surface = level.getBlockState(ground);
            // lay the prints on the actual top of the block below, which may be lower than a full block
            final VoxelShape shape = surface.getShape(level, ground);
            // The shape's top is measured relative to this block, so a full block below gives 0.
            // Snow layers, for example, top out at a fraction of a block, giving a negative offset
            // such as -0.875. An empty shape is treated as a full block.
            state.surfaceY = shape.isEmpty() ? 0.0f : (float) shape.max(Direction.Axis.Y) - 1.0f;

            // The order matters: red sand has to be tested before the general sand tag, and snow
            // comes first.
            if (surface.is(BlockTags.SNOW) || surface.is(Blocks.SNOW)) state.tint = TINT_SNOW;
            else if (surface.is(Blocks.RED_SAND)) state.tint = TINT_RED_SAND;
            else if (surface.is(BlockTags.SAND)) state.tint = TINT_SAND;
            else if (surface.is(Blocks.MUD) || surface.is(Blocks.PACKED_MUD) || surface.is(Blocks.FARMLAND)) state.tint = TINT_MUD;
            else state.tint = TINT_EARTH;
        }
    }

    @Override
    public void submit(final TrackRenderState state, final PoseStack matrices, final SubmitNodeCollector collector, final CameraRenderState camera) {
        if (state.prints.length == 0) return;

        final int[] prints = state.prints;
        final int light = state.lightCoords;
        final int blockAge = state.blockAge;
        final float surface = state.surfaceY + LIFT;
        final int tint = state.tint;

        collector.submitCustomGeometry(matrices, RenderTypes.entityTranslucent(TEXTURE), (pose, buffer) -> {
            for (int i = 0; i < prints.length; i++) {
                final int print = prints[i];
                // For example, block age 2 plus extra age 3 would reach index 5, which clamps to
                // 3.
                final int age = Math.min(ALPHA_BY_AGE.length - 1, blockAge + TrackBlockEntity.extraAge(print));
                final int color = ARGB.color(ALPHA_BY_AGE[age], tint);
                // a whisper of lift per overlapping print so a pair crossing on one tile does not z-fight
                quad(pose, buffer, print, surface + i * 0.0004f, color, light);
            }
        });
    }

    private static void quad(final PoseStack.Pose pose, final VertexConsumer buffer, final int print, final float y, final int color, final int light) {
        final TrackSpecies species = TrackBlockEntity.species(print);
        // heavy prints are drawn 15% larger
        final float half = CELL_SIZE * species.scale() * (TrackBlockEntity.heavy(print) ? 1.15f : 1.0f) / 2.0f;
        final float heading = TrackBlockEntity.heading(print);
        // (fx, fz) points along the heading and (rx, rz) is that vector rotated by 90°. Together
        // they span a square of side 2 × half around the print's centre.
        final float fx = (float) Math.cos(heading) * half;
        final float fz = (float) Math.sin(heading) * half;
        final float rx = -fz;
        final float rz = fx;
        final float x = TrackBlockEntity.x(print);
        final float z = TrackBlockEntity.z(print);

        // Each species shape takes one column of an 8-wide atlas, so an ordinal of 8 or more would
        // fall outside the texture.
        final float u0 = species.shape().ordinal() * (1.0f / CELLS);
        final float u1 = u0 + 1.0f / CELLS;
        // right-foot prints use the horizontally mirrored cell
        final float a = TrackBlockEntity.right(print) ? u1 : u0;
        final float b = TrackBlockEntity.right(print) ? u0 : u1;

        // The vertices run in an order whose normal faces up. Changing the order would affect
        // culling and mirroring.
        vertex(pose, buffer, x + fx - rx, y, z + fz - rz, a, 0.0f, color, light);
        vertex(pose, buffer, x - fx - rx, y, z - fz - rz, a, 1.0f, color, light);
        vertex(pose, buffer, x - fx + rx, y, z - fz + rz, b, 1.0f, color, light);
        vertex(pose, buffer, x + fx + rx, y, z + fz + rz, b, 0.0f, color, light);
    }

    private static void vertex(final PoseStack.Pose pose, final VertexConsumer buffer, final float x, final float y, final float z, final float u, final float v, final int color, final int light) {
        buffer.addVertex(pose, x, y, z)
                .setColor(color)
                .setUv(u, v)
                .setOverlay(OverlayTexture.NO_OVERLAY)
                .setLight(light)
                .setNormal(pose, 0.0f, 1.0f, 0.0f);
    }

    public static class TrackRenderState extends BlockEntityRenderState {
        public int[] prints = new int[0];
        /** The block's own age, added to each print's age to pick its fade. */
        public int blockAge;
        public float surfaceY;
        /** Print tint picked from the ground below — see the tint constants. */
        public int tint = TINT_EARTH;
    }
}
