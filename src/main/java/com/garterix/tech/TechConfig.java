/*
 * Declares the tunable values of the tech module as typed entries of a single "tech" section in
 * the shared config spec. Each entry has a key, a default, a min and max for numbers, and a
 * description. The static block then registers CASUAL and HARDCORE replacements for some entries,
 * looked up by string key. Other code reads the public constants. Calling the empty init() forces
 * class initialization, which runs the field definitions in source order and then the static
 * block.
 */
package com.garterix.tech;

import com.garterix.core.config.BRConfig;
import com.garterix.core.config.ConfigSection;
import com.garterix.core.config.ConfigValue.BoolValue;
import com.garterix.core.config.ConfigValue.DoubleValue;
import com.garterix.core.config.ConfigValue.IntValue;
import com.garterix.core.config.Preset;
import com.garterix.core.config.Presets;

/** Configuration du module {@code tech}. */
public final class TechConfig {

    /**
     * Must precede every other field, because their initializers call it and Java initializes
     * static fields in textual order.
     */
    private static final ConfigSection TECH = BRConfig.SPEC.section("tech",
            "Progression technologique : taille du silex, outils, tannage, tranchant");

    public static final BoolValue ENABLED = TECH.defineBool("enabled", true,
            "Active les mécaniques technologiques (stations, tranchant, façonnage).");

    // --- taille du silex ---
    public static final DoubleValue KNAPPING_OVERCHIP_CHANCE = TECH.defineDouble("knapping_overchip_chance", 0.25, 0.0, 1.0,
            "Chance qu'un gros éclat (clic droit) retire une cellule de trop.");
    /**
     * Both hit counts share the 1–3 range. CASUAL lowers flint to one hit and stone to two, and
     * HARDCORE keeps both defaults.
     */
    public static final IntValue KNAPPING_HITS_FLINT = TECH.defineInt("knapping_hits_flint", 2, 1, 3,
            "Coups nécessaires pour détacher un éclat de silex.");
    public static final IntValue KNAPPING_HITS_STONE = TECH.defineInt("knapping_hits_stone", 3, 1, 3,
            "Coups nécessaires pour détacher un éclat de pierre (l'argile se façonne toujours en un geste).");
    /**
     * Overridden to 0.05 in CASUAL and 0.30 in HARDCORE, so the 0.20 default applies only where no
     * override is registered.
     */
    public static final DoubleValue KNAPPING_SLIP_CHANCE = TECH.defineDouble("knapping_slip_chance", 0.20, 0.0, 1.0,
            "Chance que le percuteur dérape et fêle le motif quand un éclat se détache juste à côté (−5 % par niveau SURVIVALIST, au plus −50 %).");

    /**
     * At 20 ticks per second the default 7 ticks is 0.35 s between strikes. CASUAL drops it to 3
     * (0.15 s) and HARDCORE raises it to 10 (0.5 s).
     */
    public static final IntValue KNAPPING_STRIKE_TICKS = TECH.defineInt("knapping_strike_ticks", 7, 0, 40,
            "Délai minimal (ticks) entre deux coups sur la pierre de taille.");
    /**
     * Clay costs half, so 0.75 at the default. The 20.0 cap matches the anvil's per-strike stamina
     * entry.
     */
    public static final DoubleValue KNAPPING_STAMINA_PER_STRIKE = TECH.defineDouble("knapping_stamina_per_strike", 1.5, 0.0, 20.0,
            "Stamina consommée par coup de percuteur (argile : la moitié).");
    public static final BoolValue KNAPPING_SHOW_PATTERN = TECH.defineBool("knapping_show_pattern", true,
            "Affiche le motif cible en filigrane sur la pierre de taille.");

    // --- travail au percuteur ---
    public static final IntValue KNAPPING_HAMMER_DAMAGE = TECH.defineInt("knapping_hammer_damage", 1, 0, 10,
            "Durabilité perdue par le percuteur à chaque coup.");
    /**
     * At 0.1 per strike, a cobblestone percussor lasts ten strikes on average.
     */
    public static final DoubleValue COBBLESTONE_PERCUSSOR_BREAK_CHANCE = TECH.defineDouble("cobblestone_percussor_break_chance", 0.1, 0.0, 1.0,
            "Chance qu'un bloc de pierre utilisé comme percuteur se brise à chaque coup.");

