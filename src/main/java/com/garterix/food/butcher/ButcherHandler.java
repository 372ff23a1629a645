/*
 * Carries a carcass block through its butchering steps, tracked by the block's STAGE property. A
 * click comes in through interact, which checks the tool factor and the species profile, then
 * either opens the client minigame screen or credits hold progress; a minigame score returns
 * through onCut, which checks distance, stage and timing again. Both paths end in complete, which
 * drops yields scaled by tool, score, hunter expertise, the config multiplier, spoilage and the
 * carcass's bled, burnt, scavenged and punctured state, wears the tool, records the step and
 * either advances STAGE or turns the block into remains after HARVEST. dropFallback gives fixed
 * drops for a carcass that was never butchered.
 */
package com.garterix.food.butcher;

import com.garterix.body.hygiene.Washing;
import com.garterix.core.data.BRTags;
import com.garterix.core.skill.SkillType;
import com.garterix.core.skill.Skills;
import com.garterix.food.FoodBlocks;
import com.garterix.food.FoodConfig;
import com.garterix.food.FoodDataMaps;
import com.garterix.food.FoodItems;
import com.garterix.food.FoodSounds;
import com.garterix.food.FoodTriggers;
import com.garterix.food.butcher.network.ButcherScreenPayload;
import com.garterix.food.spoilage.SpoilageHandler;
import com.garterix.food.spoilage.SpoilageMath;
import com.garterix.platform.PlatformServices;
import com.garterix.tech.TechItems;

import net.minecraft.core.BlockPos;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.Identifier;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundSource;
import net.minecraft.tags.ItemTags;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.state.BlockState;

/**
 * Hand-butchering of carcass blocks.
 *
 * <p>Only the tool in the hand matters. With the butcher minigame enabled, the
 * client runs each step and reports a score; otherwise holding the tool on the
 * carcass fills the step and commits it at {@link #HOLD_SCORE}. A poor cut still
 * completes the step, it just lowers the yield.</p>
 */
public final class ButcherHandler {

    /** Longest pause between clicks before hold progress resets. */
    private static final int GAP_TICKS = 6;
    /** Progress ticks credited per click on the hold path. */
    private static final int INTERACTION_TICKS = 4;
    /** What a click is worth while the minigame is off: a clean, steady hold. */
    public static final float HOLD_SCORE = 0.7F;
    /** Least ticks between two reported cuts. */
    private static final int MIN_STEP_TICKS = 10;
    /** Least carcass quality that still yields a trophy. */
    public static final float TROPHY_QUALITY = 0.8F;
    /** Extra age stamped on meat from a punctured carcass. */
    private static final long PUNCTURE_AGE_TICKS = 12_000L;
    /** Days until a carcass counts as spoiled. */
    private static final double CARCASS_DAYS = 1.5;

    private ButcherHandler() {
    }

    /**
     * The tool factor for a butchering step: 0 when the item cannot butcher,
     * higher for better blades. Bare hands work only for bleeding and skinning,
     * and only when the config allows them.
     */
    public static float toolFactor(ItemStack stack, ButcherStep step) {
        // An empty hand gives 0.3 only for bleeding and skinning with BARE_HANDS on; for any other
        // step it gives 0.
        if (stack.isEmpty()) {
            return FoodConfig.BARE_HANDS.isTrue() && (step == ButcherStep.BLEED || step == ButcherStep.SKIN)
                    ? 0.3F : 0.0F;
        }
        // Checked in order and the first match wins; a knife from the tag scores highest at 1.0,
        // and any other item returns 0, meaning it cannot butcher.
        if (stack.is(TechItems.KNAPPED_FLINT.get())) {
            return 0.5F;
        }
        if (stack.is(TechItems.FLINT_KNIFE.get())) {
            return 0.7F;
        }
        if (stack.is(BRTags.Items.KNIVES)) {
            return 1.0F;
        }
        if (stack.is(ItemTags.SWORDS)) {
            // Bladed, but a poor butchering tool.
            return 0.4F;
        }
        return 0.0F;
    }

