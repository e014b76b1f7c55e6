/*
 * Persists named region snapshots as world save data attached to the overworld. Each snapshot is
 * written as one compound holding its name, dimension id, six bound ints and a list of x, y, z and
 * state entries, and load rebuilds the map from that layout. loadIntoStatic copies the stored map
 * into BlockDiffCommand.SNAPSHOTS at server start, and saveFromStatic pushes that shared map back
 * and flags the data as changed.
 */
package com.example.blockdiff;

import java.util.HashMap;
import java.util.Map;

import net.minecraft.core.BlockPos;
import net.minecraft.core.registries.Registries;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.ListTag;
import net.minecraft.nbt.NbtUtils;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.saveddata.SavedData;

public class BlockDiffSavedData extends SavedData {
    private static final String NAME = "blockdiff_data";

    private Map<String, RegionSnapshot> snapshots = new HashMap<>();

    public BlockDiffSavedData() {
    }

    public BlockDiffSavedData(Map<String, RegionSnapshot> snapshots) {
        // The map itself is copied, but the RegionSnapshot values inside it are shared with the
        // caller.
        this.snapshots = new HashMap<>(snapshots);
    }

    /**
     * Returns the live map rather than a copy; edits made through it do not flag the data as
     * changed.
     */
    public Map<String, RegionSnapshot> getSnapshots() {
        return snapshots;
    }

    public void setSnapshots(Map<String, RegionSnapshot> snapshots) {
        // Copying detaches the stored map from BlockDiffCommand.SNAPSHOTS, so edits made to that
        // map after saveFromStatic need another call before they are persisted.
        this.snapshots = new HashMap<>(snapshots);
        this.m_77762_(); // Tell the game we've changed
    }

    @Override
    public CompoundTag m_7176_(CompoundTag tag) {
        // Example: a snapshot "house" in minecraft:overworld with two recorded blocks becomes one
        // compound holding name, dimension, the six bound ints and a two-entry blocks list; only
        // positions present in states are written.
        ListTag snapshotList = new ListTag();
        for (Map.Entry<String, RegionSnapshot> entry : snapshots.entrySet()) {
            RegionSnapshot s = entry.getValue();
            CompoundTag snapTag = new CompoundTag();
            snapTag.m_128359_("name", entry.getKey());
            snapTag.m_128359_("dimension", s.dimension.m_135782_().toString());
            snapTag.m_128405_("minX", s.min.m_123341_());
            snapTag.m_128405_("minY", s.min.m_123342_());
            snapTag.m_128405_("minZ", s.min.m_123343_());
            snapTag.m_128405_("maxX", s.max.m_123341_());
            snapTag.m_128405_("maxY", s.max.m_123342_());
            snapTag.m_128405_("maxZ", s.max.m_123343_());

            ListTag blockList = new ListTag();
            for (Map.Entry<BlockPos, BlockState> blockEntry : s.states.entrySet()) {
                BlockPos pos = blockEntry.getKey();
                BlockState state = blockEntry.getValue();
                CompoundTag blockTag = new CompoundTag();
                blockTag.m_128405_("x", pos.m_123341_());
                blockTag.m_128405_("y", pos.m_123342_());
                blockTag.m_128405_("z", pos.m_123343_());
                blockTag.m_128365_("state", NbtUtils.m_129202_(state));
                blockList.add(blockTag);
            }
            snapTag.m_128365_("blocks", blockList);
            snapshotList.add(snapTag);
        }
        tag.m_128365_("snapshots", snapshotList);
        return tag;
    }

    public static BlockDiffSavedData load(CompoundTag tag, Level level) {
        Map<String, RegionSnapshot> snaps = new HashMap<>();
        // 10 = compound tag type
        ListTag snapshotList = tag.m_128437_("snapshots", 10);
        for (int i = 0; i < snapshotList.size(); i++) {
            CompoundTag snapTag = snapshotList.m_128728_(i);
            String name = snapTag.m_128461_("name");
            ResourceKey<Level> dim = ResourceKey.m_135785_(Registries.f_256858_, new ResourceLocation(snapTag.m_128461_("dimension")));
            BlockPos min = new BlockPos(snapTag.m_128451_("minX"), snapTag.m_128451_("minY"), snapTag.m_128451_("minZ"));
            BlockPos max = new BlockPos(snapTag.m_128451_("maxX"), snapTag.m_128451_("maxY"), snapTag.m_128451_("maxZ"));

            Map<BlockPos, BlockState> states = new HashMap<>();
            ListTag blockList = snapTag.m_128437_("blocks", 10);
            for (int j = 0; j < blockList.size(); j++) {
                CompoundTag blockTag = blockList.m_128728_(j);
                BlockPos pos = new BlockPos(blockTag.m_128451_("x"), blockTag.m_128451_("y"), blockTag.m_128451_("z"));
                // Block states are rebuilt through the block lookup of the level passed in, which
                // get always supplies as the overworld.
                BlockState state = NbtUtils.m_247651_(level.m_246945_(Registries.f_256747_), blockTag.m_128469_("state"));
                states.put(pos, state);
            }
            snaps.put(name, new RegionSnapshot(dim, min, max, states));
        }
        return new BlockDiffSavedData(snaps);
    }

    public static BlockDiffSavedData get(MinecraftServer server) {
        // All snapshots live in the overworld's data storage, whatever dimension each snapshot
        // records.
        ServerLevel overworld = server.m_129783_();
        // Passes load as the reader for existing data and the empty constructor as the fallback,
        // both under NAME.
        return overworld.m_8895_().m_164861_(tag -> load(tag, overworld), BlockDiffSavedData::new, NAME);
    }

    public static void loadIntoStatic(MinecraftServer server) {
        BlockDiffSavedData data = get(server);
        // The map is cleared first so entries from an earlier load do not survive; putAll then
        // shares the stored RegionSnapshot objects.
        BlockDiffCommand.SNAPSHOTS.clear();
        BlockDiffCommand.SNAPSHOTS.putAll(data.getSnapshots());
    }

    public static void saveFromStatic(MinecraftServer server) {
        BlockDiffSavedData data = get(server);
        data.setSnapshots(BlockDiffCommand.SNAPSHOTS);
    }
}
