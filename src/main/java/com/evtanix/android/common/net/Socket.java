/*
 * Session over a plain TCP socket. openSession starts a ConnectionThread that connects and then
 * starts the receive and send threads. send queues data for the send thread, and closeSession
 * shuts down the streams, the socket and the threads. The threads use the package-private stream,
 * queue and buffer fields directly, and writeHexinPackageProtocol builds the header that
 * ReceiveThread parses.
 */
package com.evtanix.android.common.net;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.LinkedList;
import java.util.Queue;

public class Socket extends Session{
	java.net.Socket netSocket;
    InputStream inputStream;
    OutputStream outputStream;
	private SendThread sendThread;
	private  ReceiveThread receiveThread;
    /**
     * Its monitor guards each offer and the send thread's wait.
     */
    Queue   queue = new LinkedList();  //发送队列
    byte[] buffer = new byte[10240];
    static byte[] m_szPackHead = new byte[PACKET_HEAD_LENGTH];
    /**
     * 关闭socket及其输入输出流
     */
    final synchronized void close() {
        // Close output stream
        if (outputStream != null) {
            // Each finally sets the field to null even when closing throws, so a repeated close
            // skips the parts already done.
            try {
            	netSocket.shutdownOutput();
                outputStream.close();
            } catch (IOException ignored) {
            	
            } finally {
            	outputStream = null;
            }
        }
        // Close input stream
        if (inputStream != null) {
            try {
            	netSocket.shutdownInput();
                inputStream.close();
            } catch (IOException ignored) {
            } finally {
            	inputStream = null;
            }
        }
        if (netSocket != null) {
            try {
            	netSocket.close();
            } catch (IOException e) {
            	e.printStackTrace();
            } finally {
            	netSocket = null;
            }
        }

    }
    //接收线程开启
    final void startReceiveThread(){
    	 receiveThread = new ReceiveThread(this,"ReceiveThread");
    	receiveThread.start();
    }
    
    //发送线程开启
    final void startSendThread(){
    	sendThread = new SendThread(this,"SendThread");
    	sendThread.start();
    }
    
  //结束线程
    private synchronized void stopThread() {
        if (sendThread != null) {
            // done is set before the interrupt, so a send thread woken from wait sees it and
            // exits.
            sendThread.setDone(true);
            if (sendThread != null && sendThread.isAlive()) {
                sendThread.interrupt();
            }
            sendThread = null;
        }
        if (receiveThread != null) {
        	receiveThread.setDone(true);
            if (receiveThread != null && receiveThread.isAlive()) {
            	receiveThread.interrupt();
            }
            receiveThread = null;
        }
    }
    //写包头
    static byte[] writeHexinPackageProtocol(final int length) {
        byte[] hexinHead = new byte[PACKET_HEAD_LENGTH];

        for (int i = 0; i < PACKET_FLAG_NUM; i ++) {
            hexinHead[i] = (byte) PACKET_FLAG;
        }

        for (int i = 0; i < PACKET_LENGTH_NUM; i ++) {
            hexinHead[i + PACKET_FLAG_NUM] = (byte) PACKET_LENGTH_FLAG;
        }

        String length_1 = Integer.toHexString(length);

        // 长度字段右对齐，最后一个字节留给结束标志
        int offset = PACKET_HEAD_LENGTH - 1 - length_1.length();
        
        // Example: for length 300 the hex string is "12c" and offset is 13-1-3=9, so bytes 4-11
        // read "0000012c" and byte 12 is the end marker.
        System.arraycopy(length_1.getBytes(), 0, hexinHead, offset, length_1.length());

        hexinHead[hexinHead.length - 1] = PACKET_HEAD_END;

        return hexinHead;
    }

	@Override
	public void backgroundSend(byte[] data) {
		// send does not use holdConnection, type or packageId, so this acts like a plain send.
		send(data,true,-1,-1);
	}

	@Override
	public synchronized void closeSession() {
		// close runs before stopThread, because closing the socket makes a read blocked in
		// ReceiveThread fail, which an interrupt alone does not do.
		close();
		stopThread();
		//未处于断开状态时更新为断开状态
        if (sessionStatus != Session.SESSION_STATUS_DISCONNECTED) {
        	setSessionStatus(Session.SESSION_STATUS_DISCONNECTED);
        }
		// forceClose makes a ConnectionThread that is still connecting close its new socket. The
		// listeners are cleared only after the disconnected status has been reported.
		forceClose = true;
        sessionDataListener = null;
        sessionStatusListener = null;
	}

	@Override
	public void openSession(boolean ttl) {
		ConnectionThread connectionThread= new ConnectionThread(this,"connectionThread",ttl);
		connectionThread.start();
	}

	@Override
	public void send(byte[] data, boolean holdConnection, int type, int packageId) {
		//加入发送队列
        if (data != null) {
            //计算发送流量大小
        	this.sendTotalDataUsage += data.length;
            synchronized (queue) {
            	queue.offer(data);
            	// Wakes the send thread waiting on this monitor; null data is never queued.
            	queue.notify();
            }
        }
	}
}
