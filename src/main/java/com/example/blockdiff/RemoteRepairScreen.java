/*
 * Shows a paged list of regions received as RemoteRegionInfo, six per page, each row holding a
 * name button and a delete button. rebuildRegionButtons clears every widget and recreates the
 * visible rows plus the paging and close buttons from scrollOffset, so each page change calls it
 * again rather than moving widgets. Left-clicking a name sends RequestOpenRepairFromRemotePacket
 * when the region has a repair block, right-clicking it opens SnapshotNamingScreen, and the delete
 * button sends DeleteSnapshotPacket; both send paths then close the screen. The regions list is
 * kept as passed in and is not changed here.
 */
package com.example.blockdiff;

import java.util.List;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.Button;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.network.chat.Component;

public class RemoteRepairScreen extends Screen {
    private final List<NetworkPackets.RemoteRegionInfo> regions;
    /**
     * Index of the first region shown; it starts at 0 and moves only in steps of ITEMS_PER_PAGE,
     * so it always stays a multiple of 6.
     */
    private int scrollOffset = 0;
    private static final int ITEMS_PER_PAGE = 6;

    protected RemoteRepairScreen(List<NetworkPackets.RemoteRegionInfo> regions) {
        super(Component.m_237113_("远程修复终端"));
        this.regions = regions;
    }

    @Override
    protected void m_7856_() {
        // Rows are rebuilt each time m_7856_ runs, so they follow the current scrollOffset and the
        // current screen width and height.
        rebuildRegionButtons();
    }

    private void rebuildRegionButtons() {
        // Clearing first matters because each call adds a fresh set of widgets; without it, page
        // changes would stack new buttons over the old ones.
        this.m_169413_(); // 清空所有按钮

        int centerX = this.f_96543_ / 2;
        int centerY = this.f_96544_ / 2;
        // Rows start 90 pixels above centre and step down by 25, so six 20-tall rows cover
        // centerY-90 to centerY+55, just above the paging button at centerY+70.
        int startY = centerY - 90;

        // The loop is bounded by both the page size and the list: with 14 regions and offset 12,
        // end = min(18, 14) = 14, so the last page shows two rows; an empty list shows only the
        // three bottom buttons.
        int end = Math.min(scrollOffset + ITEMS_PER_PAGE, regions.size());
        for (int i = scrollOffset, slot = 0; i < end && slot < ITEMS_PER_PAGE; i++, slot++) {
            NetworkPackets.RemoteRegionInfo info = regions.get(i);
            String name = info.name();
            // Regions without a repair block are still listed, with a suffix on the label, but
            // their button ignores left clicks.
            boolean canOpen = info.hasRepairBlock();

            // 修复按钮
            RegionNameButton repairBtn = new RegionNameButton(
                centerX - 95,
                startY + slot * 25,
                150,
                20,
                Component.m_237113_(name + (canOpen ? "" : " (无修理方块)")),
                canOpen,
                name
            );

            // 删除按钮
            DeleteButton deleteBtn = new DeleteButton(
                centerX + 55,
                startY + slot * 25,
                40,
                20,
                Component.m_237113_("删除"),
                name
            );

            // The name button spans centerX-95 to centerX+55 and the delete button runs from there
            // to centerX+95, so each row forms one 190-pixel strip centred on the screen.
            this.m_142416_(repairBtn);
            this.m_142416_(deleteBtn);
        }

        // 翻页按钮
        this.m_142416_(new RepairScreen.ModernButton(centerX - 75, centerY + 70, 150, 20, Component.m_237113_("上一页"), btn -> {
            // Because the offset is always a multiple of 6, subtracting only when it is positive
            // keeps it at 0 or above.
            if (scrollOffset > 0) {
                scrollOffset -= ITEMS_PER_PAGE;
            }
            // The rebuild runs even when the offset did not change, which just recreates the same
            // page.
            rebuildRegionButtons();
        }));

        this.m_142416_(new RepairScreen.ModernButton(centerX - 75, centerY + 95, 150, 20, Component.m_237113_("下一页"), btn -> {
            // The offset advances only if another page exists: with 14 regions, 6 moves to 12
            // because 12 < 14, but 12 stays because 18 < 14 fails.
            if (scrollOffset + ITEMS_PER_PAGE < regions.size()) {
                scrollOffset += ITEMS_PER_PAGE;
            }
            rebuildRegionButtons();
        }));

        this.m_142416_(new RepairScreen.ModernButton(centerX - 75, centerY + 120, 150, 20, Component.m_237113_("关闭"), btn -> {
            Minecraft.m_91087_().m_91152_(null);
        }));
    }

