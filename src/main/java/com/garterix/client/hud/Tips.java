/*
 * Shows one-time gameplay hints as toasts when their situation comes up in play. init hooks onTier
 * to tier changes and tick to the client tick, and both feed offer. offer queues an id unless it
 * was already seen or is already waiting. On every twentieth player tick, tick checks world and
 * hand conditions and then calls flush. flush shows the head of the queue as a toast, at most once
 * per twenty seconds and only while no screen is open, then marks it seen and rewrites the seen
 * list to a text file. load reads that file lazily on the first offer, and reset empties both sets
 * and rewrites the file.
 */
package com.garterix.client.hud;

import com.garterix.GarteRix;
import com.garterix.body.BodyAttachments;
import com.garterix.client.ClientTierCache;
import com.garterix.client.body.BodyClient;
import com.garterix.client.downed.DownedClient;
import com.garterix.client.fauna.ThreatHud;
import com.garterix.client.sleep.Hallucinations;
import com.garterix.client.sleep.SleepOverlay;
import com.garterix.client.tribe.TribeClient;
import com.garterix.client.tribe.TribeClientState;
import com.garterix.client.weather.StormFog;
import com.garterix.core.config.BRClientConfig;
import com.garterix.core.data.BRTags;
import com.garterix.core.network.TierChangePayload;
import com.garterix.core.tier.Tier;
import com.garterix.farming.season.Season;
import com.garterix.farming.season.SeasonClock;
import com.garterix.fire.FireItems;
import com.garterix.platform.PlatformServices;
import com.garterix.weather.WeatherSync;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayDeque;
import java.util.Deque;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.components.toasts.SystemToast;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.network.chat.Component;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;

import org.jetbrains.annotations.Nullable;

/**
 * Des conseils qui apparaissent quand leur sujet survient en jeu — la soif qui monte, une tempête, une torche en main.
 *
 * <p>Ils arrivent comme des toasts, un à la fois et espacés dans le temps. Chaque conseil montré est retenu dans un
 * fichier et ne revient plus, sauf après {@link #reset()}.
 */
public final class Tips {

    /** Tous les conseils. Le nom sert de clé de texte : {@code tip.brutally_realistic.<nom>}. */
    public static final List<String> ALL = List.of(
            "welcome", "thirst", "cold", "heat", "fatigue", "hygiene",
            "ailment", "injury", "nutrition", "weight", "stamina",
            "morale", "threat", "downed", "exposure", "sleep", "night", "rain", "storm",
            "season", "torch", "raw_meat", "flint", "skill", "smoke", "sleep_ground"
    );

    private static final SystemToast.SystemToastId TIP = new SystemToast.SystemToastId(8000L);
    /** Délai minimal entre deux conseils. */
    private static final long GAP_MILLIS = 20_000L;
    /**
     * Compared against the player's tickCount, so the checks run when that count is a multiple of
     * 20, not every 20 ticks since start.
     */
    private static final int CHECK_INTERVAL = 20;

    /**
     * Ids already toasted or read from the file; its sorted contents are what save writes.
     */
    private static final Set<String> SEEN = new HashSet<>();
    /**
     * Pending ids in arrival order; flush takes one per call.
     */
    private static final Deque<String> QUEUE = new ArrayDeque<>();
    private static boolean loaded;
    /**
     * Starts at 0, so the first queued tip can show on the first flush that passes the other
     * checks.
     */
    private static long lastShownMillis;

    /**
     * Stays null until seasons are enabled and read once, so the first reading never counts as a
     * change.
     */
    @Nullable
    private static Season lastSeason;
    /**
     * Remembers the previous check so "storm" is offered only when a storm begins; it starts
     * false, so a storm already under way at load still counts.
     */
    private static boolean wasStorming;
    /**
     * Consecutive ticks spent crouching, looking down and on the ground.
     */
    private static int groundTicks;

    private Tips() {
    }

    public static void init() {
        ClientTierCache.LISTENERS.add(Tips::onTier);
        PlatformServices.client().registerClientTick(Tips::tick);
    }

