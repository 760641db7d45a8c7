/*
 * Declares every item the mod adds and queues each one in a single Forge DeferredRegister under
 * the namespace weaponlevel, so an id such as forging_stone becomes weaponlevel:forging_stone.
 * Each field holds a RegistryObject whose supplier Forge runs only when the item registry event
 * fires, not when the class loads, and get() on a field before that point fails. Most items come
 * from a no-argument constructor. The two block items wrap blocks from ModBlocks, and the bag
 * items and skill-stone items each share one class and differ only by constructor arguments.
 */
package com.jalnorex.item;

import com.jalnorex.blade.skill.SkillType;
import com.jalnorex.block.ModBlocks;

import net.minecraft.world.item.BlockItem;
import net.minecraft.world.item.Item;
import net.minecraftforge.registries.DeferredRegister;
import net.minecraftforge.registries.ForgeRegistries;
import net.minecraftforge.registries.RegistryObject;

public class ModItems {
    /**
     * Every field below registers through this instance, and its entries are created only after it
     * has been attached to the mod event bus.
     */
    public static final DeferredRegister<Item> ITEMS =
        DeferredRegister.create(ForgeRegistries.ITEMS, "weaponlevel");

    public static final RegistryObject<Item> FORGING_STONE =
        ITEMS.register("forging_stone", ForgingStoneItem::new);

    public static final RegistryObject<Item> DIVINE_FIRE =
        ITEMS.register("divine_fire", DivineFireItem::new);

    public static final RegistryObject<Item> DIVINE_IRON =
        ITEMS.register("divine_iron", DivineIronItem::new);

    public static final RegistryObject<Item> RECAST_STONE =
        ITEMS.register("recast_stone", RecastingStoneItem::new);

    /**
     * Wrapping the block lookup in a supplier defers ModBlocks.RECASTING_TABLE.get() until item
     * registration, which Forge runs after block registration; calling it eagerly in the field
     * initializer would fail because the block does not exist yet.
     */
    public static final RegistryObject<Item> RECASTING_TABLE =
        ITEMS.register("recasting_table", () ->
            new BlockItem(ModBlocks.RECASTING_TABLE.get(), new Item.Properties()));

    /**
     * The four bag tiers share ExperienceBagItem and differ only in the constructor argument (100,
     * 500, 2000 and 10000); each registry name needs its own item instance, so each supplier
     * builds a new one.
     */
    public static final RegistryObject<Item> XP_BAG_SMALL =
        ITEMS.register("xp_bag_small", () -> new ExperienceBagItem(100));

    public static final RegistryObject<Item> XP_BAG_MEDIUM =
        ITEMS.register("xp_bag_medium", () -> new ExperienceBagItem(500));

    public static final RegistryObject<Item> XP_BAG_LARGE =
        ITEMS.register("xp_bag_large", () -> new ExperienceBagItem(2000));

    public static final RegistryObject<Item> XP_BAG_HUGE =
        ITEMS.register("xp_bag_huge", () -> new ExperienceBagItem(10000));

    public static final RegistryObject<Item> VOID_PEARL =
        ITEMS.register("void_pearl", VoidPearlItem::new);

    public static final RegistryObject<Item> ICE_STONE =
        ITEMS.register("ice_stone", IceStoneItem::new);

    public static final RegistryObject<Item> FIRE_STONE =
        ITEMS.register("fire_stone", FireStoneItem::new);

    public static final RegistryObject<Item> CREATIVE_CATALYST =
        ITEMS.register("creative_catalyst", CreativeCatalystItem::new);

    public static final RegistryObject<Item> MALICIOUS_CRYSTAL =
        ITEMS.register("malicious_crystal", MaliciousCrystalItem::new);

    public static final RegistryObject<Item> STAR_OF_ASCENSION =
        ITEMS.register("star_of_ascension", StarOfAscensionItem::new);

    public static final RegistryObject<Item> AFFIX_ORB =
        ITEMS.register("affix_orb", AffixOrbItem::new);

    public static final RegistryObject<Item> SACRED_ORB =
        ITEMS.register("sacred_orb", SacredOrbItem::new);

    public static final RegistryObject<Item> HEART_OF_EARTH =
        ITEMS.register("heart_of_earth", HeartOfEarthItem::new);

    public static final RegistryObject<Item> EYE_OF_DUSK =
        ITEMS.register("eye_of_dusk", EyeOfDuskItem::new);

    public static final RegistryObject<Item> IMPACT_STONE =
        ITEMS.register("impact_stone", ImpactStoneItem::new);

    public static final RegistryObject<Item> AFFIX_ENHANCEMENT_STONE =
        ITEMS.register("affix_enhancement_stone", AffixEnhancementStoneItem::new);

    /**
     * The same deferred block lookup as the recasting table, here for ModBlocks.ENHANCEMENT_TABLE.
     */
    public static final RegistryObject<Item> ENHANCEMENT_TABLE =
        ITEMS.register("enhancement_table", () ->
            new BlockItem(ModBlocks.ENHANCEMENT_TABLE.get(), new Item.Properties()));

    // 刃技石：四块武器石，一块护甲石（RISEN_HOST）
    public static final RegistryObject<Item> SLASH_WAVE_STONE =
        ITEMS.register("slash_wave_stone", () -> new BladeSkillStoneItem(SkillType.SLASH_WAVE, false));

    public static final RegistryObject<Item> METEOR_STONE =
        ITEMS.register("meteor_stone", () -> new BladeSkillStoneItem(SkillType.METEOR, false));

    public static final RegistryObject<Item> SHOCK_RING_STONE =
        ITEMS.register("shock_ring_stone", () -> new BladeSkillStoneItem(SkillType.SHOCK_RING, false));

    public static final RegistryObject<Item> BEAM_CANNON_STONE =
        ITEMS.register("beam_cannon_stone", () -> new BladeSkillStoneItem(SkillType.BEAM_CANNON, false));

    /**
     * This is the only stone built with true as the second argument; the other four pass false.
     */
    public static final RegistryObject<Item> RISEN_HOST_STONE =
        ITEMS.register("risen_host_stone", () -> new BladeSkillStoneItem(SkillType.RISEN_HOST, true));
}
