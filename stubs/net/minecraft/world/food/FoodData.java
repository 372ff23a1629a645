// Stand-in for Minecraft's net.minecraft.world.food.FoodData, written from the mod's callers.
package net.minecraft.world.food;

/** A player's hunger: food level 0..20, saturation up to the food level, and exhaustion that drains them. */
public class FoodData {
    public static final int MAX_FOOD = 20;

    private int foodLevel = MAX_FOOD;
    private float saturationLevel = 5.0F;
    private float exhaustionLevel;

    public int getFoodLevel() {
        return foodLevel;
    }

    public void setFoodLevel(int foodLevel) {
        this.foodLevel = Math.max(0, Math.min(MAX_FOOD, foodLevel));
    }

    public float getSaturationLevel() {
        return saturationLevel;
    }

    public void setSaturation(float saturation) {
        this.saturationLevel = Math.max(0.0F, Math.min(saturation, foodLevel));
    }

    public float getExhaustionLevel() {
        return exhaustionLevel;
    }

    public void setExhaustion(float exhaustion) {
        this.exhaustionLevel = exhaustion;
    }

    public void addExhaustion(float amount) {
        this.exhaustionLevel = Math.min(exhaustionLevel + amount, 40.0F);
    }

    public void eat(int nutrition, float saturation) {
        foodLevel = Math.min(MAX_FOOD, foodLevel + nutrition);
        saturationLevel = Math.min(saturationLevel + saturation, foodLevel);
    }

    public void eat(FoodProperties food) {
        eat(food.nutrition(), food.saturation());
    }

    public boolean needsFood() {
        return foodLevel < MAX_FOOD;
    }

    /** Turns built-up exhaustion into lost saturation, then lost food. */
    public void tick() {
        // Drains all of it at once; Minecraft takes one step per tick and also heals or starves.
        while (exhaustionLevel > 4.0F) {
            exhaustionLevel -= 4.0F;
            if (saturationLevel > 0.0F) saturationLevel = Math.max(saturationLevel - 1.0F, 0.0F);
            else foodLevel = Math.max(foodLevel - 1, 0);
        }
    }
}