    /**
     * Demande un conseil. Sans effet s'il a déjà été vu, s'il est déjà en attente, ou si l'option est coupée.
     */
    public static void offer(String id) {
        // The option is checked before load, so with tips turned off the file is never read.
        if (!BRClientConfig.TIPS.isTrue()) {
            return;
        }
        load();
        if (SEEN.contains(id) || QUEUE.contains(id)) {
            return;
        }
        QUEUE.add(id);
    }

    /**
     * « Montrer à nouveau » : oublie les conseils vus et vide la file. Ils reviendront quand leurs conditions se
     * représenteront.
     */
    public static void reset() {
        SEEN.clear();
        QUEUE.clear();
        // Marking the data as loaded keeps a later offer from reading the file back, though save
        // empties it right after.
        loaded = true;
        save();
    }

    private static void onTier(TierChangePayload payload) {
        Minecraft mc = Minecraft.getInstance();
        // Only a change to a higher ordinal that is not OK counts, so a recovering or unchanged
        // stat offers nothing.
        if (mc.player == null || payload.current().ordinal() <= payload.previous().ordinal() || payload.current() == Tier.OK) {
            return;
        }
        switch (payload.stat()) {
            case "thirst" -> offer("thirst");
            // Sous 37 °C, c'est le froid ; sinon la chaleur.
            case "core_temperature" -> offer(BodyAttachments.BODY.get(mc.player).coreTemperature() < 37.0F ? "cold" : "heat");
            case "fatigue" -> offer("fatigue");
            case "hygiene" -> offer("hygiene");
            case "ailment" -> offer("ailment");
            case "injury" -> offer("injury");
            case "nutrition" -> offer("nutrition");
            case "weight" -> offer("weight");
            case "stamina" -> offer("stamina");
            case "morale" -> offer("morale");
            case "downed" -> offer("downed");
            // Stats not listed above produce no tip.
            default -> {
            }
        }
    }

    /**
     * Le sol s'observe à chaque tick ; les autres conditions toutes les {@link #CHECK_INTERVAL} ticks.
     */
    private static void tick() {
        Minecraft mc = Minecraft.getInstance();
        LocalPlayer player = mc.player;
        if (player == null || mc.level == null || mc.isPaused()) {
            return;
        }

        // Accroupi, le regard vers le sol et sur la terre ferme pendant 40 ticks.
        if (player.isShiftKeyDown() && player.getXRot() > 60.0F && player.onGround()) {
            // The pre-increment equals 40 only once per unbroken pose, so holding it longer does
            // not offer again. Breaking the pose resets the count.
            if (++groundTicks == 40) {
                offer("sleep_ground");
            }
        } else {
            groundTicks = 0;
        }

        // Everything below, including flush, runs only on check ticks, so a queued tip waits for
        // one.
        if (player.tickCount % CHECK_INTERVAL != 0) {
            return;
        }

        // At 20 ticks a second this is three seconds after the player entity exists.
        if (player.tickCount >= 60) {
            offer("welcome");
        }

        // L'heure ramenée dans un cycle de 24 000 ticks.
        long day = Math.floorMod(mc.level.getDefaultClockTime(), 24_000L);
        // The range is inclusive. For example, a clock of 37000 reduces to 13000 and counts as
        // night, while a sleeping player is skipped.
        if (day >= 13_000L && day <= 23_000L && !player.isSleeping()) {
            offer("night");
        }

        // The sky test uses the block above the player's position, at head height.
        if (mc.level.isRaining() && mc.level.canSeeSky(player.blockPosition().above())) {
            offer("rain");
        }

        WeatherSync.Snapshot weather = WeatherSync.snapshot(mc.level);
        if (weather.storming()) {
            if (!wasStorming) {
                offer("storm");
            }
            wasStorming = true;
            // Exposé au ciel pendant la tempête.
            if (mc.level.canSeeSky(player.blockPosition().above())) {
                offer("exposure");
            }
        } else {
            wasStorming = false;
        }

        // La première saison lue sert de référence : pas de conseil au chargement.
        SeasonClock.Snapshot season = SeasonClock.at(mc.level);
        // With seasons disabled, lastSeason keeps its old value until they come back.
        if (season.enabled()) {
            if (lastSeason != null && lastSeason != season.season()) {
                offer("season");
            }
            lastSeason = season.season();
        }

        ItemStack hand = player.getMainHandItem();
        // Because these are else-if branches, a held torch takes precedence and at most one hand
        // tip is offered per check.
        if (hand.is(FireItems.UNLIT_TORCH.get())) {
            offer("torch");
        } else if (hand.is(BRTags.Items.MEATS_RAW)) {
            offer("raw_meat");
        } else if (hand.is(Items.FLINT)) {
            offer("flint");
        }

        if (TribeClientState.xpSkill() != null) {
            offer("skill");
        }

        if (StormFog.inSmoke()) {
            offer("smoke");
        }

        if (ThreatHud.level() > 0) {
            offer("threat");
        }

        if (SleepOverlay.inMicroSleep() || Hallucinations.shakeAmplitude() > 0.0F) {
            offer("sleep");
        }

        flush(mc);
    }

