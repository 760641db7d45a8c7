/*
 * Opens the weapon recasting screen when a player uses this block without an item. On the server,
 * a menu provider creates a RecastingTableMenu tied to this block's level and position and opens
 * it for the player. The position is written to the buffer sent along, so the client side can
 * locate the same block.
 */
package com.jalnorex.block;

import com.jalnorex.menu.RecastingTableMenu;

import net.minecraft.core.BlockPos;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.SimpleMenuProvider;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.ContainerLevelAccess;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.BlockHitResult;

/**
 * 重铸台方块：右键打开武器重铸台界面
 */
public class RecastingTableBlock extends Block {

    public RecastingTableBlock(Properties properties) {
        super(properties);
    }

    @Override
    public InteractionResult useWithoutItem(BlockState state, Level level, BlockPos pos, Player player, BlockHitResult hit) {
        // The ServerPlayer cast is valid only here, because only server-side players are
        // ServerPlayer instances.
        if (!level.isClientSide()) {
            SimpleMenuProvider menuProvider = new SimpleMenuProvider(
                    (containerId, inventory, p) -> new RecastingTableMenu(containerId, inventory,
                            ContainerLevelAccess.create(level, pos)),
                    Component.literal("武器重铸台")
            );
            ((ServerPlayer) player).openMenu(menuProvider, buf -> buf.writeBlockPos(pos));
        }
        // The client gets SUCCESS, which plays the hand swing, and the server gets CONSUME.
        return InteractionResult.sidedSuccess(level.isClientSide());
    }
}
