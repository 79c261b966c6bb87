/*
 * Shows a two-line list of the device's external audio files, built once, when the title and list
 * are set up, from the asynchronous audio scan.
 */
package com.renlalio.avorl;

import android.widget.ListView;
import android.widget.SimpleAdapter;

import com.marsclean.android.team.R;
import com.renlalio.avorl.bean.Music;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Lists the device's audio files, each with its name and size.
 */
public class AudioManagerActivity extends PresenterBaseActivity implements BaseView {

    @Override
    protected BasePresenter createPresenter() {
        return new ActivityPresenter(this);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_audio_manager;
    }

    @Override
    protected void initTitleAndList() {
        setupTitleBar(getString(R.string.media_audio_manager));

        // Ending at DESTROY keeps the callback from touching the screen after it is gone. The
        // result arrives on the main thread, so the adapter can be set directly.
        ChargeMonitor.getInstance().loadAudioFiles()
                .takeUntil(bindUntilEvent(LifecycleEvent.DESTROY))
                .subscribe(new Consumer<ArrayList<Music>>() {
                    @Override
                    public void accept(ArrayList<Music> list) throws Exception {
                        List<Map<String, String>> rows = new ArrayList<>();
                        for (Music music : list) {
                            Map<String, String> row = new HashMap<>();
                            // The keys match the from array below: name fills text1 and size fills
                            // text2. An empty scan gives an empty list.
                            row.put("name", music.getName());
                            row.put("size", FileSizeFormatter.format(music.getSize()));
                            rows.add(row);
                        }
                        ((ListView) findViewById(R.id.media_list)).setAdapter(new SimpleAdapter(AudioManagerActivity.this, rows,
                                android.R.layout.simple_list_item_2, new String[]{"name", "size"},
                                new int[]{android.R.id.text1, android.R.id.text2}));
                    }
                });
    }
}
