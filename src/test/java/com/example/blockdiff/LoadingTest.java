/*
 * Checks that loading the mod joins its blocks, items, creative tab, network channel, config file
 * and render layer to the game. The single test reads each of these through the registries the
 * Game class fills when it loads the mod.
 */
package com.example.blockdiff;

import static org.junit.jupiter.api.Assertions.*;

import java.nio.file.Files;
import java.util.List;

import org.junit.jupiter.api.Test;

import net.minecraft.client.renderer.ItemBlockRenderTypes;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.block.Block;
import net.minecraftforge.registries.ForgeRegistries;

class LoadingTest {
    @Test
    void theLoaderJoinsTheModToTheGame() throws Exception {
        // Game's static initialiser loads the mod before any of these lookups run.
        Block repair = Game.block("blockdiff:repair_block");
        Block remote = Game.block("blockdiff:remote_repair_block");
        Item wand = Game.item("blockdiff:snapshot_wand");
        assertInstanceOf(RepairBlock.class, repair);
        assertInstanceOf(RemoteRepairBlock.class, remote);
        assertInstanceOf(SnapshotWandItem.class, wand);
        // Each block's item is the one registered under the same id.
        assertSame(Game.item("blockdiff:repair_block"), repair.m_5456_());
        assertSame(Game.item("blockdiff:remote_repair_block"), remote.m_5456_());
        assertEquals(1, wand.getMaxStackSize());
        assertEquals("Repair Block", new ItemStack(repair).m_41786_().getString());

        // The tab lists the two block items and then the wand in that order, and uses the repair
        // block's item as its icon.
        var tab = ForgeRegistries.get(Registries.f_279569_).getValue(new ResourceLocation("blockdiff:blockdiff_tab"));
        assertEquals("BlockDiff", tab.getDisplayName().getString());
        assertSame(repair.m_5456_(), tab.getIconItem().m_41720_());
        assertEquals(List.of(repair.m_5456_(), remote.m_5456_(), wand),
                tab.getDisplayItems().stream().map(ItemStack::m_41720_).toList());

        // This is the number of message types registered on the channel, so adding or removing a
        // packet changes it.
        assertEquals(14, BlockDiffMod.CHANNEL.getMessageTypes().size());
        // Loading writes the config file with its default repairSpeed of 4.
        assertTrue(Files.readString(Game.DIR.resolve("config/blockdiff-common.toml")).contains("repairSpeed = 4"));
        assertSame(RenderType.m_110463_(), ItemBlockRenderTypes.getRenderLayer(remote));
    }
}
