package com.garterix.tech.mill;

import com.garterix.tech.TechItems;
import com.garterix.tech.TechTriggers;
import com.garterix.weather.wind.LocalWind;

import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.shapes.VoxelShape;

/**
 * The windmill's plinth. Sail blocks placed in the rotor's plane in front of
 * it are gathered into the rotor when the player uses it; the local wind
 * speed and the number of sails set its power.
 */
public class WindmillBlock extends MillSourceBlock {
    /** wind speed in m/s at or below which the mill doesn't turn. */
    public static final float START_MS = 3f;

    /**
     * Wind speed in m/s from which the mill gives full power; with START_MS at 3 the power rises
     * over 9 m/s, so 7.5 m/s gives 0.5.
     */
    public static final float FULL_MS = 12f;

    /** at or above this wind speed the mill furls and gives no power. */
    public static final float FURL_MS = 25f;

    /** fewer sails than this give no power. */
    public static final int MIN_SAILS = 8;

    /**
     * Sails needed for full power; 16 sails give 0.5, and 8 (MIN_SAILS) give 0.25, so power jumps
     * from none to a quarter at the minimum.
     */
    public static final int FULL_SAILS = 32;

    /** most sails one rotor gathers. */
    public static final int MAX_SAILS = 128;

    /** widest the frame may spread from the plinth. */
    public static final int MAX_RADIUS = 9;

    /** top rotor speed handed to the rotor block entity. */
    public static final float MAX_SPEED = 2.25f;

    /**
     * One shape for both axes, since the plinth is square in plan and the same either way it
     * faces.
     */
    private static final VoxelShape SHAPE = Block.box(1, 0, 1, 15, 16, 15);

    public WindmillBlock(BlockBehaviour.Properties properties) {
        super(properties);
    }

    @Override
    protected VoxelShape shapeX() {
        return SHAPE;
    }

    @Override
    protected VoxelShape shapeZ() {
        return SHAPE;
    }

    @Override
    public BlockEntity newBlockEntity(BlockPos pos, BlockState state) {
        return new WindmillBlockEntity(pos, state);
    }

    @Override
    public boolean connects(BlockState state, Direction side) {
        // Power leaves only through the back face and the bottom, never the rotor side or the
        // flanks.
        return side == state.getValue(FACING).getOpposite() || side == Direction.DOWN;
    }

    /**
     * Drive fraction at {@code speed} m/s: none at or below {@link #START_MS} and at or above
     * {@link #FURL_MS}, rising linearly to full at {@link #FULL_MS}.
     */
    public static float powerFor(float speed) {
        // The furl check comes first so that very high wind gives zero even though the linear term
        // would exceed one.
        if (speed >= WindmillBlock.FURL_MS || speed <= WindmillBlock.START_MS) {
            return 0f;
        }
        // The clamp caps power between FULL_MS and FURL_MS; for example 20 m/s gives 17/9, held at
        // 1.
        return Math.min(1f, (speed - WindmillBlock.START_MS) / (WindmillBlock.FULL_MS - WindmillBlock.START_MS));
    }

    /** power fraction for a rotor of {@code sails} sails: none below {@link #MIN_SAILS}, full from {@link #FULL_SAILS}. */
    public static float sailFactor(int sails) {
        if (sails < MIN_SAILS) {
            return 0f;
        }
        // For example 24 sails give 0.75; anything from 32 up, to the MAX_SAILS cap of 128, gives
        // 1.
        return Math.min(1f, sails / (float) FULL_SAILS);
    }

    @Override
    protected float computePower(ServerLevel level, BlockPos pos, BlockState state) {
        // An empty rotor gives no power and skips the disc scan altogether.
        if (!(level.getBlockEntity(pos) instanceof WindmillBlockEntity mill) || !mill.assembled()) {
            return 0f;
        }
        // The obstruction flag is refreshed on every power computation, so the status message
        // shows the result of the latest check.
        boolean blocked = WindmillBlock.obstructed(level, pos, state, mill.radius());
        mill.setObstructed(blocked);
        if (blocked) {
            return 0f;
        } else {
            return WindmillBlock.powerFor(LocalWind.speedAt(level, pos))
                    * WindmillBlock.sailFactor(mill.sails().size());
        }
    }

