/*
 * Holds the state and timer shared by a network session and its worker threads. Subclasses
 * implement opening, closing and sending. This class keeps the connection status, the data status,
 * both listeners, the address settings and the traffic counters. Status changes reach the listener
 * at once, on whichever thread makes them: connection, send, receive or timer. The
 * SESSION_STATUS_* codes serve both sessionStatus and dataStatus.
 */
package com.evtanix.android.common.net;

import java.util.Timer;
import java.util.TimerTask;

/**
 * The packet constants describe the 13-byte frame header: 4 flag bytes, 8 hex length digits padded
 * with PACKET_LENGTH_FLAG (ASCII '0') and 1 end byte. PACKET_FLAG is a char, so it compares equal
 * to the unsigned 253 that InputStream.read() returns.
 */
public abstract class Session {
  /**
   * 连接状态:已连接
   */
  public static final int SESSION_STATUS_CONNECTED   = 5;

  /**
   * 连接状态:正在断开
   */
  public static final int SESSION_STATUS_DISCONNECTING = 6;
  /**
   * 连接状态:未连接
   */
  public static final int SESSION_STATUS_DISCONNECTED = 7;
  /**
   * 连接状态:连接失败
   */
  public static final int SESSION_STATUS_CONNECT_FAIL = 8;
  /**
   * 连接状态:连接被取消
   */
  public static final int SESSION_STATUS_CONNECTION_CANCELED = 9;
  /**
   * 连接状态:连接超时
   */
  public static final int SESSION_STATUS_CONNECTION_TIMEOUT = 10;
  /**
   * 连接状态:正在重连
   */
  public static final int SESSION_STATUS_RECONNECT = 11;
  
  /**
   * 连接状态:域名解析失败
   */
  public static final int SESSION_STATUS_DOMAIN_PARSE_FAIL = 12;
  
  /**
   * 连接状态:域名解析超时
   */
  public static final int SESSION_STATUS_DOMAIN_PARSE_TIMEOUT = 13;

  /**
   * 连接时间:5秒
   */
  public static final int SESSION_CONNTIME = 5 * 1000;

  // 连接状态
  /**
   * 正在连接
   */
  public static final int SESSION_STATUS_CONNECTING = 1;
  /**
   * 正在解析域名
   */
  public static final int SESSION_STATUS_CONNECTING_PARSE_DNS = 2;
  /**
   * 正在打开连接
   */
  public static final int SESSION_STATUS_CONNECTING_OPEN_SOCKET = 3;

  // socket状态
  /**
   * socket已经连接
   */
  public static final int SOCKET_STATUS_CONNECTED = 4;
  /**
   * 协议数据头的长度
   */
  public static final int DATA_HEAD_LENGTH = 24;

  /**
   * 协议包头的标志字节，共4个字节
   */
  public static final char PACKET_FLAG = 0xfd;
  /**
   * 包头结束标志
   */
  public static final char PACKET_HEAD_END = 0;
  /**
   * 包头标志的长度
   */
  public static final int PACKET_FLAG_NUM = 4;
  /**
   * 包头长度字段的填充字符
   */
  public static final char PACKET_LENGTH_FLAG = 0x30;
  
  /**
   * 包头长度
   */
  public static final int PACKET_HEAD_LENGTH = 13;

  /**
   * 包头包长度字段长度
   */
  public static final int PACKET_LENGTH_NUM = 8;
  
  public static final  int DATA_HEAD_LENGTH_POS = 12;

  /**
   * 已创建的session个数，用于生成id
   */
  private static int         sessionCount = 0;

  /**
   * 该session的id
   */
  protected int         sessionId;

  /**
   * 标识该连接是否已经被强制关闭的标志
   */
  protected boolean         forceClose   = false;

  /**
   * 数据事件的监听器
   */
  protected SessionDataHandler   sessionDataListener;
  
  /**
   * 连接状态变化的监听器
   */
  protected SessionStatusListener    sessionStatusListener;
  
  /**
   * 连接状态
   */
  protected int            sessionStatus;
  private int              port;
  /**
   * When this equals ServerManager.NET_TYPE_DNS, usedIP is resolved as a host name before
   * connecting.
   */
  private int              serverAddressType;
  /**
   * Set only after the socket opens; for a domain it holds the resolved address, not usedIP.
   */
  private String           connectedIP;
  private String           usedIP;

  protected Timer             connTimer;
  /**
   * connTask is non-null only from startConnTimer until stopConnTimer runs, which the timeout task
   * also calls when a listener is set. ConnectionThread reads null as a timeout already reported.
   */
  protected TimerTask         connTask;
  
  protected byte[]        lastPackage;
  
  protected int            dataStatus;
  protected int                allSendTrafficKB;
  
  /**
   * sendTotalDataUsage counts bytes when send queues them, while receiveTotalDataUsage counts
   * frame bodies read by ReceiveThread.
   */
  protected int   sendTotalDataUsage       = 0;
  protected int   receiveTotalDataUsage    = 0;
  
  /**
   * 构造函数
   */
  public Session() {
    // Ids come from a counter shared by the class, so the first session gets 1, the next 2, and so
    // on.
    sessionId = ++sessionCount;
    sessionStatus = SESSION_STATUS_DISCONNECTED;
    connTimer = new Timer("timer_Session");	
  }

