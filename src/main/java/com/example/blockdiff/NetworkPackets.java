/*
 * Carries block-snapshot work between client and server: naming and saving a region picked with
 * the wand, renaming and deleting saved snapshots, opening repair screens nearby or from a
 * distance, running repairs, and showing per-block difference overlays. Each message class pairs a
 * static encode and decode that must write and read its fields in the same order, plus a handle
 * that hands its work to the game thread through enqueueWork. Server-side handlers read and change
 * the shared, name-keyed BlockDiffCommand.SNAPSHOTS map. Many of them answer with another packet
 * from this class, for example RequestDifferencesPacket replying with DifferencesPacket or
 * ClearOverlayPacket.
 */
package com.example.blockdiff;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.function.Supplier;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.core.BlockPos;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraftforge.network.NetworkDirection;
import net.minecraftforge.network.NetworkEvent;
import net.minecraftforge.registries.ForgeRegistries;

/**
 * Groups the message types as static nested classes and holds no state of its own.
 */
public class NetworkPackets {

    // ---------- 远程状态扫描相关数据包 ----------
    public static class RequestOpenRepairFromRemotePacket {
        /**
         * Snapshot name, used as the key into BlockDiffCommand.SNAPSHOTS.
         */
        private final String areaName;

        public RequestOpenRepairFromRemotePacket(String areaName) {
            this.areaName = areaName;
        }

        /**
         * Only one field is written, and decode reads back exactly that one string, so the two
         * sides stay in step.
         */
        public static void encode(RequestOpenRepairFromRemotePacket msg, FriendlyByteBuf buf) {
            buf.m_130070_(msg.areaName);
        }

        public static RequestOpenRepairFromRemotePacket decode(FriendlyByteBuf buf) {
            return new RequestOpenRepairFromRemotePacket(buf.m_130277_());
        }

        /**
         * Runs on the server: it validates the area and then replies to the sender with an
         * OpenRepairScreenPacket holding fresh counts.
         */
        public static void handle(RequestOpenRepairFromRemotePacket msg, Supplier<NetworkEvent.Context> ctxSupplier) {
            NetworkEvent.Context ctx = ctxSupplier.get();
            ctx.enqueueWork(() -> {
                ServerPlayer player = ctx.getSender();
                // With no sending player there is nobody to check or reply to, so the request is
                // dropped.
                if (player == null) return;

                // 验证快照存在且在当前维度
                RegionSnapshot snapshot = BlockDiffCommand.SNAPSHOTS.get(msg.areaName);
                // A name that is not in SNAPSHOTS ends the request with a chat message and no
                // screen.
                if (snapshot == null) {
                    player.m_5661_(Component.m_237113_("区域不存在"), false);
                    return;
                }
                // Block reads below go against the player's current level, so a snapshot saved in
                // another dimension would be compared with the wrong world.
                if (!snapshot.dimension.equals(player.m_9236_().m_46472_())) {
                    player.m_5661_(Component.m_237113_("区域不在当前维度"), false);
                    return;
                }

                // 验证区域内存在修理方块
                boolean hasRepairBlock = false;
                // Walks every position in the inclusive box from min to max and stops at the first
                // repair block; a 10×10×10 area costs up to 1000 block reads when none is present.
                for (BlockPos pos : BlockPos.m_121940_(snapshot.min, snapshot.max)) {
                    if (player.m_9236_().m_8055_(pos).m_60713_(BlockDiffMod.REPAIR_BLOCK.get())) {
                        hasRepairBlock = true;
                        break;
                    }
                }
                if (!hasRepairBlock) {
                    player.m_5661_(Component.m_237113_("该区域内没有修理方块，无法打开"), false);
                    return;
                }

                // 统计破损和多余方块数量
                int missing = RepairManager.countMissing(player.m_9236_(), snapshot);
                int extra = RepairManager.countExtra(player.m_9236_(), snapshot);
                // The level-2 permission result is sent along so the client screen knows whether
                // the player is an admin.
                boolean isAdmin = player.m_20310_(2);

                OpenRepairScreenPacket packet = new OpenRepairScreenPacket(msg.areaName, missing, extra, isAdmin);
                // The reply goes only to the requesting player's connection.
                BlockDiffMod.CHANNEL.sendTo(packet, player.f_8906_.f_9742_, NetworkDirection.PLAY_TO_CLIENT);
            });
            // Marked handled straight away, even though the queued work runs later on the game
            // thread.
            ctx.setPacketHandled(true);
        }
    }

