/*
 * Shows a client picker for SacredOrbEntry choices using the same eight-button scrolling column.
 * It is opened through open with a list that is fixed for the screen's lifetime. Rows map to
 * entries through scrollOffset, and refreshLabels clamps that offset, hides unused rows and
 * colours each label. Confirm sends the selected entry's kind and affix name in a
 * SacredOrbSelectPacket and then closes the screen; cancel only closes it.
 */
package com.jalnorex.gui;

import com.jalnorex.equipment.DuskNetwork;
import com.jalnorex.item.SacredOrbEntry;
import com.jalnorex.item.SacredOrbSelectPacket;

import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import net.minecraft.ChatFormatting;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.Button;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.network.chat.Component;
import net.minecraftforge.network.PacketDistributor;

/**
 * 词条宝珠选择界面。
 * 列出可用词条，用户选择后发 {@link SacredOrbSelectPacket}。
 */
public class SacredOrbSelectScreen extends Screen {

    /**
     * Held as given and never re-read, so every index here refers to this one list.
     */
    private final List<SacredOrbEntry> entries;
    /**
     * Absolute index into entries, or -1 while nothing is chosen.
     */
    private int selected = -1;

    /** 列表滚动偏移 (词条索引) */
    private int scrollOffset = 0;
    private final Button[] entryButtons;
    private Button scrollUp;
    private Button scrollDown;

    private static final int MAX_VISIBLE = 8;
    private static final int BUTTON_HEIGHT = 18;
    private static final int BUTTON_GAP = 20;
    private static final int START_Y = 28;
    private static final int LIST_END_Y = 168;
    private static final int CONFIRM_Y = 194;

    /**
     * Built once per class load from every ChatFormatting constant, keyed by lower-cased name, so
     * refreshLabels can turn an entry's colour name into a format.
     */
    private static final Map<String, ChatFormatting> COLOR_LOOKUP = new HashMap<>();
    static {
        for (ChatFormatting f : ChatFormatting.values()) {
            // Locale.ROOT keeps the lower-casing independent of the user's locale, so keys match
            // the lower-cased names looked up later.
            COLOR_LOOKUP.put(f.getName().toLowerCase(Locale.ROOT), f);
        }
    }

    public SacredOrbSelectScreen(List<SacredOrbEntry> entries) {
        super(Component.literal("词条宝珠"));
        this.entries = entries;
        this.entryButtons = new Button[MAX_VISIBLE];
    }

    /** Called from the open packet's handler, which must not name client classes itself. */
    public static void open(List<SacredOrbEntry> entries) {
        // Replaces whatever screen is currently open.
        Minecraft.getInstance().setScreen(new SacredOrbSelectScreen(entries));
    }

    @Override
    protected void init() {
        if (selected >= entries.size()) selected = -1;
        // Each init, including a resize, scrolls back to the top; the selection is kept.
        scrollOffset = 0;

        for (int i = 0; i < MAX_VISIBLE; i++) {
            final int row = i;
            Button btn = Button.builder(Component.literal(""), b -> {
                int absolute = scrollOffset + row;
                // Unlike the affix picker, no entry is blocked, so any visible row can be
                // selected.
                if (absolute < 0 || absolute >= entries.size()) return;
                selected = absolute;
                refreshLabels();
            }).bounds(width / 2 - 108, START_Y + i * BUTTON_GAP, 216, BUTTON_HEIGHT).build();
            entryButtons[i] = btn;
            addRenderableWidget(btn);
        }

        scrollUp = Button.builder(Component.literal("§e▲"), b -> {
            scrollOffset = Math.max(0, scrollOffset - 1);
            refreshLabels();
        }).bounds(width / 2 + 114, START_Y, 18, 18).build();

        scrollDown = Button.builder(Component.literal("§e▼"), b -> {
            // The largest offset is size minus eight, e.g. 10 entries allow offsets 0 to 2.
            scrollOffset = Math.min(Math.max(0, entries.size() - MAX_VISIBLE), scrollOffset + 1);
            refreshLabels();
        }).bounds(width / 2 + 114, START_Y + (MAX_VISIBLE - 1) * BUTTON_GAP, 18, 18).build();
        addRenderableWidget(scrollUp);
        addRenderableWidget(scrollDown);

        refreshLabels();

        addRenderableWidget(Button.builder(Component.literal("§a§l确认生成"), button -> {
            // The server receives the entry's kind and affix name rather than its list index.
            if (selected >= 0 && selected < entries.size()) {
                SacredOrbEntry e = entries.get(selected);
                DuskNetwork.CHANNEL.send(
                        new SacredOrbSelectPacket(e.kind(), e.affixName()),
                        PacketDistributor.SERVER.noArg());
            }
            // Setting a null screen closes the picker, and this happens even when nothing was
            // selected.
            Minecraft.getInstance().setScreen(null);
        }).bounds(width / 2 - 110, CONFIRM_Y, 106, 20).build());

        addRenderableWidget(Button.builder(Component.literal("§7取消"), button ->
                Minecraft.getInstance().setScreen(null)
        ).bounds(width / 2 + 4, CONFIRM_Y, 106, 20).build());
    }

