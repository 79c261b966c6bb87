/*
 * Lists the installed packages and turns each into an AppInfo2 row with label, icon, APK size and
 * last-modified time, then sorts the rows. Callers must call init once before getInstance, and a
 * later init call is ignored. loadAppsAsync wraps buildAppItems in a Single. buildAppItems reads
 * packages through queryInstalledPackages and fills each row from the private helpers.
 * filterSystemApps starts true, so by default system apps, this app's own package and packages
 * found disabled are left out.
 */
package com.renlalio.avorl;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.drawable.Drawable;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class AppInfoManager {
    /**
     * Shared instance. It is set only by the first init call and read by getInstance.
     */
    private static AppInfoManager instance;
    private Context context;
    private boolean filterSystemApps = true;

    private AppInfoManager(Context context)
    {
        this.context = context;
    }

    /**
     * Only the first call creates the instance. Any later call, even with another Context, keeps
     * the first one.
     */
    public static void init(Context context)
    {
        if(instance == null)
        {
            instance = new AppInfoManager(context);
        }
    }

    /**
     * Throws IllegalStateException until init has been called.
     */
    public static AppInfoManager getInstance()
    {
        if(instance == null)
        {
            throw new IllegalStateException("You must be init ProcessManager first");
        }
        return  instance;
    }

    /**
     * 查询已安装的包信息
     */
    private List<PackageInfo> queryInstalledPackages()
    {
        PackageManager manager = context.getApplicationContext().getPackageManager();

        // This empty list is what gets returned if the query throws, so buildAppItems then yields
        // an empty list.
        List<PackageInfo> installedApps = new ArrayList<PackageInfo>();
        try
        {
            // Flags 0 asks for PackageInfo without optional extras such as permissions or
            // activities.
            installedApps = manager.getInstalledPackages(0);
        }
        catch(Exception ex)
        {
            Logger.log(ex);
        }

        return installedApps;
    }

    public Single<ArrayList<AppInfo2>> loadAppsAsync()
    {
         // The subscribe action emits the whole built list as one onNext, then completes.
         // buildAppItems runs again for each subscription.
         return Single.create(new SubscribeAction<ArrayList<AppInfo2>>() {
            @Override
            public void subscribe (SingleEmitter< ArrayList<AppInfo2> > emitter) throws Exception {
                emitter.onNext(buildAppItems());
                emitter.onComplete();
            }
        }).subscribeOn(IoScheduler.io())
                .observeOn(MainThreadScheduler.mainThread());
    }

    /**
     * 构造列表数据
     */
    private ArrayList<AppInfo2> buildAppItems()
    {
        List<PackageInfo> installedApps = queryInstalledPackages();
        ArrayList<AppInfo2> appList = new ArrayList<AppInfo2>();

        AppInfo2 item;
        ApplicationInfo appInfo;

        for (PackageInfo packageInfo : installedApps)
        {
            // A new item is made for every package, but it is added only if it passes the filter.
            item = new AppInfo2();
            appInfo = packageInfo.applicationInfo;

          if(this.filterSystemApps)
          {
            // A package is kept only when all three hold: it is not a system app, it is not this
            // app's package, and isAppDisabled reports false.
            if(!isSystemApp(appInfo) && !packageInfo.packageName.equals(AppConfig.getPackageName()) && !isAppDisabled(context, packageInfo.packageName))
            {
              // setSystemApp(false) is fixed here because the filter above has already rejected
              // system apps.
              item.setPackageInfo(packageInfo)
                  .setPackageName(packageInfo.packageName)
                  .setLabel(getAppLabel(context, appInfo))
                  .setIcon(getAppIcon(context, packageInfo.packageName))
                  .setSystemApp(false)
                  .setApkSize(getApkSize(appInfo))
                  .setLastModified(getLastModified(appInfo));

              appList.add(item);
            }
          }
          else {
            item.setPackageInfo(packageInfo)
                .setPackageName(packageInfo.packageName)
                .setLabel(getAppLabel(context, appInfo))
                .setIcon(getAppIcon(context, packageInfo.packageName))
                .setSystemApp(isSystemApp(appInfo))
                .setApkSize(getApkSize(appInfo))
                .setLastModified(getLastModified(appInfo));

            appList.add(item);
          }
        }

        // The order comes from AppInfo2's own Comparable implementation.
        Collections.sort(appList);

        return appList;
    }

    /**
     * 获取APP名称
     */
    private String getAppLabel(Context context, ApplicationInfo app)
    {
        Context appContext = context.getApplicationContext();
        PackageManager manager = appContext.getPackageManager();
        return app.loadLabel(manager).toString();
    }

    /**
     * 返回APP图标
     */
    private Drawable getAppIcon(Context context, String packageName)
    {
        // A null name, or a name the PackageManager cannot find, yields a null icon.
        if (packageName != null)
        {
            Context appContext = context.getApplicationContext();
            PackageManager manager = appContext.getPackageManager();
            try
            {
                return manager.getPackageInfo(packageName, 0).applicationInfo.loadIcon(manager);
            }
            catch (PackageManager.NameNotFoundException e)
            {
                Logger.log(e);
            }
        }
        return null;
    }

    /**
     * 是否是系统软件
     */
    private boolean isSystemApp(ApplicationInfo appInfo)
    {
        if (appInfo != null)
        {
            // An updated system app counts as a system app too, even if only
            // FLAG_UPDATED_SYSTEM_APP is set.
            return (appInfo.flags & ApplicationInfo.FLAG_SYSTEM) != 0 || (appInfo.flags & ApplicationInfo.FLAG_UPDATED_SYSTEM_APP) != 0;
        }
        else
        {
            // A null ApplicationInfo counts as non-system, so it passes this part of the filter.
            return false;
        }
    }

    /**
     * 获取APP上次修改时间
     */
    private long getLastModified(ApplicationInfo applicationInfo)
    {
        try
        {
            String sourceDir = applicationInfo.sourceDir;
            // File.lastModified gives 0 for a missing file. A null sourceDir makes new File throw,
            // which is caught, and 0 is returned as well.
            return new File(sourceDir).lastModified();
        }
        catch (Exception e)
        {
            Logger.log(e);
        }
        return 0;
    }

    /**
     * 获取APK安装包大小
     */
    private long getApkSize(ApplicationInfo applicationInfo)
    {
        try
        {
            String publicSourceDir = applicationInfo.publicSourceDir;
            // File.length gives 0 for a missing file, and the catch also returns 0, so a size of 0
            // can mean an unknown size.
            return new File(publicSourceDir).length();
        }
        catch (Exception e)
        {
            Logger.log(e);
        }
        return 0;
    }

    private boolean isAppDisabled(Context context, String packageName)
    {
        // Starts true, so a failed lookup, such as an unknown package, marks the package disabled
        // and the filter drops it.
        boolean isdisable = true;
        try
        {
            ApplicationInfo applicationInfo = context.getPackageManager().getApplicationInfo(packageName, 0);
            isdisable = !applicationInfo.enabled;
        }
        catch (Exception e)
        {
            Logger.log(e);
        }
        return isdisable;
    }
}
