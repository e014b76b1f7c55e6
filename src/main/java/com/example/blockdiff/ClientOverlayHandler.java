/*
 * Draws client-side outlines of snapshot differences for each named area whose overlay is switched
 * on. All per-area state sits in one static map. setShowOverlay turns an area on, sending a
 * request, or off, discarding its data; updateOverlay stores the bounds and the missing, extra and
 * state-changed positions it is given. A tick handler re-requests data for every shown area when
 * the level counter is a multiple of 20, and the render handler outlines everything held for shown
 * areas.
 */
package com.example.blockdiff;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.minecraft.client.Camera;
import net.minecraft.client.Minecraft;
import net.minecraft.client.renderer.LevelRenderer;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.core.BlockPos;
import net.minecraft.world.phys.AABB;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.client.event.RenderLevelStageEvent;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

@Mod.EventBusSubscriber(modid = BlockDiffMod.MODID, value = Dist.CLIENT)
public class ClientOverlayHandler {
    /**
     * The lists and bounds can hold data while show is false, but the render handler skips any
     * entry whose show flag is off.
     */
    private static class OverlayData {
        boolean show = false;
        BlockPos min = null;
        BlockPos max = null;
        final List<BlockPos> missing = new ArrayList<>();
        final List<BlockPos> extra = new ArrayList<>();
        final List<BlockPos> stateChanged = new ArrayList<>();
    }

    /**
     * Entries are created on first use and never removed, so hiding an area leaves an empty entry
     * in the map.
     */
    private static final Map<String, OverlayData> overlays = new HashMap<>();

    public static void setShowOverlay(String areaName, boolean show) {
        OverlayData data = overlays.computeIfAbsent(areaName, k -> new OverlayData());
        if (show) {
            data.show = true;
            requestDifferences(areaName); // Get initial data
        } else {
            // Hiding drops the bounds and positions, so showing the area again starts blank until
            // the next update arrives.
            data.show = false;
            data.min = null;
            data.max = null;
            data.missing.clear();
            data.extra.clear();
            data.stateChanged.clear();
        }
    }

    public static boolean isOverlayVisible(String areaName) {
        OverlayData data = overlays.get(areaName);
        return data != null && data.show;
    }

    public static void updateOverlay(String areaName, List<BlockPos> missing, List<BlockPos> extra, List<BlockPos> stateChanged, BlockPos min, BlockPos max) {
        // An update for an unknown area creates a hidden entry whose data is kept until it is
        // shown; each list is replaced outright rather than merged.
        OverlayData data = overlays.computeIfAbsent(areaName, k -> new OverlayData());
        data.missing.clear();
        data.extra.clear();
        data.stateChanged.clear();
        data.missing.addAll(missing);
        data.extra.addAll(extra);
        data.stateChanged.addAll(stateChanged);
        data.min = min;
        data.max = max;
    }

    private static void requestDifferences(String areaName) {
        Minecraft mc = Minecraft.m_91087_();
        // Nothing is sent while mc.f_91074_ is null, so a request made then is lost and only the
        // periodic refresh retries it.
        if (mc.f_91074_ == null) return;
        BlockDiffMod.CHANNEL.sendToServer(new NetworkPackets.RequestDifferencesPacket(areaName));
    }

    @SubscribeEvent
    public static void onClientTick(TickEvent.ClientTickEvent event) {
        if (event.phase != TickEvent.Phase.END) return;
        Minecraft mc = Minecraft.m_91087_();
        if (mc.f_91073_ == null || mc.f_91074_ == null) return;

        // At a counter value of 40 the remainder is 0 and every shown area is requested; at values
        // 41 through 59 nothing is sent.
        if (mc.f_91073_.m_46467_() % 20 == 0) { // Refresh every second
            for (Map.Entry<String, OverlayData> entry : overlays.entrySet()) {
                if (entry.getValue().show) {
                    requestDifferences(entry.getKey());
                }
            }
        }
    }

    @SubscribeEvent
    public static void onRenderLevel(RenderLevelStageEvent event) {
        if (event.getStage() != RenderLevelStageEvent.Stage.AFTER_TRANSLUCENT_BLOCKS) return;
        Minecraft mc = Minecraft.m_91087_();
        if (mc.f_91073_ == null || mc.f_91074_ == null) return;

        PoseStack poseStack = event.getPoseStack();
        Camera camera = mc.f_91063_.m_109153_();
        double camX = camera.m_90583_().f_82479_;
        double camY = camera.m_90583_().f_82480_;
        double camZ = camera.m_90583_().f_82481_;

        poseStack.m_85836_();
        // Offsetting by the negated camera position lets the boxes use absolute block coordinates:
        // a block at x=100 with the camera at x=98.5 is drawn 1.5 units along x.
        poseStack.m_85837_(-camX, -camY, -camZ);

        MultiBufferSource.BufferSource bufferSource = mc.m_91269_().m_110104_();
        VertexConsumer lineBuilder = bufferSource.m_6299_(RenderType.m_110504_());

        for (OverlayData data : overlays.values()) {
            if (!data.show) continue;

            if (data.min != null && data.max != null) {
                // Adding 1 to max makes the box enclose the max block itself: min (0,64,0) and max
                // (2,65,3) give a box from (0,64,0) to (3,66,4), covering 3 by 2 by 4 blocks.
                AABB regionBox = new AABB(data.min.m_123341_(), data.min.m_123342_(), data.min.m_123343_(),
                        data.max.m_123341_() + 1, data.max.m_123342_() + 1, data.max.m_123343_() + 1);
                LevelRenderer.m_109646_(poseStack, lineBuilder, regionBox, 1.0F, 1.0F, 1.0F, 1.0F);
            }

            // Each category gets its own colour arguments: (1,1,1) for the region, (0,1,0) here,
            // (0,0,1) for changed states and (1,0,0) for extra blocks.
            for (BlockPos pos : data.missing) {
                AABB box = new AABB(pos.m_123341_(), pos.m_123342_(), pos.m_123343_(), pos.m_123341_() + 1, pos.m_123342_() + 1, pos.m_123343_() + 1);
                LevelRenderer.m_109646_(poseStack, lineBuilder, box, 0.0F, 1.0F, 0.0F, 1.0F);
            }

            for (BlockPos pos : data.stateChanged) {
                AABB box = new AABB(pos.m_123341_(), pos.m_123342_(), pos.m_123343_(), pos.m_123341_() + 1, pos.m_123342_() + 1, pos.m_123343_() + 1);
                LevelRenderer.m_109646_(poseStack, lineBuilder, box, 0.0F, 0.0F, 1.0F, 1.0F);
            }

            for (BlockPos pos : data.extra) {
                AABB box = new AABB(pos.m_123341_(), pos.m_123342_(), pos.m_123343_(), pos.m_123341_() + 1, pos.m_123342_() + 1, pos.m_123343_() + 1);
                LevelRenderer.m_109646_(poseStack, lineBuilder, box, 1.0F, 0.0F, 0.0F, 1.0F);
            }
        }

        poseStack.m_85849_();
        bufferSource.m_109911_();
    }
}
