package com.garterix.physics;

import com.garterix.physics.gravity.StonePillarBlock;
import com.garterix.physics.gravity.SupportBeamBlock;
import com.garterix.platform.PlatformServices;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Function;
import java.util.function.Supplier;

import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.SoundType;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.properties.NoteBlockInstrument;
import net.minecraft.world.level.material.MapColor;

/**
 * Blocs du module physique : poutre de soutènement et pilier de pierre (les éboulis sont dans
 * {@link com.garterix.physics.gravity.RubbleBlocks}).
 */
public final class PhysicsBlocks {

  /** Tous les blocs enregistrés par ce module, dans l'ordre de déclaration. */
  public static final List<Supplier<? extends Block>> ALL = new ArrayList<>();

  /**
   * ALL is declared above the block fields on purpose. Static initializers run top to bottom, so
   * moving it below them would leave ALL null when SUPPORT_BEAM registers.
   */
  private static <B extends Block> Supplier<B> block(
      String name, Function<BlockBehaviour.Properties, B> factory, BlockBehaviour.Properties properties) {
    // Each block is added to ALL in declaration order, right after it is registered.
    Supplier<B> entry = PlatformServices.REGISTRY.registerBlock(name, factory, properties);
    ALL.add(entry);
    return entry;
  }

  /** Poutre de soutènement : étai debout ou poutre couchée, avec son état de charge. */
  public static final Supplier<SupportBeamBlock> SUPPORT_BEAM = block("support_beam",
      SupportBeamBlock::new,
      BlockBehaviour.Properties.of()
          .mapColor(MapColor.WOOD)
          .instrument(NoteBlockInstrument.BASS)
          .strength(2.0F, 3.0F)
          .sound(SoundType.WOOD)
          .ignitedByLava()
          .noOcclusion());

  /** Pilier de pierre taillée : porte plus qu'une poutre. */
  public static final Supplier<StonePillarBlock> STONE_PILLAR = block("stone_pillar",
      StonePillarBlock::new,
      BlockBehaviour.Properties.of()
          .mapColor(MapColor.STONE)
          .instrument(NoteBlockInstrument.BASEDRUM)
          .requiresCorrectToolForDrops()
          .strength(2.0F, 6.0F)
          .noOcclusion());

  /**
   * Never instantiated. Registration happens in the static initializers when the class loads,
   * which is all the empty init() is for.
   */
  private PhysicsBlocks() {
  }

  /** Force le classloading (enregistrement). */
  public static void init() {
  }
}
