/*
 * Holds one installed app's package data, label, icon, system flag, APK size and last-modified
 * time, filled through chained setters. It also holds a selected flag that the list adapters
 * toggle. Sorting compares labels without regard to case, so "beta" sorts after "Alpha".
 */
package com.renlalio.avorl;

import android.content.pm.PackageInfo;
import android.graphics.drawable.Drawable;

/**
 * An installed app as AppInfoManager lists it, with its selection flag for the lists. Setters
 * return this so they chain. Sorted by label.
 */
public class AppInfo2 implements Comparable<AppInfo2> {
    private PackageInfo packageInfo;
    private String packageName;
    private String label;
    private Drawable icon;
    private boolean systemApp;
    private long apkSize;
    private long lastModified;
    /**
     * Unlike the other fields, set through a plain void setter, so it does not chain.
     */
    private boolean selected;

    public AppInfo2 setPackageInfo(PackageInfo packageInfo) {
        this.packageInfo = packageInfo;
        return this;
    }

    public String getPackageName() {
        return packageName;
    }

    public AppInfo2 setPackageName(String packageName) {
        this.packageName = packageName;
        return this;
    }

    public String getLabel() {
        return label;
    }

    public AppInfo2 setLabel(String label) {
        this.label = label;
        return this;
    }

    public AppInfo2 setIcon(Drawable icon) {
        this.icon = icon;
        return this;
    }

    public AppInfo2 setSystemApp(boolean systemApp) {
        this.systemApp = systemApp;
        return this;
    }

    /**
     * The APK size in bytes.
     */
    public long getSize() {
        return apkSize;
    }

    public AppInfo2 setApkSize(long apkSize) {
        this.apkSize = apkSize;
        return this;
    }

    public String getSizeText() {
        // Formatted from the same byte count that getSize returns.
        return FileSizeFormatter.format(apkSize).toString();
    }

    public AppInfo2 setLastModified(long lastModified) {
        this.lastModified = lastModified;
        return this;
    }

    public boolean getSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    @Override
    public int compareTo(AppInfo2 other) {
        // Both labels must be set before sorting, because compareToIgnoreCase is called on this
        // label with the other as its argument. Labels that differ only in case order as equal.
        return label.compareToIgnoreCase(other.label);
    }
}
