/*
 * Tests the repair block and its screen against region r. The region is a row of stone at x 0..7
 * and y 64, with a repair block above x 0 and the player standing south of it. Repairs go through
 * RequestRepairPacket, mode 0 for regular and mode 1 for token repair, sent either by held screen
 * buttons or directly through repair(). The other tests cover placing, sneak-delete, renaming,
 * closing when hurt, the config lists and the refusal messages.
 */
package com.example.blockdiff;

import static com.example.blockdiff.Game.*;
import static org.junit.jupiter.api.Assertions.*;

import java.util.List;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.state.BlockState;

class RepairTest {
    @BeforeEach
    void start() {
        Game.start();
        for (int x = 0; x < 8; x++) set(x, 64, 0, "minecraft:stone");
        set(0, 65, 0, "blockdiff:repair_block");
        // Region r spans x 0..7, y 64..65 and z 0, which is 16 positions.
        console(Level.OVERWORLD, "blockdiff r 0 64 0 7 65 0 all");
        player.moveTo(0.5, 64, 2.5, 0, 0);
    }

    private static void openScreen() {
        lookAt(0, 65, 0);
        use();
    }

    private static List<String> labels() {
        return mc.f_91080_.children().stream().map(w -> w.m_6035_().getString()).toList();
    }

    /**
     * Sends the request as the client would and returns the last chat line, which is the server's
     * reply.
     */
    private static String repair(int mode, String token) {
        BlockDiffMod.CHANNEL.sendToServer(new NetworkPackets.RequestRepairPacket("r", mode, token));
        return chat();
    }

    private static BlockState at(int x, int y, int z) {
        return level().m_8055_(new BlockPos(x, y, z));
    }

    private static BlockState facing(Direction direction) {
        return block("blockdiff:repair_block").m_49966_().m_61124_(RepairBlock.FACING, direction);
    }

    @Test
    void placedFacingThePlayerAndUsedInsideARegionOpensTheRepairScreen() {
        // The player stands south of the target, so the placed block faces south. One of the two
        // held blocks is used up.
        player.moveTo(2.5, 64, 3.5, 0, 0);
        hold("blockdiff:repair_block", 2);
        lookAt(2, 64, 0);
        use();
        assertEquals(facing(Direction.SOUTH), at(2, 64, 1));
        assertEquals(1, player.m_21205_().m_41613_());
        lookAt(2, 64, 1);
        use();
        // The new block at (2,64,1) lies outside r, whose z is only 0, so using it finds no
        // region.
        assertEquals("该位置不在任何已保存区域内", chat());

        set(3, 64, 0, "minecraft:air");
        set(4, 65, 0, "minecraft:glass");
        player.moveTo(0.5, 64, 2.5, 0, 0);
        openScreen();
        assertEquals("r", assertInstanceOf(RepairScreen.class, mc.f_91080_).areaName);
        // With the stone at x 3 gone and glass at (4,65,0), the screen shows 1 missing and 1
        // extra.
        assertTrue(mc.renderFrame(0, 0).texts.contains("缺失: 1  多余: 1"));
        // The token count equals missing plus extra: 1 + 1 = 2 here, and 3 + 0 later in the
        // held-button test.
        assertTrue(labels().contains("氪金修复（代币） 2 个"));
        player.setPermissionLevel(2);
        openScreen();
        // The admin instant-repair button is offered only at permission level 2.
        assertTrue(labels().contains("管理员立即修复"));
    }

    @Test
    void sneakUseWithAnEmptyHandDeletesTheRegion() {
        player.setShiftKeyDown(true);
        openScreen();
        assertEquals("删除失败：需要管理员权限", chat());
        assertTrue(BlockDiffSavedData.get(server).getSnapshots().containsKey("r"));
        player.setPermissionLevel(2);
        openScreen();
        assertEquals("已删除区域快照: r", chat());
        assertFalse(BlockDiffSavedData.get(server).getSnapshots().containsKey("r"));
        openScreen();
        assertEquals("该位置不在任何已保存区域内", chat());
    }