    // --- tranchant ---
    public static final BoolValue SHARPNESS_ENABLED = TECH.defineBool("sharpness_enabled", true,
            "Les outils tranchants s'émoussent et doivent être affûtés.");
    /**
     * Losses compare directly with the sharpening amounts. At the defaults, one whetstone use
     * (0.25) offsets 125 broken blocks or 25 entity hits, and a grindstone pass (0.35) offsets 175
     * blocks or 35 hits. CASUAL halves both losses and HARDCORE doubles them.
     */
    public static final DoubleValue SHARPNESS_LOSS_PER_BLOCK = TECH.defineDouble("sharpness_loss_per_block", 0.002, 0.0, 0.1,
            "Tranchant perdu par bloc cassé.");
    public static final DoubleValue SHARPNESS_LOSS_PER_HIT = TECH.defineDouble("sharpness_loss_per_hit", 0.01, 0.0, 0.2,
            "Tranchant perdu par coup porté à une entité.");
    public static final DoubleValue WHETSTONE_SHARPEN = TECH.defineDouble("whetstone_sharpen", 0.25, 0.0, 1.0,
            "Tranchant rendu par un usage de pierre à aiguiser.");
    public static final DoubleValue GRINDSTONE_SHARPEN = TECH.defineDouble("grindstone_sharpen", 0.35, 0.0, 1.0,
            "Tranchant rendu par un passage à la meule.");

    // --- couteau, peaux et armes primitives ---
    public static final IntValue CARVING_TICKS = TECH.defineInt("carving_ticks", 40, 5, 200,
            "Durée (ticks) du façonnage au couteau d'un objet tenu en main secondaire.");
    /**
     * CASUAL shortens the cure to 12000 ticks, half a game day, and HARDCORE lengthens it to
     * 72000, three game days.
     */
    public static final IntValue TANNING_TICKS = TECH.defineInt("tanning_ticks", 48_000, 100, 1_000_000,
            "Durée (ticks) de la cure d'une peau sur le cadre de tannage (48000 = 2 jours de jeu).");
    public static final IntValue TANNING_SCRAPES = TECH.defineInt("tanning_scrapes", 5, 1, 20,
            "Nombre de passages de couteau pour gratter une peau brute.");
    public static final IntValue TANNING_BARK_STRIPS = TECH.defineInt("tanning_bark_strips", 4, 1, 16,
            "Bandes d'écorce (tanin) à appliquer sur une peau grattée.");
    public static final BoolValue THROWABLE_SPEARS = TECH.defineBool("throwable_spears", true,
            "Les épieux peuvent être lancés.");
    /**
     * Multiplier on vanilla bow power: 0.8 gives four fifths of it, and the 1.5 upper bound allows
     * a crude bow stronger than vanilla.
     */
    public static final DoubleValue CRUDE_BOW_POWER = TECH.defineDouble("crude_bow_power", 0.8, 0.2, 1.5,
            "Puissance de l'arc primitif par rapport à l'arc vanilla.");

    // --- cuisson en fosse ---
    public static final IntValue PIT_KILN_TICKS = TECH.defineInt("pit_kiln_ticks", 7200, 200, 100_000,
            "Durée (ticks) de la cuisson dans une fosse (7200 = 6 minutes réelles).");
    /**
     * CASUAL sets this to 0 and HARDCORE to 0.20.
     */
    public static final DoubleValue PIT_KILN_CRACK_CHANCE = TECH.defineDouble("pit_kiln_crack_chance", 0.1, 0.0, 1.0,
            "Chance minimale qu'un objet fissure (soit perdu) lors de la cuisson en fosse.");

    public static final BoolValue REMOVE_VANILLA_METAL_RECIPES = TECH.defineBool("remove_vanilla_metal_recipes", true,
            "Information : les recettes vanilla des outils/armures de cuivre, des outils de bois et de "
                    + "pierre et de la fusion du cuivre sont retirées par les fichiers de recettes du mod "
                    + "(datapack pour les rétablir).");

    // --- métallurgie ---
    public static final IntValue CRUCIBLE_CAPACITY_MB = TECH.defineInt("crucible_capacity_mb", 1000, 200, 4000,
            "Capacité d'un creuset (mB ; un lingot = 100 mB).");

