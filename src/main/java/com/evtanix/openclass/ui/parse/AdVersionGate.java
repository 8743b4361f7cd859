package com.evtanix.openclass.ui.parse;

import android.app.Activity;
import android.content.pm.PackageManager;

/**
 * Reads the ad config, a list of app versions: &lt;config&gt;&lt;version&gt;1.0&lt;/version&gt;...&lt;/config&gt;.
 * The ad (the app-download page) shows only when this app's version is listed.
 */
public class AdVersionGate extends ElementTextHandler {
    private String appVersion = null;
    private boolean adMatched = false;

    public AdVersionGate(Activity activity) {
        try {
            appVersion = activity.getPackageManager()
                    .getPackageInfo(activity.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
    }

    public boolean isAdMatched() {
        return adMatched;
    }

    @Override
    void onEnd(String qName, String value) {
        if ("version".equals(qName) && value.equals(appVersion)) {
            adMatched = true;
        }
    }
}
