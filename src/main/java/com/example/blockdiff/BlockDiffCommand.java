/*
 * Implements a server command that records the block states of a box region under a scoreboard
 * objective name, and later compares the live world against that record, writing the counts of
 * removed and added blocks as scores. Two static maps keyed by the objective name hold the shared
 * state: the snapshots and the per-second auto tasks. A command run saves a snapshot the first
 * time and diffs on later runs. Auto tasks need an existing snapshot and are then driven by the
 * server tick handler. Static helpers let other code create, rename, delete or look up snapshots,
 * and changes are persisted through BlockDiffSavedData.saveFromStatic.
 */
package com.example.blockdiff;

import com.mojang.brigadier.CommandDispatcher;
import com.mojang.brigadier.arguments.IntegerArgumentType;
import com.mojang.brigadier.arguments.StringArgumentType;
import com.mojang.brigadier.context.CommandContext;
import com.mojang.brigadier.exceptions.CommandSyntaxException;
import com.mojang.brigadier.exceptions.SimpleCommandExceptionType;
import com.mojang.brigadier.suggestion.SuggestionProvider;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Locale;
import java.util.Map;

import net.minecraft.commands.CommandSourceStack;
import net.minecraft.commands.Commands;
import net.minecraft.core.BlockPos;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceKey;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.HitResult;
import net.minecraft.world.phys.Vec3;
import net.minecraft.world.scores.Objective;
import net.minecraft.world.scores.Scoreboard;
import net.minecraft.world.scores.criteria.ObjectiveCriteria;
import net.minecraftforge.event.RegisterCommandsEvent;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.server.ServerLifecycleHooks;

public class BlockDiffCommand {

    // 存储区域快照：计分板名 -> 快照
    public static final Map<String, RegionSnapshot> SNAPSHOTS = new HashMap<>();
    /**
     * Volume cap shared by both snapshot paths; the check is strictly greater-than, so a 200 by
     * 200 by 250 box (exactly 10,000,000) is accepted and one more block is rejected.
     */
    public static final long MAX_BLOCKS = 10_000_000L;

    // 自动统计任务：计分板名 -> 统计类型
    private static final Map<String, AutoTask> AUTO_TASKS = new HashMap<>();

    /**
     * Bounds are inclusive on all three axes and the dimension must match. If regions overlap, the
     * name returned is the first hit in HashMap iteration order, which is unspecified; null means
     * no snapshot contains the position.
     */
    public static String findSnapshotNameContaining(ResourceKey<Level> dimension, BlockPos pos) {
        for (Map.Entry<String, RegionSnapshot> entry : SNAPSHOTS.entrySet()) {
            RegionSnapshot snap = entry.getValue();
            if (snap.dimension.equals(dimension) &&
                    pos.m_123341_() >= snap.min.m_123341_() && pos.m_123341_() <= snap.max.m_123341_() &&
                    pos.m_123342_() >= snap.min.m_123342_() && pos.m_123342_() <= snap.max.m_123342_() &&
                    pos.m_123343_() >= snap.min.m_123343_() && pos.m_123343_() <= snap.max.m_123343_()) {
                return entry.getKey();
            }
        }
        return null;
    }

