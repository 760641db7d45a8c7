// Stand-in for Minecraft's LootContext: the level and the loot table being rolled.
package net.minecraft.world.level.storage.loot;

import javax.annotation.Nullable;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;

public class LootContext {
    private ResourceLocation queriedLootTableId;

    public LootContext(@Nullable ServerLevel level, @Nullable ResourceLocation queriedLootTableId) {
        // The level is ignored, while the game's LootContext keeps it for getLevel().
        this.queriedLootTableId = queriedLootTableId;
    }

    @Nullable public ResourceLocation getQueriedLootTableId() { return queriedLootTableId; }
    public void setQueriedLootTableId(ResourceLocation id) { queriedLootTableId = id; }
}
