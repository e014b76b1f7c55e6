// Stand-in of Minecraft for building and running BlockDiff here; not the real code.
package net.minecraft.nbt;

import net.minecraft.core.HolderGetter;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.properties.Property;
import net.minecraftforge.registries.ForgeRegistries;

public class NbtUtils {
    public static CompoundTag m_129202_(BlockState state) {
        CompoundTag tag = new CompoundTag();
        tag.m_128359_("Name", ForgeRegistries.BLOCKS.getKey(state.m_60734_()).toString());
        CompoundTag properties = new CompoundTag();
        state.getValues().forEach((property, value) -> properties.m_128359_(property.getName(), property.nameOf(value)));
        // Properties is written even when empty; Minecraft leaves the key out for a state with no
        // properties.
        tag.m_128365_("Properties", properties);
        return tag;
    }

    public static BlockState m_247651_(HolderGetter<Block> blocks, CompoundTag tag) {
        ResourceLocation id = ResourceLocation.m_135820_(tag.m_128461_("Name"));
        Block block = id == null ? Blocks.f_50016_ : blocks.getValue(id);
        BlockState state = block.m_49966_();
        CompoundTag properties = tag.m_128469_("Properties");
        for (String name : properties.getAllKeys()) {
            Property<?> property = block.getStateDefinition().getProperty(name);
            if (property != null) state = setValue(state, property, properties.m_128461_(name));
        }
        return state;
    }

    private static <T> BlockState setValue(BlockState state, Property<T> property, String value) {
        return property.parse(value).map(v -> state.m_61124_(property, v)).orElse(state);
    }
}
