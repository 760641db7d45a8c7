/*
 * Draws the enhancement table container from a 176 by 166 texture. While the menu reports enhance
 * mode, it also shows a button that opens AffixSelectScreen on the same menu. Each client tick
 * compares the menu's mode with the last value seen and rebuilds the widgets only when it changes,
 * so the button appears or disappears as the mode flips. renderLabels reads the chosen affix from
 * the menu and shows it, or shows a prompt, or shows the disassembly hint when not in enhance
 * mode.
 */
package com.jalnorex.gui;

import com.mojang.blaze3d.systems.RenderSystem;
import com.jalnorex.menu.EnhancementTableMenu;
import com.jalnorex.menu.SelectableAffix;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.Button;
import net.minecraft.client.gui.screens.inventory.AbstractContainerScreen;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.player.Inventory;

public class EnhancementTableScreen extends AbstractContainerScreen<EnhancementTableMenu> {

    private static final ResourceLocation TEXTURE =
            ResourceLocation.fromNamespaceAndPath("weaponlevel", "textures/gui/enhancement_table.png");

    /**
     * Passed on to AffixSelectScreen, which needs it to rebuild this screen when the picker
     * closes.
     */
    private final Inventory playerInventory;

    /** 跟踪上一次的强化模式，用于检测变化 */
    private boolean lastEnhanceMode = false;

    public EnhancementTableScreen(EnhancementTableMenu menu, Inventory inv, Component title) {
        super(menu, inv, title);
        this.playerInventory = inv;
        // The base init centres leftPos and topPos from these sizes; the inventory label then
        // lands at 166 - 94 = 72.
        this.imageWidth = 176;
        this.imageHeight = 166;
        // 让 "物品栏" 标签跟随新的背景尺寸
        this.inventoryLabelY = this.imageHeight - 94;
    }

    @Override
    public void containerTick() {
        super.containerTick();
        // 检测强化模式变化，按需重建按钮
        boolean currentEnhanceMode = menu.isEnhanceMode();
        // Rebuilding only on a change avoids clearing and re-adding widgets every tick.
        if (currentEnhanceMode != lastEnhanceMode) {
            lastEnhanceMode = currentEnhanceMode;
            rebuildButtons();
        }
    }

    @Override
    protected void init() {
        super.init();
        // 初始化时立即检测强化模式
        lastEnhanceMode = menu.isEnhanceMode();
        rebuildButtons();
    }

    /**
     * 重建所有按钮 — 清除 + 按当前状态重新加载
     */
    private void rebuildButtons() {
        // 移除旧按钮
        this.clearWidgets();

        // After the clear, a screen not in enhance mode has no widgets of its own; the button is
        // placed relative to leftPos and topPos, so a rebuild follows the current window size.
        if (menu.isEnhanceMode()) {
            addRenderableWidget(Button.builder(
                Component.literal("§b§l选择词条"), button -> {
                    // 打开词条选择画面
                    Minecraft mc = Minecraft.getInstance();
                    // The menu itself implements SelectableAffixMenu. The picker later
                    // recreates this screen type from the same menu.
                    mc.setScreen(new AffixSelectScreen(
                        menu, playerInventory, title));
                }
            ).bounds(leftPos + 20, topPos + 56, 70, 20).build());
        }
    }

    @Override
    protected void renderBg(GuiGraphics guiGraphics, float partialTicks, int mouseX, int mouseY) {
        // Resets the shader colour to opaque white so the texture is not tinted by colour state
        // left from earlier drawing.
        RenderSystem.setShaderColor(1.0F, 1.0F, 1.0F, 1.0F);
        guiGraphics.blit(TEXTURE, leftPos, topPos, 0, 0, imageWidth, imageHeight);
    }

    @Override
    protected void renderLabels(GuiGraphics guiGraphics, int mouseX, int mouseY) {
        // 标题
        guiGraphics.drawString(this.font, this.title, 8, 6, 0x404040, false);

        if (menu.isEnhanceMode()) {
            // A null result means no affix has been picked yet, so a prompt is shown in its place.
            SelectableAffix selected = menu.getSelectedAffix();
            if (selected != null) {
                // renderLabels draws relative to the container's top-left corner, so these offsets
                // are inside the texture.
                guiGraphics.drawString(this.font, "§b已选: " + selected.getName(), 16, 78, 0xFFFFFF, false);
                guiGraphics.drawString(this.font, "§7点取右侧结果槽完成强化", 16, 90, 0xFFFFFF, false);
            } else {
                guiGraphics.drawString(this.font, "§7请先点击「选择词条」", 16, 78, 0xFFFFFF, false);
            }
        } else {
            guiGraphics.drawString(this.font,
                "§7放入装备拆解为锻造石；§e传说武器§7/§d史诗装备§7分解为§6神圣宝珠",
                16, 78, 0xFFFFFF, false);
        }
    }

    @Override
    public void render(GuiGraphics guiGraphics, int mouseX, int mouseY, float partialTicks) {
        super.render(guiGraphics, mouseX, mouseY, partialTicks);
        // The tooltip is drawn after the slots and widgets so it appears above them.
        this.renderTooltip(guiGraphics, mouseX, mouseY);
    }
}
