/*
 * Draws the recasting table container from its own 176 by 166 texture and shows a button that
 * opens AffixSelectScreen on this menu only while the menu reports recast mode. containerTick
 * watches the mode and rebuilds the widget list when it flips; init records the current mode first
 * so that tick check starts in step. The labels show the affix the menu has selected, or prompts
 * telling the player what to do next.
 */
package com.jalnorex.gui;

import com.mojang.blaze3d.systems.RenderSystem;
import com.jalnorex.menu.RecastingTableMenu;
import com.jalnorex.menu.SelectableAffix;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.Button;
import net.minecraft.client.gui.screens.inventory.AbstractContainerScreen;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.player.Inventory;

public class RecastingTableScreen extends AbstractContainerScreen<RecastingTableMenu> {

    private static final ResourceLocation TEXTURE =
            ResourceLocation.fromNamespaceAndPath("weaponlevel", "textures/gui/recasting_table.png");

    /**
     * Handed to AffixSelectScreen so it can construct a new RecastingTableScreen on return.
     */
    private final Inventory playerInventory;

    /** 跟踪上一次的重铸模式，用于检测变化 */
    private boolean lastRecastMode = false;

    public RecastingTableScreen(RecastingTableMenu menu, Inventory inv, Component title) {
        super(menu, inv, title);
        this.playerInventory = inv;
        // Used by the base init to centre leftPos and topPos and by renderBg as the blit size.
        this.imageWidth = 176;
        this.imageHeight = 166;
        // 让 "物品栏" 标签跟随新的背景尺寸
        this.inventoryLabelY = this.imageHeight - 94;
    }

    @Override
    public void containerTick() {
        super.containerTick();
        boolean currentRecastMode = menu.isRecastMode();
        // Rebuilding only on a mode change keeps the button from being torn down and re-added
        // every tick.
        if (currentRecastMode != lastRecastMode) {
            lastRecastMode = currentRecastMode;
            rebuildButtons();
        }
    }

    @Override
    protected void init() {
        super.init();
        // Taken before rebuildButtons so the next containerTick sees no change and does not
        // rebuild again.
        lastRecastMode = menu.isRecastMode();
        rebuildButtons();
    }

    /**
     * 重建所有按钮
     */
    private void rebuildButtons() {
        this.clearWidgets();

        // Outside recast mode the cleared screen keeps no button, so the picker cannot be opened.
        if (menu.isRecastMode()) {
            addRenderableWidget(Button.builder(
                Component.literal("§c§l选择词条"), button -> {
                    Minecraft mc = Minecraft.getInstance();
                    mc.setScreen(new AffixSelectScreen(
                        menu, playerInventory, title));
                }
            ).bounds(leftPos + 20, topPos + 56, 70, 20).build());
        }
    }

    @Override
    protected void renderBg(GuiGraphics guiGraphics, float partialTicks, int mouseX, int mouseY) {
        // Resets to opaque white so leftover colour state does not tint the texture.
        RenderSystem.setShaderColor(1.0F, 1.0F, 1.0F, 1.0F);
        guiGraphics.blit(TEXTURE, leftPos, topPos, 0, 0, imageWidth, imageHeight);
    }

    @Override
    protected void renderLabels(GuiGraphics guiGraphics, int mouseX, int mouseY) {
        guiGraphics.drawString(this.font, this.title, 8, 6, 0x404040, false);

        if (menu.isRecastMode()) {
            // Null means nothing is picked yet, so the prompt replaces the selection line.
            SelectableAffix selected = menu.getSelectedAffix();
            if (selected != null) {
                guiGraphics.drawString(this.font, "§b已选: " + selected.getName(), 16, 78, 0xFFFFFF, false);
                guiGraphics.drawString(this.font, "§7点取右侧结果槽重铸该词条", 16, 90, 0xFFFFFF, false);
            } else {
                guiGraphics.drawString(this.font, "§7请先点击「选择词条」", 16, 78, 0xFFFFFF, false);
            }
        } else {
            // Shown whenever the menu is not in recast mode.
            guiGraphics.drawString(this.font,
                "§7放入武器与重铸石后点击「选择词条」",
                16, 78, 0xFFFFFF, false);
        }
    }

    @Override
    public void render(GuiGraphics guiGraphics, int mouseX, int mouseY, float partialTicks) {
        super.render(guiGraphics, mouseX, mouseY, partialTicks);
        // Drawn last so the slot tooltip is above everything else.
        this.renderTooltip(guiGraphics, mouseX, mouseY);
    }
}
