/*
 * Defines an orb item whose stack custom data holds a drawn affix as three keys: kind ("weapon" or
 * "equipment"), affix enum name and value. use runs only on the server and picks a path from the
 * other hand's item. An empty hand draws an affix, another orb is merged, and equipment or a
 * weapon receives the affix through its level capability, after which one orb is consumed. Every
 * read goes through getOrbTag, which copies the data, and every write goes through setOrb. The
 * public canApply and tryApply methods expose the same checks and effects to other callers.
 */
package com.jalnorex.item;

import com.jalnorex.affix.WeaponAffix;
import com.jalnorex.capability.CapabilityHandler;
import com.jalnorex.equipment.EquipmentAffix;
import com.jalnorex.equipment.EquipmentCapabilityHandler;
import com.jalnorex.equipment.EquipmentLevelHandler;

import java.util.List;

import net.minecraft.ChatFormatting;
import net.minecraft.core.component.DataComponents;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResultHolder;
import net.minecraft.world.entity.ai.attributes.AttributeModifier;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Rarity;
import net.minecraft.world.item.TooltipFlag;
import net.minecraft.world.item.component.CustomData;
import net.minecraft.world.level.Level;

/**
 * 词条宝珠：
 * 另一只手为空时右键 -> 抽取随机词条
 * 手持宝珠右键另一宝珠或装备/武器(B 侧)：
 *   - B 为词条宝珠：若词条/类型相同则合成（增强）
 *   - B 为装备：同词条则加强，否则新增词条
 *   - B 为武器：同词条则加强，新词条则添加
 * 例如：+3 攻击宝珠 + +6 攻击宝珠 → 合成 +9 攻击宝珠。
 * <p>
 * 抽取后宝珠不可再次抽取（不受合成影响）。
 */
public class AffixOrbItem extends Item {

    private static final String KIND_WEAPON = "weapon";
    private static final String KIND_EQUIPMENT = "equipment";

    private static final String KEY_KIND = "OrbKind";
    private static final String KEY_AFFIX = "OrbAffix";
    private static final String KEY_VALUE = "OrbValue";

    public AffixOrbItem() {
        super(new Item.Properties()
                .rarity(Rarity.UNCOMMON)
                .stacksTo(16));
    }

    // ==================== NBT 工具 ====================

    private static String getOrbKind(ItemStack stack) {
        CompoundTag tag = getOrbTag(stack);
        // Returns null for an undrawn orb. The apply methods then reject the orb because neither
        // kind constant equals null.
        return tag.contains(KEY_KIND) ? tag.getString(KEY_KIND) : null;
    }

    private static boolean isDrawn(ItemStack stack) {
        CompoundTag tag = getOrbTag(stack);
        // An orb counts as drawn only when both kind and affix keys are present; the value key is
        // not checked.
        return tag.contains(KEY_KIND) && tag.contains(KEY_AFFIX);
    }

    private static CompoundTag getOrbTag(ItemStack stack) {
        // Works on a copy, so changes to the returned tag are never stored on the stack; setOrb is
        // the write path.
        return stack.getOrDefault(DataComponents.CUSTOM_DATA, CustomData.EMPTY).copyTag();
    }

    /**
     * Merges the three keys into any existing custom data and sets the stack's maximum size to 1.
     * As a result, an orb stops stacking with others as soon as it has an affix.
     */
    private static void setOrb(ItemStack stack, String kind, String affixName, double value) {
        CustomData customData = stack.getOrDefault(DataComponents.CUSTOM_DATA, CustomData.EMPTY)
                .update(tag -> {
                    tag.putString(KEY_KIND, kind);
                    tag.putString(KEY_AFFIX, affixName);
                    tag.putDouble(KEY_VALUE, value);
                });
        stack.set(DataComponents.CUSTOM_DATA, customData);
        stack.set(DataComponents.MAX_STACK_SIZE, 1);
    }

