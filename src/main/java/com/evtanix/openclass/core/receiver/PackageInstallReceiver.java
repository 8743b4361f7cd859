/*
 * Listens for package-added broadcasts. When the network is up and the added package matches one
 * fixed name, it records the event to a server on a background thread.
 */
package com.evtanix.openclass.core.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.evtanix.openclass.core.PlaybackManager;

public class PackageInstallReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        // getDataString has the form package:<name>, which is why the comparison below includes
        // the prefix.
        if (intent.getAction().equals(Intent.ACTION_PACKAGE_ADDED)) {
            if (PlaybackManager.getInstance().isNetworkConnected()) {
                String name = intent.getDataString();
                System.out.println(name);
                if ("package:com.evtanix.plat.android".equals(name)) {
                    // 目标应用安装后保存记录
                    Thread t1 = new Thread(new PackageInstallTask(this));
                    t1.start();
                }
            }
        } else if (intent.getAction().equals(Intent.ACTION_PACKAGE_REMOVED)) {

        }
    }

}
