// Stand-in for Minecraft's CrossbowItem: loaded by holding use for the charge time, then fires the loaded arrow on the next use.
package net.minecraft.world.item;

import net.minecraft.core.component.DataComponents;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResultHolder;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.entity.projectile.Arrow;
import net.minecraft.world.item.component.CustomData;
import net.minecraft.world.level.Level;

public class CrossbowItem extends ProjectileWeaponItem {
    private static final String CHARGED = "Charged";

    public CrossbowItem(Properties properties) { super(properties); }

    /**
     * Fixed at 25 ticks; the game shortens it with Quick Charge.
     */
    public static int getChargeDuration(ItemStack stack, LivingEntity entity) { return 25; }
    public static boolean isCharged(ItemStack stack) {
        // Reads a boolean in custom data; the game keeps the loaded projectiles themselves in a
        // charged-projectiles component.
        return stack.getOrDefault(DataComponents.CUSTOM_DATA, CustomData.EMPTY).copyTag().getBoolean(CHARGED);
    }
    private static void setCharged(ItemStack stack, boolean charged) {
        stack.set(DataComponents.CUSTOM_DATA, stack.getOrDefault(DataComponents.CUSTOM_DATA, CustomData.EMPTY).update(t -> t.putBoolean(CHARGED, charged)));
    }

    @Override public int getUseDuration(ItemStack stack, LivingEntity entity) { return getChargeDuration(stack, entity) + 3; }

    @Override public InteractionResultHolder<ItemStack> use(Level level, Player player, InteractionHand hand) {
        ItemStack bow = player.getItemInHand(hand);
        if (isCharged(bow)) {
            if (!level.isClientSide()) {
                // Always fires a new plain arrow whatever was loaded, while the game fires the
                // stored projectiles.
                Arrow arrow = new Arrow(level, player, new ItemStack(Items.ARROW), bow);
                arrow.shootFromRotation(player, player.getXRot(), player.getYRot(), 0.0F, 3.15F, 1.0F);
                arrow.setCritArrow(true);
                bow.hurtAndBreak(1, player, hand == InteractionHand.OFF_HAND ? EquipmentSlot.OFFHAND : EquipmentSlot.MAINHAND);
                level.addFreshEntity(arrow);
            }
            setCharged(bow, false);
            return InteractionResultHolder.consume(bow);
        }
        if (player.getAbilities().instabuild || !findAmmo(player).isEmpty()) {
            player.startUsingItem(hand);
            return InteractionResultHolder.consume(bow);
        }
        return InteractionResultHolder.fail(bow);
    }

    @Override public void releaseUsing(ItemStack bow, Level level, LivingEntity entity, int timeLeft) {
        if (!(entity instanceof Player player)) return;
        int used = getUseDuration(bow, entity) - timeLeft;
        if (used < getChargeDuration(bow, entity) || isCharged(bow)) return;
        ItemStack ammo = findAmmo(player);
        if (ammo.isEmpty() && !player.getAbilities().instabuild) return;
        if (!player.getAbilities().instabuild) ammo.shrink(1);
        setCharged(bow, true);
    }
}
