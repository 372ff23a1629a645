// Stand-in for Minecraft's net.minecraft.world.entity.ai.goal.GoalSelector, written from the mod's callers.
package net.minecraft.world.entity.ai.goal;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.EnumSet;
import java.util.List;
import java.util.Set;
import java.util.function.Predicate;

/** Runs goals by priority: a goal starts when it can be used and no running goal of higher priority holds one of its flags. */
public class GoalSelector {
    private final List<WrappedGoal> goals = new ArrayList<>();
    private final EnumSet<Goal.Flag> disabled = EnumSet.noneOf(Goal.Flag.class);

    public void addGoal(int priority, Goal goal) {
        goals.add(new WrappedGoal(priority, goal));
        goals.sort(Comparator.comparingInt(WrappedGoal::getPriority));
    }
    public void removeGoal(Goal goal) {
        goals.removeIf(w -> { if (w.getGoal() == goal) { w.stop(); return true; } return false; });
    }
    public void removeAllGoals(Predicate<Goal> filter) {
        goals.removeIf(w -> { if (filter.test(w.getGoal())) { w.stop(); return true; } return false; });
    }
    /**
     * Returns a copy here, whereas Minecraft returns the selector's own set.
     */
    public Set<WrappedGoal> getAvailableGoals() { return new java.util.LinkedHashSet<>(goals); }
    public List<WrappedGoal> getRunningGoals() { return goals.stream().filter(WrappedGoal::isRunning).toList(); }
    public void disableControlFlag(Goal.Flag flag) { disabled.add(flag); }
    public void enableControlFlag(Goal.Flag flag) { disabled.remove(flag); }
    public void setControlFlag(Goal.Flag flag, boolean on) { if (on) enableControlFlag(flag); else disableControlFlag(flag); }

    public void tick() {
        for (WrappedGoal w : goals) {
            if (w.isRunning() && (!w.getGoal().canContinueToUse() || blocked(w))) w.stop();
        }
        EnumSet<Goal.Flag> taken = EnumSet.noneOf(Goal.Flag.class);
        for (WrappedGoal w : goals) if (w.isRunning()) taken.addAll(w.getGoal().getFlags());
        // A running goal keeps its flags until it stops, whatever its priority; Minecraft lets a
        // higher-priority goal take them from an interruptable one.
        for (WrappedGoal w : goals) {
            if (w.isRunning() || blocked(w)) continue;
            boolean free = true;
            for (Goal.Flag f : w.getGoal().getFlags()) if (taken.contains(f)) { free = false; break; }
            if (free && w.getGoal().canUse()) { w.start(); taken.addAll(w.getGoal().getFlags()); }
        }
        for (WrappedGoal w : goals) if (w.isRunning()) w.getGoal().tick();
    }
    private boolean blocked(WrappedGoal w) {
        for (Goal.Flag f : w.getGoal().getFlags()) if (disabled.contains(f)) return true;
        return false;
    }
}
