/*
 * Shows a client picker over the affixes of an enhancement- or recasting-table menu, as one column
 * of eight reusable row buttons with optional scrolling. init reads the list from the menu and
 * builds the widgets. Every scroll path (arrow buttons, mouse wheel) changes scrollOffset and then
 * calls refreshLabels, which clamps the offset and binds each fixed row to the affix at offset
 * plus row. A row click stores an absolute index in selected. Confirm sends that index to the
 * server in a SelectAffixPacket, then reopens a newly built table screen for the same menu.
 */
package com.jalnorex.gui;

import com.jalnorex.equipment.DuskNetwork;
import com.jalnorex.menu.EnhancementTableMenu;
import com.jalnorex.menu.RecastingTableMenu;
import com.jalnorex.menu.SelectAffixPacket;
import com.jalnorex.menu.SelectableAffix;
import com.jalnorex.menu.SelectableAffixMenu;

import java.util.List;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.Button;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.network.chat.Component;
import net.minecraft.world.entity.player.Inventory;
import net.minecraftforge.network.PacketDistributor;

/**
 * 词条选择界面 - 通用版本
 * 使用 SelectableAffixMenu 接口支持强化台和重铸台
 * 支持滚动以显示超过 8 个词条
 */
public class AffixSelectScreen extends Screen {

    /**
     * The menu supplies the affix list and is type-tested in buildReturnScreen; playerInventory
     * and parentTitle are kept only to construct that return screen.
     */
    private final SelectableAffixMenu menu;
    private final Inventory playerInventory;
    private final Component parentTitle;

    private List<SelectableAffix> affixes;
    /**
     * Absolute index into affixes, or -1 for none; init keeps it across re-init unless it now
     * falls past the end of the list.
     */
    private int selected = -1;

    /** 列表滚动偏移 (词条索引) */
    private int scrollOffset = 0;

    /** 词条按钮数组 (按可见槽位) */
    private final Button[] affixButtons;

    /** 滚动按钮 */
    private Button scrollUp;
    private Button scrollDown;

    private static final int MAX_VISIBLE = 8;
    private static final int BUTTON_HEIGHT = 18;
    private static final int BUTTON_GAP = 20;
    private static final int START_Y = 28;
    /** 滚动按钮下边界 */
    private static final int LIST_END_Y = 168;
    /** 确认/返回按钮位置 (固定在画面底部) */
    private static final int CONFIRM_Y = 194;

    public AffixSelectScreen(SelectableAffixMenu menu,
                              Inventory playerInventory,
                              Component parentTitle) {
        super(Component.literal("选择词条"));
        this.menu = menu;
        this.playerInventory = playerInventory;
        this.parentTitle = parentTitle;
        this.affixButtons = new Button[MAX_VISIBLE];
    }

    private boolean isEnhanceStyle() {
        return menu.isEnhanceStyle();
    }

    @Override
    protected void init() {
        // Re-read on every init, including resizes, so the list can change length between calls;
        // the next line drops a selection that no longer exists.
        affixes = menu.getSelectableAffixes();
        if (selected >= affixes.size()) selected = -1;
        scrollOffset = 0;

        // 8 个词条按钮 — y 与屏幕绝对坐标对齐
        for (int i = 0; i < MAX_VISIBLE; i++) {
            final int row = i;
            Button btn = Button.builder(Component.literal(""), b -> {
                // The row number is fixed, but the affix is resolved at click time, e.g. with
                // scrollOffset 3 a click on row 0 selects affix 3.
                int absolute = scrollOffset + row;
                if (absolute < 0 || absolute >= affixes.size()) return;
                SelectableAffix a = affixes.get(absolute);
                // Clicking a maxed affix changes nothing, so it can never become the selection.
                if (!a.isMaxed()) {
                    selected = absolute;
                    refreshLabels();
                }
            }).bounds(width / 2 - 108, START_Y + i * BUTTON_GAP, 216, BUTTON_HEIGHT).build();
            affixButtons[i] = btn;
            addRenderableWidget(btn);
        }

        // 滚动按钮 — 放在词条列表右侧
        scrollUp = Button.builder(Component.literal("§e▲"), b -> {
            scrollOffset = Math.max(0, scrollOffset - 1);
            refreshLabels();
        }).bounds(width / 2 + 114, START_Y, 18, 18).build();

        scrollDown = Button.builder(Component.literal("§e▼"), b -> {
            // The cap is size minus eight, e.g. 11 affixes give a largest offset of 3, showing
            // affixes 3 to 10.
            scrollOffset = Math.min(Math.max(0, affixes.size() - MAX_VISIBLE), scrollOffset + 1);
            refreshLabels();
        }).bounds(width / 2 + 114, START_Y + (MAX_VISIBLE - 1) * BUTTON_GAP, 18, 18).build();
        addRenderableWidget(scrollUp);
        addRenderableWidget(scrollDown);

        // 初始标签
        refreshLabels();

        // 确认和返回按钮
        boolean enhance = isEnhanceStyle();
        String confirmText = enhance ? "§a§l确认强化" : "§c§l确认重铸";
        addRenderableWidget(Button.builder(Component.literal(confirmText), button -> {
            // Without a valid selection nothing is sent and confirm acts like the back button; the
            // index sent refers to the list as read in init.
            if (selected >= 0 && selected < affixes.size()) {
                DuskNetwork.CHANNEL.send(
                    new SelectAffixPacket(selected),
                    PacketDistributor.SERVER.noArg()
                );
            }
            Minecraft.getInstance().setScreen(buildReturnScreen());
        }).bounds(width / 2 - 110, CONFIRM_Y, 106, 20).build());

        addRenderableWidget(Button.builder(Component.literal("§7返回"), button -> {
            Minecraft.getInstance().setScreen(buildReturnScreen());
        }).bounds(width / 2 + 4, CONFIRM_Y, 106, 20).build());
    }