    @Override
    public void m_88315_(GuiGraphics guiGraphics, int mouseX, int mouseY, float partialTick) {
        // Order matters: the background, the full-screen overlay, then the title panel and text,
        // with super last so the buttons are drawn over the fills.
        this.m_280273_(guiGraphics);

        guiGraphics.m_280509_(0, 0, this.f_96543_, this.f_96544_, 0xAA1E2A3A);

        int titleY = 20;
        // The title panel is 240 pixels wide and centred, from titleY-5 to titleY+25, with a
        // 2-pixel strip beneath it; the two text lines at titleY and titleY+12 sit inside it.
        guiGraphics.m_280509_(this.f_96543_ / 2 - 120, titleY - 5, this.f_96543_ / 2 + 120, titleY + 25, 0xFF3A5F7A);
        guiGraphics.m_280509_(this.f_96543_ / 2 - 120, titleY + 25, this.f_96543_ / 2 + 120, titleY + 27, 0x55FFFFFF);
        guiGraphics.m_280137_(Minecraft.m_91087_().f_91062_, "远程修复终端", this.f_96543_ / 2, titleY, 0xFFFFFFFF);
        guiGraphics.m_280137_(Minecraft.m_91087_().f_91062_, "选择要修复的区域", this.f_96543_ / 2, titleY + 12, 0xBBFFFFFF);

        super.m_88315_(guiGraphics, mouseX, mouseY, partialTick);
    }

    @Override
    public boolean m_7043_() { return false; }

    // 修复按钮
    static class RegionNameButton extends Button {
        private final String areaName;
        private final boolean canOpen;

        public RegionNameButton(int x, int y, int width, int height, Component message, boolean canOpen, String areaName) {
            // The press action handed to Button is empty; the real behaviour lives in the m_5691_
            // override below.
            super(x, y, width, height, message, btn -> {}, f_252438_);
            this.areaName = areaName;
            this.canOpen = canOpen;
        }

        @Override
        public void m_5691_() {
            // Pressing a row flagged without a repair block does nothing, and the screen stays
            // open.
            if (canOpen) {
                BlockDiffMod.CHANNEL.sendToServer(new NetworkPackets.RequestOpenRepairFromRemotePacket(areaName));
                Minecraft.m_91087_().m_91152_(null);
            }
        }

        @Override
        public boolean m_6375_(double mouseX, double mouseY, int button) {
            // Only mouse button 1 inside this button's bounds is intercepted and consumed here;
            // every other click falls through to Button's own handling.
            if (button == 1 && m_5953_(mouseX, mouseY)) {
                // 右键打开快照命名界面
                Minecraft.m_91087_().m_91152_(new SnapshotNamingScreen(areaName, 1));
                return true;
            }
            return super.m_6375_(mouseX, mouseY, button);
        }