    // 远程状态扫描中的区域信息
    public record RemoteRegionInfo(String name, boolean hasRepairBlock) {}
    
    // ---------- 服务端 -> 客户端 ----------
    public static class OpenNamingScreenPacket {
        /**
         * Text the naming screen starts with.
         */
        private final String initialName;
        /**
         * Passed to SnapshotNamingScreen unchanged; this class gives it no meaning.
         */
        private final int context;

        public OpenNamingScreenPacket(String initialName, int context) {
            this.initialName = initialName;
            this.context = context;
        }

        /**
         * Writes the string and then the int; decode reads them back in that same order.
         */
        public static void encode(OpenNamingScreenPacket msg, FriendlyByteBuf buf) {
            buf.m_130070_(msg.initialName);
            buf.writeInt(msg.context);
        }

        public static OpenNamingScreenPacket decode(FriendlyByteBuf buf) {
            return new OpenNamingScreenPacket(buf.m_130277_(), buf.readInt());
        }

        /**
         * Runs on the client and replaces whatever screen is open with the naming screen.
         */
        public static void handle(OpenNamingScreenPacket msg, Supplier<NetworkEvent.Context> ctxSupplier) {
            NetworkEvent.Context ctx = ctxSupplier.get();
            ctx.enqueueWork(() -> Minecraft.m_91087_().m_91152_(new SnapshotNamingScreen(msg.initialName, msg.context)));
            ctx.setPacketHandled(true);
        }
    }

    // 客户端 -> 服务端：从快照棒确认保存快照
    public static class SaveSnapshotFromWandPacket {
        /**
         * Name the player chose for the new snapshot.
         */
        private final String name;

        public SaveSnapshotFromWandPacket(String name) {
            this.name = name;
        }

        public static void encode(SaveSnapshotFromWandPacket msg, FriendlyByteBuf buf) {
            buf.m_130070_(msg.name);
        }

        public static SaveSnapshotFromWandPacket decode(FriendlyByteBuf buf) {
            return new SaveSnapshotFromWandPacket(buf.m_130277_());
        }

        /**
         * Runs on the server and turns the two corners stored on the held wand into a saved
         * snapshot under the given name.
         */
        public static void handle(SaveSnapshotFromWandPacket msg, Supplier<NetworkEvent.Context> ctxSupplier) {
            NetworkEvent.Context ctx = ctxSupplier.get();
            ctx.enqueueWork(() -> {
                ServerPlayer player = ctx.getSender();
                if (player == null) return;
                
                // If the held stack is anything other than a SnapshotWandItem, the request ends
                // silently.
                ItemStack stack = player.m_21205_();
                if (!(stack.m_41720_() instanceof SnapshotWandItem)) return;
                
                // Both corners must already be stored on the stack; if either is missing, nothing
                // happens and no message is sent.
                CompoundTag tag = stack.m_41784_();
                if (!tag.m_128441_("pos1") || !tag.m_128441_("pos2")) return;
                
                // Each corner is a nested compound with int keys x, y and z, read by
                // readPosFromTag.
                BlockPos pos1 = readPosFromTag(tag.m_128469_("pos1"));
                BlockPos pos2 = readPosFromTag(tag.m_128469_("pos2"));
                // The mode string is read from the same tag and passed through to
                // saveSnapshotFromWand as is.
                String mode = tag.m_128461_("mode");
                
                boolean success = BlockDiffCommand.saveSnapshotFromWand(
                    msg.name, pos1, pos2, mode, 
                    player.m_9236_().m_46472_(), player.m_284548_()
                );
                
                // On success both corners are removed, so the wand starts a fresh selection. On
                // failure they stay, so the player can retry with another name.
                if (success) {
                    tag.m_128473_("pos1");
                    tag.m_128473_("pos2");
                    player.m_5661_(Component.m_237113_("快照已保存: " + msg.name), false);
                } else {
                    player.m_5661_(Component.m_237113_("保存失败，名称重复或区域过大"), false);
                }
            });
            ctx.setPacketHandled(true);
        }
        
        /**
         * Builds a position from the three int entries written under a corner key.
         */
        private static BlockPos readPosFromTag(CompoundTag tag) {
            return new BlockPos(tag.m_128451_("x"), tag.m_128451_("y"), tag.m_128451_("z"));
        }
    }

    // 重命名快照
    public static class RenameSnapshotPacket {
        /**
         * Current snapshot name to look up.
         */
        private final String oldName;
        /**
         * Name the snapshot should be stored under afterwards.
         */
        private final String newName;

