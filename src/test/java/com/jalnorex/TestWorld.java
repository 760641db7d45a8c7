package com.jalnorex;

import java.util.ArrayList;
import java.util.List;
import net.minecraft.client.Minecraft;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.level.Level;
import net.minecraftforge.common.ForgeConfigSpec;
import net.minecraftforge.fml.loading.StandInLoader;

/** Boots the mod through the stand-in loader (once per JVM) and makes a fresh world with a joined player. */
public final class TestWorld {
    public final MinecraftServer server;
    public final ServerLevel level;
    public final ServerPlayer player;
    private final List<Runnable> restore = new ArrayList<>();

    private TestWorld() {
        // Called on every construction; per the class doc, booting happens only once per JVM.
        StandInLoader.boot();
        server = new MinecraftServer();
        level = new ServerLevel(server, Level.OVERWORLD);
        player = server.getPlayerList().placeNewPlayer(level, "Tester", 0, 64, 0);
        // Joins the player on the client instance so client-side lookups see the same player.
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

    /** Sets a config value for this test; restoreConfig() puts it back. */
    public <T> void force(ForgeConfigSpec.ConfigValue<T> value, T v) {
        T old = value.get();
        // Inserted at the front so restoreConfig runs newest first. Forcing the same value twice
        // therefore ends on the first original.
        restore.add(0, () -> value.set(old));
        value.set(v);
    }

    public void restoreConfig() {
        // The list is not cleared, so a second call sets the same old values again.
        restore.forEach(Runnable::run);
    }

    public void tick(int times) {
        // Each server.tick() is one game tick, 20 per second.
        for (int i = 0; i < times; i++) server.tick();
    }
}
