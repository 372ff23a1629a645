/*
 * Draws the turning parts of mill blocks from block models, each rotated about a pivot inside its
 * block. Every renderer first copies what it needs from the block entity into a render state
 * during extraction: the model, the axis, the angle and, for machines, the pivot height. Its
 * submit step then reads only that state, so extraction must have filled it first. Axles and
 * machines take their angle from the world clock while their POWERED property is true. The
 * windmill and water wheel use the block entity's own angle. Three renderers share SpinState and
 * the spin helper, while the windmill keeps a hub and a list of sails placed at block offsets.
 */
package com.garterix.client.tech;

import com.garterix.client.compat.ClientCompat;
import com.garterix.tech.TechBlocks;
import com.garterix.tech.mill.AxleBlock;
import com.garterix.tech.mill.KineticBlockEntity;
import com.garterix.tech.mill.MillMachineBlockEntity;
import com.garterix.tech.mill.MillMachines;
import com.garterix.tech.mill.MillPartBlock;
import com.garterix.tech.mill.RotorBlockEntity;
import com.garterix.tech.mill.WindmillBlock;
import com.garterix.tech.mill.WindmillBlockEntity;
import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.math.Axis;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.client.renderer.SubmitNodeCollector;
import net.minecraft.client.renderer.block.BlockModelRenderState;
import net.minecraft.client.renderer.block.BlockModelResolver;
import net.minecraft.client.renderer.block.model.BlockDisplayContext;
import net.minecraft.client.renderer.blockentity.BlockEntityRenderer;
import net.minecraft.client.renderer.blockentity.BlockEntityRendererProvider;
import net.minecraft.client.renderer.blockentity.state.BlockEntityRenderState;
import net.minecraft.client.renderer.feature.ModelFeatureRenderer;
import net.minecraft.client.renderer.state.level.CameraRenderState;
import net.minecraft.client.renderer.texture.OverlayTexture;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.Vec3;

import org.jetbrains.annotations.Nullable;

/**
 * Renderers for the mill features: the turning parts are drawn from block models and rotated
 * about a pivot in the block.
 */
public final class MillRenderers {

    /**
     * One display context, reused for every model lookup made by these renderers.
     */
    private static final BlockDisplayContext CONTEXT = BlockDisplayContext.create();

    private MillRenderers() {}

    /** Shared render state: a model that turns about an axis through the block's middle. */
    public static class SpinState extends BlockEntityRenderState {
        /**
         * Filled by the model resolver during extraction; spin draws nothing while it is empty.
         */
        public final BlockModelRenderState model = new BlockModelRenderState();
        public Direction.Axis axis = Direction.Axis.Y;
        /**
         * Degrees about the axis, kept within 0 to 360 by worldAngle for axles and machines.
         */
        public float angle;
        /**
         * Height of the pivot within the block. The sawmill sets 0.75 and the others keep the
         * middle.
         */
        public float pivotY = 0.5f;
    }

    /**
     * Submits the model rotated about the point (0.5, pivotY, 0.5). Translating to the pivot,
     * rotating and translating back turns the model about that point rather than about the block's
     * corner. The push and pop leave the caller's pose unchanged.
     */
    private static void spin(SpinState state, PoseStack pose, SubmitNodeCollector submit) {
        if (state.model.isEmpty()) return;
        pose.pushPose();
        pose.translate(0.5f, state.pivotY, 0.5f);
        ClientCompat.rotate(pose, axisOf(state.axis).rotationDegrees(state.angle));
        pose.translate(-0.5f, -state.pivotY, -0.5f);
        state.model.submit(pose, submit, state.lightCoords, OverlayTexture.NO_OVERLAY, 0);
        pose.popPose();
    }

    /**
     * Maps a block axis to the rotation about its positive direction; the switch covers all three
     * axes.
     */
    private static Axis axisOf(Direction.Axis axis) {
        return switch (axis) {
            case X -> Axis.XP;
            case Y -> Axis.YP;
            case Z -> Axis.ZP;
        };
    }