        @Override
        public void m_87963_(GuiGraphics g, int mouseX, int mouseY, float partialTick) {
            int bg = 0xAA3A5F7A;
            int border = 0xFFFFFFFF;
            if (m_198029_()) {
                bg = 0xCC5A8FBA;
                border = 0xFFFFFFAA;
            }
            // After the full fill, only the top, bottom and left edges get a 1-pixel border; the
            // right side is left open where the delete button begins.
            g.m_280509_(m_252754_(), m_252907_(), m_252754_() + f_93618_, m_252907_() + f_93619_, bg);
            g.m_280509_(m_252754_(), m_252907_(), m_252754_() + f_93618_, m_252907_() + 1, border);
            g.m_280509_(m_252754_(), m_252907_() + f_93619_ - 1, m_252754_() + f_93618_, m_252907_() + f_93619_, border);
            g.m_280509_(m_252754_(), m_252907_(), m_252754_() + 1, m_252907_() + f_93619_, border);

            // 绘制文本（如果太长就滚动）
            String text = m_6035_().getString();
            int textWidth = Minecraft.m_91087_().f_91062_.m_92895_(text);
            // This leaves 5 pixels of padding on each side, so a 150-wide button allows 140 pixels
            // of text.
            int maxWidth = f_93618_ - 10;
            // For a 20-tall button the text sits 6 pixels below the top.
            int textY = m_252907_() + (f_93619_ - 8) / 2;

            // Long names are clipped to the button's inside and scrolled; the clip must be removed
            // at the end of this branch, or later drawing in the same frame would stay clipped.
            if (textWidth > maxWidth) {
                // 启用裁剪区域，限制文本只在按钮内显示
                g.m_280588_(m_252754_() + 1, m_252907_(), m_252754_() + f_93618_ - 1, m_252907_() + f_93619_);

                // 文字滚动动画，循环显示
                long timeMs = System.currentTimeMillis();
                int totalScrollRange = textWidth + 20; // 文字宽度加上留白
                // The offset grows by 1 pixel every 30 ms and wraps after textWidth + 20 pixels;
                // for 200-pixel text the cycle is 220 pixels, or 6600 ms, with the text's left
                // edge moving from x+140 to x-79.
                int offset = (int) ((timeMs / 30) % totalScrollRange);

                // 从右侧开始，向左滚动
                int scrollX = m_252754_() + maxWidth - offset;

                // 绘制文本
                g.m_280488_(Minecraft.m_91087_().f_91062_, text, scrollX, textY, 0xFFFFFFFF);

                // 禁用裁剪
                g.m_280618_();
            } else {
                // Names that fit are drawn still, 5 pixels from the left edge.
                g.m_280488_(Minecraft.m_91087_().f_91062_, text, m_252754_() + 5, textY, 0xFFFFFFFF);
            }
        }
    }

    // 删除按钮
    static class DeleteButton extends Button {
        private final String areaName;

        public DeleteButton(int x, int y, int width, int height, Component message, String areaName) {
            super(x, y, width, height, message, btn -> {}, f_252438_);
            this.areaName = areaName;
        }

        /**
         * The request is sent with no check on this side, and the screen closes immediately, so
         * the list is not refreshed here.
         */
        @Override
        public void m_5691_() {
            // 通知服务器删除快照
            BlockDiffMod.CHANNEL.sendToServer(new NetworkPackets.DeleteSnapshotPacket(areaName));
            // 关闭屏幕
            Minecraft.m_91087_().m_91152_(null);
        }

        @Override
        public void m_87963_(GuiGraphics g, int mouseX, int mouseY, float partialTick) {
            int bg = 0xAA3A5F7A;
            int border = 0xFFFFFFFF;
            if (m_198029_()) {
                bg = 0xCC5A8FBA;
                border = 0xFFFFFFAA;
            }
            g.m_280509_(m_252754_(), m_252907_(), m_252754_() + f_93618_, m_252907_() + f_93619_, bg);
            g.m_280509_(m_252754_(), m_252907_(), m_252754_() + f_93618_, m_252907_() + 1, border);
            g.m_280509_(m_252754_(), m_252907_() + f_93619_ - 1, m_252754_() + f_93618_, m_252907_() + f_93619_, border);
            // This button draws its right edge instead of its left, so next to the name button the
            // two form one outlined box.
            g.m_280509_(m_252754_() + f_93618_ - 1, m_252907_(), m_252754_() + f_93618_, m_252907_() + f_93619_, border);

            // The label is centred on the button's midpoint, unlike the name, which is
            // left-aligned or scrolling.
            g.m_280653_(Minecraft.m_91087_().f_91062_, this.m_6035_(), m_252754_() + f_93618_ / 2, m_252907_() + (f_93619_ - 8) / 2, 0xFFFFFFFF);
        }
    }
}
