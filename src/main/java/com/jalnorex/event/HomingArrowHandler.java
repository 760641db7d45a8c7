/*
 * Tracks arrows shot by players whose held weapon has the homing affix or a quality of legendary
 * or above. Each server level tick, it steers homing arrows toward the nearest living entity and
 * trails particles behind high-quality ones. onEntityJoinLevel records an arrow's entity id in one
 * or both static collections when the arrow spawns, and doubles its launch velocity once for the
 * super-velocity affix. onLevelTick looks each stored id up in the ticking level and drops ids
 * whose entity is gone, dead, not an arrow or nearly stopped. It leaves alone ids found in another
 * level. Both collections are static and shared by every level.
 */
package com.jalnorex.event;

import com.jalnorex.affix.WeaponAffix;
import com.jalnorex.capability.CapabilityHandler;
import com.jalnorex.config.WeaponLevelConfig;
import com.jalnorex.quality.WeaponQuality;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.entity.projectile.AbstractArrow;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

@Mod.EventBusSubscriber(modid = "weaponlevel")
public class HomingArrowHandler {

    /**
     * Entity ids of arrows to steer each tick. An id stays until a level that cannot find it alive
     * and moving removes it.
     */
    private static final Set<Integer> homingArrows = new HashSet<>();
    // Arrow id -> ordinal of the firing weapon's quality
    private static final Map<Integer, Integer> particleArrows = new HashMap<>();

    /**
     * Checks the main hand, then the off hand (the order of InteractionHand.values()), and records
     * the arrow at the first hand holding a weapon with the homing affix. Arrows without a player
     * owner are ignored. Called on join, so the hands checked are those held at spawn time.
     */
    public static void markArrow(AbstractArrow arrow) {
        Entity owner = arrow.getOwner();
        if (!(owner instanceof Player player)) return;

        for (InteractionHand hand : InteractionHand.values()) {
            ItemStack stack = player.getItemInHand(hand);
            boolean hasHoming = stack.getCapability(CapabilityHandler.WEAPON_LEVEL_CAPABILITY)
                    .map(cap -> cap.getAffixes().containsKey(WeaponAffix.HOMING))
                    .orElse(false);
            if (hasHoming) {
                homingArrows.add(arrow.getId());
                return;
            }
        }
    }

    /**
     * Records the quality ordinal of any held weapon at legendary or higher. Both hands are
     * checked with no early return, so if both qualify, the off-hand value is kept because it is
     * written last.
     */
    private static void markParticleArrow(AbstractArrow arrow) {
        Entity owner = arrow.getOwner();
        if (!(owner instanceof Player player)) return;

        for (InteractionHand hand : InteractionHand.values()) {
            ItemStack stack = player.getItemInHand(hand);
            stack.getCapability(CapabilityHandler.WEAPON_LEVEL_CAPABILITY).ifPresent(cap -> {
                WeaponQuality q = cap.getQuality();
                if (q.ordinal() >= WeaponQuality.LEGENDARY.ordinal()) {
                    particleArrows.put(arrow.getId(), q.ordinal());
                }
            });
        }
    }

    /**
     * Reports whether another server level holds an entity with this id. A level that cannot find
     * an arrow then keeps the entry instead of deleting one that is still flying elsewhere.
     */
    private static boolean inOtherLevel(ServerLevel sl, int id) {
        for (ServerLevel other : sl.getServer().getAllLevels()) {
            if (other != sl && other.getEntity(id) != null) return true;
        }
        return false;
    }

