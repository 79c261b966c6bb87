package com.renlalio.avorl;

/**
 * A video file found in the media store, with its selection state in the video list.
 */
public class VideoItem {

    private String path;
    /**
     * False until the video list ticks the item.
     */
    private boolean selected;

    public VideoItem(String path) {
        this.path = path;
    }

    public String getPath() {
        return path;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }
}
