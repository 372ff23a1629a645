// Stand-in for Minecraft's net.minecraft.world.inventory.DataSlot, written from the mod's callers.
package net.minecraft.world.inventory;

/** One int a menu keeps in step with its screen. */
public abstract class DataSlot {
    private int prevValue;

    public abstract int get();

    public abstract void set(int value);

    public static DataSlot standalone() {
        return new DataSlot() {
            private int value;

            @Override
            public int get() {
                return value;
            }

            @Override
            public void set(int value) {
                this.value = value;
            }
        };
    }

    public static DataSlot forContainer(ContainerData data, int index) {
        return new DataSlot() {
            @Override
            public int get() {
                return data.get(index);
            }

            @Override
            public void set(int value) {
                data.set(index, value);
            }
        };
    }

    public static DataSlot shared(int[] values, int index) {
        return new DataSlot() {
            @Override
            public int get() {
                return values[index];
            }

            @Override
            public void set(int value) {
                values[index] = value;
            }
        };
    }

    public boolean checkAndClearUpdateFlag() {
        int now = get();
        boolean changed = now != prevValue;
        prevValue = now;
        return changed;
    }
}
