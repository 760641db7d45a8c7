/*
 * Bootstraps the mod once at load: the constructor registers two COMMON config files, a
 * client-only config screen factory, the deferred registries and lifecycle listeners on the mod
 * bus, and then itself, capabilities, two network channels and static handler classes on the game
 * bus. Mod-bus listeners for key-mapping registration and client setup run later. The key created
 * in registerKeyMappings is shared through a static field with onKeyInput, which polls it on the
 * game bus and sends a packet to the server for each click.
 */
package com.jalnorex;

import com.jalnorex.blade.client.ClientSkillHandler;
import com.jalnorex.blade.config.BladeSkillConfig;
import com.jalnorex.blade.entity.ModEntities;
import com.jalnorex.blade.network.SkillNetwork;
import com.jalnorex.blade.particle.ModParticles;
import com.jalnorex.block.ModBlocks;
import com.jalnorex.capability.CapabilityHandler;
import com.jalnorex.compat.ApotheosisCompat;
import com.jalnorex.compat.TaczCompat;
import com.jalnorex.config.WeaponLevelConfig;
import com.jalnorex.effect.ModEffects;
import com.jalnorex.equipment.AscensionHandler;
import com.jalnorex.equipment.DuskNetwork;
import com.jalnorex.equipment.EquipmentAffixHandler;
import com.jalnorex.equipment.EquipmentFixHandler;
import com.jalnorex.equipment.EquipmentLevelHandler;
import com.jalnorex.equipment.EquipmentRarityUpHandler;
import com.jalnorex.equipment.EquipmentTooltipHandler;
import com.jalnorex.event.MonsterLootHandler;
import com.jalnorex.gui.EnhancementTableScreen;
import com.jalnorex.gui.RecastingTableScreen;
import com.jalnorex.item.ModCreativeTab;
import com.jalnorex.item.ModItems;
import com.jalnorex.loot.ModLootModifiers;
import com.jalnorex.menu.EnhancementTableMenu;
import com.jalnorex.menu.ModMenus;
import com.jalnorex.menu.RecastingTableMenu;

import net.minecraft.client.KeyMapping;
import net.minecraft.client.gui.screens.MenuScreens;
import net.minecraft.resources.ResourceLocation;
import net.minecraftforge.client.event.InputEvent;
import net.minecraftforge.client.event.RegisterKeyMappingsEvent;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.eventbus.api.IEventBus;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.fml.event.lifecycle.FMLClientSetupEvent;
import net.minecraftforge.fml.javafmlmod.FMLJavaModLoadingContext;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;
import org.lwjgl.glfw.GLFW;

@Mod("weaponlevel")
public class WeaponLevelMod {
    public static final String MODID = "weaponlevel";
    public static final Logger LOGGER = LogManager.getLogger();
    /**
     * Null until registerKeyMappings runs, which happens only on a client, so readers must
     * null-check it.
     */
    public static KeyMapping toggleDuskKey;

    /** A ResourceLocation in the mod's namespace. */
    public static ResourceLocation rl(String path) {
        // For example, rl("foo") gives weaponlevel:foo.
        return ResourceLocation.fromNamespaceAndPath(MODID, path);
    }

