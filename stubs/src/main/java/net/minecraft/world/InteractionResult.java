// Stand-in of Minecraft for building and running BlockDiff here; not the real code.
package net.minecraft.world;

public enum InteractionResult {
    /**
     * No FAIL or CONSUME_PARTIAL, unlike Minecraft.
     */
    SUCCESS, CONSUME, PASS;

    public static InteractionResult m_19078_(boolean clientSide) {
        return clientSide ? SUCCESS : CONSUME;
    }
}
