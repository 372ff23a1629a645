/*
 * Tames vanilla prey animals by hand-feeding them, then tracks the hunger and spring breeding of
 * owned animals. All per-animal state is an immutable LivestockData record stored in the LIVESTOCK
 * attachment, so every change builds a new record and writes it back with LIVESTOCK.set.
 * onUseEntity handles player interaction: the status readout, the milking refusal, the feed
 * cooldown and the gain in trust or condition. onLivingTick runs every 100 ticks for domestic
 * animals, applying grazing, exposure, trough fodder and starvation, then hands the result to
 * maybeBirth, which calls giveBirth after its season, day and chance checks. forceBirth calls
 * giveBirth directly and skips those checks.
 */
package com.garterix.fauna.husbandry;

import com.garterix.core.BR;
import com.garterix.core.attachment.AttachmentDefinition;
import com.garterix.core.skill.SkillType;
import com.garterix.core.skill.Skills;
import com.garterix.farming.season.Season;
import com.garterix.farming.season.SeasonClock;
import com.garterix.fauna.FaunaConfig;
import com.garterix.fauna.FaunaTriggers;
import com.garterix.fauna.vanilla.VanillaAnimals;
import com.garterix.tribe.TribeManager;
import com.garterix.tribe.data.Tribe;

import java.util.Optional;

import net.minecraft.core.BlockPos;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.AgeableMob;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.animal.Animal;
import net.minecraft.world.entity.animal.chicken.Chicken;
import net.minecraft.world.entity.animal.cow.Cow;
import net.minecraft.world.entity.animal.sheep.Sheep;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.Level;

import org.jetbrains.annotations.Nullable;

/**
 * Domestication: taming by hand-feeding, tribe-shared ownership, hunger
 * (grazing / fodder at the trough / starvation), and birth in spring to
 * well-fed, unbred stock.
 *
 * <p>Each feed raises {@code trust} by 20 + 2 per FARMER level, and at 100
 * the animal is yours and your tribe's.
 */
public final class Husbandry {

    /** Per-animal state; trust below 100 = wary prey. */
    public static final AttachmentDefinition<LivestockData> LIVESTOCK = AttachmentDefinition.builder(BR.id("livestock"), () -> LivestockData.WILD)
            .persistent(LivestockData.CODEC)
            .register();

    /**
     * Base trust per feed. With FARMER level 5 the gain is 30, so from 0 the trust goes 30, 60,
     * 90, then caps at 100 on the fourth feed.
     */
    public static final float TRUST_PER_FEED = 20f;
    /**
     * Compared against lastFedTick; a new animal's default of -100000 lets its first feed through.
     */
    public static final long FEED_COOLDOWN_TICKS = 1_200;
    public static final float HAND_FEED_CONDITION = 15f;
    /**
     * Added per trough ration, and also the line below which describe reports "starving".
     */
    public static final float FODDER_CONDITION = 25f;
    /**
     * Below this, onLivingTick looks for a trough, and describe stops reporting "good".
     */
    public static final float HUNGRY_BELOW = 60f;
    /**
     * Both the animal and its partner need at least this condition to breed.
     */
    public static final float BREED_ABOVE = 60f;

    private static final int UPDATE_TICKS = 100;
    /**
     * Idle loss per update; with no grazing, condition 70 reaches 0 after 350 updates, which is
     * 35,000 ticks.
     */
    private static final float HUNGER_PER_UPDATE = 0.2f;
    /**
     * Grazing outweighs hunger, giving a net gain of 0.15 per update.
     */
    private static final float GRAZE_PER_UPDATE = 0.35f;
    private static final float EXPOSURE_PER_UPDATE = 0.15f;
    private static final double TROUGH_RANGE = 12.0;
    /**
     * The bounding box is inflated on every side, so the search area is a box, not a sphere.
     */
    private static final double PARTNER_RANGE = 8.0;
    /**
     * Rolled at most once per in-game day per animal, because checkedDay blocks repeat rolls.
     */
    private static final float DAILY_BIRTH_CHANCE = 0.35f;

    private Husbandry() {}

    /**
     * Empty on purpose: calling it loads the class, whose static initializer registers LIVESTOCK.
     */
    public static void init() {}

    public static boolean enabled() {
        return FaunaConfig.ENABLED.isTrue() && FaunaConfig.HUSBANDRY.isTrue();
    }

    public static boolean isLivestock(Entity entity) {
        return entity instanceof Animal && VanillaAnimals.isVanillaPrey(entity);
    }

    public static LivestockData data(Entity entity) {
        return LIVESTOCK.get(entity);
    }