    @SubscribeEvent
    public static void onLevelTick(TickEvent.LevelTickEvent event) {
        // Runs on the server only, once per level each tick, after that level has ticked.
        if (event.phase != TickEvent.Phase.END || event.level.isClientSide()) return;
        ServerLevel sl = (ServerLevel) event.level;

        // Ids to drop are gathered and removed after the loop, because removing from homingArrows
        // while iterating it would throw ConcurrentModificationException.
        Set<Integer> homingRemove = new HashSet<>();
        for (int id : homingArrows) {
            Entity e = sl.getEntity(id);
            // An arrow in another level is left to that level's tick.
            if (e == null && inOtherLevel(sl, id)) continue;
            if (e == null || !e.isAlive() || !(e instanceof AbstractArrow arrow)) {
                homingRemove.add(id);
                continue;
            }
            // A squared speed under 0.001 (about 0.03 blocks per tick) covers an arrow stuck in a
            // block, and homing stops for good.
            if (arrow.getDeltaMovement().lengthSqr() < 0.001) {
                homingRemove.add(id);
                continue;
            }
            Vec3 pos = arrow.position();
            LivingEntity target = null;
            // The configured range is the starting best distance, so only entities strictly closer
            // can be picked. Each closer one replaces it, which leaves the nearest live living
            // entity other than the shooter.
            double best = WeaponLevelConfig.HOMING_RANGE.get();

            // Scans every entity in the level, once per tracked arrow each tick.
            for (Entity ent : sl.getEntities().getAll()) {
                if (!(ent instanceof LivingEntity le)) continue;
                if (!ent.isAlive() || ent == arrow.getOwner()) continue;
                if (ent.distanceTo(arrow) < best) {
                    best = ent.distanceTo(arrow);
                    target = le;
                }
            }
            if (target != null) {
                // Bend the flight toward the target's mid-height while keeping the current speed
                Vec3 aim = target.position().add(0, target.getBbHeight() * 0.5, 0).subtract(pos).normalize();
                Vec3 vel = arrow.getDeltaMovement();
                double speed = vel.length();
                // Adding a quarter of the unit aim vector to the unit heading turns the arrow only
                // part way each tick. Heading (1,0,0) with aim (0,1,0) gives (1,0.25,0),
                // normalized to about (0.97,0.24,0), a turn of about 14 degrees, which is then
                // scaled back to the old speed.
                Vec3 steered = vel.normalize().add(aim.scale(0.25)).normalize().scale(speed);
                arrow.setDeltaMovement(steered);
            }
        }
        homingArrows.removeAll(homingRemove);

        Set<Integer> particleRemove = new HashSet<>();
        for (var entry : particleArrows.entrySet()) {
            int id = entry.getKey();
            int qualityOrd = entry.getValue();
            Entity e = sl.getEntity(id);
            if (e == null && inOtherLevel(sl, id)) continue;
            if (e == null || !e.isAlive() || !(e instanceof AbstractArrow arrow)) {
                particleRemove.add(id);
                continue;
            }
            if (arrow.getDeltaMovement().lengthSqr() < 0.001) {
                particleRemove.add(id);
                continue;
            }
            Vec3 pos = arrow.position();
            // Mythic and above get three dragon-breath particles plus one firework spark per tick.
            // Legendary gets two dragon-breath particles.
            if (qualityOrd >= WeaponQuality.MYTHIC.ordinal()) {
                sl.sendParticles(ParticleTypes.DRAGON_BREATH,
                        pos.x, pos.y, pos.z, 3, 0.05, 0.05, 0.05, 0.01);
                sl.sendParticles(ParticleTypes.FIREWORK,
                        pos.x, pos.y, pos.z, 1, 0.05, 0.05, 0.05, 0.02);
            } else {
                sl.sendParticles(ParticleTypes.DRAGON_BREATH,
                        pos.x, pos.y, pos.z, 2, 0.05, 0.05, 0.05, 0.01);
            }
        }
        // Removing through keySet also removes the matching map entries.
        particleArrows.keySet().removeAll(particleRemove);
    }

    @SubscribeEvent
    public static void onEntityJoinLevel(net.minecraftforge.event.entity.EntityJoinLevelEvent event) {
        if (event.getLevel().isClientSide()) return;
        if (!(event.getEntity() instanceof AbstractArrow arrow)) return;

        // Both markers run for every arrow, so an arrow may be homing, trailing particles, both or
        // neither.
        markArrow(arrow);
        markParticleArrow(arrow);

        // SUPER_VELOCITY: double initial arrow speed
        Entity owner = arrow.getOwner();
        if (owner instanceof Player player) {
            for (InteractionHand hand : InteractionHand.values()) {
                ItemStack stack = player.getItemInHand(hand);
                boolean hasVelocity = stack.getCapability(CapabilityHandler.WEAPON_LEVEL_CAPABILITY)
                        .map(cap -> cap.getAffixes().containsKey(WeaponAffix.SUPER_VELOCITY))
                        .orElse(false);
                if (hasVelocity && arrow.addTag("weaponlevel_super_velocity")) {
                    Vec3 vel = arrow.getDeltaMovement();
                    // Doubles the launch velocity once, at spawn (the saved tag stops a reloaded
                    // arrow from doubling again); homing then keeps this doubled speed.
                    arrow.setDeltaMovement(vel.scale(2.0));
                    return;
                }
            }
        }
    }
}