    private static void flush(Minecraft mc) {
        long now = System.currentTimeMillis();
        // An open screen or a gap under twenty seconds leaves the tip in the queue for a later
        // check.
        if (QUEUE.isEmpty() || now - lastShownMillis < GAP_MILLIS || mc.gui.screen() != null) {
            return;
        }
        String id = QUEUE.poll();
        // The tip is marked seen and saved before the toast is added, so it counts as seen even if
        // the player never reads it.
        SEEN.add(id);
        save();
        lastShownMillis = now;
        SystemToast.add(mc.gui.toastManager(), TIP,
                Component.translatable("toast.brutally_realistic.tip.title"), text(id));
    }

    /**
     * Le texte de ce conseil. Les touches citées suivent leur assignation actuelle.
     */
    private static Component text(String id) {
        // The id becomes the translation key, and some tips also pass the names of currently bound
        // keys as arguments.
        String key = "tip.brutally_realistic." + id;
        return switch (id) {
            case "welcome" -> Component.translatable(key,
                    BodyClient.OPEN_BODY.getTranslatedKeyMessage(),
                    TribeClient.OPEN_TRIBE.getTranslatedKeyMessage());
            case "injury" -> Component.translatable(key, BodyClient.OPEN_BODY.getTranslatedKeyMessage());
            case "downed" -> Component.translatable(key,
                    DownedClient.CRY.getTranslatedKeyMessage(),
                    DownedClient.GIVE_UP.getTranslatedKeyMessage());
            case "skill" -> Component.translatable(key, TribeClient.OPEN_TRIBE.getTranslatedKeyMessage());
            default -> Component.translatable(key);
        };
    }

    private static File file() {
        // Resolved against the game directory each time, inside its config folder.
        return new File(Minecraft.getInstance().gameDirectory, "config/brutally_realistic-tips.txt");
    }

    private static void load() {
        if (loaded) {
            return;
        }
        // The flag is set before reading, so a failed read is logged once and not retried. SEEN
        // then holds only what was already offered this session.
        loaded = true;
        File file = file();
        if (!file.isFile()) {
            return;
        }
        try {
            // Each line is trimmed and blank lines are skipped; other text is kept as an id even
            // if it is not in ALL.
            for (String line : Files.readAllLines(file.toPath(), StandardCharsets.UTF_8)) {
                String id = line.trim();
                if (!id.isEmpty()) {
                    SEEN.add(id);
                }
            }
        } catch (IOException exception) {
            GarteRix.LOGGER.warn("Conseils : lecture impossible de {}", file, exception);
        }
    }

    private static void save() {
        File file = file();
        try {
            // The config folder may not exist yet on the first save.
            Files.createDirectories(file.toPath().getParent());
            // The whole sorted set replaces the file each time, so its order stays stable between
            // saves.
            Files.write(file.toPath(), SEEN.stream().sorted().toList(), StandardCharsets.UTF_8);
        } catch (IOException exception) {
            GarteRix.LOGGER.warn("Conseils : écriture impossible de {}", file, exception);
        }
    }
}
