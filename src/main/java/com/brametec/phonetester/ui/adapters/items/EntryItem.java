/*
 * Ordinary list row holding a title and a subtitle as public final strings; it never reports
 * itself as a section.
 */
package com.brametec.phonetester.ui.adapters.items;

public class EntryItem implements ListItem {
    public final String title;
    public final String subtitle;

    public EntryItem(String title, String subtitle) {
        this.title = title;
        this.subtitle = subtitle;
    }

    @Override
    public boolean isSection() {
        return false;
    }

}
