package com.brametec.phonetester.ui.adapters.items;

/** Base item ("row") for the list. */
public interface ListItem {
    /**
     * ItemListAdapter casts true to SectionItem and false to EntryItem.
     */
    public boolean isSection();
}
