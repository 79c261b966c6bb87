package com.renlalio.avorl;

import java.util.ArrayList;

/**
 * A kind of junk (app cache, APK files, ...) with its items and the size text shown beside it.
 */
public class JunkGroup {
    private final String name;
    private String sizeText;
    /**
     * Filled through the adapter's updateChild. The list is returned itself, so callers change the
     * group's items directly.
     */
    private final ArrayList<JunkChildItem> items = new ArrayList<>();
    /**
     * Set along with all items by a group tap. An item tap sets it only when every item is
     * selected.
     */
    private boolean selected;

    public JunkGroup(String name, String sizeText) {
        this.name = name;
        this.sizeText = sizeText;
    }

    public String getName() {
        return name;
    }

    public String getSizeText() {
        return sizeText;
    }

    public void setSizeText(String sizeText) {
        this.sizeText = sizeText;
    }

    public ArrayList<JunkChildItem> getItems() {
        return items;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }
}
