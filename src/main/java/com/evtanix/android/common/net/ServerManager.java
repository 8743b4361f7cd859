package com.evtanix.android.common.net;

/**
 * Description
 * <p>	服务器地址管理器
 * 
 */
public class ServerManager {
	/**
	 *  对外服务器启用类型选项
	 */
	// 使用IP地址
	public static final int NET_TYPE_IP = 0;
	// 使用域名
	public static final int NET_TYPE_DNS = 1;
	// 使用管理服务器指定域名类型
	// 0 - ip ，1- dns
	public static final int USED_NET_TYPE = NET_TYPE_DNS;
	
	// 生产服务器域名
	private static final String SERVER_IP = "push-server.example";
	// 测试服务器域名
	private static final String TEST_SERVER_IP = "test-server.example";
	//生产服务器端口
	private static final int SERVER_PORT = 8887;
	// 测试服务器端口
	private static final int TEST_SERVER_PORT = 9531;
	/**
	 * 获取服务器地址
	 * @return 服务器地址
	 */
	public static String getServerIp(){
		// Host and port are fixed constants. USED_NET_TYPE is 1, so this address is handed to the
		// session as a domain name, not an IP.
		return SERVER_IP;
	}
	
	/**
	 * 获取服务器端口
	 * @return
	 */ 
	public static int getServerPort() {
		return SERVER_PORT;
	}
	
	/**
	 * 获取连接服务器的类型 ；0 IP 1 域名
	 * @return
	 */
	public static int getUsedNetType(){
		return USED_NET_TYPE;
	}
	
	/**
	 * 是否使用测试服获取
	 */
	public static final boolean ISTEST = false;
}
