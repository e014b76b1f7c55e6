/*
 * Declares the mod's common config values on one shared builder and registers the built spec with
 * the mod loading context. The values must be defined before SPEC is built, because the static
 * fields initialise in declaration order, so a value declared after SPEC would be added to the
 * builder only after the spec was built.
 */
package com.example.blockdiff;

import java.util.List;

import net.minecraftforge.common.ForgeConfigSpec;
import net.minecraftforge.fml.ModLoadingContext;
import net.minecraftforge.fml.config.ModConfig;

public class ModConfigs {
    /**
     * Every define call below adds its value to this builder in declaration order.
     */
    private static final ForgeConfigSpec.Builder BUILDER = new ForgeConfigSpec.Builder();

    // 常规修复每次请求最多修复的方块数（氪金修复为其十倍）
    public static final ForgeConfigSpec.ConfigValue<Integer> REPAIR_SPEED =
            BUILDER.defineInRange("repairSpeed", 4, 1, 10000);
    // 远程修复终端：玩家到区域包围盒的最大距离
    public static final ForgeConfigSpec.ConfigValue<Double> REMOTE_RANGE =
            BUILDER.defineInRange("remoteRange", 64.0, 0.0, 30000000.0);
    // 不按多余方块处理的方块 ID
    public static final ForgeConfigSpec.ConfigValue<List<? extends String>> WHITELIST =
            BUILDER.defineList("whitelist", List.of(), o -> o instanceof String);
    // 不补回的方块 ID
    public static final ForgeConfigSpec.ConfigValue<List<? extends String>> BLACKLIST =
            BUILDER.defineList("blacklist", List.of(), o -> o instanceof String);
    // 仅状态不同时不计入差异的方块 ID
    public static final ForgeConfigSpec.ConfigValue<List<? extends String>> STATE_IGNORED_BLOCKS =
            BUILDER.defineList("stateIgnoredBlocks", List.of(), o -> o instanceof String);

    private static final ForgeConfigSpec SPEC = BUILDER.build();

    /**
     * Game.config in the tests calls this again after rewriting blockdiff-common.toml, so that the
     * values it holds are read back.
     */
    public static void registerConfigs() {
        ModLoadingContext.get().registerConfig(ModConfig.Type.COMMON, SPEC);
    }
}
