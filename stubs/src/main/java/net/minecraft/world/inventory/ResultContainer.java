// Stand-in for Minecraft's ResultContainer: a one-item container holding a menu result (any slot index reads and writes that one item).
package net.minecraft.world.inventory;

import net.minecraft.world.Container;
import net.minecraft.world.item.ItemStack;

public class ResultContainer implements Container {
    private ItemStack item = ItemStack.EMPTY;

    @Override public int getContainerSize() { return 1; }
    @Override public ItemStack getItem(int slot) { return item; }
    @Override public ItemStack removeItem(int slot, int amount) { return removeItemNoUpdate(slot); }
    @Override public ItemStack removeItemNoUpdate(int slot) {
        ItemStack s = item;
        item = ItemStack.EMPTY;
        return s;
    }
    @Override public void setItem(int slot, ItemStack stack) { item = stack; }
    @Override public void setChanged() { }
}
