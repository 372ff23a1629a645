/*
 * Handles a player's death. It ends any active downed state, puts a new death record at the front
 * of the player's history and, when the module and corpses are both enabled, spawns a corpse in
 * the player's world, though never for a spectator.
 */
package com.garterix.downed;

import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.level.gamerules.GameRules;

/**
 * Death-side callbacks: ends the downed state, records the death location and
 * leaves a corpse behind.
 */
public final class DownedDeaths {
    private DownedDeaths() {}

    public static void onDeath(ServerPlayer player, DamageSource source) {
        ServerLevel level = player.level();

        if (DownedAttachments.DOWNED.get(player).downed()) {
            DownedHandler.endDowned(player, DownedAttachments.DOWNED.get(player).cause());
        }

        // Read again after endDowned, so the new record goes on top of the state that call left
        // rather than an earlier copy.
        DownedData data = DownedAttachments.DOWNED.get(player);
        DownedData.DeathRecord record = new DownedData.DeathRecord(level.dimension().identifier(),
                player.blockPosition(), source.type().msgId(), level.getGameTime());
        DownedAttachments.DOWNED.set(player, data.withDeath(record));

        if (DownedConfig.ENABLED.isTrue() && DownedConfig.CORPSES.isTrue() && !player.isSpectator()) {
            // The third argument to create is true only when the keepInventory game rule is off.
            boolean keep = level.getGameRules().get(GameRules.KEEP_INVENTORY);
            level.addFreshEntity(CorpseEntity.create(level, player, !keep,
                    DownedConfig.CORPSE_OWNER_LOCK_MINUTES.getInt()));
        }
    }
}
