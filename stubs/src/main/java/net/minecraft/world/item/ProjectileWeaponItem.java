// Stand-in for Minecraft's ProjectileWeaponItem: a weapon that shoots arrows found in the shooter's hands or inventory.
package net.minecraft.world.item;

import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.player.Player;

public abstract class ProjectileWeaponItem extends Item {
    protected ProjectileWeaponItem(Properties properties) { super(properties); }

    /** The ammunition the player would shoot: an arrow in either hand first, then the first in the inventory. */
    public static ItemStack findAmmo(Player player) {
        for (InteractionHand h : InteractionHand.values()) {
            ItemStack s = player.getItemInHand(h);
            // Only arrows match here; Minecraft tests each weapon's supported projectiles.
            if (s.is(Items.ARROW)) return s;
        }
        var inv = player.getInventory();
        for (int i = 0; i < inv.getContainerSize(); i++) {
            ItemStack s = inv.getItem(i);
            if (s.is(Items.ARROW)) return s;
        }
        return ItemStack.EMPTY;
    }
}
