// Stand-in of Minecraft for building and running BlockDiff here; not the real code.
package net.minecraft.world.phys;

import net.minecraft.core.BlockPos;

/** The block hit, and the free position before it where a block would be placed. */
public class BlockHitResult extends HitResult {
    private final BlockPos pos;
    private final BlockPos placePos;

    public BlockHitResult(BlockPos pos, BlockPos placePos) {
        super(Type.BLOCK);
        this.pos = pos;
        this.placePos = placePos;
    }

    public BlockPos m_82425_() {
        return pos;
    }

    public BlockPos getPlacePos() {
        return placePos;
    }
}
