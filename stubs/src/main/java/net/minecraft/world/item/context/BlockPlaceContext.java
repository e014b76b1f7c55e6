// Stand-in of Minecraft for building and running BlockDiff here; not the real code.
package net.minecraft.world.item.context;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;

public class BlockPlaceContext {
    private final Player player;
    private final BlockPos pos;

    public BlockPlaceContext(Player player, BlockPos pos) {
        this.player = player;
        this.pos = pos;
    }

    public Direction m_8125_() {
        return Direction.fromYRot(player.yRot);
    }

    public Player getPlayer() {
        return player;
    }

    /**
     * Read off the player, unlike Minecraft, whose context stores the level.
     */
    public Level getLevel() {
        return player.m_9236_();
    }

    public BlockPos getClickedPos() {
        return pos;
    }
}
