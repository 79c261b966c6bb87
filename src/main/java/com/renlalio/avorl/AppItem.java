package com.renlalio.avorl;

/**
 * A running app and the memory its processes use, with its selection flag for the lists.
 */
public class AppItem {
    private final String packageName;
    private final String label;
    /**
     * Fixed at construction; getSelectMemorySize sums these bytes.
     */
    private final long memorySize;
    /**
     * Starts false and is changed by row clicks and by select all.
     */
    private boolean selected;

    public AppItem(String packageName, String label, long memorySize) {
        this.packageName = packageName;
        this.label = label;
        this.memorySize = memorySize;
    }

    public String getPackageName() {
        return packageName;
    }

    public String getLabel() {
        return label;
    }

    /**
     * The memory of its processes in bytes.
     */
    public long getMemorySize() {
        return memorySize;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }
}
