// Stand-in for Minecraft's TieredItem: an item made of a tool tier, with the tier's durability.
package net.minecraft.world.item;

public class TieredItem extends Item {
    private final Tier tier;

    public TieredItem(Tier tier, Properties properties) {
        super(properties.durability(tier.getUses()));
        this.tier = tier;
    }

    public Tier getTier() { return tier; }
    @Override public boolean isValidRepairItem(ItemStack stack, ItemStack repair) { return false; }
}
