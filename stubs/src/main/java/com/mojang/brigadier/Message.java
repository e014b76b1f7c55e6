// Stand-in of Brigadier for building and running BlockDiff here; not the real code.
package com.mojang.brigadier;

public interface Message {
    String getString();
}
