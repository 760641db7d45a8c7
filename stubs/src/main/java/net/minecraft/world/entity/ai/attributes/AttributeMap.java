// Stand-in for Minecraft's AttributeMap: an entity's attribute instances made from its type's supplier.
package net.minecraft.world.entity.ai.attributes;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.function.Consumer;
import javax.annotation.Nullable;
import net.minecraft.core.Holder;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.ListTag;
import net.minecraft.resources.ResourceLocation;
import net.minecraftforge.registries.ForgeRegistries;

public class AttributeMap {
    private final Map<Holder<Attribute>, AttributeInstance> attributes = new LinkedHashMap<>();
    private final AttributeSupplier supplier;
    private final Consumer<AttributeInstance> onDirty;

    public AttributeMap(AttributeSupplier supplier, Consumer<AttributeInstance> onDirty) { this.supplier = supplier; this.onDirty = onDirty; }

    @Nullable public AttributeInstance getInstance(Holder<Attribute> attribute) {
        AttributeInstance inst = attributes.get(attribute);
        if (inst == null && (inst = supplier.createInstance(onDirty, attribute)) != null) attributes.put(attribute, inst);
        return inst;
    }
    public double getValue(Holder<Attribute> attribute) {
        AttributeInstance i = getInstance(attribute);
        if (i == null) throw new IllegalArgumentException("Can't find attribute " + attribute.value());
        return i.getValue();
    }
    public double getBaseValue(Holder<Attribute> attribute) {
        AttributeInstance i = getInstance(attribute);
        if (i == null) throw new IllegalArgumentException("Can't find attribute " + attribute.value());
        return i.getBaseValue();
    }

    /** Each instance's base value and permanent modifiers; load puts them back by attribute id. */
    public ListTag save() {
        ListTag list = new ListTag();
        for (AttributeInstance i : attributes.values()) list.add(i.save());
        return list;
    }
    public void load(ListTag list) {
        for (int n = 0; n < list.size(); n++) {
            CompoundTag tag = list.getCompound(n);
            ForgeRegistries.ATTRIBUTES.getHolder(ResourceLocation.parse(tag.getString("id"))).map(this::getInstance).ifPresent(i -> i.load(tag));
        }
    }
}
