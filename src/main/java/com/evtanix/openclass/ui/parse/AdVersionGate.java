package com.evtanix.openclass.ui.parse;

import android.app.Activity;
import android.content.pm.PackageManager;

import org.xml.sax.Attributes;
import org.xml.sax.helpers.DefaultHandler;

/**
 * Reads the ad config, a list of app versions: &lt;config&gt;&lt;version&gt;1.0&lt;/version&gt;...&lt;/config&gt;.
 * The ad (the app-download page) shows only when this app's version is listed.
 */
public class AdVersionGate extends DefaultHandler {
    private String appVersion = null;
    private StringBuilder text = new StringBuilder();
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
    public void startElement(String uri, String localName, String qName, Attributes attributes) {
        text.setLength(0);
    }

    @Override
    public void characters(char[] ch, int start, int length) {
        text.append(ch, start, length);
    }

    @Override
    public void endElement(String uri, String localName, String qName) {
        if ("version".equals(qName) && text.toString().trim().equals(appVersion)) {
            adMatched = true;
        }
    }
}
