package com.evtanix.openclass.download;

/**
 * 下载监听器
 */
public interface DownloadListener
{
    /**
     * 下载进度监听
     * @param isfirst 是否为本次下载的首次回调
     * @param downloadcomplete 当前已完成字节数
     * @param filesize 文件总字节数
     */
    void onProgress(boolean isfirst, long downloadcomplete, long filesize);

    /**
     * 下载出错时被调用
      * @param errorcode 错误码
     */
    void onError(int errorcode);

    /**
     * 下载停止时被调用
     * @param downloadcomplete 当前已完成字节数
     */
    void onStopped(long downloadcomplete);

    /**
     * 下载完成时被调用
     * @param savepath 保存目录
     * @param filename 文件名
     */
    void onComplete(String savepath,String filename);
}
