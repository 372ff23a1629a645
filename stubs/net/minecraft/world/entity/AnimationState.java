// Stand-in for Minecraft's net.minecraft.world.entity.AnimationState, written from the mod's callers.
package net.minecraft.world.entity;

public class AnimationState {
    private long startTick = Long.MIN_VALUE;
    private int lastTick;
    public void start(int tick) { startTick = tick; lastTick = tick; }
    public void startIfStopped(int tick) { if (!isStarted()) start(tick); }
    public void animateWhen(boolean cond, int tick) { if (cond) startIfStopped(tick); else stop(); }
    public void stop() { startTick = Long.MIN_VALUE; }
    public boolean isStarted() { return startTick != Long.MIN_VALUE; }
    public long getTimeInMillis(float ageInTicks) { return isStarted() ? (long) ((ageInTicks - startTick) * 50.0F) : 0L; }
    public void fastForward(int ticks, float speed) { if (isStarted()) startTick -= (long) (ticks * speed); }
}
