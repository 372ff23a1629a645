package com.garterix.client.physics;

import com.garterix.client.compat.ClientCompat;
import com.garterix.physics.gravity.FallingTreeEntity;
import com.mojang.blaze3d.vertex.PoseStack;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.renderer.SubmitNodeCollector;
import net.minecraft.client.renderer.block.MovingBlockRenderState;
import net.minecraft.client.renderer.entity.EntityRenderer;
import net.minecraft.client.renderer.entity.EntityRendererProvider;
import net.minecraft.client.renderer.entity.state.EntityRenderState;
import net.minecraft.client.renderer.state.level.CameraRenderState;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.Holder;
import net.minecraft.world.level.CardinalLighting;
import net.minecraft.world.level.biome.Biome;
import net.minecraft.world.level.block.RenderShape;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.Vec3;

import org.joml.Quaternionf;

/**
 * Renders a felled tree as moving block models: each log and leaf becomes a {@link MovingBlockRenderState}, and the
 * whole assembly is turned as one rigid body about the origin by the entity's fall angle.
 */
public class FallingTreeRenderer extends EntityRenderer<FallingTreeEntity, FallingTreeRenderer.State> {

    public FallingTreeRenderer(EntityRendererProvider.Context context) {
        super(context);
        // Felled trees cast no shadow; a shadow disc at the entity position would not follow the
        // swinging body.
        shadowRadius = 0.0F;
    }

    @Override
    public State createRenderState() {
        return new State();
    }

    @Override
    protected boolean affectedByCulling(FallingTreeEntity entity) {
        // a tall trunk swinging off its origin must not pop out of existence at one fixed bounding box
        return false;
    }

    @Override
    public void extractRenderState(FallingTreeEntity tree, State state, float tickProgress) {
        super.extractRenderState(tree, state, tickProgress);
        // The state object is reused across frames, so both lists are emptied first; an early
        // return then leaves nothing to draw.
        state.blocks.clear();
        state.offsets.clear();
        List<FallingTreeEntity.Piece> shape = tree.shape();
        if (shape.isEmpty() || !(tree.level() instanceof ClientLevel level)) {
            return;
        }
        // Age includes the partial tick, so the angle and the lighting below interpolate smoothly
        // between ticks.
        float age = tree.age(tickProgress);
        double angle = tree.angleAt(age);
        state.angle = (float) angle;
        state.fall = tree.fallDirection();
        // Before age 10 the tree is still rising, which is when the world may still hold its
        // blocks in their original cells.
        boolean rising = age < 10.0F;
        // Settled covers the final tick before endTick, so the hand-off to placed blocks does not
        // double-draw for a frame.
        boolean settled = age >= tree.endTick() - 1.0F;
        BlockPos origin = tree.origin();
        Holder<Biome> biome = level.getBiome(origin);
        // Face lighting is computed once per frame for the whole body, since every piece shares
        // the same rotation.
        CardinalLighting lighting = turned(level.cardinalLighting(), state.fall, angle);
        for (FallingTreeEntity.Piece piece : shape) {
            if (piece.state().getRenderShape() != RenderShape.MODEL) {
                continue;
            }
            // early in the fall, a piece whose block still stands in its own cell is left to the world to draw
            BlockPos rest = origin.offset(piece.dx(), piece.dy(), piece.dz());
            if (rising && level.getBlockState(rest) == piece.state()) {
                continue;
            }
            // The centre is sampled at the rotated position, so light and the landing check follow
            // where the piece is now.
            Vec3 centre = tree.centerAt(piece, angle);
            BlockPos cell = BlockPos.containing(centre);
            BlockState sample = level.getBlockState(cell);
            // once settled, a log whose block already sits where it lands is not drawn a second time
            if (settled && !piece.isLeaves() && sample.is(piece.state().getBlock())) {
                continue;
            }
            // a piece inside a solid cell takes its light from the cell above
            MovingBlockRenderState block = new MovingBlockRenderState();
            block.blockState = piece.state();
            // The random seed stays at the rest position, so model variants do not flicker as the
            // piece moves through cells.
            block.randomSeedPos = rest;
            block.blockPos = sample.isSolidRender() ? cell.above() : cell;
            block.biome = biome;
            block.cardinalLighting = lighting;
            block.lightEngine = level.getLightEngine();
            state.blocks.add(block);
            // Offsets are added in step with blocks; submit pairs them by index, so the two lists
            // must stay the same length.
            state.offsets.add(tree.offsetOf(piece));
        }
    }

    @Override
    public void submit(State state, PoseStack pose, SubmitNodeCollector collector, CameraRenderState camera) {
        if (!state.blocks.isEmpty()) {
            pose.pushPose();
            // The axis is horizontal and perpendicular to the fall direction: a fall to the east
            // (stepX 1, stepZ 0) gives axis (0, 0, -1).
            ClientCompat.rotate(pose, new Quaternionf().rotationAxis(state.angle, state.fall.getStepZ(), 0.0F, -state.fall.getStepX()));
            for (int i = 0; i < state.blocks.size(); i++) {
                // each piece is drawn at its own offset from the pivot
                Vec3 offset = state.offsets.get(i);
                pose.pushPose();
                pose.translate(offset.x, offset.y, offset.z);
                collector.submitMovingBlock(pose, state.blocks.get(i), state.outlineColor);
                pose.popPose();
            }
            pose.popPose();
        }
        // The base submit runs after the pose is restored, so name tags and other base drawing use
        // the unrotated pose.
        super.submit(state, pose, collector, camera);
    }

    /**
     * Each face light turned with the body: a face takes the brightness of the directions its rotated normal points
     * into.
     */
    static CardinalLighting turned(CardinalLighting lighting, Direction fall, double angle) {
        return new CardinalLighting(
                shade(lighting, Direction.DOWN, fall, angle), shade(lighting, Direction.UP, fall, angle),
                shade(lighting, Direction.NORTH, fall, angle), shade(lighting, Direction.SOUTH, fall, angle),
                shade(lighting, Direction.WEST, fall, angle), shade(lighting, Direction.EAST, fall, angle));
    }

    /**
     * The squared components of a unit normal sum to 1, so this blends the six brightnesses by
     * weight; a normal turned halfway between up and east takes half of each.
     */
    private static float shade(CardinalLighting lighting, Direction face, Direction fall, double angle) {
        Vec3 normal = FallingTreeEntity.rotate(face.getStepX(), face.getStepY(), face.getStepZ(), fall, angle);
        return (float) (normal.x * normal.x * (normal.x > 0 ? lighting.east() : lighting.west())
                + normal.y * normal.y * (normal.y > 0 ? lighting.up() : lighting.down())
                + normal.z * normal.z * (normal.z > 0 ? lighting.south() : lighting.north()));
    }

    public static final class State extends EntityRenderState {
        final List<MovingBlockRenderState> blocks = new ArrayList<>();
        final List<Vec3> offsets = new ArrayList<>();
        float angle;
        Direction fall = Direction.NORTH;
    }
}
