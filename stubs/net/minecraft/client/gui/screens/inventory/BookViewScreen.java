// Stand-in for Minecraft's net.minecraft.client.gui.screens.inventory.BookViewScreen, written from the mod's callers.
package net.minecraft.client.gui.screens.inventory;

import java.util.List;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.network.chat.Component;

/** A book of pages, turned one page at a time. */
public class BookViewScreen extends Screen {
    /**
     * Keeps the pages and the current page but adds no buttons and draws no page text, unlike
     * Minecraft's book screen.
     */
    public record BookAccess(List<Component> pages) {
        public int getPageCount() { return pages.size(); }
        public Component getPage(int page) { return page >= 0 && page < pages.size() ? pages.get(page) : Component.empty(); }
    }

    public static final BookAccess EMPTY_ACCESS = new BookAccess(List.of());

    private BookAccess bookAccess;
    private int currentPage;

    public BookViewScreen(BookAccess access) {
        super(Component.translatable("book.view.title"));
        this.bookAccess = access;
    }

    public BookViewScreen() { this(EMPTY_ACCESS); }

    public void setBookAccess(BookAccess access) { this.bookAccess = access; currentPage = Math.min(currentPage, Math.max(0, access.getPageCount() - 1)); }
    public int getCurrentPage() { return currentPage; }
    public int getNumPages() { return bookAccess.getPageCount(); }

    public boolean setPage(int page) {
        int clamped = Math.max(0, Math.min(page, getNumPages() - 1));
        if (clamped == currentPage) return false;
        currentPage = clamped;
        return true;
    }

    protected boolean forcePage(int page) { return setPage(page); }

    protected void pageBack() { if (currentPage > 0) currentPage--; }
    protected void pageForward() { if (currentPage < getNumPages() - 1) currentPage++; }

    @Override
    public boolean isPauseScreen() { return false; }
}