    /**
     * Entry point from {@link CarcassBlock}: handles a click on a carcass with
     * the given tool and returns the result for the click.
     */
    public static InteractionResult interact(ServerPlayer player, ServerLevel level, BlockPos pos,
                                             BlockState state, CarcassBlock block,
                                             CarcassBlockEntity carcass, ItemStack tool) {
        ButcherStep step = ButcherStep.of(state.getValue(CarcassBlock.STAGE));
        float toolFactor = toolFactor(tool, step);
        // A zero factor is refused before any progress or screen, so an unsuitable tool never
        // changes the carcass.
        if (toolFactor <= 0.0F) {
            player.sendOverlayMessage(
                    Component.translatable("message.brutally_realistic.butcher.need_knife"));
            return InteractionResult.FAIL;
        }
        // The species must have a carcass profile in the data map; without one nothing can be
        // yielded.
        CarcassProfile profile = FoodDataMaps.carcass(carcass.species());
        if (profile == null) {
            player.sendOverlayMessage(
                    Component.translatable("message.brutally_realistic.butcher.unknown"));
            return InteractionResult.FAIL;
        }

        if (FoodConfig.BUTCHER_MINIGAME.isTrue()) {
            // The client runs the minigame and reports the score through onCut.
            carcass.touch(level.getGameTime());
            // touch has stamped the click time first, so onCut accepts a reported cut only
            // MIN_STEP_TICKS after this click.
            openScreen(player, pos, step, profile, carcass, toolFactor);
            return InteractionResult.SUCCESS_SERVER;
        }
        return hold(player, level, pos, state, carcass, profile, step, toolFactor, tool);
    }

    /** The minigame-off path: steady progress, committed as the floor score. */
    private static InteractionResult hold(ServerPlayer player, ServerLevel level, BlockPos pos,
                                          BlockState state, CarcassBlockEntity carcass,
                                          CarcassProfile profile, ButcherStep step,
                                          float toolFactor, ItemStack tool) {
        long gameTime = level.getGameTime();
        // More than 6 ticks since the last interaction restarts the step, e.g. clicks at tick 100
        // and 107 differ by 7, so progress resets.
        if (gameTime - carcass.lastInteraction() > GAP_TICKS) {
            carcass.resetProgress();
        }
        // The ticks this step needs, derived by ButcherMath from the step's base ticks and the
        // tool factor.
        int required = ButcherMath.stepTicks(step.ticks(), toolFactor);
        // Each click credits 4 ticks, and the returned total is compared with what the step needs.
        int credited = carcass.advance(gameTime, INTERACTION_TICKS, player.getUUID());
        // Sound plays only when game time modulo 20 falls in 0 to 3, about once a second of steady
        // clicking.
        if (gameTime % 20L < INTERACTION_TICKS) {
            playStepSound(level, pos, step);
        }
        if (credited < required) {
            // Percent done, e.g. 12 credited of 40 required gives 30; max(1, required) avoids
            // dividing by zero and min caps it at 100.
            player.sendOverlayMessage(Component.translatable("message.brutally_realistic.butcher.progress",
                    Component.translatable(step.translationKey()),
                    Math.min(100, 100 * credited / Math.max(1, required))));
            return InteractionResult.CONSUME;
        }
        // A hold always commits at HOLD_SCORE 0.7 and never punctures, so skinning yields a clean
        // hide: 0.7 is at least 0.5 but below 0.9.
        complete(player, level, pos, state, carcass, profile, step, toolFactor, tool,
                HOLD_SCORE, false);
        return InteractionResult.SUCCESS_SERVER;
    }

    /** The client reported the player's score for the carcass's current step. */
    public static void onCut(ServerPlayer player, BlockPos pos, int expectedStage,
                             float score, boolean punctured) {
        // Reports are ignored unless both the food feature and the minigame are on.
        if (!FoodConfig.ENABLED.isTrue() || !FoodConfig.BUTCHER_MINIGAME.isTrue()) {
            return;
        }
        ServerLevel level = player.level();
        // 64 is the squared distance, so the player must be within 8 blocks of the block's centre.
        if (!level.isLoaded(pos) || player.distanceToSqr(pos.getX() + 0.5, pos.getY() + 0.5, pos.getZ() + 0.5) > 64.0) {
            return;
        }
        BlockState state = level.getBlockState(pos);
        // The reported stage must equal the current STAGE, so a stale or repeated report cannot
        // commit a step twice.
        if (!(state.getBlock() instanceof CarcassBlock)
                || !(level.getBlockEntity(pos) instanceof CarcassBlockEntity carcass)
                || state.getValue(CarcassBlock.STAGE) != expectedStage) {
            return; // the carcass already moved on, or was taken
        }
        ButcherStep step = ButcherStep.of(expectedStage);
        // The tool is read from the main hand now, not from the original click.
        ItemStack tool = player.getMainHandItem();
        float toolFactor = toolFactor(tool, step);
        CarcassProfile profile = FoodDataMaps.carcass(carcass.species());
        long gameTime = level.getGameTime();
        // A report within 10 ticks of the last interaction is dropped, e.g. last at 200, report at
        // 205.
        if (toolFactor <= 0.0F || profile == null
                || gameTime - carcass.lastInteraction() < MIN_STEP_TICKS) {
            return;
        }
        // Passes the current time and player with no hold ticks, before committing the step.
        carcass.advance(gameTime, 0, player.getUUID());
        playStepSound(level, pos, step);
        // The score is clamped into 0 to 1, a NaN or infinite score counts as 0, and a puncture
        // counts only on the CUT step.
        boolean cleared = complete(player, level, pos, state, carcass, profile, step, toolFactor, tool,
                Float.isFinite(score) ? Math.max(0.0F, Math.min(1.0F, score)) : 0.0F,
                punctured && step == ButcherStep.CUT);
        if (cleared) {
            PlatformServices.NETWORK.sendToPlayer(player, ButcherScreenPayload.close(pos));
        } else {
            // The carcass moved on, so the screen reopens for the next stage with the tool factor
            // for that step.
            ButcherStep nextStep = ButcherStep.of(expectedStage + 1);
            openScreen(player, pos, nextStep, profile, carcass, toolFactor(tool, nextStep));
        }
    }

