/*
 * Sets up the mod by registering two blocks with their block items, a wand item and a creative tab
 * through deferred registers, opening one network channel with its packet types, and hooking
 * server and client events. The constructor attaches the registers to the mod event bus, registers
 * configs and assigns packet ids. It then subscribes this instance to the Forge bus, so server
 * start copies stored snapshots into BlockDiffCommand's shared map. Two nested subscribers set a
 * render layer during client setup and close the repair screen when a server player is hurt.
 */
package com.example.blockdiff;

import net.minecraft.client.renderer.ItemBlockRenderTypes;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.core.registries.Registries;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.item.BlockItem;
import net.minecraft.world.item.CreativeModeTab;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.entity.living.LivingHurtEvent;
import net.minecraftforge.event.server.ServerStartingEvent;
import net.minecraftforge.eventbus.api.IEventBus;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.fml.event.lifecycle.FMLClientSetupEvent;
import net.minecraftforge.fml.javafmlmod.FMLJavaModLoadingContext;
import net.minecraftforge.network.NetworkDirection;
import net.minecraftforge.network.NetworkRegistry;
import net.minecraftforge.network.simple.SimpleChannel;
import net.minecraftforge.registries.DeferredRegister;
import net.minecraftforge.registries.ForgeRegistries;
import net.minecraftforge.registries.RegistryObject;

@Mod(BlockDiffMod.MODID)
public class BlockDiffMod {
    public static final String MODID = "blockdiff";

    private static final String PROTOCOL_VERSION = "1";
    /**
     * Client and server each accept a peer only when its version string equals PROTOCOL_VERSION
     * exactly, so changing "1" to "2" makes builds that still send "1" incompatible.
     */
    public static final SimpleChannel CHANNEL =
            NetworkRegistry.newSimpleChannel(
                    new ResourceLocation(MODID, "main"),
                    () -> PROTOCOL_VERSION,
                    PROTOCOL_VERSION::equals,
                    PROTOCOL_VERSION::equals
            );

    /**
     * The deferred registers hold the suppliers below until the constructor attaches them to the
     * mod event bus, and the objects are built only when registration runs, so calling .get() on a
     * RegistryObject before then is not usable.
     */
    private static final DeferredRegister<Block> BLOCKS = DeferredRegister.create(ForgeRegistries.BLOCKS, MODID);
    private static final DeferredRegister<Item> ITEMS = DeferredRegister.create(ForgeRegistries.ITEMS, MODID);
    private static final DeferredRegister<CreativeModeTab> TABS =
            DeferredRegister.create(Registries.f_279569_, MODID);

    public static final RegistryObject<Block> REPAIR_BLOCK = BLOCKS.register("repair_block",
            () -> new RepairBlock(BlockBehaviour.Properties.m_284310_().m_60978_(2.0f)));

    /**
     * REPAIR_BLOCK.get() runs inside the supplier, and therefore after blocks are registered,
     * because blocks register before items; calling it eagerly here would read an unfilled
     * registry object.
     */
    public static final RegistryObject<Item> REPAIR_BLOCK_ITEM = ITEMS.register("repair_block",
            () -> new BlockItem(REPAIR_BLOCK.get(), new Item.Properties()));

    public static final RegistryObject<Block> REMOTE_REPAIR_BLOCK = BLOCKS.register("remote_repair_block",
            () -> new RemoteRepairBlock(BlockBehaviour.Properties.m_284310_().m_60955_().m_60978_(2.0f)));

    public static final RegistryObject<Item> REMOTE_REPAIR_BLOCK_ITEM = ITEMS.register("remote_repair_block",
            () -> new BlockItem(REMOTE_REPAIR_BLOCK.get(), new Item.Properties()));

    public static final RegistryObject<Item> SNAPSHOT_WAND = ITEMS.register("snapshot_wand",
            () -> new SnapshotWandItem(new Item.Properties().m_41487_(1)));

    /**
     * The icon is a stack of the repair block item, and the contents are the three mod items in
     * the order listed; the suppliers again defer .get() until the tab is built.
     */
    public static final RegistryObject<CreativeModeTab> BLOCKDIFF_TAB = TABS.register("blockdiff_tab", () ->
            CreativeModeTab.builder()
                    .m_257941_(Component.m_237115_("itemGroup.blockdiff"))
                    .m_257737_(() -> new ItemStack(REPAIR_BLOCK_ITEM.get()))
                    .m_257501_((params, output) -> {
                        output.m_246326_(REPAIR_BLOCK_ITEM.get());
                        output.m_246326_(REMOTE_REPAIR_BLOCK_ITEM.get());
                        output.m_246326_(SNAPSHOT_WAND.get());
                    })
                    .m_257652_());

