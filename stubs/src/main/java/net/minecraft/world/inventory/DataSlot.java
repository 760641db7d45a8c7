// Stand-in for Minecraft's DataSlot: one int of menu state that broadcastChanges syncs to the client menu.
package net.minecraft.world.inventory;

public abstract class DataSlot {
    private int prevValue;

    public abstract int get();
    public abstract void set(int value);

    public static DataSlot standalone() {
        return new DataSlot() {
            private int value;
            @Override public int get() { return value; }
            @Override public void set(int v) { value = v; }
        };
    }

    public static DataSlot shared(int[] data, int index) {
        return new DataSlot() {
            @Override public int get() { return data[index]; }
            @Override public void set(int v) { data[index] = v; }
        };
    }

    public boolean checkAndClearUpdateFlag() {
        int v = get();
        boolean changed = v != prevValue;
        prevValue = v;
        return changed;
    }
}
