/*
 * Clears the selected and enabled flags of cached lesson items on a background thread. Each entry
 * of the given list is a string pair: the key is a URL and the value is a subject. The subject
 * picks one list in the shared ReadStateCache from PlaybackManager. The item whose footer equals
 * the URL is cleared. This undoes what requestDownload sets with setEnabled and what
 * markItemDownloaded sets with setSelected.
 */
package com.evtanix.openclass.core;

import com.evtanix.openclass.core.model.StringPair;

import java.util.ArrayList;
import java.util.List;

final class ResetStatusThread extends Thread {
    final DownloadManager manager;
    /**
     * The list is held raw, and each element is cast to StringPair at the loop. An element of
     * another type throws ClassCastException there and ends the thread.
     */
    private final ArrayList items;

    ResetStatusThread(DownloadManager manager, ArrayList items) {
        this.manager = manager;
        this.items = items;
    }

    @Override
    public final void run() {
        for (StringPair pair : (ArrayList<StringPair>) this.items) {
            // The cache is read again for each pair, so every pair sees the lists current at that
            // moment.
            ReadStateCache cache = PlaybackManager.getInstance().getCache();
            String url = pair.getKey();
            String subject = pair.getValue();
            // The subject picks the list as in markItemDownloaded: glwz the first list, stocktrace
            // the xxjj chapters, entry the stock list, develop the glwz list, advanced the fifth list.
            // Any other subject is skipped.
            if (subject.equals("glwz")) {
                List list = cache.getFirstList();
                if (list != null) {
                    for (ReadStateItem item : (List<ReadStateItem>) list) {
                        // Only the first item with a matching footer in this list is cleared; the
                        // break stops the search.
                        if (item.getFooter().equals(url)) {
                            item.setSelected(false);
                            item.setEnabled(false);
                            break;
                        }
                    }
                }
                // Each branch ends with continue, so only one subject test runs for each pair.
                continue;
            }
            if (subject.equals("stocktrace")) {
                ArrayList chapters = cache.getXxjjList();
                if (chapters != null) {
                    // Here break leaves only the current chapter, so later chapters are still
                    // searched. A URL found in several chapters is cleared in each of them.
                    for (ArrayList<ReadStateItem> chapter : (ArrayList<ArrayList<ReadStateItem>>) chapters) {
                        for (ReadStateItem item : chapter) {
                            if (item.getFooter().equals(url)) {
                                item.setSelected(false);
                                item.setEnabled(false);
                                break;
                            }
                        }
                    }
                }
                continue;
            }
            if (subject.equals("entry")) {
                ArrayList list = cache.getStockList();
                if (list != null) {
                    for (ReadStateItem item : (ArrayList<ReadStateItem>) list) {
                        if (item.getFooter().equals(url)) {
                            item.setSelected(false);
                            item.setEnabled(false);
                            break;
                        }
                    }
                }
                continue;
            }
            if (subject.equals("develop")) {
                ArrayList list = cache.getGlwzList();
                if (list != null) {
                    for (ReadStateItem item : (ArrayList<ReadStateItem>) list) {
                        if (item.getFooter().equals(url)) {
                            item.setSelected(false);
                            item.setEnabled(false);
                            break;
                        }
                    }
                }
                continue;
            }
            if (subject.equals("advanced")) {
                ArrayList list = cache.getFifthList();
                if (list != null) {
                    for (ReadStateItem item : (ArrayList<ReadStateItem>) list) {
                        if (item.getFooter().equals(url)) {
                            item.setSelected(false);
                            item.setEnabled(false);
                            break;
                        }
                    }
                }
            }
        }
    }
}
