/*
 * Opens the enhancement table screen when a player uses this block without an item. On the server,
 * useWithoutItem builds a menu provider whose factory creates an EnhancementTableMenu bound to
 * this block's level and position. It then opens that menu for the player and also sends the
 * position to the client.
 */
package com.jalnorex.block;

import com.jalnorex.menu.EnhancementTableMenu;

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
 * 强化台方块：右键打开强化台界面
 */
public class EnhancementTableBlock extends Block {

    public EnhancementTableBlock(Properties properties) {
        super(properties);
    }

    @Override
    public InteractionResult useWithoutItem(BlockState state, Level level, BlockPos pos, Player player, BlockHitResult hit) {
        // Menus are opened only on the server, and server-side players are ServerPlayer instances,
        // so the cast below holds inside this branch.
        if (!level.isClientSide()) {
            SimpleMenuProvider menuProvider = new SimpleMenuProvider(
                    (containerId, inventory, p) -> new EnhancementTableMenu(containerId, inventory,
                            ContainerLevelAccess.create(level, pos)),
                    Component.literal("强化台")
            );
            ((ServerPlayer) player).openMenu(menuProvider, buf -> buf.writeBlockPos(pos));
        }
        // sidedSuccess gives SUCCESS on the client, which swings the hand, and CONSUME on the
        // server.
        return InteractionResult.sidedSuccess(level.isClientSide());
    }
}
