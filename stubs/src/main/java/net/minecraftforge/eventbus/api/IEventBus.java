// Stand-in for Forge's IEventBus: register listeners (classes, objects, lambdas) and post events to them.
package net.minecraftforge.eventbus.api;

import java.io.Serializable;
import java.util.function.Consumer;

public interface IEventBus {
    /** A listener lambda; serializable so the bus can read its event type from the method it refers to. */
    interface EventListener<T extends Event> extends Consumer<T>, Serializable { }

    /**
     * Forge's bus also has unregister and addGenericListener.
     */
    void register(Object target);
    <T extends Event> void addListener(EventListener<T> consumer);
    <T extends Event> void addListener(Class<T> eventType, Consumer<T> consumer);
    /** Returns true when the event was cancelled. */
    boolean post(Event event);
}