    /**
     * Returns false without changing anything if the name is taken or the box exceeds MAX_BLOCKS.
     * Only the duplicate-name and volume checks are made here before the region is read.
     */
    public static boolean saveSnapshotFromWand(String name, BlockPos pos1, BlockPos pos2, String modeStr, ResourceKey<Level> dimension, ServerLevel level) {
        if (SNAPSHOTS.containsKey(name)) return false;
        BlockPos min = new BlockPos(Math.min(pos1.m_123341_(), pos2.m_123341_()), Math.min(pos1.m_123342_(), pos2.m_123342_()), Math.min(pos1.m_123343_(), pos2.m_123343_()));
        BlockPos max = new BlockPos(Math.max(pos1.m_123341_(), pos2.m_123341_()), Math.max(pos1.m_123342_(), pos2.m_123342_()), Math.max(pos1.m_123343_(), pos2.m_123343_()));
        // Casting the first factor to long makes the whole product long, so for example corners
        // 0..9 on each axis give 10 * 10 * 10 = 1000 without int overflow in the multiplication.
        long volume = (long)(max.m_123341_() - min.m_123341_() + 1) * (max.m_123342_() - min.m_123342_() + 1) * (max.m_123343_() - min.m_123343_() + 1);
        if (volume > MAX_BLOCKS) return false;
        Map<BlockPos, BlockState> states = new HashMap<>();
        for (BlockPos pos : BlockPos.m_121940_(min, max)) {
            BlockState state = level.m_8055_(pos);
            // Only states for which m_60795_ is false are stored, so the map holds just the
            // non-empty part of the box.
            if (!state.m_60795_()) states.put(pos.m_7949_(), state);
        }
        SNAPSHOTS.put(name, new RegionSnapshot(dimension, min, max, states));
        // Ensures an objective with the snapshot's name exists, so later score updates have
        // somewhere to write.
        getOrCreateDummyObjective(level.m_7654_().m_129896_(), name);
        BlockDiffSavedData.saveFromStatic(level.m_7654_());
        return true;
    }

    public static boolean renameSnapshot(String oldName, String newName) {
        // The target name is checked before anything is removed, so a failed rename leaves both
        // maps untouched.
        if (oldName.equals(newName) || SNAPSHOTS.containsKey(newName)) return false;
        RegionSnapshot snap = SNAPSHOTS.remove(oldName);
        if (snap == null) return false;
        SNAPSHOTS.put(newName, snap);
        // An auto task follows its snapshot to the new name. The objective under the old name is
        // left in the scoreboard, and a new one is created for the new name.
        AutoTask task = AUTO_TASKS.remove(oldName);
        if (task != null) AUTO_TASKS.put(newName, task);
        MinecraftServer server = ServerLifecycleHooks.getCurrentServer();
        getOrCreateDummyObjective(server.m_129896_(), newName);
        BlockDiffSavedData.saveFromStatic(server);
        return true;
    }

    /**
     * Removes only the snapshot and does not persist. A matching auto task is dropped on the next
     * tick pass because its snapshot lookup then returns null.
     */
    public static boolean deleteSnapshot(String name) {
        return SNAPSHOTS.remove(name) != null;
    }

    @Mod.EventBusSubscriber(modid = BlockDiffMod.MODID, bus = Mod.EventBusSubscriber.Bus.FORGE)
    public static class Registry {

        @SubscribeEvent
        public static void onRegisterCommands(RegisterCommandsEvent event) {
            CommandDispatcher<CommandSourceStack> dispatcher = event.getDispatcher();

            // Only sources passing m_6761_(2) see the command. Brigadier prefers a matching
            // literal child over an argument, so objective names "clear" and "auto" are routed to
            // those subcommands rather than to the coordinate form.
            dispatcher.register(Commands.m_82127_("blockdiff")
                    .requires(source -> source.m_6761_(2))
                    // clear 子命令
                    .then(Commands.m_82127_("clear")
                            .then(Commands.m_82129_("objective", StringArgumentType.word())
                                    .executes(BlockDiffCommand::executeClear)))
                    // auto 子命令
                    .then(Commands.m_82127_("auto")
                            .then(Commands.m_82129_("objective", StringArgumentType.word())
                                    .then(Commands.m_82127_("start")
                                            .then(Commands.m_82129_("mode", StringArgumentType.word())
                                                    .suggests((ctx, builder) -> builder.suggest("missing").suggest("extra").suggest("all").buildFuture())
                                                    .executes(BlockDiffCommand::executeAutoStart)))
                                    .then(Commands.m_82127_("stop")
                                            .executes(BlockDiffCommand::executeAutoStop))))
                    // 创建快照或统计差异
                    .then(Commands.m_82129_("objective", StringArgumentType.word())
                            .then(Commands.m_82129_("x1", IntegerArgumentType.integer())
                                    .suggests(coordinateSuggestion(0))
                                    .then(Commands.m_82129_("y1", IntegerArgumentType.integer())
                                            .suggests(coordinateSuggestion(1))
                                            .then(Commands.m_82129_("z1", IntegerArgumentType.integer())
                                                    .suggests(coordinateSuggestion(2))
                                                    .then(Commands.m_82129_("x2", IntegerArgumentType.integer())
                                                            .suggests(coordinateSuggestion(0))
                                                            .then(Commands.m_82129_("y2", IntegerArgumentType.integer())
                                                                    .suggests(coordinateSuggestion(1))
                                                                    .then(Commands.m_82129_("z2", IntegerArgumentType.integer())
                                                                            .suggests(coordinateSuggestion(2))
                                                                            .then(Commands.m_82129_("mode", StringArgumentType.word())
                                                                                    .suggests((ctx, builder) -> builder.suggest("missing").suggest("extra").suggest("all").buildFuture())
                                                                                    .executes(BlockDiffCommand::execute)))))))))
            );
        }

