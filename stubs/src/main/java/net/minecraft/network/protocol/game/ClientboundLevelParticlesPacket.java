// Stand-in for Minecraft's ClientboundLevelParticlesPacket: a server-to-client particle burst with its position, spread, speed and count.
package net.minecraft.network.protocol.game;

import net.minecraft.core.particles.ParticleOptions;
import net.minecraft.network.protocol.Packet;

public class ClientboundLevelParticlesPacket implements Packet<ClientGamePacketListener> {
    private final double x, y, z;
    private final int count;

    public <T extends ParticleOptions> ClientboundLevelParticlesPacket(T particle, boolean overrideLimiter, double x, double y, double z,
                                                                       float xDist, float yDist, float zDist, float maxSpeed, int count) {
        this.x = x; this.y = y; this.z = z;
        this.count = count;
    }

    @Override public void handle(ClientGamePacketListener listener) { listener.handleParticleEvent(this); }

    public double getX() { return x; }
    public double getY() { return y; }
    public double getZ() { return z; }
    public int getCount() { return count; }
}
