/*
 * Acts as the Application object: onCreate publishes the static instance and then starts helper
 * singletons, the service manager and Umeng analytics, while the overridden base-class hooks
 * supply the module list, the services, device info and stats parameters. handleMessage dispatches
 * work by message id, and each handled case sets arg1 to R.id.ig afterwards. Deep links come from
 * the AppsFlyer conversion callback or from messages. handleDeepLink stores only the first link in
 * UserInfo, parses it for a tracking id and UTM fields, and sends the i6 message to open it.
 * onResult then clears the stored link on success or schedules a limited number of retries.
 */
package com.renlalio.avorl;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.Message;
import android.provider.Settings;
import android.support.multidex.MultiDex;
import android.telephony.TelephonyManager;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.WindowManager;

import com.SR;
import com.appsflyer.AppsFlyerConversionListener;
import com.appsflyer.AppsFlyerLib;
import com.marsclean.android.team.R;
import com.umeng.analytics.MobclickAgent;
import com.umeng.commonsdk.UMConfigure;

import java.net.URLDecoder;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.TimeZone;
import java.util.UUID;

/**
 * 项目主App
 */
public class MARSApplication extends ApplicationBase {

    /**
     * Set at the start of onCreate and null before that, so getInstance returns null if called
     * earlier.
     */
    private static MARSApplication instance;
    /**
     * Assigned only in createModuleManager, and getUserInfo dereferences it directly, so those
     * calls throw a NullPointerException until that hook has run.
     */
    private ModuleManager moduleManager;

    /**
     * Counts delayed retries of the DeepLinkTask in onResult; nothing in this class resets it, so
     * at most three retries happen per process.
     */
    private int retryCount = 0;

    @Override
    public BaseStatsParams getSettings() {
        return this.getStatsParams();
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Published before the init calls below, so code reached from them can already use
        // getInstance.
        instance = this;
        //分包处理
        MultiDex.install(this);
        ThreadUtils.init();
        ChargeMonitor.init(this);
        AppInfoManager.init(this);
        VideoManager.init(this);
        LifecycleHelper.init(this);
        ImageLoader.init(this);
        // Started here and stopped again in onTerminate.
        ServiceManager.get(this).start();
        // Umeng is initialised with a null third argument, and page collection is then switched to
        // automatic mode.
        UMConfigure.init(this, UMConfigure.DEVICE_TYPE_PHONE,null);
        MobclickAgent.setPageCollectionMode(MobclickAgent.PageMode.AUTO);
        AnalyticsInit.get().init();
    }

    @Override
    protected void initModules() throws Exception {
        // The base modules are set up before AppsFlyer starts, and the conversion listener later
        // reads the ad module through getAdModule.
        super.initModules();
        //App flyer初始化
        initAppsFlyer();
        //开始管理Activity
        ActivityStack.init(this);
    }

    @Override
    protected BaseModuleManager createModuleManager() {
        // Kept in a typed field so getUserInfo and the other getters can call ModuleManager's own
        // methods without a cast.
        moduleManager = new ModuleManager(this);
        return moduleManager;
    }

    public UserInfo getUserInfo() {
        return this.moduleManager.getUser();
    }

    public ConfigStore getSdkConfig() {
        return this.getModuleManager().getConfigStore();
    }

    public EventTracker getEventTracker() {
        return this.getModuleManager().getEventTracker();
    }

    public StatsParams getStatsParams() {
        return this.getModuleManager().getStatsParams();
    }

    @Override
    public void onTerminate() {
        super.onTerminate();
        ServiceManager.get(this).stop();
    }

    public LoggerModule getLoggerModule() {
        // logEvent guards against a null result here, which covers the case where no module is
        // registered under this key.
        return (LoggerModule) getModule("logger_module");
    }

    @Override
    protected void initConfig() throws Exception {
        // Any exception from fillDeviceInfo propagates to the caller of initConfig, for example a
        // failed package lookup or URL encoding.
        DeviceInfo deviceInfo = createDeviceInfo();
        fillDeviceInfo(deviceInfo);
        onPostInit();
    }

    @Override
    protected void initStatsParams() throws Exception {
        this.fillStatsParams(this.getStatsParams());
    }


    @Override
    public String getChannelName() {
        // No channel name is supplied, so callers receive null.
        return null;
    }