  /**
   * 关闭session
   */
  public abstract void closeSession();

  /**
   * 打开session
   */
  public abstract void openSession(boolean ttl);

  /**
   * 发送数据信息的方法，这是一个抽象的方法，具体的发送方式有子类实现
   * 
   * @param data
   *            待发送的数据信息
   */
  public abstract void send(byte[] data, boolean holdConnection, int type, int packageId);

  /**
   * 返回当前 <code>SESSION_STATUS</code>的值
   * 
   * @return 返回当前 <code>SESSION_STATUS</code>的值
   */
  public int getSessionStatus() {
    return sessionStatus;
  }

  /**
   * 设置当前 <code>SESSION_STATUS</code>的值
   * 
   * @param sessionStatus
   *            <code>SESSION_STATUS</code>
   */
  public void setSessionStatus(final int sessionStatus) {
    // The field is set before the listener is called, so getSessionStatus inside the callback
    // returns the new value.
    this.sessionStatus = sessionStatus;
    if (sessionStatusListener != null) {
      sessionStatusListener.sessionStatusChanged(this,sessionStatus);
    }
  }
  
  /**
   * 设置连接状态变化的监听器
   * 
   * @param l
   *            连接状态变化的监听器
   */
  public void setSessionStatusListener(final SessionStatusListener l) {
    sessionStatusListener = l;
  }

  /**
   * <p>
   * 设置消息事件监听器
   * </p>
   * 
   * @param l
   *            消息事件监听器
   */
  public void setSessionDataListener(final SessionDataHandler l) {
    sessionDataListener = l;
  }

  /**
   * <p>
   * 获取消息事件监听器
   * </p>
   * 
   * @return 消息事件监听器
   */
  public SessionDataHandler getSessionDataListener() {
    return sessionDataListener;
  }

  /**
   * 获取端口
   * @return 端口
   */
  public int getPort() {
    return port;
  }
  
  /**
   * 设置端口
   * @param p 端口
   */
  public void setPort(final int p) {
    port = p;
  }
  
  /**
   * 获取ip或域名标志
   * @return ip或域名标志
   */
  public int getServerAddressType() {
    return serverAddressType;
  }

  /**
   * 设置ip或域名标志
   * @param i ip或域名标志
   */
  public void setServerAddressType(final int i) {
    this.serverAddressType = i;
  }

  /**
   * 获取当前连接上的ip
   * @return 连接上的ip
   */
  public String getConnectedIP() {
    return connectedIP;
  }

  /**
   * 设置连接上的ip
   * @param s 连接上的ip
   */
  public void setConnectedIP(final String s) {
    this.connectedIP = s;
  }
  
  /**
   * 获取当前的ip或域名
   * @return ip或域名
   */
  public String getUsedIP() {
    return usedIP;
  }

  /**
   * 设置当前的ip或域名
   * @param s ip或域名
   */
  public void setUsedIP(final String s) {
    this.usedIP = s;
  }
  
  /**
   * 启动连接超时计时器
   */
  public void startConnTimer() {
  	connTask = new ConnectionTimeoutTask(this);
    // Runs the task once after 5000 ms unless it is cancelled first.
    connTimer.schedule(connTask, SESSION_CONNTIME);//启动连接超时计时器
  }
  
  /**
   * 停止连接超时计时器
   */
  public void stopConnTimer() {
    if (connTask != null) {
    	connTask.cancel();
    	connTask = null;
    }
    if (connTimer != null) {
    	// The Timer itself is cancelled too, which ends its thread; connTimer stays null
    	// afterwards.
    	connTimer.cancel();
    	connTimer = null;
    }
  }
  
  /**
   * 后台发送
   * @param data 数据包
   */
  public abstract void backgroundSend(byte[] data);
  
  /**
   * 获取数据状态
   * @return 数据状态
   */
  public int getDataStatus() {
    return dataStatus;
  }
  
  /**
   * 设置数据状态
   * @param status 数据状态
   */
  public void setDataStatus(final int status) {
    // The listener is called before the field changes, so getDataStatus inside dataStatusChange
    // still returns the previous value.
    if (sessionDataListener != null) {
    	sessionDataListener.dataStatusChange(status);
    }
    dataStatus = status;
  }
  
  /**
   * 获取总的上行流量
   * @return 总的上行流量
   */
  public int getAllSendTrafficKB() {
    return allSendTrafficKB;
  }
  
  /**
   * 获取session的id
   * @return session的id
   */
  public int getSessionId() {
    return sessionId;
  }

  /**
   * 设置TTL
   */
  protected void setTTL() {
    // These properties apply to the whole process, not only this session; values already "0" are
    // left as they are.
    if (System.getProperty("networkaddress.cache.ttl") == null
        || ! System.getProperty("networkaddress.cache.ttl").equals("0")) {
        System.setProperty("networkaddress.cache.ttl", "0");
    }
    if (System.getProperty("networkaddress.cache.negative.ttl") == null
        || ! System.getProperty("networkaddress.cache.negative.ttl").equals("0")) {
        System.setProperty("networkaddress.cache.negative.ttl", "0");
    }
  }

  /**
   * Empty hook that subclasses may override; Socket does not override it.
   */
  public void onAuthSuccess() {
		
  }
}
