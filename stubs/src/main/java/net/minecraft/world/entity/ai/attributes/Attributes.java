// Stand-in for Minecraft's Attributes: the vanilla attributes as holders, registered under minecraft:.
package net.minecraft.world.entity.ai.attributes;

import net.minecraft.core.Holder;
import net.minecraft.resources.ResourceLocation;
import net.minecraftforge.registries.ForgeRegistries;

public class Attributes {
    public static final Holder<Attribute> ARMOR = reg("generic.armor", 0.0, 0.0, 30.0);
    public static final Holder<Attribute> ARMOR_TOUGHNESS = reg("generic.armor_toughness", 0.0, 0.0, 20.0);
    public static final Holder<Attribute> ATTACK_DAMAGE = reg("generic.attack_damage", 2.0, 0.0, 2048.0);
    public static final Holder<Attribute> ATTACK_KNOCKBACK = reg("generic.attack_knockback", 0.0, 0.0, 5.0);
    public static final Holder<Attribute> ATTACK_SPEED = reg("generic.attack_speed", 4.0, 0.0, 1024.0);
    public static final Holder<Attribute> FOLLOW_RANGE = reg("generic.follow_range", 32.0, 0.0, 2048.0);
    public static final Holder<Attribute> KNOCKBACK_RESISTANCE = reg("generic.knockback_resistance", 0.0, 0.0, 1.0);
    public static final Holder<Attribute> LUCK = reg("generic.luck", 0.0, -1024.0, 1024.0);
    public static final Holder<Attribute> MAX_ABSORPTION = reg("generic.max_absorption", 0.0, 0.0, 2048.0);
    public static final Holder<Attribute> MAX_HEALTH = reg("generic.max_health", 20.0, 1.0, 1024.0);
    public static final Holder<Attribute> MOVEMENT_SPEED = reg("generic.movement_speed", 0.7, 0.0, 1024.0);
    public static final Holder<Attribute> SPAWN_REINFORCEMENTS_CHANCE = reg("zombie.spawn_reinforcements", 0.0, 0.0, 1.0);
    public static final Holder<Attribute> ENTITY_INTERACTION_RANGE = reg("player.entity_interaction_range", 3.0, 0.0, 64.0);
    public static final Holder<Attribute> BLOCK_INTERACTION_RANGE = reg("player.block_interaction_range", 4.5, 0.0, 64.0);

    private static Holder<Attribute> reg(String name, double def, double min, double max) {
        Attribute attribute = new RangedAttribute("attribute.name." + name, def, min, max);
        ForgeRegistries.ATTRIBUTES.register(ResourceLocation.withDefaultNamespace(name), attribute);
        // Returns a direct holder, where Minecraft's Attributes returns the registry's reference
        // holder.
        return Holder.direct(attribute);
    }
}