        @SubscribeEvent
        public static void onServerTick(TickEvent.ServerTickEvent event) {
            // The event fires in more than one phase; handling only END keeps the work to one pass
            // per tick, and the modulo check then limits it to one tick in twenty.
            if (event.phase != TickEvent.Phase.END) return;
            MinecraftServer server = event.getServer();
            if (server.m_129921_() % 20 != 0) return; // 每秒一次

            // An explicit iterator is used so orphaned tasks can be removed while looping without
            // a concurrent-modification failure.
            Iterator<Map.Entry<String, AutoTask>> iterator = AUTO_TASKS.entrySet().iterator();
            while (iterator.hasNext()) {
                Map.Entry<String, AutoTask> entry = iterator.next();
                AutoTask task = entry.getValue();
                String objectiveName = entry.getKey();
                RegionSnapshot snapshot = SNAPSHOTS.get(objectiveName);
                if (snapshot == null) {
                    iterator.remove();
                    continue;
                }
                ServerLevel level = server.m_129880_(snapshot.dimension);
                // If the snapshot's dimension has no level, the task is kept and retried on the
                // next pass rather than discarded.
                if (level == null) continue;

                // 确保区域已加载，区块未加载则跳过本次
                try {
                    ensureRegionLoaded(level, snapshot.min, snapshot.max);
                } catch (CommandSyntaxException e) {
                    continue; // 静默跳过，下一秒重试
                }

                // The auto path uses the same diff and score update as the manual command, but its
                // result is discarded and nothing is reported to players.
                performDiffAndUpdateScores(level, snapshot, task.mode, objectiveName, server);
            }
        }
    }

    /**
     * Each coordinate argument gets up to two suggestions: the matching component of the source's
     * block position and of the block the player is looking at. The second is skipped only when
     * both whole positions are equal.
     */
    private static SuggestionProvider<CommandSourceStack> coordinateSuggestion(int component) {
        return (context, builder) -> {
            CommandSourceStack source = context.getSource();
            BlockPos playerPos = getPlayerPos(source);
            BlockPos targetPos = getTargetedPos(source);
            if (playerPos != null) {
                builder.suggest(String.valueOf(getComponent(playerPos, component)));
            }
            if (targetPos != null && !targetPos.equals(playerPos)) {
                builder.suggest(String.valueOf(getComponent(targetPos, component)));
            }
            return builder.buildFuture();
        };
    }

    /**
     * Index 0, 1 and 2 match the x, y and z argument suggestions; any other index yields 0.
     */
    private static int getComponent(BlockPos pos, int component) {
        return switch (component) {
            case 0 -> pos.m_123341_();
            case 1 -> pos.m_123342_();
            case 2 -> pos.m_123343_();
            default -> 0;
        };
    }

    /**
     * Non-player sources fall back to their position vector. Math.floor is used rather than a
     * plain int cast so negative values round down, e.g. -0.5 becomes -1 instead of 0.
     */
    private static BlockPos getPlayerPos(CommandSourceStack source) {
        Entity entity = source.m_81373_();
        if (entity instanceof Player player) {
            return player.m_20183_();
        }
        Vec3 pos = source.m_81371_();
        return new BlockPos((int) Math.floor(pos.f_82479_), (int) Math.floor(pos.f_82480_), (int) Math.floor(pos.f_82481_));
    }

