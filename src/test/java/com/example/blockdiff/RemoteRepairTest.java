/*
 * Tests the remote repair terminal. Using it opens a screen listing the saved regions in range,
 * from which the player can open a region's repair screen, rename or delete the region, and switch
 * a client overlay of its differences. Each test starts with a terminal at (10,64,10), a repair
 * block at (0,64,0) inside region a, and the player two blocks south of the terminal looking at
 * it. Server refusals are checked both through the screen and by sending packets directly.
 */
package com.example.blockdiff;

import static com.example.blockdiff.Game.*;
import static org.junit.jupiter.api.Assertions.*;

import java.util.ArrayList;
import java.util.List;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

import net.minecraft.core.Direction;
import net.minecraft.world.level.Level;

class RemoteRepairTest {
    @BeforeEach
    void start() {
        Game.start();
        set(10, 64, 10, "blockdiff:remote_repair_block");
        set(0, 64, 0, "blockdiff:repair_block");
        // Region a covers (0,64,0) to (1,64,1), so it contains the repair block.
        console(Level.OVERWORLD, "blockdiff a 0 64 0 1 64 1 all");
        player.moveTo(10.5, 64, 12.5, 0, 0);
        lookAt(10, 64, 10);
    }

    /**
     * Returns only the labels of the region buttons, leaving out the paging, delete and close
     * buttons.
     */
    private static List<String> regions() {
        return mc.f_91080_.children().stream().filter(w -> w instanceof RemoteRepairScreen.RegionNameButton)
                .map(w -> w.m_6035_().getString()).toList();
    }

    /** The colour and the world x of each line box the last frame drew. */
    private static List<String> overlay() {
        // Renders one frame so that the line boxes recorded in the draw list are current.
        mc.renderFrame(0, 0);
        double cameraX = player.getEyePosition().f_82479_;
        // Each entry is the r, g and b values as digits, then @ and the box's min x moved back
        // from camera space to world x. For example, 100@4 has r=1, g=0, b=0 at world x 4.
        return mc.m_91269_().m_110104_().drawn.stream()
                .map(l -> (int) l.r() + "" + (int) l.g() + (int) l.b() + "@" + Math.round(l.box().minX + cameraX)).toList();
    }

    @Test
    void theTerminalListsTheRegionsInRangeSixToAPage() {
        // Six regions near x 20 are in range. far, at x 100, and nether are left out, so a and
        // b0..b5 make seven in all, and the b regions are labelled as having no repair block.
        for (int i = 0; i < 6; i++) console(Level.OVERWORLD, "blockdiff b" + i + " 20 64 " + i * 3 + " 21 64 " + (i * 3 + 1) + " all");
        console(Level.OVERWORLD, "blockdiff far 100 64 0 101 64 1 all");
        console(Level.NETHER, "blockdiff nether 0 64 0 1 64 1 all");
        use();
        assertInstanceOf(RemoteRepairScreen.class, mc.f_91080_);
        List<String> seen = new ArrayList<>(regions());
        assertEquals(6, seen.size());
        // Seven regions over pages of six leave one on the second page. A further next stays on
        // that last page, and previous returns to the six.
        click("下一页");
        seen.addAll(regions());
        assertEquals(1, regions().size());
        click("下一页");
        assertEquals(1, regions().size());
        click("上一页");
        assertEquals(6, regions().size());
        assertEquals(List.of("a", "b0 (无修理方块)", "b1 (无修理方块)", "b2 (无修理方块)", "b3 (无修理方块)",
                "b4 (无修理方块)", "b5 (无修理方块)"), seen.stream().sorted().toList());
        click("关闭");
        assertNull(mc.f_91080_);
    }

    @Test
    void sneakUseDeletesTheRegionTheTerminalStandsIn() {
        // Region home contains the terminal's own block.
        console(Level.OVERWORLD, "blockdiff home 9 64 9 11 64 11 all");
        // A sneak-use on the terminal deletes the region that holds it, but only at permission
        // level 2.
        player.setShiftKeyDown(true);
        use();
        assertEquals("删除失败：需要管理员权限", chat());
        player.setPermissionLevel(2);
        use();
        assertEquals("已删除区域快照: home", chat());
        assertFalse(BlockDiffSavedData.get(server).getSnapshots().containsKey("home"));
    }

