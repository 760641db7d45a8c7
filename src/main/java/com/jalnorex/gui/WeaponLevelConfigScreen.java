/*
 * Shows the mod's TOML config file as raw text in an editable box and writes it back on request.
 * init builds the box and buttons, reading the file from disk once and afterwards reusing the
 * box's own text. saveAndReload writes the text and asks Forge to reload the common configs, then
 * sets statusMessage, which render draws each frame. Once a read fails, readFailed blocks every
 * save, so the error text never replaces the file.
 */
package com.jalnorex.gui;

import com.jalnorex.config.WeaponLevelConfig;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;

import net.minecraft.Util;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.Button;
import net.minecraft.client.gui.components.MultiLineEditBox;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.network.chat.Component;
import net.minecraftforge.fml.config.ConfigTracker;
import net.minecraftforge.fml.config.ModConfig;
import net.minecraftforge.fml.loading.FMLPaths;

/**
 * WeaponLevel 原生配置界面：
 * 真实文本编辑框直接编辑 TOML 文件内容，保存后立即重载配置。
 */
public class WeaponLevelConfigScreen extends Screen {

    private static final String CONFIG_FILE_NAME = "weaponlevel-common.toml";

    private final Screen parent;
    private MultiLineEditBox editBox;
    /** 读取失败时框内只是错误信息，不能写回文件 */
    private boolean readFailed;
    private Component statusMessage = Component.literal("直接编辑下方 TOML，点“保存并重载”后对真机生效");

    public WeaponLevelConfigScreen(Screen parent) {
        super(Component.literal("WeaponLevel 配置"));
        this.parent = parent;
    }

    private static Path configPath() {
        return FMLPaths.CONFIGDIR.get().resolve(CONFIG_FILE_NAME);
    }

    /**
     * Runs again whenever the screen is rebuilt, such as on a resize. Only the first run reads the
     * file from disk; later runs keep the box's unsaved text.
     */
    @Override
    public void init() {
        // Keeps the unsaved text before the box is replaced. It is null only on the first init,
        // when no box exists yet.
        String edited = editBox == null ? null : editBox.getValue();
        editBox = new MultiLineEditBox(this.font, 10, 30, this.width - 20, this.height - 76,
            Component.literal("在此编辑 " + CONFIG_FILE_NAME), Component.literal(CONFIG_FILE_NAME));

        Path path = configPath();
        try {
            if (!Files.exists(path)) {
                // 落盘默认配置文件
                WeaponLevelConfig.SERVER_SPEC.save();
            }
            // On a rebuild the kept text is used instead of the disk copy, so edits survive a
            // resize.
            editBox.setValue(edited != null ? edited : Files.readString(path, StandardCharsets.UTF_8));
        } catch (Exception e) {
            // Any failure here, including one from the default save, puts the error into the box
            // in place of the file text and blocks later saves.
            readFailed = true;
            editBox.setValue("# 读取配置文件失败: " + e.getMessage());
        }
        editBox.setCharacterLimit(262144);
        this.addRenderableWidget(editBox);
        this.setInitialFocus(editBox);

        // The buttons sit in one row 28 pixels above the bottom. Save and open-folder start from
        // the left, each 130 wide with a 6-pixel gap, and Done is aligned to the right edge.
        int y = this.height - 28;
        int btnW = 130;
        int gap = 6;
        this.addRenderableWidget(Button.builder(Component.literal("保存并重载"), b -> saveAndReload())
                .bounds(10, y, btnW, 20).build());
        this.addRenderableWidget(Button.builder(Component.literal("打开配置文件夹"),
                b -> Util.getPlatform().openFile(FMLPaths.CONFIGDIR.get().toFile()))
                .bounds(10 + btnW + gap, y, btnW, 20).build());
        this.addRenderableWidget(Button.builder(Component.literal("完成"), b -> onClose())
                .bounds(this.width - btnW - 10, y, btnW, 20).build());
    }

    private void saveAndReload() {
        try {
            Path path = configPath();
            // Throwing here goes to the catch below, so the reason appears in the status line and
            // the file is left as it was.
            if (readFailed) throw new IOException("配置文件未能读取，不覆盖");
            // Overwrites the file with the box text as UTF-8, then reloads all COMMON configs from
            // the config directory.
            Files.writeString(path, editBox.getValue(), StandardCharsets.UTF_8);
            // 从磁盘重载通用配置（即时生效）
            ConfigTracker.INSTANCE.loadConfigs(
                    ModConfig.Type.COMMON,
                    FMLPaths.CONFIGDIR.get());
            this.statusMessage = Component.literal("§a已保存并重载配置");
        } catch (Exception e) {
            // Write and reload errors are caught here; the status is updated and the screen stays open.
            this.statusMessage = Component.literal("§c保存失败: " + e.getMessage());
        }
    }

    @Override
    public void render(GuiGraphics guiGraphics, int mouseX, int mouseY, float partialTick) {
        super.render(guiGraphics, mouseX, mouseY, partialTick);
        guiGraphics.drawString(this.font, this.title, 10, 12, 0xFFFFFF);
        guiGraphics.drawString(this.font, this.statusMessage, 10, this.height - 46, 0xFFFFFF);
        editBox.render(guiGraphics, mouseX, mouseY, partialTick);
    }

    @Override
    public void onClose() {
        // Returns to the screen that opened this one; any unsaved text in the box is dropped.
        this.minecraft.setScreen(parent);
    }
}
