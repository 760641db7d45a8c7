// Stand-in for Minecraft's Packet: a message for a listener of type T (the stand-in hands packets over in-process).
package net.minecraft.network.protocol;

public interface Packet<T> {
}