    /**
     * Only player sources can yield a targeted block; a miss, a non-block hit or a non-player
     * source gives null.
     */
    private static BlockPos getTargetedPos(CommandSourceStack source) {
        Entity entity = source.m_81373_();
        if (entity instanceof Player player) {
            HitResult hit = player.m_19907_(5.0, 1.0f, false);
            if (hit.m_6662_() == HitResult.Type.BLOCK) {
                return ((BlockHitResult) hit).m_82425_();
            }
        }
        return null;
    }

    // ---------- 枚举与结果类 ----------
    private enum Mode {
        MISSING, EXTRA, ALL;

        /**
         * Lower-casing with Locale.ROOT keeps matching independent of the server locale. Each mode
         * has one alias, and any other input throws a command error listing the choices.
         */
        static Mode parse(String input) throws CommandSyntaxException {
            return switch (input.toLowerCase(Locale.ROOT)) {
                case "missing", "destroyed" -> MISSING;
                case "extra", "placed" -> EXTRA;
                case "all", "both" -> ALL;
                default -> throw new SimpleCommandExceptionType(Component.m_237113_("未知统计类型: " + input + "，可用: missing/extra/all")).create();
            };
        }
    }

    /**
     * Holds only the mode chosen at start; the objective name is the map key.
     */
    private static class AutoTask {
        final Mode mode;
        AutoTask(Mode mode) {
            this.mode = mode;
        }
    }

    /**
     * Carries both counts back to the manual command, whatever the mode.
     */
    private static class DiffResult {
        final int missing;
        final int extra;
        DiffResult(int missing, int extra) {
            this.missing = missing;
            this.extra = extra;
        }
    }

    private static int executeClear(CommandContext<CommandSourceStack> ctx) {
        String objectiveName = StringArgumentType.getString(ctx, "objective");
        // The auto task is removed even when no snapshot exists. Persistence and success feedback
        // happen only if a snapshot was actually removed, and the scoreboard objective is kept.
        RegionSnapshot removed = SNAPSHOTS.remove(objectiveName);
        AUTO_TASKS.remove(objectiveName);
        if (removed == null) {
            ctx.getSource().m_81352_(Component.m_237113_("未找到计分板 " + objectiveName + " 对应的区域快照。"));
            return 0;
        }
        BlockDiffSavedData.saveFromStatic(ctx.getSource().m_81377_());
        ctx.getSource().m_288197_(() -> Component.m_237113_("已清除 " + objectiveName + " 的区域快照。"), false);
        return 1;
    }

    private static int executeAutoStart(CommandContext<CommandSourceStack> ctx) throws CommandSyntaxException {
        String objectiveName = StringArgumentType.getString(ctx, "objective");
        Mode mode = Mode.parse(StringArgumentType.getString(ctx, "mode"));
        RegionSnapshot snapshot = SNAPSHOTS.get(objectiveName);
        if (snapshot == null) {
            throw new SimpleCommandExceptionType(Component.m_237113_("计分板 " + objectiveName + " 尚未绑定区域快照。请先使用 /blockdiff " + objectiveName + " ... 保存快照。")).create();
        }
        // Starting again for the same objective replaces the previous mode. Chunk loading is not
        // checked here; the tick handler skips unloaded regions silently.
        AUTO_TASKS.put(objectiveName, new AutoTask(mode));
        ctx.getSource().m_288197_(() -> Component.m_237113_("已启动自动统计，计分板 " + objectiveName + " 将每秒更新一次。"), false);
        return 1;
    }

    private static int executeAutoStop(CommandContext<CommandSourceStack> ctx) {
        String objectiveName = StringArgumentType.getString(ctx, "objective");
        if (AUTO_TASKS.remove(objectiveName) == null) {
            ctx.getSource().m_81352_(Component.m_237113_("计分板 " + objectiveName + " 没有启动自动统计。"));
            return 0;
        }
        ctx.getSource().m_288197_(() -> Component.m_237113_("已停止自动统计，计分板 " + objectiveName + "。"), false);
        return 1;
    }

