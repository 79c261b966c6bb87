/*
 * Builds the video screen. The list starts empty and is filled once VideoManager's loadVideos
 * emits. Delete collects the ticked items from the adapter, removes their files from disk inside
 * the click handler, and passes the same paths to scanFiles. Only the paths that scanFiles hands
 * back are dropped from the adapter, after which a VideoScanEvent tells other listeners to
 * recount. Both subscriptions end at DESTROY, so neither callback runs after the screen is
 * destroyed.
 */
package com.renlalio.avorl;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.marsclean.android.team.R;

import java.io.File;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;

/**
 * Lists the device's videos. The header shows the size of the selected ones and selects all;
 * delete removes the selected files from disk, rescans them and drops them from the list.
 */
public class VideoManagerActivity extends PresenterBaseActivity implements BaseView {
    private VideoListAdapter adapter;

    @Override
    protected BasePresenter createPresenter() {
        return new ActivityPresenter(this);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_video_manager;
    }

    @Override
    protected void initTitleAndList() {
        setupTitleBar(getString(R.string.media_video_manager));

        // Starts with an empty list so the screen can show before the query completes, and loaded
        // items are appended later.
        adapter = new VideoListAdapter(this, new ArrayList<VideoItem>());
        RecyclerView list = (RecyclerView) findViewById(R.id.h1);
        list.setLayoutManager(new LinearLayoutManager(this));
        list.setAdapter(adapter);
        findViewById(R.id.media_delete).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                deleteSelected();
            }
        });

        VideoManager.getInstance().loadVideos()
                .takeUntil(bindUntilEvent(LifecycleEvent.DESTROY))
                .subscribe(new Consumer<List<VideoItem>>() {
                    @Override
                    public void accept(List<VideoItem> videos) throws Exception {
                        // Appends rather than replaces, so every emission adds to what is already
                        // listed.
                        adapter.getVideos().addAll(videos);
                        adapter.notifyDataSetChanged();
                    }
                });
    }

    private void deleteSelected() {
        // The ticks as they are now: the adapter's set is refilled only when the header is bound.
        HashSet<String> paths = new HashSet<>();
        // Paths go into a set, so the same path ticked twice is deleted and scanned once.
        for (VideoItem video : adapter.getVideos()) {
            if (video.isSelected()) {
                paths.add(video.getPath());
            }
        }
        for (String path : paths) {
            new File(path).delete();
        }
        VideoManager.getInstance().scanFiles(paths)
                .takeUntil(bindUntilEvent(LifecycleEvent.DESTROY))
                .subscribe(new Consumer<HashSet<String>>() {
                    @Override
                    public void accept(HashSet<String> files) throws Exception {
                        // Removes the set that scanFiles emitted, not the local paths set built
                        // above.
                        adapter.removeSelected(files);
                        EventBus.getDefault().post(new VideoScanEvent());
                    }
                });
    }
}
