// Stand-in for Forge's FMLClientSetupEvent: mod-bus setup event for the client (screens, renderers).
package net.minecraftforge.fml.event.lifecycle;

public class FMLClientSetupEvent extends ParallelDispatchEvent { }