    private static int execute(CommandContext<CommandSourceStack> ctx) throws CommandSyntaxException {
        String objectiveName = StringArgumentType.getString(ctx, "objective");
        int x1 = IntegerArgumentType.getInteger(ctx, "x1");
        int y1 = IntegerArgumentType.getInteger(ctx, "y1");
        int z1 = IntegerArgumentType.getInteger(ctx, "z1");
        int x2 = IntegerArgumentType.getInteger(ctx, "x2");
        int y2 = IntegerArgumentType.getInteger(ctx, "y2");
        int z2 = IntegerArgumentType.getInteger(ctx, "z2");
        // The mode is parsed before anything else, so an unknown mode fails the command even on a
        // first run where it would not be used.
        Mode mode = Mode.parse(StringArgumentType.getString(ctx, "mode"));

        // Normalising the corners makes argument order irrelevant and lets the equality check
        // against an existing snapshot compare exact min/max corners.
        BlockPos min = new BlockPos(Math.min(x1, x2), Math.min(y1, y2), Math.min(z1, z2));
        BlockPos max = new BlockPos(Math.max(x1, x2), Math.max(y1, y2), Math.max(z1, z2));

        ServerLevel level = ctx.getSource().m_81372_();
        ResourceKey<Level> dimension = level.m_46472_();

        long volume = (long)(max.m_123341_() - min.m_123341_() + 1) * (max.m_123342_() - min.m_123342_() + 1) * (max.m_123343_() - min.m_123343_() + 1);
        if (volume > MAX_BLOCKS) {
            throw new SimpleCommandExceptionType(Component.m_237113_("区域过大，最多允许 " + MAX_BLOCKS + " 个方块。")).create();
        }
        // The lower bound is inclusive and the upper exclusive; with bounds of 0 and 256, y = 255
        // passes and y = 256 fails.
        if (min.m_123342_() < level.m_141937_() || max.m_123342_() >= level.m_151558_()) {
            throw new SimpleCommandExceptionType(Component.m_237113_("Y 坐标超出世界高度范围 (" + level.m_141937_() + " - " + (level.m_151558_() - 1) + ")")).create();
        }

        RegionSnapshot existing = SNAPSHOTS.get(objectiveName);
        // A name stays bound to one dimension and box; any difference is refused rather than
        // overwriting, and clearing is required first.
        if (existing != null && (!existing.dimension.equals(dimension) || !existing.min.equals(min) || !existing.max.equals(max))) {
            throw new SimpleCommandExceptionType(Component.m_237113_("计分板 " + objectiveName + " 已绑定其他区域或维度。使用 /blockdiff clear " + objectiveName + " 清除旧快照。")).create();
        }

        // Runs before both the save and the diff, so an unloaded chunk aborts either path before
        // any state is read or written.
        ensureRegionLoaded(level, min, max);

        // First run for this name: records the region and binds the objective; the mode is not
        // used on this path.
        if (existing == null) {
            Map<BlockPos, BlockState> states = new HashMap<>();
            for (BlockPos pos : BlockPos.m_121940_(min, max)) {
                BlockState state = level.m_8055_(pos);
                if (!state.m_60795_()) {
                    states.put(pos.m_7949_(), state);
                }
            }
            SNAPSHOTS.put(objectiveName, new RegionSnapshot(dimension, min, max, states));
            getOrCreateDummyObjective(ctx.getSource().m_81377_().m_129896_(), objectiveName);
            BlockDiffSavedData.saveFromStatic(ctx.getSource().m_81377_());
            ctx.getSource().m_288197_(() -> Component.m_237113_("已保存区域快照，计分板 " + objectiveName
                    + " 已绑定。再次执行相同命令将统计差异，或使用 /blockdiff auto " + objectiveName + " start <mode> 启动自动统计。"), false);
            return 1;
        }

        // 手动统计
        DiffResult result = performDiffAndUpdateScores(level, existing, mode, objectiveName, ctx.getSource().m_81377_());
        // Both counts are always reported, while the suffix states which scores were actually
        // written for the chosen mode.
        String feedback = "统计完成: 缺失=" + result.missing + ", 多余=" + result.extra +
                (mode == Mode.MISSING ? " (仅更新缺失分数)" : mode == Mode.EXTRA ? " (仅更新多余分数)" : " (已分别更新缺失/多余分数)");
        ctx.getSource().m_288197_(() -> Component.m_237113_(feedback), false);
        return 1;
    }

