package com.renlalio.avorl;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

/**
 * RecyclerView adapter made of sections, each an optional header, its items and an optional
 * footer in that order. Subclasses give the counts, layouts and binding of each section.
 */
public abstract class SectionAdapter extends RecyclerView.Adapter<ItemViewHolder> {
    /**
     * Row kinds in the second slot of locate's result; they are not view types, which are layouts.
     */
    private static final int HEADER = 0;
    private static final int ITEM = 1;
    private static final int FOOTER = 2;

    private Context context;
    private OnHeaderClickListener onHeaderClickListener;

    public SectionAdapter(Context context) {
        this.context = context;
    }

    /**
     * The number of sections.
     */
    public abstract int getHeaderCount();

    public abstract int getItemCount(int section);

    public abstract boolean hasHeader(int section);

    public abstract boolean hasFooter(int section);

    public abstract int getHeaderLayout(int section);

    public abstract int getItemLayout(int section);

    public abstract int getFooterLayout(int section);

    public abstract void onBindHeader(ItemViewHolder holder, int section);

    public abstract void onBindFooter(ItemViewHolder holder, int section);

    public abstract void onBindItem(ItemViewHolder holder, int section, int index);

    public void setOnHeaderClickListener(OnHeaderClickListener listener) {
        onHeaderClickListener = listener;
    }

    @Override
    public int getItemCount() {
        int count = 0;
        // Calls the subclass counts for every section on each call. Example: a header with 2
        // items, then 3 items with a footer, give 3 + 4 = 7.
        for (int section = 0; section < getHeaderCount(); section++) {
            count += getSectionSize(section);
        }
        return count;
    }

    /**
     * The view type is the row's layout, which onCreateViewHolder inflates.
     */
    @Override
    public int getItemViewType(int position) {
        int[] place = locate(position);
        if (place[1] == HEADER) {
            return getHeaderLayout(place[0]);
        }
        if (place[1] == FOOTER) {
            return getFooterLayout(place[0]);
        }
        return getItemLayout(place[0]);
    }

    @Override
    public ItemViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // viewType is a layout id from getItemViewType.
        return ItemViewHolder.create(context, parent, viewType);
    }

    @Override
    public void onBindViewHolder(final ItemViewHolder holder, int position) {
        int[] place = locate(position);
        final int section = place[0];
        if (place[1] == HEADER) {
            // Set before onBindHeader, which may set the listener or its own click on the row.
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Read at click time, so a listener set after binding is still used; with none
                    // set a click does nothing.
                    if (onHeaderClickListener != null) {
                        onHeaderClickListener.onHeaderClick(SectionAdapter.this, holder, section);
                    }
                }
            });
            onBindHeader(holder, section);
        } else if (place[1] == FOOTER) {
            onBindFooter(holder, section);
        } else {
            // place[2] is the item's index within its section, counted after any header.
            onBindItem(holder, section, place[2]);
        }
    }

    private int getSectionSize(int section) {
        return (hasHeader(section) ? 1 : 0) + getItemCount(section) + (hasFooter(section) ? 1 : 0);
    }

    /**
     * Returns the section of an adapter position, whether it is header, item or footer, and the
     * item's index in its section.
     */
    private int[] locate(int position) {
        int section = 0;
        // Skips whole sections; a section of size 0 is always skipped, since position stays at 0
        // or more. position must be below getItemCount(), or the walk passes the last section.
        while (position >= getSectionSize(section)) {
            position -= getSectionSize(section);
            section++;
        }
        // Example: sizes 3 and 4 with no header in section 1, which has 3 items. Position 4 leaves
        // 1 there, item 1; position 6 leaves 3, the footer.
        if (hasHeader(section)) {
            if (position == 0) {
                return new int[]{section, HEADER, 0};
            }
            position--;
        }
        if (position < getItemCount(section)) {
            return new int[]{section, ITEM, position};
        }
        // Reached only when hasFooter is true, since position lies inside the section's size.
        return new int[]{section, FOOTER, 0};
    }
}