    /** Angle taken from the world clock, wrapped every 7200 ticks. */
    private static float worldAngle(BlockEntity entity, float partial, float speed) {
        // Without a level there is no clock, so the part is drawn at angle 0.
        if (entity.getLevel() == null) return 0;
        // Worked example: at game time 7250, partial 0.5 and speed 6, this gives (50 + 0.5) × 6 =
        // 303 degrees. Wrapping the time keeps the float product small. For whole-number speeds,
        // 7200 × speed is a multiple of 360, so the wrap causes no jump in the angle.
        return ((entity.getLevel().getGameTime() % 7200L + partial) * speed) % 360f;
    }

    /** An axle: the shaft, turning about its own axis. */
    public static class AxleRenderer implements BlockEntityRenderer<KineticBlockEntity, SpinState> {
        private final BlockModelResolver models;

        public AxleRenderer(BlockEntityRendererProvider.Context context) {
            this.models = context.blockModelResolver();
        }

        @Override
        public SpinState createRenderState() {
            return new SpinState();
        }

        @Override
        public void extractRenderState(KineticBlockEntity entity, SpinState state, float partial,
                Vec3 camera, ModelFeatureRenderer.@Nullable CrumblingOverlay overlay) {
            // Fills the base state fields, including lightCoords, which spin submits with.
            BlockEntityRenderer.super.extractRenderState(entity, state, partial, camera, overlay);
            BlockState blockState = entity.getBlockState();
            // The axle is drawn from its own block state, unlike the other parts, which are drawn
            // from MILL_PART models.
            models.update(state.model, blockState, CONTEXT);
            // A state without AXIS falls back to Y.
            state.axis = blockState.hasProperty(AxleBlock.AXIS)
                    ? blockState.getValue(AxleBlock.AXIS) : Direction.Axis.Y;
            // The shaft turns only while POWERED exists and is true. Otherwise the angle is 0, so
            // a stopped axle rests at its unrotated pose.
            state.angle = blockState.hasProperty(AxleBlock.POWERED) && blockState.getValue(AxleBlock.POWERED)
                    ? worldAngle(entity, partial, AXLE_SPEED) : 0f;
        }

        @Override
        public void submit(SpinState state, PoseStack pose, SubmitNodeCollector submit, CameraRenderState camera) {
            spin(state, pose, submit);
        }

    }

    /** A millstone or saw: the turning runner or blade. */
    public static class MachineRenderer implements BlockEntityRenderer<MillMachineBlockEntity, SpinState> {

        private final BlockModelResolver models;

        public MachineRenderer(BlockEntityRendererProvider.Context context) {
            this.models = context.blockModelResolver();
        }

        @Override
        public SpinState createRenderState() {
            return new SpinState();
        }

        @Override
        public void extractRenderState(MillMachineBlockEntity entity, SpinState state, float partial,
                Vec3 camera, ModelFeatureRenderer.@Nullable CrumblingOverlay overlay) {
            BlockEntityRenderer.super.extractRenderState(entity, state, partial, camera, overlay);
            BlockState blockState = entity.getBlockState();
            // Any block that is not a sawmill is treated as a millstone.
            boolean saw = blockState.getBlock() instanceof MillMachines.SawmillBlock;
            MillPartBlock.Part part = saw ? MillPartBlock.Part.SAW_BLADE : MillPartBlock.Part.MILLSTONE_RUNNER;
            // The turning piece comes from a MILL_PART state with the matching PART, not from the
            // machine block itself, so only the runner or blade moves.
            models.update(state.model, TechBlocks.MILL_PART.get().defaultBlockState()
                    .setValue(MillPartBlock.PART, part), CONTEXT);
            // Both fields are set on every extraction, so a reused state never keeps a sawmill
            // pivot for a millstone.
            state.axis = saw ? Direction.Axis.X : Direction.Axis.Y;
            state.pivotY = saw ? 0.75f : 0.5f;
            boolean turning = blockState.hasProperty(MillMachines.MachineBlock.POWERED)
                    && blockState.getValue(MillMachines.MachineBlock.POWERED);
            // At BLADE_SPEED, 24 degrees per tick, a blade makes a full turn every 15 ticks; a
            // runner at 3 takes 120 ticks.
            state.angle = turning ? worldAngle(entity, partial, saw ? BLADE_SPEED : RUNNER_SPEED) : 0f;
        }

