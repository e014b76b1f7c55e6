/*
 * Records two block positions and a counting mode in the item stack's tag, and sends them to the
 * holding player's client. The overridden use method acts only when the level flag is false. While
 * sneaking it cycles the mode; otherwise a block hit within 5.0 goes to handleRightClick. That
 * method steps through the "pos1" and "pos2" keys: the first click stores pos1, the second stores
 * pos2 and sends the region, and later clicks send the naming packet. Positions are stored as
 * nested x, y, z integer tags.
 */
package com.example.blockdiff;

import java.util.List;

import net.minecraft.core.BlockPos;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResultHolder;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.TooltipFlag;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.HitResult;
import net.minecraftforge.network.NetworkDirection;

public class SnapshotWandItem extends Item {

    public SnapshotWandItem(Properties properties) {
        super(properties);
    }

    @Override
    public InteractionResultHolder<ItemStack> m_7203_(Level level, Player player, InteractionHand hand) {
        ItemStack itemstack = player.m_21120_(hand);
        if (!level.f_46443_) {
            // The cast is needed because the packet sends below use the player's connection field.
            ServerPlayer serverPlayer = (ServerPlayer) player;
            if (player.m_6144_()) { // sneaking
                // The mode is toggled before it is read for the message, so the status bar shows
                // the new value.
                toggleMode(itemstack);
                player.m_5661_(Component.m_237113_("统计类型: " + getMode(itemstack)), true);
                return InteractionResultHolder.m_19090_(itemstack);
            }

            // Only a hit of type BLOCK is acted on; any other result falls through to the final
            // return with no change to the tag.
            HitResult hitResult = player.m_19907_(5.0D, 1.0F, false);
            if (hitResult.m_6662_() == HitResult.Type.BLOCK) {
                BlockHitResult blockHitResult = (BlockHitResult) hitResult;
                BlockPos clickedPos = blockHitResult.m_82425_();
                handleRightClick(serverPlayer, itemstack, clickedPos);
                return InteractionResultHolder.m_19090_(itemstack);
            }
        }
        return InteractionResultHolder.m_19098_(itemstack);
    }

    private void handleRightClick(ServerPlayer player, ItemStack stack, BlockPos clickedPos) {
        CompoundTag nbt = stack.m_41784_();
        // Example: a first click at (1, 64, 2) stores pos1, and a second at (5, 70, 9) stores pos2
        // and sends a region packet with both. Every later click sends the naming packet and
        // leaves both points in place.
        if (!nbt.m_128441_("pos1")) {
            writePos(nbt, "pos1", clickedPos);
            player.m_5661_(Component.m_237113_("已记录第一个点: " + clickedPos.m_123344_()), false);
        } else if (!nbt.m_128441_("pos2")) {
            writePos(nbt, "pos2", clickedPos);
            player.m_5661_(Component.m_237113_("已记录第二个点: " + clickedPos.m_123344_()), false);
            // Both points are read back from the tag, so the packet carries the stored values.
            BlockPos pos1 = readPos(nbt, "pos1");
            BlockPos pos2 = readPos(nbt, "pos2");
            BlockDiffMod.CHANNEL.sendTo(new NetworkPackets.ShowRegionPacket(pos1, pos2), player.f_8906_.f_9742_, NetworkDirection.PLAY_TO_CLIENT);
        } else {
            // Sends an empty string and 0 as the packet's arguments.
            BlockDiffMod.CHANNEL.sendTo(new NetworkPackets.OpenNamingScreenPacket("", 0), player.f_8906_.f_9742_, NetworkDirection.PLAY_TO_CLIENT);
        }
    }

    private void toggleMode(ItemStack stack) {
        String cur = getMode(stack);
        // The cycle is missing → extra → all → missing; any other value, including "all", maps to
        // missing.
        String next = switch (cur) {
            case "missing" -> "extra";
            case "extra" -> "all";
            default -> "missing";
        };
        CompoundTag tag = stack.m_41784_();
        tag.m_128359_("mode", next);
    }

    private String getMode(ItemStack stack) {
        CompoundTag tag = stack.m_41784_();
        // Reading also writes the default "all" when the key is absent, so the first toggle on a
        // fresh stack yields missing.
        if (!tag.m_128441_("mode")) tag.m_128359_("mode", "all");
        return tag.m_128461_("mode");
    }

    private void writePos(CompoundTag tag, String key, BlockPos pos) {
        CompoundTag posTag = new CompoundTag();
        posTag.m_128405_("x", pos.m_123341_());
        posTag.m_128405_("y", pos.m_123342_());
        posTag.m_128405_("z", pos.m_123343_());
        // Replaces any entry already stored under the key.
        tag.m_128365_(key, posTag);
    }

    private BlockPos readPos(CompoundTag tag, String key) {
        CompoundTag posTag = tag.m_128469_(key);
        return new BlockPos(posTag.m_128451_("x"), posTag.m_128451_("y"), posTag.m_128451_("z"));
    }

    @Override
    public void m_7373_(ItemStack stack, Level level, List<Component> tooltipComponents, TooltipFlag isAdvanced) {
        // These lines are added before the superclass call, so they come ahead of anything it
        // appends.
        tooltipComponents.add(Component.m_237113_("Shift+右键切换统计类型"));
        tooltipComponents.add(Component.m_237113_("右键方块记录点，第二次记录后，第三次右键打开命名保存"));
        super.m_7373_(stack, level, tooltipComponents, isAdvanced);
    }
}
