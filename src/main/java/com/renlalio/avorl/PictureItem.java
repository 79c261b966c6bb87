package com.renlalio.avorl;

/**
 * A folder holding images, with the number of images in it.
 */
public class PictureItem {

    /**
     * The picture screen shows only the path's last segment as the folder name.
     */
    private String path;
    private int count;

    public PictureItem(String path, int count) {
        this.path = path;
        this.count = count;
    }

    public String getPath() {
        return path;
    }

    public int getCount() {
        return count;
    }
}