        public RenameSnapshotPacket(String oldName, String newName) {
            this.oldName = oldName;
            this.newName = newName;
        }

        /**
         * Old name first, then new name; decode reads the two strings in that order, so swapping
         * them here would rename the wrong way.
         */
        public static void encode(RenameSnapshotPacket msg, FriendlyByteBuf buf) {
            buf.m_130070_(msg.oldName);
            buf.m_130070_(msg.newName);
        }

        public static RenameSnapshotPacket decode(FriendlyByteBuf buf) {
            return new RenameSnapshotPacket(buf.m_130277_(), buf.m_130277_());
        }

        /**
         * Runs on the server; only players who pass the level-2 permission check may rename.
         */
        public static void handle(RenameSnapshotPacket msg, Supplier<NetworkEvent.Context> ctxSupplier) {
            NetworkEvent.Context ctx = ctxSupplier.get();
            ctx.enqueueWork(() -> {
                ServerPlayer player = ctx.getSender();
                if (player == null) return;
                if (!player.m_20310_(2)) {
                    player.m_5661_(Component.m_237113_("重命名失败：需要管理员权限"), false);
                    return;
                }
                
                // A name clash is caught here, so when renameSnapshot returns false below it is
                // reported as a missing area. Renaming "a" to "b" while "b" exists stops at this
                // step.
                if (BlockDiffCommand.SNAPSHOTS.containsKey(msg.newName)) {
                    player.m_5661_(Component.m_237113_("重命名失败：名称已存在"), false);
                    return;
                }
                
                if (BlockDiffCommand.renameSnapshot(msg.oldName, msg.newName)) {
                    player.m_5661_(Component.m_237113_("已重命名为: " + msg.newName), false);
                } else {
                    player.m_5661_(Component.m_237113_("区域不存在"), false);
                }
            });
            ctx.setPacketHandled(true);
        }
    }

    // 删除快照
    public static class DeleteSnapshotPacket {
        /**
         * Name of the snapshot to delete.
         */
        private final String name;

        public DeleteSnapshotPacket(String name) {
            this.name = name;
        }

        public static void encode(DeleteSnapshotPacket msg, FriendlyByteBuf buf) {
            buf.m_130070_(msg.name);
        }

        public static DeleteSnapshotPacket decode(FriendlyByteBuf buf) {
            return new DeleteSnapshotPacket(buf.m_130277_());
        }

        /**
         * Runs on the server and requires the level-2 permission check before removing anything.
         */
        public static void handle(DeleteSnapshotPacket msg, Supplier<NetworkEvent.Context> ctxSupplier) {
            NetworkEvent.Context ctx = ctxSupplier.get();
            ctx.enqueueWork(() -> {
                ServerPlayer player = ctx.getSender();
                if (player == null) return;
                if (!player.m_20310_(2)) {
                    player.m_5661_(Component.m_237113_("删除失败：需要管理员权限"), false);
                    return;
                }
                
                // A single remove both tests whether the name exists and deletes it; a null result
                // means nothing was stored under that name.
                RegionSnapshot snap = BlockDiffCommand.SNAPSHOTS.remove(msg.name);
                if (snap != null) {
                    // The changed map is written through BlockDiffSavedData right after removal,
                    // before anyone is told.
                    BlockDiffSavedData.saveFromStatic(player.f_8924_);
                    player.m_5661_(Component.m_237113_("已删除快照: " + msg.name), false);
                    
                    // 通知客户端清除该区域的覆盖层
                    ClearOverlayPacket clearPacket = new ClearOverlayPacket(msg.name);
                    // Every player in the server's player list is sent the clear message, because
                    // any of them may be showing an overlay for this area.
                    for (ServerPlayer p : player.f_8924_.m_6846_().m_11314_()) {
                        BlockDiffMod.CHANNEL.sendTo(clearPacket, p.f_8906_.f_9742_, NetworkDirection.PLAY_TO_CLIENT);
                    }
                } else {
                    player.m_5661_(Component.m_237113_("区域不存在"), false);
                }
            });
            ctx.setPacketHandled(true);
        }
    }

    // ---------- 服务端 -> 客户端：开始框区域提示 ----------
    public static class ShowRegionPacket {
        /**
         * First corner of the region.
         */
        private final BlockPos pos1;
        /**
         * Second corner of the region.
         */
        private final BlockPos pos2;

