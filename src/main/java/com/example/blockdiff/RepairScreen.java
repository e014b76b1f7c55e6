/*
 * Client screen for one snapshot area that shows its missing and extra counts and turns button
 * presses into repair requests sent to the server. A left press over the regular or token button
 * sets a hold flag, m_86600_ counts ticks and sends a request each time the period elapses, and
 * any left release clears both holds; the buttons' own press callbacks do nothing. Admins instead
 * send one token request per click. Counts arrive through updateStats, the overlay flag is read
 * from and written back to ClientOverlayHandler, and the rename button opens SnapshotNamingScreen
 * in rename mode.
 */
package com.example.blockdiff;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.Button;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraftforge.registries.ForgeRegistries;

public class RepairScreen extends Screen {
    public final String areaName;
    private int missing;
    private int extra;
    private final boolean isAdmin;

    /**
     * Cycling order for the token selector; the selected id is sent with every mode 1 request.
     */
    private static final String[] TOKEN_IDS = {
        "minecraft:diamond", "minecraft:gold_ingot", "minecraft:emerald"
    };
    private int selectedTokenIndex = 0;

    /**
     * Hold flags are set by a left press over a button and cleared by any left release; each press
     * restarts its counter at 0.
     */
    private boolean regularHoldActive = false;
    private boolean tokenHoldActive = false;
    private int regularHoldTicks = 0;
    private int tokenHoldTicks = 0;
    private static final int TICKS_PER_SECOND = 20;
    private static final int REGULAR_PERIOD = TICKS_PER_SECOND;
    /**
     * Integer division gives 2 ticks, so a token hold sends about ten requests per second against
     * one per second for a regular hold.
     */
    private static final int TOKEN_PERIOD = TICKS_PER_SECOND / 10;

    private ModernButton regularButton;
    private ModernButton tokenButton;
    private ModernButton overlayButton;

    private boolean overlayVisible;

    protected RepairScreen(String areaName, int missing, int extra, boolean isAdmin) {
        super(Component.m_237113_("区域修补"));
        this.areaName = areaName;
        this.missing = missing;
        this.extra = extra;
        this.isAdmin = isAdmin;
        // Reading the flag from ClientOverlayHandler keeps the on/off state when the screen is
        // reopened.
        this.overlayVisible = ClientOverlayHandler.isOverlayVisible(areaName);
    }

    /**
     * Six 150-wide buttons are stacked 25 pixels apart from height / 2 - 25; the divider lines in
     * the render method assume this same layout.
     */
    @Override
    protected void m_7856_() {
        super.m_7856_();
        int centerX = this.f_96543_ / 2;
        int baseY = this.f_96544_ / 2;
        int buttonSpacing = 25;
        int startY = baseY - 25;

        // 代币选择按钮
        this.m_142416_(new ModernButton(centerX - 75, startY, 150, 20,
            Component.m_237113_(getCurrentTokenDisplay()), btn -> {
                // With three ids the index steps 0, 1, 2, 0, and the label is rebuilt from the new
                // selection.
                selectedTokenIndex = (selectedTokenIndex + 1) % TOKEN_IDS.length;
                btn.m_93666_(Component.m_237113_(getCurrentTokenDisplay()));
            }));

        // 常规修复按钮（可长按）
        regularButton = new ModernButton(centerX - 75, startY + buttonSpacing, 150, 20,
            Component.m_237113_("常规修复（原方块/饥饿）"), btn -> {});
        // The empty callback means a click alone repairs nothing; requests come only from the hold
        // handling in m_6375_ and m_86600_.
        this.m_142416_(regularButton);

        // 氪金修复按钮（可长按，管理员点击立即修复）
        int tokenCost = missing + extra;
        // The cost shown is one token per missing or extra block, so 3 missing and 4 extra shows
        // 7.
        String tokenButtonText = isAdmin ? "管理员立即修复" : "氪金修复（代币） " + tokenCost + " 个";
        tokenButton = new ModernButton(centerX - 75, startY + buttonSpacing * 2, 150, 20,
            Component.m_237113_(tokenButtonText), btn -> {});
        this.m_142416_(tokenButton);

        overlayButton = new ModernButton(centerX - 75, startY + buttonSpacing * 3, 150, 20,
            Component.m_237113_("显示差异: " + (overlayVisible ? "开" : "关")), btn -> toggleOverlay());
        this.m_142416_(overlayButton);

        // 重命名区域按钮，打开重命名界面
        this.m_142416_(new ModernButton(centerX - 75, startY + buttonSpacing * 4, 150, 20,
            Component.m_237113_("重命名区域"),
            btn -> Minecraft.m_91087_().m_91152_(new SnapshotNamingScreen(this.areaName, 1))));

        this.m_142416_(new ModernButton(centerX - 75, startY + buttonSpacing * 5, 150, 20,
            Component.m_237113_("关闭"), btn -> Minecraft.m_91087_().m_91152_(null)));
    }

