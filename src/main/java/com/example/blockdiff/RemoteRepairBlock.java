/*
 * Gives a horizontally facing block a four-way hit shape and a use action that runs only where the
 * player can be cast to ServerPlayer. Placement writes FACING into the state, and m_5940_ reads it
 * back to pick one of four prebuilt shapes. On use, a sneaking player either removes the snapshot
 * whose region holds this block, if they pass the level-2 check, or gets a message; any other use
 * sends that player an OpenRemoteScreenPacket. Removal edits the static BlockDiffCommand.SNAPSHOTS
 * map and then persists it through BlockDiffSavedData.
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
import net.minecraft.world.level.BlockGetter;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.HorizontalDirectionalBlock;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.StateDefinition;
import net.minecraft.world.level.block.state.properties.DirectionProperty;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.shapes.CollisionContext;
import net.minecraft.world.phys.shapes.Shapes;
import net.minecraft.world.phys.shapes.VoxelShape;
import net.minecraftforge.network.NetworkDirection;

public class RemoteRepairBlock extends HorizontalDirectionalBlock {
    public static final DirectionProperty FACING = HorizontalDirectionalBlock.f_54117_;

    /**
     * The four shapes are built once when the class loads and are shared by every state, so
     * m_5940_ only picks one and allocates nothing.
     */
    private static final VoxelShape SHAPE_NORTH = makeShapeNorth();
    private static final VoxelShape SHAPE_EAST = makeShapeEast();
    private static final VoxelShape SHAPE_SOUTH = makeShapeSouth();
    private static final VoxelShape SHAPE_WEST = makeShapeWest();

    public RemoteRepairBlock(BlockBehaviour.Properties properties) {
        super(properties);
        // The default state faces NORTH; setting it relies on m_7926_ having added FACING to the
        // state definition.
        this.m_49959_(this.f_49792_.m_61090_().m_61124_(FACING, Direction.NORTH));
    }

    @Override
    protected void m_7926_(StateDefinition.Builder<Block, BlockState> builder) {
        // Without FACING here, every m_61124_(FACING, ...) call in this class would fail because
        // the state would lack the property.
        builder.m_61104_(FACING);
    }

    @Override
    public BlockState m_5573_(BlockPlaceContext context) {
        // The FACING stored here comes from the placement context through m_122424_, and it alone
        // decides which shape m_5940_ returns afterwards.
        return this.m_49966_().m_61124_(FACING, context.m_8125_().m_122424_());
    }

    @Override
    public VoxelShape m_5940_(BlockState state, BlockGetter level, BlockPos pos, CollisionContext context) {
        return switch (state.m_61143_(FACING)) {
            case NORTH -> SHAPE_NORTH;
            case EAST -> SHAPE_EAST;
            case SOUTH -> SHAPE_SOUTH;
            case WEST -> SHAPE_WEST;
            // FACING only holds the four horizontal values, so this arm only makes the switch
            // exhaustive over Direction.
            default -> SHAPE_NORTH;
        };
    }

    @Override
    public InteractionResult m_6227_(BlockState state, Level level, BlockPos pos, Player player, InteractionHand hand, BlockHitResult hit) {
        // Work happens only when f_46443_ is false, the side where the player is cast to
        // ServerPlayer; on the other side the method just returns the result below.
        if (!level.f_46443_) {
            ServerPlayer sp = (ServerPlayer) player;
            if (player.m_6144_()) {
                // 潜行使用：删除所在区域快照（仅管理员）
                String name = BlockDiffCommand.findSnapshotNameContaining(level.m_46472_(), pos);
                // Removal needs both a matching region and the level-2 check; a sneaking player
                // without it gets a failure message and the map is left untouched.
                if (name != null && !sp.m_20310_(2)) {
                    sp.m_5661_(Component.m_237113_("删除失败：需要管理员权限"), false);
                } else if (name != null) {
                    // The entry is removed before saving so that the persisted data no longer
                    // holds the deleted snapshot.
                    BlockDiffCommand.SNAPSHOTS.remove(name);
                    BlockDiffSavedData.saveFromStatic(sp.f_8924_);
                    sp.m_5661_(Component.m_237113_("已删除区域快照: " + name), false);
                } else {
                    sp.m_5661_(Component.m_237113_("该位置不在任何已保存区域内"), false);
                }
                // Returning here keeps a sneaking use from also opening the remote screen.
                return InteractionResult.m_19078_(level.f_46443_);
            }
            // 使用时打开远程修理屏幕
            NetworkPackets.OpenRemoteScreenPacket pkt = NetworkPackets.OpenRemoteScreenPacket.create(sp);
            // The packet goes only to this player's connection.
            BlockDiffMod.CHANNEL.sendTo(pkt, sp.f_8906_.f_9742_, NetworkDirection.PLAY_TO_CLIENT);
        }
        return InteractionResult.m_19078_(level.f_46443_);
    }

    private static VoxelShape makeShapeNorth() {
        // The top box spans y 19 to 29 and overlaps the panel, which reaches y 20, so the union
        // has no gap between them.
        VoxelShape base = Block.m_49796_(2, 0, 2, 14, 0.75, 10);
        VoxelShape panel = Block.m_49796_(3, 0, 5, 13, 20, 6);
        VoxelShape top = Block.m_49796_(2, 19, 4, 14, 29, 7);
        return Shapes.m_83124_(base, panel, top);
    }

    /**
     * Each coordinate maps from the north shape as x = 16 - z and z = x, so north's base z 2..10
     * becomes x 6..14 and its panel z 5..6 becomes x 10..11.
     */
    private static VoxelShape makeShapeEast() {
        VoxelShape base = Block.m_49796_(6, 0, 2, 14, 0.75, 14);
        VoxelShape panel = Block.m_49796_(10, 0, 3, 11, 20, 13);
        VoxelShape top = Block.m_49796_(9, 19, 2, 12, 29, 14);
        return Shapes.m_83124_(base, panel, top);
    }

    /**
     * South mirrors north in z through 16 - z, so the base z 2..10 becomes 6..14 and the top z
     * 4..7 becomes 9..12.
     */
    private static VoxelShape makeShapeSouth() {
        VoxelShape base = Block.m_49796_(2, 0, 6, 14, 0.75, 14);
        VoxelShape panel = Block.m_49796_(3, 0, 10, 13, 20, 11);
        VoxelShape top = Block.m_49796_(2, 19, 9, 14, 29, 12);
        return Shapes.m_83124_(base, panel, top);
    }

    /**
     * West uses north's z ranges as its x ranges, so the base z 2..10 becomes x 2..10, while
     * north's x 2..14 moves to z.
     */
    private static VoxelShape makeShapeWest() {
        VoxelShape base = Block.m_49796_(2, 0, 2, 10, 0.75, 14);
        VoxelShape panel = Block.m_49796_(5, 0, 3, 6, 20, 13);
        VoxelShape top = Block.m_49796_(4, 19, 2, 7, 29, 14);
        return Shapes.m_83124_(base, panel, top);
    }
}
