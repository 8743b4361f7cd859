/*
 * Writes downloaded bytes into a file from a given starting offset onward. The constructor opens
 * the file and seeks once, and each writeBytes call then continues where the last one ended. Both
 * writing and closing are synchronized on the instance.
 */
package com.evtanix.openclass.download;

import java.io.IOException;
import java.io.RandomAccessFile;
import java.io.Serializable;

/**
 * 随机写文件类
 */
public final class RandomFileWriter implements Serializable
{

    private RandomAccessFile file;

    /**
     * 打开一个随机写文件
     * @param fileName 绝对路径
     * @param startPos 开始位置
     * @throws IOException 
     */
    public RandomFileWriter(String fileName, long startPos) throws IOException
    {
        // Mode "rw" creates the file if it is missing and keeps any existing bytes, so resuming at
        // startPos 500 leaves bytes 0 to 499 in place.
        file = new RandomAccessFile(fileName, "rw");
        file.seek(startPos);
    }

    /**
     * 写进随机访问文件
     * @param data 要写入的数据
     * @param numBytes 数据字节数
     * @throws IOException 
     */
    public final synchronized int writeBytes(byte[] data, int numBytes)
            throws IOException
    {
        try
        {
            file.write(data, 0, numBytes);
        }
        catch (IOException e)
        {
            e.printStackTrace();
            throw e;
        }
        // Always numBytes: write either writes the whole range or throws.
        return numBytes;
    }

    /**
     * 关闭文件流
     */
    public final synchronized void close()
    {
        try
        {
            file.close();
        }
        catch (IOException e)
        {
           e.printStackTrace();
        }
    }
}
