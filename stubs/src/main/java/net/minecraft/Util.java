// Stand-in for Minecraft's Util: the platform handle (openFile recorded, nothing launched) and id helpers.
package net.minecraft;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import net.minecraft.resources.ResourceLocation;

public class Util {
    public enum OS {
        LINUX, WINDOWS, OSX, UNKNOWN;
        /** Files the game would have shown in the desktop's file manager, in order. */
        public final List<File> opened = new ArrayList<>();
        public void openFile(File file) { opened.add(file); }
    }

    public static OS getPlatform() {
        String n = System.getProperty("os.name", "").toLowerCase(java.util.Locale.ROOT);
        if (n.contains("win")) return OS.WINDOWS;
        if (n.contains("mac")) return OS.OSX;
        // The game also detects Solaris; here it falls to UNKNOWN.
        if (n.contains("linux") || n.contains("unix")) return OS.LINUX;
        return OS.UNKNOWN;
    }

    public static String makeDescriptionId(String type, ResourceLocation id) {
        return id == null ? type + ".unregistered_sadface" : type + "." + id.getNamespace() + "." + id.getPath().replace('/', '.');
    }
}
