// Stand-in for Minecraft's AttributeMap: an entity's attribute instances made from its type's supplier.
package net.minecraft.world.entity.ai.attributes;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.function.Consumer;
import javax.annotation.Nullable;
import net.minecraft.core.Holder;

public class AttributeMap {
    private final Map<Holder<Attribute>, AttributeInstance> attributes = new LinkedHashMap<>();
    private final AttributeSupplier supplier;
    private final Consumer<AttributeInstance> onDirty;

    public AttributeMap(AttributeSupplier supplier) { this(supplier, i -> { }); }
    public AttributeMap(AttributeSupplier supplier, Consumer<AttributeInstance> onDirty) { this.supplier = supplier; this.onDirty = onDirty; }

    @Nullable public AttributeInstance getInstance(Holder<Attribute> attribute) {
        AttributeInstance inst = attributes.get(attribute);
        if (inst == null && (inst = supplier.createInstance(onDirty, attribute)) != null) attributes.put(attribute, inst);
        return inst;
    }
    public boolean hasAttribute(Holder<Attribute> attribute) { return attributes.get(attribute) != null || supplier.hasAttribute(attribute); }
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
}
