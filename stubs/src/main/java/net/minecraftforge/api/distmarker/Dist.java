// Stand-in for Forge's Dist: which physical side this JVM is (the stand-in runs as CLIENT, single player).
package net.minecraftforge.api.distmarker;

public enum Dist {
    CLIENT, DEDICATED_SERVER;
}
