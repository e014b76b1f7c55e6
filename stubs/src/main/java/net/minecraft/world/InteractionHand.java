// Stand-in of Minecraft for building and running BlockDiff here; not the real code.
package net.minecraft.world;

public enum InteractionHand {
    /**
     * No OFF_HAND, unlike Minecraft.
     */
    MAIN_HAND
}