    @Override
    protected void handleMessage(Message message) {
        // Ids that have no case here are left untouched, including arg1.
        switch (message.what) {
            case R.id.id:
                //创建快捷方式
                createShortcut();
                message.arg1 = R.id.ig;
                break;
            case R.id.hp:
                // Called only for its effect; the boolean result of isReady is not used.
                this.getAdModule().getAdViewManager().isReady(AdPlacement.AUTO_CLEAN_CLOSE);
                message.arg1 = R.id.ig;
                break;
            case R.id.hw:
                // Any obj that is not a LogEvent, null included, is skipped, but the message is
                // still marked as handled.
                if (message.obj != null && (message.obj instanceof LogEvent)) {
                    logEvent((LogEvent) message.obj);
                }
                message.arg1 = R.id.ig;
                break;
            case R.id.i1:
                // obj is cast without a type check, so this id must carry a PackageEvent. The
                // event goes to the event bus first. After that, only install and removal actions
                // trigger an ad placement check.
                PackageEvent packageEvent = (PackageEvent) message.obj;
                this.getEventBus().post(packageEvent);
                if ("android.intent.action.PACKAGE_ADDED".equals(packageEvent.getAction())) {
                    this.getAdModule().getAdViewManager().isReady(AdPlacement.APP_INSTALL);
                } else if ("android.intent.action.PACKAGE_REMOVED".equals(packageEvent.getAction())) {
                    this.getAdModule().getAdViewManager().isReady(AdPlacement.APP_UNINSTALL);
                }
                message.arg1 = R.id.ig;
                break;
            case R.id.i2:
                // getAdViewManager creates and registers an ad module when none exists, so this
                // path does not depend on getAdModule returning non-null. A null view is not
                // posted.
                View view = this.getAdViewManager().getSession(AdPlacement.SWIPE).getView();
                if(view != null) {
                    ChannelNotifier.getInstance().post(view);
                }
                message.arg1 = R.id.ig;
                break;
            case R.id.i6:
                //处理DeepLink
                if(!getUserInfo().getLink().isEmpty()) {
                    DeepLinkTask deepLinkTask = this.getEventTracker().getDeepLinkTask();
                    this.getSdkConfig().openDeepLink(this, deepLinkTask, getUserInfo().getLink(), getUserInfo().getLinkSource());
                }
                message.arg1 = R.id.ig;
                break;
            case R.id.i8:
                // Skips the launch when a charging screen is already on top. NEW_TASK is needed
                // because an Application context starts the activity.
                if (!(ActivityStack.getTopActivity() instanceof SmartChargingActivity)) {
                    Intent chargingIntent = new Intent(this, SmartChargingActivity.class);
                    chargingIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    chargingIntent.putExtra("smart_charging_launch_flag", message.arg2);
                    startActivity(chargingIntent);
                }
                message.arg1 = R.id.ig;
                break;
            case R.id.iz:
                // obj must be a String or null. handleDeepLink ignores empty links, and also
                // ignores any link while another one is still stored.
                handleDeepLink((String) message.obj);
                message.arg1 = R.id.ig;
                break;
            case R.id.hh:
                // arg2 and obj are forwarded as the ad_type and entrance_type extras.
                Intent monitorIntent = new Intent(this, SmartMonitorActivity.class);
                monitorIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                monitorIntent.putExtra("ad_type", message.arg2);
                monitorIntent.putExtra("entrance_type", (String) message.obj);
                startActivity(monitorIntent);
                message.arg1 = R.id.ig;
                break;
            case R.id.j5:
                new ShortcutBuilder(this).build();
                message.arg1 = R.id.ig;
                break;
            case R.id.hj:
                Intent intent = new Intent(this,AutoCleanActivity.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                this.startActivity(intent);
                message.arg1 = R.id.ig;
                break;
            case R.id.hy:
                Intent marAppIntent = new Intent(this,MarAppActivity.class);
                marAppIntent.putExtra("entrance_type",(String)message.obj);
                marAppIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(marAppIntent);
                message.arg1 = R.id.ig;
                break;
        }
    }

    /**
     * Synchronized so that two concurrent calls cannot both pass the isShortcutAdded check and
     * create the shortcut twice.
     */
    private synchronized void createShortcut() {
        // Returns early while TimeManager.getRunTime() is below 7200000.
        if (TimeManager.getRunTime() < 7200000) {
            return;
        }
        if (!getUserInfo().isShortcutAdded()) {
            // The shortcut is created only when a config exists for the shortcut placement and the
            // ad manager allows showing it. Both flags are then set, so later calls skip creation.
            AdConfig adConfig = ConfigManager.getInstance().getAdConfig(AdPlacement.FUNCTION_SHORTCUT.getKey());
            if (adConfig != null && getAdModule().getAdManager().forPlacement(AdPlacement.FUNCTION_SHORTCUT).canShow(adConfig)) {
                ConfigManager.getInstance().setShortcutCreated(true);
                ShortcutCreator.create(this, R.string.app_name, ShortCutActivity.class, R.mipmap.a, "com.renlalio.avorl.ui.splash.activity.Splash", "MAIN_SHORTCUT_ID", SR.class);
                getUserInfo().setShortcutAdded(true);
            }
        }
    }

    @Override
    public ArrayList<ModuleEntry> getModuleList() {
        ArrayList<ModuleEntry> list = new ArrayList<ModuleEntry>();
        // The ad module is registered disabled; the logger module gets its LogConfig before being
        // added.
        ModuleEntry entry = new ModuleEntry("ad_module", new AdModule(this, "ad_module"));
        entry.setEnabled(false);
        list.add(entry);
        LogConfig config = new LogConfig();
        config.setUrl("http://log.example/api/log");
        LoggerModule module = new LoggerModule(this, "logger_module");
        module.setConfig(config);
        list.add(new ModuleEntry("logger_module", module));
        return list;
    }

    @Override
    public ArrayList<ServiceEntry> getServiceList() {
        ArrayList<ServiceEntry> list = new ArrayList<ServiceEntry>();
        // This is the only service entry returned.
        list.add(new ServiceEntry("keep_live_service", new KeepLiveService(this)));
        return list;
    }


    @Override
    public RequestHelper getRequestHelper() {
        // No request helper is provided, so callers receive null.
        return null;
    }

    @Override
    protected void handleUnusedMessage(Message message) {

    }

    public NetConfig getNetConfig() {
        return this.getModuleManager().getNetConfig();
    }

    @Override
    public void onResult(ResultEvent resultEvent, final ResultInfo resultInfo, Object params) {
        // Only DeepLinkTask results are handled. Code 0 clears the stored link so handleDeepLink
        // accepts a new one, code 2 schedules another i6 attempt, and any other code does nothing.
        if (resultEvent instanceof DeepLinkTask) {
            if (resultEvent.getCode() == 0) {
                getUserInfo().setLink("");
            }else if (resultEvent.getCode() == 2 && this.retryCount < 3) {
                // The delay is 20 * 1000 = 20000. retryCount goes 0, 1, 2, 3 across three retries,
                // so a fourth code-2 result finds 3 and stops.
                sendDelayed(R.id.i6, 20 * 1000);
                this.retryCount++;
            }
        }
    }

    protected ModuleManager getModuleManager() {
        return moduleManager;
    }

    private void fillStatsParams(StatsParams statsParams) {
        Locale locale = getResources().getConfiguration().locale;
        statsParams.setAppId("YOUR_APP_ID");
        statsParams.setSecret("YOUR_APP_SECRET");
        // Language and country are joined by a dash, for example en and US give "en-US". A locale
        // without a country gives "en-".
        statsParams.setLocale(locale.getLanguage() + "-" + locale.getCountry());
        statsParams.setSdkEnabled(true);

        // Source and campaign are copied only when both the ad module and its user info exist;
        // otherwise they keep their current values.
        AdModule adModule = getAdModule();
        if (adModule != null) {
            UserInfo userInfo = adModule.getUserInfo();
            if (userInfo != null) {
                statsParams.setSource(userInfo.getChannel());
                statsParams.setCampaign(userInfo.getCampaign());
            }
        }
    }

    private void onPostInit() {

    }

    private void fillDeviceInfo(DeviceInfo deviceInfo) throws Exception {
        UserInfo userInfo = getUserInfo();
        // Telephony identifiers are read only when READ_PHONE_STATE is granted. The device id is
        // stored in UserInfo on the first read, and that stored value is reused afterwards.
        if (PermissionChecker.check(this, Manifest.permission.READ_PHONE_STATE)) {
            TelephonyManager manager = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);
            deviceInfo.setSubscriberId(manager.getSubscriberId());
            String deviceId = userInfo.getDeviceId();
            if (deviceId == null) {
                deviceId = manager.getDeviceId();
                userInfo.setDeviceId(deviceId);
            }

            deviceInfo.setDeviceId(deviceId);
        }

        // A failed MAC lookup is logged and skipped, so the remaining fields are still filled.
        try {
            WifiManager wifi = (WifiManager) getSystemService(Context.WIFI_SERVICE);
            deviceInfo.setMacAddress(wifi.getConnectionInfo().getMacAddress());
        } catch (Exception e) {
            Logger.log(e);
        }

        deviceInfo.setModel(Build.MODEL);
        deviceInfo.setBrand(Build.BRAND);
        // The operator name is URL-encoded as UTF-8, for example "My Carrier" becomes
        // "My+Carrier".
        deviceInfo.setSimOperator(URLEncoder.encode(((TelephonyManager) getSystemService(TELEPHONY_SERVICE)).getSimOperatorName(), "UTF-8"));
        PackageInfo pi = getPackageManager().getPackageInfo(getPackageName(), 0);
        // When no PackageInfo is returned, version name "1.0" and version code 1 are used instead.
        if (pi != null) {
            deviceInfo.setVersionName(pi.versionName);
            deviceInfo.setVersionCode(pi.versionCode);
        } else {
            deviceInfo.setVersionName("1.0");
            deviceInfo.setVersionCode(1);
        }
        deviceInfo.setOsVersion(Build.VERSION.RELEASE);
        deviceInfo.setSdkVersion(Build.VERSION.SDK);
        // A blank secondary ABI leaves only the primary, for example "arm64-v8a". Otherwise the
        // two are joined, as in "arm64-v8a|armeabi-v7a". A blank primary becomes "", which gives
        // "|x" when a secondary x exists.
        String abi1 = Build.CPU_ABI;
        if (abi1 == null || abi1.trim().length() == 0) {
            abi1 = "";
        }

        String abi2 = DeviceUtils.getSecondaryAbi();
        if (abi2 == null || abi2.trim().length() == 0) {
            abi2 = null;
        }

        String cpuAbi = abi2 != null ? abi1 + "|" + abi2 : abi1;
        deviceInfo.setCpuAbi(cpuAbi);
        WindowManager wm = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics dm = new DisplayMetrics();
        wm.getDefaultDisplay().getMetrics(dm);
        // Width and height in pixels, for example "1080*1920".
        deviceInfo.setResolution(dm.widthPixels + "*" + dm.heightPixels);
        deviceInfo.setDensity(String.valueOf(DeviceUtils.getDpi(dm)));
        // Offset in milliseconds at the current instant, so daylight saving is included. UTC+8,
        // for example, gives 28800000.
        deviceInfo.setTimeZoneOffset(TimeZone.getDefault().getOffset(System.currentTimeMillis()));
        deviceInfo.setAndroidId(Settings.System.getString(getContentResolver(), "android_id"));
    }

