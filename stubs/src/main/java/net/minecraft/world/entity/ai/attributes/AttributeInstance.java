// Stand-in for Minecraft's AttributeInstance: base value plus modifiers, computed as the game does.
package net.minecraft.world.entity.ai.attributes;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;
import java.util.function.Consumer;
import javax.annotation.Nullable;
import net.minecraft.core.Holder;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.ListTag;
import net.minecraft.nbt.Tag;
import net.minecraft.resources.ResourceLocation;
import net.minecraftforge.registries.ForgeRegistries;

public class AttributeInstance {
    private final Holder<Attribute> attribute;
    private final Map<ResourceLocation, AttributeModifier> modifiers = new LinkedHashMap<>();
    private final Map<ResourceLocation, AttributeModifier> permanentModifiers = new HashMap<>();
    private final Consumer<AttributeInstance> onDirty;
    private double baseValue;

    AttributeInstance(Holder<Attribute> attribute, Consumer<AttributeInstance> onDirty, double baseValue) {
        this.attribute = attribute; this.onDirty = onDirty; this.baseValue = baseValue;
    }

    public Holder<Attribute> getAttribute() { return attribute; }
    public double getBaseValue() { return baseValue; }
    public void setBaseValue(double value) { if (value != baseValue) { baseValue = value; onDirty.accept(this); } }

    public Collection<AttributeModifier> getModifiers(AttributeModifier.Operation op) {
        Collection<AttributeModifier> out = new ArrayList<>();
        for (AttributeModifier m : modifiers.values()) if (m.operation() == op) out.add(m);
        return out;
    }
    @Nullable public AttributeModifier getModifier(ResourceLocation id) { return modifiers.get(id); }

    public void addTransientModifier(AttributeModifier m) {
        if (modifiers.putIfAbsent(m.id(), m) != null) throw new IllegalArgumentException("Modifier is already applied on this attribute!");
        onDirty.accept(this);
    }
    public void addPermanentModifier(AttributeModifier m) { addTransientModifier(m); permanentModifiers.put(m.id(), m); }
    public void removeModifier(AttributeModifier m) { removeModifier(m.id()); }
    public boolean removeModifier(ResourceLocation id) {
        AttributeModifier old = modifiers.remove(id);
        permanentModifiers.remove(id);
        if (old != null) onDirty.accept(this);
        return old != null;
    }

    /** The base value and the permanent modifiers, as the entity saves them. */
    public CompoundTag save() {
        CompoundTag tag = new CompoundTag();
        tag.putString("id", ForgeRegistries.ATTRIBUTES.getKey(attribute.value()).toString());
        tag.putDouble("base", baseValue);
        ListTag list = new ListTag();
        for (AttributeModifier m : permanentModifiers.values()) {
            CompoundTag mod = new CompoundTag();
            mod.putString("id", m.id().toString());
            mod.putDouble("amount", m.amount());
            mod.putInt("operation", m.operation().id());
            list.add(mod);
        }
        tag.put("modifiers", list);
        return tag;
    }
    public void load(CompoundTag tag) {
        setBaseValue(tag.getDouble("base"));
        ListTag list = tag.getList("modifiers", Tag.TAG_COMPOUND);
        for (int i = 0; i < list.size(); i++) {
            CompoundTag mod = list.getCompound(i);
            ResourceLocation id = ResourceLocation.parse(mod.getString("id"));
            removeModifier(id);
            addPermanentModifier(new AttributeModifier(id, mod.getDouble("amount"), AttributeModifier.Operation.values()[mod.getInt("operation")]));
        }
    }

    /** base, + ADD_VALUE; then x(1 + sum of ADD_MULTIPLIED_BASE); then x(1 + each ADD_MULTIPLIED_TOTAL); then sanitized. */
    public double getValue() {
        double base = baseValue;
        for (AttributeModifier m : getModifiers(AttributeModifier.Operation.ADD_VALUE)) base += m.amount();
        double value = base;
        for (AttributeModifier m : getModifiers(AttributeModifier.Operation.ADD_MULTIPLIED_BASE)) value += base * m.amount();
        for (AttributeModifier m : getModifiers(AttributeModifier.Operation.ADD_MULTIPLIED_TOTAL)) value *= 1.0 + m.amount();
        return attribute.value().sanitizeValue(value);
    }
}
