/*
 * Enumerates every weapon affix with its display name, an optional attribute, a modifier
 * operation, a roll range, a colour and a namespaced id derived from the constant name. Constants
 * with a null attribute carry no modifier data here, so callers must check getAttribute before
 * building a modifier from it. rollValue turns the range into a concrete value, and getDisplayName
 * formats that value as a percentage or a decimal depending on the operation. The melee-only and
 * ranged-only predicates split affixes by weapon kind, and bladeSkillId links the four blade-skill
 * constants to SkillType by sharing their constant names.
 */
package com.jalnorex.affix;

import com.jalnorex.blade.skill.SkillType;

import net.minecraft.ChatFormatting;
import net.minecraft.core.Holder;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.ai.attributes.Attribute;
import net.minecraft.world.entity.ai.attributes.AttributeModifier;
import net.minecraft.world.entity.ai.attributes.Attributes;

public enum WeaponAffix {
    /**
     * ADD_VALUE constants with differing bounds roll uniformly: ARMOR yields a value in [1.0,
     * 4.0).
     */
    ARMOR("护甲值", Attributes.ARMOR, AttributeModifier.Operation.ADD_VALUE, 1.0, 4.0, ChatFormatting.AQUA),
    ARMOR_TOUGHNESS("盔甲韧性", Attributes.ARMOR_TOUGHNESS, AttributeModifier.Operation.ADD_VALUE, 1.0, 3.0, ChatFormatting.BLUE),
    MAX_HEALTH("生命值", Attributes.MAX_HEALTH, AttributeModifier.Operation.ADD_VALUE, 2.0, 6.0, ChatFormatting.RED),
    ATTACK_SPEED("攻击速度", Attributes.ATTACK_SPEED, AttributeModifier.Operation.ADD_VALUE, 0.5, 1.5, ChatFormatting.YELLOW),
    MOVEMENT_SPEED("移动速度", Attributes.MOVEMENT_SPEED, AttributeModifier.Operation.ADD_VALUE, 0.05, 0.15, ChatFormatting.GREEN),
    LUCK("幸运", Attributes.LUCK, AttributeModifier.Operation.ADD_VALUE, 1.0, 3.0, ChatFormatting.LIGHT_PURPLE),

    /**
     * FIRE_ASPECT through SWEEPING have no attribute; their ranges still feed rollValue, so
     * FIRE_ASPECT can roll a fraction such as 2.37.
     */
    FIRE_ASPECT("火焰附加", null, AttributeModifier.Operation.ADD_VALUE, 1.0, 3.0, ChatFormatting.GOLD),
    THORNS("荆棘", null, AttributeModifier.Operation.ADD_VALUE, 1.0, 3.0, ChatFormatting.DARK_GREEN),
    UNBREAKING("耐久", null, AttributeModifier.Operation.ADD_VALUE, 1.0, 3.0, ChatFormatting.AQUA),
    MENDING("修复", null, AttributeModifier.Operation.ADD_VALUE, 1.0, 1.0, ChatFormatting.GREEN),
    LOOTING("掠夺", null, AttributeModifier.Operation.ADD_VALUE, 1.0, 3.0, ChatFormatting.LIGHT_PURPLE),
    SWEEPING("横扫", null, AttributeModifier.Operation.ADD_VALUE, 1.0, 3.0, ChatFormatting.GREEN),

    /**
     * Multiplied-total constants use equal bounds, so rollValue returns the bound unchanged, and
     * 0.2 is displayed as +20%.
     */
    QI_BLOOD_RIVER("气血长河", Attributes.MAX_HEALTH, AttributeModifier.Operation.ADD_MULTIPLIED_TOTAL, 0.2, 0.2, ChatFormatting.RED),
    ARMOR_BLADE("披坚执锐", Attributes.ATTACK_DAMAGE, AttributeModifier.Operation.ADD_MULTIPLIED_TOTAL, 0.1, 0.1, ChatFormatting.GOLD),
    ARMOR_BLADE_ARMOR("披坚执锐护甲", Attributes.ARMOR, AttributeModifier.Operation.ADD_MULTIPLIED_TOTAL, 0.1, 0.1, ChatFormatting.GOLD),
    LIGHTNING_SPEED("电光石火", Attributes.ATTACK_SPEED, AttributeModifier.Operation.ADD_MULTIPLIED_TOTAL, 0.1, 0.1, ChatFormatting.AQUA),
    LIGHTNING_SPEED_MOVE("电光石火移动", Attributes.MOVEMENT_SPEED, AttributeModifier.Operation.ADD_MULTIPLIED_TOTAL, 0.1, 0.1, ChatFormatting.AQUA),
    STEEL_BONE("钢筋铁骨", Attributes.ARMOR, AttributeModifier.Operation.ADD_MULTIPLIED_TOTAL, 0.15, 0.15, ChatFormatting.AQUA),
    BERSERK("狂暴", Attributes.ATTACK_DAMAGE, AttributeModifier.Operation.ADD_MULTIPLIED_TOTAL, 0.2, 0.2, ChatFormatting.RED),
    IMMOVABLE("不动如山", Attributes.ARMOR_TOUGHNESS, AttributeModifier.Operation.ADD_MULTIPLIED_TOTAL, 0.2, 0.2, ChatFormatting.BLUE),

