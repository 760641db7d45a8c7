/*
 * Turns one sacred orb into an affix orb for an affix the player picks, through a round trip
 * between server and client. A right-click on the server sends the whole choice pool to that
 * player in an OpenSacredOrbSelectPacket. The client's answer arrives as a SacredOrbSelectPacket,
 * whose handler calls applyChoice on the server thread. applyChoice rebuilds the pool to check the
 * answer, finds the orb in a hand, rolls a value and swaps one orb for the new affix orb from
 * AffixOrbItem.createDrawnOrb.
 */
package com.jalnorex.item;

import com.jalnorex.affix.WeaponAffix;
import com.jalnorex.equipment.EquipmentAffix;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResultHolder;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Rarity;
import net.minecraft.world.item.TooltipFlag;
import net.minecraft.world.level.Level;

/**
 * 神圣宝珠：任选一个词条，将其转化为对应的词条宝珠。
 * 右键打开选择界面，选择后服务端销毁本物品并生成对应词条宝珠（随机数值）。
 */
public class SacredOrbItem extends Item {

    /**
     * These strings travel in both packets and are matched with equals, so the client must send
     * them back unchanged.
     */
    public static final String KIND_WEAPON = "weapon";
    public static final String KIND_EQUIPMENT = "equipment";

    public SacredOrbItem() {
        super(new Properties().rarity(Rarity.EPIC).stacksTo(16));
    }

    /** 构建选择池：武器词条 + 装备词条（飞升/黄昏除外） */
    public static List<SacredOrbEntry> buildEntries() {
        // Weapon affixes come first in enum order, then equipment affixes in enum order; the list
        // is rebuilt on every call, so it follows the current enum contents.
        List<SacredOrbEntry> list = new ArrayList<>();
        for (WeaponAffix aff : WeaponAffix.values()) {
            list.add(new SacredOrbEntry(KIND_WEAPON, aff.name(),
                    "武器·" + aff.getName(), aff.getColor().name()));
        }
        for (EquipmentAffix aff : EquipmentAffix.values()) {
            if (aff == EquipmentAffix.ASCENSION || aff == EquipmentAffix.DUSK) {
                continue;
            }
            list.add(new SacredOrbEntry(KIND_EQUIPMENT, aff.name(),
                    "装备·" + aff.getDisplayName(), aff.getColor().name()));
        }
        return list;
    }

    /** 校验 kind + affixName 是否在选择池中 */
    private static boolean isInPool(String kind, String affixName) {
        // Rebuilding the pool here means that a name which is not an enum constant, or is
        // ASCENSION or DUSK, is rejected before valueOf could throw in applyChoice.
        for (SacredOrbEntry e : buildEntries()) {
            if (e.kind().equals(kind) && e.affixName().equals(affixName)) {
                return true;
            }
        }
        return false;
    }

    @Override
    public InteractionResultHolder<ItemStack> use(Level level, Player player, InteractionHand hand) {
        ItemStack stack = player.getItemInHand(hand);
        // The client only reports success so the hand swings; the orb is not consumed here, only
        // later in applyChoice.
        if (level.isClientSide()) {
            return InteractionResultHolder.success(stack);
        }
        ServerPlayer serverPlayer = (ServerPlayer) player;
        com.jalnorex.equipment.DuskNetwork.CHANNEL.send(
                new OpenSacredOrbSelectPacket(buildEntries()),
                net.minecraftforge.network.PacketDistributor.PLAYER.with(serverPlayer));
        return InteractionResultHolder.success(stack);
    }