    /** Distance of {@code rel} from the shaft, measured in the rotor's plane. */
    static float planeDistance(BlockState state, BlockPos rel) {
        Direction facing = state.getValue(FACING);
        // The coordinate across the shaft is x when the mill faces along z and z otherwise; depth
        // along the shaft is ignored.
        int across = facing.getAxis() == Direction.Axis.Z ? rel.getX() : rel.getZ();
        return (float) Math.sqrt(across * across + rel.getY() * rel.getY());
    }

    private static Direction acrossOf(BlockState state) {
        return state.getValue(FACING).getClockWise();
    }

    /**
     * Whether any collidable block stands in the disc of {@code radius} the sails sweep in front
     * of the plinth. The gathered sails are air in the world, so they don't count against themselves.
     */
    static boolean obstructed(Level level, BlockPos pos, BlockState state, float radius) {
        BlockPos centre = pos.relative(state.getValue(FACING));
        Direction across = acrossOf(state);
        // The scan square is rounded up to whole cells, and the circle test below trims its
        // corners.
        int r = (int) Math.ceil(radius);
        for (int u = -r; u <= r; u++) {
            for (int v = -r; v <= r; v++) {
                if (u * u + v * v > radius * radius) {
                    continue;
                }
                // The disc lies one cell in front of the plinth, in the plane across the shaft.
                BlockPos cell = centre.relative(across, u).above(v);
                BlockState at = level.getBlockState(cell);
                if (!at.isAir() && !at.getCollisionShape(level, cell).isEmpty()) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Gathers the sails connected in the rotor's plane starting from the block in front of the
     * plinth, removes them from the world and stores them in the rotor. Returns the number gathered.
     */
    public static int assemble(ServerLevel level, BlockPos pos) {
        BlockState state = level.getBlockState(pos);
        // A rotor that already holds sails is never gathered a second time; it has to be taken
        // apart first.
        if (!(state.getBlock() instanceof WindmillBlock)
                || !(level.getBlockEntity(pos) instanceof WindmillBlockEntity mill) || mill.assembled()) {
            return 0;
        }
        Direction facing = state.getValue(FACING);
        Direction across = acrossOf(state);
        BlockPos start = pos.relative(facing);
        // Moving only up, down and across keeps the search in the one plane in front of the
        // plinth.
        Direction[] steps = {Direction.UP, Direction.DOWN, across, across.getOpposite()};
        Set<BlockPos> seen = new HashSet<>();
        ArrayDeque<BlockPos> queue = new ArrayDeque<>();
        List<BlockPos> found = new ArrayList<>();
        seen.add(start);
        queue.add(start);
        // The search stops once MAX_SAILS are found; sails left in the queue stay in the world.
        while (!queue.isEmpty() && found.size() < MAX_SAILS) {
            BlockPos cell = queue.poll();
            BlockState there = level.getBlockState(cell);
            boolean sail = WindmillBlock.isSail(there, facing);
            if (sail) {
                found.add(cell);
            } else if (!cell.equals(start)) {
                continue;
            }
            for (Direction step : steps) {
                BlockPos next = cell.relative(step);
                // Marking a cell seen before the distance test means a cell outside MAX_RADIUS is
                // never tried again.
                if (!seen.add(next) || WindmillBlock.planeDistance(state, next.subtract(pos)) > MAX_RADIUS) {
                    continue;
                }
                // Only sails aligned with the shaft axis join the queue, so sails turned another
                // way act as walls.
                if (WindmillBlock.isSail(level.getBlockState(next), facing)) {
                    queue.add(next);
                }
            }
        }
        if (found.isEmpty()) {
            return 0;
        }
        List<WindmillBlockEntity.Sail> sails = new ArrayList<>(found.size());
        for (BlockPos cell : found) {
            // The offset is taken from the plinth, not from the start cell, matching how
            // planeDistance and disassemble read it.
            sails.add(new WindmillBlockEntity.Sail(cell.subtract(pos), level.getBlockState(cell)));
            level.setBlock(cell, Blocks.AIR.defaultBlockState(), Block.UPDATE_ALL);
        }
        mill.setSails(sails);
        ((WindmillBlock) state.getBlock()).refresh(level, pos);
        return sails.size();
    }

    private static boolean isSail(BlockState state, Direction facing) {
        return state.getBlock() instanceof WindmillSailBlock && state.getValue(WindmillSailBlock.AXIS) == facing.getAxis();
    }

    /** Puts the sails back into the world where they were; those whose cell is taken drop as items in front of the plinth. */
    public static int disassemble(ServerLevel level, BlockPos pos) {
        if (!(level.getBlockEntity(pos) instanceof WindmillBlockEntity mill) || !mill.assembled()) {
            return 0;
        }
        // The list is copied before setSails empties the stored one, so the loop still sees every
        // sail.
        List<WindmillBlockEntity.Sail> sails = List.copyOf(mill.sails());
        mill.setSails(List.of());
        int dropped = 0;
        for (WindmillBlockEntity.Sail sail : sails) {
            BlockPos cell = pos.offset(sail.offset());
            // Sails are restored only into replaceable cells, and the rest are counted for the
            // single drop below.
            if (level.getBlockState(cell).canBeReplaced()) {
                level.setBlock(cell, sail.state(), Block.UPDATE_ALL);
            } else {
                dropped++; // dropped below as one stack in front of the plinth.
            }
        }
        if (dropped > 0) {
            // Taken-apart sails drop as plain sail items, so any state they carried is lost.
            Block.popResource(level, pos.relative(level.getBlockState(pos).getValue(FACING)),
                    new ItemStack(TechItems.WINDMILL_SAIL.get(), dropped));
        }
        if (level.getBlockState(pos).getBlock() instanceof WindmillBlock block) {
            block.refresh(level, pos);
        }
        return sails.size();
    }

    @Override
    protected InteractionResult useWithoutItem(BlockState state, Level level, BlockPos pos, Player player,
                                               BlockHitResult hit) {
        if (!(level instanceof ServerLevel serverLevel) || !(player instanceof ServerPlayer serverPlayer)
                || !(level.getBlockEntity(pos) instanceof WindmillBlockEntity mill)) {
            // On the client, or for a player not on the server, the use is accepted without doing
            // anything.
            return InteractionResult.SUCCESS;
        }
        // Sneaking is needed to take the rotor apart; a plain use on an assembled rotor only shows
        // its status.
        if (mill.assembled() && player.isSecondaryUseActive()) {
            int count = WindmillBlock.disassemble(serverLevel, pos);
            serverPlayer.sendOverlayMessage(
                    Component.translatable("message.brutally_realistic.windmill.disassembled", count));
            return InteractionResult.SUCCESS_SERVER;
        }
        if (!mill.assembled()) {
            int count = WindmillBlock.assemble(serverLevel, pos);
            if (count == 0) {
                serverPlayer.sendOverlayMessage(Component.translatable("message.brutally_realistic.windmill.no_sails"));
                return InteractionResult.SUCCESS_SERVER;
            }
            // The trigger fires only on a successful assembly, not on every status check.
            TechTriggers.MILLER.get().trigger(serverPlayer);
        }
        serverPlayer.sendOverlayMessage(WindmillBlock.status(serverLevel, pos, mill));
        return InteractionResult.SUCCESS_SERVER;
    }

    private static Component status(ServerLevel level, BlockPos pos, WindmillBlockEntity mill) {
        int sails = mill.sails().size();
        if (sails < MIN_SAILS) {
            return Component.translatable("message.brutally_realistic.windmill.too_few", sails, MIN_SAILS);
        }
        if (mill.obstructed()) {
            return Component.translatable("message.brutally_realistic.windmill.obstructed", sails);
        }
        float wind = LocalWind.speedAt(level, pos);
        return Component.translatable("message.brutally_realistic.windmill.status", sails, Math.round(wind),
                Math.round(mill.power() * 100));
    }
}