    /**
     * 创建已抽取好词条的宝珠。
     */
    public static ItemStack createDrawnOrb(String kind, String affixName, double value) {
        ItemStack orb = new ItemStack(ModItems.AFFIX_ORB.get());
        setOrb(orb, kind, affixName, value);
        return orb;
    }

    // ==================== 抽取 ====================

    private static void drawAffix(Level level, Player player, ItemStack orb) {
        // There is a 50/50 chance of a weapon or an equipment affix. A weapon affix is picked
        // uniformly from all WeaponAffix constants and gets its value from rollValue.
        if (level.getRandom().nextBoolean()) {
            WeaponAffix[] affixes = WeaponAffix.values();
            WeaponAffix picked = affixes[level.getRandom().nextInt(affixes.length)];
            double rolled = picked.rollValue();
            setOrb(orb, KIND_WEAPON, picked.name(), rolled);
            player.displayClientMessage(
                    Component.literal("抽取武器词条: ")
                            .withStyle(ChatFormatting.AQUA)
                            .append(Component.literal(picked.getName()).withStyle(picked.getColor()))
                            .append(Component.literal(" +" + formatValue(picked, rolled))
                                    .withStyle(ChatFormatting.YELLOW)),
                    false);
        } else {
            EquipmentAffix picked = EquipmentAffix.rollAffix();
            // nextInt(3) yields 0 to 2, so equipment values are 1, 2 or 3.
            int rolled = 1 + level.getRandom().nextInt(3);
            setOrb(orb, KIND_EQUIPMENT, picked.name(), rolled);
            player.displayClientMessage(
                    Component.literal("抽取装备词条: ")
                            .withStyle(ChatFormatting.AQUA)
                            .append(Component.literal(picked.getDisplayName()).withStyle(picked.getColor()))
                            .append(Component.literal(" +" + rolled).withStyle(ChatFormatting.YELLOW)),
                    false);
        }
    }

    /** 格式化词条显示值：百分比词条显示 %。 */
    public static String formatValue(WeaponAffix affix, double value) {
        // Multiplier affixes show as whole percentages, so 0.15 becomes "15%". All others show one
        // decimal, so 2 becomes "2.0".
        if (affix.getOperation() == AttributeModifier.Operation.ADD_MULTIPLIED_TOTAL) {
            return String.format("%.0f%%", value * 100);
        }
        return String.format("%.1f", value);
    }

    // ==================== 应用词条 ====================

    /**
     * 将宝珠的装备词条应用到装备身上。
     * @return true 表示已应用（词条被消费）
     */
    public static boolean tryApplyToEquipment(Player player, ItemStack orb, ItemStack equipment) {
        String kind = getOrbKind(orb);
        // Checks the kind before reading the affix. Otherwise an equipment name could be looked up
        // in the wrong enum.
        if (!KIND_EQUIPMENT.equals(kind)) {
            message(player, "此宝珠抽取的是武器词条，无法用于装备！", ChatFormatting.RED);
            return false;
        }
        EquipmentAffix affix;
        try {
            // valueOf throws IllegalArgumentException for a name that matches no constant, for
            // example after an enum rename. This is caught so a broken orb only prints a message.
            affix = EquipmentAffix.valueOf(getOrbTag(orb).getString(KEY_AFFIX));
        } catch (IllegalArgumentException e) {
            message(player, "宝珠词条无效！", ChatFormatting.RED);
            return false;
        }
        // The stored double is truncated: 2.0 gives 2, and 2.9 would give 2.
        int value = (int) getOrbTag(orb).getDouble(KEY_VALUE);

        // The single-element array lets the lambda report success, since a captured local cannot
        // be assigned. If the stack has no equipment capability it stays false and the orb is
        // kept.
        boolean[] applied = {false};
        equipment.getCapability(EquipmentCapabilityHandler.EQUIPMENT_LEVEL_CAPABILITY)
                .ifPresent(cap -> {
                    // An affix the equipment already has is raised even when its slots are full.
                    // Only a new affix needs a free slot.
                    if (cap.hasAffix(affix)) {
                        cap.strengthenAffix(affix, value);
                        message(player, "词条加强: " + affix.getDisplayName() + " +" + value
                                + "（累计 " + cap.getAffixes().get(affix) + "）", ChatFormatting.GREEN);
                        applied[0] = true;
                    } else if (cap.isAffixFull()) {
                        message(player, "词条已满(" + cap.getRarity().getAffixCap()
                                + "个)，无法添加！", ChatFormatting.RED);
                    } else {
                        cap.addAffixWithValue(affix, value);
                        message(player, "获得词条: " + affix.getDisplayName() + " +" + value, ChatFormatting.GREEN);
                        applied[0] = true;
                    }
                });
        if (applied[0]) {
            // Stats are recomputed only after a change, so the player's attributes reflect the new
            // affix.
            EquipmentLevelHandler.applyAllStats(player);
        }
        return applied[0];
    }