    private static void openScreen(ServerPlayer player, BlockPos pos, ButcherStep step,
                                   CarcassProfile profile, CarcassBlockEntity carcass,
                                   float toolFactor) {
        // Hunter skill level, which with the tool factor sets the minigame's tolerance.
        int expertise = Skills.level(player, SkillType.HUNTER);
        PlatformServices.NETWORK.sendToPlayer(player, new ButcherScreenPayload(
                pos, step.ordinal(), carcass.species().toString(),
                profile.size().ordinal(), profile.bird(), profile.brain(),
                ButcherMath.tolerance(toolFactor, expertise),
                ButcherMath.bladeSpeed(toolFactor),
                carcass.quality(), carcass.punctured()));
    }

    private static void playStepSound(ServerLevel level, BlockPos pos, ButcherStep step) {
        // Deboning sounds like breaking bone, every other step like a cut; pitch varies between
        // 0.9 and 1.1.
        level.playSound(null, pos,
                step == ButcherStep.DEBONE ? FoodSounds.BONE_BREAK.get() : FoodSounds.CUT.get(),
                SoundSource.BLOCKS, 0.7F,
                0.9F + level.getRandom().nextFloat() * 0.2F);
    }

    /**
     * Commits one step: wear, quality, spawned yields, status messages, advance
     * or clear. The shared path from both the minigame and the hold fallback.
     * @return {@code true} when the carcass was cleared
     */
    public static boolean complete(ServerPlayer player, ServerLevel level, BlockPos pos,
                                   BlockState state, CarcassBlockEntity carcass,
                                   CarcassProfile profile, ButcherStep step,
                                   float toolFactor, ItemStack tool, float score, boolean punctured) {
        long gameTime = level.getGameTime();
        // Offal and meat count as spoiled once 1.5 days have passed since the carcass was created,
        // when the fraction reaches 1.
        boolean offalSpoiled = SpoilageMath.fraction(gameTime, carcass.createdTick(), CARCASS_DAYS) >= 1.0F;
        int expertise = Skills.level(player, SkillType.HUNTER);
        double yieldMultiplier = FoodConfig.YIELD_MULTIPLIER.getDouble();
        Component message = null;

        switch (step) {
            case BLEED -> {
                // Bleeding dirties the hands.
                Washing.adjust(player, -5.0F);
                // Bleeding drops nothing; a low score only changes the message.
                if (score < 0.5F) {
                    message = Component.translatable("message.brutally_realistic.butcher.bleed_missed");
                }
            }
            case SKIN -> {
                carcass.recordQuality(score);
                // Scavenging lowers the yield.
                float effectiveTool = toolFactor * carcass.scavengeFactor();
                // A torn hide halves the factor, e.g. tool 1.0, scavenge factor 0.8 and score 0.4
                // give 0.8 × 0.5 = 0.4.
                float quality = score < 0.5F ? 0.5F : 1.0F;
                boolean hideRotten = offalSpoiled;
                int hides = ButcherMath.yield(profile.hides(), effectiveTool * quality,
                        expertise, yieldMultiplier, hideRotten, carcass.burnt() ? 0.0F : 1.0F);
                // A score of 0.9 or more adds one hide, but only when at least one was yielded.
                if (score >= 0.9F && hides > 0) {
                    hides += 1;
                }
                pop(level, pos, profile.hideStack(hides));
                // The extra drop is skipped when its id has no item or the carcass is burnt.
                if (profile.extra() != null && profile.extraCount() > 0) {
                    Item extra = BuiltInRegistries.ITEM.getValue(profile.extra());
                    if (extra != null && !carcass.burnt()) {
                        pop(level, pos, new ItemStack(extra, profile.extraCount()));
                    }
                }
                // Skinning dirties the hands.
                Washing.adjust(player, -10.0F);
                // Birds get no hide message and fall back to the generic done message.
                if (!profile.bird()) {
                    message = Component.translatable(score < 0.5F
                            ? "message.brutally_realistic.butcher.hide_torn"
                            : score >= 0.9F
                                    ? "message.brutally_realistic.butcher.hide_perfect"
                                    : "message.brutally_realistic.butcher.hide_clean");
                }
            }
            case CUT -> {
                carcass.recordQuality(score);
                // A puncture forfeits this cut's offal, and the flag is set before the meat below
                // is stamped, so the same cut's meat is aged too.
                if (punctured) {
                    carcass.puncture();
                    // Contents on the surface downgrade the whole carcass.
                    Washing.adjust(player, -10.0F);
                    message = Component.translatable("message.brutally_realistic.butcher.punctured");
                } else if (!offalSpoiled && !carcass.burnt()) {
                    // Offal depends only on the scavenge factor, with no expertise and a
                    // multiplier of 1.0.
                    int offal = ButcherMath.yield(profile.offal(), carcass.scavengeFactor(), 0, 1.0, false, 1.0F);
                    if (offal > 0) {
                        ItemStack stack = new ItemStack(FoodItems.RAW_OFFAL.get(), offal);
                        SpoilageHandler.stampAt(stack, carcass.createdTick());
                        pop(level, pos, stack);
                    }
                }
                Item meat = BuiltInRegistries.ITEM.getValue(profile.meat());
                // An unbled carcass scales the factor by 0.9 and stamps meat 7,200 ticks older; a
                // puncture takes off 12,000 more, e.g. created at 50,000 gives 30,800.
                float bleedFactor = carcass.bled() ? 1.0F : 0.9F;
                int meatCount = ButcherMath.yield(profile.meatCount(),
                        toolFactor * bleedFactor * ButcherMath.cutFactor(score),
                        expertise, yieldMultiplier, offalSpoiled, carcass.burnt() ? 0.3F : 1.0F);
                if (meat != null && meatCount > 0) {
                    ItemStack stack = new ItemStack(meat, meatCount);
                    // Meat from an unbled carcass counts as older.
                    long stampedAt = carcass.bled() ? carcass.createdTick()
                            : carcass.createdTick() - 7_200L;
                    if (carcass.punctured()) {
                        stampedAt -= PUNCTURE_AGE_TICKS;
                    }
                    SpoilageHandler.stampAt(stack, stampedAt);
                    pop(level, pos, stack);
                }
                // Cutting always gives 4 hunter XP, whatever the yield.
                Skills.addXp(player, SkillType.HUNTER, 4);
            }
            case DEBONE -> {
                carcass.recordQuality(score);
                int bones = ButcherMath.yield(profile.bones(),
                        toolFactor * ButcherMath.partFactor(score), expertise, yieldMultiplier, false, 1.0F);
                pop(level, pos, new ItemStack(Items.BONE, bones));
                // At least one bone shard, half the bones rounded down, e.g. 5 bones give 2
                // shards.
                pop(level, pos, new ItemStack(TechItems.BONE_SHARD.get(), Math.max(1, bones / 2)));
            }
            case HARVEST -> {
                carcass.recordQuality(score);
                int fat = ButcherMath.yield(profile.fat(), toolFactor * ButcherMath.partFactor(score),
                        expertise, yieldMultiplier, offalSpoiled, carcass.burnt() ? 0.0F : 1.0F);
                pop(level, pos, new ItemStack(FoodItems.ANIMAL_FAT.get(), fat));
                // Sinew is figured from a base of 2 and is never below one.
                pop(level, pos, new ItemStack(TechItems.SINEW.get(),
                        Math.max(1, ButcherMath.yield(2, toolFactor * ButcherMath.partFactor(score),
                                expertise, yieldMultiplier, false, 1.0F))));
                // A brain needs the profile flag, a score of at least 0.6, unspoiled offal and an
                // unburnt carcass.
                if (profile.brain() && score >= 0.6F && !offalSpoiled
                        && !carcass.burnt()) {
                    ItemStack brain = new ItemStack(FoodItems.BRAIN.get());
                    SpoilageHandler.stampAt(brain, carcass.createdTick());
                    pop(level, pos, brain);
                }
                // The trophy result becomes the message; when it is null the generic done message
                // is used.
                message = trophy(player, level, pos, carcass, profile, offalSpoiled);
            }
            default -> {
            }
        }

        // One point of wear per committed step; a bare hand or an undamageable item is skipped.
        if (!tool.isEmpty() && tool.isDamageableItem()) {
            tool.hurtAndBreak(1, player, EquipmentSlot.MAINHAND);
        }
        // The step is recorded on the block entity before the block state changes.
        carcass.completeStep(step, score);
        player.sendOverlayMessage(message != null ? message
                : Component.translatable("message.brutally_realistic.butcher.done",
                        Component.translatable(step.translationKey())));

        if (step == ButcherStep.HARVEST) {
            FoodTriggers.FIRST_CUT.get().trigger(player);
            // WASTE_NOT fires only for the player recorded as first butcher and only if the
            // carcass was bled.
            if (player.getUUID().equals(carcass.firstButcher()) && carcass.bled()) {
                FoodTriggers.WASTE_NOT.get().trigger(player);
            }
            // Only the remains are left.
            level.setBlock(pos, FoodBlocks.CARCASS_REMAINS.get().defaultBlockState(), Block.UPDATE_ALL);
            return true;
        }
        // Any step other than HARVEST moves STAGE up by one and keeps the carcass in place.
        level.setBlock(pos, state.setValue(CarcassBlock.STAGE, state.getValue(CarcassBlock.STAGE) + 1),
                Block.UPDATE_ALL);
        return false;
    }

