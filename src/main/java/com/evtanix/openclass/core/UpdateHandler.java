/*
 * Turns messages into NetworkUpdater actions on the thread that built it: 0 and 7 run step 5,
 * while 2 and 3 send "network_error" and "else_error" to the owner's listener. Other message codes
 * are ignored.
 */
package com.evtanix.openclass.core;

import android.os.Handler;
import android.os.Message;

import com.evtanix.openclass.ui.parse.AdVersionGate;

final class UpdateHandler extends Handler
{
  NetworkUpdater owner = null;

  public UpdateHandler(NetworkUpdater paramNetworkUpdater)
  {
    this.owner = paramNetworkUpdater;
  }

  @Override
  public final void handleMessage(Message paramMessage)
  {
    super.handleMessage(paramMessage);
    switch(paramMessage.what)
    {
    case 0:
      this.owner.runStep(5);
      break;

    case 2:
      this.owner.listener.onError("network_error");
      break;

    case 3:
      this.owner.listener.onError("else_error");
      break;

    // downloadEnabled is set only for status 0 with AdVersionGate data. Step 5 runs either
    // way.
    case 7:
    {
      // Message 7 must carry a FetchResult in obj; any other object makes this cast throw.
      FetchResult localFetchResult = (FetchResult)paramMessage.obj;
      if ((localFetchResult.status == 0) && ((localFetchResult.data instanceof AdVersionGate)))
      {
        boolean bool = ((AdVersionGate)localFetchResult.data).isAdMatched();
        PlaybackManager.getInstance().getCache().setDownloadEnabled(bool);
      }
      this.owner.runStep(5);
      break;
    }

    default:
      break;
    }
  }
}
