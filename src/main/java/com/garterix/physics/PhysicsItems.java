package com.garterix.physics;

import com.garterix.core.data.CreativeItems;
import com.garterix.physics.gravity.RubbleItems;
import com.garterix.physics.haul.HarnessItem;
import com.garterix.physics.haul.HaulerItem;
import com.garterix.physics.weight.BackpackItem;
import com.garterix.physics.weight.CarryFrameItem;
import com.garterix.physics.wheelbarrow.WheelbarrowItem;
import com.garterix.platform.PlatformServices;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Function;
import java.util.function.Supplier;

import net.minecraft.world.item.BlockItem;
import net.minecraft.world.item.Item;

/**
 * Items du module physique : étais, éboulis, sacs à dos, armature de portage,
 * véhicules et harnais.
 */
public final class PhysicsItems {

  /** Tous les items enregistrés par ce module (aussi ajoutés à {@link CreativeItems}). */
  public static final List<Supplier<? extends Item>> ALL = new ArrayList<>();

  /**
   * Each item is registered, then added to ALL and to the creative list, so every item declared
   * through here appears in both. Initialization order matters: ALL is declared above the item
   * constants, so it exists before their initializers call this method.
   */
  private static <I extends Item> Supplier<I> item(
      String name, Function<Item.Properties, I> factory, Item.Properties properties) {
    Supplier<I> entry = PlatformServices.REGISTRY.registerItem(name, factory, properties);
    ALL.add(entry);
    CreativeItems.add(entry);
    return entry;
  }

  /** Poutre de soutènement. */
  public static final Supplier<BlockItem> SUPPORT_BEAM = item("support_beam",
      props -> new BlockItem(PhysicsBlocks.SUPPORT_BEAM.get(), props),
      new Item.Properties().useBlockDescriptionPrefix());

  /** Pilier de pierre. */
  public static final Supplier<BlockItem> STONE_PILLAR = item("stone_pillar",
      props -> new BlockItem(PhysicsBlocks.STONE_PILLAR.get(), props),
      new Item.Properties().useBlockDescriptionPrefix());

  /** Éboulis de pierre (repris de {@link RubbleItems}). */
  public static final Supplier<BlockItem> RUBBLE = RubbleItems.STONE;

  /** Sacs à dos : contenants portés, chacun avec son menu. */
  public static final Supplier<BackpackItem> CRUDE_BACKPACK = item("crude_backpack",
      props -> new BackpackItem(props, 1, 10.0f, PhysicsMenus.CRUDE_BACKPACK),
      new Item.Properties().stacksTo(1));
  /**
   * The int argument (1 for crude, 2 for leather) and the float (10 and 20) increase together
   * between the two backpack tiers. Each backpack is bound to its own menu.
   */
  public static final Supplier<BackpackItem> LEATHER_BACKPACK = item("leather_backpack",
      props -> new BackpackItem(props, 2, 20.0f, PhysicsMenus.LEATHER_BACKPACK),
      new Item.Properties().stacksTo(1));

  /** Armature de portage. */
  public static final Supplier<CarryFrameItem> CARRY_FRAME = item("carry_frame",
      props -> new CarryFrameItem(props, 25.0f),
      new Item.Properties().stacksTo(1));

  /** Brouette (cf. {@link PhysicsEntities}). */
  public static final Supplier<WheelbarrowItem> WHEELBARROW = item("wheelbarrow",
      WheelbarrowItem::new,
      new Item.Properties().stacksTo(1));
  /** Véhicules tractés, chacun lié à son type d'entité. */
  public static final Supplier<HaulerItem> TRAVOIS = item("travois",
      props -> new HaulerItem(props, PhysicsEntities.TRAVOIS),
      new Item.Properties().stacksTo(1));
  /**
   * Each hauler item holds the entity type supplier rather than the type itself, so the class can
   * load before the entity registry has been filled.
   */
  public static final Supplier<HaulerItem> SLED = item("sled",
      props -> new HaulerItem(props, PhysicsEntities.SLED),
      new Item.Properties().stacksTo(1));
  public static final Supplier<HaulerItem> CART = item("cart",
      props -> new HaulerItem(props, PhysicsEntities.CART),
      new Item.Properties().stacksTo(1));
  public static final Supplier<HaulerItem> PLOW = item("plow",
      props -> new HaulerItem(props, PhysicsEntities.PLOW),
      new Item.Properties().stacksTo(1));

  /** Harnais de charge. */
  public static final Supplier<HarnessItem> HARNESS = item("harness",
      HarnessItem::new,
      new Item.Properties().stacksTo(4));

  /**
   * Static holder. RUBBLE reuses the RubbleItems entry instead of calling item(), so it is not
   * added to ALL here.
   */
  private PhysicsItems() {
  }

  /** Force le classloading (enregistrement). */
  public static void init() {
  }
}
