// Stand-in of Minecraft for building and running BlockDiff here; not the real code.
package net.minecraft.commands;

import com.mojang.brigadier.CommandDispatcher;
import com.mojang.brigadier.arguments.ArgumentType;
import com.mojang.brigadier.arguments.IntegerArgumentType;
import com.mojang.brigadier.builder.LiteralArgumentBuilder;
import com.mojang.brigadier.builder.RequiredArgumentBuilder;
import com.mojang.brigadier.exceptions.CommandSyntaxException;
import com.mojang.brigadier.exceptions.SimpleCommandExceptionType;

import net.minecraft.core.BlockPos;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.level.block.Block;
import net.minecraftforge.registries.ForgeRegistries;

/** The server's command tree, with the vanilla setblock x y z id. */
public class Commands {
    private final CommandDispatcher<CommandSourceStack> dispatcher = new CommandDispatcher<>();

    public Commands() {
        // Reads a bare block id only; vanilla's block argument also takes state properties in
        // brackets.
        ArgumentType<Block> block = word -> {
            ResourceLocation id = ResourceLocation.m_135820_(word);
            if (id == null || !ForgeRegistries.BLOCKS.containsKey(id)) {
                throw new SimpleCommandExceptionType(() -> "Unknown block type '" + word + "'").create();
            }
            return ForgeRegistries.BLOCKS.getValue(id);
        };
        // Coordinates are plain integers with no ~ or ^ notation, and no destroy, keep or replace
        // mode follows the block as vanilla setblock allows.
        dispatcher.register(m_82127_("setblock").requires(source -> source.m_6761_(2))
                .then(m_82129_("x", IntegerArgumentType.integer())
                        .then(m_82129_("y", IntegerArgumentType.integer())
                                .then(m_82129_("z", IntegerArgumentType.integer())
                                        .then(m_82129_("block", block).executes(ctx -> {
                                            BlockPos pos = new BlockPos(IntegerArgumentType.getInteger(ctx, "x"),
                                                    IntegerArgumentType.getInteger(ctx, "y"), IntegerArgumentType.getInteger(ctx, "z"));
                                            if (!ctx.getSource().m_81372_().m_7731_(pos, ctx.getArgument("block", Block.class).m_49966_(), 3)) {
                                                throw new SimpleCommandExceptionType(() -> "Could not set the block").create();
                                            }
                                            ctx.getSource().m_288197_(() -> Component.m_237113_("Changed the block at " + pos.m_123344_()), true);
                                            return 1;
                                        }))))));
    }

    public static LiteralArgumentBuilder<CommandSourceStack> m_82127_(String name) {
        return LiteralArgumentBuilder.literal(name);
    }

    public static <T> RequiredArgumentBuilder<CommandSourceStack, T> m_82129_(String name, ArgumentType<T> type) {
        return RequiredArgumentBuilder.argument(name, type);
    }

    public CommandDispatcher<CommandSourceStack> getDispatcher() {
        return dispatcher;
    }

    /** Runs a typed line; a syntax error, an unknown command or a refused permission reaches the source as a failure. */
    public int performCommand(CommandSourceStack source, String line) {
        // Only syntax errors are caught; Minecraft also catches other exceptions and reports them
        // to the source.
        try {
            return dispatcher.execute(line.startsWith("/") ? line.substring(1) : line, source);
        } catch (CommandSyntaxException e) {
            source.m_81352_(Component.m_237113_(e.getMessage()));
            return 0;
        }
    }
}
