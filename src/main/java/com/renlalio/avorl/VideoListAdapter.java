/*
 * Section adapter that lists videos under a select-all header, with a footer. onBindHeader is the
 * one place that totals the selection: it rebuilds selectedPaths, sums the selected files' sizes,
 * posts a SelectionState on the EventBus and sets allSelected. Item clicks, selectAll and
 * removeSelected change the VideoItem flags or the list and then call notifyDataSetChanged, after
 * which the header binds again and recomputes. getSelectedPaths and isAllSelected therefore
 * describe the list as of the last header bind.
 */
package com.renlalio.avorl;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;

import com.bumptech.glide.Glide;

import com.marsclean.android.team.R;

import java.io.File;
import java.text.DateFormat;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;

public class VideoListAdapter extends SectionAdapter {

    private final int viewType = 1;
    private Context context;
    /**
     * The caller's list itself, not a copy, so removeSelected shrinks it for the caller too.
     */
    private List<VideoItem> videos;
    /**
     * Rebuilt from scratch on each header bind; other methods only read it.
     */
    private HashSet<String> selectedPaths;
    /**
     * Decides what the next header click does: when true, the click clears every selection.
     */
    private boolean allSelected = false;

    public VideoListAdapter(Context context, List<VideoItem> videos) {
        super(context);
        this.context = context;
        this.videos = videos;
        selectedPaths = new HashSet<>();
    }

    public List<VideoItem> getVideos() {
        return videos;
    }

    public boolean isAllSelected() {
        return allSelected;
    }

    @Override
    public int getItemCount(int section) {
        // Every section reports the full list size, and item positions index videos directly.
        return videos.size();
    }

    @Override
    public boolean hasHeader(int section) {
        return true;
    }

    @Override
    public int getHeaderLayout(int section) {
        return R.layout.e7;
    }

    @Override
    public int getItemLayout(int section) {
        return R.layout.bg;
    }

    @Override
    public int getFooterLayout(int section) {
        return R.layout.e8;
    }

    @Override
    public int getHeaderCount() {
        return 1;
    }

    @Override
    public void onBindHeader(ItemViewHolder holder, int section) {
        // Clearing first drops paths that were deselected or removed since the previous bind.
        selectedPaths.clear();
        long filesize = 0;
        int selectedcount = 0;
        for (int i = 0; i < videos.size(); i++) {
            if (videos.get(i).isSelected()) {
                String path = videos.get(i).getPath();
                File file = new File(path);
                // File.length gives 0 for a file that no longer exists, so a missing file adds
                // nothing to the total.
                filesize += file.length();
                selectedcount++;
                selectedPaths.add(path);
            }
        }
        ImageView ivSelectAll = ((ImageView) holder.findView(R.id.fa));
        // There are three states: all selected on a non-empty list, some selected, and none
        // selected or an empty list. Each posts its own SelectionState, sets the icon and sets
        // allSelected, which decides what the next header click does.
        if (videos.size() == selectedcount && selectedcount != 0) {
            // Reached only when every video is selected and there is at least one, for example 3
            // of 3.
            EventBus.getDefault().post(new SelectionState(true, false));
            ivSelectAll.setSelected(true);
            ivSelectAll.setEnabled(false);
            holder.setText(R.id.op, FileSizeFormatter.format(filesize).toString());
            allSelected = true;
        } else {
            if (selectedcount != videos.size() && selectedcount != 0) {
                // Some but not all are selected, for example 2 of 3.
                EventBus.getDefault().post(new SelectionState(false, true));
                ivSelectAll.setSelected(false);
                ivSelectAll.setEnabled(true);
                holder.setText(R.id.op, FileSizeFormatter.format(filesize).toString());
                allSelected = false;
            } else {
                // None selected, for example 0 of 3; an empty list also lands here, because it
                // fails the selectedcount check above.
                EventBus.getDefault().post(new SelectionState(false, false));
                ivSelectAll.setSelected(false);
                ivSelectAll.setEnabled(false);
                holder.setText(R.id.op, "");
                allSelected = false;
            }
        }

        holder.findView(R.id.kp).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Reads allSelected when clicked rather than when bound, so it follows the latest
                // selectAll or header bind.
                selectAll(!isAllSelected());
            }
        });
    }

    @Override
    public void onBindItem(ItemViewHolder holder, int section, int position) {
        VideoItem video = videos.get(position);
        File file = new File(video.getPath());
        // Glide loads the thumbnail from the file, cropped to fill the image view.
        Glide.with(context).load(file).centerCrop().into(((ImageView) holder.findView(R.id.er)));
        holder.setText(R.id.o5, file.getName());
        // A new DateFormat in the default locale is built on each bind; lastModified gives 0 for a
        // missing file.
        holder.setText(R.id.nx, "" + DateFormat.getDateTimeInstance(DateFormat.SHORT, DateFormat.SHORT, Locale.getDefault()).format(file.lastModified()));
        holder.setText(R.id.oh, FileSizeFormatter.format(file.length()).toString());
        holder.findView(R.id.fo).setSelected(video.isSelected());
        holder.findView(R.id.fo).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The listener captures the item bound now; each rebind installs a fresh listener.
                toggleSelection(video);
            }
        });
    }

    public void toggleSelection(VideoItem video) {
        video.setSelected(!video.isSelected());
        // Rebinding refreshes the item's selected look and the header totals.
        notifyDataSetChanged();
    }

    public void selectAll(boolean allSelect) {
        if (allSelect) {
            for (int i = 0; i < videos.size(); i++) {
                videos.get(i).setSelected(true);
            }
            // allSelected is set at once, but the header bind that follows recomputes it from the
            // flags; with an empty list, selectAll(true) leaves it false after that bind.
            allSelected = allSelect;
        } else {
            for (int i = 0; i < videos.size(); i++) {
                videos.get(i).setSelected(false);
            }
            allSelected = allSelect;
        }
        notifyDataSetChanged();
    }

    public HashSet<String> getSelectedPaths() {
        return selectedPaths;
    }

    @Override
    public boolean hasFooter(int section) {
        return true;
    }

    @Override
    public void onBindFooter(ItemViewHolder holder, int section) {

    }

    public void removeSelected(HashSet<String> files) {
        // Items are matched by exact equality of their path strings.
        for (String videoPath : files) {
            for (int i = 0; i < videos.size(); i++) {
                if (videos.get(i).getPath().equals(videoPath)) {
                    videos.remove(i);
                }
            }
        }
        notifyDataSetChanged();
    }


}
