// Stand-in for Forge's ForgeHooks: the host's loot hook (rolled list through the global loot modifiers) and mod entity attributes.
package net.minecraftforge.common;

import it.unimi.dsi.fastutil.objects.ObjectArrayList;
import java.util.*;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.ai.attributes.AttributeSupplier;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.storage.loot.LootContext;
import net.minecraftforge.common.loot.IGlobalLootModifier;
import net.minecraftforge.event.entity.EntityAttributeCreationEvent;
import net.minecraftforge.eventbus.api.IEventBus;
import net.minecraftforge.common.loot.LootModifierManager;

public final class ForgeHooks {
    private static final Map<EntityType<? extends LivingEntity>, AttributeSupplier> FORGE_ATTRIBUTES = new HashMap<>();

    private ForgeHooks() { }

    /** Default attributes that mods gave their entity types in EntityAttributeCreationEvent. */
    public static Map<EntityType<? extends LivingEntity>, AttributeSupplier> getAttributesView() { return Collections.unmodifiableMap(FORGE_ATTRIBUTES); }

    /** Loader side: lets the mod bus fill the attribute map. */
    public static void fireAttributeCreation(IEventBus modBus) { modBus.post(new EntityAttributeCreationEvent(FORGE_ATTRIBUTES)); }

    public static ObjectArrayList<ItemStack> modifyLoot(ResourceLocation tableId, ObjectArrayList<ItemStack> loot, LootContext ctx) {
        ctx.setQueriedLootTableId(tableId);
        for (IGlobalLootModifier mod : LootModifierManager.getAllLootMods().values()) loot = mod.apply(loot, ctx);
        return loot;
    }
}