    private String getCurrentTokenDisplay() {
        String tokenId = TOKEN_IDS[selectedTokenIndex];
        // When the registry returns no item, the raw id is shown as the label.
        Item item = ForgeRegistries.ITEMS.getValue(ResourceLocation.m_135820_(tokenId));
        String itemName = item != null ? 
            new ItemStack(item).m_41786_().getString() : 
            tokenId;
        return "代币: " + itemName + " (点击切换)";
    }

    private void toggleOverlay() {
        overlayVisible = !overlayVisible;
        ClientOverlayHandler.setShowOverlay(areaName, overlayVisible);
        overlayButton.m_93666_(Component.m_237113_("显示差异: " + (overlayVisible ? "开" : "关")));
    }

    private void sendRepairRequest(int mode, String tokenId) {
        // Mode 0 is sent with a null token id; mode 1 carries the selected id.
        BlockDiffMod.CHANNEL.sendToServer(new NetworkPackets.RequestRepairPacket(areaName, mode, tokenId));
    }

    @Override
    public void m_86600_() {
        super.m_86600_();
        if (regularHoldActive) {
            regularHoldTicks++;
            // The counter must reach the full period first, so the first regular request goes out
            // 20 ticks after the press, not on the press itself.
            if (regularHoldTicks >= REGULAR_PERIOD) {
                regularHoldTicks = 0;
                sendRepairRequest(0, null);
            }
        }
        if (tokenHoldActive) {
            tokenHoldTicks++;
            if (tokenHoldTicks >= TOKEN_PERIOD) {
                tokenHoldTicks = 0;
                sendRepairRequest(1, TOKEN_IDS[selectedTokenIndex]);
            }
        }
        // 更新按钮进度显示
        if (regularButton != null) {
            // progress is the elapsed fraction of the period, so 10 of 20 ticks gives 0.5; it
            // returns to 0 once the hold ends.
            regularButton.progress = regularHoldActive ? regularHoldTicks / (float)REGULAR_PERIOD : 0F;
        }
        if (tokenButton != null) {
            tokenButton.progress = tokenHoldActive ? tokenHoldTicks / (float)TOKEN_PERIOD : 0F;
        }
    }

    @Override
    public boolean m_6375_(double mouseX, double mouseY, int button) {
        // The superclass handler runs first and its result is returned unchanged; the hold checks
        // run for every left press regardless of it.
        boolean result = super.m_6375_(mouseX, mouseY, button);
        if (button == 0) {
            if (regularButton != null && regularButton.m_198029_()) {
                regularHoldActive = true;
                regularHoldTicks = 0;
            }
            if (tokenButton != null && tokenButton.m_198029_()) {
                // Admins get no hold: each left click over the token button sends exactly one
                // token request at once.
                if (isAdmin) {
                    // 管理员点击，立即发送请求
                    sendRepairRequest(1, TOKEN_IDS[selectedTokenIndex]);
                } else {
                    tokenHoldActive = true;
                    tokenHoldTicks = 0;
                }
            }
        }
        return result;
    }

    @Override
    public boolean m_6348_(double mouseX, double mouseY, int button) {
        boolean result = super.m_6348_(mouseX, mouseY, button);
        if (button == 0) {
            // Holds end on a left release anywhere, so moving the cursor off a held button keeps
            // requests repeating until release.
            regularHoldActive = false;
            tokenHoldActive = false;
        }
        return result;
    }

    @Override
    public boolean m_7043_() {
        return false;
    }