        public ShowRegionPacket(BlockPos pos1, BlockPos pos2) {
            this.pos1 = pos1;
            this.pos2 = pos2;
        }

        /**
         * Corners are written pos1 then pos2, and decode reads them back in that order.
         */
        public static void encode(ShowRegionPacket msg, FriendlyByteBuf buf) {
            buf.m_130064_(msg.pos1);
            buf.m_130064_(msg.pos2);
        }

        public static ShowRegionPacket decode(FriendlyByteBuf buf) {
            return new ShowRegionPacket(buf.m_130135_(), buf.m_130135_());
        }

        /**
         * Runs on the client and only posts a chat line showing both corners; nothing is drawn in
         * the world.
         */
        public static void handle(ShowRegionPacket msg, Supplier<NetworkEvent.Context> ctxSupplier) {
            NetworkEvent.Context ctx = ctxSupplier.get();
            ctx.enqueueWork(() -> {
                Minecraft mc = Minecraft.m_91087_();
                // The line is shown only when both client references checked here are set.
                if (mc.f_91073_ != null && mc.f_91074_ != null) {
                    mc.f_91074_.m_5661_(Component.m_237113_("区域已框出: " + msg.pos1.m_123344_() + " 到 " + msg.pos2.m_123344_()), false);
                }
            });
            ctx.setPacketHandled(true);
        }
    }

    // ---------- 服务端 -> 客户端：打开修理界面 ----------
    public static class OpenRepairScreenPacket {
        /**
         * Area the screen works on; later UpdateRepairStatsPacket messages are matched against it.
         */
        private final String areaName;
        /**
         * Count of missing blocks, as RepairManager.countMissing worked it out on the server.
         */
        private final int missing;
        /**
         * Count of extra blocks, as RepairManager.countExtra worked it out on the server.
         */
        private final int extra;
        /**
         * Result of the server's level-2 permission check for the receiving player.
         */
        private final boolean isAdmin;

        public OpenRepairScreenPacket(String areaName, int missing, int extra, boolean isAdmin) {
            this.areaName = areaName;
            this.missing = missing;
            this.extra = extra;
            this.isAdmin = isAdmin;
        }

        /**
         * The field order here is string, int, int, boolean, and decode must read them in exactly
         * that order.
         */
        public static void encode(OpenRepairScreenPacket msg, FriendlyByteBuf buf) {
            buf.m_130070_(msg.areaName);
            buf.writeInt(msg.missing);
            buf.writeInt(msg.extra);
            buf.writeBoolean(msg.isAdmin);
        }

        public static OpenRepairScreenPacket decode(FriendlyByteBuf buf) {
            return new OpenRepairScreenPacket(buf.m_130277_(), buf.readInt(), buf.readInt(), buf.readBoolean());
        }

        /**
         * Runs on the client and replaces the current screen with a RepairScreen built from the
         * four fields.
         */
        public static void handle(OpenRepairScreenPacket msg, Supplier<NetworkEvent.Context> ctxSupplier) {
            NetworkEvent.Context ctx = ctxSupplier.get();
            ctx.enqueueWork(() -> Minecraft.m_91087_().m_91152_(new RepairScreen(msg.areaName, msg.missing, msg.extra, msg.isAdmin)));
            ctx.setPacketHandled(true);
        }
    }

    // ---------- 客户端 -> 服务端：修理请求 ----------
    public static class RequestRepairPacket {
        /**
         * Snapshot name passed to RepairManager.repairArea.
         */
        private final String areaName;
        /**
         * The value 1 selects the player-token path in handle; any other value takes the base
         * limit and no token.
         */
        private final int mode;
        private final String tokenId; // 仅在 mode 为 1 时使用

        public RequestRepairPacket(String areaName, int mode, String tokenId) {
            this.areaName = areaName;
            this.mode = mode;
            this.tokenId = tokenId;
        }

        public static void encode(RequestRepairPacket msg, FriendlyByteBuf buf) {
            buf.m_130070_(msg.areaName);
            buf.writeInt(msg.mode);
            // A null token is written as an empty string, so decode gets "" rather than null;
            // parseTokenItem treats both the same way.
            buf.m_130070_(msg.tokenId == null ? "" : msg.tokenId);
        }

        public static RequestRepairPacket decode(FriendlyByteBuf buf) {
            return new RequestRepairPacket(buf.m_130277_(), buf.readInt(), buf.m_130277_());
        }