    @Override
    public boolean mouseScrolled(double mouseX, double mouseY, double deltaX, double deltaY) {
        // The wheel is consumed only when the list is longer than eight; otherwise the event goes
        // to the base screen.
        if (affixes != null && affixes.size() > MAX_VISIBLE) {
            // signum turns any wheel delta into one row per event; a positive deltaY scrolls up by
            // lowering the offset, e.g. 0 becomes -1 and is clamped back to 0.
            int dir = (int) Math.signum(deltaY);
            scrollOffset -= dir;
            int max = Math.max(0, affixes.size() - MAX_VISIBLE);
            scrollOffset = Math.max(0, Math.min(max, scrollOffset));
            refreshLabels();
            return true;
        }
        return super.mouseScrolled(mouseX, mouseY, deltaX, deltaY);
    }

    /**
     * Clamps the offset again because the list may have shrunk since the offset was set, then
     * hides rows past the end, e.g. with 5 affixes rows 5 to 7 are hidden.
     */
    private void refreshLabels() {
        int total = affixes.size();
        int max = Math.max(0, total - MAX_VISIBLE);
        if (scrollOffset > max) scrollOffset = max;
        if (scrollOffset < 0) scrollOffset = 0;

        boolean scrollable = total > MAX_VISIBLE;
        if (scrollUp != null) scrollUp.visible = scrollable;
        if (scrollDown != null) scrollDown.visible = scrollable;

        // 同步词条按钮
        for (int i = 0; i < MAX_VISIBLE; i++) {
            Button b = affixButtons[i];
            if (b == null) continue;
            int absolute = scrollOffset + i;
            if (absolute < 0 || absolute >= total) {
                b.visible = false;
                continue;
            }
            b.visible = true;
            SelectableAffix a = affixes.get(absolute);
            // The marker is keyed on the absolute index, so it stays with the chosen affix while
            // scrolling and is not drawn when that affix is scrolled out of view.
            String arrow = (absolute == selected) ? "§a§l> " : "  ";
            b.setMessage(Component.literal(arrow + a.getLabel()));
        }
    }

    /**
     * 构建返回画面：按菜单类型新建对应的台子界面。
     */
    private Screen buildReturnScreen() {
        Minecraft mc = Minecraft.getInstance();
        // Each table type gets a fresh screen around the same menu; for any other menu the screen
        // Minecraft is currently showing is returned.
        if (menu instanceof EnhancementTableMenu etm) {
            return new EnhancementTableScreen(etm, playerInventory, parentTitle);
        }
        if (menu instanceof RecastingTableMenu rtm) {
            return new RecastingTableScreen(rtm, playerInventory, parentTitle);
        }
        return mc.screen;
    }

    /** 基类 render 每帧画一次背景层，按钮画在其上 */
    @Override
    public void renderBackground(GuiGraphics guiGraphics, int mouseX, int mouseY, float partialTicks) {
        // The dim fill is drawn after the base background and before the buttons, which the base
        // render draws on top.
        super.renderBackground(guiGraphics, mouseX, mouseY, partialTicks);

        // 半透明背景
        guiGraphics.fillGradient(0, 0, this.width, this.height, 0xCC000000, 0xCC000000);

        // 标题
        String header = isEnhanceStyle() ? "选择要强化的词条" : "选择要重铸的词条";
        guiGraphics.drawCenteredString(this.font, "§e" + header,
                this.width / 2, 10, 0xFFFFFF);

        // 分页提示 (词条数量 > MAX 时显示滚动提示)
        if (affixes != null && affixes.size() > MAX_VISIBLE) {
            guiGraphics.drawCenteredString(this.font,
                    "§7共 " + affixes.size() + " 个词条，可用滚轮或右侧箭头滚动",
                    this.width / 2, 218, 0xFFFFFF);
        }
    }
}
