/*
 * Shows the app cache scan. CacheCleaner reports each scanned app through the callback, and each
 * report is appended on the UI thread as a label-and-size row and added to the running total. The
 * total text is written when the scan finishes or times out.
 */
package com.renlalio.avorl;

import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.renlalio.avorl.layout_pro.TitleBarView;
import com.marsclean.android.team.R;

import java.util.ArrayList;

/**
 * Advanced cleaning: runs the apps' cache scan and lists each scanned app with its cache size,
 * then shows the total.
 */
public class AdvancedCleaningActivity extends PresenterBaseActivity implements View.OnClickListener {
    private TextView totalView;
    private ArrayAdapter<String> itemsAdapter;
    /**
     * Bytes summed from the reported items; only changed and read on the UI thread.
     */
    private long total;

    /**
     * Shows the total of the reported items. The reports may come on other threads, so they are
     * handled on the UI thread.
     */
    private final Runnable showTotal = new Runnable() {
        @Override
        public void run() {
            totalView.setText(getString(R.string.advanced_total, FileSizeFormatter.format(total)));
        }
    };

    @Override
    protected int getLayoutId() {
        return R.layout.activity_advanced_cleaning;
    }

    @Override
    protected BasePresenter createPresenter() {
        return new ActivityPresenter(this);
    }

    @Override
    protected void initTitleAndList() {
        TitleBarView titleBar = (TitleBarView) findViewById(R.id.n1);
        titleBar.setmTitleDrawer(getString(R.string.advanced_cleaning), R.drawable.fz);
        // This screen is the back button's listener, so its onClick finishes the screen.
        titleBar.setmBackImageOnClickListener(this);
        titleBar.setup();
        totalView = (TextView) findViewById(R.id.advanced_total);
        itemsAdapter = new ArrayAdapter<>(this, android.R.layout.simple_list_item_1);
        ((ListView) findViewById(R.id.advanced_list)).setAdapter(itemsAdapter);
        new CacheCleaner(new CleanupCallback() {
            @Override
            public void onStart() {
            }

            @Override
            public void onCancelled() {
            }

            @Override
            public void onItem(final ScanState item) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // The sum and the row are updated inside one UI-thread runnable, so total
                        // never changes while showTotal reads it. For items of 2 MB and 3 MB, the
                        // total shows 5 MB.
                        total += item.getSize();
                        itemsAdapter.add(item.getTitle() + "  " + FileSizeFormatter.format(item.getSize()));
                    }
                });
            }

            @Override
            public void onFinished(ArrayList<ScanState> result) {
                // When the reports come from one thread in order, this runnable queues behind
                // theirs, so the total includes every item.
                runOnUiThread(showTotal);
            }

            @Override
            public void onTimeout() {
                // On timeout, the total so far is shown, covering only the items reported before
                // it.
                runOnUiThread(showTotal);
            }
        }).execute();
    }

    @Override
    public void onClick(View v) {
        finish();
    }
}
