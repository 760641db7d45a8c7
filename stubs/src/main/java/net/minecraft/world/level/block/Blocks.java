// Stand-in for Minecraft's Blocks: a few vanilla blocks, registered under minecraft:.
package net.minecraft.world.level.block;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraftforge.registries.ForgeRegistries;

public class Blocks {
    /**
     * Only these four blocks are defined here, unlike the game's Blocks, which registers every
     * vanilla block.
     */
    public static final Block AIR = reg("air", BlockBehaviour.Properties.of().air());
    public static final Block STONE = reg("stone", BlockBehaviour.Properties.of().strength(1.5f, 6.0f).requiresCorrectToolForDrops());
    public static final Block SMITHING_TABLE = reg("smithing_table", BlockBehaviour.Properties.of().strength(2.5f));
    public static final Block ANVIL = reg("anvil", BlockBehaviour.Properties.of().strength(5.0f, 1200.0f).noOcclusion());

    private static Block reg(String name, BlockBehaviour.Properties props) {
        Block block = new Block(props);
        ForgeRegistries.BLOCKS.register(ResourceLocation.withDefaultNamespace(name), block);
        return block;
    }
}
