/*
 * Reads framed data from a connected Socket until it is told to stop or the stream fails. Each
 * frame is a 13-byte header (four flag bytes, eight hex length digits and a zero end byte)
 * followed by that many body bytes. The body is passed to the session data listener on this
 * thread. Stream end or any exception is reported as a connection-timeout data status, which
 * ConnectionDataListener turns into a disconnect.
 */
package com.evtanix.android.common.net;

import java.io.IOException;

final class ReceiveThread extends BaseThread{
    final    Socket socket;
	public ReceiveThread(final Socket socket, final String threadName) {
		super(threadName);
        this.socket = socket;
	}
	
	 @Override
	public final void run() {
		 setRunning(true);
		 
		try {
			while(!isDone()) {
				int length = 0;
				//读取包头标志"\xfd\xfd\xfd\xfd"，遇到非标志字节重新计数
				int curbuffer = -1;
                // Resynchronises on the flag: a non-flag byte sets i to -1, so the loop restarts
                // at 0 and four flag bytes in a row are needed. The header is built in Socket's
                // static m_szPackHead, a single array for every Socket instance.
                for (int i = 0; i < Socket.PACKET_FLAG_NUM; i ++) {
                    curbuffer = socket.inputStream.read();
                    if (curbuffer == -1) {
                       //未收到数据 链接已经断开  进行断开socket操作
                       socket.setDataStatus(Socket.SESSION_STATUS_CONNECTION_TIMEOUT); 
                       return;
                    }
                    if (curbuffer != Socket.PACKET_FLAG) {
                        i = -1;
                        continue;
                    }
                    Socket.m_szPackHead[i] = (byte) curbuffer;
                }
                //读取包头剩余部分
                for (int i = Socket.PACKET_FLAG_NUM; i < Socket.PACKET_HEAD_LENGTH; i ++) {
                    curbuffer = socket.inputStream.read();
                    Socket.m_szPackHead[i] = (byte) curbuffer;
                }
                // A header whose last byte is not the end marker is dropped, and the search for
                // the next flag starts again. For example, the length digits "0000012c" parse as
                // hex to 300.
                if (curbuffer == Socket.PACKET_HEAD_END) {
                    try {
                    	String lengthStr = new String(Socket.m_szPackHead, Socket.PACKET_FLAG_NUM,Socket.PACKET_LENGTH_NUM);
                        length = Integer.parseInt(lengthStr, 16);
                        if (length <= 0) {
                            continue;
                        }
                    } catch (NumberFormatException e) {
                        e.printStackTrace();
                        continue;
                    }
                    // 申请内存
                    byte[] buffer = socket.buffer;
                    if(length > buffer.length) {
                    	//判断剩余的内存空间是否足够
                    	if(length >= Runtime.getRuntime().freeMemory()) {
                    		socket.setDataStatus(Session.SESSION_STATUS_DOMAIN_PARSE_TIMEOUT);
                    		continue;
                    	}
                    	buffer = new byte[length];
                    }
                    
                    int numread = 0; // for判断的变量
                    int allread = 0; // 实际读到从头
                    // read may return fewer bytes than asked, so it repeats until the whole body
                    // is in.
                    while (allread < length) {
                        numread = socket.inputStream.read(buffer, allread, length
                                - allread);
                        if (numread == -1) {
                            //数据未读完 链接已经断开  进行断开socket操作
                            socket.setDataStatus(Socket.SESSION_STATUS_CONNECTION_TIMEOUT);
                            return;
                        }
                        allread += numread;
                    }
                     //通知监听者
                    if (socket.sessionDataListener != null) {
                        try {
                        	//计算接收流量大小
                        	socket.receiveTotalDataUsage += length;
                        	//通知监听者：消息数据
                        	socket.sessionDataListener.dataReceived(buffer,0,
                                    length,socket.sessionId);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }
            }
		} catch (IOException e) {
			e.printStackTrace();
			socket.setDataStatus(Session.SESSION_STATUS_CONNECTION_TIMEOUT);
		}catch (Exception e) {
            e.printStackTrace();
            socket.setDataStatus(Session.SESSION_STATUS_CONNECTION_TIMEOUT);
        }finally {
        	setRunning(false);
        }
		
    }
}
