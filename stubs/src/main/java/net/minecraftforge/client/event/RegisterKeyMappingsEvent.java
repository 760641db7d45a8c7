// Stand-in for Forge's RegisterKeyMappingsEvent (mod bus): each registered mapping joins the game's options.
package net.minecraftforge.client.event;

import net.minecraft.client.KeyMapping;
import net.minecraft.client.Minecraft;
import net.minecraftforge.eventbus.api.Event;

public class RegisterKeyMappingsEvent extends Event {
    public RegisterKeyMappingsEvent() {}

    public void register(KeyMapping mapping) {
        Minecraft.getInstance().options.addKeyMapping(mapping);
    }
}