    // --- puretés de minerai ---
    public static final BoolValue ORE_PURITY = TECH.defineBool("ore_purity", true,
            "Pureté des minerais : chaque minerai brut extrait prend la teneur du filon, pauvre, courant,"
                    + " riche ou pur, qui change le métal obtenu à la fonte et sa qualité.");
    /**
     * With 100 mB per ingot, the default 25 mB/s melts one ingot's worth in 4 s and fills the
     * default 1000 mB crucible (ten ingots) in 40 s. HARDCORE's 15 mB/s takes about 6.7 s per
     * ingot.
     */
    public static final IntValue MELT_RATE_MB_PER_S = TECH.defineInt("melt_rate_mb_per_s", 25, 5, 200,
            "Vitesse de fusion d'un item dans le creuset (mB par seconde) une fois le point de fusion atteint.");
    /**
     * Min and max are separate entries with the same 0–50 range. CASUAL moves both, widening the
     * correct band from 8–12 % to 5–20 %, while HARDCORE leaves the band unchanged.
     */
    public static final DoubleValue BRONZE_TIN_MIN_PCT = TECH.defineDouble("bronze_tin_min_pct", 8.0, 0.0, 50.0,
            "Pourcentage d'étain minimal d'un bronze correct.");
    public static final DoubleValue BRONZE_TIN_MAX_PCT = TECH.defineDouble("bronze_tin_max_pct", 12.0, 0.0, 50.0,
            "Pourcentage d'étain maximal d'un bronze correct (au-delà : bronze cassant).");
    /**
     * This is the limit without bellows. Adding the full default bellows bonus of 200 °C gives a
     * ceiling of 1300 °C.
     */
    public static final IntValue HEARTH_MAX_TEMP_C = TECH.defineInt("hearth_max_temp_c", 1100, 600, 1600,
            "Température maximale du foyer de forge au charbon de bois (°C) sans soufflet.");
    /**
     * Only time above 900 °C counts, so a hearth at the 1100 °C default qualifies without bellows.
     * 12000 ticks at 20 per second is 600 s.
     */
    public static final IntValue CEMENTATION_TICKS = TECH.defineInt("cementation_ticks", 12_000, 200, 240_000,
            "Ticks passés au-dessus de 900 °C, dans le foyer de forge, pour qu'une caisse de cémentation "
                    + "change son fer en acier (12000 = 10 minutes réelles).");
    /**
     * One pump adds 60 °C, which decays at 1 °C per tick and so fades in 60 ticks (3 s). Four
     * quick pumps would give 240 °C, which this 200 °C cap clips.
     */
    public static final IntValue BELLOWS_BONUS_C = TECH.defineInt("bellows_bonus_c", 200, 0, 600,
            "Gain maximal de température apporté par le soufflet (°C, +60 par pompe, −1 par tick).");
    public static final IntValue HEARTH_FUEL_TICKS = TECH.defineInt("hearth_fuel_ticks", 8000, 400, 100_000,
            "Durée (ticks) de combustion d'un charbon dans le foyer (8000 = 400 s).");
    public static final DoubleValue HEAT_LOSS_K_AIR = TECH.defineDouble("heat_loss_k_air", 0.012, 0.001, 0.1,
            "Constante de refroidissement des items en air libre (s⁻¹).");
    /**
     * CASUAL sets this to 0, which the description gives as disabled, so hot items never burn the
     * hand in that preset.
     */
    public static final IntValue HOT_ITEM_BURN_THRESHOLD_C = TECH.defineInt("hot_item_burn_threshold_c", 200, 0, 2000,
            "Température (°C) au-delà de laquelle un item tenu sans pinces brûle la main (0 = désactivé).");
    public static final IntValue CASTING_COOL_C = TECH.defineInt("casting_cool_c", 200, 20, 1000,
            "Température (°C) sous laquelle une pièce coulée peut être démoulée.");
    /**
     * With +0.4 per SMITH level, a level-5 smith starting from the default 2 gets ±4. CASUAL
     * starts at ±4 and HARDCORE at ±1.
     */
    public static final IntValue ANVIL_TOLERANCE_BASE = TECH.defineInt("anvil_tolerance_base", 2, 0, 20,
            "Tolérance de base du pointeur d'enclume (± ; +0,4 par niveau SMITH).");
    public static final BoolValue ANVIL_SEEDED_TARGETS = TECH.defineBool("anvil_seeded_targets", true,
            "La cible de chaque recette d'enclume dépend de la graine du monde.");
    /**
     * The default 10 ticks is 0.5 s between anvil gestures, and HARDCORE raises it to 14 (0.7 s).
     */
    public static final IntValue ANVIL_STRIKE_TICKS = TECH.defineInt("anvil_strike_ticks", 10, 0, 40,
            "Délai minimal (ticks) entre deux gestes sur l'enclume.");
    /**
     * At −0.2 per SMITH level, the default 6.0 falls to 4.0 at level 10.
     */
    public static final DoubleValue ANVIL_STAMINA_PER_STRIKE = TECH.defineDouble("anvil_stamina_per_strike", 6.0, 0.0, 20.0,
            "Stamina consommée par coup de marteau (−0,2 par niveau SMITH).");
    public static final BoolValue QUALITY_ENABLED = TECH.defineBool("quality_enabled", true,
            "La qualité de forge ou de coulée modifie la durabilité, la vitesse et les dégâts.");

