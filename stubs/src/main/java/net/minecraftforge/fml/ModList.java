// Stand-in for Forge's ModList: the mod ids present (the mods.toml mods plus the stand-in's game and optional mods).
package net.minecraftforge.fml;

import java.util.*;

public class ModList {
    private static final ModList INSTANCE = new ModList();
    /**
     * These ids always count as loaded; Forge reports only mods actually present.
     */
    private final Set<String> mods = new LinkedHashSet<>(List.of("minecraft", "forge", "tacz", "apotheosis"));

    public static ModList get() { return INSTANCE; }

    public boolean isLoaded(String modId) { return mods.contains(modId); }

    /** Loader side: adds a mod read from mods.toml. */
    public void addMod(String modId) { mods.add(modId); }
}