        /**
         * Runs on the server: it works out a token item and a repair limit, runs the repair,
         * reports the result, then pushes fresh counts to the client.
         */
        public static void handle(RequestRepairPacket msg, Supplier<NetworkEvent.Context> ctxSupplier) {
            NetworkEvent.Context ctx = ctxSupplier.get();
            ctx.enqueueWork(() -> {
                ServerPlayer player = ctx.getSender();
                if (player == null) return;
                
                // Stays null unless mode is 1.
                Item tokenItem = null;
                if (msg.mode == 1) { // 玩家代币
                    tokenItem = parseTokenItem(msg.tokenId);
                    // An id that cannot be resolved falls back to a fixed default item, and the
                    // player is told so.
                    if (tokenItem == null) {
                        player.m_5661_(Component.m_237113_("无效代币，使用默认钻石"), false);
                        tokenItem = Items.f_42415_;
                    }
                }
                
                // 确定修复上限：管理员在玩家代币模式下修理数量不受限制
                boolean isAdmin = player.m_20310_(2);
                // With a configured speed of 5, mode 1 allows 50 repairs for a non-admin, any
                // other mode allows 5, and mode 1 for an admin is unlimited.
                int baseSpeed = ModConfigs.REPAIR_SPEED.get();
                int maxRepairs;
                boolean ignoreLists = false;
                // Only this combination also sets ignoreLists, which is passed to repairArea.
                if (msg.mode == 1 && isAdmin) {
                    maxRepairs = Integer.MAX_VALUE; // 视为无限
                    ignoreLists = true; // 忽略黑白名单限制
                } else {
                    maxRepairs = (msg.mode == 1) ? baseSpeed * 10 : baseSpeed;
                }
                // The returned string from repairArea goes straight to the player's chat.
                String result = RepairManager.repairArea(player, msg.areaName, msg.mode, tokenItem, ignoreLists, maxRepairs);
                player.m_5661_(Component.m_237113_(result), false);
                
                // 将最新的缺失/多余数量同步到客户端界面
                RegionSnapshot snapshot = BlockDiffCommand.SNAPSHOTS.get(msg.areaName);
                if (snapshot != null && snapshot.dimension.equals(player.m_9236_().m_46472_())) {
                    int newMissing = RepairManager.countMissing(player.m_9236_(), snapshot);
                    int newExtra = RepairManager.countExtra(player.m_9236_(), snapshot);
                    UpdateRepairStatsPacket updatePacket = new UpdateRepairStatsPacket(msg.areaName, newMissing, newExtra);
                    BlockDiffMod.CHANNEL.sendTo(updatePacket, player.f_8906_.f_9742_, NetworkDirection.PLAY_TO_CLIENT);
                }
            });
            ctx.setPacketHandled(true);
        }
        
        /**
         * Returns null for null or empty input, for an id that does not parse, or when the
         * registry yields the fixed item compared below. For example, an unknown id resolves to
         * that item and so gives null.
         */
        private static Item parseTokenItem(String tokenId) {
            if (tokenId == null || tokenId.isEmpty()) return null;
            ResourceLocation rl = ResourceLocation.m_135820_(tokenId);
            if (rl == null) return null;
            Item item = ForgeRegistries.ITEMS.getValue(rl);
            return (item == Items.f_41852_) ? null : item;
        }
    }

    // ---------- 服务端 -> 客户端：更新修理状态 ----------
    public static class UpdateRepairStatsPacket {
        /**
         * Compared with the open RepairScreen's areaName before any update is applied.
         */
        private final String areaName;
        private final int missing;
        private final int extra;

        public UpdateRepairStatsPacket(String areaName, int missing, int extra) {
            this.areaName = areaName;
            this.missing = missing;
            this.extra = extra;
        }

        /**
         * Writes string, int, int, mirrored by decode in that order.
         */
        public static void encode(UpdateRepairStatsPacket msg, FriendlyByteBuf buf) {
            buf.m_130070_(msg.areaName);
            buf.writeInt(msg.missing);
            buf.writeInt(msg.extra);
        }

        public static UpdateRepairStatsPacket decode(FriendlyByteBuf buf) {
            return new UpdateRepairStatsPacket(buf.m_130277_(), buf.readInt(), buf.readInt());
        }

