// Stand-in for Forge's CriticalHitEvent: asks whether a player's melee hit is critical (result ALLOW/DENY/DEFAULT) and its multiplier.
package net.minecraftforge.event.entity.player;

import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.player.Player;

public class CriticalHitEvent extends PlayerEvent {
    private final Entity target;
    private final boolean vanillaCritical;
    private float damageModifier;

    /**
     * Forge's event also keeps the original modifier for getOldDamageModifier; this stub does not.
     */
    public CriticalHitEvent(Player player, Entity target, float damageModifier, boolean vanillaCritical) {
        super(player);
        this.target = target;
        this.damageModifier = damageModifier;
        this.vanillaCritical = vanillaCritical;
    }

    public Entity getTarget() { return target; }
    public float getDamageModifier() { return damageModifier; }
    public void setDamageModifier(float mod) { damageModifier = mod; }
    public boolean isVanillaCritical() { return vanillaCritical; }
    /** What the game applies: ALLOW forces a crit, DENY prevents it, DEFAULT keeps the vanilla decision. */
    public boolean isCritical() { return getResult() == Result.ALLOW || (getResult() == Result.DEFAULT && vanillaCritical); }
}
