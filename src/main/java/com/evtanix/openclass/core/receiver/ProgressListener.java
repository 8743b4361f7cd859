/*
 * A callback interface that receives one integer progress value per update.
 */
package com.evtanix.openclass.core.receiver;

public interface ProgressListener {
    public void onProgress(int progress);
}
