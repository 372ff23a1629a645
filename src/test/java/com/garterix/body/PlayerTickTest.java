/*
 * Runs the body logic through real server ticks on the shared host instead of calling the formulas
 * directly. One test watches thirst change as the server ticks; the other walls the player into
 * stone and reads the room check.
 */
package com.garterix.body;

import static org.junit.jupiter.api.Assertions.*;

import com.garterix.TestHost;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.phys.Vec3;

import org.junit.jupiter.api.Test;

/** The server ticks its player, so the per-second body tasks run on the player's tick. */
class PlayerTickTest {

    @Test
    void thirstFallsAsTheServerTicks() {
        // Starting from 4 makes any drain over the 200 ticks show as a changed status line.
        TestHost.run("/body Dev set thirst 4");
        TestHost.run("/tick step 200");
        String status = String.join("\n", TestHost.run("/status"));
        String tiers = String.join("\n", TestHost.run("/brutally_realistic tiers"));
        // Thirst is restored before the assertions, so a failure still leaves a healthy player for
        // later tests.
        TestHost.run("/body Dev set thirst 100");
        assertFalse(status.contains("Thirst 4.0"), status);
        assertTrue(tiers.contains("Thirst"), tiers);
    }

    @Test
    void aWalledInPlayerIsSeenInARoom() {
        ServerPlayer player = TestHost.dev();
        BlockPos feet = new BlockPos(-30000, 200, 30000);
        // The stone box is 3 by 4 by 3 blocks around the feet; the feet and head blocks are then
        // opened to air.
        for (BlockPos pos : BlockPos.betweenClosed(feet.offset(-1, -1, -1), feet.offset(1, 2, 1))) {
            player.level().setBlock(pos, Blocks.STONE.defaultBlockState(), 3);
        }
        player.level().setBlock(feet, Blocks.AIR.defaultBlockState(), 3);
        player.level().setBlock(feet.above(), Blocks.AIR.defaultBlockState(), 3);
        Vec3 from = player.position();
        player.snapTo(feet.getX() + 0.5, feet.getY(), feet.getZ() + 0.5);
        // The 80 ticks give the room check time to run on the player's tick.
        TestHost.run("/tick step 80");
        boolean enclosed = BodyTicker.room(player).enclosed();
        // The player goes back to where it was before the assertion, so a failure does not strand
        // it in the box.
        player.snapTo(from);
        assertTrue(enclosed);
    }
}