    @Override
    public boolean mouseScrolled(double mouseX, double mouseY, double deltaX, double deltaY) {
        if (entries.size() > MAX_VISIBLE) {
            // Each wheel event moves one row whatever its size; scrolling up (positive deltaY)
            // lowers the offset, and the result is clamped to 0 through size minus eight.
            int dir = (int) Math.signum(deltaY);
            scrollOffset -= dir;
            int max = Math.max(0, entries.size() - MAX_VISIBLE);
            scrollOffset = Math.max(0, Math.min(max, scrollOffset));
            refreshLabels();
            return true;
        }
        return super.mouseScrolled(mouseX, mouseY, deltaX, deltaY);
    }

    private void refreshLabels() {
        int total = entries.size();
        int max = Math.max(0, total - MAX_VISIBLE);
        // Keeps the offset in range before rows are bound, e.g. with 5 entries max is 0, so the
        // offset is forced to 0 and rows 5 to 7 are hidden.
        if (scrollOffset > max) scrollOffset = max;
        if (scrollOffset < 0) scrollOffset = 0;

        boolean scrollable = total > MAX_VISIBLE;
        if (scrollUp != null) scrollUp.visible = scrollable;
        if (scrollDown != null) scrollDown.visible = scrollable;

        for (int i = 0; i < MAX_VISIBLE; i++) {
            Button b = entryButtons[i];
            if (b == null) continue;
            int absolute = scrollOffset + i;
            if (absolute < 0 || absolute >= total) {
                b.visible = false;
                continue;
            }
            b.visible = true;
            SacredOrbEntry e = entries.get(absolute);
            String arrow = (absolute == selected) ? "§a§l> " : "  ";
            // Matching ignores case; a colour name with no matching ChatFormatting constant falls
            // back to white.
            ChatFormatting color = COLOR_LOOKUP.get(e.colorName().toLowerCase(Locale.ROOT));
            if (color == null) color = ChatFormatting.WHITE;
            b.setMessage(Component.literal(arrow + e.label()).withStyle(color));
        }
    }

    /** The base render draws this once per frame, under the buttons. */
    @Override
    public void renderBackground(GuiGraphics guiGraphics, int mouseX, int mouseY, float partialTicks) {
        super.renderBackground(guiGraphics, mouseX, mouseY, partialTicks);
        guiGraphics.fillGradient(0, 0, this.width, this.height, 0xCC000000, 0xCC000000);
        guiGraphics.drawCenteredString(this.font, "§e选择要生成的词条宝珠", this.width / 2, 10, 0xFFFFFF);
        // The scroll hint at y 218 appears only when there are more than eight entries.
        if (entries.size() > MAX_VISIBLE) {
            guiGraphics.drawCenteredString(this.font,
                    "§7共 " + entries.size() + " 个词条，可用滚轮或右侧箭头滚动",
                    this.width / 2, 218, 0xFFFFFF);
        }
    }
}