        @Override
        public void submit(SpinState state, PoseStack pose, SubmitNodeCollector submit, CameraRenderState camera) {
            spin(state, pose, submit);
        }
    }

    /** Render state for a windmill: the hub and its sails. */
    public static class WindmillState extends BlockEntityRenderState {
        public final BlockModelRenderState hub = new BlockModelRenderState();
        /**
         * Parallel to offsets. This list only grows and its entries are reused from frame to
         * frame. Entries past offsets.size() may hold stale models, but submit never draws them.
         */
        public final List<BlockModelRenderState> sails = new ArrayList<>();
        /**
         * Each sail's position in whole blocks relative to the windmill block. The list is rebuilt
         * on every extraction and sets how many sails are drawn.
         */
        public final List<BlockPos> offsets = new ArrayList<>();
        public Direction facing = Direction.NORTH;
        public float angle;
    }

    /** A windmill: the hub and every sail, turning together about the facing axis. */
    public static class WindmillRenderer implements BlockEntityRenderer<WindmillBlockEntity, WindmillState> {
        private final BlockModelResolver models;

        public WindmillRenderer(BlockEntityRendererProvider.Context context) {
            this.models = context.blockModelResolver();
        }

        @Override
        public WindmillState createRenderState() {
            return new WindmillState();
        }

        @Override
        public void extractRenderState(WindmillBlockEntity entity, WindmillState state, float partial,
                Vec3 camera, ModelFeatureRenderer.@Nullable CrumblingOverlay overlay) {
            BlockEntityRenderer.super.extractRenderState(entity, state, partial, camera, overlay);
            BlockState blockState = entity.getBlockState();
            state.facing = blockState.hasProperty(WindmillBlock.FACING)
                    ? blockState.getValue(WindmillBlock.FACING) : Direction.NORTH;
            // The windmill's angle comes from its block entity rather than the world clock.
            state.angle = entity.angle(partial);
            models.update(state.hub, TechBlocks.MILL_PART.get().defaultBlockState()
                    .setValue(MillPartBlock.PART, MillPartBlock.Part.WINDMILL_HUB), CONTEXT);

            List<WindmillBlockEntity.Sail> blades = entity.sails();
            while (state.sails.size() < blades.size()) state.sails.add(new BlockModelRenderState());
            // Cleared so that sails removed since the last frame are no longer drawn.
            state.offsets.clear();
            for (int i = 0; i < blades.size(); i++) {
                models.update(state.sails.get(i), blades.get(i).state(), CONTEXT);
                state.offsets.add(blades.get(i).offset());
            }
        }

        @Override
        public void submit(WindmillState state, PoseStack pose, SubmitNodeCollector submit, CameraRenderState camera) {
            // Facings along Z spin about Z; any other facing, vertical ones included, spins about
            // X.
            Axis spinAxis = state.facing.getAxis() == Direction.Axis.Z ? Axis.ZP : Axis.XP;
            // The sign follows the facing's direction along the axis. For example, an angle of 30
            // while facing north (negative Z) gives -30 about Z.
            float turn = state.facing.getAxisDirection() == Direction.AxisDirection.POSITIVE
                    ? state.angle : -state.angle;
            pose.pushPose();
            // The spin is applied about the block centre, so the hub and the sails turn about the
            // same point.
            pose.translate(0.5f, 0.5f, 0.5f);
            ClientCompat.rotate(pose, spinAxis.rotationDegrees(turn));

            // The hub model is turned to match the windmill's facing.
            pose.pushPose();
            // Turns the hub inside the spun pose. A facing of south (yRot 0) gives 180, and a
            // facing of north (yRot 180) gives 0.
            ClientCompat.rotate(pose, Axis.YP.rotationDegrees(180f - state.facing.toYRot()));
            pose.translate(-0.5f, -0.5f, -0.5f);
            state.hub.submit(pose, submit, state.lightCoords, OverlayTexture.NO_OVERLAY, 0);
            // Popping removes the facing turn but keeps the spin, so the sails spin without the
            // hub's facing rotation.
            pose.popPose();

            // Moves the origin back to the block corner while keeping the spin. Each sail offset
            // is then measured from the windmill block and still turns about its centre.
            pose.translate(-0.5f, -0.5f, -0.5f);
            for (int i = 0; i < state.offsets.size(); i++) {
                BlockPos offset = state.offsets.get(i);
                pose.pushPose();
                pose.translate(offset.getX(), offset.getY(), offset.getZ());
                state.sails.get(i).submit(pose, submit, state.lightCoords, OverlayTexture.NO_OVERLAY, 0);
                pose.popPose();
            }
            pose.popPose();
        }

