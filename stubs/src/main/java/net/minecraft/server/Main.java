// Stand-in of Minecraft for building and running BlockDiff here; not the real code.
package net.minecraft.server;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.nio.file.Path;

import net.minecraft.commands.CommandSourceStack;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.fml.ModLoader;

/**
 * The dedicated server's part: loads the mod, starts a server on the world folder (first argument, "world"
 * by default) and runs the console lines typed on standard input, printing their feedback; saves on "stop"
 * or at the end of input.
 */
public class Main {
    public static void main(String[] args) throws Exception {
        Path gameDir = Path.of("").toAbsolutePath();
        ModLoader.load(gameDir, Dist.DEDICATED_SERVER);
        MinecraftServer server = new MinecraftServer(gameDir.resolve(args.length > 0 ? args[0] : "world"));
        server.start();
        CommandSourceStack console = server.createCommandSourceStack(message -> System.out.println(message.getString()));
        BufferedReader in = new BufferedReader(new InputStreamReader(System.in, StandardCharsets.UTF_8));
        for (String line; (line = in.readLine()) != null && !line.trim().equals("stop"); ) {
            if (!line.isBlank()) server.getCommands().performCommand(console, line.trim());
        }
        server.stop();
        System.out.println("Saved the world");
    }
}
