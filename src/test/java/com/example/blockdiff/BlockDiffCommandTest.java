/*
 * Drives the blockdiff command in a fresh game for each test and checks its replies, its
 * scoreboard scores and its saved snapshots. The first run for a name saves the box as a snapshot
 * and creates the objective. Later runs with the same name and box count missing and extra blocks
 * against that snapshot, and the mode decides which of the name_missing and name_extra scores gets
 * written. The other tests cover argument checks, coordinate completion, clear, the per-second
 * auto count, a server restart and lines typed at the server console.
 */
package com.example.blockdiff;

import static com.example.blockdiff.Game.*;
import static org.junit.jupiter.api.Assertions.*;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.PrintStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

import net.minecraft.core.Direction;
import net.minecraft.server.Main;
import net.minecraft.world.level.Level;

class BlockDiffCommandTest {
    /**
     * This is the box from (0,64,0) to (1,65,1), which holds 2×2×2 = 8 blocks. The padding spaces
     * let it sit between the name and the mode.
     */
    private static final String BOX = " 0 64 0 1 65 1 ";

    /**
     * Each test gets a new world. Permission level 2 is the level the command needs;
     * refusesBadModesBoxesAndPlayers drops to level 1 and the command is then rejected.
     */
    @BeforeEach
    void start() {
        Game.start();
        player.setPermissionLevel(2);
    }

    /**
     * Reads the score that a holder such as t_missing has under the given objective.
     */
    private static int score(String objective, String name) {
        var scoreboard = server.m_129896_();
        return scoreboard.m_83471_(name, scoreboard.m_83477_(objective)).getScore();
    }

    /**
     * A refused command returns 0, and its message appears somewhere in the player's last chat
     * line.
     */
    private static void fails(String line, String message) {
        assertEquals(0, run(line), line);
        assertTrue(chat().contains(message), chat());
    }

    @Test
    void firstRunSavesTheSnapshotThenEachRunCountsAsTheModeSays() {
        set(0, 64, 0, "minecraft:stone");
        set(1, 64, 0, "minecraft:dirt");
        // The first run with the name t saves stone at (0,64,0) and dirt at (1,64,0) as the
        // snapshot and creates the objective t.
        assertEquals(1, run("blockdiff t" + BOX + "all"));
        assertTrue(chat().startsWith("已保存区域快照，计分板 t 已绑定。"));
        assertNotNull(server.m_129896_().m_83477_("t"));

        set(0, 64, 0, "minecraft:air");
        set(1, 64, 0, "minecraft:stone");
        set(1, 65, 1, "minecraft:glass");
        // The stone at (0,64,0) and the dirt at (1,64,0) are both gone, which gives missing = 2.
        // The stone now at (1,64,0) and the glass at (1,65,1) give extra = 2, so a replaced block
        // counts both ways. The destroyed mode writes only t_missing, so t_extra stays at 0.
        assertEquals(1, run("blockdiff t" + BOX + "destroyed"));
        assertEquals("统计完成: 缺失=2, 多余=2 (仅更新缺失分数)", chat());
        assertEquals(2, score("t", "t_missing"));
        assertEquals(0, score("t", "t_extra"));
        // The placed mode writes only the extra count.
        run("blockdiff t" + BOX + "placed");
        assertEquals(2, score("t", "t_extra"));
        set(1, 65, 1, "minecraft:air");
        // Once the glass is removed, extra drops to 1 (the stone that replaced the dirt), and the
        // both mode writes both scores.
        run("blockdiff t" + BOX + "both");
        assertEquals("统计完成: 缺失=2, 多余=1 (已分别更新缺失/多余分数)", chat());
        assertEquals(1, score("t", "t_extra"));
    }

    @Test
    void refusesBadModesBoxesAndPlayers() {
        run("blockdiff t" + BOX + "all");
        fails("blockdiff t" + BOX + "bogus", "未知统计类型: bogus");
        // The box is 1000 × 100 × 1000 = 100,000,000 blocks, which is over the 10,000,000 limit.
        fails("blockdiff big 0 0 0 999 99 999 all", "区域过大，最多允许 10000000 个方块。");
        // A Y of -65 is one below the lowest allowed Y of -64.
        fails("blockdiff low 0 -65 0 1 64 1 all", "Y 坐标超出世界高度范围 (-64 - 319)");
        // The name t is already bound to BOX, so the same name with a different box is refused.
        fails("blockdiff t 0 64 0 2 65 1 all", "已绑定其他区域或维度");
        fails("blockdiff far 1000 64 0 1001 65 1 all", "区域包含未加载区块");
        // The console in the Nether is refused for the same box, because t is bound to another
        // dimension.
        assertTrue(console(Level.NETHER, "blockdiff t" + BOX + "all").contains("已绑定其他区域或维度"));
        player.setPermissionLevel(1);
        // At level 1 the dispatcher rejects the line as an unknown command instead of running it.
        fails("blockdiff t" + BOX + "all", "Unknown or incomplete command");
    }

