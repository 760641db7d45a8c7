// Stand-in for Minecraft's MobEffect: a status effect; attribute modifiers scale with the amplifier, ticking is overridable.
package net.minecraft.world.effect;

import java.util.LinkedHashMap;
import java.util.Map;
import net.minecraft.core.Holder;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.ai.attributes.Attribute;
import net.minecraft.world.entity.ai.attributes.AttributeInstance;
import net.minecraft.world.entity.ai.attributes.AttributeModifier;

public class MobEffect {
    private final MobEffectCategory category;
    private final int color;
    private final Map<Holder<Attribute>, AttributeModifier> modifiers = new LinkedHashMap<>();

    protected MobEffect(MobEffectCategory category, int color) { this.category = category; this.color = color; }

    public MobEffect addAttributeModifier(Holder<Attribute> attribute, ResourceLocation id, double amount, AttributeModifier.Operation op) {
        modifiers.put(attribute, new AttributeModifier(id, amount, op));
        return this;
    }

    /** Called each tick while shouldApplyEffectTickThisTick says so; false ends the effect. */
    public boolean applyEffectTick(LivingEntity entity, int amplifier) { return true; }
    public boolean shouldApplyEffectTickThisTick(int duration, int amplifier) { return false; }
    public void onEffectStarted(LivingEntity entity, int amplifier) {}

    /**
     * Takes the entity and looks up each attribute on it, whereas Minecraft's method is given the
     * entity's attribute map.
     */
    public void addAttributeModifiers(LivingEntity entity, int amplifier) {
        modifiers.forEach((attr, mod) -> {
            AttributeInstance inst = entity.getAttribute(attr);
            if (inst != null) {
                inst.removeModifier(mod.id());
                inst.addTransientModifier(new AttributeModifier(mod.id(), mod.amount() * (amplifier + 1), mod.operation()));
            }
        });
    }
    public void removeAttributeModifiers(LivingEntity entity) {
        modifiers.forEach((attr, mod) -> {
            AttributeInstance inst = entity.getAttribute(attr);
            if (inst != null) inst.removeModifier(mod.id());
        });
    }
}
