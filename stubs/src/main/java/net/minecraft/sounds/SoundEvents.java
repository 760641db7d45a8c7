// Stand-in for Minecraft's SoundEvents: the vanilla sounds the mod plays, registered under minecraft:.
package net.minecraft.sounds;

import net.minecraft.core.Holder;
import net.minecraft.resources.ResourceLocation;
import net.minecraftforge.registries.ForgeRegistries;

public class SoundEvents {
    public static final SoundEvent BLAZE_SHOOT = reg("entity.blaze.shoot");
    public static final SoundEvent BEACON_ACTIVATE = reg("block.beacon.activate");
    public static final SoundEvent BEACON_POWER_SELECT = reg("block.beacon.power_select");
    public static final SoundEvent ENCHANTMENT_TABLE_USE = reg("block.enchantment_table.use");
    public static final SoundEvent ENDER_DRAGON_GROWL = reg("entity.ender_dragon.growl");
    public static final SoundEvent EXPERIENCE_ORB_PICKUP = reg("entity.experience_orb.pickup");
    public static final SoundEvent GENERIC_EXPLODE = reg("entity.generic.explode");
    public static final SoundEvent LIGHTNING_BOLT_THUNDER = reg("entity.lightning_bolt.thunder");
    /**
     * This is a direct holder with no registry key; the game's is a registry reference holder.
     */
    public static final Holder<SoundEvent> NOTE_BLOCK_BASS = Holder.direct(reg("block.note_block.bass"));
    public static final SoundEvent PLAYER_ATTACK_SWEEP = reg("entity.player.attack.sweep");
    public static final SoundEvent TOTEM_USE = reg("item.totem.use");
    public static final SoundEvent WARDEN_SONIC_BOOM = reg("entity.warden.sonic_boom");

    private static SoundEvent reg(String name) {
        ResourceLocation id = ResourceLocation.withDefaultNamespace(name);
        SoundEvent e = SoundEvent.createVariableRangeEvent(id);
        ForgeRegistries.SOUND_EVENTS.register(id, e);
        return e;
    }
}
