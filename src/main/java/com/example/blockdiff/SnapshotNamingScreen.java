/*
 * Text-entry screen that, on confirm, sends either a save-snapshot packet with the entered name
 * (context 0) or a rename packet carrying the old and new names (any other context), then closes
 * itself.
 */
package com.example.blockdiff;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.Button;
import net.minecraft.client.gui.components.EditBox;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.network.chat.Component;

public class SnapshotNamingScreen extends Screen {
    private EditBox nameField;
    private final int context; // 0: 保存快照, 1: 重命名区域
    private final String oldName;

    /**
     * initialName is both prefilled into the field and, in rename mode, sent as the name being
     * replaced.
     */
    protected SnapshotNamingScreen(String initialName, int context) {
        super(Component.m_237113_(context == 0 ? "命名快照" : "重命名区域"));
        this.oldName = initialName;
        this.context = context;
    }

    @Override
    protected void m_7856_() {
        super.m_7856_();
        int centerX = this.f_96543_ / 2;
        int y = this.f_96544_ / 2;

        nameField = new EditBox(this.f_96547_, centerX - 100, y - 10, 200, 20, Component.m_237113_("名称"));
        nameField.m_94199_(50); // 使用 m_94199_ 设置最大长度
        nameField.m_94144_(oldName);
        this.m_142416_(nameField);

        this.m_142416_(Button.m_253074_(Component.m_237113_("确认"), btn -> {
            // The input is trimmed; a blank name sends nothing and leaves the screen open.
            String newName = nameField.m_94155_().trim();
            if (!newName.isEmpty()) {
                if (context == 0) {
                    BlockDiffMod.CHANNEL.sendToServer(new NetworkPackets.SaveSnapshotFromWandPacket(newName));
                } else {
                    // 重命名区域，使用 RenameSnapshotPacket 直接改区域名
                    BlockDiffMod.CHANNEL.sendToServer(new NetworkPackets.RenameSnapshotPacket(oldName, newName));
                }
                Minecraft.m_91087_().m_91152_(null);
            }
        }).m_252794_(centerX - 100, y + 20).m_253046_(95, 20).m_253136_());
        // Cancel closes the screen without sending a packet.
        this.m_142416_(Button.m_253074_(Component.m_237113_("取消"), btn -> Minecraft.m_91087_().m_91152_(null))
            .m_252794_(centerX + 5, y + 20).m_253046_(95, 20).m_253136_());
    }

    @Override
    public void m_88315_(GuiGraphics guiGraphics, int mouseX, int mouseY, float partialTick) {
        this.m_280273_(guiGraphics);
        guiGraphics.m_280509_(0, 0, this.f_96543_, this.f_96544_, 0xAA1E2A3A);
        // The title sits 40 pixels above centre, above the name field that starts at centre - 10.
        guiGraphics.m_280653_(this.f_96547_, this.f_96539_, this.f_96543_ / 2, this.f_96544_ / 2 - 40, 0xFFFFFFFF);
        super.m_88315_(guiGraphics, mouseX, mouseY, partialTick);
    }
}
