// Stand-in for Minecraft's net.minecraft.world.scores.Scoreboard, written from the mod's callers.
package net.minecraft.world.scores;

import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;
import org.jetbrains.annotations.Nullable;

/** Teams by name and each player's (by scoreboard name) team. */
public class Scoreboard {
    private final Map<String, PlayerTeam> teams = new LinkedHashMap<>();
    private final Map<String, PlayerTeam> teamsByPlayer = new HashMap<>();

    @Nullable
    public PlayerTeam getPlayerTeam(String name) { return teams.get(name); }

    /**
     * Only updates the map in this stub; Minecraft's Scoreboard also calls onTeamAdded here, which
     * its server subclass uses to tell players.
     */
    public PlayerTeam addPlayerTeam(String name) {
        if (teams.containsKey(name)) throw new IllegalArgumentException("A team with the name '" + name + "' already exists!");
        PlayerTeam team = new PlayerTeam(this, name);
        teams.put(name, team);
        return team;
    }

    public void removePlayerTeam(PlayerTeam team) {
        teams.remove(team.getName());
        for (String p : team.members()) teamsByPlayer.remove(p);
        team.members().clear();
    }

    public boolean addPlayerToTeam(String player, PlayerTeam team) {
        PlayerTeam old = teamsByPlayer.get(player);
        if (old != null) removePlayerFromTeam(player, old);
        teamsByPlayer.put(player, team);
        return team.members().add(player);
    }

    public boolean removePlayerFromTeam(String player) {
        PlayerTeam team = teamsByPlayer.get(player);
        if (team == null) return false;
        removePlayerFromTeam(player, team);
        return true;
    }

    public void removePlayerFromTeam(String player, PlayerTeam team) {
        if (teamsByPlayer.get(player) != team) throw new IllegalStateException("Player is either on another team or not on any team. Cannot remove from team '" + team.getName() + "'.");
        teamsByPlayer.remove(player);
        team.members().remove(player);
    }

    @Nullable
    public PlayerTeam getPlayersTeam(String player) { return teamsByPlayer.get(player); }

    public Collection<PlayerTeam> getPlayerTeams() { return Collections.unmodifiableCollection(teams.values()); }
}
