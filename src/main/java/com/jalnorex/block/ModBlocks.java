/*
 * Registers the mod's two table blocks under the weaponlevel namespace through a deferred
 * register. Its suppliers build each block only when the block registry is filled.
 */
package com.jalnorex.block;

import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraftforge.registries.DeferredRegister;
import net.minecraftforge.registries.ForgeRegistries;
import net.minecraftforge.registries.RegistryObject;

public class ModBlocks {

    public static final DeferredRegister<Block> BLOCKS =
            DeferredRegister.create(ForgeRegistries.BLOCKS, "weaponlevel");

    /**
     * Both tables copy every block property of the vanilla smithing table, such as hardness and
     * sound.
     */
    public static final RegistryObject<Block> RECASTING_TABLE = BLOCKS.register("recasting_table",
            () -> new RecastingTableBlock(BlockBehaviour.Properties.ofFullCopy(Blocks.SMITHING_TABLE)));

    public static final RegistryObject<Block> ENHANCEMENT_TABLE = BLOCKS.register("enhancement_table",
            () -> new EnhancementTableBlock(BlockBehaviour.Properties.ofFullCopy(Blocks.SMITHING_TABLE)));
}
