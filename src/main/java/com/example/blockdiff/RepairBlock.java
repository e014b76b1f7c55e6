/*
 * Handles use of a horizontally facing block for the snapshot region that contains it, running
 * only where the player can be cast to ServerPlayer. The block looks up the name of the snapshot
 * whose region holds its position. A sneaking use removes that snapshot for players passing the
 * level-2 check and persists the map; any other use counts missing and extra blocks through
 * RepairManager and sends an OpenRepairScreenPacket with those counts and an admin flag.
 * Placement, state definition and the default NORTH facing follow the same pattern as
 * RemoteRepairBlock, without a custom shape.
 */
package com.example.blockdiff;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.context.BlockPlaceContext;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.HorizontalDirectionalBlock;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.StateDefinition;
import net.minecraft.world.level.block.state.properties.DirectionProperty;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraftforge.network.NetworkDirection;

public class RepairBlock extends HorizontalDirectionalBlock {
    public static final DirectionProperty FACING = HorizontalDirectionalBlock.f_54117_;

    public RepairBlock(BlockBehaviour.Properties properties) {
        super(properties);
        this.m_49959_(this.f_49792_.m_61090_().m_61124_(FACING, Direction.NORTH));
    }

    @Override
    protected void m_7926_(StateDefinition.Builder<Block, BlockState> builder) {
        builder.m_61104_(FACING);
    }

    @Override
    public BlockState m_5573_(BlockPlaceContext context) {
        // FACING comes from the placement context; with no shape override, it only affects the
        // stored state.
        return this.m_49966_().m_61124_(FACING, context.m_8125_().m_122424_());
    }

    @Override
    public InteractionResult m_6227_(BlockState state, Level level, BlockPos pos, Player player, InteractionHand hand, BlockHitResult hit) {
        // Every branch below runs only when f_46443_ is false; otherwise the method just returns
        // the result at the end.
        if (!level.f_46443_) {
            ServerPlayer sp = (ServerPlayer) player;
            // 判定所在区域
            String name = BlockDiffCommand.findSnapshotNameContaining(level.m_46472_(), pos);
            if (player.m_6144_()) {
                // 潜行使用：删除所在区域快照（仅管理员）
                if (name != null && !sp.m_20310_(2)) {
                    sp.m_5661_(Component.m_237113_("删除失败：需要管理员权限"), false);
                } else if (name != null) {
                    // The entry is removed before saving so that the persisted data drops it as
                    // well.
                    BlockDiffCommand.SNAPSHOTS.remove(name);
                    BlockDiffSavedData.saveFromStatic(sp.f_8924_);
                    sp.m_5661_(Component.m_237113_("已删除区域快照: " + name), false);
                } else {
                    sp.m_5661_(Component.m_237113_("该位置不在任何已保存区域内"), false);
                }
                // Returning here stops a sneaking use from also opening the repair screen.
                return InteractionResult.m_19078_(level.f_46443_);
            }
            if (name != null) {
                // Both counts are computed on this side against the current level state, from the
                // snapshot found by name, before anything is sent.
                RegionSnapshot snap = BlockDiffCommand.SNAPSHOTS.get(name);
                int missing = RepairManager.countMissing(level, snap);
                int extra = RepairManager.countExtra(level, snap);
                // 检查是否为管理员（权限等级2以上）
                boolean isAdmin = sp.m_20310_(2);
                NetworkPackets.OpenRepairScreenPacket pkt = new NetworkPackets.OpenRepairScreenPacket(name, missing, extra, isAdmin);
                // The packet goes only to this player's connection.
                BlockDiffMod.CHANNEL.sendTo(pkt, sp.f_8906_.f_9742_, NetworkDirection.PLAY_TO_CLIENT);
            } else {
                sp.m_5661_(Component.m_237113_("该位置不在任何已保存区域内"), false);
            }
        }
        return InteractionResult.m_19078_(level.f_46443_);
    }
}