    @Test
    void theScreenCyclesTokensAndRepairsWhileAButtonIsHeld() {
        // This removes seven stones, so seven are missing. Creative mode lets regular repair run
        // without held blocks.
        for (int x = 1; x < 8; x++) set(x, 64, 0, "minecraft:air");
        player.setCreative(true);
        openScreen();
        // Each click moves the token button on to the next token.
        for (String token : new String[] {"Gold Ingot", "Emerald", "Diamond"}) {
            click("代币: ");
            assertTrue(labels().contains("代币: " + token + " (点击切换)"), labels().toString());
        }

        press("常规修复", 0);
        // Holding regular repair sends nothing for 19 client ticks, and the twentieth tick sends
        // one request.
        for (int i = 0; i < 19; i++) mc.tick();
        assertEquals(7, RepairManager.countMissing(level(), BlockDiffCommand.SNAPSHOTS.get("r")));
        mc.tick();
        // That request fixes the default maximum of 4 out of 7, which leaves 3.
        assertEquals("修复缺失: 4 个，修复多余: 0 个（本次最多 4 个）", chat());
        mc.tick();
        assertTrue(mc.renderFrame(0, 0).texts.contains("缺失: 3  多余: 0"));
        assertTrue(labels().contains("氪金修复（代币） 3 个"));
        // After release, 40 more ticks add no chat line, so requests are sent only while the
        // button is held.
        mc.f_91080_.m_6348_(0, 0, 0);
        int lines = player.chat.size();
        for (int i = 0; i < 40; i++) mc.tick();
        assertEquals(lines, player.chat.size());

        // Token repair allows ten times 4 = 40 and fixes the remaining 3 within 4 ticks. Two chat
        // lines follow, and the first one is the repair result.
        press("氪金修复", 0);
        for (int i = 0; i < 4; i++) mc.tick();
        assertEquals(lines + 2, player.chat.size());
        assertEquals("修复缺失: 3 个，修复多余: 0 个（本次最多 40 个）", player.chat.get(lines).getString());
        mc.f_91080_.m_6348_(0, 0, 0);

        player.setPermissionLevel(2);
        openScreen();
        // Admin repair replies at once with one more chat line.
        click("管理员立即修复");
        assertEquals(lines + 3, player.chat.size());
        click("关闭");
        assertNull(mc.f_91080_);
    }

    @Test
    void theScreenRenamesTheRegionUnlessTheNameIsTaken() {
        // Region r22 takes the name that the third rename asks for.
        console(Level.OVERWORLD, "blockdiff r22 0 70 0 1 70 1 all");
        openScreen();
        click("重命名区域");
        // The typed 2 is added to the current name r, which asks for r2.
        type("2");
        click("确认");
        assertEquals("重命名失败：需要管理员权限", chat());
        assertTrue(BlockDiffCommand.SNAPSHOTS.containsKey("r"));
        player.setPermissionLevel(2);
        openScreen();
        click("重命名区域");
        type("2");
        click("确认");
        assertEquals("已重命名为: r2", chat());
        assertTrue(BlockDiffSavedData.get(server).getSnapshots().containsKey("r2"));
        openScreen();
        click("重命名区域");
        type("2");
        click("确认");
        assertEquals("重命名失败：名称已存在", chat());
    }

    @Test
    void aHurtPlayersScreenCloses() {
        openScreen();
        // Damage closes the repair screen on the next client tick.
        player.hurt(1);
        mc.tick();
        assertNull(mc.f_91080_);
    }

