// Stand-in of Minecraft for building and running BlockDiff here; not the real code.
package net.minecraft.server.level;

import net.minecraft.commands.CommandSourceStack;
import net.minecraft.network.Connection;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.network.ServerGamePacketListenerImpl;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.context.BlockPlaceContext;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.Vec3;

public class ServerPlayer extends net.minecraft.world.entity.player.Player {
    public final ServerGamePacketListenerImpl f_8906_ = new ServerGamePacketListenerImpl(new Connection());
    public final MinecraftServer f_8924_;
    private int permissionLevel;

    public ServerPlayer(MinecraftServer server, ServerLevel level) {
        super(level);
        this.f_8924_ = server;
    }

    public ServerLevel m_284548_() {
        return (ServerLevel) level;
    }

    @Override
    public boolean m_20310_(int level) {
        return permissionLevel >= level;
    }

    public void setPermissionLevel(int permissionLevel) {
        this.permissionLevel = permissionLevel;
    }

    public CommandSourceStack createCommandSourceStack() {
        return new CommandSourceStack(f_8924_, this, m_284548_(), new Vec3(x, y, z), permissionLevel, c -> m_5661_(c, false));
    }

    /**
     * A right-click as the game takes it: the block looked at is used (not when sneaking with an item in hand);
     * if that passes, a held block item places its block; then the item is used.
     */
    public InteractionResult use() {
        ItemStack stack = m_21205_();
        if (m_19907_(5.0, 1.0f, false) instanceof BlockHitResult hit) {
            // Only the main hand counts; Minecraft also skips the block use when sneaking with an
            // item in the off hand.
            if (!m_6144_() || stack.m_41619_()) {
                BlockState state = level.m_8055_(hit.m_82425_());
                InteractionResult result = state.m_60734_().m_6227_(state, level, hit.m_82425_(), this, InteractionHand.MAIN_HAND, hit);
                if (result != InteractionResult.PASS) return result;
            }
            InteractionResult placed = stack.m_41720_().useOn(new BlockPlaceContext(this, hit.getPlacePos()));
            if (placed != InteractionResult.PASS) return placed;
        }
        return stack.m_41720_().m_7203_(level, this, InteractionHand.MAIN_HAND).result();
    }
}
