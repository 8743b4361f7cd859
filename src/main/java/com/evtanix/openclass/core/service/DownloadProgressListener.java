/*
 * Receives download callbacks and copies the byte counts and status onto the task that is
 * currently downloading. It saves progress through PlaybackManager and tells the app by
 * broadcasting the service's shared intent with a "type" extra: 0 start, 1 progress, 2 complete, 3
 * stopped, 4 error. A start call to onProgress picks the task that later callbacks update, so it
 * is expected first; onComplete looks the task up itself if none was picked. The intent and two
 * timestamp fields belong to the service, so extras written here, such as "msg", stay on the
 * intent for later broadcasts.
 */
package com.evtanix.openclass.core.service;

import com.evtanix.openclass.core.PlaybackManager;
import com.evtanix.openclass.core.model.DownloadInfo;
import com.evtanix.openclass.download.DownloadListener;
import com.evtanix.openclass.download.DownloadManager;

import java.io.Serializable;

final class DownloadProgressListener implements DownloadListener, Serializable {
	/**
	 * Owning service whose broadcastIntent, handler and two timestamp fields this listener reads
	 * and writes.
	 */
	final VideoDownloadService service;

	/**
	 * Counts non-start progress callbacks; the modulo checks on it throttle broadcasting and
	 * saving, e.g. counts 0, 50, 100 reach the broadcast check and 0, 256, 512 the save check.
	 */
	private int progressCount;
	/**
	 * Task picked by the last start callback or by onComplete; while null, item updates are
	 * skipped but broadcasts still go out (except in onComplete).
	 */
	private DownloadInfo currentItem;

	public DownloadProgressListener(VideoDownloadService videodownloadservice) {
		progressCount = 0;
		currentItem = null;
		service = videodownloadservice;
		progressCount = 0;
	}

	@Override
	public final void onError(int i) {
		service.broadcastIntent.putExtra("type", 4);
		service.broadcastIntent.putExtra("msg", i);
		if (currentItem != null) {
			StringBuilder stringbuilder = (new StringBuilder(
					"onNotifyDownLoadError \u66F4\u65B0\u6570\u636E\u5E93 item current = "))
					.append(currentItem.getLoadedSize())
					.append(", total = ");
			String logMessage = stringbuilder.append(
					currentItem.getTotalSize()).toString();
			PlaybackManager.getInstance().saveProgress(
					currentItem.getUrl(), currentItem.getLoadedSize(),
					currentItem.getTotalSize());
		}
		if (currentItem != null) {
			currentItem.setDownloading(false);
			currentItem.setStatus("\u4E0B\u8F7D\u5931\u8D25");
		}
		service.sendDownloadError(i);
		PlaybackManager.getInstance();
		PlaybackManager.pauseAllDownloads();
		service.sendBroadcast(service.broadcastIntent);
		StringBuilder stringbuilder1 = (new StringBuilder(
				"onNotifyDownLoadError \u4E0B\u8F7D\u51FA\u9519\uFF01msg = ")).append(i);
		String logMessage1 = stringbuilder1.toString();
	}

	@Override
	public final void onStopped(long l) {
		service.broadcastIntent.putExtra("type", 3);
		if (currentItem != null) {
			StringBuilder stringbuilder = (new StringBuilder(
					"onNotifyStoped \u66F4\u65B0\u6570\u636E\u5E93 item current = "))
					.append(l).append(", total = ");
			String logMessage = stringbuilder.append(
					currentItem.getTotalSize()).toString();
			PlaybackManager.getInstance().saveProgress(
					currentItem.getUrl(), l, currentItem.getTotalSize());
			currentItem.setLoadedSize(l);
		}
		if (currentItem != null) {
			currentItem.setDownloading(false);
			if (l == currentItem.getTotalSize()) {
				currentItem.setStatus("\u4E0B\u8F7D\u5B8C\u6210");
			} else {
				currentItem.setStatus("\u5DF2\u6682\u505C");
			}
		}
		service.sendBroadcast(service.broadcastIntent);
	}

	@Override
	public final void onComplete(String s, String s1) {
		StringBuilder stringbuilder = (new StringBuilder(
				"onNotifyfinish \u4E0B\u8F7D\u5B8C\u6210  file  = "))
				.append(s).append(s1);
		String logMessage = stringbuilder.toString();
		service.broadcastIntent.putExtra("type", 2);
		if (currentItem == null) {
			currentItem = DownloadManager.getInstance().findDownloadingTask();
		}
		if (currentItem != null) {
			currentItem.setDownloading(false);
			currentItem.setStatus("\u4E0B\u8F7D\u5B8C\u6210");
			currentItem.setLoadedSize(currentItem.getTotalSize());
			PlaybackManager.getInstance().recordCompletedDownload();
			service.handler.sendEmptyMessage(0);
			service.sendBroadcast(service.broadcastIntent);
		}
	}

	@Override
	public final void onProgress(boolean flag, long l, long l1) {
		if (flag) {
			service.broadcastIntent.putExtra("type", 0);
			currentItem = DownloadManager.getInstance().findDownloadingTask();
			if (currentItem != null) {
				currentItem.setLoadedSize(l);
				currentItem.setTotalSize(l1);
			}
			service.sendBroadcast(service.broadcastIntent);
		} else {
			// Broadcast progress at most every 500 ms, checked every 50th callback
			if (progressCount % 50 == 0) {
				StringBuilder stringbuilder = (new StringBuilder(
						"onNotifyProgress \u4E0B\u8F7D\u8FDB\u5EA6 progress start = "))
						.append(flag).append(", current = ").append(l)
						.append(", total = ").append(l1);
				String logMessage = stringbuilder.toString();
				service.broadcastIntent.putExtra("type", 1);
				if (currentItem != null) {
					currentItem.setLoadedSize(l);
					currentItem.setTotalSize(l1);
				}
				// service.bytesDone holds the time in milliseconds of the last progress broadcast;
				// a 50th-callback check 300 ms after the previous send updates the item but sends
				// nothing.
				if (System.currentTimeMillis() - service.bytesDone > 500L) {
					service.sendBroadcast(service.broadcastIntent);
					service.bytesDone = System.currentTimeMillis();
				}
			}
			// Persist progress at most every 500 ms, checked every 256th callback
			if (progressCount % 256 == 0 && currentItem != null
					&& System.currentTimeMillis() - service.bytesTotal > 500L) {
				StringBuilder stringbuilder1 = (new StringBuilder(
						"onNotifyProgress \u66F4\u65B0\u6570\u636E\u5E93 item current = "))
						.append(currentItem.getLoadedSize()).append(
								", total = ");
				String logMessage1 = stringbuilder1.append(
						currentItem.getTotalSize()).toString();
				PlaybackManager.getInstance().saveProgress(
						currentItem.getUrl(), currentItem.getLoadedSize(),
						currentItem.getTotalSize());
				service.bytesTotal = System.currentTimeMillis();
			}
			// Never reset, so the 50 and 256 cadence carries on across every task this listener
			// handles.
			progressCount++;
		}
	}
}
