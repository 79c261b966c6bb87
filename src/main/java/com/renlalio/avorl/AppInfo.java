package com.renlalio.avorl;

/**
 * An installed app as the package manager reports it.
 */
public class AppInfo {

    private final String packageName;
    private final String name;

    /**
     * Both values are fixed at construction.
     */
    public AppInfo(String packageName, String name) {
        this.packageName = packageName;
        this.name = name;
    }
}
