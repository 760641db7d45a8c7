// Stand-in for Forge's EntityRenderersEvent (mod bus): RegisterRenderers is posted at client start (the mod binds its renderers through EntityRenderers).
package net.minecraftforge.client.event;

import net.minecraftforge.eventbus.api.Event;

public class EntityRenderersEvent extends Event {
    public static class RegisterRenderers extends EntityRenderersEvent {
        public RegisterRenderers() {}
    }
}
