// Stand-in for Minecraft's ClientLevel: the client's copy of a level; entities arrive from the server's, blocks read from it, particles go to the particle engine.
package net.minecraft.client.multiplayer;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import net.minecraft.client.Minecraft;
import net.minecraft.client.resources.sounds.SimpleSoundInstance;
import net.minecraft.core.BlockPos;
import net.minecraft.core.particles.ParticleOptions;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.state.BlockState;

public class ClientLevel extends Level {
    private final ServerLevel serverLevel;

    public ClientLevel(ServerLevel serverLevel) {
        super(serverLevel.dimension(), true);
        this.serverLevel = serverLevel;
    }

    /** Stand-in for the connection: the server level this client level mirrors. */
    public ServerLevel getServerLevel() { return serverLevel; }

    @Override public BlockState getBlockState(BlockPos pos) { return serverLevel.getBlockState(pos); }
    @Override public long getGameTime() { return serverLevel.getGameTime(); }

    @Override
    public void addParticle(ParticleOptions options, double x, double y, double z, double dx, double dy, double dz) {
        // Goes straight to the engine; the game's level passes it through the level renderer,
        // which can drop it by distance and particle setting.
        Minecraft.getInstance().particleEngine.createParticle(options, x, y, z, dx, dy, dz);
    }

    /** On the client only the local player's own sounds are played here (others arrive from the server). */
    @Override
    public void playSound(Player except, double x, double y, double z, SoundEvent sound, SoundSource source, float volume, float pitch) {
        if (except == Minecraft.getInstance().player) playLocalSound(x, y, z, sound, source, volume, pitch, false);
    }

    @Override
    public void playLocalSound(double x, double y, double z, SoundEvent sound, SoundSource source, float volume, float pitch, boolean distanceDelay) {
        Minecraft.getInstance().getSoundManager().play(new SimpleSoundInstance(sound, source, volume, pitch, x, y, z, false));
    }

    /** Stand-in for the server's entity tracking: client copies of tracked server entities. */
    private final Map<Entity, Entity> tracked = new LinkedHashMap<>();

    /** The spawn packet for one server entity: a copy made from its type, kept in step (position, synched data, removal) each client tick. */
    public Entity track(Entity serverEntity) {
        Entity copy = serverEntity.getType().create(this);
        copy.setId(serverEntity.getId());
        copy.setUUID(serverEntity.getUUID());
        copy.moveTo(serverEntity.getX(), serverEntity.getY(), serverEntity.getZ(), serverEntity.getYRot(), serverEntity.getXRot());
        copy.getEntityData().assignValues(serverEntity.getEntityData());
        tracked.put(serverEntity, copy);
        addFreshEntity(copy);
        return copy;
    }

    /** The client's entity tick: new server entities (players aside) arrive, tracked copies take their server state, entities added to this level tick (client side) and removed ones go. */
    public void tickClient() {
        for (Entity e : serverLevel.getAllEntities()) if (!(e instanceof Player) && !tracked.containsKey(e)) track(e);
        tracked.entrySet().removeIf(e -> {
            Entity from = e.getKey(), to = e.getValue();
            if (from.isRemoved()) to.discard();
            else {
                to.moveTo(from.getX(), from.getY(), from.getZ(), from.getYRot(), from.getXRot());
                to.setDeltaMovement(from.getDeltaMovement());
                to.getEntityData().assignValues(from.getEntityData());
            }
            return from.isRemoved();
        });
        List<Entity> all = getAllEntities();
        for (Entity e : all) if (!e.isRemoved()) e.tick();
        cleanRemovedEntities();
    }
}
