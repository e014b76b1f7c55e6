// Stand-in of Minecraft for building and running BlockDiff here; not the real code.
package net.minecraft.world.item;

import net.minecraft.world.InteractionResult;
import net.minecraft.world.item.context.BlockPlaceContext;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraftforge.registries.ForgeRegistries;

public class BlockItem extends Item {
    private final Block block;

    public BlockItem(Block block, Item.Properties properties) {
        super(properties);
        this.block = block;
        BY_BLOCK.put(block, this);
    }

    @Override
    public String getDescriptionId() {
        return ForgeRegistries.BLOCKS.getKey(block).toLanguageKey("block");
    }

    /** Places the block in the free position before the one clicked. */
    @Override
    public InteractionResult useOn(BlockPlaceContext context) {
        BlockState state = block.m_5573_(context);
        if (state == null || !context.getLevel().m_7731_(context.getClickedPos(), state, 3)) return InteractionResult.PASS;
        if (!context.getPlayer().m_7500_()) context.getPlayer().m_21205_().m_41774_(1);
        // The false is fixed; Minecraft passes whether the level is client-side.
        return InteractionResult.m_19078_(false);
    }
}
