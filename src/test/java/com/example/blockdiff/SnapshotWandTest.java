/*
 * Tests the snapshot wand. A use on a block records the first and then the second corner in the
 * held stack's tag, and a third use opens a naming screen. Confirming a name there saves the box
 * as a snapshot with a scoreboard objective. A sneak-use cycles the count mode, and an oversized
 * box, a duplicate name, a blank name or a cancel saves nothing.
 */
package com.example.blockdiff;

import static com.example.blockdiff.Game.*;
import static org.junit.jupiter.api.Assertions.*;

import java.util.ArrayList;
import java.util.List;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

import net.minecraft.core.BlockPos;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.world.InteractionResult;

class SnapshotWandTest {
    @BeforeEach
    void start() {
        Game.start();
        hold("blockdiff:snapshot_wand", 1);
        set(0, 64, 2, "minecraft:stone");
        set(2, 65, 3, "minecraft:dirt");
    }

    private static CompoundTag tag() {
        // Returns the tag of the wand in the main hand, which keeps the corners under pos1 and
        // pos2.
        return player.m_21205_().m_41784_();
    }

    /** Marks the two corners and opens the naming screen with the third use. */
    private static void markAndOpen() {
        lookAt(0, 64, 2);
        use();
        lookAt(2, 65, 3);
        use();
        // The third use, at the same block, opens the naming screen instead of recording a corner.
        use();
    }

    @Test
    void sneakUseCyclesTheMode() {
        player.setShiftKeyDown(true);
        for (String mode : new String[] {"missing", "extra", "all", "missing"}) {
            use();
            assertEquals("统计类型: " + mode, player.actionBar.getString());
        }
    }

    @Test
    void twoCornersThenNamingSavesTheBox() {
        lookAt(0, 64, 2);
        use();
        assertEquals("已记录第一个点: 0, 64, 2", chat());
        lookAt(2, 65, 3);
        // This use runs on the server side only. The framed-box message arrives after the client
        // tick that follows.
        player.use();
        assertEquals("已记录第二个点: 2, 65, 3", chat());
        mc.tick();
        assertEquals("区域已框出: 0, 64, 2 到 2, 65, 3", chat());
        use();
        assertInstanceOf(SnapshotNamingScreen.class, mc.f_91080_);

        type("base");
        click("确认");
        assertNull(mc.f_91080_);
        assertEquals("快照已保存: base", chat());
        RegionSnapshot snapshot = BlockDiffSavedData.get(server).getSnapshots().get("base");
        assertEquals(new BlockPos(0, 64, 2), snapshot.min);
        assertEquals(new BlockPos(2, 65, 3), snapshot.max);
        // The box holds 3 × 2 × 2 = 12 positions, yet states has 2 entries, matching the stone and
        // dirt placed in start.
        assertEquals(2, snapshot.states.size());
        assertNotNull(server.m_129896_().m_83477_("base"));
        // Saving clears both corners from the wand's tag.
        assertFalse(tag().m_128441_("pos1") || tag().m_128441_("pos2"));

        markAndOpen();
        type("base");
        click("确认");
        assertEquals("保存失败，名称重复或区域过大", chat());
    }

    @Test
    void tooLargeBlankAndCancelledNamesSaveNothing() {
        markAndOpen();
        CompoundTag far = new CompoundTag();
        far.m_128405_("x", 3000);
        far.m_128405_("y", 100);
        far.m_128405_("z", 3000);
        // Moving the second corner to (3000,100,3000) makes the box 3001 × 37 × 2999 blocks, far
        // over the limit.
        tag().m_128365_("pos2", far);
        type("huge");
        click("确认");
        assertEquals("保存失败，名称重复或区域过大", chat());

        int lines = player.chat.size();
        use();
        // A blank name keeps the screen open. Cancel then closes it with no chat line and no
        // snapshot.
        type("  ");
        click("确认");
        assertInstanceOf(SnapshotNamingScreen.class, mc.f_91080_);
        click("取消");
        assertNull(mc.f_91080_);
        assertEquals(lines, player.chat.size());
        assertTrue(BlockDiffCommand.SNAPSHOTS.isEmpty());
    }

    @Test
    void useAtNothingPasses() {
        // Looking straight up targets no block, so the use passes and records no corner.
        player.xRot = -90;
        assertEquals(InteractionResult.PASS, player.use());
        assertFalse(tag().m_128441_("pos1"));
    }

    @Test
    void tooltipShowsHowToUseIt() {
        List<Component> lines = new ArrayList<>();
        player.m_21205_().m_41720_().m_7373_(player.m_21205_(), level(), lines, null);
        assertEquals(List.of("Shift+右键切换统计类型", "右键方块记录点，第二次记录后，第三次右键打开命名保存"),
                lines.stream().map(Component::getString).toList());
    }
}