    /**
     * 服务端：根据选择结果，将手持的神圣宝珠替换为对应的词条宝珠（随机数值）。
     */
    public static void applyChoice(ServerPlayer player, String kind, String affixName) {
        if (!isInPool(kind, affixName)) {
            message(player, "词条无效！", net.minecraft.ChatFormatting.RED);
            return;
        }
        ItemStack held = null;
        // The main hand wins when both hands hold a sacred orb.
        if (player.getMainHandItem().getItem() instanceof SacredOrbItem) {
            held = player.getMainHandItem();
        } else if (player.getOffhandItem().getItem() instanceof SacredOrbItem) {
            held = player.getOffhandItem();
        }
        if (held == null || held.isEmpty()) {
            message(player, "请手持神圣宝珠！", net.minecraft.ChatFormatting.RED);
            return;
        }

        // Any kind other than weapon that passed the pool check is handled as equipment.
        boolean isWeapon = KIND_WEAPON.equals(kind);
        double value;
        net.minecraft.ChatFormatting color;
        String label;
        String valueStr;
        if (isWeapon) {
            WeaponAffix aff = WeaponAffix.valueOf(affixName);
            value = aff.rollValue();
            color = aff.getColor();
            label = "武器·" + aff.getName();
            valueStr = AffixOrbItem.formatValue(aff, value);
        } else {
            EquipmentAffix aff = EquipmentAffix.valueOf(affixName);
            // Equipment values are an integer from 1 to 3, since nextInt(3) returns 0, 1 or 2.
            value = player.getRandom().nextInt(3) + 1;
            color = aff.getColor();
            label = "装备·" + aff.getDisplayName();
            valueStr = String.valueOf((int) value);
        }
        ItemStack newOrb = AffixOrbItem.createDrawnOrb(kind, affixName, value);
        // Reference comparison decides which slot to overwrite when the stack holds a single orb.
        boolean isMainHand = player.getMainHandItem() == held;
        // With a stack of 5, four stay in the hand and the new orb goes into inventory space; a
        // single orb is replaced in place, in the selected hotbar slot or in offhand slot 0.
        if (held.getCount() > 1) {
            held.shrink(1);
            player.getInventory().placeItemBackInInventory(newOrb);
        } else if (isMainHand) {
            player.getInventory().setItem(player.getInventory().selected, newOrb);
        } else {
            player.getInventory().offhand.set(0, newOrb);
        }

        player.displayClientMessage(
                net.minecraft.network.chat.Component.literal("已获得词条宝珠：")
                        .withStyle(net.minecraft.ChatFormatting.GOLD)
                        .append(net.minecraft.network.chat.Component.literal(label).withStyle(color))
                        .append(net.minecraft.network.chat.Component.literal(" +" + valueStr)
                                .withStyle(net.minecraft.ChatFormatting.YELLOW)),
                false);
    }

    /**
     * Shows the message as a chat line rather than on the action bar; both refusal cases in
     * applyChoice use it.
     */
    private static void message(Player player, String text, net.minecraft.ChatFormatting color) {
        player.displayClientMessage(net.minecraft.network.chat.Component.literal(text).withStyle(color), false);
    }

    @Override
    public void appendHoverText(ItemStack stack, Item.TooltipContext context, List<Component> tooltip, TooltipFlag flag) {
        tooltip.add(Component.literal("右键使用，任选一个词条生成对应词条宝珠")
                .withStyle(net.minecraft.ChatFormatting.GRAY));
        tooltip.add(Component.literal("可选择任意武器词条或装备词条（飞升/黄昏除外）")
                .withStyle(net.minecraft.ChatFormatting.DARK_GRAY));
    }

    @Override
    public net.minecraft.network.chat.Component getDescription() {
        return net.minecraft.network.chat.Component.literal("神圣宝珠")
                .withStyle(net.minecraft.ChatFormatting.GOLD)
                .append(net.minecraft.network.chat.Component.literal("\n§7右键使用：任选一个词条，将其转化为对应的词条宝珠")
                        .append(net.minecraft.network.chat.Component.literal("\n§7可选择所有武器词条与装备词条（飞升/黄昏除外）")
                                .append(net.minecraft.network.chat.Component.literal("\n§7词条宝珠可应用于武器或装备，宝珠数值为随机抽取"))
                        .withStyle(net.minecraft.ChatFormatting.GRAY)));
    }
}