    /**
     * TRUE_DAMAGE and VOID_GRASP have their own identity checks, isTrueDamage and isVoidGrasp, for
     * callers that branch on them.
     */
    TRUE_DAMAGE("真伤", null, AttributeModifier.Operation.ADD_VALUE, 1.0, 1.0, ChatFormatting.RED),
    VOID_GRASP("虚空之握", null, AttributeModifier.Operation.ADD_VALUE, 1.0, 1.0, ChatFormatting.DARK_PURPLE),
    OVERCHARGE("超限蓄力", Attributes.ATTACK_DAMAGE, AttributeModifier.Operation.ADD_MULTIPLIED_TOTAL, 0.15, 0.15, ChatFormatting.RED),
    RAPID_FIRE("速射", Attributes.ATTACK_SPEED, AttributeModifier.Operation.ADD_MULTIPLIED_TOTAL, 0.15, 0.15, ChatFormatting.YELLOW),
    VOLLEY("齐射", null, AttributeModifier.Operation.ADD_VALUE, 1.0, 1.0, ChatFormatting.AQUA),
    LONG_RANGE("远距", null, AttributeModifier.Operation.ADD_VALUE, 1.0, 1.0, ChatFormatting.GREEN),
    HOMING("追踪", null, AttributeModifier.Operation.ADD_VALUE, 1.0, 1.0, ChatFormatting.DARK_AQUA),
    SUPER_VELOCITY("超级初速度", null, AttributeModifier.Operation.ADD_VALUE, 1.0, 1.0, ChatFormatting.RED),
    STARDUST_PIERCE("贯穿星辰", null, AttributeModifier.Operation.ADD_VALUE, 1.0, 1.0, ChatFormatting.LIGHT_PURPLE),

    // 枪械
    TACZ_ARMOR_PIERCE("穿甲", null, AttributeModifier.Operation.ADD_VALUE, 1.0, 3.0, ChatFormatting.RED),
    /**
     * All eight TACZ_ constants are ranged-only and take the fixed 1.0 return at the start of
     * rollValue.
     */
    TACZ_HEADSHOT("精准猎杀", null, AttributeModifier.Operation.ADD_VALUE, 1.0, 3.0, ChatFormatting.DARK_RED),
    TACZ_BULLET_PIERCE("弹药贯穿", null, AttributeModifier.Operation.ADD_VALUE, 1.0, 2.0, ChatFormatting.GOLD),
    TACZ_KNOCKBACK("强力击退", null, AttributeModifier.Operation.ADD_VALUE, 1.0, 3.0, ChatFormatting.AQUA),
    TACZ_INCENDIARY("灼烧弹", null, AttributeModifier.Operation.ADD_VALUE, 1.0, 3.0, ChatFormatting.GOLD),
    TACZ_FROST("冰霜", null, AttributeModifier.Operation.ADD_VALUE, 1.0, 1.0, ChatFormatting.WHITE),
    TACZ_SECOND_HIT("二次伤害", null, AttributeModifier.Operation.ADD_VALUE, 1.0, 1.0, ChatFormatting.DARK_AQUA),
    TACZ_IMPACT("冲击", null, AttributeModifier.Operation.ADD_VALUE, 1.0, 1.0, ChatFormatting.YELLOW),

    /**
     * TRUE_WAR is in neither the melee-only nor the ranged-only set, and its equal bounds make it
     * roll 1.0.
     */
    TRUE_WAR("真武", null, AttributeModifier.Operation.ADD_VALUE, 1.0, 1.0, ChatFormatting.DARK_RED),
    INSIGHT("看破", null, AttributeModifier.Operation.ADD_VALUE, 1.0, 1.0, ChatFormatting.LIGHT_PURPLE),
    RELAY("接力", null, AttributeModifier.Operation.ADD_VALUE, 1.0, 1.0, ChatFormatting.AQUA),
    COMBO("连击", null, AttributeModifier.Operation.ADD_VALUE, 1.0, 1.0, ChatFormatting.RED),
    MITOSIS("有丝分裂", null, AttributeModifier.Operation.ADD_VALUE, 1.0, 1.0, ChatFormatting.GREEN),
    CHARGED_STRIKE("蓄力一击", null, AttributeModifier.Operation.ADD_VALUE, 1.0, 1.0, ChatFormatting.GOLD),

    // 刃技（由刃技石注入，名称同 SkillType）
    SLASH_WAVE("斩月·剑气", null, AttributeModifier.Operation.ADD_VALUE, 1.0, 1.0, ChatFormatting.AQUA),
    METEOR("天罚·陨石", null, AttributeModifier.Operation.ADD_VALUE, 1.0, 1.0, ChatFormatting.GOLD),
    SHOCK_RING("震荡·冲击", null, AttributeModifier.Operation.ADD_VALUE, 1.0, 1.0, ChatFormatting.YELLOW),
    BEAM_CANNON("破军·光炮", null, AttributeModifier.Operation.ADD_VALUE, 1.0, 1.0, ChatFormatting.LIGHT_PURPLE);

