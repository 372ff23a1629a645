// Stand-in for Minecraft's net.minecraft.world.scores.PlayerTeam, written from the mod's callers.
package net.minecraft.world.scores;

import java.util.Collection;
import java.util.Collections;
import java.util.LinkedHashSet;
import java.util.Optional;
import java.util.Set;
import net.minecraft.network.chat.Component;

/** A scoreboard team: name, display name, colour, friendly-fire flags and member names. */
public class PlayerTeam {
    private final Scoreboard scoreboard;
    private final String name;
    private final Set<String> players = new LinkedHashSet<>();
    private Component displayName;
    private Optional<TeamColor> color = Optional.empty();
    private boolean allowFriendlyFire = true;
    private boolean seeFriendlyInvisibles = true;

    public PlayerTeam(Scoreboard scoreboard, String name) {
        this.scoreboard = scoreboard;
        this.name = name;
        this.displayName = Component.literal(name);
    }

    public Scoreboard getScoreboard() { return scoreboard; }
    public String getName() { return name; }
    public Component getDisplayName() { return displayName; }
    /**
     * Only stores the value in this stub; Minecraft's team setters also call the scoreboard's
     * onTeamChanged, so listeners see the change.
     */
    public void setDisplayName(Component displayName) { this.displayName = displayName; }
    public Optional<TeamColor> getColor() { return color; }
    public void setColor(Optional<TeamColor> color) { this.color = color; }
    public boolean isAllowFriendlyFire() { return allowFriendlyFire; }
    public void setAllowFriendlyFire(boolean allow) { this.allowFriendlyFire = allow; }
    public boolean canSeeFriendlyInvisibles() { return seeFriendlyInvisibles; }
    public void setSeeFriendlyInvisibles(boolean see) { this.seeFriendlyInvisibles = see; }
    public Collection<String> getPlayers() { return Collections.unmodifiableSet(players); }
    Set<String> members() { return players; }
    public boolean isAlliedTo(PlayerTeam other) { return other == this; }
}
