// Stand-in of Minecraft for building and running BlockDiff here; not the real code.
package net.minecraft.world.entity;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.HitResult;
import net.minecraft.world.phys.Vec3;

public abstract class Entity {
    protected Level level;
    public double x, y, z;
    /** Yaw (0 looks south, 90 west) and pitch (90 looks down), in degrees. */
    public float yRot, xRot;
    private boolean shiftKeyDown;

    protected Entity(Level level) {
        this.level = level;
    }

    public Level m_9236_() {
        return level;
    }

    public BlockPos m_20183_() {
        return BlockPos.containing(x, y, z);
    }

    public boolean m_20310_(int permissionLevel) {
        return false;
    }

    public boolean m_6144_() {
        return shiftKeyDown;
    }

    public void setShiftKeyDown(boolean shiftKeyDown) {
        this.shiftKeyDown = shiftKeyDown;
    }

    public void moveTo(double x, double y, double z, float yRot, float xRot) {
        this.x = x;
        this.y = y;
        this.z = z;
        this.yRot = yRot;
        this.xRot = xRot;
    }

    public Vec3 getEyePosition() {
        return new Vec3(x, y + 1.62, z);
    }

    /** The first non-air block along the look from the eyes within the distance, in steps of 1/100 block. */
    public HitResult m_19907_(double distance, float partialTick, boolean hitFluids) {
        // The partial tick and hitFluids are ignored here.
        double yaw = Math.toRadians(yRot), pitch = Math.toRadians(xRot);
        double lx = -Math.sin(yaw) * Math.cos(pitch), ly = -Math.sin(pitch), lz = Math.cos(yaw) * Math.cos(pitch);
        Vec3 eye = getEyePosition();
        BlockPos before = null;
        for (double d = 0; d <= distance; d += 0.01) {
            BlockPos pos = BlockPos.containing(eye.f_82479_ + lx * d, eye.f_82480_ + ly * d, eye.f_82481_ + lz * d);
            if (!level.m_8055_(pos).m_60795_()) return new BlockHitResult(pos, before);
            before = pos;
        }
        // A plain HitResult here; Minecraft returns a BlockHitResult of type MISS.
        return new HitResult(HitResult.Type.MISS);
    }
}
