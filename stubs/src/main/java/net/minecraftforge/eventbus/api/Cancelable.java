// Stand-in for Forge's @Cancelable: marks event classes whose setCanceled stops the game's action.
package net.minecraftforge.eventbus.api;

import java.lang.annotation.*;

@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.TYPE)
public @interface Cancelable { }