    private static DiffResult performDiffAndUpdateScores(ServerLevel level, RegionSnapshot snapshot, Mode mode, String objectiveName, MinecraftServer server) {
        int missing = 0;
        int extra = 0;
        // A missing map entry yields a saved state that is compared like any other. Equal states
        // are skipped. Otherwise the saved side adds to missing and the current side adds to
        // extra, each only when m_60795_ is false for it. So one position whose two differing
        // states both fail m_60795_ counts once in each total.
        for (BlockPos pos : BlockPos.m_121940_(snapshot.min, snapshot.max)) {
            BlockState current = level.m_8055_(pos);
            BlockState saved = snapshot.getSavedState(pos);
            if (current.equals(saved)) continue;
            if (!saved.m_60795_()) missing++;
            if (!current.m_60795_()) extra++;
        }

        Scoreboard scoreboard = server.m_129896_();
        Objective objective = getOrCreateDummyObjective(scoreboard, objectiveName);
        if (objective != null) {
            // Scores go to two fake entries on the same objective; for an objective "base" they
            // are "base_missing" and "base_extra".
            String missingFakePlayer = objectiveName + "_missing";
            String extraFakePlayer = objectiveName + "_extra";
            if (mode == Mode.MISSING || mode == Mode.ALL) {
                scoreboard.m_83471_(missingFakePlayer, objective).m_83402_(missing);
            }
            if (mode == Mode.EXTRA || mode == Mode.ALL) {
                scoreboard.m_83471_(extraFakePlayer, objective).m_83402_(extra);
            }
        }
        return new DiffResult(missing, extra);
    }

    /**
     * The objective is fetched again after creation rather than taken from the create call. It is
     * created with ObjectiveCriteria.f_83588_, integer rendering and the name as display text. The
     * result can still be null, which performDiffAndUpdateScores checks for.
     */
    private static Objective getOrCreateDummyObjective(Scoreboard scoreboard, String objectiveName) {
        Objective objective = scoreboard.m_83477_(objectiveName);
        if (objective == null) {
            scoreboard.m_83436_(objectiveName, ObjectiveCriteria.f_83588_, Component.m_237113_(objectiveName), ObjectiveCriteria.RenderType.INTEGER);
            objective = scoreboard.m_83477_(objectiveName);
        }
        return objective;
    }

    private static void ensureRegionLoaded(ServerLevel level, BlockPos min, BlockPos max) throws CommandSyntaxException {
        // Shifting right by 4 floors the division by 16, so negative coordinates map correctly,
        // e.g. -1 >> 4 = -1 and 31 >> 4 = 1.
        int minChunkX = min.m_123341_() >> 4;
        int minChunkZ = min.m_123343_() >> 4;
        int maxChunkX = max.m_123341_() >> 4;
        int maxChunkZ = max.m_123343_() >> 4;
        for (int cx = minChunkX; cx <= maxChunkX; cx++) {
            for (int cz = minChunkZ; cz <= maxChunkZ; cz++) {
                // Only the two horizontal components are scanned, and the first chunk failing
                // m_7232_ aborts with an error instead of letting reads continue into unloaded
                // chunks.
                if (!level.m_7232_(cx, cz)) {
                    throw new SimpleCommandExceptionType(Component.m_237113_("区域包含未加载区块，请靠近该区域或使用 /forceload 加载区块。")).create();
                }
            }
        }
    }
}
