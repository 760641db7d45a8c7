// Stand-in for TACZ's AbstractGunItem: the base class of TACZ guns (the mod finds it by reflection and checks items against it).
package com.tacz.guns.api.item.gun;

import net.minecraft.world.item.Item;

public class AbstractGunItem extends Item {
    public AbstractGunItem(Item.Properties properties) {
        super(properties.stacksTo(1));
    }
}
