package com.jalnorex.blade.client.gui;

import com.jalnorex.blade.client.ClientSkillHandler;
import com.jalnorex.blade.skill.BladeSkillLookup;
import com.jalnorex.blade.skill.SkillType;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.network.chat.Component;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.client.event.RegisterGuiOverlaysEvent;
import net.minecraftforge.client.gui.overlay.ForgeGui;
import net.minecraftforge.client.gui.overlay.IGuiOverlay;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

/**
 * The skill HUD: the active skill's gauge and name sit just above the hotbar, and a notice
 * appears when skill input was denied. The gauge and name are only shown while a skill is available.
 */
public class SkillHudOverlay implements IGuiOverlay {

    /** Subscribes the overlay on the MOD bus. */
    @Mod.EventBusSubscriber(modid = "weaponlevel", value = Dist.CLIENT, bus = Mod.EventBusSubscriber.Bus.MOD)
    public static class Registration {
        @SubscribeEvent
        public static void onRegisterOverlay(RegisterGuiOverlaysEvent event) {
            // Registered above every other overlay, so the gauge and notice draw on top of vanilla
            // HUD elements.
            event.registerAboveAll("bladeart_skill", new SkillHudOverlay());
        }
    }

    private static final int BAR_WIDTH = 90;
    private static final int BAR_HEIGHT = 5;

    @Override
    public void render(ForgeGui gui, GuiGraphics graphics, float partialTick, int screenWidth, int screenHeight) {
        Minecraft mc = Minecraft.getInstance();
        // Nothing is drawn without a local player or while the hideGui option flag is set.
        if (mc.player == null || mc.options.hideGui) return;
        SkillType skill = BladeSkillLookup.skillOn(mc.player);

        // Read before the null-skill branch, but only used once a skill is present.
        int cooldownTicks = ClientSkillHandler.getLocalCooldown();

        // With no skill there is no gauge or name, but a denied notice can still appear.
        if (skill == null) {
            if (ClientSkillHandler.isDenied()) {
                drawNotice(graphics, mc, screenWidth, screenHeight);
            }
            return;
        }

        // 62 pixels up from the bottom; the notice sits higher, at 78, so the two never overlap.
        int hotbarTop = screenHeight - 62; // clear of the vanilla hotbar
        if (ClientSkillHandler.isCharging()) {
            // While charging, hide the cooldown gauge; the name label remains.
            drawLabel(graphics, mc, screenWidth, hotbarTop, skill, true);
        } else {
            int x = (screenWidth - BAR_WIDTH) / 2;
            // A cooldown of zero or less counts as ready, and the same test drives the gauge and
            // the label colour.
            drawBar(graphics, x, hotbarTop, ClientSkillHandler.getCooldownProgress(), cooldownTicks <= 0);
            drawLabel(graphics, mc, screenWidth, hotbarTop, skill, cooldownTicks <= 0);
        }

        if (ClientSkillHandler.isDenied()) {
            drawNotice(graphics, mc, screenWidth, screenHeight);
        }
    }

    /** Draws the cooldown gauge: outline, track, and a progress fill while not ready. */
    private void drawBar(GuiGraphics graphics, int x, int y, float progress, boolean ready) {
        // Progress is clamped to [0, 1] before scaling; for example, 0.5 gives a 45-pixel fill on
        // the 90-wide bar.
        int fill = Math.round(BAR_WIDTH * Math.min(1f, Math.max(0f, progress)));
        // The outline is one pixel larger on every side than the track.
        graphics.fill(x - 1, y - 1, x + BAR_WIDTH + 1, y + BAR_HEIGHT + 1, 0x80000000); // outline
        graphics.fill(x, y, x + BAR_WIDTH, y + BAR_HEIGHT, ready ? 0xFF241C0A : 0xFF14141A); // track
        // When ready, only the empty track shows, with no fill.
        if (!ready) {
            graphics.fill(x, y, x + fill, y + BAR_HEIGHT, 0xFF8A6A2A); // fill
        }
    }

    /** Draws the skill name: gold when ready, dim while on cooldown. */
    private void drawLabel(GuiGraphics graphics, Minecraft mc, int screenWidth, int y, SkillType skill, boolean ready) {
        Component name = Component.translatable(skill.getTranslationKey());
        int w = mc.font.width(name);
        // Centred from the measured text width, and placed 4 pixels below the bar's bottom edge.
        graphics.drawString(mc.font, name, (screenWidth - w) / 2, y + BAR_HEIGHT + 4,
                ready ? 0xFFFFD24A : 0xFF8A7A5A, true);
    }

    /** A notice shown when skill input was denied. */
    private void drawNotice(GuiGraphics graphics, Minecraft mc, int screenWidth, int screenHeight) {
        Component text = Component.translatable("skill.weaponlevel.blade.denied");
        int w = mc.font.width(text);
        // Centred horizontally and drawn in red, 78 pixels up from the bottom edge.
        graphics.drawString(mc.font, text, (screenWidth - w) / 2, screenHeight - 78, 0xFFFF5555, true);
    }
}
