// Stand-in for Minecraft's net.minecraft.world.InteractionResult, written from the mod's callers.
package net.minecraft.world;

public final class InteractionResult {
    public static final InteractionResult SUCCESS = new InteractionResult("SUCCESS", true);
    public static final InteractionResult SUCCESS_SERVER = new InteractionResult("SUCCESS_SERVER", true);
    public static final InteractionResult CONSUME = new InteractionResult("CONSUME", true);
    public static final InteractionResult FAIL = new InteractionResult("FAIL", false);
    public static final InteractionResult PASS = new InteractionResult("PASS", false);
    public static final InteractionResult TRY_WITH_EMPTY_HAND = new InteractionResult("TRY_WITH_EMPTY_HAND", false);

    private final String name;
    private final boolean consumes;

    private InteractionResult(String name, boolean consumes) {
        this.name = name;
        this.consumes = consumes;
    }

    public boolean consumesAction() {
        return consumes;
    }

    @Override
    public String toString() {
        return name;
    }
}
