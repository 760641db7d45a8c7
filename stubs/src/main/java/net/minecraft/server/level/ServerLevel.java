// Stand-in for Minecraft's ServerLevel: the server side of a level; its tick fires the level tick events and ticks players and entities.
package net.minecraft.server.level;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;
import java.util.function.BooleanSupplier;
import javax.annotation.Nullable;
import net.minecraft.core.particles.ParticleOptions;
import net.minecraft.resources.ResourceKey;
import net.minecraft.server.MinecraftServer;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.fml.LogicalSide;

public class ServerLevel extends Level {
    private final List<SentParticles> sentParticles = new ArrayList<>();
    private final MinecraftServer server;

    /** A particle burst sent to nearby clients (recorded; nothing is drawn on the server). */
    public record SentParticles(ParticleOptions type, double x, double y, double z, int count, double xDist, double yDist, double zDist, double speed) { }

    public ServerLevel(MinecraftServer server, ResourceKey<Level> dimension) {
        super(dimension, false);
        this.server = server;
        server.addLevel(this);
    }

    public MinecraftServer getServer() { return server; }

    @SuppressWarnings("unchecked")
    @Override public List<ServerPlayer> players() { return (List<ServerPlayer>) (List<?>) super.players(); }
    @Nullable public Entity getEntity(UUID uuid) { return getEntityByUuid(uuid); }

    /** A joining player goes into the entity list like any entity (EntityJoinLevelEvent included). */
    public boolean addNewPlayer(ServerPlayer player) { return addFreshEntity(player); }
    public void removePlayerImmediately(ServerPlayer player, Entity.RemovalReason reason) { player.remove(reason); cleanRemovedEntities(); }

    public <T extends ParticleOptions> int sendParticles(T type, double x, double y, double z, int count, double xDist, double yDist, double zDist, double speed) {
        sentParticles.add(new SentParticles(type, x, y, z, count, xDist, yDist, zDist, speed));
        // Counts every player in the level, unlike the game, which counts only those close enough
        // to be sent the packet.
        return players().size();
    }
    public List<SentParticles> getSentParticles() { return sentParticles; }

    /** LevelTickEvent START; players tick (each fires PlayerTickEvent START/END); other entities tick; LevelTickEvent END; removed entities go; game time advances. */
    public void tick(BooleanSupplier haveTime) {
        MinecraftForge.EVENT_BUS.post(new TickEvent.LevelTickEvent(LogicalSide.SERVER, TickEvent.Phase.START, this, haveTime));
        List<Entity> all = getAllEntities();
        for (Entity e : all) if (e instanceof Player && !e.isRemoved()) e.tick();
        for (Entity e : all) if (!(e instanceof Player) && !e.isRemoved()) e.tick();
        MinecraftForge.EVENT_BUS.post(new TickEvent.LevelTickEvent(LogicalSide.SERVER, TickEvent.Phase.END, this, haveTime));
        cleanRemovedEntities();
        gameTime++;
    }

    @Override public String toString() { return "ServerLevel[" + dimension().location() + "]"; }
}
