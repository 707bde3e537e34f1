// Stand-in for the Bukkit API: a book's title and pages, numbered from 1.
package org.bukkit.inventory.meta;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class BookMeta extends ItemMeta {
    private String title;
    private List<String> pages = new ArrayList<>();

    public void setTitle(String title) {
        this.title = title;
    }

    public int getPageCount() {
        return pages.size();
    }

    public void addPage(String... pages) {
        this.pages.addAll(Arrays.asList(pages));
    }

    /**
     * A page outside 1 to getPageCount throws IndexOutOfBoundsException in this stub; Bukkit's
     * book meta rejects it with IllegalArgumentException.
     */
    public String getPage(int page) {
        return pages.get(page - 1);
    }

    public void setPage(int page, String text) {
        pages.set(page - 1, text);
    }

    @Override
    public BookMeta clone() {
        BookMeta copy = (BookMeta) super.clone();
        copy.pages = new ArrayList<>(pages);
        return copy;
    }

    @Override
    public String toString() {
        return super.toString() + (title != null ? " title \"" + title + "\"" : "") + " pages " + pages;
    }
}
