package com.garterix.client.journal;

import com.garterix.journal.JournalSteps;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.ChatFormatting;
import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.screens.inventory.BookViewScreen;
import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.MutableComponent;

/**
 * The personal journal: a read-only book paginated from your own research states.
 */
public class JournalScreen extends BookViewScreen {
    /** Printable width of a page in the vanilla book GUI. */
    private static final int TEXT_WIDTH = 114;
    /** Lines a page holds before the next block is pushed onto a fresh one. */
    private static final int LINES_PER_PAGE = 14;

    /** The page holding the first entry that is still open. */
    private final int firstOpenPage;
    /**
     * Guards the page jump so it happens once per screen, not on every re-init.
     */
    private boolean opened;

    private JournalScreen(Pages pages) {
        super(new BookAccess(pages.pages));
        this.firstOpenPage = pages.firstOpenPage;
    }

    /**
     * Builds all pages up front from the state bytes, so the book never changes while it is open.
     */
    public static JournalScreen create(Font font, byte[] states) {
        return new JournalScreen(paginate(font, states));
    }

    @Override
    protected void init() {
        super.init();
        if (!opened) {
            opened = true;
            // Only on the first init, so a resize keeps the page being read.
            forcePage(firstOpenPage);
        }
    }

    private record Pages(List<Component> pages, int firstOpenPage) {
    }

    /**
     * Lays out the cover, then one section per chapter with any known step, then an optional
     * closing page.
     */
    private static Pages paginate(Font font, byte[] states) {
        PageBuilder builder = new PageBuilder(font);

        // Cover page: title and intro.
        builder.block(Component.translatable("journal.brutally_realistic.title").withStyle(ChatFormatting.BOLD), false);
        builder.block(Component.translatable("journal.brutally_realistic.intro").withStyle(ChatFormatting.DARK_GRAY), false);

        // Stays -1 until an open entry is placed; the return clamps it to the cover page.
        int firstOpenPage = -1;
        for (String chapter : JournalSteps.CHAPTERS) {
            List<JournalSteps.Step> steps = JournalSteps.all().stream()
                    .filter(step -> step.chapter().equals(chapter))
                    .toList();
            // A chapter with no known step is left out entirely.
            if (steps.stream().allMatch(step -> state(states, step) == 0)) {
                continue;
            }

            builder.newPage();
            builder.block(Component.translatable("journal.brutally_realistic.chapter." + chapter)
                    .withStyle(ChatFormatting.DARK_RED, ChatFormatting.BOLD), true);

            // Unknown steps are only counted and summarised in one block at the chapter's end.
            int blank = 0;
            for (JournalSteps.Step step : steps) {
                byte state = state(states, step);
                // State 3 is done, 0 is unknown, and any other value is an open entry with a hint.
                if (state == 3) {
                    builder.block(Component.literal("✔ ").append(Component.translatable(step.titleKey()))
                            .withStyle(ChatFormatting.DARK_GREEN, ChatFormatting.STRIKETHROUGH), false);
                } else if (state == 0) {
                    blank++;
                } else {
                    MutableComponent entry = Component.literal("◆ ").append(Component.translatable(step.titleKey())).withStyle(ChatFormatting.BOLD);
                    entry.append(Component.literal("\n").withStyle(style -> style.withBold(false)));
                    entry.append(Component.translatable(step.hintKey())
                            .withStyle(style -> style.withBold(false).withItalic(true).withColor(ChatFormatting.DARK_GRAY)));
                    // The page index is taken from the block itself, so it points at the page the
                    // entry actually landed on.
                    int page = builder.block(entry, false);
                    if (firstOpenPage < 0) {
                        firstOpenPage = page;
                    }

                    // State 2 adds the second hint below the entry.
                    if (state == 2) {
                        // Added as a line, not a block, so it follows the entry with no blank gap
                        // and may go to the next page on its own.
                        builder.line(Component.literal("→ ").append(Component.translatable(step.secondHintKey()))
                                .withStyle(ChatFormatting.DARK_BLUE));
                    }
                }
            }
            if (blank > 0) {
                // Plural form gets the count as an argument; the singular key takes none.
                builder.block((blank == 1
                        ? Component.translatable("journal.brutally_realistic.blank_one")
                        : Component.translatable("journal.brutally_realistic.blank_many", blank))
                        .withStyle(ChatFormatting.GRAY, ChatFormatting.ITALIC), false);
            }
        }

        // A closing page once the last step is done.
        JournalSteps.Step last = JournalSteps.byId("steel");
        // The final step counts as done only at state 3, so a partial state never shows the
        // closing page.
        if (state(states, last) == 3) {
            builder.newPage();
            builder.block(Component.translatable("journal.brutally_realistic.end")
                    .withStyle(ChatFormatting.DARK_GRAY, ChatFormatting.ITALIC), false);
        }

        return new Pages(builder.finish(), Math.max(0, firstOpenPage));
    }

    /**
     * States shorter than the step list read as unknown, so an older or short array still
     * paginates.
     */
    private static byte state(byte[] states, JournalSteps.Step step) {
        return step.index() < states.length ? states[step.index()] : (byte) 0;
    }

    /**
     * Packs book blocks into pages by their measured line height.
     */
    private static final class PageBuilder {
        private final Font font;
        private final List<Component> pages = new ArrayList<>();
        private MutableComponent page;
        private int lines;
        /** The previous block asked to stay with the one that follows it. */
        private boolean keepWithNext;

        PageBuilder(Font font) {
            this.font = font;
        }

        void newPage() {
            if (page != null) {
                pages.add(page);
            }
            page = null;
            lines = 0;
        }

        /**
         * Returns the index the current page will get when it is flushed, which is the page this
         * block sits on.
         */
        int block(Component text, boolean heading) {
            add(text, "\n\n", 1);
            // A heading keeps the next block on its page, even if that block overflows it.
            keepWithNext = heading;
            return pages.size();
        }

        void line(Component text) {
            add(text, "\n", 0);
            keepWithNext = false;
        }

        /**
         * Counts lines as wrapped at the book width plus the gap of the separator; a block taller
         * than a page still goes on one page by itself.
         */
        private void add(Component text, String separator, int gap) {
            int height = font.split(text, TEXT_WIDTH).size();
            // Never breaks before the first block of a page, so an empty page is never flushed.
            if (page != null && lines + gap + height > LINES_PER_PAGE && !keepWithNext) {
                newPage();
            }
            if (page == null) {
                page = Component.empty();
                page.append(text);
                lines = height;
            } else {
                page.append(Component.literal(separator)).append(text);
                lines += gap + height;
            }
        }

        /**
         * Flushes the last open page; with no blocks added the list stays empty.
         */
        List<Component> finish() {
            newPage();
            return pages;
        }
    }
}
