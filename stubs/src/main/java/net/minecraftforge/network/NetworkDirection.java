// Stand-in of Forge for building and running BlockDiff here; not the real code.
package net.minecraftforge.network;

public enum NetworkDirection {
    /**
     * Only PLAY_TO_CLIENT in this stub; Forge has more directions.
     */
    PLAY_TO_CLIENT
}
