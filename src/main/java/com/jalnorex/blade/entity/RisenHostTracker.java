package com.jalnorex.blade.entity;

import com.jalnorex.blade.config.BladeSkillConfig;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.level.Level;

/**
 * Counts and culls the host zombies each player has raised, keeping the
 * configured population cap. Keyed per owning player, oldest first,
 * so new zombies replace the oldest ones instead of piling up.
 *
 * <p>The tracking is held in memory only.
 */
public final class RisenHostTracker {

    /**
     * Static holder only; all state lives in the two static maps.
     */
    private RisenHostTracker() {}

    /** Owner player id → host zombies they created, oldest first. */
    private static final Map<UUID, LinkedHashMap<UUID, Long>> BY_OWNER = new LinkedHashMap<>();
    /** Per-owner monotonic sequence number for each registered zombie. */
    private static final Map<UUID, Long> SEQUENCE = new LinkedHashMap<>();

    /**
     * Records a freshly raised zombie for its owner, culling the oldest ones if
     * the cap would be exceeded.
     */
    public static void register(ServerPlayer owner, RisenHostZombie zombie) {
        // The owner's entity UUID is the key, so the tracking follows the player rather than the
        // connection.
        UUID ownerId = owner.getUUID();
        LinkedHashMap<UUID, Long> owned = BY_OWNER.computeIfAbsent(ownerId, id -> new LinkedHashMap<>());
        // Ids whose zombies are no longer found in the level are dropped first, so stale entries
        // never take up a cap slot.
        prune(owner, owned);

        // The cap is clamped to at least 1, so a config of 0 still lets one zombie live. With cap
        // 3 and three tracked, one is culled before the new one is added.
        int cap = Math.max(1, BladeSkillConfig.RISEN_MAX_ALIVE.get());
        while (owned.size() >= cap) {
            // Drop the oldest entry; if it is still loaded, retire it visually too.
            Iterator<Map.Entry<UUID, Long>> it = owned.entrySet().iterator();
            // LinkedHashMap iterates in insertion order, so the first entry is always the oldest
            // tracked zombie.
            Map.Entry<UUID, Long> oldest = it.next();
            // The entry is removed before expire() runs, so the removal callback finds nothing
            // left to remove for this owner.
            it.remove();
            if (owner.level() instanceof ServerLevel level
                    && level.getEntity(oldest.getKey()) instanceof RisenHostZombie old) {
                old.expire();
            }
        }

        // The sequence keeps rising per owner across culls and is only reset by forget(); for
        // example, the 1st, 2nd and 3rd zombies get 1, 2 and 3.
        long seq = SEQUENCE.merge(ownerId, 1L, Long::sum);
        owned.put(zombie.getUUID(), seq);
    }

    /** Removes a zombie that has left its level (died, expired, despawned) from every owner. */
    public static void onRemoved(Level level, UUID zombieId) {
        // Plain scan over all owners.
        for (LinkedHashMap<UUID, Long> owned : BY_OWNER.values()) {
            // A zombie id sits under at most one owner, but every owner map is scanned because the
            // owner is not passed in.
            owned.remove(zombieId);
        }
    }

    /** Forgets an owner entirely. */
    public static void forget(UUID ownerId) {
        // Both maps are cleared together, so a later register starts the sequence at 1 again.
        BY_OWNER.remove(ownerId);
        SEQUENCE.remove(ownerId);
    }

    /** How many zombies are currently tracked for this owner. */
    public static int aliveCount(UUID ownerId) {
        LinkedHashMap<UUID, Long> owned = BY_OWNER.get(ownerId);
        return owned == null ? 0 : owned.size();
    }

    /** Snapshot of an owner's tracked zombie ids, oldest first. */
    public static List<UUID> snapshot(UUID ownerId) {
        LinkedHashMap<UUID, Long> owned = BY_OWNER.get(ownerId);
        // A copy of the keys is returned, so callers can iterate it while the tracker changes.
        return owned == null ? List.of() : new ArrayList<>(owned.keySet());
    }

    /** Drops ids whose entity is no longer found in the owner's level. */
    private static void prune(ServerPlayer owner, LinkedHashMap<UUID, Long> owned) {
        if (!(owner.level() instanceof ServerLevel level)) {
            return;
        }
        // Only the owner's current level is searched, so zombies in another dimension are dropped
        // here as if gone.
        owned.keySet().removeIf(id -> level.getEntity(id) == null);
    }
}
