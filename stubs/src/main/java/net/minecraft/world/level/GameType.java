// Stand-in for Minecraft's GameType: survival/creative/adventure/spectator and the abilities each gives.
package net.minecraft.world.level;

import net.minecraft.world.entity.player.Abilities;

public enum GameType {
    SURVIVAL(0, "survival"), CREATIVE(1, "creative"), ADVENTURE(2, "adventure"), SPECTATOR(3, "spectator");

    private final int id;
    private final String name;
    GameType(int id, String name) { this.id = id; this.name = name; }

    public boolean isCreative() { return this == CREATIVE; }
    public boolean isBlockPlacingRestricted() { return this == ADVENTURE || this == SPECTATOR; }

    public void updatePlayerAbilities(Abilities a) {
        if (this == CREATIVE) { a.mayfly = true; a.instabuild = true; a.invulnerable = true; }
        else if (this == SPECTATOR) { a.mayfly = true; a.instabuild = false; a.invulnerable = true; a.flying = true; }
        else { a.mayfly = false; a.instabuild = false; a.invulnerable = false; a.flying = false; }
        a.mayBuild = !isBlockPlacingRestricted();
    }
}
