// Stand-in of Forge for building and running BlockDiff here; not the real code.
package net.minecraftforge.registries;

import java.util.List;

import net.minecraft.core.Registry;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.BlockItem;
import net.minecraft.world.item.CreativeModeTab;
import net.minecraft.world.item.Item;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.state.BlockBehaviour;

public class ForgeRegistries {
    public static final ForgeRegistry<Block> BLOCKS = new ForgeRegistry<>(Registries.f_256747_, "air");
    public static final ForgeRegistry<Item> ITEMS =
            new ForgeRegistry<>(ResourceKey.createRegistryKey(new ResourceLocation("item")), "air");
    static final ForgeRegistry<CreativeModeTab> CREATIVE_MODE_TABS = new ForgeRegistry<>(Registries.f_279569_, null);
    /** In the order registration fills them. */
    public static final List<ForgeRegistry<?>> ALL = List.of(BLOCKS, ITEMS, CREATIVE_MODE_TABS);

    static {
        // A few vanilla entries, so that a world has content and the mod's ids resolve.
        for (String id : new String[] {"air", "stone", "dirt", "glass"}) {
            // Unlike the game, which registers every vanilla block and item, only these few ids
            // exist, so any other vanilla id falls back to air.
            Block block = new Block(BlockBehaviour.Properties.m_284310_());
            BLOCKS.register(new ResourceLocation(id), block);
            ITEMS.register(new ResourceLocation(id), id.equals("air") ? new Item(new Item.Properties()) : new BlockItem(block, new Item.Properties()));
        }
        for (String id : new String[] {"diamond", "gold_ingot", "emerald"}) {
            ITEMS.register(new ResourceLocation(id), new Item(new Item.Properties()));
        }
    }

    @SuppressWarnings("unchecked")
    public static <T> ForgeRegistry<T> get(ResourceKey<? extends Registry<T>> key) {
        return (ForgeRegistry<T>) ALL.stream().filter(registry -> registry.key.equals(key)).findFirst().orElseThrow();
    }
}
