/*
 * Downloads one URL into "<fileName>.tmp" under the save path on its own thread, and can resume
 * later through a ".rbd" file that holds three longs: bytes done, total bytes and last-modified
 * time. The constructor works out the names, reads any .rbd and opens the writer at the resume
 * offset. run() calls download() once, and a second time if the server copy changed. When the byte
 * counts match, it renames .tmp to the final name and deletes the .rbd. cancel() sets a flag that
 * the read loop checks. The caller sets the listener before start(), as DownloadManager does.
 */
package com.evtanix.openclass.download;

import android.util.Log;

import com.evtanix.openclass.util.FileUtil;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.ConnectException;
import java.net.HttpURLConnection;
import java.net.SocketTimeoutException;
import java.net.URL;
import java.util.Locale;

/**
 * 断点下载功能的实现
 */
public final class SiteFileFetch extends Thread
{

    /**
     * 当前已经下载的字节数
     */
    private long downloadedBytes = 0;
    /**
     * 文件总字节数
     */
    private long totalBytes = 0;
    /**
     * 保存文件的随机流
     */
    private RandomFileWriter writer;
    /**
     * Stream for the .rbd file, opened in saveProgress and closed there and again in closeStreams.
     */
    private DataOutputStream progressOut;
    /**
     * 下载文件的信息
     */
    private DownloadInfo info;
    /**
     * 保存的文件名
     */
    private String fileName;

    /**
     * 保存断点的文件
     */
    private File progressFile;
    /**
     * volatile because cancel() is called from another thread while the download loop reads this
     * flag.
     */
    private volatile boolean cancelled;

    /**
     * 用于记录文件的最后修改时间
     */
    private long lastModified = 0;

    /**
     * 是否从零开始下载，true：从零开始，false：断点续传
     */
    private boolean fromScratch = true;

    /**
     * 是否初始化失败，true：失败，false：成功
     */
    private boolean initFailed = false;

    /**
     * May be null; every callback checks it first.
     */
    private DownloadListener listener;

    /**
     * 构造函数。初始化参数
     * @param info 下载中的文件
     * @param threadName 线程名称
     */
    public SiteFileFetch(DownloadInfo info, String threadName)
    {
        super(threadName);
        // Invalid info leaves this.info null and sets initFailed, so run() reports error 4 and
        // returns before using info.
        if(info==null||info.getUrl()==null||"".equals(info.getUrl()))
        {
            initFailed=true;
            return;
        }
        this.info = info;
        fileName = this.info.getFileName();

        // pfileName names the .rbd file. For "a.b.mp4" it is "a.b", giving "a.b.rbd" and
        // "a.b.mp4.tmp". For "lesson" with suffix "mp4" it gives "lesson.rbd" and
        // "lesson.mp4.tmp". With no name, both use the value FileUtil.md5 returns for the URL.
        String pfileName = null;
        if(fileName!=null&&!"".equals(fileName))
        {
            int index = fileName.lastIndexOf('.');
            if(index!=-1){
                pfileName=fileName.substring(0, index);
            }else{
                pfileName=fileName;
                fileName=fileName + "."+info.getSuffix();
            }
        }else{
            pfileName=FileUtil.md5(info.getUrl());
            fileName=FileUtil.md5(info.getUrl())+"."+info.getSuffix();
        }

        // 获得断点文件，断点文件名为去掉后缀的文件名加上后缀rbd。如原文件为XXX.XXX，则断点文件为XXX.rbd

        progressFile = new File(this.info.getSavePath() + File.separator+ pfileName
                + ".rbd");
        if (progressFile != null && progressFile.exists())
        {
            // 读取断点信息
            DataInputStream progressIn = null;
            try
            {
                progressIn = new DataInputStream(
                        new FileInputStream(progressFile));
                // Read order must match the write order in saveProgress. A failed read keeps only
                // the fields read so far, and the check below then sends a partial read to a fresh
                // start.
                downloadedBytes = progressIn.readLong();
                totalBytes = progressIn.readLong();
                lastModified = progressIn.readLong();
                progressIn.close();
            }
            catch (IOException e)
            {
                e.printStackTrace();
            }
            catch (Exception e)
            {
               e.printStackTrace();
            }
            finally
            {
                try
                {
                    if (progressIn != null)
                    {
                        progressIn.close();
                    }
                }
                catch (IOException e)
                {
                    e.printStackTrace();
                }
            }

            // 恢复失败，则从零开始
            if (totalBytes <= 0 ||
                    downloadedBytes >= totalBytes)
            {
                // Saved state is unusable here, e.g. total 0 or already complete. Old files go,
                // and fromScratch stays true, so download() overwrites the stale totalBytes and
                // lastModified.
                deleteTempFiles();
                downloadedBytes = 0;
                progressFile = new File(this.info.getSavePath()+File.separator+pfileName+".rbd");
            }
            else
            {
                // Tells download() to compare the server's headers with the saved values instead
                // of taking them.
                fromScratch = false;
            }
        }
        // 初始文件流
        String fileNameTmp = this.info.getSavePath() + File.separator
                + fileName + ".tmp";
    
        try
        {
            // New bytes go after the saved part. With 500 bytes saved, writing starts at offset
            // 500.
            writer = new RandomFileWriter(fileNameTmp, downloadedBytes);
        }
        catch (Exception e)
        {
            e.printStackTrace();
            initFailed = true;
        }
    }

