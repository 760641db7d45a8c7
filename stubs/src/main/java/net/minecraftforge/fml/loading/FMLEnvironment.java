// Stand-in for Forge's FMLEnvironment: the physical side, set by the loader (CLIENT, as in single player).
package net.minecraftforge.fml.loading;

import net.minecraftforge.api.distmarker.Dist;

public class FMLEnvironment {
    /**
     * This stub starts on CLIENT; Forge sets the real side at launch.
     */
    public static Dist dist = Dist.CLIENT;

    private FMLEnvironment() { }
}