        /**
         * Runs on the client. The counts are applied only if the open screen is a RepairScreen for
         * the same area; otherwise the message is dropped, for instance after the player has
         * closed the screen or moved to another area.
         */
        public static void handle(UpdateRepairStatsPacket msg, Supplier<NetworkEvent.Context> ctxSupplier) {
            NetworkEvent.Context ctx = ctxSupplier.get();
            ctx.enqueueWork(() -> {
                Screen currentScreen = Minecraft.m_91087_().f_91080_;
                if (currentScreen instanceof RepairScreen screen && screen.areaName.equals(msg.areaName)) {
                    screen.updateStats(msg.missing, msg.extra);
                }
            });
            ctx.setPacketHandled(true);
        }
    }

    // ---------- 服务端 -> 客户端：关闭修理界面 ----------
    public static class CloseRepairScreenPacket {
        /**
         * Has no fields, so nothing is written and decode just builds a new instance.
         */
        public static void encode(CloseRepairScreenPacket msg, FriendlyByteBuf buf) {}
        public static CloseRepairScreenPacket decode(FriendlyByteBuf buf) { return new CloseRepairScreenPacket(); }
        public static void handle(CloseRepairScreenPacket msg, Supplier<NetworkEvent.Context> ctxSupplier) {
            NetworkEvent.Context ctx = ctxSupplier.get();
            // Clearing the screen closes whatever is open, not only a RepairScreen.
            ctx.enqueueWork(() -> Minecraft.m_91087_().m_91152_(null));
            ctx.setPacketHandled(true);
        }
    }

    // ---------- 服务端 -> 客户端：打开远程状态扫描界面 ----------
    public static class OpenRemoteScreenPacket {
        /**
         * One entry per in-range snapshot, in the order SNAPSHOTS iteration gave them.
         */
        private final List<RemoteRegionInfo> regions;
        
        public OpenRemoteScreenPacket(List<RemoteRegionInfo> regions) {
            this.regions = regions;
        }
        
        /**
         * Builds the scan on the server: it keeps only the snapshots in the player's dimension
         * whose box lies within the configured range, and flags those that contain a repair block.
         */
        public static OpenRemoteScreenPacket create(ServerPlayer player) {
            List<RemoteRegionInfo> regionInfos = new ArrayList<>();
            // Range from config, compared against the straight-line distance in blocks.
            double range = ModConfigs.REMOTE_RANGE.get();
            BlockPos playerPos = player.m_20183_();
            ResourceKey<Level> dimension = player.m_9236_().m_46472_();
            
            for (var entry : BlockDiffCommand.SNAPSHOTS.entrySet()) {
                RegionSnapshot snap = entry.getValue();
                if (!snap.dimension.equals(dimension)) continue;
                
                // 计算玩家到区域包围盒的距离
                double dx = Math.max(Math.max(snap.min.m_123341_() - playerPos.m_123341_(), playerPos.m_123341_() - snap.max.m_123341_()), 0);
                double dy = Math.max(Math.max(snap.min.m_123342_() - playerPos.m_123342_(), playerPos.m_123342_() - snap.max.m_123342_()), 0);
                double dz = Math.max(Math.max(snap.min.m_123343_() - playerPos.m_123343_(), playerPos.m_123343_() - snap.max.m_123343_()), 0);
                // Euclidean distance from the player's block to the nearest point of the box. Gaps
                // of 3, 0 and 4 give 5.
                double distance = Math.sqrt(dx * dx + dy * dy + dz * dz);
                
                // A player inside the box has distance 0 and is always within range for any range
                // of 0 or more.
                if (distance <= range) {
                    // 检查是否有修理方块
                    boolean hasRepairBlock = false;
                    // Scans the whole box in the same way as RequestOpenRepairFromRemotePacket,
                    // stopping at the first repair block.
                    for (BlockPos pos : BlockPos.m_121940_(snap.min, snap.max)) {
                        if (player.m_9236_().m_8055_(pos).m_60713_(BlockDiffMod.REPAIR_BLOCK.get())) {
                            hasRepairBlock = true;
                            break;
                        }
                    }
                    // Regions without a repair block are still listed, with the flag set to false.
                    regionInfos.add(new RemoteRegionInfo(entry.getKey(), hasRepairBlock));
                }
            }
            
            return new OpenRemoteScreenPacket(regionInfos);
        }

        /**
         * Writes the count first, then a name and flag for each entry; decode uses that count to
         * know how many pairs to read.
         */
        public static void encode(OpenRemoteScreenPacket msg, FriendlyByteBuf buf) {
            buf.writeInt(msg.regions.size());
            for (RemoteRegionInfo info : msg.regions) {
                buf.m_130070_(info.name());
                buf.writeBoolean(info.hasRepairBlock());
            }
        }

