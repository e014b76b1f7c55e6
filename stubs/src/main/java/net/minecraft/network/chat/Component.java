// Stand-in of Minecraft for building and running BlockDiff here; not the real code.
package net.minecraft.network.chat;

import com.mojang.brigadier.Message;
import net.minecraft.locale.Language;

public interface Component extends Message {
    static Component m_237113_(String text) {
        return () -> text;
    }

    static Component m_237115_(String key) {
        return () -> Language.get(key);
    }
}
