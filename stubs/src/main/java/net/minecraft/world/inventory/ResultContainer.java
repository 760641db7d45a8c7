// Stand-in for Minecraft's ResultContainer: a one-slot container holding a crafting/menu result.
package net.minecraft.world.inventory;

import net.minecraft.world.Container;
import net.minecraft.world.item.ItemStack;

public class ResultContainer implements Container {
    private ItemStack item = ItemStack.EMPTY;

    @Override public int getContainerSize() { return 1; }
    @Override public boolean isEmpty() { return item.isEmpty(); }
    @Override public ItemStack getItem(int slot) { return slot == 0 ? item : ItemStack.EMPTY; }
    @Override public ItemStack removeItem(int slot, int amount) { return removeItemNoUpdate(slot); }
    @Override public ItemStack removeItemNoUpdate(int slot) {
        ItemStack s = item;
        item = ItemStack.EMPTY;
        return s;
    }
    @Override public void setItem(int slot, ItemStack stack) { if (slot == 0) item = stack; }
    @Override public void setChanged() { }
    @Override public void clearContent() { item = ItemStack.EMPTY; }
}
