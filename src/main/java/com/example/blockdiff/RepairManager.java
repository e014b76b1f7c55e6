/*
 * Compares each position of a saved region snapshot against the live level and sorts differences
 * into missing (the saved state is not m_60795_ and differs from the current one) and extra (the
 * current state is not m_60795_ and differs). The count methods and repairArea share the same
 * filters: identical states are skipped, same-block pairs whose current id is in
 * STATE_IGNORED_BLOCKS are skipped, blacklisted saved ids are not missing and whitelisted current
 * ids are not extra, unless ignoreLists is set. repairArea then clears extras and restores missing
 * blocks, charging the player per block.
 */
package com.example.blockdiff;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import net.minecraft.core.BlockPos;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraftforge.registries.ForgeRegistries;

public class RepairManager {

    /**
     * Both public counts apply the config lists and read the given level directly; unlike
     * repairArea, they do not check the snapshot's dimension.
     */
    public static int countMissing(Level level, RegionSnapshot snapshot) {
        return countMissing(level, snapshot, false);
    }

    public static int countExtra(Level level, RegionSnapshot snapshot) {
        return countExtra(level, snapshot, false);
    }

    /**
     * One position can count both here and in countExtra when both states differ and neither is
     * m_60795_, for example stone saved and dirt current.
     */
    private static int countMissing(Level level, RegionSnapshot snapshot, boolean ignoreLists) {
        int count = 0;
        Set<String> blacklist = new HashSet<>(ModConfigs.BLACKLIST.get());
        Set<String> stateIgnored = new HashSet<>(ModConfigs.STATE_IGNORED_BLOCKS.get());

        for (BlockPos pos : BlockPos.m_121940_(snapshot.min, snapshot.max)) {
            BlockState current = level.m_8055_(pos);
            BlockState saved = snapshot.getSavedState(pos);
            if (current.equals(saved)) continue;
            // A state-only difference can be skipped only when both states share the same block,
            // so a replaced block is never dropped by this check.
            if (!ignoreLists && current.m_60734_() == saved.m_60734_() && isStateIgnored(current, saved, stateIgnored)) continue;
            if (saved.m_60795_()) continue;
            String savedBlockId = getBlockId(saved);
            if (!ignoreLists && blacklist.contains(savedBlockId)) continue;
            count++;
        }
        return count;
    }

    private static int countExtra(Level level, RegionSnapshot snapshot, boolean ignoreLists) {
        int count = 0;
        Set<String> whitelist = new HashSet<>(ModConfigs.WHITELIST.get());
        Set<String> stateIgnored = new HashSet<>(ModConfigs.STATE_IGNORED_BLOCKS.get());

        for (BlockPos pos : BlockPos.m_121940_(snapshot.min, snapshot.max)) {
            BlockState current = level.m_8055_(pos);
            BlockState saved = snapshot.getSavedState(pos);
            if (current.equals(saved)) continue;
            if (!ignoreLists && current.m_60734_() == saved.m_60734_() && isStateIgnored(current, saved, stateIgnored)) continue;
            if (current.m_60795_()) continue;
            String currentBlockId = getBlockId(current);
            if (!ignoreLists && whitelist.contains(currentBlockId)) continue;
            count++;
        }
        return count;
    }

    public static String repairArea(ServerPlayer player, String areaName, int mode, Item tokenItem) {
        return repairArea(player, areaName, mode, tokenItem, false, Integer.MAX_VALUE);
    }

