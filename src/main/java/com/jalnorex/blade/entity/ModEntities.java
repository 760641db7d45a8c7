/*
 * Declares six entity types in the "weaponlevel" registry namespace, each through a lazy supplier,
 * so the RegistryObject fields can be read only after Forge has run entity registration. Five of
 * them are MISC control or effect entities that share the same flags: fire-immune, not written to
 * chunk saves, and not summonable by command. The risen host is a MONSTER and sets none of these
 * flags, so it is saved with the world like a normal mob.
 */
package com.jalnorex.blade.entity;

import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.MobCategory;
import net.minecraftforge.registries.DeferredRegister;
import net.minecraftforge.registries.ForgeRegistries;
import net.minecraftforge.registries.RegistryObject;

/**
 * Entity registrations for the blade skills.
 *
 * <p>The effect entities are fire-immune, non-saved, non-summonable control entities;
 * the risen host is a regular monster.
 */
public class ModEntities {

    /**
     * Each name given to register becomes "weaponlevel:<name>". The same plain name is passed to
     * build as its type id, so the two strings in each registration must match.
     */
    public static final DeferredRegister<EntityType<?>> ENTITIES =
            DeferredRegister.create(ForgeRegistries.ENTITY_TYPES, "weaponlevel");

    // ── Visual path effects ──
    public static final RegistryObject<EntityType<SlashWaveEntity>> SLASH_WAVE =
            ENTITIES.register("slash_wave", () -> EntityType.Builder
                    .<SlashWaveEntity>of(SlashWaveEntity::new, MobCategory.MISC)
                    .sized(1.6F, 1.6F)
                    .clientTrackingRange(10)
                    .updateInterval(1)
                    .fireImmune()
                    .noSave()
                    .noSummon()
                    .build("slash_wave"));

    // ── Skill control entities ──
    public static final RegistryObject<EntityType<MeteorEntity>> METEOR =
            ENTITIES.register("meteor", () -> EntityType.Builder
                    .<MeteorEntity>of(MeteorEntity::new, MobCategory.MISC)
                    .sized(3.0F, 3.0F)
                    .clientTrackingRange(12)
                    .updateInterval(1)
                    .fireImmune()
                    .noSave()
                    .noSummon()
                    .build("meteor"));

    /**
     * Tracking range is counted in chunks. An update interval of 1 sends position updates every
     * tick, which keeps a fast-moving effect smooth on clients.
     */
    public static final RegistryObject<EntityType<ShockRingEntity>> SHOCK_RING =
            ENTITIES.register("shock_ring", () -> EntityType.Builder
                    .<ShockRingEntity>of(ShockRingEntity::new, MobCategory.MISC)
                    .sized(2.0F, 2.0F)
                    .clientTrackingRange(12)
                    .updateInterval(1)
                    .fireImmune()
                    .noSave()
                    .noSummon()
                    .build("shock_ring"));

    /**
     * The beam cannon uses the same 3×3 box and 12-chunk range as the meteor.
     */
    public static final RegistryObject<EntityType<BeamCannonEntity>> BEAM_CANNON =
            ENTITIES.register("beam_cannon", () -> EntityType.Builder
                    .<BeamCannonEntity>of(BeamCannonEntity::new, MobCategory.MISC)
                    .sized(3.0F, 3.0F)
                    .clientTrackingRange(12)
                    .updateInterval(1)
                    .fireImmune()
                    .noSave()
                    .noSummon()
                    .build("beam_cannon"));

    /**
     * The rite's box is taller than the host's 1.95 blocks. Because of noSave, a rite still
     * waiting when its chunk unloads is not stored, so its zombie is never spawned.
     */
    public static final RegistryObject<EntityType<RisenRiteEntity>> RISEN_RITE =
            ENTITIES.register("risen_rite", () -> EntityType.Builder
                    .<RisenRiteEntity>of(RisenRiteEntity::new, MobCategory.MISC)
                    .sized(1.2F, 2.4F)
                    .clientTrackingRange(10)
                    .updateInterval(1)
                    .fireImmune()
                    .noSave()
                    .noSummon()
                    .build("risen_rite"));

    // ── The summoned dead ──
    public static final RegistryObject<EntityType<RisenHostZombie>> RISEN_HOST =
            ENTITIES.register("risen_host", () -> EntityType.Builder
                    .<RisenHostZombie>of(RisenHostZombie::new, MobCategory.MONSTER)
                    .sized(0.6F, 1.95F)   // vanilla zombie dimensions
                    .clientTrackingRange(10)
                    .updateInterval(1)
                    .build("risen_host"));

}
