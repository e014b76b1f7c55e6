// Stand-in of Minecraft for building and running BlockDiff here; not the real code.
package net.minecraft.sounds;

public class SoundEvents {
    public static final SoundEvent f_12442_ = new SoundEvent();
    public static final SoundEvent f_12447_ = new SoundEvent();
}
