/*
 * Builds a developer menu as a list of tappable text rows. buildItems fills an insertion-ordered
 * map from row title to action, then copies the keys into the list, so a tapped position leads to
 * its title and then to its action. The fixed rows switch the channel and test mode, move the app
 * run time forward, and move ad show times back. Further rows display each channel's ad
 * configuration.
 */
package com.renlalio.avorl;

import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Toast;

import butterknife.BindView;

import com.marsclean.android.team.R;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class DevActivity extends PresenterBaseActivity {

    @BindView(R.id.d4)
    EditText editText;
    @BindView(R.id.e5)
    ListView listView;

    /**
     * Both collections are filled only by buildItems. itemTitles must come from itemActions' keys
     * in the same order so positions line up.
     */
    private List<String> itemTitles = new ArrayList<>();
    private Map<String, ItemAction> itemActions = new LinkedHashMap<>();

    @Override
    protected DevPresenter createPresenter() {
        return new DevPresenter(this);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.aa;
    }

    @Override
    protected void initTitleAndList() {
        buildItems();
        ArrayAdapter adapter = new ArrayAdapter(this, android.R.layout.simple_list_item_1, itemTitles);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Every title in the list is a key of the map, so the get below always finds an
                // action.
                String title = itemTitles.get(position);
                itemActions.get(title).run();
            }
        });
    }

    private void buildItems() {
        // The channel is read when the menu is built, so this title does not change after a
        // switch.
        itemActions.put("点击切换为自定义渠道： (当前:" + ConfigManager.getInstance().getChannel() + ")", new ItemAction() {
            @Override
            public void run() {
                String channel = editText.getText().toString();
                // Nothing happens when ChannelValidator reports the entered text as empty.
                if (!ChannelValidator.isEmpty(channel)) {
                    ConfigManager.getInstance().setChannel(channel);
                    // Each successful tap flips test mode: if the ad module is not in test mode it
                    // is turned on in all three places, otherwise it is turned off in all three.
                    if (!app.getAdModule().isTestMode()) {
                        app.getAdModule().getModeConfig().setTestMode(true);
                        ChannelNotifier.getInstance().post(true);
                        app.getConfig().setTestMode(true);
                    } else {
                        app.getAdModule().getModeConfig().setTestMode(false);
                        ChannelNotifier.getInstance().post(false);
                        app.getConfig().setTestMode(false);
                    }
                    Toast.makeText(app, "set channel " + channel + " success", Toast.LENGTH_SHORT).show();
                }
            }
        });

        itemActions.put("应用运行时间快进 12 小时", new ItemAction() {
            @Override
            public void run() {
                // 12 * 60 * 60 * 1000 is 43,200,000 milliseconds, which fits in an int, so the
                // multiplication does not overflow.
                TimeManager.setRunTime(TimeManager.getRunTime() + 12 * 60 * 60 * 1000);
                Toast.makeText(app, "App add 12 hour success", Toast.LENGTH_SHORT).show();
            }
        });

        itemActions.put("YYW&ZNQL 间隔快进 1 小时", new ItemAction() {
            @Override
            public void run() {
                rewindAdShowTime(AdPlacement.APP_OUTER_AD);
                rewindAdShowTime(AdPlacement.AUTO_CLEAN);
                rewindAdShowTime(AdPlacement.SWIPE_CLOSE);
                rewindAdShowTime(AdPlacement.AUTO_CLEAN_CLOSE);
                rewindAdShowTime(AdPlacement.APP_INSTALL_CLOSE);
                rewindAdShowTime(AdPlacement.APP_UNINSTALL_CLOSE);
                Toast.makeText(app, "add 1 hour success", Toast.LENGTH_SHORT).show();
            }
        });

        List<ChannelEntry> channels = ConfigManager.getInstance().getEntries();
        for (ChannelEntry channel : channels) {
            AdConfig config = ConfigManager.getInstance().getAdConfig(channel.getKey());
            if (config != null) {
                // A row is added only when the channel has a config and that config's key resolves
                // to a placement.
                AdPlacement placement = AdPlacement.fromKey(config.getKey());
                if (placement != null) {
                    String title = placement.getKey() + " proTime:" + config.getProTime() + " limit:" + config.getLimit() + " switch:"
                            + config.getSwitch() + " interval:" + config.getInterval() + " frozen:" + config.getFrozen() + " action:"
                            + config.getAction();
                    List<AdItem> items = config.getAds();
                    if (items != null && items.size() > 0) {
                        title += " ads:";
                        for (AdItem item : items) {
                            // Each ad ID is followed by a space, so IDs a and b produce " ads:a b
                            // ".
                            title += item.getId() + " ";
                        }
                    }

                    // Rows with the same title share one map key, so put replaces the earlier
                    // action and keeps its position, and the list gets no duplicate rows. The
                    // action here is empty, so these rows only display the config.
                    itemActions.put(title, new ItemAction() {
                        @Override
                        public void run() {

                        }
                    });
                }
            }
        }

        // Copying the key set after all puts keeps the insertion order, with the fixed rows first
        // and then the config rows.
        itemTitles.addAll(itemActions.keySet());
    }

    // Moves the last show time of the placement back by one hour
    void rewindAdShowTime(AdPlacement placement) {
        // For a placement whose key is k, the stored value lives under "k_show_time".
        String key = placement.getKey() + "_show_time";
        // For example, a stored 10,000,000 becomes 6,400,000, because one hour is 3,600,000
        // milliseconds.
        long time = app.getAdModule().getStorage().getPreferences().getLong(key) - 60 * 60 * 1000;
        app.getAdModule().getStorage().getPreferences().putLong(key, time);
    }

    public interface ItemAction {
        void run();
    }
}
