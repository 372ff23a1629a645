package com.garterix.physics.haul;

import com.garterix.farming.FarmingBlocks;
import com.garterix.physics.PhysicsItems;
import com.garterix.weather.WeatherBlocks;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.tags.BlockTags;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.Vec3;

import org.jetbrains.annotations.Nullable;

/**
 * The plow: a beam-hitched hauler that carries nothing and tills the ground under its share as it
 * is pulled.
 *
 * <p>Grass, dirt, dirt paths and muddy grass become farmland; coarse and rooted dirt become dirt.
 * Loose cover on top of the ground (snow, weeds, flowers, replaceable plants) is broken first.
 */
public class PlowEntity extends HaulerEntity {
    /**
     * How far ahead of the entity, along its facing ({@link Hitch#forward}), the share works.
     */
    public static final double SHARE_AHEAD = 0.4;

    /**
     * The block last worked, so travel inside one block tills it only once.
     */
    private BlockPos lastFurrow = BlockPos.ZERO;

    public PlowEntity(EntityType<? extends PlowEntity> type, Level level) {
        super(type, level);
    }

    /**
     * No storage rows, and capacity below is zero: the plow carries nothing and only tills.
     */
    @Override
    protected int rows() {
        return 0;
    }

    @Override
    protected float capacityKg() {
        return 0;
    }

    @Override
    protected Drag drag(BlockState ground) {
        // Tillable earth drags most, farmland less, anything else least. Farmland is never
        // tillable, so ground that is already turned stays cheaper to pull over.
        if (tillable(ground)) {
            return new Drag(0.60, 0.60);
        }
        if (ground.is(Blocks.FARMLAND)) {
            return new Drag(0.45, 0.45);
        }
        return new Drag(0.30, 0.30);
    }

    @Override
    protected Item item() {
        return PhysicsItems.PLOW.get();
    }

    @Override
    public HitchStyle hitchStyle() {
        return HitchStyle.BEAM;
    }

    /** The block the share works: ahead of the plow, slightly below its feet. */
    public BlockPos sharePos() {
        Vec3 forward = Hitch.forward(getYRot());
        // Worked example: standing on a block top at y 64.0, the share sits 0.2 lower at 63.8, in
        // the block under the feet. With forward.x 1, x 10.5 reaches 10.9 (block 10) and x 10.7
        // reaches 11.1 (block 11).
        return BlockPos.containing(
                getX() + forward.x * SHARE_AHEAD, getY() - 0.8 / 4.0, getZ() + forward.z * SHARE_AHEAD);
    }

    @Override
    protected void pulledTick(ServerLevel level) {
        var share = sharePos();
        // Each block is worked once per entry. The position is recorded even when tilling fails,
        // so a blocked spot is not retried until the share leaves it and comes back. The start
        // value is BlockPos.ZERO, so a share that starts at the origin skips it once.
        if (share.equals(lastFurrow)) {
            return;
        }
        lastFurrow = share;
        till(level, share);
    }

    /**
     * Breaks the ground at {@code pos} and leaves turned soil.
     *
     * @return whether the ground changed
     */
    private boolean till(ServerLevel level, BlockPos pos) {
        var ground = level.getBlockState(pos);
        var tilled = tilled(ground);
        // Checked before the cover, so nothing resting on ground that can't be worked is ever
        // broken.
        if (tilled == null) {
            return false;
        }
        // Cover on top of the ground is broken (with drops) first; anything that can't be stops the till.
        var above = pos.above();
        var cover = level.getBlockState(above);
        if (!cover.isAir()) {
            if (uprootable(cover)) {
                level.destroyBlock(above, true, this);
                // Breaking may have left something in its place
                if (!level.getBlockState(above).isAir()) {
                    return false;
                }
            } else {
                // Any cover that fails uprootable, fluid-holding cover included, makes the till
                // give up on this block.
                return false;
            }
        }
        level.setBlock(pos, tilled, 11);
        level.gameEvent(net.minecraft.world.level.gameevent.GameEvent.BLOCK_CHANGE, pos,
                net.minecraft.world.level.gameevent.GameEvent.Context.of(this, tilled));
        // Tested on the state read before setBlock, so it still sees the rooted dirt.
        if (ground.is(Blocks.ROOTED_DIRT)) {
            // Rooted dirt drops its hanging roots
            Block.popResourceFromFace(level, pos, net.minecraft.core.Direction.UP,
                    new net.minecraft.world.item.ItemStack(Items.HANGING_ROOTS));
        }
        // Pitch varies between 0.9 and 1.1.
        level.playSound(null, pos, SoundEvents.HOE_TILL.value(), SoundSource.BLOCKS,
                0.8F, 0.9F + level.getRandom().nextFloat() * 0.2F);
        // The particles use the old ground state and rise from the block's top face.
        level.sendParticles(new net.minecraft.core.particles.BlockParticleOption(
                        net.minecraft.core.particles.ParticleTypes.BLOCK, ground),
                pos.getX() + 0.5, pos.getY() + 1.0, pos.getZ() + 0.5,
                6, 0.3, 0.05, 0.3, 0.05);
        return true;
    }

    /** What the share turns this block into, or {@code null} when the share leaves it alone. */
    public static @Nullable BlockState tilled(BlockState ground) {
        if (ground.is(Blocks.GRASS_BLOCK) || ground.is(Blocks.DIRT) || ground.is(Blocks.DIRT_PATH)
                || ground.is(WeatherBlocks.MUDDY_GRASS_BLOCK.get())) {
            return Blocks.FARMLAND.defaultBlockState();
        }
        // Coarse and rooted dirt only loosen to plain dirt
        if (ground.is(Blocks.COARSE_DIRT) || ground.is(Blocks.ROOTED_DIRT)) {
            return Blocks.DIRT.defaultBlockState();
        }
        return null;
    }

    /** Whether the plow reads {@code ground} as earth to turn. */
    public static boolean tillable(BlockState ground) {
        // Same test as tilled, so drag and tilling always agree on what counts as earth.
        return tilled(ground) != null;
    }

    /**
     * Whether a block resting on the ground is broken away by the share: snow layers, weeds, flowers
     * (leaves excepted) and dry replaceable cover other than light and structure void blocks.
     */
    public static boolean uprootable(BlockState cover) {
        if (cover.is(Blocks.SNOW) || cover.is(FarmingBlocks.WEEDS.get())) {
            return true;
        }
        // A block tagged as both a flower and leaves is never uprooted.
        if (cover.is(BlockTags.FLOWERS)) {
            return !cover.is(BlockTags.LEAVES);
        }
        return cover.is(BlockTags.REPLACEABLE) && cover.getFluidState().isEmpty()
                && !cover.is(Blocks.LIGHT) && !cover.is(Blocks.STRUCTURE_VOID);
    }
}
