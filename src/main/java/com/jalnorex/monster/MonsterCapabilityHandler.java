/*
 * Attaches level, rarity and affix data to every non-player living entity and sets it up when the
 * entity joins a server level. In the End the data is forced to normal rarity, no affixes and a
 * level inside the configured range. Elsewhere, only entities still in the default state get a
 * rolled rarity, level and affixes. Every join then rebuilds the name tag and calls
 * MonsterStatHandler.applyStats, with statsApplied reset when the data changed.
 */
package com.jalnorex.monster;

import com.jalnorex.config.WeaponLevelConfig;

import java.util.ArrayList;
import java.util.Random;

import net.minecraft.ChatFormatting;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;
import net.minecraftforge.common.capabilities.Capability;
import net.minecraftforge.common.capabilities.CapabilityManager;
import net.minecraftforge.common.capabilities.CapabilityToken;
import net.minecraftforge.common.util.LazyOptional;
import net.minecraftforge.event.AttachCapabilitiesEvent;
import net.minecraftforge.event.entity.EntityJoinLevelEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

@Mod.EventBusSubscriber(modid = "weaponlevel")
public class MonsterCapabilityHandler {

    public static final Capability<MonsterLevelCapability> MONSTER_LEVEL_CAPABILITY = CapabilityManager.get(new CapabilityToken<>() {});

    private static final Random RANDOM = new Random();

    @SubscribeEvent
    public static void onAttachCapabilities(AttachCapabilitiesEvent<Entity> event) {
        // Players are skipped, so a lookup on a player always gives an empty optional.
        if (event.getObject() instanceof LivingEntity entity && !(entity instanceof Player)) {
            event.addCapability(ResourceLocation.fromNamespaceAndPath("weaponlevel", "monster_level"), new MonsterLevelProvider());
        }
    }

    public static LazyOptional<MonsterLevelCapability> getCapability(LivingEntity entity) {
        return entity.getCapability(MONSTER_LEVEL_CAPABILITY);
    }

    /**
     * Builds a tag such as "[rarity] EntityType Lv.N" followed by each affix in list order. The
     * rarity part uses the rarity colour and each affix uses its own colour.
     */
    public static void refreshDisplayName(LivingEntity entity) {
        getCapability(entity).ifPresent(cap -> {
            // A plain normal monster gets no tag: any custom name is cleared and hidden.
            if (cap.getRarity() == MonsterRarity.NORMAL && cap.getAffixes().isEmpty()) {
                entity.setCustomName(null);
                entity.setCustomNameVisible(false);
                return;
            }
            var rarity = cap.getRarity();
            var display = Component.empty()
                    .append(Component.literal("[" + rarity.getDisplayName() + "] ").withStyle(rarity.getColor()))
                    .append(entity.getType().getDescription().copy().withStyle(rarity.getColor()))
                    .append(Component.literal(" Lv." + cap.getLevel()).withStyle(ChatFormatting.WHITE));
            if (!cap.getAffixes().isEmpty()) {
                display.append(Component.literal(" "));
                for (MonsterAffix affix : cap.getAffixes()) {
                    display.append(Component.literal("[" + affix.getDisplayName() + "]").withStyle(affix.getColor()));
                }
            }
            entity.setCustomName(display);
            entity.setCustomNameVisible(true);
        });
    }

    @SubscribeEvent
    public static void onEntityJoinLevel(EntityJoinLevelEvent event) {
        if (event.getLevel().isClientSide()) return;
        if (!(event.getEntity() instanceof LivingEntity entity)) return;
        if (entity instanceof Player) return;

        getCapability(entity).ifPresent(cap -> {
            boolean isEnd = isInEnd(event);
            int endMin = WeaponLevelConfig.END_MIN_LEVEL.get();
            int endMax = WeaponLevelConfig.END_MAX_LEVEL.get();

            if (isEnd) {
                // 末地：普通稀有度、无词条，等级在配置范围内随机
                boolean changed = cap.getRarity() != MonsterRarity.NORMAL
                        || !cap.getAffixes().isEmpty()
                        || cap.getLevel() < endMin || cap.getLevel() > endMax;
                cap.setRarity(MonsterRarity.NORMAL);
                // 等级不在末地配置范围内时重新随机
                if (cap.getLevel() < endMin || cap.getLevel() > endMax) {
                    // Picks uniformly from endMin to endMax inclusive. With 50 and 60, nextInt(11)
                    // gives 0 to 10, so the level is 50 to 60. endMax must not be below endMin, or
                    // nextInt throws.
                    cap.setLevel(endMin + RANDOM.nextInt(endMax - endMin + 1));
                }
                cap.setAffixes(new ArrayList<>());
                if (changed) {
                    cap.setStatsApplied(false); // 需要重新应用属性
                }
            } else {
                // 非末地：仅对新生怪物 roll（level<=1、rarity=NORMAL 且无词条）
                boolean isNew = cap.getLevel() <= 1 && cap.getRarity() == MonsterRarity.NORMAL
                        && cap.getAffixes().isEmpty();
                if (isNew) {
                    var rarity = MonsterRarity.rollRarity();
                    int level = rarity.rollLevel();
                    cap.setRarity(rarity);
                    cap.setLevel(level);
                    cap.setStatsApplied(false);
                    if (rarity.getAffixCount() > 0) {
                        var rolled = MonsterAffix.rollAffixes(rarity.getAffixCount());
                        cap.setAffixes(rolled);
                    }
                    // Mythic monsters always carry piercing, inserted first so it leads the name
                    // tag. When added, it comes on top of the rolled count.
                    if (rarity == MonsterRarity.MYTHIC && !cap.hasAffix(MonsterAffix.PIERCING)) {
                        var current = new ArrayList<>(cap.getAffixes());
                        current.add(0, MonsterAffix.PIERCING);
                        cap.setAffixes(current);
                    }
                }
            }

            // Runs on every join of a non-player living entity, even an unchanged one, so the tag
            // and stats follow the current data.
            refreshDisplayName(entity);
            MonsterStatHandler.applyStats(entity);
        });
    }

    private static boolean isInEnd(EntityJoinLevelEvent event) {
        try {
            // Any failure reading the dimension counts as not being in the End, so the roll branch
            // runs.
            return event.getLevel().dimension() == Level.END;
        } catch (Exception e) {
            return false;
        }
    }
}