    public static String repairArea(ServerPlayer player, String areaName, int mode, Item tokenItem,
                                    boolean ignoreLists, int maxRepairs) {
        RegionSnapshot snapshot = BlockDiffCommand.SNAPSHOTS.get(areaName);
        if (snapshot == null) return "区域快照不存在";
        // The snapshot must belong to the player's current dimension; otherwise nothing is scanned
        // or changed.
        if (!player.m_9236_().m_46472_().equals(snapshot.dimension)) return "维度不匹配";

        Set<String> whitelist = new HashSet<>(ModConfigs.WHITELIST.get());
        Set<String> blacklist = new HashSet<>(ModConfigs.BLACKLIST.get());
        Set<String> stateIgnored = new HashSet<>(ModConfigs.STATE_IGNORED_BLOCKS.get());

        List<BlockPos> missingPositions = new ArrayList<>();
        List<BlockPos> extraPositions = new ArrayList<>();
        for (BlockPos pos : BlockPos.m_121940_(snapshot.min, snapshot.max)) {
            BlockState current = player.m_9236_().m_8055_(pos);
            BlockState saved = snapshot.getSavedState(pos);
            if (current.equals(saved)) continue;
            if (!ignoreLists && current.m_60734_() == saved.m_60734_() && isStateIgnored(current, saved, stateIgnored)) continue;
            if (!saved.m_60795_()) {
                String savedBlockId = getBlockId(saved);
                if (ignoreLists || !blacklist.contains(savedBlockId)) {
                    missingPositions.add(pos.m_7949_());
                }
            }
            // The missing check has already run for this position, so a whitelisted current block
            // skips only the extra list and can still be listed as missing.
            if (!current.m_60795_()) {
                String currentBlockId = getBlockId(current);
                // 白名单方块不按多余处理
                if (!ignoreLists && whitelist.contains(currentBlockId)) continue;
                extraPositions.add(pos.m_7949_());
            }
        }

        if (missingPositions.isEmpty() && extraPositions.isEmpty())
            return "没有需要修复的方块";

        // Both lists are ordered by ascending m_123331_ from the player's position at the moment
        // of sorting.
        missingPositions.sort(Comparator.comparingDouble(p -> player.m_20183_().m_123331_(p)));
        extraPositions.sort(Comparator.comparingDouble(e -> player.m_20183_().m_123331_(e)));

        // repairedTotal is shared by both loops, so maxRepairs caps the sum: with maxRepairs 5,
        // three extras and four missing, all three extras are cleared and then only two missing
        // blocks are restored.
        int repairedMissing = 0, repairedExtra = 0, repairedTotal = 0;
        // Mode 1 charges one tokenItem per block; any other mode charges m_38702_ for extras and
        // the saved block's item for missing positions; players for whom m_7500_ is true pay
        // nothing.
        boolean useToken = (mode == 1);

        // 先处理多余方块（按距离从近到远消掉）
        for (BlockPos pos : extraPositions) {
            if (repairedTotal >= maxRepairs) break;
            boolean consumed = false;
            if (player.m_7500_()) {
                consumed = true;
            } else if (useToken) {
                // Running out of tokens ends this loop, and the missing loop then stops at its
                // first token charge as well.
                if (consumeItem(player, tokenItem, 1)) consumed = true;
                else break;
            } else {
                // Each removal costs 2: starting at 5, the first block leaves 3, the second leaves
                // 1, and the check at the end of the loop then stops it.
                if (player.m_36324_().m_38702_() >= 2) {
                    player.m_36324_().m_38705_(player.m_36324_().m_38702_() - 2);
                    consumed = true;
                }
            }
            if (consumed) {
                player.m_9236_().m_7731_(pos, Blocks.f_50016_.m_49966_(), 3);
                player.m_9236_().m_5594_(null, pos, SoundEvents.f_12442_, SoundSource.BLOCKS, 1.0f, 1.0f);
                repairedExtra++; repairedTotal++;
            }
            // Checked after every position in non-token mode, including for players for whom
            // m_7500_ is true.
            if (!useToken && player.m_36324_().m_38702_() < 2) break;
        }

        // 再补回缺失方块（按距离从近到远）
        for (BlockPos pos : missingPositions) {
            if (repairedTotal >= maxRepairs) break;
            BlockState saved = snapshot.getSavedState(pos);
            boolean consumed = false;
            if (player.m_7500_()) consumed = true;
            else if (useToken) {
                if (consumeItem(player, tokenItem, 1)) consumed = true;
                else break;
            } else {
                // A lacking item only skips this position; the loop goes on to farther positions
                // that may need other items.
                Item neededItem = saved.m_60734_().m_5456_();
                if (consumeItem(player, neededItem, 1)) consumed = true;
            }
            if (consumed) {
                player.m_9236_().m_7731_(pos, saved, 3);
                player.m_9236_().m_5594_(null, pos, SoundEvents.f_12447_, SoundSource.BLOCKS, 1.0f, 1.0f);
                repairedMissing++; repairedTotal++;
            }
        }
        return "修复缺失: " + repairedMissing + " 个，修复多余: " + repairedExtra + " 个（本次最多 " + maxRepairs + " 个）";
    }

    /**
     * A block with no registry key is reported as "minecraft:air", which only matches config
     * entries that list that id.
     */
    private static String getBlockId(BlockState state) {
        ResourceLocation loc = ForgeRegistries.BLOCKS.getKey(state.m_60734_());
        return loc != null ? loc.toString() : "minecraft:air";
    }

    /**
     * Callers reach this only when both states share one block, so the saved state's id would give
     * the same answer.
     */
    private static boolean isStateIgnored(BlockState current, BlockState saved, Set<String> stateIgnored) {
        // 状态忽略以当前方块ID为准（即玩家放置的方块决定是否忽略状态差异）
        String currentId = getBlockId(current);
        return stateIgnored.contains(currentId);
    }

    /**
     * Walks f_35974_ in order, shrinking each matching non-empty stack by up to the amount still
     * owed; returns true only when the full count was taken, and stacks already shrunk stay shrunk
     * if it falls short.
     */
    private static boolean consumeItem(ServerPlayer player, Item item, int count) {
        if (player.m_7500_()) return true;
        int remaining = count;
        for (ItemStack stack : player.m_150109_().f_35974_) {
            if (!stack.m_41619_() && stack.m_41720_() == item) {
                int take = Math.min(stack.m_41613_(), remaining);
                stack.m_41774_(take); remaining -= take;
                if (remaining == 0) break;
            }
        }
        return remaining == 0;
    }
}
