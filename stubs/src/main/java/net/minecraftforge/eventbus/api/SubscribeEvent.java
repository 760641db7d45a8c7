// Stand-in for Forge's @SubscribeEvent: marks a one-argument method as a listener for that event type.
package net.minecraftforge.eventbus.api;

import java.lang.annotation.*;

@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.METHOD)
public @interface SubscribeEvent {
    /**
     * Forge's annotation also has priority(), which this stub lacks.
     */
    boolean receiveCanceled() default false;
}
