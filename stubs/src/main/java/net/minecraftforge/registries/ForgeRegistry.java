// Stand-in of Forge for building and running BlockDiff here; not the real code.
package net.minecraftforge.registries;

import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

import net.minecraft.core.HolderGetter;
import net.minecraft.core.Registry;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;

/** Ids to entries and back; an unknown id gives the default entry, where the registry has one. */
public class ForgeRegistry<T> implements HolderGetter<T> {
    final ResourceKey<? extends Registry<T>> key;
    private final ResourceLocation defaultKey;
    private final Map<ResourceLocation, T> byId = new LinkedHashMap<>();
    private final Map<T, ResourceLocation> ids = new HashMap<>();

    ForgeRegistry(ResourceKey<? extends Registry<T>> key, String defaultKey) {
        this.key = key;
        this.defaultKey = defaultKey == null ? null : new ResourceLocation(defaultKey);
    }

    void register(ResourceLocation id, T value) {
        byId.put(id, value);
        ids.put(value, id);
    }

    @Override
    public T getValue(ResourceLocation id) {
        return byId.containsKey(id) || defaultKey == null ? byId.get(id) : byId.get(defaultKey);
    }

    public ResourceLocation getKey(T value) {
        return ids.get(value);
    }

    public boolean containsKey(ResourceLocation id) {
        return byId.containsKey(id);
    }
}
