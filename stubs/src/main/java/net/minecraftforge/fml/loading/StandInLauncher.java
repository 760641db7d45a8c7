// Stand-in for the game's start: boots the stand-in loader and prints what the mod registered.
package net.minecraftforge.fml.loading;

import java.io.PrintStream;
import java.util.*;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.CreativeModeTab;
import net.minecraft.world.item.ItemStack;
import net.minecraftforge.common.loot.LootModifierManager;
import net.minecraftforge.fml.config.ConfigTracker;
import net.minecraftforge.fml.config.ModConfig;
import net.minecraftforge.network.SimpleChannel;
import net.minecraftforge.registries.ForgeRegistries;
import net.minecraftforge.registries.IForgeRegistry;

/**
 * Boots the loader and prints what the mods registered, then returns instead of starting a game.
 */
public final class StandInLauncher {
    private StandInLauncher() { }

    public static void main(String[] args) {
        StandInLoader.boot();
        PrintStream out = System.out;
        for (StandInLoader.LoadedMod mod : StandInLoader.mods()) {
            String ns = mod.modId();
            out.println("Loaded mod " + ns + " (" + mod.displayName() + "), main class " + mod.instance().getClass().getName());
            section(out, "Items", ForgeRegistries.ITEMS, ns);
            section(out, "Blocks", ForgeRegistries.BLOCKS, ns);
            section(out, "Menus", ForgeRegistries.MENU_TYPES, ns);
            section(out, "Entity types", ForgeRegistries.ENTITY_TYPES, ns);
            section(out, "Particles", ForgeRegistries.PARTICLE_TYPES, ns);
            section(out, "Effects", ForgeRegistries.MOB_EFFECTS, ns);
            section(out, "Loot modifier types", ForgeRegistries.GLOBAL_LOOT_MODIFIER_SERIALIZERS, ns);
            for (ResourceLocation id : ForgeRegistries.CREATIVE_MODE_TABS.getKeys()) {
                if (!id.getNamespace().equals(ns)) continue;
                CreativeModeTab tab = ForgeRegistries.CREATIVE_MODE_TABS.getValue(id);
                List<String> entries = new ArrayList<>();
                for (ItemStack s : tab.getDisplayItems()) entries.add(String.valueOf(ForgeRegistries.ITEMS.getKey(s.getItem())));
                out.println("Creative tab " + id + " (" + entries.size() + " entries): " + String.join(", ", entries));
            }
            out.println("Config files:");
            for (ModConfig c : ConfigTracker.INSTANCE.configs())
                if (c.getModId().equals(ns))
                    out.println("  config/" + c.getFileName() + " (" + c.getType() + ", " + c.getSpec().getValues().size() + " values)");
            out.println("Subscribed classes (" + mod.subscribers().size() + " by @Mod.EventBusSubscriber):");
            mod.subscribers().forEach(s -> out.println("  " + s));
        }
        out.println("Registered on the game bus:");
        ((net.minecraftforge.eventbus.EventBus) net.minecraftforge.common.MinecraftForge.EVENT_BUS).getSubscribers().forEach(s -> out.println("  " + s));
        out.println("Network channels:");
        for (SimpleChannel ch : SimpleChannel.channels()) {
            out.println("  " + ch.getName() + " (protocol " + ch.getProtocolVersion() + ")");
            ch.getMessages().forEach((id, cls) -> out.println("    #" + id + " " + cls.getName()));
        }
        out.println("Global loot modifiers: " + LootModifierManager.getAllLootMods().keySet());
        StandInLoader.REPORT.forEach(out::println);
    }

    private static void section(PrintStream out, String title, IForgeRegistry<?> reg, String ns) {
        List<String> ids = new ArrayList<>();
        for (ResourceLocation id : reg.getKeys()) if (id.getNamespace().equals(ns)) ids.add(id.getPath());
        out.println(title + " (" + ids.size() + "): " + String.join(", ", ids));
    }
}
