// Stand-in of Minecraft for building and running BlockDiff here; not the real code.
package net.minecraft.client.renderer;

public class RenderType {
    private static final RenderType LINES = new RenderType();
    private static final RenderType CUTOUT = new RenderType();

    public static RenderType m_110504_() {
        return LINES;
    }

    public static RenderType m_110463_() {
        return CUTOUT;
    }
}
