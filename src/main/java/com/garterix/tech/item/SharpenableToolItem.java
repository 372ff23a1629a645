package com.garterix.tech.item;

import com.garterix.tech.TechComponents;
import com.garterix.tech.TechConfig;
import com.garterix.tech.quality.Quality;
import com.garterix.tech.quality.QualityApplier;
import com.garterix.tech.sharpness.Sharpness;

import java.util.List;
import java.util.function.Consumer;

import net.minecraft.core.BlockPos;
import net.minecraft.core.HolderGetter;
import net.minecraft.core.component.DataComponents;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.Style;
import net.minecraft.tags.TagKey;
import net.minecraft.world.entity.EquipmentSlotGroup;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.ai.attributes.AttributeModifier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.ToolMaterial;
import net.minecraft.world.item.TooltipFlag;
import net.minecraft.world.item.component.ItemAttributeModifiers;
import net.minecraft.world.item.component.Tool;
import net.minecraft.world.item.component.TooltipDisplay;
import net.minecraft.world.item.component.Weapon;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.state.BlockState;

import org.jspecify.annotations.Nullable;

/**
 * A tool whose stats come from a {@link ToolSpec}. With a mineable tag it gets a {@link Tool}
 * component from its material; without one it gets its own durability, attributes and weapon
 * component. Sharpness and quality scale mining speed and damage via {@link #applyModifiers},
 * and mining or hitting wears the edge on the server.
 */
public class SharpenableToolItem extends Item {

    /**
     * Bundles every value that distinguishes one tool from another. The item builds its
     * spec-dependent properties from this.
     *
     * @param material             the tool material (durability, damage bonus, digging speed/level)
     * @param mineable             block tag the tool mines, or {@code null} for a tool with its own
     *                             durability and attributes
     * @param attackDamageBaseline extra flat damage on top of the material value
     * @param attackSpeedBaseline  attack-speed modifier value
     * @param disableBlockingSeconds seconds blocking is disabled on hit
     * @param sharpenable          whether sharpness affects this tool
     */
    public record ToolSpec(
            ToolMaterial material,
            @Nullable TagKey<Block> mineable,
            float attackDamageBaseline,
            float attackSpeedBaseline,
            float disableBlockingSeconds,
            boolean sharpenable) {}

    /**
     * Immutable after construction, so every overlay recomputation starts from the same baseline
     * values.
     */
    private final ToolSpec spec;

    /**
     * The spec must be applied to the properties before the super constructor runs, because the
     * base item reads them there; the field is only set afterwards.
     */
    public SharpenableToolItem(Properties props, ToolSpec spec) {
        super(apply(props, spec));
        this.spec = spec;
    }

    /** Applies the spec-dependent vanilla item properties (the spec isn't known to the super ctor). */
    private static Properties apply(Properties props, ToolSpec spec) {
        // A tagged tool gets its durability, repair, enchantability and attributes from the
        // material; an untagged one needs them set by hand below.
        if (spec.mineable() != null) {
            // derive durability/speed/enchantability/repair/attributes from the material
            props.tool(spec.material(), spec.mineable(), spec.attackDamageBaseline(),
                    spec.attackSpeedBaseline(), spec.disableBlockingSeconds());
        } else {
            // own durability + enchantability + repair, baked damage/attack-speed, and a WEAPON component
            props.durability(spec.material().durability())
                    .repairable(spec.material().repairItems())
                    .enchantable(spec.material().enchantmentValue())
                    .attributes(attributes(spec, 1f, 0f))
                    .component(DataComponents.WEAPON, new Weapon(1, spec.disableBlockingSeconds()));
        }
        // Only sharpenable tools carry a sharpness component; starting it at 1 means a freshly
        // made tool mines and hits at full strength.
        if (spec.sharpenable()) {
            props.component(TechComponents.SHARPNESS.get(), 1f); // fresh tool is fully sharp
        }
        return props;
    }

    /**
     * Damage is (baseline + material bonus) * dmgFactor + dmgFlat. For example baseline 3, bonus
     * 2, factor 0.8 and flat 1 gives 5 * 0.8 + 1 = 5. With factor 1 and flat 0 this yields the
     * plain base stats, and reusing the vanilla modifier ids makes each call replace the previous
     * modifiers instead of adding to them.
     */
    private static ItemAttributeModifiers attributes(ToolSpec spec, float dmgFactor, float dmgFlat) {
        return ItemAttributeModifiers.builder()
                .add(Attributes.ATTACK_DAMAGE,
                        new AttributeModifier(Item.BASE_ATTACK_DAMAGE_ID,
                                (spec.attackDamageBaseline() + spec.material().attackDamageBonus())
                                        * dmgFactor + dmgFlat,
                                AttributeModifier.Operation.ADD_VALUE),
                        EquipmentSlotGroup.MAINHAND)
                .add(Attributes.ATTACK_SPEED,
                        new AttributeModifier(Item.BASE_ATTACK_SPEED_ID,
                                spec.attackSpeedBaseline(), AttributeModifier.Operation.ADD_VALUE),
                        EquipmentSlotGroup.MAINHAND)
                .build();
    }