    /**
     * 从HTTP响应头获取文件尺寸
     * @param conn HttpUrlConnection
     * @return 从网络获取的文件尺寸
     */
    private static long parseContentLength(HttpURLConnection conn)
    {
        // 0 and the -1 from a missing header both count as unknown size for the caller.
        if (conn == null)
        {
            return 0;
        }

        long len;
        try
        {
            // Read as a long: getContentLength() gives -1 for a body over 2 GiB.
            String contentLength = conn.getHeaderField("Content-Length");
            len = contentLength == null ? -1 : Long.parseLong(contentLength.trim());

            // Starts at 1 because field 0 of an HTTP response is the status line, whose key is
            // null and would end the loop at once.
            int index = 1;
            String key;
            while ((key = conn.getHeaderFieldKey(index)) != null)
            {
                // Matching is case-insensitive, and the first Content-Range header ends the search
                // whether or not it was parsed.
                if ("content-range".equals(key.toLowerCase(Locale.getDefault())))
                {
                    String value = conn.getHeaderField(key);
                    if (value.startsWith("bytes "))
                    {
                        // "bytes 500-999/2000" gives 2000, the full size, not the 500-byte partial
                        // body. A non-numeric total such as "*" makes parseLong throw, which
                        // download() reports as error 5.
                        String[] parts = value.split("/");
                        if (parts.length >= 2)
                        {
                            String cr_spec = parts[1].trim();
                            len = Long.parseLong(cr_spec);
                        }
                    }
                    break;
                }
                index++;
            }
        }
        catch (RuntimeException e)
        {
            e.printStackTrace();
            throw e;
        }

        return len;
    }

    private void reportError(int errorCode){
        if(listener!=null){
            listener.onError(errorCode);
        }

    }


    /**
     * 删除临时文件,包括.rbd
     */
    private void deleteTempFiles()
    {
        try
        {
            // Waits 100 ms before deleting; an interrupt only cuts the wait short.
            Thread.sleep(100);
        }
        catch (InterruptedException e)
        {

        }
        // 删除断点文件
        if (progressFile != null && progressFile.exists())
        {
            progressFile.delete();
        }

        // Same path the constructor opened, so this removes the partly written data.
        String tmpFilePath = info.getSavePath() + File.separator + fileName + ".tmp";
        File temp = new File(tmpFilePath);

        if (temp.exists())
        {
            temp.delete();
        }

    }

