// Stand-in of Minecraft for building and running BlockDiff here; not the real code.
package net.minecraft.core;

import net.minecraft.resources.ResourceLocation;

/**
 * Looks up by location, unlike Minecraft's optional holder by key.
 */
public interface HolderGetter<T> {
    T getValue(ResourceLocation id);
}
