// Stand-in for NeoForge's net.neoforged.neoforge.event.entity.player.CanPlayerSleepEvent, written from the mod's callers.
package net.neoforged.neoforge.event.entity.player;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.player.Player;

public class CanPlayerSleepEvent extends PlayerEvent {
    private final BlockPos pos;
    private final Player.BedSleepingProblem vanillaProblem;
    private Player.BedSleepingProblem problem;

    public CanPlayerSleepEvent(ServerPlayer player, BlockPos pos, Player.BedSleepingProblem problem) {
        super(player);
        this.pos = pos;
        this.vanillaProblem = problem;
        this.problem = problem;
    }

    @Override
    public ServerPlayer getEntity() { return (ServerPlayer) super.getEntity(); }

    public BlockPos getPos() { return pos; }

    public Player.BedSleepingProblem getVanillaProblem() { return vanillaProblem; }

    public Player.BedSleepingProblem getProblem() { return problem; }

    public void setProblem(Player.BedSleepingProblem problem) { this.problem = problem; }
}