    public WeaponLevelMod() {
        // Register config
        net.minecraftforge.fml.ModLoadingContext.get().registerConfig(
            net.minecraftforge.fml.config.ModConfig.Type.COMMON,
            WeaponLevelConfig.SERVER_SPEC,
          "weaponlevel-common.toml"
        );
        // Both specs use the COMMON type, so the distinct file names are what keep their settings
        // in separate files.
        net.minecraftforge.fml.ModLoadingContext.get().registerConfig(
            net.minecraftforge.fml.config.ModConfig.Type.COMMON,
            BladeSkillConfig.SPEC,
          "weaponlevel-blade.toml"
        );

        // Register config screen factory (CLIENT-SIDE ONLY)
        if (net.minecraftforge.fml.loading.FMLEnvironment.dist == net.minecraftforge.api.distmarker.Dist.CLIENT) {
            // The factory ignores the Minecraft instance and passes the current screen to the
            // config screen constructor; the dist check above keeps these client classes from
            // loading on a dedicated server.
            net.minecraftforge.fml.ModLoadingContext.get().registerExtensionPoint(
                net.minecraftforge.client.ConfigScreenHandler.ConfigScreenFactory.class,
                () -> new net.minecraftforge.client.ConfigScreenHandler.ConfigScreenFactory(
                    (mc, screen) -> new com.jalnorex.gui.WeaponLevelConfigScreen(screen)
                )
            );
        }


        // The mod bus carries registration and lifecycle events, while MinecraftForge.EVENT_BUS
        // carries game events such as key input.
        IEventBus modEventBus = FMLJavaModLoadingContext.get().getModEventBus();

        // Register deferred registries
        ModItems.ITEMS.register(modEventBus);
        // Deferred registers must be attached here during construction, before the registry events
        // fire on the mod bus.
        ModBlocks.BLOCKS.register(modEventBus);
        ModMenus.MENU_TYPES.register(modEventBus);
        ModCreativeTab.TABS.register(modEventBus);
        ModEntities.ENTITIES.register(modEventBus);
        ModParticles.PARTICLES.register(modEventBus);
        ModLootModifiers.LOOT_MODIFIER_SERIALIZERS.register(modEventBus);
        ModEffects.EFFECTS.register(modEventBus);

        // Setup lifecycle
        modEventBus.addListener(this::clientSetup);
        // addListener picks the event type from the method parameter, so these private methods
        // need no @SubscribeEvent.
        modEventBus.addListener(this::registerKeyMappings);
        // Registering the instance subscribes its non-static @SubscribeEvent methods, here only
        // onKeyInput.
        MinecraftForge.EVENT_BUS.register(this);

        // Register capabilities
        CapabilityHandler.register();

        // Register networking
        DuskNetwork.register();
        SkillNetwork.register();

        // Register event handlers
        MinecraftForge.EVENT_BUS.register(EquipmentLevelHandler.class);
        // Passing a Class object, as on these lines, subscribes only that class's static
        // @SubscribeEvent methods.
        MinecraftForge.EVENT_BUS.register(EquipmentFixHandler.class);
        MinecraftForge.EVENT_BUS.register(EquipmentAffixHandler.class);
        MinecraftForge.EVENT_BUS.register(AscensionHandler.class);
        MinecraftForge.EVENT_BUS.register(EquipmentTooltipHandler.class);
        MinecraftForge.EVENT_BUS.register(EquipmentRarityUpHandler.class);
        MinecraftForge.EVENT_BUS.register(MonsterLootHandler.class);

        // Mod compat
        ApotheosisCompat.init();
        TaczCompat.init();
    }

    private void registerKeyMappings(RegisterKeyMappingsEvent event) {
        toggleDuskKey = new KeyMapping(
                "key.weaponlevel.toggle_dusk",
                GLFW.GLFW_KEY_X,
                "key.categories.weaponlevel"
        );
        // This key is registered before ClientSkillHandler adds its own key to the same event.
        event.register(toggleDuskKey);
        ClientSkillHandler.registerKey(event);
    }

    private void clientSetup(FMLClientSetupEvent event) {
        // enqueueWork defers the screen registration to the main thread, because client setup can
        // run in parallel with other mods.
        event.enqueueWork(() -> {
            // Register screens
            MenuScreens.register(ModMenus.RECASTING_TABLE.get(),
                    (menu, inv, title) -> new RecastingTableScreen((RecastingTableMenu) menu, inv, title));
            // The cast relies on this menu type creating EnhancementTableMenu instances; another
            // menu class would throw ClassCastException when the screen opens.
            MenuScreens.register(ModMenus.ENHANCEMENT_TABLE.get(),
                    (menu, inv, title) -> new EnhancementTableScreen((EnhancementTableMenu) menu, inv, title));
        });
    }

    @SubscribeEvent
    public void onKeyInput(InputEvent.Key event) {
        // consumeClick returns true once per queued press and decrements the count, so each press
        // of X sends exactly one packet.
        if (toggleDuskKey != null && toggleDuskKey.consumeClick()) {
            DuskNetwork.CHANNEL.send(new com.jalnorex.equipment.ToggleDuskPacket(), net.minecraftforge.network.PacketDistributor.SERVER.noArg());
        }
    }
}
