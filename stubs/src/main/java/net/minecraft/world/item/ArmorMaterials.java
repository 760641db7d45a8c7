// Stand-in for Minecraft's ArmorMaterials: the vanilla armour materials, as holders.
package net.minecraft.world.item;

import java.util.Map;
import net.minecraft.core.Holder;

public final class ArmorMaterials {
    public static final Holder<ArmorMaterial> LEATHER = of(1, 3, 2, 1, 15, 0F, 0F);
    public static final Holder<ArmorMaterial> CHAIN = of(1, 5, 4, 2, 12, 0F, 0F);
    public static final Holder<ArmorMaterial> IRON = of(2, 6, 5, 2, 9, 0F, 0F);
    public static final Holder<ArmorMaterial> GOLD = of(1, 5, 3, 2, 25, 0F, 0F);
    public static final Holder<ArmorMaterial> DIAMOND = of(3, 8, 6, 3, 10, 2F, 0F);
    public static final Holder<ArmorMaterial> TURTLE = of(2, 6, 5, 2, 9, 0F, 0F);
    public static final Holder<ArmorMaterial> NETHERITE = of(3, 8, 6, 3, 15, 3F, 0.1F);

    private ArmorMaterials() { }

    /**
     * Gives direct, unregistered holders; the game registers each material and returns registry
     * references.
     */
    private static Holder<ArmorMaterial> of(int boots, int chest, int legs, int helmet, int ench, float toughness, float kb) {
        return Holder.direct(new ArmorMaterial(Map.of(ArmorItem.Type.BOOTS, boots, ArmorItem.Type.CHESTPLATE, chest,
            ArmorItem.Type.LEGGINGS, legs, ArmorItem.Type.HELMET, helmet), ench, toughness, kb));
    }
}
