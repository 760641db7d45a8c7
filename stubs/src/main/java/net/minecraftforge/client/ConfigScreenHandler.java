// Stand-in for Forge's ConfigScreenHandler: the config-screen extension point and the mods list's way to open it.
package net.minecraftforge.client;

import java.util.Optional;
import java.util.function.BiFunction;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.screens.Screen;
import net.minecraftforge.fml.ModLoadingContext;

public class ConfigScreenHandler {
    public record ConfigScreenFactory(BiFunction<Minecraft, Screen, Screen> screenFunction) {
    }

    /** The registered factory, as the mods list finds it. */
    public static Optional<BiFunction<Minecraft, Screen, Screen>> getScreenFactory() {
        return ModLoadingContext.get().getExtensionPoint(ConfigScreenFactory.class).map(ConfigScreenFactory::screenFunction);
    }

    /** The mods list's "Config" button: builds the screen with the parent and shows it; null if none is registered. */
    public static Screen openConfigScreen(Screen parent) {
        Minecraft mc = Minecraft.getInstance();
        Screen screen = getScreenFactory().map(f -> f.apply(mc, parent)).orElse(null);
        if (screen != null) mc.setScreen(screen);
        return screen;
    }
}
