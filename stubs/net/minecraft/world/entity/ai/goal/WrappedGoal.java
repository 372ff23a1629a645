// Stand-in for Minecraft's net.minecraft.world.entity.ai.goal.WrappedGoal, written from the mod's callers.
package net.minecraft.world.entity.ai.goal;

/**
 * Not a Goal subclass here, unlike Minecraft's wrapper.
 */
public class WrappedGoal {
    private final Goal goal;
    private final int priority;
    private boolean running;
    public WrappedGoal(int priority, Goal goal) { this.priority = priority; this.goal = goal; }
    public Goal getGoal() { return goal; }
    public int getPriority() { return priority; }
    public boolean isRunning() { return running; }
    public void start() { if (!running) { running = true; goal.start(); } }
    public void stop() { if (running) { running = false; goal.stop(); } }
}
