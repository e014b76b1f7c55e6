// Stand-in of Minecraft for building and running BlockDiff here; not the real code.
package net.minecraft.client;

import net.minecraft.world.phys.Vec3;

/** Sees through the player's eyes. */
public class Camera {
    private final Minecraft minecraft;

    public Camera(Minecraft minecraft) {
        this.minecraft = minecraft;
    }

    public Vec3 m_90583_() {
        return minecraft.f_91074_.getEyePosition();
    }
}
