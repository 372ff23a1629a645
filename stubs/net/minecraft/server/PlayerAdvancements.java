// Stand-in for Minecraft's net.minecraft.server.PlayerAdvancements, written from the mod's callers.
package net.minecraft.server;

import java.util.HashMap;
import java.util.Map;
import java.util.function.Predicate;
import net.minecraft.advancements.AdvancementHolder;
import net.minecraft.advancements.AdvancementProgress;
import net.minecraft.advancements.triggers.Criterion;
import net.minecraft.advancements.triggers.CriterionTrigger;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.Identifier;
import net.minecraft.server.level.ServerPlayer;

/** One player's advancement progress; triggers award the criteria whose conditions match. */
public class PlayerAdvancements {
    private final MinecraftServer server;
    private ServerPlayer player;
    private final Map<Identifier, AdvancementProgress> progress = new HashMap<>();

    public PlayerAdvancements(MinecraftServer server, ServerPlayer player) {
        this.server = server;
        this.player = player;
    }

    public void setPlayer(ServerPlayer player) { this.player = player; }

    public AdvancementProgress getOrStartProgress(AdvancementHolder advancement) {
        AdvancementProgress p = progress.computeIfAbsent(advancement.id(), id -> new AdvancementProgress());
        p.update(advancement.value().requirements());
        return p;
    }

    /** Grants one criterion; returns true when it was newly granted. Completing the advancement is announced when its display asks. */
    public boolean award(AdvancementHolder advancement, String criterion) {
        AdvancementProgress p = getOrStartProgress(advancement);
        boolean wasDone = p.isDone();
        if (!p.grantProgress(criterion)) return false;
        // Completing an advancement grants none of its rewards here. The game also grants them,
        // and announces in chat only when the announce-advancements game rule is on.
        if (!wasDone && p.isDone()) {
            for (net.minecraft.world.entity.EntityHooks h : net.minecraft.world.entity.EntityHooks.LISTENERS) h.advancementEarned(player, advancement);
            advancement.value().display().ifPresent(d -> {
                if (d.shouldAnnounceChat()) {
                    server.getPlayerList().broadcastSystemMessage(Component.literal(player.getScoreboardName()
                            + " has made the advancement [" + d.title().getString() + "]"), false);
                }
            });
        }
        return true;
    }

    public boolean revoke(AdvancementHolder advancement, String criterion) {
        return getOrStartProgress(advancement).revokeProgress(criterion);
    }

    /** Awards every not-yet-done criterion of this trigger whose instance passes the test. */
    @SuppressWarnings("unchecked")
    public <T> void trigger(CriterionTrigger<T> trigger, Predicate<T> test) {
        for (AdvancementHolder holder : server.getAdvancements().getAllAdvancements()) {
            for (Map.Entry<String, Criterion<?>> e : holder.value().criteria().entrySet()) {
                Criterion<?> c = e.getValue();
                if (c.trigger() != trigger) continue;
                AdvancementProgress p = getOrStartProgress(holder);
                if (p.isCriterionDone(e.getKey())) continue;
                if (test.test((T) c.triggerInstance())) award(holder, e.getKey());
            }
        }
    }
}