    public BlockDiffMod() {
        IEventBus bus = FMLJavaModLoadingContext.get().getModEventBus();
        BLOCKS.register(bus);
        ITEMS.register(bus);
        TABS.register(bus);

        ModConfigs.registerConfigs();

        // Packet ids come from this counter in registration order, 0 through 13 for the fourteen
        // messages, so client and server must register the same list in the same order; inserting
        // a message in the middle shifts every later id.
        int id = 0;
        CHANNEL.registerMessage(id++, NetworkPackets.OpenRepairScreenPacket.class, NetworkPackets.OpenRepairScreenPacket::encode, NetworkPackets.OpenRepairScreenPacket::decode, NetworkPackets.OpenRepairScreenPacket::handle);
        CHANNEL.registerMessage(id++, NetworkPackets.RequestRepairPacket.class, NetworkPackets.RequestRepairPacket::encode, NetworkPackets.RequestRepairPacket::decode, NetworkPackets.RequestRepairPacket::handle);
        CHANNEL.registerMessage(id++, NetworkPackets.CloseRepairScreenPacket.class, NetworkPackets.CloseRepairScreenPacket::encode, NetworkPackets.CloseRepairScreenPacket::decode, NetworkPackets.CloseRepairScreenPacket::handle);
        CHANNEL.registerMessage(id++, NetworkPackets.OpenRemoteScreenPacket.class, NetworkPackets.OpenRemoteScreenPacket::encode, NetworkPackets.OpenRemoteScreenPacket::decode, NetworkPackets.OpenRemoteScreenPacket::handle);
        CHANNEL.registerMessage(id++, NetworkPackets.RequestOpenRepairFromRemotePacket.class, NetworkPackets.RequestOpenRepairFromRemotePacket::encode, NetworkPackets.RequestOpenRepairFromRemotePacket::decode, NetworkPackets.RequestOpenRepairFromRemotePacket::handle);
        CHANNEL.registerMessage(id++, NetworkPackets.UpdateRepairStatsPacket.class, NetworkPackets.UpdateRepairStatsPacket::encode, NetworkPackets.UpdateRepairStatsPacket::decode, NetworkPackets.UpdateRepairStatsPacket::handle);
        CHANNEL.registerMessage(id++, NetworkPackets.ShowRegionPacket.class, NetworkPackets.ShowRegionPacket::encode, NetworkPackets.ShowRegionPacket::decode, NetworkPackets.ShowRegionPacket::handle);
        CHANNEL.registerMessage(id++, NetworkPackets.OpenNamingScreenPacket.class, NetworkPackets.OpenNamingScreenPacket::encode, NetworkPackets.OpenNamingScreenPacket::decode, NetworkPackets.OpenNamingScreenPacket::handle);
        CHANNEL.registerMessage(id++, NetworkPackets.SaveSnapshotFromWandPacket.class, NetworkPackets.SaveSnapshotFromWandPacket::encode, NetworkPackets.SaveSnapshotFromWandPacket::decode, NetworkPackets.SaveSnapshotFromWandPacket::handle);
        CHANNEL.registerMessage(id++, NetworkPackets.RenameSnapshotPacket.class, NetworkPackets.RenameSnapshotPacket::encode, NetworkPackets.RenameSnapshotPacket::decode, NetworkPackets.RenameSnapshotPacket::handle);
        CHANNEL.registerMessage(id++, NetworkPackets.DeleteSnapshotPacket.class, NetworkPackets.DeleteSnapshotPacket::encode, NetworkPackets.DeleteSnapshotPacket::decode, NetworkPackets.DeleteSnapshotPacket::handle);

        // Overlay packets
        CHANNEL.registerMessage(id++, NetworkPackets.RequestDifferencesPacket.class, NetworkPackets.RequestDifferencesPacket::encode, NetworkPackets.RequestDifferencesPacket::decode, NetworkPackets.RequestDifferencesPacket::handle);
        CHANNEL.registerMessage(id++, NetworkPackets.DifferencesPacket.class, NetworkPackets.DifferencesPacket::encode, NetworkPackets.DifferencesPacket::decode, NetworkPackets.DifferencesPacket::handle);
        CHANNEL.registerMessage(id++, NetworkPackets.ClearOverlayPacket.class, NetworkPackets.ClearOverlayPacket::encode, NetworkPackets.ClearOverlayPacket::decode, NetworkPackets.ClearOverlayPacket::handle);


        // This registration is needed for the instance method onServerStarting; without it, stored
        // snapshots are never copied into BlockDiffCommand.SNAPSHOTS.
        MinecraftForge.EVENT_BUS.register(this);
    }

    @SubscribeEvent
    public void onServerStarting(ServerStartingEvent event) {
        // Replaces the shared snapshot map with what the overworld's saved data holds, so command
        // code sees persisted snapshots from the moment the world starts.
        BlockDiffSavedData.loadIntoStatic(event.getServer());
    }

    /**
     * Listens on the mod bus, where client setup fires, and is loaded only on the physical client.
     */
    @Mod.EventBusSubscriber(modid = MODID, bus = Mod.EventBusSubscriber.Bus.MOD, value = Dist.CLIENT)
    public static class ClientModEvents {
        @SubscribeEvent
        public static void onClientSetup(FMLClientSetupEvent event) {
            // Runs during client setup, after registration, so REMOTE_REPAIR_BLOCK.get() is valid
            // here.
            ItemBlockRenderTypes.setRenderLayer(REMOTE_REPAIR_BLOCK.get(), RenderType.m_110463_());
        }
    }

    /**
     * With no bus given, this listens on the Forge event bus; the instanceof check limits the
     * effect to server-side players.
     */
    @Mod.EventBusSubscriber(modid = MODID)
    public static class ForgeEvents {
        @SubscribeEvent
        public static void onPlayerHurt(LivingHurtEvent event) {
            // Every damage event for a server player sends the close packet, whether or not a
            // repair screen is open.
            if (event.getEntity() instanceof ServerPlayer player) {
                CHANNEL.sendTo(new NetworkPackets.CloseRepairScreenPacket(), player.f_8906_.f_9742_, NetworkDirection.PLAY_TO_CLIENT);
            }
        }
    }
}
