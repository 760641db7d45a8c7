// Stand-in for Minecraft's Registry: only the type that registry keys are typed by (entries live in Forge's registries).
package net.minecraft.core;

import net.minecraft.resources.ResourceLocation;

public interface Registry<T> {
    ResourceLocation ROOT_REGISTRY_NAME = ResourceLocation.withDefaultNamespace("root");
}
