/*
 * Drives a start-up sequence of numbered steps for one Activity and shares the results through the
 * PlaybackManager singleton. runStep(0) loops on to step 2, which queues stored current records
 * into DownloadManager and fills three list caches. It then runs step 1, which records network and
 * Wi-Fi state. With a network, step 4 starts an asynchronous fetch whose reply reaches
 * UpdateHandler, which calls back into step 5 to report "no_error"; without one, the handler
 * reports "network_error". The listener is read without a null check, so setListener must be
 * called before runStep.
 */
package com.evtanix.openclass.core;

import android.app.Activity;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiManager;

import com.evtanix.openclass.R;
import com.evtanix.openclass.core.model.DownloadInfo;
import com.evtanix.openclass.download.DownloadManager;
import com.evtanix.openclass.ui.parse.AdVersionGate;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public final class NetworkUpdater
{
  /**
   * Package-visible so UpdateHandler can report outcomes through it directly.
   */
  ErrorListener listener = null;
  private ProgressListener callback = null;
  private UpdateHandler handler = null;
  private Activity activity = null;

  /**
   * Sets PlaybackManager's record URL template from a string resource and its cache path from a
   * fixed URL before any step runs; the handler is built here with the no-argument Handler
   * constructor, so this must run on a thread that has a Looper.
   */
  public NetworkUpdater(Activity paramActivity)
  {
    this.activity = paramActivity;
    PlaybackManager.getInstance().setRecordUrlTemplate(paramActivity.getResources().getString(R.string.count_url));
    String str1 = "http://download.vendor.example/index/download/id/10".replace(" ", "%20");
    PlaybackManager.getInstance().setCachePath(str1);
    this.handler = new UpdateHandler(this);
  }

  private String getStringResource(int resourceId)
  {
    return this.activity.getResources().getString(resourceId);
  }

  /**
   * Steps 0 and 2 only pick the next step and break out of the switch, so the while loop runs that
   * step in the same call: 0 goes to 2, 2 goes to 1, and 1 ends the call after starting step 4 or
   * posting message 2. Any unlisted number returns at once.
   */
  public final void runStep(int paramInt)
  {
    while(true)
    {
      Object localObject;
      switch(paramInt)
      {
      default:
        return;

      case 5:
        getStringResource(R.string.init_progress_initover_text);
        this.listener.onError("no_error");
        return;

      case 4:
        getStringResource(R.string.init_progress_initlib_text);
        String str1 = this.activity.getString(R.string.ad_config_url);
        PlaybackManager.getInstance().fetchAsync(8, str1, this.handler, new AdVersionGate(this.activity));
        return;

      case 0:
        paramInt = 2;
        break;

      case 2:
        getStringResource(R.string.init_progress_checkdb_text);
        // Current records are handed to DownloadManager before the list caches are filled.
        List localReadStateItem = ReadStateManager.getInstance().getAllRecords();
        DownloadManager.getInstance().addTasks(localReadStateItem);
        String str2 = "stocktrace";
        loadCachedList(str2);
        str2 = "glwz";
        loadCachedList(str2);
        str2 = "xxjj";
        loadCachedList(str2);
        paramInt = 1;
        break;

      case 1:
      {
        getStringResource(R.string.init_progress_checknetwork_text);
        ConnectivityManager sysConnManager = (ConnectivityManager) this.activity.getSystemService("connectivity");
        boolean bool1 =false;
        boolean bool2 =false;
        if (sysConnManager != null) {
          NetworkInfo activeNetworkInfo = sysConnManager.getActiveNetworkInfo();
          if (activeNetworkInfo != null) {
            bool2 = activeNetworkInfo.isConnectedOrConnecting();
            // With no active network, both flags stay false.
            bool1 = activeNetworkInfo.getType() == ConnectivityManager.TYPE_WIFI;
          }
        }
        // Both flags are stored before branching, so step 4 and later code see the state just
        // checked.
        PlaybackManager.getInstance().setNetworkConnected(bool2);
        PlaybackManager.getInstance().setWifiConnected(bool1);
        // Step 4 runs inside this same call, so its fetch starts before the session id below is
        // set.
        if (bool2)
          runStep(4);
        else
          handler.sendEmptyMessage(2);
        WifiManager wifiManager = (WifiManager) this.activity.getSystemService("wifi");
        // With no WifiManager the session id is set to null.
        localObject = wifiManager == null ? null : wifiManager.getConnectionInfo().getMacAddress();
        PlaybackManager.getInstance().setSessionId((String) localObject);
        return;
      }
      }

    }
  }

  public final void setCallback(ProgressListener paramProgressListener)
  {
    this.callback = paramProgressListener;
  }

  public final void setListener(ErrorListener paramErrorListener)
  {
    this.listener = paramErrorListener;
  }

  /**
   * Fills one PlaybackManager list cache per key, and only while that list is still null, so a
   * list that is already loaded is kept. The byte total is the sum of getTotalSize over the list;
   * a null or empty result is stored as a new empty list with a total of 0. Unknown keys do
   * nothing.
   */
  private static void loadCachedList(String paramString) {
    DownloadStore localObject2 = PlaybackManager.getInstance().getListCache();
    List localList1 = null;
    long localLong1 = 0L;
    if ("stocktrace".equals(paramString)) {
      if (localObject2.getStockTraceList() == null) {
        List localList3 = ReadStateManager.getInstance().getRecords(paramString);

        if ((localList3 != null) && (localList3.size() > 0)) {
          Iterator localIterator2 = localList3.iterator();
          while (localIterator2.hasNext()) {
            DownloadInfo localDownloadInfo2 = (DownloadInfo)localIterator2.next();
            localLong1 += localDownloadInfo2.getTotalSize();
          }
        } else {
          localList3 = new ArrayList();
        }
        localObject2.setStockTraceList(localList3);
        localObject2.setStockTraceBytes(localLong1);
      }
    } else if ("glwz".equals(paramString)) {
      if (localObject2.getGlwzList() == null) {
        List localList2 = ReadStateManager.getInstance().getRecords(paramString);

        if ((localList2 != null) && (localList2.size() > 0)) {
          Iterator localIterator1 = localList2.iterator();
          while (localIterator1.hasNext()) {
            DownloadInfo localDownloadInfo1 = (DownloadInfo)localIterator1.next();
            localLong1 += localDownloadInfo1.getTotalSize();
          }
        } else {
          localList2 = new ArrayList();
        }
        localObject2.setGlwzList(localList2);
        localObject2.setGlwzBytes(localLong1);
      }
    } else if ("xxjj".equals(paramString)) {
      if (localObject2.getXxjjList() == null) {
        List localList4 = ReadStateManager.getInstance().getRecords("entry");
        List localList5 = ReadStateManager.getInstance().getRecords("develop");
        List localList6 = ReadStateManager.getInstance().getRecords("advanced");

        // The "xxjj" list is built from three other record types, merged into the "entry" list
        // itself only when all three exist. If any is null, "entry" is used alone: entry sizes 100
        // and 200 with "advanced" null give a total of 300.
        if (localList4 != null && localList5 != null && localList6 != null) {
          localList4.addAll(localList5);
          localList4.addAll(localList6);
        }
        localList1 = localList4;
        Iterator localIterator3;
        if ((localList1 != null) && (localList1.size() > 0)) {
          for (localIterator3 = localList1.iterator(); localIterator3.hasNext(); ) {
            DownloadInfo localDownloadInfo3 = (DownloadInfo)localIterator3.next();
            localLong1 += localDownloadInfo3.getTotalSize();
          }
        } else {
          localList1 = new ArrayList();
        }
        localObject2.setXxjjList(localList1);
        localObject2.setXxjjBytes(localLong1);
      }
    }
  }
}
