/*
 * Drains a Socket's send queue on its own thread. It marks the socket connected, waits on the
 * queue until send() offers data and notifies, then writes each item behind a 13-byte header and
 * flushes. A write failure is reported as a canceled data status, which makes
 * ConnectionDataListener disconnect. Anything still queued is discarded when the thread ends.
 */
package com.evtanix.android.common.net;

import java.io.IOException;

final class SendThread extends BaseThread {
    final Socket socket;

    public SendThread(final Socket socket,final String threadName) {
    	super(threadName);
        this.socket = socket;
    }

    @Override
  public final void run() {
        setRunning(true);
        this.socket.setSessionStatus(Socket.SOCKET_STATUS_CONNECTED);
        try {
			while(!isDone()) {
				//阻塞的从发送队列中取出响应的数据包
				synchronized (socket.queue) {
					while (socket.queue != null && socket.queue.isEmpty()) {
					    try {
					    	socket.queue.wait();
					    } catch (InterruptedException ignore) {
					        // stopThread sets done before it interrupts, so that interrupt ends
					        // the wait; any other interrupt goes back to waiting.
					        if (isDone()) {
					            break;
					        }
					    }
					}
				}
				if (socket.queue == null || socket.queue.isEmpty())
	                continue;
				byte[] senddata = (byte[]) socket.queue.poll();
				if(senddata == null) {
					continue;
				}
				//加包头
				byte[] head = Socket.writeHexinPackageProtocol(senddata.length);
				//组装包
				byte[] sendbuffer = new byte[head.length + senddata.length];
		        System.arraycopy(head, 0, sendbuffer, 0, head.length);
		        System.arraycopy(senddata, 0, sendbuffer, head.length,senddata.length);
		        
		        //写数据到输出流
		        socket.outputStream.write(sendbuffer, 0, sendbuffer.length);
		        socket.outputStream.flush();
		        //计算上行流量
		        socket.allSendTrafficKB += senddata.length;
		        //发送成功
		        socket.setDataStatus(Socket.SESSION_STATUS_RECONNECT);
			}
		} catch (IOException e) {
			 e.printStackTrace();
			 socket.setDataStatus(Socket.SESSION_STATUS_CONNECTION_CANCELED);
		}catch (Exception e) {
	            e.printStackTrace();
	            socket.setDataStatus(Socket.SESSION_STATUS_CONNECTION_CANCELED);
	     }finally {
	    	 if(this.socket.queue != null) {
	    		 this.socket.queue.clear();
	    	 }
	          setRunning(false);
	     }
        
    }
}