    /**
     * 将宝珠的武器词条应用到武器身上。
     * @return true 表示已应用（词条被消费）
     */
    public static boolean tryApplyToWeapon(Player player, ItemStack orb, ItemStack weapon) {
        String kind = getOrbKind(orb);
        if (!KIND_WEAPON.equals(kind)) {
            message(player, "此宝珠抽取的是装备词条，无法用于武器！", ChatFormatting.RED);
            return false;
        }
        WeaponAffix affix;
        try {
            affix = WeaponAffix.valueOf(getOrbTag(orb).getString(KEY_AFFIX));
        } catch (IllegalArgumentException e) {
            message(player, "宝珠词条无效！", ChatFormatting.RED);
            return false;
        }
        double value = getOrbTag(orb).getDouble(KEY_VALUE);

        boolean ranged = CapabilityHandler.isRangedWeapon(weapon);
        // Ranged and melee restrictions are checked before the capability. A rejected orb changes
        // nothing and is not consumed.
        if (ranged && affix.isMeleeOnly()) {
            message(player, affix.getName() + " 不适用于远程武器！", ChatFormatting.RED);
            return false;
        }
        if (!ranged && affix.isRangedOnly()) {
            message(player, affix.getName() + " 不适用于近战武器！", ChatFormatting.RED);
            return false;
        }

        boolean[] applied = {false};
        weapon.getCapability(CapabilityHandler.WEAPON_LEVEL_CAPABILITY)
                .ifPresent(cap -> {
                    // A weapon has no slot limit here: the value is added to any existing amount,
                    // starting from 0. For example, 0.10 plus 0.05 stores 0.15, shown as "15%" for
                    // a multiplier affix.
                    double current = cap.getAffixes().containsKey(affix) ? cap.getAffixes().get(affix) : 0.0;
                    cap.getAffixes().put(affix, current + value);
                    message(player, "武器词条加强: " + affix.getName() + " +"
                            + formatValue(affix, value) + "（累计 "
                            + formatValue(affix, current + value) + "）", ChatFormatting.GREEN);
                    applied[0] = true;
                });
        return applied[0];
    }

    /** 判断宝珠能否作用于指定武器。 */
    public static boolean canApplyToWeapon(ItemStack orb, ItemStack weapon) {
        String kind = getOrbKind(orb);
        if (!KIND_WEAPON.equals(kind)) {
            return false;
        }
        try {
            WeaponAffix affix = WeaponAffix.valueOf(getOrbTag(orb).getString(KEY_AFFIX));
            boolean ranged = CapabilityHandler.isRangedWeapon(weapon);
            if (ranged && affix.isMeleeOnly()) {
                return false;
            }
            if (!ranged && affix.isRangedOnly()) {
                return false;
            }
            return true;
        } catch (IllegalArgumentException e) {
            return false;
        }
    }

    /** 判断宝珠能否作用于指定装备。 */
    public static boolean canApplyToEquipment(ItemStack orb, ItemStack equipment) {
        String kind = getOrbKind(orb);
        if (!KIND_EQUIPMENT.equals(kind)) {
            return false;
        }
        try {
            EquipmentAffix.valueOf(getOrbTag(orb).getString(KEY_AFFIX));
            return true;
        } catch (IllegalArgumentException e) {
            return false;
        }
    }

