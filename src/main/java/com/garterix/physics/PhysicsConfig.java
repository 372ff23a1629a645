/*
 * Declares the physics module's settings as a tree of sections under one root "physics" section of
 * the shared config spec, each value carrying a key, a default, bounds and a description. Static
 * fields initialize in textual order, so each section is built before the values defined on it.
 * The static block then registers Casual and Hardcore overrides against dotted key paths. Calling
 * init forces class loading, which is what runs all of these registrations.
 */
package com.garterix.physics;

import com.garterix.core.config.BRConfig;
import com.garterix.core.config.ConfigSection;
import com.garterix.core.config.ConfigValue;
import com.garterix.core.config.Preset;
import com.garterix.core.config.Presets;

/**
 * Config du module physique : gravité, stamina, poids, portage. Le préréglage
 * Casual désactive la gravité des blocs, augmente la capacité de charge et
 * réduit le coût de minage ; Hardcore le durcit (rayon de vérification plus
 * large, sans avertissement avant éboulement, capacité réduite).
 */
public final class PhysicsConfig {

  /**
   * Root section: every sub-section below is created from it, and its name is the first segment of
   * each preset path.
   */
  private static final ConfigSection PHYSICS =
      BRConfig.SPEC.section("physics", "Gravité des blocs, stamina, poids d'inventaire, portage");

  /**
   * Sub-sections are declared before any value that uses them. Moving a value above its section
   * would read a still-null static field during class initialization.
   */
  private static final ConfigSection GRAVITY = PHYSICS.sub("gravity", "Gravité des blocs non soutenus");
  private static final ConfigSection STAMINA = PHYSICS.sub("stamina", "Stamina à court terme");
  private static final ConfigSection WEIGHT = PHYSICS.sub("weight", "Poids d'inventaire (kg)");
  private static final ConfigSection CARRY = PHYSICS.sub("carry", "Portage à deux mains");

  /**
   * Module-wide switch, separate from the per-section flags below. Those flags reuse the key name
   * "enabled" but live in different sections, so their paths differ.
   */
  public static final ConfigValue.BoolValue ENABLED =
      PHYSICS.defineBool("enabled", true, "Active le module physique.");

  public static final ConfigValue.BoolValue GRAVITY_ENABLED =
      GRAVITY.defineBool("enabled", true,
          "Les blocs sans support tombent (vérifié au minage, à la pose et aux explosions).");
  /**
   * Arguments read as key, default, lower bound, upper bound and description: default 8 within 2
   * to 16. The Hardcore override of 12 stays inside that range.
   */
  public static final ConfigValue.IntValue CHECK_RADIUS =
      GRAVITY.defineInt("check_radius", 8, 2, 16, "Rayon de vérification autour d'un changement (blocs).");
  public static final ConfigValue.IntValue MAX_NODES =
      GRAVITY.defineInt("max_nodes_per_check", 4096, 256, 65536,
          "Nœuds non ancrés visités au maximum par vérification (au-delà : rien ne tombe).");
  public static final ConfigValue.IntValue COLUMN_DEPTH =
      GRAVITY.defineInt("column_depth", 16, 4, 64, "Profondeur de recherche d'une colonne ancrée.");
  /**
   * The lower bound is 0 here, unlike the other gravity integers.
   */
  public static final ConfigValue.IntValue CHAIN_LIMIT =
      GRAVITY.defineInt("chain_limit", 64, 0, 1024,
          "Blocs tombés au maximum par événement initial (chaînes d'effondrement).");
  public static final ConfigValue.BoolValue CAVE_INS =
      GRAVITY.defineBool("cave_ins", true,
          "La roche naturelle s'effondre au minage (éboulements).");
  /**
   * Hardcore sets this to false.
   */
  public static final ConfigValue.BoolValue WARN_BEFORE_COLLAPSE =
      GRAVITY.defineBool("warn_before_collapse", true,
          "Craquements et poussière avant un éboulement ; il n'a lieu qu'à la seconde casse dans la zone (60 s).");
  public static final ConfigValue.DoubleValue SPAN_MULTIPLIER =
      GRAVITY.defineDouble("span_multiplier", 1.0, 0.5, 3.0, "Multiplicateur des portées horizontales.");
  public static final ConfigValue.IntValue BEAM_LOAD =
      GRAVITY.defineInt("beam_load", 24, 4, 256,
          "Blocs portés au maximum par un étai vertical (pilier de pierre : ×2,67).");
  /**
   * This is charged per block of fall. With the default 2.0, a 10-block fall reaches 20, the
   * ceiling stated in the description.
   */
  public static final ConfigValue.DoubleValue DAMAGE_PER_BLOCK =
      GRAVITY.defineDouble("damage_per_block", 2.0, 0.0, 10.0, "Dégâts d'écrasement par bloc de chute (max 20).");

  public static final ConfigValue.BoolValue STAMINA_ENABLED =
      STAMINA.defineBool("enabled", true,
          "Active la stamina (sprint, saut, nage, minage, attaque, portage).");
  public static final ConfigValue.DoubleValue STAMINA_REGEN =
      STAMINA.defineDouble("regen_per_second", 1.5, 0.0, 10.0, "Régénération par seconde au repos.");
  public static final ConfigValue.DoubleValue MINING_COST_MULTIPLIER =
      STAMINA.defineDouble("mining_cost_multiplier", 1.0, 0.0, 5.0, "Multiplicateur du coût de minage.");

