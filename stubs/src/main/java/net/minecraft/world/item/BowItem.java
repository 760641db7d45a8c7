// Stand-in for Minecraft's BowItem: drawn by use, released to fire ArrowLooseEvent and shoot an arrow whose power grows with the draw time.
package net.minecraft.world.item;

import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResultHolder;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.entity.projectile.Arrow;
import net.minecraft.world.level.Level;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.entity.player.ArrowLooseEvent;

public class BowItem extends ProjectileWeaponItem {
    public BowItem(Properties properties) { super(properties); }

    @Override public int getUseDuration(ItemStack stack, LivingEntity entity) { return 72000; }

    public static float getPowerForTime(int ticks) {
        float f = ticks / 20.0F;
        f = (f * f + f * 2.0F) / 3.0F;
        return Math.min(f, 1.0F);
    }

    @Override public InteractionResultHolder<ItemStack> use(Level level, Player player, InteractionHand hand) {
        ItemStack bow = player.getItemInHand(hand);
        // No ArrowNockEvent is fired here, unlike Forge, whose bow posts it so handlers can decide
        // the result before the ammo check.
        boolean hasAmmo = !findAmmo(player).isEmpty();
        if (!player.getAbilities().instabuild && !hasAmmo) return InteractionResultHolder.fail(bow);
        player.startUsingItem(hand);
        return InteractionResultHolder.consume(bow);
    }

    @Override public void releaseUsing(ItemStack bow, Level level, LivingEntity entity, int timeLeft) {
        if (!(entity instanceof Player player)) return;
        ItemStack ammo = findAmmo(player);
        boolean creative = player.getAbilities().instabuild;
        int charge = getUseDuration(bow, entity) - timeLeft;
        ArrowLooseEvent event = new ArrowLooseEvent(player, bow, level, charge, !ammo.isEmpty() || creative);
        if (MinecraftForge.EVENT_BUS.post(event)) return;
        charge = event.getCharge();
        if (charge < 0) return;
        if (ammo.isEmpty() && !creative) return;
        // Ignores enchantments such as Infinity and Power; only creative mode spares the ammo, and
        // no sound or use statistic follows.
        ItemStack shot = ammo.isEmpty() ? new ItemStack(Items.ARROW) : ammo.copyWithCount(1);
        float power = getPowerForTime(charge);
        if (power < 0.1F) return;
        if (!level.isClientSide()) {
            Arrow arrow = new Arrow(level, player, shot, bow);
            arrow.shootFromRotation(player, player.getXRot(), player.getYRot(), 0.0F, power * 3.0F, 1.0F);
            if (power == 1.0F) arrow.setCritArrow(true);
            bow.hurtAndBreak(1, player, player.getUsedItemHand() == InteractionHand.OFF_HAND ? EquipmentSlot.OFFHAND : EquipmentSlot.MAINHAND);
            level.addFreshEntity(arrow);
        }
        if (!creative && !ammo.isEmpty()) ammo.shrink(1);
    }
}
