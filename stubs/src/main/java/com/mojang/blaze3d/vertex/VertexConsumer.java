// Stand-in of Minecraft for building and running BlockDiff here; not the real code.
package com.mojang.blaze3d.vertex;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.world.phys.AABB;

/** Keeps the line boxes it is given, with their colours, until the batch is drawn. */
public class VertexConsumer {
    public record Line(AABB box, float r, float g, float b, float a) {
    }

    private final List<Line> lines = new ArrayList<>();

    public void box(AABB box, float r, float g, float b, float a) {
        lines.add(new Line(box, r, g, b, a));
    }

    public List<Line> takeLines() {
        List<Line> taken = List.copyOf(lines);
        lines.clear();
        return taken;
    }
}
