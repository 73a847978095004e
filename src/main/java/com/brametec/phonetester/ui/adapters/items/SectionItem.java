/*
 * Section header row for the list: it holds an immutable title and always reports itself as a
 * section.
 */
package com.brametec.phonetester.ui.adapters.items;

public class SectionItem implements com.brametec.phonetester.ui.adapters.items.ListItem {
    private final String title;

    public SectionItem(String title) {
        this.title = title;
    }

    public String getTitle() {
        return title;
    }

    @Override
    public boolean isSection() {
        return true;
    }

}