    @Test
    void coordinatesSuggestThePlayerAndTheBlockItLooksAt() throws Exception {
        set(3, 64, 2, "minecraft:stone");
        // With the player looking at (3,64,2), x is offered as 0 from the player and as 3 from the
        // looked-at block.
        lookAt(3, 64, 2);
        var dispatcher = server.getCommands().getDispatcher();
        assertEquals(List.of("0", "3"), dispatcher.getCompletionSuggestions("blockdiff t ", player.createCommandSourceStack()));
        // For z the player gives 0 and the looked-at block gives 2.
        assertEquals(List.of("0", "2"), dispatcher.getCompletionSuggestions("blockdiff t 0 64 ", player.createCommandSourceStack()));
        // Looking straight up hits no block, so only the player's own coordinate is offered.
        player.xRot = -90;
        assertEquals(List.of("0"), dispatcher.getCompletionSuggestions("blockdiff t 0 64 0 ", player.createCommandSourceStack()));
    }

    @Test
    void clearDropsTheSnapshotAndFailsWhenNoneIsBound() {
        run("blockdiff t" + BOX + "all");
        // clear removes t from the saved data, so a second clear finds nothing to remove.
        assertEquals(1, run("blockdiff clear t"));
        assertEquals("已清除 t 的区域快照。", chat());
        assertFalse(BlockDiffSavedData.get(server).getSnapshots().containsKey("t"));
        fails("blockdiff clear t", "未找到计分板 t 对应的区域快照。");
    }

    @Test
    void autoCountsEverySecondUntilStoppedOrCleared() {
        // auto refuses a name that has no bound snapshot.
        fails("blockdiff auto t start all", "计分板 t 尚未绑定区域快照。");
        set(0, 64, 0, "minecraft:stone");
        run("blockdiff t" + BOX + "all");
        assertEquals(1, run("blockdiff auto t start missing"));
        set(0, 64, 0, "minecraft:air");
        // Nineteen ticks after start the score is still 0. The twentieth tick runs the count, so
        // auto counts once every 20 ticks.
        for (int i = 0; i < 19; i++) server.tick();
        assertEquals(0, score("t", "t_missing"));
        server.tick();
        assertEquals(1, score("t", "t_missing"));

        assertEquals(1, run("blockdiff auto t stop"));
        // stop works once; the second stop has nothing to stop.
        fails("blockdiff auto t stop", "计分板 t 没有启动自动统计。");
        run("blockdiff auto t start all");
        // clear also ends the auto count for t, so a later stop fails.
        run("blockdiff clear t");
        fails("blockdiff auto t stop", "没有启动自动统计");
    }

    @Test
    void snapshotsOutliveARestartAndCountAgainstTheSavedStates() {
        // The world path is fixed so the second start reopens the same save.
        Path world = DIR.resolve("restart");
        Game.start(world);
        player.setPermissionLevel(2);
        // The repair block is set facing east, so the saved state carries a non-default property.
        var facingEast = block("blockdiff:repair_block").m_49966_().m_61124_(RepairBlock.FACING, Direction.EAST);
        set(0, 64, 0, facingEast);
        set(1, 64, 1, "minecraft:stone");
        run("blockdiff kept" + BOX + "all");
        server.stop();

        Game.start(world);
        player.setPermissionLevel(2);
        // The reopened world has neither block, yet the snapshot was reloaded, so both count as
        // missing.
        run("blockdiff kept" + BOX + "all");
        assertEquals("统计完成: 缺失=2, 多余=0 (已分别更新缺失/多余分数)", chat());
        set(0, 64, 0, facingEast);
        set(1, 64, 1, "minecraft:stone");
        // Putting back the same states, the east facing included, brings missing to 0, so the
        // facing survived the save.
        run("blockdiff kept" + BOX + "all");
        assertEquals("统计完成: 缺失=0, 多余=0 (已分别更新缺失/多余分数)", chat());
    }

    @Test
    void consoleLinesChangeTheWorldAndPrintTheFeedback() throws Exception {
        // The real streams are kept so the finally block can restore them even if the server
        // throws.
        InputStream in = System.in;
        PrintStream out = System.out;
        ByteArrayOutputStream printed = new ByteArrayOutputStream();
        // The four lines place stone, save snapshot c of that single block, remove the stone and
        // count again, which gives missing = 1.
        System.setIn(new ByteArrayInputStream(("setblock 0 64 0 minecraft:stone\nblockdiff c 0 64 0 0 64 0 all\n"
                + "setblock 0 64 0 minecraft:air\nblockdiff c 0 64 0 0 64 0 all\n").getBytes(StandardCharsets.UTF_8)));
        System.setOut(new PrintStream(printed, true, StandardCharsets.UTF_8));
        try {
            // The dedicated server entry point runs on its own world folder. The lines above are
            // fed in through System.in and its feedback is captured from System.out.
            Main.main(new String[] {DIR.resolve("console").toString()});
        } finally {
            System.setIn(in);
            System.setOut(out);
        }
        String text = printed.toString(StandardCharsets.UTF_8);
        assertTrue(text.contains("Changed the block at 0, 64, 0"), text);
        assertTrue(text.contains("统计完成: 缺失=1, 多余=0"), text);
        // The snapshot was written to the world's data folder.
        assertTrue(Files.exists(DIR.resolve("console/data/blockdiff_data.dat")));
    }
}
