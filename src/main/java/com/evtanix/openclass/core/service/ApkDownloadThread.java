/*
 * Downloads one package file over HTTP on a worker thread. It reports to DownloadApkService only
 * by sending messages to its handler: 3 for progress, 2 with the file when done, and 4 on failure.
 * It shares the service's apkFile, cancelled flag and lastProgress fields, so the service must
 * create its handler before starting this thread. An existing file whose size equals the server's
 * content length is reused without downloading again.
 */
package com.evtanix.openclass.core.service;

import android.os.Environment;
import android.os.Message;
import android.util.Log;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;

final class ApkDownloadThread extends Thread {
    final DownloadApkService service;
    private final String url;

    ApkDownloadThread(DownloadApkService downloadApkService, String url) {
        super();
        service = downloadApkService;
        this.url = url;
    }

    @Override
    public final void run() {
        InputStream is = null;
        FileOutputStream fos = null;
        try {
            HttpClient client = new DefaultHttpClient();
            // A null or empty url fails at once with message 4, carrying no text.
            if (url == null || "".equals(url)) {
                // 4: 下载失败
                service.handler.sendEmptyMessage(4);
                return;
            }
            HttpGet get = new HttpGet(url);
            HttpResponse response = client.execute(get);
            // Any status of 400 or above is turned into a ClientProtocolException, so it reaches
            // the same failure message as I/O errors.
            if (response.getStatusLine().getStatusCode() >= 400) {
                throw new ClientProtocolException(response.getStatusLine().toString());
            }
            HttpEntity entity = response.getEntity();

            // Content length may be -1 when the server does not send it; in that case the
            // existing-file size check below cannot match.
            long length = entity.getContentLength();

            is = entity.getContent();
            if (is != null) {
                File dir = new File(Environment.getExternalStorageDirectory(), "/thsvideo");
                // mkdir creates only the last directory level, so the external storage root must
                // already exist.
                if (!dir.exists() && !dir.isDirectory()) {
                    dir.mkdir();
                }
                String fileName = "/thsvideo" + File.separator + "hexin.apk";
                service.apkFile = new File(Environment
                        .getExternalStorageDirectory(), fileName);
                // A leftover file of the wrong size is deleted and fetched again. One of the
                // matching size is sent straight away as finished.
                if (service.apkFile.exists()) {
                    if (service.apkFile.length() == length) {
                        // 2: 下载完成
                        service.handler.sendMessage(service.handler.obtainMessage(2, service.apkFile));
                        return;
                    } else {
                        service.apkFile.delete();
                    }
                }

                service.apkFile.createNewFile();
                BufferedInputStream bis = new BufferedInputStream(is);
                fos = new FileOutputStream(service.apkFile);
                BufferedOutputStream bos = new BufferedOutputStream(fos);
                long load = 0;
                byte[] bytes = new byte[1024];
                while (true) {
                    int len = bis.read(bytes);
                    // The cancelled flag is checked once per 1 KB block, so a cancel takes effect
                    // after the current read.
                    if (len == -1 || service.cancelled) {
                        break;
                    }
                    bos.write(bytes, 0, len);
                    load += len;
                    // Computes the percent done; for example, 51200 of 1024000 bytes gives 5. A
                    // message goes out only when the value has risen at least 5 points since the
                    // last one sent, so the notification gets about twenty updates.
                    int now = (int) (((double) load / (double) length) * 100);
                    if (now - service.lastProgress >= 5) {
                        service.lastProgress = now;
                        // 3: 刷新进度
                        Message msg = service.handler.obtainMessage(3, Integer.valueOf(now));
                        service.handler.sendMessage(msg);
                    }
                }
                bos.flush();
                bos.close();
                fos.flush();
                fos.close();
                is.close();
                bis.close();
            }

            // A cancelled download deletes its partial file and sends no message.
            if (!service.cancelled) {
                Message msg = service.handler.obtainMessage(2, service.apkFile);
                service.handler.sendMessage(msg);
            } else {
                service.apkFile.delete();
            }
        } catch (ClientProtocolException e) {
            Log.e("download", e.getMessage());
            // 4: 下载失败
            Message msg = service.handler.obtainMessage(4, "下载更新文件失败");
            service.handler.sendMessage(msg);
        } catch (IOException e) {
            Log.e("download", e.getMessage());
            Message msg = service.handler.obtainMessage(4, "下载更新文件失败");
            service.handler.sendMessage(msg);
        } finally {
            // Closes the raw streams again in case an exception skipped the closes on the normal
            // path; errors from closing are ignored.
            try {
                if (fos != null) {
                    fos.close();
                }
                if (is != null) {
                    is.close();
                }
            } catch (IOException e) {
            }
        }
    }

}
