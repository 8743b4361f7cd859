/*
 * Keeps finished download tasks in three per-subject lists, each with a running total of task
 * sizes in bytes. addTask routes a task by its type: glwz and stocktrace have their own lists, and
 * entry, develop and advanced share the xxjj list. findTask looks tasks up by URL, and addTask and
 * removeTask both use it. Lists are created on the first add; clearAll empties them and sets them
 * back to null. The setters replace a list or total directly, without recomputing the other.
 */
package com.evtanix.openclass.core;

import com.evtanix.openclass.core.model.DownloadInfo;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public final class DownloadStore {
    /**
     * Each byte total equals the sum of getTotalSize over its list, but only while changes go
     * through addTask and removeTask.
     */
    private long stockTraceBytes = 0L;
    private long glwzBytes = 0L;
    private long xxjjBytes = 0L;
    private List stockTraceList = null;
    private List glwzList = null;
    private List xxjjList = null;

    public final int getStockTraceCount() {
        int count = 0;
        if (this.stockTraceList != null) {
            count = this.stockTraceList.size();
        }
        return count;
    }

    /**
     * Gives null for a null subject, a negative or too-large index, a list not yet created, or an
     * unknown subject. The shared list is reached only by the name "xxjj", not by entry, develop
     * or advanced.
     */
    public final DownloadInfo getTask(String subject, int index) {
        DownloadInfo task = null;
        if (subject != null && index >= 0) {
            if (subject.equals("stocktrace")) {
                if (this.stockTraceList != null && index < this.stockTraceList.size()) {
                    task = (DownloadInfo) this.stockTraceList.get(index);
                }
            } else if (subject.equals("glwz")) {
                if (this.glwzList != null && index < this.glwzList.size()) {
                    task = (DownloadInfo) this.glwzList.get(index);
                }
            } else if (subject.equals("xxjj") && this.xxjjList != null && index < this.xxjjList.size()) {
                task = (DownloadInfo) this.xxjjList.get(index);
            }
        }
        return task;
    }

    public final void setStockTraceBytes(long bytes) {
        this.stockTraceBytes = bytes;
    }

    public final void addTask(DownloadInfo task) {
        if (task != null) {
            String subject = task.getType();
            // A task whose URL findTask already finds under its subject is not added again.
            // Subjects not handled below are ignored.
            if (findTask(subject, task.getUrl()) == null) {
                // Example: a "develop" task with total size 5000000 goes to the xxjj list and adds
                // 5000000 to xxjjBytes. A later task with the same URL and a subject that searches
                // xxjj is skipped.
                if (!subject.equals("entry") && !subject.equals("develop")
                        && !subject.equals("advanced")) {
                    if (subject.equals("glwz")) {
                        this.glwzBytes += task.getTotalSize();
                        if (this.glwzList == null) {
                            this.glwzList = new ArrayList();
                        }
                        this.glwzList.add(task);
                    } else if (subject.equals("stocktrace")) {
                        this.stockTraceBytes += task.getTotalSize();
                        if (this.stockTraceList == null) {
                            this.stockTraceList = new ArrayList();
                        }
                        this.stockTraceList.add(task);
                    }
                } else {
                    this.xxjjBytes += task.getTotalSize();
                    if (this.xxjjList == null) {
                        this.xxjjList = new ArrayList();
                    }
                    this.xxjjList.add(task);
                }
            }
        }
    }

    /**
     * Subtracts the found task's size and removes that exact object. A non-null result from
     * findTask means its list exists, so these lists are never null here. Only the subjects
     * stocktrace, glwz and xxjj change the store.
     */
    public final void removeTask(String subject, String key) {
        DownloadInfo task = findTask(subject, key);
        if (task != null) {
            if (subject.equals("stocktrace")) {
                this.stockTraceBytes -= task.getTotalSize();
                this.stockTraceList.remove(task);
            } else if (subject.equals("glwz")) {
                this.glwzBytes -= task.getTotalSize();
                this.glwzList.remove(task);
            } else if (subject.equals("xxjj")) {
                this.xxjjBytes -= task.getTotalSize();
                this.xxjjList.remove(task);
            }
        }
    }

    /**
     * Replaces the list as given; stockTraceBytes keeps its old value until setStockTraceBytes is
     * called.
     */
    public final void setStockTraceList(List traceList) {
        this.stockTraceList = traceList;
    }

    /**
     * A list that is still null counts as zero.
     */
    public final int getGlwzCount() {
        int size = 0;
        if (this.glwzList != null) {
            size = this.glwzList.size();
        }
        return size;
    }

    public final void setGlwzBytes(long bytes) {
        this.glwzBytes = bytes;
    }

    /**
     * Matches on URL and returns the first hit; entry, develop and advanced search the xxjj
     * list too. Null arguments give null.
     */
    public final DownloadInfo findTask(String subject, String key) {
        DownloadInfo task = null;
        if (subject != null && key != null) {
            if (subject.equals("stocktrace")) {
                if (this.stockTraceList != null) {
                    Iterator iterator = this.stockTraceList.iterator();
                    while (iterator.hasNext()) {
                        DownloadInfo candidate = (DownloadInfo) iterator.next();
                        if (candidate.getUrl().equals(key)) {
                            return candidate;
                        }
                    }
                }
            } else if (subject.equals("glwz")) {
                if (this.glwzList != null) {
                    Iterator iterator = this.glwzList.iterator();
                    while (iterator.hasNext()) {
                        DownloadInfo candidate = (DownloadInfo) iterator.next();
                        if (candidate.getUrl().equals(key)) {
                            return candidate;
                        }
                    }
                }
            } else if ((subject.equals("xxjj") || subject.equals("entry") || subject.equals("develop")
                    || subject.equals("advanced")) && this.xxjjList != null) {
                Iterator iterator = this.xxjjList.iterator();
                while (iterator.hasNext()) {
                    DownloadInfo candidate = (DownloadInfo) iterator.next();
                    if (candidate.getUrl().equals(key)) {
                        return candidate;
                    }
                }
            }
        }
        // Reached only when nothing matched, or when an argument or list was null.
        return task;
    }

    /**
     * Like setStockTraceList, this leaves glwzBytes as it was.
     */
    public final void setGlwzList(List glwzList) {
        this.glwzList = glwzList;
    }

    public final int getXxjjCount() {
        int xxjjCh = 0;
        if (this.xxjjList != null) {
            xxjjCh = this.xxjjList.size();
        }
        return xxjjCh;
    }

    public final void setXxjjBytes(long xxjjBytesx) {
        this.xxjjBytes = xxjjBytesx;
    }

    /**
     * Like the other list setters, this leaves xxjjBytes unchanged.
     */
    public final void setXxjjList(List xxjjList) {
        this.xxjjList = xxjjList;
    }

    public final long getStockTraceBytes() {
        return this.stockTraceBytes;
    }

    public final long getGlwzBytes() {
        return this.glwzBytes;
    }

    public final long getXxjjBytes() {
        return this.xxjjBytes;
    }

    public final List getStockTraceList() {
        return this.stockTraceList;
    }

    public final List getGlwzList() {
        return this.glwzList;
    }

    public final List getXxjjList() {
        return this.xxjjList;
    }

    /**
     * The byte totals are not reset here; only the lists are emptied and dropped.
     */
    public final void clearAll() {
        if (this.stockTraceList != null) {
            this.stockTraceList.clear();
            this.stockTraceList = null;
        }
        if (this.glwzList != null) {
            this.glwzList.clear();
            this.glwzList = null;
        }
        if (this.xxjjList != null) {
            this.xxjjList.clear();
            this.xxjjList = null;
        }
    }
}