    @Override
    public void m_88315_(GuiGraphics guiGraphics, int mouseX, int mouseY, float partialTick) {
        // Layers are drawn back to front: backdrop, title band with area name and counts, divider
        // lines, corner squares, then the buttons through the superclass call.
        this.m_280273_(guiGraphics);
        
        guiGraphics.m_280509_(0, 0, this.f_96543_, this.f_96544_, 0xAA1E2A3A);
        
        int titleY = 20;
        guiGraphics.m_280509_(this.f_96543_ / 2 - 120, titleY - 5, 
            this.f_96543_ / 2 + 120, titleY + 25, 0xFF3A5F7A);
        
        guiGraphics.m_280509_(this.f_96543_ / 2 - 120, titleY + 25, 
            this.f_96543_ / 2 + 120, titleY + 27, 0x55FFFFFF);
        
        String areaTitle = "区域: " + areaName;
        String statsTitle = "缺失: " + missing + "  多余: " + extra;
        
        guiGraphics.m_280137_(Minecraft.m_91087_().f_91062_, areaTitle, 
            this.f_96543_ / 2, titleY, 0xFFFFFFFF);
        guiGraphics.m_280137_(Minecraft.m_91087_().f_91062_, statsTitle, 
            this.f_96543_ / 2, titleY + 12, 0xBBFFFFFF);
        
        int buttonTop = this.f_96544_ / 2 - 25;
        // The sixth button starts at top + 125 and is 20 tall, so with a height of 240 the buttons
        // span 95 to 240 and the lines sit at 89 and 246.
        int buttonBottom = buttonTop + 25 * 5 + 20;
        int lineY1 = buttonTop - 6;
        int lineY2 = buttonBottom + 6;
        guiGraphics.m_280509_(this.f_96543_ / 2 - 100, lineY1, 
            this.f_96543_ / 2 + 100, lineY1 + 2, 0x33FFFFFF);
        guiGraphics.m_280509_(this.f_96543_ / 2 - 100, lineY2, 
            this.f_96543_ / 2 + 100, lineY2 + 2, 0x33FFFFFF);
        
        // Four 4-by-4 squares inset 10 pixels from each screen corner.
        guiGraphics.m_280509_(10, 10, 14, 14, 0x88FFFFFF);
        guiGraphics.m_280509_(this.f_96543_ - 14, 10, this.f_96543_ - 10, 14, 0x88FFFFFF);
        guiGraphics.m_280509_(10, this.f_96544_ - 14, 14, this.f_96544_ - 10, 0x88FFFFFF);
        guiGraphics.m_280509_(this.f_96543_ - 14, this.f_96544_ - 14, this.f_96543_ - 10, this.f_96544_ - 10, 0x88FFFFFF);
        
        super.m_88315_(guiGraphics, mouseX, mouseY, partialTick);
    }

    /**
     * The counts show up in the title on the next render; the token label is rebuilt only for
     * non-admins, whose label includes the cost.
     */
    public void updateStats(int newMissing, int newExtra) {
        this.missing = newMissing;
        this.extra = newExtra;
        if (tokenButton != null && !isAdmin) {
            int tokenCost = missing + extra;
            tokenButton.m_93666_(Component.m_237113_("氪金修复（代币） " + tokenCost + " 个"));
        }
    }

    /**
     * Button drawn as flat rectangles with a one-pixel border and a fill bar whose width follows
     * progress, which RepairScreen sets every tick.
     */
    static class ModernButton extends Button {
        public float progress = 0;
        
        public ModernButton(int x, int y, int width, int height, Component message, OnPress onPress) {
            super(x, y, width, height, message, onPress, f_252438_);
        }

        @Override
        public void m_87963_(GuiGraphics guiGraphics, int mouseX, int mouseY, float partialTick) {
            int bgColor = 0xAA3A5F7A;
            int borderColor = 0xFFFFFFFF;
            
            // Background and border colors switch while m_198029_ is true.
            if (this.m_198029_()) {
                bgColor = 0xCC5A8FBA;
                borderColor = 0xFFFFFFAA;
            }
            
            guiGraphics.m_280509_(this.m_252754_(), this.m_252907_(), 
                this.m_252754_() + this.f_93618_, this.m_252907_() + this.f_93619_, bgColor);
            
            if (progress > 0) {
                // progress is clamped to 1, so a 150-wide button at 0.5 fills 75 pixels from the
                // left.
                int progressWidth = (int)(this.f_93618_ * Math.min(progress, 1.0f));
                guiGraphics.m_280509_(this.m_252754_(), this.m_252907_(), 
                    this.m_252754_() + progressWidth, this.m_252907_() + this.f_93619_, 0x88FFFFFF);
            }
            
            guiGraphics.m_280509_(this.m_252754_(), this.m_252907_(), 
                this.m_252754_() + this.f_93618_, this.m_252907_() + 1, borderColor);
            guiGraphics.m_280509_(this.m_252754_(), this.m_252907_() + this.f_93619_ - 1, 
                this.m_252754_() + this.f_93618_, this.m_252907_() + this.f_93619_, borderColor);
            guiGraphics.m_280509_(this.m_252754_(), this.m_252907_(), 
                this.m_252754_() + 1, this.m_252907_() + this.f_93619_, borderColor);
            guiGraphics.m_280509_(this.m_252754_() + this.f_93618_ - 1, this.m_252907_(), 
                this.m_252754_() + this.f_93618_, this.m_252907_() + this.f_93619_, borderColor);
            
            int textColor = 0xFFFFFFFF;
            
            // Text is centred horizontally at y + (height - 8) / 2, which is y + 6 for the
            // 20-pixel buttons used here.
            guiGraphics.m_280653_(Minecraft.m_91087_().f_91062_, this.m_6035_(), 
                this.m_252754_() + this.f_93618_ / 2, this.m_252907_() + (this.f_93619_ - 8) / 2, textColor);
        }
    }
}