        /**
         * Sizes the list from the count written by encode, then reads that many name and flag
         * pairs.
         */
        public static OpenRemoteScreenPacket decode(FriendlyByteBuf buf) {
            int size = buf.readInt();
            List<RemoteRegionInfo> regions = new ArrayList<>(size);
            for (int i = 0; i < size; i++) {
                regions.add(new RemoteRegionInfo(buf.m_130277_(), buf.readBoolean()));
            }
            return new OpenRemoteScreenPacket(regions);
        }

        /**
         * Runs on the client and opens RemoteRepairScreen with the decoded list.
         */
        public static void handle(OpenRemoteScreenPacket msg, Supplier<NetworkEvent.Context> ctxSupplier) {
            NetworkEvent.Context ctx = ctxSupplier.get();
            ctx.enqueueWork(() -> Minecraft.m_91087_().m_91152_(new RemoteRepairScreen(msg.regions)));
            ctx.setPacketHandled(true);
        }
    }

    // ---------- 显示/覆盖层相关 ----------
    public static class RequestDifferencesPacket {
        /**
         * Snapshot name whose differences are requested.
         */
        private final String areaName;

        public RequestDifferencesPacket(String areaName) {
            this.areaName = areaName;
        }

        public static void encode(RequestDifferencesPacket msg, FriendlyByteBuf buf) {
            buf.m_130070_(msg.areaName);
        }

        public static RequestDifferencesPacket decode(FriendlyByteBuf buf) {
            return new RequestDifferencesPacket(buf.m_130277_());
        }

        /**
         * Runs on the server: it compares each saved block in the box with the live world and
         * sorts the positions into missing, extra and state-changed lists for the overlay.
         */
        public static void handle(RequestDifferencesPacket msg, Supplier<NetworkEvent.Context> ctxSupplier) {
            NetworkEvent.Context ctx = ctxSupplier.get();
            ctx.enqueueWork(() -> {
                ServerPlayer player = ctx.getSender();
                if (player == null) return;
                
                RegionSnapshot snapshot = BlockDiffCommand.SNAPSHOTS.get(msg.areaName);
                // The client is told to clear its overlay instead of getting no reply, so an
                // overlay for a deleted or out-of-dimension area does not stay on screen.
                if (snapshot == null || !snapshot.dimension.equals(player.m_9236_().m_46472_())) {
                    // 快照不存在或不在当前维度，通知客户端清除覆盖层
                    ClearOverlayPacket clearPacket = new ClearOverlayPacket(msg.areaName);
                    BlockDiffMod.CHANNEL.sendTo(clearPacket, player.f_8906_.f_9742_, NetworkDirection.PLAY_TO_CLIENT);
                    return;
                }
                
                // Block ids from config, put into a set for the lookup made inside the loop.
                Set<String> stateIgnored = new HashSet<>(ModConfigs.STATE_IGNORED_BLOCKS.get());
                List<BlockPos> missing = new ArrayList<>();
                List<BlockPos> extra = new ArrayList<>();
                List<BlockPos> stateChanged = new ArrayList<>();
                
                // Walks every position in the inclusive box, so the work grows with the area's
                // volume.
                for (BlockPos pos : BlockPos.m_121940_(snapshot.min, snapshot.max)) {
                    BlockState current = player.m_9236_().m_8055_(pos);
                    BlockState saved = snapshot.getSavedState(pos);
                    // Identical states are skipped. The whole state is compared, so a changed
                    // property alone counts as a difference.
                    if (current.equals(saved)) continue;
                    
                    boolean savedNonAir = !saved.m_60795_();
                    boolean currentNonAir = !current.m_60795_();
                    
                    // When both blocks are solid and of the same type, only their state differs; a
                    // different type counts as extra. For example, stone saved and dirt now is
                    // classed as extra, not missing.
                    if (savedNonAir && currentNonAir) {
                        if (current.m_60734_() == saved.m_60734_()) {
                            String blockId = ForgeRegistries.BLOCKS.getKey(current.m_60734_()).toString();
                            // Blocks whose registry id is in the ignored set are left out of the
                            // list when only their state changed.
                            if (!stateIgnored.contains(blockId)) {
                                stateChanged.add(pos.m_7949_());
                            }
                        } else {
                            extra.add(pos.m_7949_());
                        }
                    } else if (savedNonAir && !currentNonAir) {
                        missing.add(pos.m_7949_());
                    } else if (!savedNonAir && currentNonAir) {
                        extra.add(pos.m_7949_());
                    }
                }
                
                // min and max are sent so the client knows the area's bounds along with the three
                // lists.
                DifferencesPacket response = new DifferencesPacket(msg.areaName, missing, extra, stateChanged, snapshot.min, snapshot.max);
                BlockDiffMod.CHANNEL.sendTo(response, player.f_8906_.f_9742_, NetworkDirection.PLAY_TO_CLIENT);
            });
            ctx.setPacketHandled(true);
        }
    }