    /**
     * Trust holds for the owner, or for any member of the tribe recorded at tame time; animals
     * with no owner trust nobody, even when a tribe is stored.
     */
    public static boolean trusts(Entity animal, ServerPlayer player) {
        if (!enabled() || !isLivestock(animal)) return false;
        LivestockData data = data(animal);
        if (data.owner().isEmpty()) return false;
        if (data.owner().get().equals(player.getUUID())) return true;
        Tribe tribe = TribeManager.tribeOf(player);
        return tribe != null && data.tribe().isPresent() && data.tribe().get().equals(tribe.id());
    }

    // --- Hand feeding / taming ------------------------------------

    @Nullable
    public static net.minecraft.world.InteractionResult onUseEntity(Player player, Level level,
            InteractionHand hand, Entity target) {
        // Returns null for interactions it does not handle; non-null values are the interaction
        // result.
        if (!enabled() || !isLivestock(target) || !(target instanceof Animal animal)) return null;
        ItemStack stack = player.getItemInHand(hand);

        // Sneaking with an empty hand shows the status, and this check runs before the baby check,
        // so it works on babies too.
        if (player.isSecondaryUseActive() && stack.isEmpty()) {
            if (player instanceof ServerPlayer p) p.sendOverlayMessage(describe(animal));
            return net.minecraft.world.InteractionResult.SUCCESS;
        }
        if (animal.isBaby()) return null;
        // Cows only give milk when domestic; wild ones refuse the bucket.
        if (stack.is(Items.BUCKET) && target instanceof Cow && !data(animal).domestic()) {
            if (player instanceof ServerPlayer p) {
                p.sendOverlayMessage(Component.translatable("message.brutally_realistic.husbandry.wild_milk"));
            }
            return net.minecraft.world.InteractionResult.FAIL;
        }
        // Off the server side, food still returns SUCCESS with no state change, and non-food
        // returns null.
        if (!animal.isFood(stack) || !(player instanceof ServerPlayer p) || !(level instanceof ServerLevel server)) {
            return animal.isFood(stack) ? net.minecraft.world.InteractionResult.SUCCESS : null;
        }

        LivestockData data = data(animal);
        long now = server.getGameTime();
        // Refused feeds return before consume, so no item is spent.
        if (now - data.lastFedTick() < FEED_COOLDOWN_TICKS) {
            p.sendOverlayMessage(Component.translatable("message.brutally_realistic.husbandry.not_hungry"));
            return net.minecraft.world.InteractionResult.FAIL;
        }
        // fed(now) stamps the cooldown for both the wild and the domestic branch.
        stack.consume(1, player);
        LivestockData next = data.fed(now);
        // Domestic animals gain condition, capped at 100 by withCondition, and their trust stays
        // the same.
        if (data.domestic()) {
            next = next.withCondition(data.condition() + HAND_FEED_CONDITION);
        } else {
            float gain = TRUST_PER_FEED + 2f * Skills.level(p, SkillType.FARMER);
            next = next.withTrust(Math.min(100f, data.trust() + gain));
            // withOwner sets trust to 100 and records the tamer's tribe as it is now; later tribe
            // changes do not update it.
            if (next.trust() >= 100f) {
                Tribe tribe = TribeManager.tribeOf(p);
                next = next.withOwner(p.getUUID(), tribe == null ? Optional.empty() : Optional.of(tribe.id()));
                p.sendOverlayMessage(Component.translatable("message.brutally_realistic.husbandry.tamed", animal.getName()));
                FaunaTriggers.HERDSMAN.get().trigger(p);
                Skills.addXp(p, SkillType.FARMER, 5);
            } else {
                p.sendOverlayMessage(Component.translatable("message.brutally_realistic.husbandry.trust",
                        animal.getName(), Math.round(next.trust())));
            }
        }
        // The only write on the feeding path; everything before it builds the record in memory.
        LIVESTOCK.set(animal, next);
        server.sendParticles(net.minecraft.core.particles.ParticleTypes.HAPPY_VILLAGER,
                animal.getX(), animal.getY() + animal.getBbHeight(), animal.getZ(), 5, 0.3, 0.3, 0.3, 0.0);
        return net.minecraft.world.InteractionResult.SUCCESS_SERVER;
    }

    private static Component describe(Animal animal) {
        LivestockData data = data(animal);
        if (!data.domestic()) {
            return Component.translatable("message.brutally_realistic.husbandry.info_wild",
                    animal.getName(), Math.round(data.trust()));
        }
        // Condition 60 or more is "good", 25 up to 60 is "hungry", and below 25 is "starving"; for
        // example, 24.9 is starving.
        String key = data.condition() >= HUNGRY_BELOW ? "good"
                : data.condition() >= FODDER_CONDITION ? "hungry" : "starving";
        return Component.translatable("message.brutally_realistic.husbandry.info_domestic",
                animal.getName(), Component.translatable("husbandry.brutally_realistic.condition." + key),
                Math.round(data.condition()));
    }

