/*
 * Holds one saved region: its dimension key, its two corner positions and the block state recorded
 * at each position.
 */
package com.example.blockdiff;

import java.util.Map;

import net.minecraft.core.BlockPos;
import net.minecraft.resources.ResourceKey;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;

public class RegionSnapshot {
    public final ResourceKey<Level> dimension;
    public final BlockPos min;
    public final BlockPos max;
    public final Map<BlockPos, BlockState> states;

    public RegionSnapshot(ResourceKey<Level> dimension, BlockPos min, BlockPos max, Map<BlockPos, BlockState> states) {
        this.dimension = dimension;
        this.min = min;
        this.max = max;
        // Keeps the caller's map by reference, so later changes to that map show up here.
        this.states = states;
    }

    public BlockState getSavedState(BlockPos pos) {
        // Positions absent from states read as the default state of Blocks.f_50016_.
        return states.getOrDefault(pos, Blocks.f_50016_.m_49966_());
    }
}