    /**
     * Carries the three position lists and the box bounds built by RequestDifferencesPacket to the
     * client overlay.
     */
    public static class DifferencesPacket {
        private final String areaName;
        private final List<BlockPos> missing;
        private final List<BlockPos> extra;
        private final List<BlockPos> stateChanged;
        /**
         * Inclusive corners of the snapshot box.
         */
        private final BlockPos min, max;

        public DifferencesPacket(String areaName, List<BlockPos> missing, List<BlockPos> extra, List<BlockPos> stateChanged, BlockPos min, BlockPos max) {
            this.areaName = areaName;
            this.missing = missing;
            this.extra = extra;
            this.stateChanged = stateChanged;
            this.min = min;
            this.max = max;
        }

        /**
         * Layout is name, then three count-prefixed position lists, then min and max. Two missing,
         * no extra and one changed gives 2, pos, pos, 0, 1, pos, min, max.
         */
        public static void encode(DifferencesPacket msg, FriendlyByteBuf buf) {
            buf.m_130070_(msg.areaName);
            buf.writeInt(msg.missing.size());
            for (BlockPos pos : msg.missing) buf.m_130064_(pos);
            buf.writeInt(msg.extra.size());
            for (BlockPos pos : msg.extra) buf.m_130064_(pos);
            buf.writeInt(msg.stateChanged.size());
            for (BlockPos pos : msg.stateChanged) buf.m_130064_(pos);
            buf.m_130064_(msg.min);
            buf.m_130064_(msg.max);
        }

        /**
         * Reads in exactly the order encode wrote; each count tells how many positions follow
         * before the next count.
         */
        public static DifferencesPacket decode(FriendlyByteBuf buf) {
            String areaName = buf.m_130277_();
            int missingSize = buf.readInt();
            List<BlockPos> missing = new ArrayList<>(missingSize);
            for (int i = 0; i < missingSize; i++) missing.add(buf.m_130135_());
            int extraSize = buf.readInt();
            List<BlockPos> extra = new ArrayList<>(extraSize);
            for (int i = 0; i < extraSize; i++) extra.add(buf.m_130135_());
            int stateChangedSize = buf.readInt();
            List<BlockPos> stateChanged = new ArrayList<>(stateChangedSize);
            for (int i = 0; i < stateChangedSize; i++) stateChanged.add(buf.m_130135_());
            BlockPos min = buf.m_130135_();
            BlockPos max = buf.m_130135_();
            return new DifferencesPacket(areaName, missing, extra, stateChanged, min, max);
        }

        /**
         * Runs on the client and passes every field to ClientOverlayHandler.updateOverlay.
         */
        public static void handle(DifferencesPacket msg, Supplier<NetworkEvent.Context> ctxSupplier) {
            NetworkEvent.Context ctx = ctxSupplier.get();
            ctx.enqueueWork(() -> ClientOverlayHandler.updateOverlay(msg.areaName, msg.missing, msg.extra, msg.stateChanged, msg.min, msg.max));
            ctx.setPacketHandled(true);
        }
    }

    public static class ClearOverlayPacket {
        /**
         * Name of the area whose overlay is hidden.
         */
        private final String areaName;

        public ClearOverlayPacket(String areaName) {
            this.areaName = areaName;
        }

        public static void encode(ClearOverlayPacket msg, FriendlyByteBuf buf) {
            buf.m_130070_(msg.areaName);
        }

        public static ClearOverlayPacket decode(FriendlyByteBuf buf) {
            return new ClearOverlayPacket(buf.m_130277_());
        }

        /**
         * Runs on the client. It switches the area's overlay flag off through setShowOverlay
         * rather than passing any new position data.
         */
        public static void handle(ClearOverlayPacket msg, Supplier<NetworkEvent.Context> ctxSupplier) {
            NetworkEvent.Context ctx = ctxSupplier.get();
            ctx.enqueueWork(() -> ClientOverlayHandler.setShowOverlay(msg.areaName, false));
            ctx.setPacketHandled(true);
        }
    }
}
