package com.renlalio.avorl;

/**
 * The app's statistics parameters, sent with its logs: app id, locale, where the user came
 * from, and whether stats are sent at all.
 */
public class BaseStatsParams {
    private String appId;
    /**
     * There is no getter for the secret in this class.
     */
    private String secret;
    private String locale;
    /**
     * Defaults to false, so stats stay off until set.
     */
    private boolean sdkEnabled;
    private String source;
    private String campaign;

    public String getAppId() {
        return appId;
    }

    public void setAppId(String appId) {
        this.appId = appId;
    }

    public void setSecret(String secret) {
        this.secret = secret;
    }

    public String getLocale() {
        return locale;
    }

    public void setLocale(String locale) {
        this.locale = locale;
    }

    public boolean isSdkEnabled() {
        return sdkEnabled;
    }

    public void setSdkEnabled(boolean sdkEnabled) {
        this.sdkEnabled = sdkEnabled;
    }

    public String getSource() {
        return source;
    }

    public void setSource(String source) {
        this.source = source;
    }

    public String getCampaign() {
        return campaign;
    }

    public void setCampaign(String campaign) {
        this.campaign = campaign;
    }
}
