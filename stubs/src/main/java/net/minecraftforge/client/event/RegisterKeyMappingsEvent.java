// Stand-in for Forge's RegisterKeyMappingsEvent (mod bus): each registered mapping joins the game's options.
package net.minecraftforge.client.event;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import net.minecraft.client.KeyMapping;
import net.minecraft.client.Minecraft;
import net.minecraftforge.eventbus.api.Event;

public class RegisterKeyMappingsEvent extends Event {
    private final List<KeyMapping> registered = new ArrayList<>();

    public RegisterKeyMappingsEvent() {}

    public void register(KeyMapping mapping) {
        Minecraft.getInstance().options.addKeyMapping(mapping);
        registered.add(mapping);
    }

    public List<KeyMapping> getRegistered() { return Collections.unmodifiableList(registered); }
}