    // ==================== 宝珠合成 ====================

    private static void combineOrbs(Player player, ItemStack main, ItemStack offhand) {
        // Both orbs must be drawn; an undrawn orb has no kind or affix to compare.
        if (!isDrawn(main) || !isDrawn(offhand)) {
            message(player, "两个宝珠都需要先抽取词条才能合成！", ChatFormatting.RED);
            return;
        }
        String kindA = getOrbTag(main).getString(KEY_KIND);
        String kindB = getOrbTag(offhand).getString(KEY_KIND);
        String affixA = getOrbTag(main).getString(KEY_AFFIX);
        String affixB = getOrbTag(offhand).getString(KEY_AFFIX);
        if (!kindA.equals(kindB) || !affixA.equals(affixB)) {
            message(player, "两个宝珠必须是相同类型、相同词条才能合成！", ChatFormatting.RED);
            return;
        }
        // The values are summed onto the first orb, so +3 and +6 give +9. Then one orb is removed
        // from the second stack.
        double total = getOrbTag(main).getDouble(KEY_VALUE) + getOrbTag(offhand).getDouble(KEY_VALUE);
        setOrb(main, kindA, affixA, total);
        offhand.shrink(1);
        String displayName;
        String valueStr;
        if (KIND_WEAPON.equals(kindA)) {
            displayName = nameLabelWeapon(affixA);
            valueStr = formatAffixWeapon(affixA, total);
        } else {
            displayName = nameLabelEquipment(affixA);
            // Equipment totals are shown truncated to an integer, matching how tryApplyToEquipment
            // reads them.
            valueStr = String.valueOf((int) total);
        }
        message(player, "合成成功: " + displayName + " +" + valueStr, ChatFormatting.GREEN);
    }

    /**
     * These label helpers fall back to the raw stored name or a one-decimal number. A combined orb
     * with an unknown affix still gets a readable message.
     */
    private static String nameLabelWeapon(String affixName) {
        try {
            return WeaponAffix.valueOf(affixName).getName();
        } catch (IllegalArgumentException e) {
            return affixName;
        }
    }

    private static String nameLabelEquipment(String affixName) {
        try {
            return EquipmentAffix.valueOf(affixName).getDisplayName();
        } catch (IllegalArgumentException e) {
            return affixName;
        }
    }

    private static String formatAffixWeapon(String affixName, double value) {
        try {
            return formatValue(WeaponAffix.valueOf(affixName), value);
        } catch (IllegalArgumentException e) {
            return String.format("%.1f", value);
        }
    }

    private static void message(Player player, String text, ChatFormatting color) {
        player.displayClientMessage(Component.literal(text).withStyle(color), false);
    }

    // ==================== 交互 ====================

