package com.garterix.client.hud;

import com.garterix.core.config.BRClientConfig;
import com.garterix.core.station.StationInfo;
import com.garterix.tribe.block.CentralFirepitBlock;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.client.DeltaTracker;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.gui.screens.inventory.tooltip.TooltipRenderUtil;
import net.minecraft.core.BlockPos;
import net.minecraft.network.chat.Component;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.HitResult;

/**
 * The station overlay: looking at an information station shows its name, state and progress
 * in a tooltip-style panel right of the crosshair. Gated by {@link BRClientConfig#STATION_OVERLAY}.
 */
public final class StationOverlay {

    /** Distance right of the screen centre where the panel starts. */
    private static final int PANEL_X = 14;

    /** Line height of the panel's text. */
    private static final int LINE = 10;

    /** Minimum panel width, and the width a progress bar asks for. */
    private static final int BAR_WIDTH = 60;

    /** The panel's interior margin. */
    private static final int PADDING = 4;
    private static final int TITLE = 0xFFFFFFFF;
    private static final int DETAIL = 0xFFA0A0A0;

    private StationOverlay() {
    }

    public static void render(GuiGraphicsExtractor graphics, DeltaTracker deltaTracker) {
        Minecraft minecraft = Minecraft.getInstance();
        if (minecraft.player == null || minecraft.level == null
                || minecraft.gui.hud.isHidden()
                || !BRClientConfig.STATION_OVERLAY.isTrue()
                || minecraft.gui.screen() != null) {
            return;
        }
        if (!(minecraft.hitResult instanceof BlockHitResult hit) || hit.getType() != HitResult.Type.BLOCK) {
            return;
        }
        BlockPos pos = hit.getBlockPos();
        BlockState state = minecraft.level.getBlockState(pos);
        BlockEntity entity = minecraft.level.getBlockEntity(pos);
        // The origin is looked up only when the hit block has no entity of its own.
        if (entity == null && state.getBlock() instanceof CentralFirepitBlock) {
            // a firepit part without its own entity reads from the firepit's origin block
            pos = CentralFirepitBlock.origin(pos, state);
            state = minecraft.level.getBlockState(pos);
            entity = minecraft.level.getBlockEntity(pos);
        }
        if (!(entity instanceof StationInfo info)) return;

        List<Component> lines = new ArrayList<>();
        // Lead with the station's name as the title line.
        lines.add(state.getBlock().getName());
        info.appendInfo(lines);
        float progress = info.infoProgress();

        Font font = minecraft.font;
        // Width available right of the anchor, in scaled units.
        int anchorX = graphics.guiWidth() / 2 + PANEL_X;
        // The free width right of the anchor is divided by the HUD scale because everything inside
        // is drawn scaled; it never drops below BAR_WIDTH.
        int room = Math.max(BAR_WIDTH, Math.round((graphics.guiWidth() - PADDING - anchorX) / HudTheme.scale()) - PADDING * 2);
        // A negative progress means the station has no progress bar, so the minimum width applies
        // only when a bar will be drawn.
        int width = progress >= 0f ? BAR_WIDTH : 0;
        for (Component line : lines) width = Math.max(width, Math.min(room, font.width(line)));
        int textWidth = width;

        // A single line needs just the 8px glyph height; more lines take LINE each.
        int textHeight = lines.size() == 1 ? 8 : lines.size() * LINE;
        // Nine extra pixels hold the gap and the 5px bar below the text.
        int contentHeight = textHeight + (progress >= 0f ? 9 : 0);
        int panelHeight = contentHeight + PADDING * 2;
        // The panel is vertically centred on the crosshair by its unscaled height.
        int anchorY = graphics.guiHeight() / 2 - panelHeight / 2;
        HudTheme.scaled(graphics, anchorX, anchorY, () -> {
            TooltipRenderUtil.extractTooltipBackground(graphics, PADDING, PADDING, textWidth, contentHeight, null);
            int y = PADDING;
            for (int i = 0; i < lines.size(); i++) {
                UiText.fit(graphics, font, lines.get(i), PADDING, y, textWidth, i == 0 ? TITLE : DETAIL, true);
                // The title line gets 2 extra pixels of spacing below it.
                y += LINE + (i == 0 ? 2 : 0);
            }
            if (progress >= 0f) {
                GuiKit.bar(graphics, PADDING, PADDING + textHeight + PADDING, textWidth, progress, GuiKit.BarColor.GREEN);
            }
        });
    }
}