    // --- Liveness --------------------------------------------------

    public static void onLivingTick(LivingEntity entity) {
        // Uses each entity's own tickCount, so animals update on different ticks.
        if (entity.tickCount % UPDATE_TICKS != 0) return;
        if (!(entity.level() instanceof ServerLevel level)) return;
        if (!enabled() || !isLivestock(entity) || !(entity instanceof Animal animal)) return;
        LivestockData data = data(animal);
        // Wild animals keep no hunger at all; their condition stays fixed until they are tamed.
        if (!data.domestic()) return;

        SeasonClock.Snapshot season = SeasonClock.at(level);
        BlockPos pos = animal.blockPosition();

        // Hunger: steady loss, grazing outside winter restores, rain or winter nights under open sky cost condition.
        boolean winter = season.enabled() && season.season() == Season.WINTER;
        float condition = data.condition() - HUNGER_PER_UPDATE;
        if (!winter && grazes(level, animal)) condition += GRAZE_PER_UPDATE;
        // Unsheared sheep skip the exposure cost.
        boolean woolly = animal instanceof Sheep sheep && !sheep.isSheared();
        // Exposure needs open sky above the animal's head plus either rain there or a dark winter
        // sky.
        if (!woolly && level.canSeeSky(pos.above())
                && (level.isRainingAt(pos.above()) || (winter && level.isDarkOutside()))) {
            condition -= EXPOSURE_PER_UPDATE;
        }
        // Fodder: walk to the nearest trough and eat.
        if (condition < HUNGRY_BELOW && FaunaConfig.HUSBANDRY_FODDER.isTrue()) {
            FeedingTroughBlockEntity trough = nearestTrough(level, pos);
            // takeRation is called before the walk, so condition is credited at once and the move
            // is only visual. The value can exceed 100 here until the clamp below.
            if (trough != null && trough.takeRation()) {
                condition += FODDER_CONDITION;
                BlockPos at = trough.getBlockPos();
                animal.getNavigation().moveTo(at.getX() + 0.5, at.getY(), at.getZ() + 0.5, 1.0);
            }
        }

        // Together with the 100-tick gate this deals 1 damage once per 600 ticks. Condition is
        // clamped to 0, so the check keeps passing until the animal is fed.
        if (condition <= 0f && FaunaConfig.HUSBANDRY_STARVATION.isTrue() && animal.tickCount % 600 == 0) {
            animal.hurtServer(level, level.damageSources().starve(), 1.0f);
        }
        // Clamps the running total to 0..100.
        LivestockData updated = data.withCondition(condition);

        // Spring births: once a day per animal.
        updated = maybeBirth(level, animal, updated, season);
        // Single write for the whole update, including any birth changes.
        LIVESTOCK.set(animal, updated);
    }

    private static boolean grazes(ServerLevel level, Animal animal) {
        BlockPos below = animal.blockPosition().below();
        // Chickens graze on any dirt-tagged block beneath them; other animals need a grass block
        // below or short grass, tall grass or fern at their feet.
        if (animal instanceof Chicken) {
            return level.getBlockState(below).is(net.minecraft.tags.BlockTags.DIRT);
        }
        var feet = level.getBlockState(animal.blockPosition());
        return level.getBlockState(below).is(net.minecraft.world.level.block.Blocks.GRASS_BLOCK)
                || feet.is(net.minecraft.world.level.block.Blocks.SHORT_GRASS)
                || feet.is(net.minecraft.world.level.block.Blocks.TALL_GRASS)
                || feet.is(net.minecraft.world.level.block.Blocks.FERN);
    }

    @org.jetbrains.annotations.Nullable
    private static FeedingTroughBlockEntity nearestTrough(ServerLevel level, BlockPos center) {
        // ceil(12/16) = 1, so the scan covers the 3×3 chunks around the animal, which is enough
        // for any trough within 12 blocks. Chunks that are not loaded are skipped.
        int chunkRadius = (int) Math.ceil(TROUGH_RANGE / 16);
        int cx = net.minecraft.core.SectionPos.blockToSectionCoord(center.getX());
        int cz = net.minecraft.core.SectionPos.blockToSectionCoord(center.getZ());
        FeedingTroughBlockEntity best = null;
        // Starting at the squared range excludes troughs farther than 12 blocks. Because the
        // comparison uses <=, ties go to the trough found later, and empty troughs never count.
        double bestDistance = TROUGH_RANGE * TROUGH_RANGE;
        for (int dx = -chunkRadius; dx <= chunkRadius; dx++) {
            for (int dz = -chunkRadius; dz <= chunkRadius; dz++) {
                net.minecraft.world.level.chunk.LevelChunk chunk = level.getChunkSource().getChunkNow(cx + dx, cz + dz);
                if (chunk == null) continue;
                for (net.minecraft.world.level.block.entity.BlockEntity be : chunk.getBlockEntities().values()) {
                    if (!(be instanceof FeedingTroughBlockEntity trough) || trough.rations() <= 0) continue;
                    double distance = trough.getBlockPos().distSqr(center);
                    if (distance <= bestDistance) {
                        bestDistance = distance;
                        best = trough;
                    }
                }
            }
        }
        return best;
    }

