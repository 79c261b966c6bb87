package com.renlalio.avorl;

/**
 * One row of a junk group: a scanned file or app cache, and whether it is selected for cleaning.
 */
public class JunkChildItem {
    /**
     * The group's position in the list, not an id.
     */
    private final int group;
    private final ScanState state;
    /**
     * False until setSelected is called.
     */
    private boolean selected;

    public JunkChildItem(int group, ScanState state) {
        this.group = group;
        this.state = state;
    }

    /**
     * The position of the item's group in the list.
     */
    public int getGroup() {
        return group;
    }

    public ScanState getState() {
        return state;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }
}