    @Test
    void regularRepairRemovesExtraFirstThenPutsBackTheNearestForFoodAndBlocks() throws Exception {
        // A repairSpeed of 2 caps each regular repair at 2 blocks.
        config("repairSpeed = 2\n");
        try {
            for (int x : new int[] {1, 3, 6}) set(x, 64, 0, "minecraft:air");
            for (int x : new int[] {2, 5, 7}) set(x, 65, 0, "minecraft:glass");
            hold("minecraft:stone", 2);
            // Extras are handled first and nearest first. The player is at x 0.5, so the glass at
            // x 2 and x 5 goes and the glass at x 7 stays.
            assertEquals("修复缺失: 0 个，修复多余: 2 个（本次最多 2 个）", repair(0, ""));
            assertTrue(at(2, 65, 0).m_60795_() && at(5, 65, 0).m_60795_() && !at(7, 65, 0).m_60795_());
            // Food falls from 20 to 16 for two removed blocks, which is 2 per block.
            assertEquals(16, player.m_36324_().m_38702_());
            // The second request removes the last extra and places stone at x 1, the nearest
            // missing block.
            assertEquals("修复缺失: 1 个，修复多余: 1 个（本次最多 2 个）", repair(0, ""));
            // The third request places the second held stone at x 3. The stone at x 6 stays
            // missing because the hand is now empty.
            assertEquals("修复缺失: 1 个，修复多余: 0 个（本次最多 2 个）", repair(0, ""));
            assertTrue(!at(1, 64, 0).m_60795_() && !at(3, 64, 0).m_60795_() && at(6, 64, 0).m_60795_());
            assertTrue(player.m_21205_().m_41619_());

            // With food at 3 and a cost of 2 per block, only one of the two new extras can be
            // removed, which leaves food at 1.
            player.m_36324_().m_38705_(3);
            set(2, 65, 0, "minecraft:glass");
            set(5, 65, 0, "minecraft:glass");
            assertEquals("修复缺失: 0 个，修复多余: 1 个（本次最多 2 个）", repair(0, ""));
            assertEquals(1, player.m_36324_().m_38702_());
        } finally {
            config(null);
        }
    }

    @Test
    void tokenRepairPaysATokenEachUnlessCreative() {
        for (int x = 1; x < 8; x++) set(x, 64, 0, "minecraft:air");
        hold("minecraft:emerald", 3);
        // Token repair allows 40 per request, but three emeralds pay for only three of the seven
        // missing blocks.
        assertEquals("修复缺失: 3 个，修复多余: 0 个（本次最多 40 个）", repair(1, "minecraft:emerald"));
        assertTrue(player.m_21205_().m_41619_());
        hold("minecraft:diamond", 1);
        // An unknown token id falls back to diamond. The single diamond pays for one block, and
        // the fallback notice is the chat line just before the result.
        assertEquals("修复缺失: 1 个，修复多余: 0 个（本次最多 40 个）", repair(1, "not a token!"));
        assertEquals("无效代币，使用默认钻石", player.chat.get(player.chat.size() - 2).getString());
        player.setCreative(true);
        // In creative mode, regular repair fixes the remaining 3 without tokens or blocks (7 − 3 −
        // 1 = 3, under the cap of 4).
        assertEquals("修复缺失: 3 个，修复多余: 0 个（本次最多 4 个）", repair(0, ""));
        assertEquals("没有需要修复的方块", repair(0, ""));
    }

    @Test
    void theListsKeepBlocksButNotFromAnAdminsTokenRepair() throws Exception {
        // Stone is blacklisted, glass is whitelisted and the repair block's state is ignored,
        // which covers each of the three changes below.
        config("blacklist = [\"minecraft:stone\"]\nwhitelist = [\"minecraft:glass\"]\n"
                + "stateIgnoredBlocks = [\"blockdiff:repair_block\"]\n");
        try {
            set(1, 64, 0, "minecraft:air");
            set(2, 65, 0, "minecraft:glass");
            set(0, 65, 0, facing(Direction.EAST));
            player.setCreative(true);
            // With the lists applied, none of the three changes counts, so there is nothing to
            // repair.
            assertEquals("没有需要修复的方块", repair(0, ""));
            player.setPermissionLevel(2);
            // An admin's token repair skips all three lists and has a cap of Integer.MAX_VALUE.
            // Missing 2 is the stone and the changed facing, and extra 2 is the glass and the
            // changed facing again.
            assertEquals("修复缺失: 2 个，修复多余: 2 个（本次最多 2147483647 个）", repair(1, "minecraft:diamond"));
            assertEquals(facing(Direction.NORTH), at(0, 65, 0));
            assertTrue(at(2, 65, 0).m_60795_());
        } finally {
            config(null);
        }
    }

    @Test
    void refusesUnknownRegionsAndOtherDimensions() {
        BlockDiffMod.CHANNEL.sendToServer(new NetworkPackets.RequestRepairPacket("nope", 0, ""));
        assertEquals("区域快照不存在", chat());
        // Region n is in the Nether, while the player is in the overworld.
        console(Level.NETHER, "blockdiff n 0 64 0 1 64 1 all");
        BlockDiffMod.CHANNEL.sendToServer(new NetworkPackets.RequestRepairPacket("n", 0, ""));
        assertEquals("维度不匹配", chat());
    }
}
