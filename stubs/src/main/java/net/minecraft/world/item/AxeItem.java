// Stand-in for Minecraft's AxeItem: a digger tool usable as a weapon.
package net.minecraft.world.item;

/**
 * Using it on a log strips nothing here, unlike the game.
 */
public class AxeItem extends DiggerItem {
    public AxeItem(Tier tier, Properties properties) { super(tier, properties); }
}
