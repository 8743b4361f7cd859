/*
 * Opens a session's TCP connection on its own thread, so openSession returns at once. It arms the
 * session's connect timeout and can turn off DNS caching. It resolves a domain when the address
 * type says so, connects and takes the socket's streams, then starts the receive thread and the
 * send thread; the send thread marks the socket connected. Progress and failures are reported
 * through setSessionStatus, and the timeout timer is stopped on every exit.
 */
package com.evtanix.android.common.net;

import java.io.IOException;
import java.net.InetAddress;
import java.net.UnknownHostException;

/**
 * 打开连接的线程
 * 
 * 
 */
final class ConnectionThread extends Thread {
  final Socket socket;
  private final boolean dnsTtlEnabled;

  ConnectionThread(final Socket socket, final String string, final boolean dnsTtlEnabled) {
    super(string);
    this.socket = socket;
    this.dnsTtlEnabled = dnsTtlEnabled;
  }

  @Override
public final void run() {
    // Any other status means a connect is under way or done, so a second start does nothing.
    if (socket.getSessionStatus() != Session.SESSION_STATUS_DISCONNECTED) {
      return;
    }
    try {
      socket.setSessionStatus(Session.SESSION_STATUS_CONNECTING);
      socket.startConnTimer();
      if (dnsTtlEnabled) {
    	  //设置TTL
          socket.setTTL();
      }
      String ip = socket.getUsedIP();
      if (socket.getServerAddressType() == ServerManager.NET_TYPE_DNS) {
        // 域名
    	socket.setSessionStatus(Session.SESSION_STATUS_CONNECTING_PARSE_DNS);
        ip = InetAddress.getByName(ip).getHostAddress();
        if (ip == null || ip.length() == 0) {
          // 域名解析失败
          throw new UnknownHostException();
        }
      }
      // 开始建立socket
      socket.setSessionStatus(Session.SESSION_STATUS_CONNECTING_OPEN_SOCKET);
      socket.netSocket = new java.net.Socket(ip,socket.getPort());
      // 是否被强制关闭
      if (socket.forceClose) {
    	socket.close();
        return;
      }
      // 设置发送接收参数
      socket.netSocket.setSendBufferSize(1024);
      socket.netSocket.setReceiveBufferSize(10240);
   
      socket.inputStream = socket.netSocket.getInputStream();
      socket.outputStream = socket.netSocket.getOutputStream();
      // 连接已建立
      //关闭连接超时计时器
      socket.stopConnTimer();
      if (socket.netSocket != null) {
        socket.setConnectedIP(ip);
      }
      // 处理发送、接收线程
      socket.startReceiveThread();
      socket.startSendThread();
    } catch (UnknownHostException e) {
      e.printStackTrace();
      // 连接已经超时就不处理 当连接超时时connTask始终为空
      if (socket.connTask != null) {
    	  if(socket.sessionStatus == Session.SESSION_STATUS_CONNECTING_PARSE_DNS) {
    		  socket.setSessionStatus(Session.SESSION_STATUS_DOMAIN_PARSE_FAIL);
    	  } else {
    		  socket.setSessionStatus(Session.SESSION_STATUS_CONNECT_FAIL);
    	  }
      }
    } catch (IOException e) {
      e.printStackTrace();
      // 连接已经超时就不处理 当连接超时时connTask始终为空
      if (socket.connTask != null) {
    	  socket.setSessionStatus(Session.SESSION_STATUS_CONNECT_FAIL);
      }
    }catch (Exception e) {
          e.printStackTrace();
          // 连接已经超时就不处理 当连接超时时connTask始终为空
          if (socket.connTask != null) {
              socket.setSessionStatus(Session.SESSION_STATUS_CONNECT_FAIL);
          }
      }finally {
    	//关闭连接超时计时器
    	socket.stopConnTimer();
    }
  }
}
