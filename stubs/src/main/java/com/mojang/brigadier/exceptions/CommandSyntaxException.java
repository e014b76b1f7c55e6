// Stand-in of Brigadier for building and running BlockDiff here; not the real code.
package com.mojang.brigadier.exceptions;

import com.mojang.brigadier.Message;

public class CommandSyntaxException extends Exception {
    public CommandSyntaxException(Message message) {
        // Never records a stack trace, unlike Brigadier's default.
        super(message.getString(), null, false, false);
    }
}
