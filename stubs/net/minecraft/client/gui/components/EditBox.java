// Stand-in for Minecraft's net.minecraft.client.gui.components.EditBox, written from the mod's callers.
package net.minecraft.client.gui.components;

import java.util.function.Consumer;
import net.minecraft.client.gui.Font;
import net.minecraft.client.input.CharacterEvent;
import net.minecraft.network.chat.Component;
import org.jetbrains.annotations.Nullable;

/** A one-line text field: holds its value, capped at a maximum length, and tells its responder. */
public class EditBox extends AbstractWidget {
    private final Font font;
    private String value = "";
    private int maxLength = 32;
    private boolean bordered = true;
    private boolean editable = true;
    private int textColor = 0xFFE0E0E0;
    private int textColorUneditable = 0xFF707070;
    private boolean invertHighlightedTextColor = true;
    private @Nullable Component hint;
    private @Nullable Consumer<String> responder;

    public EditBox(Font font, int x, int y, int width, int height, Component message) {
        super(x, y, width, height, message);
        this.font = font;
    }

    public EditBox(Font font, int width, int height, Component message) { this(font, 0, 0, width, height, message); }

    public String getValue() { return value; }
    public void setValue(String value) {
        String next = value.length() > maxLength ? value.substring(0, maxLength) : value;
        this.value = next;
        if (responder != null) responder.accept(next);
    }
    /**
     * Text is always appended here, as no cursor or selection is kept; Minecraft inserts at the
     * cursor, replacing the selection.
     */
    public void insertText(String text) { if (editable) setValue(value + text); }
    public void setMaxLength(int maxLength) {
        this.maxLength = maxLength;
        if (value.length() > maxLength) setValue(value.substring(0, maxLength));
    }
    public int getMaxLength() { return maxLength; }
    public void setResponder(@Nullable Consumer<String> responder) { this.responder = responder; }
    public void setBordered(boolean bordered) { this.bordered = bordered; }
    public boolean isBordered() { return bordered; }
    public void setEditable(boolean editable) { this.editable = editable; }
    public boolean isEditable() { return editable; }
    public void setTextColor(int color) { this.textColor = color; }
    public void setTextColorUneditable(int color) { this.textColorUneditable = color; }
    public void setInvertHighlightedTextColor(boolean invert) { this.invertHighlightedTextColor = invert; }
    public void setHint(@Nullable Component hint) { this.hint = hint; }
    public void moveCursorToEnd(boolean select) {}
    public void moveCursorToStart(boolean select) {}

    @Override
    public boolean charTyped(CharacterEvent event) {
        if (!isActive() || !isFocused() || !editable) return false;
        // Every character is taken here; Minecraft's EditBox drops characters not allowed in chat.
        insertText(event.codepointAsString());
        return true;
    }
}
