/*
 * Runs one HTTP fetch off the main thread for PlaybackManager.fetchAsync. It schedules the timeout
 * message, opens the connection, and then, while holding the cache lock, decides whether to force
 * a refresh and lets handleResponse parse. The FetchResult goes back to the handler as message 7;
 * the message carries null when no connection could be opened.
 */
package com.evtanix.openclass.core;

import android.os.Handler;
import android.os.Message;
import android.util.Log;

import java.net.HttpURLConnection;

final class HttpFetchTask implements Runnable {

    private final Handler handler;
    private final String url;
    private final int requestType;
    private final Object payload;
    final PlaybackManager owner;

    HttpFetchTask(PlaybackManager owner, Handler handler, String url, int requestType, Object payload) {
        this.owner = owner;
        this.handler = handler;
        this.url = url;
        this.requestType = requestType;
        this.payload = payload;
    }

    @Override
    public final void run() {
        HttpURLConnection conn;
        FetchResult request;
        boolean hasCachedData;
        boolean shouldRefresh;

        // 9：请求超时消息
        PlaybackManager.sendDelayedMessage(handler, 8000L, 9);
        conn = PlaybackManager.openConnection(url);
        request = null;
        if(conn != null) {
            // Holding the cache lock makes concurrent fetches run their list checks, Last-Modified
            // map updates and parsing one at a time.
            synchronized(owner.cache) {
                hasCachedData = false;
                // Types 0, 1, 4 and 5 skip forcing once their lists are loaded. Any other type
                // always forces, so type 2, for example, parses on every fetch.
                switch(requestType) {
                case 0:
                    if(owner.cache.getFirstList() != null) {
                        hasCachedData = true;
                    }
                    break;

                case 1:
                    if(owner.cache.getStockList() != null && owner.cache.getGlwzList() != null) {
                        hasCachedData = true;
                    }
                    break;

                case 4:
                    if(owner.cache.getXxjjList() != null) {
                        hasCachedData = true;
                    }
                    break;

                case 5:
                    if(owner.cache.getAllList() != null) {
                        hasCachedData = true;
                    }
                    break;
                }

                if(!hasCachedData)
                    shouldRefresh = true;
                else
                    shouldRefresh = false;

                request = owner.handleResponse(shouldRefresh, conn, payload);
            }
        } else {
            Log.e("MiddlewareProxy", "http connection is null");
            request = null;
        }

        Message.obtain(handler,
                7,
                request).sendToTarget();
    }
}
