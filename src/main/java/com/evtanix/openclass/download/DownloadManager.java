package com.evtanix.openclass.download;

import com.evtanix.openclass.core.model.DownloadInfo;

import java.util.ArrayList;
import java.util.List;
import java.util.Vector;

/**
 * 下载管理类
 */
public final class DownloadManager
{

    /**
     * Created lazily by getInstance(). release() sets it back to null, so the next getInstance()
     * builds a fresh manager with empty collections.
     */
    private static DownloadManager instance;

    /**
     * 多线程下载的多个线程
     */
    private Vector<SiteFileFetch> threads = new Vector<SiteFileFetch>();

    /**
     * 下载任务集
     */
    private Vector<DownloadInfo> tasks = new Vector<DownloadInfo>();

    /**
     * 构造函数.单例模式
     */
    private DownloadManager()
    {

    }

    public static DownloadManager getInstance()
    {
        if (instance == null)
        {
            instance = new DownloadManager();
        }
        return instance;
    }
    
    /**
     * 通过url查找task，并返回task在集合中的索引
     * @param url
     * @return 索引，找不到时为-1
     */
    public final int indexOfUrl(String url)
    {
        // A null URL never matches, even though tasks with a null URL may be in the list.
        if (url == null)
        {
            return -1;
        }

        if (tasks != null && tasks.size() > 0)
        {
            for (int i = 0; i < tasks.size(); i++)
            {
                // Tasks are matched by URL. The first equal entry wins, so tasks that share
                // a URL always resolve to the earlier one.
                if (tasks.get(i).getUrl() != null &&
                		tasks.get(i).getUrl().equals(url))
                {
                    return i;
                }
            }
        }
        return -1;
    }
    
    /**
     * 开始某个下载
     * @param info 下载资源信息
     * @param listener 下载监听器
     */
    public final void startDownload(com.evtanix.openclass.download.DownloadInfo info, DownloadListener listener)
    {
        // The listener is set before start() so the first callbacks reach it. The new thread is
        // tracked only after every older fetch has been flagged to cancel, so at most one fetch is
        // tracked at a time.
        SiteFileFetch siteFileFetch = new SiteFileFetch(info, "SiteFileFetch");
        siteFileFetch.setListener(listener); 
        stopAllThreads();
        threads.add(siteFileFetch);
        siteFileFetch.start();
    }
    
    /**
     * 添加一个下载任务，不会立即开始下载
     * @param task
     */
    public final void addTask(DownloadInfo task)
    {
        // After release() the vector is null and additions here are dropped, unlike addTasks,
        // which recreates it.
        if (task == null || tasks == null)
        {
            return;
        }
        tasks.add(task);
    }
    
    /**
     * 添加多个下载任务，不会立即开始下载
     * @param taskLsts
     */
    public final void addTasks(List taskLsts)
    {
        if (tasks == null)
        {
            tasks = new Vector<DownloadInfo>();
        }
        if (taskLsts != null)
        {
            // Unchecked cast. An element that is not a DownloadInfo throws ClassCastException
            // partway through, and the elements before it stay added.
            for (DownloadInfo taskinfo : (List<DownloadInfo>) taskLsts)
            {
                tasks.add(taskinfo);
            }
        }
    }
    
    /**
     * 停止所有下载线程
     */
    public final void stopAllThreads()
    {
        // cancel() only sets a flag. Threads are not joined, so a cancelled fetch may still call
        // its listener after this returns.
        if (threads != null)
        {
            for (SiteFileFetch fileFetch : threads)
            {
                fileFetch.cancel();
            }
            threads.clear();
        }
    }

    /**
     * 删除列表中指定下载任务
     * @param task
     */
    public final void removeTask(DownloadInfo task)
    {

        // Only a task flagged isDownloading stops the threads. Removal goes by
        // URL, so the entry removed is the first with an equal URL, not necessarily this
        // object.
        if (task != null && tasks.size() > 0)
        { 
            if (task.isDownloading())
            {
                this.stopAllThreads();
            }
            int index = this.indexOfUrl(task.getUrl());
            if (index!=-1)
            {
                tasks.remove(index);
            }

        }
    }

