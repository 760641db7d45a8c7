/*
 * Drives the mod's config screen as the mods list opens it and checks that it shows, saves and
 * reloads the common TOML file on disk, including when that file is missing, not valid UTF-8, or
 * replaced by a directory. The tests change the real file under the config directory. Its text is
 * therefore kept before each test and written back after it, followed by a reload of the common
 * configs, so WeaponLevelConfig values match the restored file for the next test.
 */
package com.jalnorex.gui;

import static org.junit.jupiter.api.Assertions.*;

import com.jalnorex.TestWorld;
import com.jalnorex.config.WeaponLevelConfig;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.components.MultiLineEditBox;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.network.chat.Component;
import net.minecraftforge.client.ConfigScreenHandler;
import net.minecraftforge.fml.config.ConfigTracker;
import net.minecraftforge.fml.config.ModConfig;
import net.minecraftforge.fml.loading.FMLPaths;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

class ConfigScreenTest {
    private final TestWorld world = TestWorld.create();
    private final Minecraft mc = Minecraft.getInstance();
    /**
     * The parent handed to the config screen; the Done button must return to this exact instance.
     */
    private final Screen modsList = new Screen(Component.literal("Mods")) { };
    private final Path file = FMLPaths.CONFIGDIR.get().resolve("weaponlevel-common.toml");
    private String original;

    @BeforeEach
    void keepFile() throws Exception {
        // Read before every test; a test that deletes or corrupts the file relies on this copy to
        // undo it.
        original = Files.readString(file);
    }

    @AfterEach
    void restoreFile() throws Exception {
        // A test may leave a directory at the file's path, and writeString can't write over a
        // directory, so it is removed first.
        if (Files.isDirectory(file)) Files.delete(file);
        Files.writeString(file, original);
        // Reloading makes the config values follow the restored file, undoing the value the
        // save-and-reload test changed.
        ConfigTracker.INSTANCE.loadConfigs(ModConfig.Type.COMMON, FMLPaths.CONFIGDIR.get());
        mc.setScreen(null);
    }

    /** The mods list's "Config" button. */
    private WeaponLevelConfigScreen open() {
        // openConfigScreen needs the registered factory, so its presence is asserted first; the
        // resulting screen must be the mod's own class.
        assertTrue(ConfigScreenHandler.getScreenFactory().isPresent());
        ConfigScreenHandler.openConfigScreen(modsList);
        return assertInstanceOf(WeaponLevelConfigScreen.class, mc.screen);
    }

    /**
     * Takes the first multi-line edit box among the screen's children and throws if there is none.
     */
    private static MultiLineEditBox box(Screen screen) {
        return screen.children().stream().filter(c -> c instanceof MultiLineEditBox)
                .map(c -> (MultiLineEditBox) c).findFirst().orElseThrow();
    }

    @Test
    void configScreenEditsSavesAndReloadsTheCommonConfig() throws Exception {
        WeaponLevelConfigScreen screen = open();
        MultiLineEditBox box = box(screen);
        assertEquals(original, box.getValue());
        assertTrue(mc.renderFrame(0).contains(original.lines().findFirst().orElseThrow()));
        assertEquals(1, mc.renderFrame(0).backgrounds(), "the background is drawn once a frame");

        // The value is read from the file text so the edit is made on what the box shows; adding
        // 27 makes it differ from the loaded value, so 100 becomes 127.
        Matcher m = Pattern.compile("weaponExpBase = (\\d+)").matcher(original);
        assertTrue(m.find());
        int next = Integer.parseInt(m.group(1)) + 27;
        box.setValue(m.replaceFirst("weaponExpBase = " + next));
        screen.resize(mc, 400, 240); // the edit outlives a window resize
        // Saving must both write the file and reload the config, and the next two assertions check
        // each separately.
        screen.findButtons("保存并重载").get(0).onPress();

        assertTrue(Files.readString(file).contains("weaponExpBase = " + next));
        assertEquals(next, WeaponLevelConfig.WEAPON_EXP_BASE.get());
        assertTrue(mc.renderFrame(0).contains("已保存并重载配置"));
        screen.findButtons("完成").get(0).onPress();
        // Done must put back the very parent screen the config screen was opened from.
        assertSame(modsList, mc.screen);
    }

    @Test
    void configScreenWritesMissingDefaultsAndReportsUnreadableFiles() throws Exception {
        // With no file present, opening the screen must write the defaults and show them.
        Files.delete(file);
        assertTrue(box(open()).getValue().contains("weaponExpBase"));
        assertTrue(Files.exists(file));

        // A file that is not UTF-8 can't be shown, and saving leaves it as it was.
        byte[] latin1 = ("# caf\u00e9\n" + original).getBytes(StandardCharsets.ISO_8859_1);
        Files.write(file, latin1);
        WeaponLevelConfigScreen unreadable = open();
        assertTrue(box(unreadable).getValue().startsWith("# 读取配置文件失败"));
        unreadable.findButtons("保存并重载").get(0).onPress();
        // The byte-for-byte comparison shows the save wrote nothing over the unreadable file.
        assertArrayEquals(latin1, Files.readAllBytes(file));
        assertTrue(mc.renderFrame(0).contains("保存失败"));

        // A directory in the file's place: reading and saving both fail, and the screen says so.
        Files.delete(file);
        Files.createDirectory(file);
        WeaponLevelConfigScreen screen = open();
        assertTrue(box(screen).getValue().startsWith("# 读取配置文件失败"));
        screen.findButtons("保存并重载").get(0).onPress();
        assertTrue(mc.renderFrame(0).contains("保存失败"));
    }
}
