// Stand-in for Forge's LogicalSide: the logical client or server an event runs on.
package net.minecraftforge.fml;

public enum LogicalSide {
    /**
     * Forge's enum also has isClient() and isServer().
     */
    CLIENT, SERVER;
}
