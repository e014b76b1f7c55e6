// Stand-in of Minecraft for building and running BlockDiff here; not the real code.
package net.minecraft.sounds;

public enum SoundSource {
    BLOCKS
}
