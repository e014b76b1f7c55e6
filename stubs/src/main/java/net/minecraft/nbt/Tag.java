// Stand-in of Minecraft for building and running BlockDiff here; not the real code.
package net.minecraft.nbt;

import java.io.Serializable;

/** An NBT value; the stand-in keeps tags as Java objects and saves them with Java serialization. */
public interface Tag extends Serializable {
}
