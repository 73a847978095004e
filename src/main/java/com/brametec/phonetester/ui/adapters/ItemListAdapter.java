/*
 * Adapter that renders a mixed list of section headers and entries, inflating either a header
 * layout or a title and subtitle layout according to each item's isSection flag.
 */
package com.brametec.phonetester.ui.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.brametec.phonetesterpro.R;

import java.util.List;

public class ItemListAdapter extends ArrayAdapter<com.brametec.phonetester.ui.adapters.items.ListItem> {
    /**
     * The same list handed to ArrayAdapter, read directly by getView.
     */
    private List<com.brametec.phonetester.ui.adapters.items.ListItem> items;
    private LayoutInflater inflater;

    public ItemListAdapter(Context context, List<com.brametec.phonetester.ui.adapters.items.ListItem> items) {
        super(context, 0, items);
        this.items = items;

        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view = convertView;
        com.brametec.phonetester.ui.adapters.items.ListItem item = items.get(position);

        // A null item returns convertView unchanged; otherwise a fresh view is inflated on every
        // call, so recycled views are not reused.
        if (item != null) {
            if (item.isSection()){
                com.brametec.phonetester.ui.adapters.items.SectionItem si = (com.brametec.phonetester.ui.adapters.items.SectionItem)item;
                view = inflater.inflate(R.layout.list_item_section, null);

                // Clearing the click and long-click handlers makes header rows inert.
                view.setOnClickListener(null);
                view.setOnLongClickListener(null);
                view.setLongClickable(false);

                final TextView sectionView = (TextView) view.findViewById(R.id.list_item_section_text);
                sectionView.setText(si.getTitle());
            } else {
                // Any item that is not a section must be an EntryItem, or this cast throws.
                final com.brametec.phonetester.ui.adapters.items.EntryItem entryItem = (com.brametec.phonetester.ui.adapters.items.EntryItem)item;
                view = inflater.inflate(R.layout.list_item_entry, null);
                final TextView title = (TextView)view.findViewById(R.id.tvTitle);
                final TextView subtitle = (TextView)view.findViewById(R.id.tvSubtitle);

                // The null checks let the entry layout leave out either text view.
                if (title != null) {
                    title.setText(entryItem.title);
                }

                if (subtitle != null) {
                    subtitle.setText(entryItem.subtitle);
                }
            }
        }

        return view;
    }
}
