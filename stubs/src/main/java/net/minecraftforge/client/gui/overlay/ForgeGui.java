// Stand-in for Forge's ForgeGui: the in-game HUD; draws the registered overlays in order.
package net.minecraftforge.client.gui.overlay;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.Gui;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.resources.ResourceLocation;

public class ForgeGui extends Gui {
    private static final List<Map.Entry<ResourceLocation, IGuiOverlay>> OVERLAYS = new ArrayList<>();

    public ForgeGui(Minecraft minecraft) { super(minecraft); }

    public static void registerOverlay(ResourceLocation id, IGuiOverlay overlay, boolean top) {
        Map.Entry<ResourceLocation, IGuiOverlay> e = Map.entry(id, overlay);
        if (top) OVERLAYS.add(e); else OVERLAYS.add(0, e);
    }

    /** The overlays in draw order (bottom first). */
    public static Map<ResourceLocation, IGuiOverlay> getOverlays() {
        Map<ResourceLocation, IGuiOverlay> m = new LinkedHashMap<>();
        OVERLAYS.forEach(e -> m.put(e.getKey(), e.getValue()));
        return Collections.unmodifiableMap(m);
    }

    @Override
    public void render(GuiGraphics graphics, float partialTick) {
        // Overlays are drawn one after another with no RenderGuiOverlayEvent Pre or Post posted,
        // so none can be cancelled, unlike Forge's HUD.
        for (Map.Entry<ResourceLocation, IGuiOverlay> e : List.copyOf(OVERLAYS)) {
            e.getValue().render(this, graphics, partialTick, graphics.guiWidth(), graphics.guiHeight());
        }
    }
}
