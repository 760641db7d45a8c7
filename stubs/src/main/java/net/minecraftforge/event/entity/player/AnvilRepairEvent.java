// Stand-in for Forge's AnvilRepairEvent: fired when a player takes the anvil's output, before the inputs are used up.
package net.minecraftforge.event.entity.player;

import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;

/**
 * Inputs only; Forge's event also carries the output and a break chance.
 */
public class AnvilRepairEvent extends PlayerEvent {
    private final ItemStack left;
    private final ItemStack right;

    public AnvilRepairEvent(Player player, ItemStack left, ItemStack right) {
        super(player);
        this.left = left;
        this.right = right;
    }

    public ItemStack getLeft() { return left; }
    public ItemStack getRight() { return right; }
}