    public ToolSpec spec() {
        return spec;
    }

    public boolean isSharpenable() {
        return spec.sharpenable();
    }

    /** Re-applies the sharpness + quality overlay; the given value itself is not used. */
    public void applySharpness(ItemStack stack, float value) {
        // The value is ignored; the overlay is always recomputed from the sharpness already stored
        // on the stack.
        applyModifiers(stack);
    }

    // ---- sharp modifiers (reactive item-stat overlay) ----------------------

    /**
     * Recomputes the item-stat overlay from current sharpness + quality and writes it into the
     * stack data components. Non-sharpenable items with {@code COMMON} quality are skipped entirely
     * — their base properties already carry every stat. Safe to call repeatedly — the overlay is
     * derived, not stacked on top of previous values.
     */
    public void applyModifiers(ItemStack stack) {
        // Non-sharpenable tools count as fully sharp, so only quality can change their stats.
        float sharp = spec.sharpenable() ? Sharpness.get(stack) : 1.0f;
        Quality quality = QualityApplier.enabled() ? QualityApplier.of(stack) : Quality.COMMON;
        // Nothing would differ from the base properties here, so no component is written and the
        // stack keeps its defaults.
        if (!spec.sharpenable() && quality == Quality.COMMON) {
            return;
        }
        // Quantizing keeps the factors to a few discrete values, so small wear doesn't rewrite the
        // components on every use. Quality scales only speed here; it adds to damage separately
        // below.
        float speedMul = Sharpness.quantize(Sharpness.miningFactor(sharp)) * quality.speedFactor();
        float dmgMul = Sharpness.quantize(Sharpness.damageFactor(sharp));

        // Only tagged tools have a Tool component to rebuild; untagged tools get just the damage
        // overlay.
        if (spec.mineable() != null) {
            HolderGetter<Block> blocks = BuiltInRegistries.BLOCK;
            // Rule order matters: the deny rule for blocks the material is too weak for comes
            // first, so those blocks never fall through to the mineable rule.
            stack.set(DataComponents.TOOL, new Tool(
                    List.of(
                            // Blocks the material is too weak for drop nothing.
                            Tool.Rule.deniesDrops(blocks.getOrThrow(spec.material().incorrectBlocksForDrops())),
                            // Mineable tag: material speed scaled by the overlay.
                            Tool.Rule.minesAndDrops(blocks.getOrThrow(spec.mineable()),
                                    spec.material().speed() * speedMul)),
                    speedMul, 1, true));
        }
        // Damage: base scaled by sharpness, plus the quality bonus.
        stack.set(DataComponents.ATTRIBUTE_MODIFIERS,
                attributes(spec, dmgMul, quality.damageBonus()));
    }

    // ---- sharpness wear hooks ----------------------------------------------

    @Override
    public boolean mineBlock(ItemStack stack, Level level, BlockState state, BlockPos pos,
                             LivingEntity miner) {
        // The super call runs first so vanilla durability loss still applies; wear is then added
        // on top.
        boolean result = super.mineBlock(stack, level, state, pos, miner);
        // Only for real blocks, and only mutate on the server. Instant-break blocks
        // (getDestroySpeed == 0, e.g. leaves/flowers) shouldn't grind the blade.
        if (!level.isClientSide() && state.getDestroySpeed(level, pos) != 0f) {
            // Each mined block costs a configured amount of sharpness.
            Sharpness.wear(stack, TechConfig.SHARPNESS_LOSS_PER_BLOCK.getDouble());
        }
        return result;
    }

    @Override
    public void postHurtEnemy(ItemStack stack, LivingEntity target, LivingEntity attacker) {
        super.postHurtEnemy(stack, target, attacker);
        // Sharpness is only changed on the server; the client receives the result through the
        // synced component.
        if (!attacker.level().isClientSide()) {
            Sharpness.wear(stack, TechConfig.SHARPNESS_LOSS_PER_HIT.getDouble());
        }
    }

    // ---- tooltip -----------------------------------------------------------

    @Override
    public void appendHoverText(ItemStack stack, TooltipContext context, TooltipDisplay display,
                                Consumer<Component> lines, TooltipFlag flag) {
        super.appendHoverText(stack, context, display, lines, flag);
        // Shows no sharpness line when sharpness is disabled globally or the tool can't be
        // sharpened.
        if (!spec.sharpenable() || !Sharpness.enabled()) return;
        float s = Sharpness.get(stack);
        // Sharpness 0.456 rounds to 46 and is shown as a percentage.
        int pct = Math.round(s * 100f);
        int color = switch (Sharpness.tier(s)) {
            case OK -> 0xAAAAAA;          // light gray
            case DISCOMFORT -> 0xF2C94C;  // yellow
            case DANGER -> 0xF2994A;      // orange
            case CRITICAL -> 0xEB5757;    // red
        };
        lines.accept(
                Component.translatable("tooltip.brutally_realistic.sharpness", pct)
                        .withStyle(Style.EMPTY.withColor(color)));
    }
}
