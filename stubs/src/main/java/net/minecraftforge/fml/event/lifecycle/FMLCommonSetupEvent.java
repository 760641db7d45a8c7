// Stand-in for Forge's FMLCommonSetupEvent: mod-bus setup event for both sides.
package net.minecraftforge.fml.event.lifecycle;

public class FMLCommonSetupEvent extends ParallelDispatchEvent { }