    /**
     * 下载文件
     * @return true：服务器上的文件已变化，需要从头重新下载，false：其他情况
     */
    private synchronized boolean download()
    {
        InputStream input = null;
        HttpURLConnection httpConnection = null;

        // With saved state and nothing left to fetch, no request is made.
        if (!fromScratch && downloadedBytes >= totalBytes)
        {
            return false;
        }

        // A cancel before this point returns before the try, so no request is sent and onStopped
        // does not fire.
        if (cancelled)
        {
            return false;
        }

        try
        {
            // Header names are case-insensitive, so "RANGE" acts as Range. With 0 bytes saved it
            // asks for "bytes=0-", the whole file.
            URL url = new URL(info.getUrl());
            httpConnection = (HttpURLConnection) url.openConnection();

            // 设置续传信息，继续上次下载
            httpConnection.setRequestProperty("RANGE", "bytes="
                    + downloadedBytes + "-");

            // 设置连接超时
            httpConnection.setConnectTimeout(10 * 1000);
            // Connect limit 10 s, read limit 30 s. Either one expiring throws
            // SocketTimeoutException, reported as error 3.
            httpConnection.setReadTimeout(30 * 1000);

            // Codes from 400 up are errors. This return still runs the finally block: progress
            // is saved, streams close and onStopped fires.
            if (httpConnection.getResponseCode() >= 400)
            {
                // Error codes: 0 connection refused, 1 I/O failure with little free storage, 2
                // other I/O failure, 3 timeout, 4 HTTP status 400 or above (run() also uses it for
                // setup failure), 5 any other exception.
                reportError(4);
                return false;
            }

            // 获得头部信息
            long responseTotal = parseContentLength(httpConnection);
            long respLastModified = httpConnection.getLastModified();
            // A fresh start with a known size takes the server's values and writes the .rbd at
            // once, so a stop right after still leaves resumable state. With size 0 or less, the
            // code falls to the else branch, and with totalBytes 0 the read loop ends before
            // writing anything.
            if (fromScratch && responseTotal > 0)
            {
                totalBytes = responseTotal;
                lastModified = respLastModified;
                fromScratch = false;
                saveProgress();
            }
            else
            {
                // A saved value of 0 means unknown and is not compared. Returning true makes run()
                // reopen the writer and call download once more, because the finally block closes
                // this one. A resume answered other than 206 (a server ignoring Range sends the
                // whole file with 200) also starts again from byte 0.
                if ((totalBytes != 0 && totalBytes != responseTotal)
                        || (lastModified != 0 && respLastModified != lastModified)
                        || (downloadedBytes > 0
                                && httpConnection.getResponseCode() != HttpURLConnection.HTTP_PARTIAL))
                {
                    // 文件有更新或服务器不支持续传，重新下载，删除原有文件
                    deleteTempFiles();
                    // Reset so the second call takes the server's new size and date as on a first
                    // download.
                    fromScratch = true;
                    downloadedBytes = 0;
                    // The finally block still runs first. It writes a fresh .rbd with 0 bytes
                    // done, closes and nulls the writer, and fires onStopped(0). That is why run()
                    // must open a new writer before calling again.
                    return true;
                }
            }

            // 读取流并写文件
            input = httpConnection.getInputStream();
            byte[] b = new byte[4096];

            boolean isFirst = true;

            int iReadLen = 0;
            // The read happens before the other two tests, so when the total is reached or cancel
            // is seen, the chunk just read is dropped. Each chunk is written whole. For a total of
            // 10000, chunks of 4096, 4096 and 1808 end the loop at 10000.
            while ((iReadLen = input.read(b, 0, b.length)) > 0
                    && downloadedBytes < totalBytes && !cancelled)
            {
                int realNumread = writer.writeBytes(b, iReadLen);
                downloadedBytes += realNumread;
                if(this.listener!=null){
                    // isFirst is true only for the first chunk of this call, so a resumed download
                    // reports true again.
                    listener.onProgress(isFirst,downloadedBytes , totalBytes);
                }

                isFirst = false;
            }

            return false;
        }
        catch (ConnectException ce)
        {
            reportError(0);
            ce.printStackTrace();
        }
        catch (SocketTimeoutException se)
        {
            reportError(3);
            se.printStackTrace();
        }
        catch (IOException e)
        {
            // ConnectException and SocketTimeoutException extend IOException, so they must be
            // caught above this. Write failures also land here and split into code 1 or 2 by free
            // storage.
            if (FileUtil.getAvailableStorage() < 1024 * 1024)
            {
                reportError(1);
            }
            else
            {
                reportError(2);
            }
            e.printStackTrace();
        }
        catch (Exception e)
        {
            reportError(5);
            e.printStackTrace();
        }
        finally
        {
            // 保存断点
            saveProgress();

            // 清理资源
            closeStreams();

            // saveProgress has just stored the current count, so a failure or cancel mid-stream
            // can resume from the last written chunk.
            if (input != null)
            {
                try
                {
                    input.close();
                }
                catch (IOException e1)
                {
                    e1.printStackTrace();
                }
            }

            if (httpConnection != null)
            {
                httpConnection.disconnect();
            }

            // Fires on every exit once the request has started, including success. On completion
            // it comes before run()'s onComplete.
            if (listener!=null){
                listener.onStopped(downloadedBytes);
            }
        }

        // 出错时返回
        return false;
    }

