// Stand-in for Minecraft's CreativeModeTab: a titled tab with an icon whose displayItems generator fills its item list.
package net.minecraft.world.item;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.function.Supplier;
import net.minecraft.network.chat.Component;

public class CreativeModeTab {
    private final Supplier<ItemStack> iconGenerator;
    private final DisplayItemsGenerator displayItemsGenerator;
    private ItemStack iconItemStack;
    private List<ItemStack> displayItems;

    CreativeModeTab(Builder b) {
        this.iconGenerator = b.icon;
        this.displayItemsGenerator = b.generator;
    }

    public static Builder builder() { return new Builder(); }

    public ItemStack getIconItem() {
        if (iconItemStack == null) iconItemStack = iconGenerator.get();
        return iconItemStack;
    }

    /** Runs the displayItems generator into a fresh list. */
    public void buildContents(ItemDisplayParameters params) {
        List<ItemStack> items = new ArrayList<>();
        // Ignores visibility and allows duplicates; the game keeps SEARCH_TAB_ONLY stacks out of
        // the tab and throws on a stack added twice.
        displayItemsGenerator.accept(params, (stack, visibility) -> {
            if (stack.getCount() != 1) throw new IllegalArgumentException("Stack size must be exactly 1");
            items.add(stack);
        });
        this.displayItems = items;
    }

    /** The tab's items in display order (built on first call). */
    public Collection<ItemStack> getDisplayItems() {
        // Builds on first call; the game instead returns its empty set until buildContents has
        // run.
        if (displayItems == null) buildContents(new ItemDisplayParameters(false));
        return displayItems;
    }

    public record ItemDisplayParameters(boolean hasPermissions) { }

    public enum TabVisibility { PARENT_AND_SEARCH_TABS, PARENT_TAB_ONLY, SEARCH_TAB_ONLY }

    @FunctionalInterface
    public interface Output {
        void accept(ItemStack stack, TabVisibility visibility);
        default void accept(Item item) { accept(new ItemStack(item), TabVisibility.PARENT_AND_SEARCH_TABS); }
    }

    @FunctionalInterface
    public interface DisplayItemsGenerator {
        void accept(ItemDisplayParameters params, Output output);
    }

    public static class Builder {
        private Component title = Component.empty();
        private Supplier<ItemStack> icon = () -> ItemStack.EMPTY;
        private DisplayItemsGenerator generator = (p, o) -> { };

        public Builder title(Component c) { this.title = c; return this; }
        public Builder icon(Supplier<ItemStack> s) { this.icon = s; return this; }
        public Builder displayItems(DisplayItemsGenerator g) { this.generator = g; return this; }
        public CreativeModeTab build() { return new CreativeModeTab(this); }
    }
}