  public static final ConfigValue.BoolValue WEIGHT_ENABLED =
      WEIGHT.defineBool("enabled", true, "Active le poids d'inventaire.");
  /**
   * Default 40 kg. Casual raises it to 80 and Hardcore lowers it to 30, both inside the 10 to 500
   * range.
   */
  public static final ConfigValue.DoubleValue BASE_CAPACITY =
      WEIGHT.defineDouble("base_capacity_kg", 40.0, 10.0, 500.0,
          "Capacité de base (kg) avant compétences et sacs.");
  public static final ConfigValue.DoubleValue DEFAULT_ITEM_KG =
      WEIGHT.defineDouble("default_item_kg", 0.5, 0.0, 50.0, "Masse d'un item non listé (kg).");
  public static final ConfigValue.DoubleValue DEFAULT_BLOCK_KG =
      WEIGHT.defineDouble("default_block_kg", 2.0, 0.0, 100.0, "Masse d'un bloc non listé (kg).");

  public static final ConfigValue.BoolValue CARRY_ENABLED =
      CARRY.defineBool("enabled", true,
          "Portage à deux mains des blocs lourds (accroupi + clic droit, mains vides).");
  public static final ConfigValue.DoubleValue CARRY_SPEED =
      CARRY.defineDouble("speed_multiplier", 0.6, 0.1, 1.0, "Vitesse en portant (×0,5 au-delà de 60 kg).");

  /**
   * The felling section is declared after the carry values but still before the two felling values
   * that need it.
   */
  private static final ConfigSection FELLING =
      PHYSICS.sub("felling", "Abattage des arbres");

  public static final ConfigValue.BoolValue FELLING_ANIMATE =
      FELLING.defineBool("animate", true,
          "Un arbre coupé bascule d'un bloc, accélère et rebondit au sol avant que ses bûches ne soient posées (sinon : couché d'un coup).");
  public static final ConfigValue.IntValue FELLING_MAX_ANIMATED_BLOCKS =
      FELLING.defineInt("max_animated_blocks", 400, 16, 2048,
          "Blocs montrés au plus pendant la chute (toutes les bûches, puis un échantillon du feuillage) ; un arbre dont les bûches dépassent ce nombre tombe sans animation.");

  private static final ConfigSection COLLAPSE = PHYSICS.sub("collapse",
      "Éboulements : ce que la roche et la terre effondrées laissent au sol");

  /**
   * With the defaults the three shares sum to 0.65 + 0.2 + 0.05 = 0.9, so the remaining 0.1 of
   * collapsed rock falls whole.
   */
  public static final ConfigValue.DoubleValue RUBBLE_SHARE = COLLAPSE.defineDouble(
      "rubble_share", 0.65, 0.0, 1.0,
      "Part des blocs effondrés (roche, terre, minerai) qui se brisent en éboulis de leur matière, de 1 à 3 couches.");
  public static final ConfigValue.DoubleValue BROKEN_SHARE = COLLAPSE.defineDouble(
      "broken_share", 0.2, 0.0, 1.0,
      "Part qui tombe en bloc brisé : roche en pierres, ardoise des abîmes en pierres des abîmes, grès en sable (le minerai reste entier).");
  public static final ConfigValue.DoubleValue SHATTER_SHARE = COLLAPSE.defineDouble(
      "shatter_share", 0.05, 0.0, 1.0,
      "Part de la roche qui éclate à l'impact en pierres éparses et en poussière. Le reste tombe entier (rochers) ; si les trois parts dépassent 1, elles sont ramenées à 1.");
  /**
   * This is a per-block probability on its own. It is not one of the three shares that are scaled
   * back when their sum exceeds 1.
   */
  public static final ConfigValue.DoubleValue DEBRIS_CHANCE = COLLAPSE.defineDouble(
      "debris_chance", 0.35, 0.0, 1.0,
      "Probabilité qu'un bloc tombé lors d'un éboulement éparpille une ou deux pierres sur le sol libre autour de son point d'impact.");

  static {
    // Each override names a value by its dotted path of section names and key. Renaming a section
    // or key in this class means updating the matching string here.
    Presets.override(Preset.CASUAL, "physics.gravity.enabled", false);
    Presets.override(Preset.CASUAL, "physics.weight.base_capacity_kg", 80.0);
    Presets.override(Preset.CASUAL, "physics.stamina.mining_cost_multiplier", 0.5);
    Presets.override(Preset.HARDCORE, "physics.gravity.check_radius", 12);
    Presets.override(Preset.HARDCORE, "physics.gravity.warn_before_collapse", false);
    Presets.override(Preset.HARDCORE, "physics.weight.base_capacity_kg", 30.0);
  }

  /**
   * Private constructor, since the class only holds static definitions.
   */
  private PhysicsConfig() {
  }

  /** Force le classloading (et donc l'enregistrement). */
  public static void init() {
  }
}