    /**
     * 保存下载完进度，至二进制文件中。包括文件当前下载字节数，文件总字节数，文件的最后修改时间。
     */
    private synchronized void saveProgress()
    {
        // Overwrites the whole .rbd each time and recreates it if it was deleted. The three longs
        // are written in the order the constructor reads them.
        try
        {
            progressOut = new DataOutputStream(new FileOutputStream(
                    progressFile));
            progressOut.writeLong(downloadedBytes);
            progressOut.writeLong(totalBytes);
            progressOut.writeLong(lastModified);
            progressOut.close();
        }
        catch (IOException e)
        {
            e.printStackTrace();
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
    }

    /**
     * Leaves writer null, so after download() returns this object cannot write until a new
     * RandomFileWriter is assigned.
     */
    private void closeStreams()
    {
        if (progressOut != null)
        {
            try
            {
                progressOut.close();
                progressOut = null;
            }
            catch (IOException e)
            {
                e.printStackTrace();
            }
        }

        if (writer != null)
        {
            writer.close();
            writer = null;
        }
    }

    /**
     * 中断下载
     */
    public final void cancel()
    {
        Log.d("EQSiteFileFetch", "setStop");
        // Takes effect at the next check of the flag. A read that is blocked waits for data or for
        // the 30 s read timeout.
        cancelled = true;
    }

    /**
     * 设置下载监听
     * @param downloadListener
     */
    public final void setListener(DownloadListener downloadListener)
    {
        this.listener = downloadListener;
    }

    @Override
    public final void run()
    {
        if (initFailed)
        {
            reportError(4);
            return;
        }

        // True means the server copy changed and the temporary files were deleted, not that all
        // data was read.
        boolean isAllRead = download();

        // 服务器上的文件已变化，从头重新下载
        if (isAllRead)
        {
            try
            {
                String fileNameTmp = info.getSavePath() + File.separator
                        + fileName + ".tmp";
                // downloadedBytes is 0 here, so writing starts a new .tmp at offset 0. The second
                // result is not acted on; there is no third attempt.
                writer = new RandomFileWriter(fileNameTmp, downloadedBytes);
                isAllRead = download();
            }
            catch (IOException e)
            {
                e.printStackTrace();
                // As when the constructor cannot open the writer.
                reportError(4);
                return;
            }
        }

        // Needs an exact match and at least one byte. An unknown size (total 0) never counts as
        // complete.
        if (totalBytes == downloadedBytes && downloadedBytes > 0)
        {
            // download()'s finally block already nulls writer, so this close only acts when
            // download() returned before making its request.
            if (writer != null)
            {
                writer.close();
            }

            // 最后处理完成，要删除断点文件
            if (progressFile != null && progressFile.exists())
            {
                progressFile.delete();
            }

            // 重命名文件，如原文件名为：XXX.XXX,临时文件名为：XXX.XXX.tmp
            String completeFilePath = info.getSavePath() + File.separator + fileName;
            String fileOriginalPath = completeFilePath + ".tmp";
            File tmpFile = new File(fileOriginalPath);
            File originalFile = new File(completeFilePath);

            if (originalFile.exists())
            {
                originalFile.delete();
            }
            // An older file with the final name is deleted first so the rename can take its place.
            // renameTo's result is not checked, and onComplete fires either way.
            tmpFile.renameTo(originalFile);

            if(listener!=null){
                listener.onComplete(info.getSavePath(),fileName);
            }
        }
        else
        {
            // The .tmp and .rbd stay in place here, so a later SiteFileFetch for the same info
            // resumes from the saved count.
            if ((totalBytes > downloadedBytes) && (writer != null))
            {
                writer.close();
            }
        }
    }
}
