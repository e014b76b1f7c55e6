// Stand-in of Minecraft for building and running BlockDiff here; not the real code.
package net.minecraft.client.renderer;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;

import net.minecraft.world.phys.AABB;

public class LevelRenderer {
    /** The box, moved by the pose, goes to the consumer with its colour. */
    public static void m_109646_(PoseStack poseStack, VertexConsumer consumer, AABB box, float r, float g, float b, float a) {
        double[] pose = poseStack.last();
        consumer.box(box.move(pose[0], pose[1], pose[2]), r, g, b, a);
    }
}
