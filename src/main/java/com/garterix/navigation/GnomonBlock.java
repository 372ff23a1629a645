package com.garterix.navigation;

import net.minecraft.core.BlockPos;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.BlockGetter;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.EntityBlock;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.StateDefinition;
import net.minecraft.world.level.block.state.properties.BooleanProperty;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.shapes.CollisionContext;
import net.minecraft.world.phys.shapes.Shapes;
import net.minecraft.world.phys.shapes.VoxelShape;

/**
 * Le gnomon : un bâton droit planté dans une pierre. Le client dessine son ombre ;
 * un clic dit si elle raccourcit, s'allonge ou est à son plus court.
 */
public class GnomonBlock extends Block implements EntityBlock {

    /**
     * Only the renderer reads this: the state with SHADOW set is the shadow's model. A placed
     * gnomon always keeps the default, false.
     */
    public static final BooleanProperty SHADOW = BooleanProperty.create("shadow");

    // la pierre d'assise et le bâton
    private static final VoxelShape SHAPE = Shapes.or(Block.box(4, 0, 4, 12, 2, 12), Block.box(7, 2, 7, 9, 16, 9));

    /** Écart à midi, en ticks, pendant lequel l'ombre compte comme la plus courte. */
    private static final long NOON_WINDOW = 300L;

    public GnomonBlock(final BlockBehaviour.Properties properties) {
        super(properties);
        // Every placed gnomon starts with SHADOW false; only the renderer's shadow model uses
        // true.
        registerDefaultState(stateDefinition.any().setValue(SHADOW, false));
    }

    @Override
    protected void createBlockStateDefinition(final StateDefinition.Builder<Block, BlockState> builder) {
        // SHADOW must be in the state definition for registerDefaultState and the renderer to set
        // it.
        builder.add(SHADOW);
    }

    @Override
    protected VoxelShape getShape(final BlockState state, final BlockGetter level,
                                  final BlockPos pos, final CollisionContext context) {
        return SHAPE;
    }

    @Override
    public BlockEntity newBlockEntity(final BlockPos pos, final BlockState state) {
        return new GnomonBlockEntity(pos, state);
    }

    /** Lit l'ombre : cachée, qui raccourcit (matin), au plus court (midi) ou qui s'allonge. */
    @Override
    protected InteractionResult useWithoutItem(final BlockState state, final Level level, final BlockPos pos,
                                               final Player player, final BlockHitResult hit) {
        // The client only answers SUCCESS so the arm swings; the message and the advancement come
        // from the server.
        if (!(player instanceof final ServerPlayer serverPlayer)) {
            return InteractionResult.SUCCESS;
        }
        final String key;
        // A null shadow from Sky.shadow always gives "none", whatever the time.
        if (Sky.shadow(level, pos) == null) {
            key = "none";
        } else {
            // 6000 is noon; a negative offset is the morning, when the shadow shortens.
            final long fromNoon = Math.floorMod(level.getDefaultClockTime(), 24000L) - 6000L;
            // floorMod keeps the time in 0..23999 even past the first day or when negative. For
            // example, 30200 becomes 6200, 200 from noon, within 300, so "noon". A time of 2000
            // gives -4000, "shortening"; 12000 gives 6000, "lengthening".
            key = Math.abs(fromNoon) <= NOON_WINDOW ? "noon" : fromNoon < 0 ? "shortening" : "lengthening";
        }
        // This needs a lang entry for each of none, noon, shortening and lengthening.
        serverPlayer.sendOverlayMessage(Component.translatable("message.brutally_realistic.gnomon." + key));
        if ("noon".equals(key)) {
            NavigationTriggers.NOON_SHADOW.get().trigger(serverPlayer);
        }
        return InteractionResult.SUCCESS_SERVER;
    }
}
