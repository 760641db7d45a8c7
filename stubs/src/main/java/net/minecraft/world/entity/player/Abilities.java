// Stand-in for Minecraft's Abilities: a player's flight/creative flags.
package net.minecraft.world.entity.player;

import net.minecraft.nbt.CompoundTag;

public class Abilities {
    public boolean invulnerable;
    public boolean flying;
    public boolean mayfly;
    public boolean instabuild;
    public boolean mayBuild = true;

    /**
     * Unlike the game's Abilities, flySpeed and walkSpeed are neither saved nor loaded.
     */
    public void addSaveData(CompoundTag tag) {
        CompoundTag t = new CompoundTag();
        t.putBoolean("invulnerable", invulnerable); t.putBoolean("flying", flying); t.putBoolean("mayfly", mayfly);
        t.putBoolean("instabuild", instabuild); t.putBoolean("mayBuild", mayBuild);
        tag.put("abilities", t);
    }
    public void loadSaveData(CompoundTag tag) {
        if (!tag.contains("abilities")) return;
        CompoundTag t = tag.getCompound("abilities");
        invulnerable = t.getBoolean("invulnerable"); flying = t.getBoolean("flying"); mayfly = t.getBoolean("mayfly");
        instabuild = t.getBoolean("instabuild"); mayBuild = t.getBoolean("mayBuild");
    }
}