    private static Component trophy(ServerPlayer player, ServerLevel level, BlockPos pos,
                                    CarcassBlockEntity carcass, CarcassProfile profile,
                                    boolean offalSpoiled) {
        // A species without a trophy keeps the generic done message.
        if (profile.trophy() == null) {
            return null;
        }
        Item trophy = BuiltInRegistries.ITEM.getValue(profile.trophy());
        if (trophy == null || trophy == Items.AIR) {
            return null;
        }
        // A trophy needs quality of at least 0.8 and no puncture, burning, scavenging or spoilage;
        // e.g. quality 0.75 reports 75 instead.
        if (carcass.quality() < TROPHY_QUALITY || carcass.punctured() || carcass.burnt()
                || carcass.scavenged() > 0 || offalSpoiled) {
            // No trophy: report the carcass quality instead.
            return Component.translatable("message.brutally_realistic.butcher.no_trophy",
                    Math.round(carcass.quality() * 100.0F));
        }
        pop(level, pos, new ItemStack(trophy));
        Skills.addXp(player, SkillType.HUNTER, 10);
        FoodTriggers.TROPHY.get().trigger(player);
        return Component.translatable("message.brutally_realistic.butcher.trophy",
                trophy.getName(new ItemStack(trophy)));
    }

    private static void pop(ServerLevel level, BlockPos pos, ItemStack stack) {
        // Zero yields and empty stacks drop nothing.
        if (!stack.isEmpty() && stack.getCount() > 0) {
            Block.popResource(level, pos, stack);
        }
    }

    /**
     * Fallback drops for a carcass that was not butchered: half the meat, stamped
     * fresh now, the full hides and half the bones. A burnt carcass gives only
     * the bones.
     */
    public static void dropFallback(ServerLevel level, BlockPos pos, CarcassProfile profile,
                                    boolean burnt) {
        Item meat = BuiltInRegistries.ITEM.getValue(profile.meat());
        if (meat != null && !burnt) {
            // Half the meat, at least one, e.g. 5 gives 2, stamped as fresh at the current time
            // rather than at the carcass's creation.
            ItemStack stack = new ItemStack(meat, Math.max(1, profile.meatCount() / 2));
            SpoilageHandler.stamp(stack, level.getGameTime());
            pop(level, pos, stack);
        }
        if (!burnt) {
            pop(level, pos, profile.hideStack(profile.hides()));
        }
        // Bones drop even when burnt: half, at least one.
        pop(level, pos, new ItemStack(Items.BONE, Math.max(1, profile.bones() / 2)));
    }

    /** The species of an entity type, for carcass stamping. */
    public static Identifier speciesOf(EntityType<?> type) {
        return EntityType.getKey(type);
    }
}