    /**
     * Display text, distinct from Enum.name(), which is what the id and the SkillType lookup use.
     */
    private final String name;
    /**
     * Null for affixes that contribute no attribute modifier.
     */
    private final Holder<Attribute> attribute;
    private final AttributeModifier.Operation operation;
    private final double minValue;
    private final double maxValue;
    private final ChatFormatting color;
    /**
     * Computed once per constant in the constructor, so getId always returns the same instance.
     */
    private final ResourceLocation id;

    WeaponAffix(String name, Holder<Attribute> attribute, AttributeModifier.Operation operation,
                double minValue, double maxValue, ChatFormatting color) {
        this.name = name;
        this.attribute = attribute;
        this.operation = operation;
        this.minValue = minValue;
        this.maxValue = maxValue;
        this.color = color;
        // Example: QI_BLOOD_RIVER becomes weaponlevel:affix_qi_blood_river; Locale.ROOT keeps the
        // lowercasing independent of the JVM locale, such as the Turkish dotted and dotless i.
        this.id = ResourceLocation.fromNamespaceAndPath("weaponlevel", "affix_" + this.name().toLowerCase(java.util.Locale.ROOT));
    }

    public String getName() { return name; }
    public Holder<Attribute> getAttribute() { return attribute; }
    public AttributeModifier.Operation getOperation() { return operation; }
    public ChatFormatting getColor() { return color; }
    public ResourceLocation getId() { return id; }

    public double rollValue() {
        // The listed constants return 1.0 before their bounds are read, so their roll is fixed
        // whatever range they declare.
        if (this == TRUE_DAMAGE || this == MENDING || this == VOID_GRASP ||
            this == TACZ_ARMOR_PIERCE || this == TACZ_HEADSHOT || this == TACZ_BULLET_PIERCE ||
            this == TACZ_KNOCKBACK || this == TACZ_INCENDIARY || this == TACZ_FROST ||
            this == TACZ_SECOND_HIT || this == TACZ_IMPACT ||
            this == INSIGHT || this == RELAY || this == COMBO ||
            this == MITOSIS || this == CHARGED_STRIKE) {
            return 1.0;
        }
        // Equal bounds skip Math.random, so a constant like STEEL_BONE returns exactly 0.15 every
        // time.
        if (minValue == maxValue) return minValue;
        // Uniform in [min, max) and unrounded: for ARMOR, a random value of 0.5 gives 1.0 + 0.5 *
        // 3.0 = 2.5.
        return minValue + Math.random() * (maxValue - minValue);
    }

    public boolean isTrueDamage() { return this == TRUE_DAMAGE; }
    public boolean isVoidGrasp() { return this == VOID_GRASP; }
    public boolean isBladeSkill() {
        return this == SLASH_WAVE || this == METEOR || this == SHOCK_RING || this == BEAM_CANNON;
    }
    /** The SkillType id of a blade-skill affix (constants share their names), else null. */
    public String bladeSkillId() {
        // Non-blade constants return null without a lookup, so valueOf only ever sees the four
        // blade-skill names.
        return isBladeSkill() ? SkillType.valueOf(name()).getId() : null;
    }
    public boolean isRangedOnly() {
        // These fifteen constants are disjoint from the melee-only set; affixes in neither set,
        // such as ARMOR or the blade skills, fall under neither restriction.
        return this == OVERCHARGE || this == RAPID_FIRE || this == VOLLEY ||
               this == LONG_RANGE || this == HOMING || this == SUPER_VELOCITY ||
               this == STARDUST_PIERCE ||
               this == TACZ_ARMOR_PIERCE || this == TACZ_HEADSHOT || this == TACZ_BULLET_PIERCE ||
               this == TACZ_KNOCKBACK || this == TACZ_INCENDIARY || this == TACZ_FROST ||
               this == TACZ_SECOND_HIT || this == TACZ_IMPACT;
    }
    public boolean isMeleeOnly() {
        return this == SWEEPING || this == FIRE_ASPECT || this == THORNS ||
               this == BERSERK || this == STEEL_BONE || this == ARMOR_BLADE ||
               this == QI_BLOOD_RIVER || this == LIGHTNING_SPEED || this == IMMOVABLE;
    }

    public Component getDisplayName(double value) {
        // Zero also gets "+"; a negative value keeps the minus sign that String.format produces.
        String prefix = value >= 0 ? "+" : "";
        if (operation == AttributeModifier.Operation.ADD_MULTIPLIED_TOTAL) {
            // The fraction is scaled to whole percent, so 0.15 renders as "  name: +15%" after the
            // two leading spaces.
            return Component.literal("  " + name + ": " + prefix + String.format("%.0f%%", value * 100))
                    .withStyle(color);
        }
        // One decimal place, so a rolled movement speed of 0.08 shows as +0.1 and an armour roll
        // of 2.5 shows as +2.5.
        return Component.literal("  " + name + ": " + prefix + String.format("%.1f", value))
                .withStyle(color);
    }
}
