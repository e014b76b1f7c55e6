package com.example.blockdiff;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.components.AbstractWidget;
import net.minecraft.commands.CommandSourceStack;
import net.minecraft.core.BlockPos;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.fml.ModLoader;
import net.minecraftforge.registries.ForgeRegistries;

/** The game as a player has it: the mod loaded on a client, a server on a new world, one player and its client. */
final class Game {
    /**
     * Temporary folder shared by the config file and every test world.
     */
    static final Path DIR;
    static MinecraftServer server;
    static ServerPlayer player;
    static Minecraft mc;

    static {
        try {
            DIR = Files.createTempDirectory("blockdiff");
            // The mod loads once per JVM. A failure here surfaces as ExceptionInInitializerError
            // on first use of Game.
            ModLoader.load(DIR, Dist.CLIENT);
        } catch (Exception e) {
            throw new ExceptionInInitializerError(e);
        }
    }

    static void start() {
        // nanoTime gives each test its own world folder, so saved snapshots never carry over
        // between tests.
        start(DIR.resolve("world" + System.nanoTime()));
    }

    static void start(Path world) {
        server = new MinecraftServer(world);
        server.start();
        // One player joins the new server, and mc is the client seeing that player.
        player = server.m_6846_().placeNewPlayer();
        mc = Minecraft.join(player);
    }

    static ServerLevel level() {
        return server.m_129783_();
    }

    static Block block(String id) {
        return ForgeRegistries.BLOCKS.getValue(new ResourceLocation(id));
    }

    static Item item(String id) {
        return ForgeRegistries.ITEMS.getValue(new ResourceLocation(id));
    }

    static void set(int x, int y, int z, String id) {
        set(x, y, z, block(id).m_49966_());
    }

    static void set(int x, int y, int z, BlockState state) {
        level().m_7731_(new BlockPos(x, y, z), state, 3);
    }

    static void hold(String id, int count) {
        player.m_150109_().f_35974_.set(0, new ItemStack(item(id), count));
    }

    /** Turns the player's eyes to the centre of the block. */
    static void lookAt(int x, int y, int z) {
        double dx = x + 0.5 - player.x, dy = y + 0.5 - player.getEyePosition().f_82480_, dz = z + 0.5 - player.z;
        // Yaw 0 faces +z and grows toward -x, hence atan2(-dx, dz). A block straight east (dx 1,
        // dz 0) gives -90.
        player.yRot = (float) Math.toDegrees(Math.atan2(-dx, dz));
        // Pitch is negative upward, so a block above the eyes (dy > 0) gives a negative xRot.
        player.xRot = (float) -Math.toDegrees(Math.atan2(dy, Math.hypot(dx, dz)));
    }

    /** A right-click at what the player looks at; the client then handles what came back. */
    static void use() {
        player.use();
        mc.tick();
    }

    static int run(String line) {
        return server.getCommands().performCommand(player.createCommandSourceStack(), line);
    }

    /** Runs a line as the console would in that dimension; gives its last feedback line. */
    static String console(ResourceKey<Level> dimension, String line) {
        // Starts with one empty line so a command with no feedback gives "" instead of failing on
        // an empty list.
        List<String> out = new ArrayList<>(List.of(""));
        // No entity and permission level 4, so the line runs as the console. Feedback is collected
        // in out.
        server.getCommands().performCommand(new CommandSourceStack(server, null, server.m_129880_(dimension),
                new Vec3(0, 64, 0), 4, c -> out.add(c.getString())), line);
        return out.get(out.size() - 1);
    }

    static String chat() {
        return player.chat.isEmpty() ? "" : player.chat.get(player.chat.size() - 1).getString();
    }

    /** Presses the left (0) or right (1) button on the open screen's widget whose label starts so. */
    static void press(String label, int button) {
        AbstractWidget widget = mc.f_91080_.children().stream()
                .filter(w -> w.m_6035_().getString().startsWith(label)).findFirst().orElseThrow();
        // Clicks one pixel in from the widget's position so the click lands inside it.
        mc.f_91080_.m_6375_(widget.m_252754_() + 1, widget.m_252907_() + 1, button);
    }

    static void click(String label) {
        press(label, 0);
        // Follows with the release so an action repeated while held stops. It is skipped when the
        // click closed the screen.
        if (mc.f_91080_ != null) mc.f_91080_.m_6348_(0, 0, 0);
    }

    static void type(String text) {
        // Label "" matches the first widget, which is focused before the characters are typed.
        press("", 0);
        text.chars().forEach(c -> mc.f_91080_.charTyped((char) c));
    }

    /** Writes the config file and reads it as the next start does; null puts the defaults back. */
    static void config(String toml) throws Exception {
        Path file = DIR.resolve("config/blockdiff-common.toml");
        // Removing the old file first means null leaves only defaults. Registering again reads the
        // file as the next start would.
        Files.deleteIfExists(file);
        if (toml != null) Files.writeString(file, toml);
        ModConfigs.registerConfigs();
    }
}