        @Override
        public boolean shouldRenderOffScreen() {
            // Returning true draws the windmill even when its own block is out of view. This
            // matters because sails are placed at offsets outside that block.
            return true;
        }

        @Override
        public int getViewDistance() {
            // Raises the view distance to 128 blocks.
            return 128;
        }
    }

    /** A water wheel, turning about the horizontal axis of its facing. */
    public static class WaterWheelRenderer implements BlockEntityRenderer<RotorBlockEntity, SpinState> {

        private final BlockModelResolver models;

        public WaterWheelRenderer(BlockEntityRendererProvider.Context context) {
            this.models = context.blockModelResolver();
        }

        @Override
        public SpinState createRenderState() {
            return new SpinState();
        }

        @Override
        public void extractRenderState(RotorBlockEntity entity, SpinState state, float partial,
                Vec3 camera, ModelFeatureRenderer.@Nullable CrumblingOverlay overlay) {
            BlockEntityRenderer.super.extractRenderState(entity, state, partial, camera, overlay);
            BlockState blockState = entity.getBlockState();
            // Always the water wheel model, whatever the rotor block is.
            models.update(state.model, TechBlocks.MILL_PART.get().defaultBlockState()
                    .setValue(MillPartBlock.PART, MillPartBlock.Part.WATER_WHEEL), CONTEXT);
            // The facing is read through WindmillBlock.FACING. A state without it turns about Z.
            state.axis = blockState.hasProperty(WindmillBlock.FACING)
                    ? blockState.getValue(WindmillBlock.FACING).getAxis() : Direction.Axis.Z;
            // Like the windmill, the angle comes from the block entity and not the world clock.
            state.angle = entity.angle(partial);
        }

        @Override
        public void submit(SpinState state, PoseStack pose, SubmitNodeCollector submit, CameraRenderState camera) {
            // The model spins about Z; an X-axis wheel is first turned a quarter about Y, and the real axis is restored after.
            pose.pushPose();
            if (state.axis == Direction.Axis.X) {
                // The translations around the quarter turn keep it centred on the block's middle
                // column, so the turned wheel stays in place.
                pose.translate(0.5f, 0, 0.5f);
                ClientCompat.rotate(pose, Axis.YP.rotationDegrees(90f));
                pose.translate(-0.5f, 0, -0.5f);
            }
            Direction.Axis real = state.axis;
            // spin reads the axis from the state, so Z is set only for this call.
            state.axis = Direction.Axis.Z;
            spin(state, pose, submit);
            state.axis = real;
            pose.popPose();
        }

        @Override
        public boolean shouldRenderOffScreen() {
            // Drawn even when its block is out of view. No view distance is overridden here, so
            // the default applies.
            return true;
        }

    }

    /**
     * Speeds are in degrees per tick. An axle at 6 makes a full turn every 60 ticks.
     */
    private static final float AXLE_SPEED = 6f;
    private static final float RUNNER_SPEED = 3f;
    private static final float BLADE_SPEED = 24f;
}
