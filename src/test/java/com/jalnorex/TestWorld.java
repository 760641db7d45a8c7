package com.jalnorex;

import net.minecraft.client.Minecraft;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.level.Level;
import net.minecraftforge.fml.loading.StandInLoader;

/** Boots the mod through the stand-in loader (once per JVM) and makes a fresh world with a joined player. */
public final class TestWorld {
    public final MinecraftServer server;
    public final ServerLevel level;
    public final ServerPlayer player;

    private TestWorld() {
        StandInLoader.boot();
        server = new MinecraftServer();
        level = new ServerLevel(server, Level.OVERWORLD);
        player = server.getPlayerList().placeNewPlayer(level, "Tester", 0, 64, 0);
        Minecraft.getInstance().joinPlayer(player);
    }

    public static TestWorld create() {
        return new TestWorld();
    }

    /** Spawns a mob of the type at (x, y, z) through addFreshEntity, as the game does. */
    public <T extends Mob> T spawn(EntityType<T> type, double x, double y, double z) {
        T mob = type.create(level);
        mob.moveTo(x, y, z, 0.0f, 0.0f);
        level.addFreshEntity(mob);
        return mob;
    }

    public void tick(int times) {
        for (int i = 0; i < times; i++) server.tick();
    }
}
