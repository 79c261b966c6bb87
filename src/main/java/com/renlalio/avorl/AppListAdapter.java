/*
 * Lays out a single section: one header with a title and a select-all image, one row per running
 * app with its label and memory, and an empty footer on a fixed layout. Every header bind counts
 * the selected items, sets the image and posts a SelectionState on the EventBus. The screen
 * therefore learns of each change through the redraw that follows a row toggle or setSelectAll.
 */
package com.renlalio.avorl;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;

import com.marsclean.android.team.R;

import java.util.List;

/**
 * The running apps under one header, as AppListAdapter2 shows installed apps: the header's
 * select-all image follows the selection and posts its SelectionState; a row click toggles it.
 */
public class AppListAdapter extends SectionAdapter {
    private List<AppItem> items;
    private String title;
    private boolean selectAll;

    public AppListAdapter(Context context, List<AppItem> items, String title) {
        super(context);
        this.items = items;
        this.title = title;
        setOnHeaderClickListener(new OnHeaderClickListener() {
            @Override
            public void onHeaderClick(SectionAdapter adapter, ItemViewHolder holder, int section) {
                // Toggles from the last value given to setSelectAll and applies the result to
                // every row.
                setSelectAll(!selectAll);
            }
        });
    }

    @Override
    public int getHeaderCount() {
        return 1;
    }

    @Override
    public int getItemCount(int section) {
        return items.size();
    }

    @Override
    public boolean hasHeader(int section) {
        return true;
    }

    @Override
    public boolean hasFooter(int section) {
        return true;
    }

    @Override
    public int getHeaderLayout(int section) {
        return R.layout.bp;
    }

    @Override
    public int getItemLayout(int section) {
        return R.layout.bg;
    }

    @Override
    public int getFooterLayout(int section) {
        return R.layout.ci;
    }

    @Override
    public void onBindHeader(ItemViewHolder holder, int section) {
        int count = 0;
        for (AppItem item : items) {
            if (item.isSelected()) {
                count++;
            }
        }
        // With 3 items: 0 selected gives all=false, part=false; 2 selected gives part=true; 3
        // selected gives all=true, part=false.
        boolean all = count != 0 && count == items.size();
        boolean part = count != 0 && count != items.size();
        // Posted on every header bind, so listeners may receive the same state more than once.
        EventBus.getDefault().post(new SelectionState(all, part));
        ImageView selectAllImageView = holder.findView(R.id.fa);
        selectAllImageView.setSelected(all);
        selectAllImageView.setEnabled(part);
        holder.setText(R.id.o1, title);
    }

    @Override
    public void onBindFooter(ItemViewHolder holder, int section) {
    }

    @Override
    public void onBindItem(ItemViewHolder holder, int section, int index) {
        final AppItem item = items.get(index);
        holder.findView(R.id.fo).setSelected(item.isSelected());
        holder.setText(R.id.o5, item.getLabel());
        holder.setText(R.id.fj, FileSizeFormatter.format(item.getMemorySize()));
        holder.findView(R.id.kn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                item.setSelected(!item.isSelected());
                // Redrawing rebinds the header, which recounts and posts the new SelectionState.
                notifyDataSetChanged();
            }
        });
    }

    public void setSelectAll(boolean selectAll) {
        this.selectAll = selectAll;
        for (AppItem item : items) {
            item.setSelected(selectAll);
        }
        notifyDataSetChanged();
    }

    /**
     * The memory of the selected apps in bytes.
     */
    public long getSelectMemorySize() {
        long size = 0;
        for (AppItem item : items) {
            if (item.isSelected()) {
                // Sums only selected rows; for example, selected apps using 100 MB and 50 MB give
                // 150 MB, returned in bytes.
                size += item.getMemorySize();
            }
        }
        return size;
    }
}