    /**
     * 暂停所有正在下载的任务
     */
    public final void pauseAll()
    {
        // Task state is kept in the status text together with the isDownloading flag. Downloading or
        // "等待中" becomes "已暂停". No thread is stopped here.
        if (tasks != null && tasks.size() > 0)
        {
            for (DownloadInfo taskInfo : tasks)
            {
                if (taskInfo.isDownloading()
                        || taskInfo.getStatus().equals("等待中"))
                {
                    taskInfo.setDownloading(false);
                    taskInfo.setStatus("已暂停");
                }
            }
        }
    }

    /**
     * 恢复已暂停的下载任务
     */
    public final void resumeAll()
    {
        if (tasks != null && tasks.size() > 0)
        {
            for (DownloadInfo taskInfo : tasks)
            {
                // Only "已暂停" tasks go back to "等待中"; getNextWaitingTask hands them out again. A
                // null status throws.
                if (taskInfo.getStatus().equals("已暂停"))
                {
                    taskInfo.setDownloading(false);
                    taskInfo.setStatus("等待中");
                }
            }
        }
    }

    /**
     * 查找集合中的第一个正在下载的任务，返回是true，否就false
     * @return
     */
    public final boolean hasDownloading()
    {
        if (tasks != null && tasks.size() > 0)
        {
            for (DownloadInfo taskInfo : tasks)
            {
                // isDownloading true marks the task currently downloading.
                // Completion is shown by the status "下载完成".
                if (taskInfo.isDownloading())
                {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * 查找集合中的第一个下载完成的任务
     * 
     * @return 如果存在返回DownloadTask，否就返回null
     */
    public final DownloadInfo findCompletedTask()
    {
        if (tasks != null && tasks.size() > 0)
        {
            for (DownloadInfo taskInfo : tasks)
            {
                if (taskInfo.getStatus().equals("下载完成"))
                {
                    return taskInfo;
                }
            }
        }
        return null;
    }
    
    /**
     * 查找集合中的第一个正在下载的任务
     * 
     * @return 如果存在返回DownloadTask，否就返回null
     */
    public final DownloadInfo findDownloadingTask()
    {
        if (tasks != null && tasks.size() > 0)
        {
            for (DownloadInfo taskInfo : tasks)
            {
                if (taskInfo.isDownloading())
                {
                    return taskInfo;
                }
            }
        }
        return null;
    }
    /**
     * 获取下一个等待中的任务
     * 
     * @return DownloadTask对象，null则为集合中没有等待中的任务了
     */
    public final DownloadInfo getNextWaitingTask()
    {
        if (tasks != null && tasks.size() > 0)
        {
            // Returns null while any task is downloading, so only one task is handed out at a
            // time.
            if (!hasDownloading())
            {
                for (DownloadInfo taskInfo : tasks)
                {
                    if (taskInfo.getStatus().equals("等待中"))
                    {
                        return taskInfo;
                    }
                }
            }
        }
        return null;
    }

    /**
     * 获取队列中的第一个任务
     * @return DownloadInfo
     */
    public final DownloadInfo getFirstTask()
    {
        if (tasks != null && tasks.size() > 0)
        {
            return tasks.firstElement();
        }
        return null;
    }

    /**
     * 获取下载管理中的所有任务
     */
    public final List getAllTasks()
    {
        if (tasks != null && tasks.size() > 0)
        {
            // Returns a copy, so changes to it do not affect the queue. An empty queue gives null,
            // not an empty list.
            List<DownloadInfo> lst = new ArrayList<DownloadInfo>();
            for (DownloadInfo downloadTask : tasks)
            {
                lst.add(downloadTask);
            }
            return lst;
        }
        return null;
    }
    
    /**
     * 获取下载任务的数量
     * @return
     */
    public final int getTaskCount()
    {
    	// Must not be called after release(), which sets tasks to null.
    	return tasks.size();
    }

    /**
     * 清除静态对象所占用的资源
     */
    public final void release()
    {
        try
        {
            if (tasks != null)
            {
                tasks.clear();
                tasks = null;
            }

            // On the singleton, instance is this object. Threads are cancelled before the vector
            // is cleared and set to null.
            if (instance != null)
            {
                instance.stopAllThreads();
                instance = null;
            }

            if (threads != null)
            {
                threads.clear();
                threads = null;
            }
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
    }
}
