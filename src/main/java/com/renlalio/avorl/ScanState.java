package com.renlalio.avorl;

import java.util.ArrayList;

/**
 * One entry of a scan: an app's cache or a file, or the summary of a whole cache scan (its
 * entries, their total size, checked and done). Setters return this so they chain.
 */
public class ScanState {
    private String packageName;
    private String name;
    private String path;
    /**
     * Only a summary fills items; a single entry leaves it null, so getItems may return null.
     */
    private ArrayList<ScanState> items;
    /**
     * For a summary, the total of its entries' sizes.
     */
    private long size;
    private boolean checked;
    private boolean isPackage;
    /**
     * Marks a summary whose scan has finished.
     */
    private boolean done;

    public ScanState setPackageName(String packageName) {
        this.packageName = packageName;
        return this;
    }

    public ScanState setName(String name) {
        this.name = name;
        return this;
    }

    public ScanState setPath(String path) {
        this.path = path;
        return this;
    }

    /**
     * The entries a summary holds.
     */
    public ScanState setItems(ArrayList<ScanState> items) {
        this.items = items;
        return this;
    }

    public ScanState setSize(long size) {
        this.size = size;
        return this;
    }

    /**
     * Whether the entry starts checked for cleaning.
     */
    public ScanState setChecked(boolean checked) {
        this.checked = checked;
        return this;
    }

    /**
     * Whether the entry is one app's package (false for a summary).
     */
    public ScanState setPackage(boolean isPackage) {
        this.isPackage = isPackage;
        return this;
    }

    public ScanState setDone(boolean done) {
        this.done = done;
        return this;
    }

    public long getSize() {
        return size;
    }

    /**
     * The name shown while the entry is scanned.
     */
    public String getTitle() {
        // The name set through setName; null if it was never set.
        return name;
    }

    /**
     * The path shown for a scan result.
     */
    public String getSubtitle() {
        return path;
    }

    public ArrayList<ScanState> getItems() {
        return items;
    }
}