    public static MARSApplication getInstance() {
        return instance;
    }

    public AdModule getAdModule() {
        // Returns whatever getModule yields. fillStatsParams and the activation step in
        // handleDeepLink check it for null.
        return (AdModule) getModule("ad_module");
    }

    public PlayerHelper getAdViewManager() {
        // Unlike getAdModule, this creates an ad module and puts it into the module map when none
        // is registered. The returned manager therefore always comes from a real module.
        AdModule adModule = (AdModule) getModule("ad_module");
        if (adModule == null) {
            adModule = new AdModule(this, "ad_module");
            ModuleEntry moduleEntry = new ModuleEntry("ad_module", adModule);
            getModuleMap().put(moduleEntry.getKey(), moduleEntry);
        }
        return adModule.getAdViewManager();
    }

    public void logEvent(LogEvent event) {
        // Events are dropped when no logger module is registered.
        LoggerModule loggerModule = getLoggerModule();
        if (loggerModule == null) {
            return;
        }
        loggerModule.log(event);
    }

    public EventBus getEventBus() {
        return this.getModuleManager().getEventBus();
    }

    private void initAppsFlyer() {
        try {
            String afId = "YOUR_APPSFLYER_DEV_KEY";
            // With an empty key the method returns, and AppsFlyer is neither initialised nor
            // started.
            if (StringUtils.isEmpty(afId)) {
                return;
            }
            AppsFlyerConversionListener conversionDataListener = new AppsFlyerConversionListener() {
                // Attribution data: extracts the tracking id from the campaign name
                @Override
                public void onInstallConversionDataLoaded(Map<String, String> responseMap) {
                    String campaign = "";
                    // Campaign names are only used while the ad module is not activated yet, as on a
                    // fresh install.
                    AdModule adModule = getAdModule();
                    if(adModule != null && !adModule.isActivated()) {
                        if(responseMap.containsKey("campaign")) {
                            campaign = responseMap.get("campaign");
                            // For example, campaign "promo_YOUR_APP_ID_1234_v2" becomes "1234_v2"
                            // after the prefix and "1234" after the cut at the first underscore.
                            // If no underscore follows, or one follows at position 0, the
                            // remainder is kept whole.
                            int index = campaign.indexOf("YOUR_APP_ID_");
                            if(index >= 0) {
                                campaign = campaign.substring(index + "YOUR_APP_ID_".length());
                                int underscore = campaign.indexOf("_");
                                if(underscore > 0) {
                                    campaign = campaign.substring(0, underscore);
                                }
                                ConfigManager.getInstance().setTrackingId(campaign);
                                // The tracking id is wrapped in a query string with a random
                                // utm_content. handleDeepLink then stores and parses it like an
                                // incoming link, after lowercasing it and matching against the
                                // stats params' deep-link key.
                                String linkQuery = "utm_source=" + "af" + "&utm_content=" + UUID.randomUUID().toString() + "&" + "YOUR_APP_ID" + "=" + campaign;
                                handleDeepLink(linkQuery);
                            }
                        }
                    }
                }

                // The failure and app-open callbacks are left empty, so those events are ignored.
                @Override
                public void onInstallConversionFailure(String errorMessage) {

                }

                @Override
                public void onAppOpenAttribution(Map<String, String> map) {

                }

                @Override
                public void onAttributionFailure(String s) {

                }
            };
            // Any exception during setup is caught and logged below, and the app continues without
            // attribution.
            AppsFlyerLib.getInstance().init(afId, conversionDataListener, this);
            AppsFlyerLib.getInstance().startTracking(this);
        } catch (Exception e) {
            Logger.log(e);
        }
    }

