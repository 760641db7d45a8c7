// Stand-in for Forge's RegisterGuiOverlaysEvent (mod bus): adds HUD overlays, ids namespaced by the active mod.
package net.minecraftforge.client.event;

import java.util.LinkedHashMap;
import java.util.Map;

import net.minecraft.resources.ResourceLocation;
import net.minecraftforge.client.gui.overlay.ForgeGui;
import net.minecraftforge.client.gui.overlay.IGuiOverlay;
import net.minecraftforge.eventbus.api.Event;
import net.minecraftforge.fml.ModLoadingContext;
import net.minecraftforge.fml.javafmlmod.FMLJavaModLoadingContext;

public class RegisterGuiOverlaysEvent extends Event {
    private final Map<ResourceLocation, IGuiOverlay> registered = new LinkedHashMap<>();

    public RegisterGuiOverlaysEvent() {}

    public void registerAboveAll(String id, IGuiOverlay overlay) { add(id, overlay, true); }

    private void add(String id, IGuiOverlay overlay, boolean top) {
        ResourceLocation key = ResourceLocation.fromNamespaceAndPath(modId(), id);
        if (registered.containsKey(key)) throw new IllegalStateException("Overlay already registered: " + key);
        registered.put(key, overlay);
        ForgeGui.registerOverlay(key, overlay, top);
    }

    /** The mod whose mod bus carries this event (the loader makes it current while posting). */
    private static String modId() {
        try {
            return FMLJavaModLoadingContext.get().getModId();
        } catch (IllegalStateException e) {
            return ModLoadingContext.get().getActiveNamespace();
        }
    }
}