    private static LivestockData maybeBirth(ServerLevel level, Animal animal, LivestockData data,
            SeasonClock.Snapshot season) {
        // Only adults, only in spring, and only with seasons enabled.
        if (!season.enabled() || season.season() != Season.SPRING || animal.isBaby()) return data;
        if (data.checkedDay() == season.day()) return data;
        // The day is marked before the condition and chance checks, so a failed day still uses up
        // that day's roll.
        data = data.checked(season.day());
        // Four seasons make a year, so with 7 days per season, day 30 gives year 30/28 = 1. The
        // max guards against division by zero.
        int year = (int) (season.day() / Math.max(1L, 4L * season.daysPerSeason()));
        // One birth per parent per year.
        if (data.condition() < BREED_ABOVE || data.birthYear() == year) return data;
        if (level.getRandom().nextFloat() >= DAILY_BIRTH_CHANCE) return data;
        LivestockData after = giveBirth(level, animal, data, year, season.day());
        // If no partner is found, the record still carries the checked day, which the caller
        // saves.
        return after != null ? after : data;
    }

    @org.jetbrains.annotations.Nullable
    private static LivestockData giveBirth(ServerLevel level, Animal animal, LivestockData data, int year, long day) {
        // Repeated here because forceBirth reaches this without maybeBirth's checks.
        if (data.condition() < BREED_ABOVE || data.birthYear() == year) return null;
        // A partner must be an adult of exactly the same class within range; the first match in
        // list order is used.
        for (Animal partner : level.getEntitiesOfClass(Animal.class, animal.getBoundingBox().inflate(PARTNER_RANGE),
                e -> e != animal && e.getClass() == animal.getClass() && !e.isBaby())) {
            LivestockData other = data(partner);
            // The partner must be owned, well fed and not yet bred this year.
            if (!other.domestic() || other.condition() < BREED_ABOVE || other.birthYear() == year) continue;
            AgeableMob baby = animal.getBreedOffspring(level, partner);
            // A null offspring ends the search instead of trying other partners.
            if (baby == null) return null;
            baby.setBaby(true);
            baby.snapTo(animal.getX(), animal.getY(), animal.getZ(), animal.getYRot(), 0f);
            level.addFreshEntityWithPassengers(baby);
            // The baby is born tame with the parent's owner and tribe. Setting birthYear and
            // checkedDay to now keeps it from breeding this year or rolling again today.
            LIVESTOCK.set(baby, new LivestockData(100f, data.owner(), data.tribe(), 70f, -100_000L, year, day));
            // The partner is written here; the first parent's record is returned for the caller to
            // write.
            LIVESTOCK.set(partner, other.birth(year));
            level.sendParticles(net.minecraft.core.particles.ParticleTypes.HEART,
                    animal.getX(), animal.getY() + animal.getBbHeight(), animal.getZ(), 4, 0.4, 0.3, 0.4, 0.0);
            // Optional.map turns a null player lookup, such as an offline owner, into an empty
            // result, so the trigger fires only for an online owner.
            data.owner().map(id -> level.getServer().getPlayerList().getPlayer(id))
                    .ifPresent(owner -> FaunaTriggers.BREEDER.get().trigger(owner));
            return data.birth(year);
        }
        return null;
    }

    public static void domesticate(Animal animal, ServerPlayer owner) {
        Tribe tribe = TribeManager.tribeOf(owner);
        // withOwner also raises trust to 100; condition and the breeding fields are unchanged.
        LIVESTOCK.set(animal, data(animal).withOwner(owner.getUUID(),
                tribe == null ? Optional.empty() : Optional.of(tribe.id())));
    }

    /** Forces a birth by the spring rules, without the season or chance check. */
    public static boolean forceBirth(ServerLevel level, Animal animal, int year) {
        LivestockData data = data(animal);
        // Derives the day as game time divided by 24,000 ticks; the caller supplies the year.
        LivestockData after = giveBirth(level, animal, data, year, level.getGameTime() / 24_000L);
        if (after != null) LIVESTOCK.set(animal, after);
        return after != null;
    }
}