    @Override
    public InteractionResultHolder<ItemStack> use(Level level, Player player, InteractionHand usedHand) {
        ItemStack orb = player.getItemInHand(usedHand);
        // The client only reports success. The server does all drawing, merging and applying, so
        // the stack changes happen in one place.
        if (level.isClientSide()) {
            return InteractionResultHolder.success(orb);
        }
        // Despite its name, offHand is simply the hand not used. When the orb is used from the off
        // hand, this is the main hand.
        InteractionHand offHand = usedHand == InteractionHand.MAIN_HAND
                ? InteractionHand.OFF_HAND : InteractionHand.MAIN_HAND;
        ItemStack other = player.getItemInHand(offHand);

        // 另一只手为空：抽取词条
        if (other.isEmpty()) {
            // A drawn orb with an empty other hand fails here, so the affix is never rerolled.
            if (isDrawn(orb)) {
                message(player, "此宝珠已抽取词条，不可重复抽取！", ChatFormatting.RED);
                return InteractionResultHolder.fail(orb);
            }
            drawAffix(level, player, orb);
            // Only one orb of a stack receives the affix. With a stack of 5, the drawn orb stays
            // at count 1 and 4 fresh undrawn orbs go back to the inventory. A new stack is built
            // because the original stack now holds the affix data.
            if (orb.getCount() > 1) {
                int extra = orb.getCount() - 1;
                orb.setCount(1);
                if (extra > 0) {
                    player.getInventory().placeItemBackInInventory(new ItemStack(orb.getItem(), extra));
                }
            }
            return InteractionResultHolder.success(orb);
        }

        // 另一只手为词条宝珠：合成
        if (other.getItem() instanceof AffixOrbItem) {
            // The orb in the used hand keeps the merged value and the other stack loses one. The
            // result is success even when combineOrbs refuses and only prints an error.
            combineOrbs(player, orb, other);
            return InteractionResultHolder.success(orb);
        }

        // 另一只手为装备或武器：应用词条
        boolean isEquipment = other.getCapability(EquipmentCapabilityHandler.EQUIPMENT_LEVEL_CAPABILITY)
                .resolve().isPresent();
        boolean isWeapon = other.getCapability(CapabilityHandler.WEAPON_LEVEL_CAPABILITY)
                .resolve().isPresent();

        if (isEquipment) {
            if (tryApplyToEquipment(player, orb, other)) {
                // The orb is consumed only after a successful apply. Rejected kinds, names or
                // weapon types leave it in hand.
                orb.shrink(1);
            }
            return InteractionResultHolder.success(orb);
        }
        if (isWeapon) {
            if (tryApplyToWeapon(player, orb, other)) {
                orb.shrink(1);
            }
            return InteractionResultHolder.success(orb);
        }

        // Reached when the other hand holds something that is neither an orb, equipment nor a
        // weapon.
        message(player, "副手需要放置武器、装备、词条宝珠或留空！", ChatFormatting.RED);
        return InteractionResultHolder.fail(orb);
    }

    @Override
    public void appendHoverText(ItemStack stack, Item.TooltipContext context,
                                List<Component> tooltip, TooltipFlag flags) {
        // Unknown affix names add no line. Any drawn kind other than "weapon" is shown through the
        // equipment enum.
        if (isDrawn(stack)) {
            String kind = getOrbKind(stack);
            String affixName = getOrbTag(stack).getString(KEY_AFFIX);
            double value = getOrbTag(stack).getDouble(KEY_VALUE);
            if (KIND_WEAPON.equals(kind)) {
                try {
                    WeaponAffix affix = WeaponAffix.valueOf(affixName);
                    tooltip.add(Component.literal("武器词条: ")
                            .append(Component.literal(affix.getName()).withStyle(affix.getColor()))
                            .append(Component.literal(" +" + formatValue(affix, value))
                                    .withStyle(ChatFormatting.YELLOW)));
                } catch (IllegalArgumentException ignored) {
                }
            } else {
                try {
                    EquipmentAffix affix = EquipmentAffix.valueOf(affixName);
                    tooltip.add(Component.literal("装备词条: ")
                            .append(Component.literal(affix.getDisplayName()).withStyle(affix.getColor()))
                            .append(Component.literal(" +" + (int) value)
                                    .withStyle(ChatFormatting.YELLOW)));
                } catch (IllegalArgumentException ignored) {
                }
            }
        } else {
            tooltip.add(Component.literal("未抽取词条").withStyle(ChatFormatting.DARK_GRAY));
        }
    }

    @Override
    public Component getDescription() {
        // The appends are nested, so the final grey style is set on the second line's component
        // and carries into the lines appended inside it.
        return Component.literal("词条宝珠 ")
                .withStyle(ChatFormatting.GREEN)
                .append(Component.literal("\n§7空手右键：抽取武器/装备词条（仅一次，抽取后不可堆叠）")
                .append(Component.literal("\n§7手持宝珠右键另一相同词条宝珠：合成增强")
                .append(Component.literal("\n§7手持宝珠右键武器/装备：添加或加强相同词条"))
                .withStyle(ChatFormatting.GRAY)));
    }
}
