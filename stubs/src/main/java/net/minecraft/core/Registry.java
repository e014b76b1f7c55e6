// Stand-in of Minecraft for building and running BlockDiff here; not the real code.
package net.minecraft.core;

/** Marks the registry keys of Registries; the entries are held by Forge's registries. */
public interface Registry<T> {
}