    @Test
    void aRegionOpensItsRepairScreenOnlyWhenTheServerFindsItsRepairBlock() {
        console(Level.OVERWORLD, "blockdiff bare 3 64 0 4 64 1 all");
        console(Level.NETHER, "blockdiff nether 0 64 0 1 64 1 all");
        use();
        // Region bare has no repair block, so the list screen stays open.
        click("bare");
        assertInstanceOf(RemoteRepairScreen.class, mc.f_91080_);
        click("a");
        // Choosing a closes the list. The repair screen for a appears only after the next client
        // tick handles the server's reply.
        assertNull(mc.f_91080_);
        mc.tick();
        assertEquals("a", assertInstanceOf(RepairScreen.class, mc.f_91080_).areaName);

        // Packets sent directly for an unknown region, a Nether region and a region without a
        // repair block are each refused with their own chat line.
        for (String[] refused : new String[][] {{"nope", "区域不存在"}, {"nether", "区域不在当前维度"},
                {"bare", "该区域内没有修理方块，无法打开"}}) {
            BlockDiffMod.CHANNEL.sendToServer(new NetworkPackets.RequestOpenRepairFromRemotePacket(refused[0]));
            assertEquals(refused[1], chat());
        }
    }

    @Test
    void rightClickRenamesAndDeleteDropsTheRegionAndItsOverlay() {
        use();
        // Without permission the delete is refused and a stays in SNAPSHOTS.
        click("删除");
        assertEquals("删除失败：需要管理员权限", chat());
        assertTrue(BlockDiffCommand.SNAPSHOTS.containsKey("a"));
        player.setPermissionLevel(2);
        use();
        // A right click on a region's button starts a rename. The typed text is added to the
        // current name a, which gives ab.
        press("a", 1);
        type("b");
        click("确认");
        assertEquals("已重命名为: ab", chat());

        use();
        click("ab");
        mc.tick();
        // The overlay is switched on from ab's repair screen, which opened after one client tick.
        click("显示差异");
        assertTrue(ClientOverlayHandler.isOverlayVisible("ab"));
        use();
        // Deleting ab removes its overlay by the next client tick.
        click("删除");
        assertEquals("已删除快照: ab", chat());
        assertFalse(BlockDiffSavedData.get(server).getSnapshots().containsKey("ab"));
        mc.tick();
        assertFalse(ClientOverlayHandler.isOverlayVisible("ab"));
    }

    @Test
    void theOverlayShowsTheDifferencesAndFollowsTheWorld() throws Exception {
        // Snapshot o covers x 0..4 at y 70, with stone at x 0..2, the repair block at 3 and air at
        // 4.
        for (int x = 0; x < 3; x++) set(x, 70, 0, "minecraft:stone");
        set(3, 70, 0, "blockdiff:repair_block");
        console(Level.OVERWORLD, "blockdiff o 0 70 0 4 70 0 all");
        set(0, 70, 0, "minecraft:air");
        set(1, 70, 0, "minecraft:dirt");
        set(3, 70, 0, block("blockdiff:repair_block").m_49966_().m_61124_(RepairBlock.FACING, Direction.EAST));
        set(4, 70, 0, "minecraft:glass");
        player.moveTo(3.5, 70, 2.5, 0, 0);
        lookAt(3, 70, 0);
        use();
        click("显示差异: 关");
        mc.tick();
        // The missing stone at x 0 gives 010@0, the turned repair block gives 001@3, and the dirt
        // and the glass give 100@1 and 100@4. The entry 111@0 appears in every non-empty list.
        assertEquals(List.of("111@0", "010@0", "001@3", "100@1", "100@4"), overlay());

        server.tick();
        set(0, 70, 0, "minecraft:stone");
        config("stateIgnoredBlocks = [\"blockdiff:repair_block\"]\n");
        try {
            mc.tick();
            mc.tick();
            // Client ticks alone leave the overlay as it was, even though the stone is back and
            // the config changed.
            assertEquals(List.of("111@0", "010@0", "001@3", "100@1", "100@4"), overlay());
            for (int i = 1; i < 20; i++) server.tick();
            mc.tick();
            mc.tick();
            assertEquals(List.of("111@0", "100@1", "100@4"), overlay());
        } finally {
            // The defaults are restored even when an assertion fails, so later tests see empty
            // lists.
            config(null);
        }

        click("显示差异: 开");
        // Switching the overlay off draws nothing from the very next frame.
        assertEquals(List.of(), overlay());
        click("显示差异: 关");
        mc.tick();
        console(Level.OVERWORLD, "blockdiff clear o");
        for (int i = 0; i < 20; i++) server.tick();
        mc.tick();
        mc.tick();
        // After clear o and another 20 server ticks, nothing is drawn for the removed region.
        assertEquals(List.of(), overlay());
    }
}
