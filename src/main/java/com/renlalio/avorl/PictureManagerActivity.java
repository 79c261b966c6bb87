/*
 * Loads the image folders from ChargeMonitor's stream and turns each folder into a row with its
 * name and picture count. The rows are shown in a two-line list, and the subscription is bound to
 * the activity's destroy event so it ends with the screen.
 */
package com.renlalio.avorl;

import android.widget.ListView;
import android.widget.SimpleAdapter;

import com.marsclean.android.team.R;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Lists the device's image folders, each with its name and number of pictures.
 */
public class PictureManagerActivity extends PresenterBaseActivity implements BaseView {

    @Override
    protected BasePresenter createPresenter() {
        return new ActivityPresenter(this);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_picture_manager;
    }

    @Override
    protected void initTitleAndList() {
        setupTitleBar(getString(R.string.media_picture_manager));

        ChargeMonitor.getInstance().loadImageFolders()
                .takeUntil(bindUntilEvent(LifecycleEvent.DESTROY))
                .subscribe(new Consumer<ArrayList<PictureItem>>() {
                    @Override
                    public void accept(ArrayList<PictureItem> folders) throws Exception {
                        // The keys "name" and "count" must match the from-array given to
                        // SimpleAdapter, which maps them to text1 and text2 of simple_list_item_2.
                        List<Map<String, String>> rows = new ArrayList<>();
                        for (PictureItem folder : folders) {
                            Map<String, String> row = new HashMap<>();
                            // Only the last path segment is shown, e.g. "/sdcard/DCIM/Camera"
                            // shows as "Camera".
                            row.put("name", new File(folder.getPath()).getName());
                            // The count is formatted into the media_pictures string resource.
                            row.put("count", getString(R.string.media_pictures, folder.getCount()));
                            rows.add(row);
                        }
                        ((ListView) findViewById(R.id.media_list)).setAdapter(new SimpleAdapter(PictureManagerActivity.this, rows,
                                android.R.layout.simple_list_item_2, new String[]{"name", "count"},
                                new int[]{android.R.id.text1, android.R.id.text2}));
                    }
                });
    }
}
