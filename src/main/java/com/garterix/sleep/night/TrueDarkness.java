package com.garterix.sleep.night;

import com.garterix.GarteRix;
import com.garterix.core.BR;
import com.garterix.core.event.Hooks;
import com.garterix.core.network.PayloadRegistry;
import com.garterix.platform.PlatformServices;
import com.garterix.sleep.SleepConfig;

import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.function.Consumer;

import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.player.Player;

/**
 * Noir complet : la vision nocturne n'est gardée côté client qu'avec un effet confirmé par le
 * serveur (vision nocturne, force du conduit), et la lumière nocturne suit la phase lunaire.
 */
public final class TrueDarkness {

    /** État de vision nocturne confirmé, envoyé au client. */
    public record VisionPayload(boolean nightVision) implements CustomPacketPayload {

        public static final CustomPacketPayload.Type<VisionPayload> TYPE =
                new CustomPacketPayload.Type<>(BR.id("sleep/vision"));

        public static final StreamCodec<RegistryFriendlyByteBuf, VisionPayload> STREAM_CODEC =
                StreamCodec.of(
                        (buf, p) -> buf.writeBoolean(p.nightVision),
                        buf -> new VisionPayload(buf.readBoolean()));

        @Override
        public CustomPacketPayload.Type<? extends CustomPacketPayload> type() {
            return TYPE;
        }

        public static void handle(VisionPayload payload, Player player) {
            // Runs on the client; volatile lets the render thread see the new value.
            confirmedVision = payload.nightVision;
        }
    }

    /**
     * Server-side last sent state per player, used to send only on changes; cleared on leave so a
     * rejoin starts fresh.
     */
    private static final Map<UUID, Boolean> SENT = new ConcurrentHashMap<>();

    /** Dernier état confirmé par le serveur, côté client. */
    private static volatile boolean confirmedVision;

    private TrueDarkness() {
    }

    /**
     * Enregistre le payload puis envoie l'état de vision à la connexion, et tous les 4 ticks
     * lorsqu'il change.
     */
    public static void init() {
        PayloadRegistry.registerClientbound(
                VisionPayload.TYPE, VisionPayload.STREAM_CODEC, VisionPayload::handle);

        // Join always sends, so a client never keeps a stale state from a previous session.
        Hooks.PLAYER_JOIN.register((Consumer<ServerPlayer>) player -> send(player, true));
        Hooks.PLAYER_LEAVE.register((Consumer<ServerPlayer>) player ->
                SENT.remove(player.getUUID()));
        Hooks.PLAYER_TICK_POST.register((Consumer<ServerPlayer>) player -> {
            // tickCount & 3 == 0 checks once every 4 ticks.
            if ((player.tickCount & 3) == 0) {
                send(player, false);
            }
        });

        GarteRix.LOGGER.debug("Noir complet : confirmation serveur de la vision nocturne enregistrée");
    }

    private static void send(ServerPlayer player, boolean force) {
        // Conduit power counts as vision too, matching vanilla where it also brightens sight.
        boolean vision = player.hasEffect(MobEffects.NIGHT_VISION)
                || player.hasEffect(MobEffects.CONDUIT_POWER);

        Boolean previous = SENT.put(player.getUUID(), vision);

        // Boolean compared with != after unboxing against a primitive, so this is a value
        // comparison; null means first send for this player.
        if (force || previous == null || previous != vision) {
            PlatformServices.NETWORK.sendToPlayer(player, new VisionPayload(vision));
        }
    }

    /** Vrai si le module, les nuits noires et le noir complet sont activés. */
    public static boolean enabled() {
        return SleepConfig.ENABLED.isTrue()
                && SleepConfig.DARK_NIGHTS_ENABLED.isTrue()
                && SleepConfig.TRUE_DARKNESS.isTrue();
    }

    /**
     * Facteur cible sky_light du noir complet : le réglage × la luminosité de la phase
     * lunaire, atténué par la pluie, renforcé par la neige, borné à {@code [0, 1]}.
     */
    public static float nightFactor(float fullMoon, int phase, boolean raining, boolean snowy) {
        // New moon has brightness 0, so the factor is 0 regardless of the configured value; a
        // quarter phase gives a quarter of it.
        float target = fullMoon * DarkNights.MOON_BRIGHTNESS[Math.floorMod(phase, 8)];

        if (raining) {
            // Ciel nuageux : la lune est étouffée.
            target *= 0.35f;
        }

        if (snowy) {
            target *= DarkNights.SNOW_FACTOR;
        }

        // Unlike targetFactor there is no 0.02 floor, so true darkness can reach pure black.
        return Math.max(0.0f, Math.min(1.0f, target));
    }

    /**
     * Annule la vision nocturne tant que le noir complet est actif sans effet confirmé.
     */
    public static float filterNightVision(float intensity) {
        // Without a confirmation from the server, night vision is dropped to 0 while true darkness
        // is on.
        return enabled() && !confirmedVision ? 0.0f : intensity;
    }

    /** Réinitialise l'état confirmé côté client. */
    public static void clearClient() {
        // Resets to no vision so a new connection waits for the server's join message.
        confirmedVision = false;
    }
}
