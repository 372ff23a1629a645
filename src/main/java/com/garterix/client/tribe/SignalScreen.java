package com.garterix.client.tribe;

import com.garterix.client.hud.GuiKit;
import com.garterix.platform.PlatformServices;
import com.garterix.tribe.network.TribeActionPayload;
import com.garterix.tribe.network.TribeSyncPayload;
import com.garterix.tribe.signal.SignalPattern;

import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.gui.components.Button;
import net.minecraft.client.gui.components.Tooltip;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.core.BlockPos;
import net.minecraft.network.chat.Component;

/** Lets the player pick a signal pattern to send from a firepit. */
public class SignalScreen extends Screen {

    private static final int WIDTH = 176;
    private static final int MARGIN = 8;
    private static final int BUTTONS_Y = 18;
    private static final int BUTTON_H = 20;
    private static final int PITCH = 24;
    /**
     * Height covers the title strip, every button but the last at PITCH spacing, the last button's
     * own height, and a bottom margin; with three patterns that is 18 + 2*24 + 20 + 7 = 93.
     */
    private static final int HEIGHT = BUTTONS_Y + (SignalPattern.VALUES.length - 1) * PITCH + BUTTON_H + 7;

    private final BlockPos firepit;
    private int left;
    private int top;

    public SignalScreen(BlockPos firepit) {
        super(Component.translatable("screen.brutally_realistic.tribe.signal.title"));
        this.firepit = firepit;
    }

    @Override
    protected void init() {
        // Recomputed on every init so the panel re-centres when the window is resized.
        this.left = (this.width - WIDTH) / 2;
        this.top = (this.height - HEIGHT) / 2;
        TribeSyncPayload tribe = TribeClientState.tribe();
        int y = this.top + BUTTONS_Y;
        for (SignalPattern pattern : SignalPattern.VALUES) {
            // Without a tribe, or when the synced list is shorter than the patterns, the default
            // meaning is used instead of indexing past the end.
            String custom = tribe.hasTribe() && pattern.ordinal() < tribe.meanings().size()
                    ? tribe.meanings().get(pattern.ordinal()) : "";
            Component meaning = custom.isEmpty()
                    ? Component.translatable(pattern.defaultMeaningKey())
                    : Component.literal(custom);
            Component label = Component.literal(pattern.symbol() + "  ").append(meaning);
            // The lambda captures this pattern, so each button sends its own ordinal.
            Button button = this.addRenderableWidget(Button.builder(label, b -> {
                PlatformServices.NETWORK.sendToServer(new TribeActionPayload(
                        TribeActionPayload.Action.SEND_SIGNAL, "", pattern.ordinal(), this.firepit));
                this.onClose();
            }).bounds(this.left + MARGIN - 1, y, 162, BUTTON_H).build());
            button.setTooltip(Tooltip.create(Component.translatable(
                    "screen.brutally_realistic.tribe.signal.tooltip", pattern.symbol(), meaning)));
            y += PITCH;
        }
    }

    @Override
    public void extractBackground(GuiGraphicsExtractor graphics, int mouseX, int mouseY, float partialTick) {
        super.extractBackground(graphics, mouseX, mouseY, partialTick);
        GuiKit.panel(graphics, this.left, this.top, WIDTH, HEIGHT);
        GuiKit.label(graphics, this.font, this.title, this.left + MARGIN, this.top + 6, WIDTH - 16);
    }

    @Override
    public boolean isInGameUi() {
        // Treated as in-game UI and not pausing, so the world keeps running while a pattern is
        // chosen.
        return true;
    }

    @Override
    public boolean isPauseScreen() {
        return false;
    }
}