    private void handleDeepLink(String link) {
        if (StringUtils.isEmpty(link)) {
            return;
        }
        // Only the first link is kept. While UserInfo holds a link, new ones return here before
        // any parsing, until onResult clears the stored link after a successful open.
        if (StringUtils.isEmpty(getUserInfo().getLink())) {
            long curTime = System.currentTimeMillis();
            getUserInfo().setLink(link);
            getUserInfo().setLinkTime(curTime);
        }else {
            return;
        }
        try {
            final String deepLinkKey = getStatsParams().getDeepLinkKey();
            // If decoding fails, the raw link is kept. The link is then lowercased, so keys and
            // values match in lower case, for example "Ref=ABC" yields ref mapped to abc.
            try {link = URLDecoder.decode(link, "utf-8");} catch (Exception e) {}
            Map<String, String> params = parseQuery(link.toLowerCase());
            // Tracking id, source and campaign are applied, and i6 is sent, only when the
            // deep-link key is present.
            if (params.containsKey(deepLinkKey)) {
                String trackingId = params.get(deepLinkKey);
                ConfigManager.getInstance().setTrackingId(trackingId);
                BaseStatsParams statsParams = this.getStatsParams();
                String source;
                if (params.containsKey("utm_source")) {
                    source = params.get("utm_source");
                    statsParams.setSource(source);
                    // Any exception in this block is logged by the catch below, and the activation
                    // step after it still runs.
                    this.getAdModule().getUserInfo().setSource(source);
                }

                String campaign;
                if (params.containsKey("utm_campaign")) {
                    campaign = params.get("utm_campaign");
                    statsParams.setCampaign(campaign);
                    this.getAdModule().getUserInfo().setCampaign(campaign);
                }

                this.sendMessage(R.id.i6);
            }
        } catch (Exception e) {
            Logger.log(e);
        }

        // Runs for every newly stored link, keyed or not. An ad module that is not yet activated
        // is marked activated and reported, and Boolean.TRUE is posted to ChannelNotifier.
        AdModule adModule = this.getAdModule();
        if (adModule != null) {
            if (!adModule.isActivated()) {
                this.getAdModule().getUserInfo().setActivated(true);
                ChannelNotifier.getInstance().post(Boolean.TRUE);
                this.getAdModule().getUserInfo().setReported(true);
            }
        }
    }

    /**
     * Takes the text after the first '?' (or the whole string), splits it on '&', then splits each
     * part on '='. Parts without exactly one '=' are skipped, so "a?x=1&y&z=2=3" gives only {x=1}.
     * A later duplicate key overwrites an earlier one.
     */
    private Map<String, String> parseQuery(String link) {
        String query;
        String[] pairs;
        Map<String, String> result = new HashMap<>();
        query = link;
        if(link.contains("?")) {
            query = link.substring(link.indexOf("?") + 1);
        }
        pairs = query.split("&");
        if (pairs.length > 0) {
            for (String entry : pairs) {
                String[] pair = entry.split("=");
                if (pair.length == 2) {
                    result.put(pair[0].toLowerCase(), pair[1].toLowerCase());
                }
            }
        }
        return result;
    }
}