    // --- chaîne du fer ---
    public static final DoubleValue CHARCOAL_YIELD = TECH.defineDouble("charcoal_yield", 1.5, 0.5, 3.0,
            "Charbons obtenus par bûche dans une meule (8 bûches par bloc).");
    /**
     * A one-block pile burns 24000 ticks (20 min), a 3×3 pile 48000 (40 min) and a 5×5 pile 72000
     * (60 min). Charcoal yield for a block of 8 logs is 12 at the 1.5 default, 16 with CASUAL's
     * 2.0 and 8 with HARDCORE's 1.0.
     */
    public static final IntValue CHARCOAL_PILE_TICKS = TECH.defineInt("charcoal_pile_ticks", 24_000, 1200, 200_000,
            "Durée (ticks) de combustion d'une meule d'un bloc (24000 = 20 minutes réelles ; ×2 pour 3×3, ×3 pour 5×5).");
    public static final IntValue BLOOMERY_BURN_TICKS = TECH.defineInt("bloomery_burn_ticks", 14_400, 1200, 72_000,
            "Durée (ticks) d'une cuisson au bas fourneau (14400 = 12 minutes réelles).");
    /**
     * With 4 ores per bloom, CASUAL's 1.0 yields 4 ingots per bloom and HARDCORE's 0.4 yields 1.6.
     */
    public static final DoubleValue BLOOMERY_YIELD = TECH.defineDouble("bloomery_yield", 0.5, 0.1, 2.0,
            "Lingots de fer forgé obtenus par minerai de fer brut (4 minerais par loupe : "
                    + "0,5 → 2 lingots par loupe consolidée).");

    static {
        // Keys are the section name, a dot, and the key given to define; for example,
        // "tech.knapping_hits_flint" maps to KNAPPING_HITS_FLINT, so renaming a key means changing
        // its string here too. Literals use D-suffixed doubles for DoubleValue entries and plain
        // ints for IntValue entries. This block runs once, after every field above is defined.
        Presets.override(Preset.CASUAL, "tech.knapping_overchip_chance", 0.10D);
        Presets.override(Preset.CASUAL, "tech.knapping_hits_flint", 1);
        Presets.override(Preset.CASUAL, "tech.knapping_hits_stone", 2);
        Presets.override(Preset.CASUAL, "tech.knapping_slip_chance", 0.05D);
        Presets.override(Preset.CASUAL, "tech.knapping_strike_ticks", 3);
        Presets.override(Preset.HARDCORE, "tech.knapping_slip_chance", 0.30D);
        Presets.override(Preset.HARDCORE, "tech.knapping_strike_ticks", 10);
        Presets.override(Preset.HARDCORE, "tech.anvil_strike_ticks", 14);

        Presets.override(Preset.CASUAL, "tech.bloomery_yield", 1.0D);
        Presets.override(Preset.HARDCORE, "tech.bloomery_yield", 0.4D);

        Presets.override(Preset.CASUAL, "tech.sharpness_loss_per_block", 0.001D);
        Presets.override(Preset.CASUAL, "tech.sharpness_loss_per_hit", 0.005D);
        Presets.override(Preset.CASUAL, "tech.tanning_ticks", 12_000);
        // The overchip chance goes from 0.10 in CASUAL through the 0.25 default to 0.40 in
        // HARDCORE.
        Presets.override(Preset.HARDCORE, "tech.knapping_overchip_chance", 0.40D);
        Presets.override(Preset.HARDCORE, "tech.sharpness_loss_per_block", 0.004D);
        Presets.override(Preset.HARDCORE, "tech.sharpness_loss_per_hit", 0.02D);
        Presets.override(Preset.HARDCORE, "tech.tanning_ticks", 72_000);

        Presets.override(Preset.CASUAL, "tech.pit_kiln_crack_chance", 0.0D);
        Presets.override(Preset.HARDCORE, "tech.pit_kiln_crack_chance", 0.20D);

        Presets.override(Preset.CASUAL, "tech.anvil_tolerance_base", 4);
        Presets.override(Preset.CASUAL, "tech.hot_item_burn_threshold_c", 0);
        Presets.override(Preset.CASUAL, "tech.bronze_tin_min_pct", 5.0D);
        Presets.override(Preset.CASUAL, "tech.bronze_tin_max_pct", 20.0D);
        Presets.override(Preset.CASUAL, "tech.charcoal_yield", 2.0D);
        Presets.override(Preset.HARDCORE, "tech.anvil_tolerance_base", 1);
        Presets.override(Preset.HARDCORE, "tech.charcoal_yield", 1.0D);
        Presets.override(Preset.HARDCORE, "tech.melt_rate_mb_per_s", 15);
    }

    private TechConfig() {
    }

    /** Force le chargement des valeurs (enregistrement de l'option). */
    public static void init() {
    }
}
