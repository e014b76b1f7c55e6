// Stand-in of Forge for building and running BlockDiff here; not the real code.
package net.minecraftforge.fml.config;

public class ModConfig {
    /**
     * Only COMMON in this stub; Forge also has CLIENT and SERVER.
     */
    public enum Type {
        COMMON
    }
}
