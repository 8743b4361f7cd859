/*
 * Holds the settings for one download: the source URL, the folder to save into, the wanted file
 * name and a file suffix. Each is set and read through plain accessors with no checks, and the
 * class is Serializable so it can be stored or passed whole.
 */
package com.evtanix.openclass.download;

import java.io.Serializable;

/**
 * 下载资源信息
 */
public final class DownloadInfo implements Serializable
{
    /**
     * 保存的文件名
     */
    private String fileName;

    /**
     * 下载保存至本地的位置
     */
    private String savePath;
    /**
     * 下载地址
     */
    private String url;
    
   /**
       *  文件后缀名
     */
    private String  suffix;

  

    public final String getFileName()
    {
        return fileName;
    }

    public final void setFileName(String fileName)
    {
        this.fileName = fileName;
    }

    public final String getSavePath()
    {
        return savePath;
    }

    public final void setSavePath(String savePath)
    {
        this.savePath = savePath;
    }

    public final String getUrl()
    {
        return url;
    }

    public final void setUrl(String url)
    {
        this.url = url;
    }

    public final String getSuffix() {
        return suffix;
    }

    /**
     * SiteFileFetch adds the suffix after a dot only when the file name has no dot or is empty, so
     * a name such as "a.mp4" keeps its own extension.
     */
    public final void setSuffix(String suffix) {
        this.suffix = suffix;
    }

   
}
