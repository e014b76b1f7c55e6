// Stand-in of Minecraft for building and running BlockDiff here; not the real code.
package net.minecraft.client.renderer;

import com.mojang.blaze3d.vertex.VertexConsumer;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public interface MultiBufferSource {
    VertexConsumer m_6299_(RenderType type);

    class BufferSource implements MultiBufferSource {
        private final Map<RenderType, VertexConsumer> buffers = new LinkedHashMap<>();
        /** The lines that the last batch drew. */
        public final List<VertexConsumer.Line> drawn = new ArrayList<>();

        @Override
        public VertexConsumer m_6299_(RenderType type) {
            return buffers.computeIfAbsent(type, t -> new VertexConsumer());
        }

        public void m_109911_() {
            drawn.clear();
            buffers.values().forEach(buffer -> drawn.addAll(buffer.takeLines()));
        }
    }
}
