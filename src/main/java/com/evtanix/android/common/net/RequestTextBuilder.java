/*
 * Static builders that turn push-service arguments into JSON text keyed by the constants below,
 * for ConnectionManager to send or cache. All but buildBindAllRequestText return null when a
 * required argument fails PushUtils.isNullObject; every builder returns null when JSONObject
 * throws. The callers in ConnectionManager skip the request on null. Where TAGS or EXTR is
 * optional, a null value is written as an empty string.
 */
package com.evtanix.android.common.net;

import com.evtanix.android.pushservice.Client;
import com.evtanix.android.pushservice.util.PushUtils;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Description
 * <p>	SDK 客户端 数据构造器
 * <p>	客户端数据传递格式采用JSON格式数据进行传递  
 *
 */
public class RequestTextBuilder {
	
	public static final String APPID = "APPID";
	
	public static final String CERT = "CERT";
	
	public static final String DEVID = "DEVID";
	
	public static final String EXTR = "EXTR";
	
	public static final String PUSHID = "PUSHID";
	
	public static final String SDKV = "SDKV";
	
	public static final String TAGS = "TAGS";
	
	public static final String UID = "UID";
	
	public static final String TYPE = "TYPE";
	
	/**
	 * Description 构建添加标签请求数据
	 * @param appId APP ID
	 * @param tag 标签字符串，多个tag由英文逗号分割 ，
	 * e.g. ：tag1,tag2,tag3 
	 */
	public static String buildAddTagRequestText(String appId, String tag) {
		String buildText = null;
		// Both arguments are required, and the tag string is stored whole, not split; for example,
		// appId a1 with tag t1,t2 gives an object with APPID a1 and TAGS t1,t2.
		if(!PushUtils.isNullObject(appId) && !PushUtils.isNullObject(tag)){
			try {
				JSONObject jsonObj = new JSONObject();
				jsonObj.put(APPID, appId);
				jsonObj.put(TAGS, tag);
				
				buildText = jsonObj.toString();
			} catch (JSONException e) {
			}
		}
		return buildText;
	}
	
	/**Description 构建认证请求数据 
	 * @param devId
	 * @param cert
	 * @param sdkv
	 * @param extr
	 * @return
	 */
	public static String buildAuthRequestText(String devId, String cert, String sdkv, String extr) {
		String buildText = null;
		if(!PushUtils.isNullObject(devId) && !PushUtils.isNullObject(cert) && !PushUtils.isNullObject(sdkv)){
			try {
				JSONObject jsonObj = new JSONObject();
				jsonObj.put(DEVID, devId);
				jsonObj.put(CERT, cert);
				jsonObj.put(SDKV, sdkv);
				// extr is optional and a null becomes an empty string, so EXTR is always present.
				jsonObj.put(EXTR, extr==null ? "" :extr);
				
				buildText = jsonObj.toString();
			} catch (JSONException e) {
			}
		}
		return buildText;
	}
	
	
	/**
	 * Description 构建绑定所有应用数据
	 * @param clients
	 * @return
	 */
	public static String buildBindAllRequestText(ClientManager clients) {
		String buildText = null;
		try{
			JSONArray jsonArray = new JSONArray();
			// clients is not null-checked and must hold an ArrayList for the cast;
			// ConnectionManager calls this only with a non-empty list.
			for(Client client : (ArrayList<Client>) clients.getClients()){
				// Clients lacking appId or uid are skipped; if every client is skipped, the result
				// is the string [] rather than null, and it is still sent.
				if(!PushUtils.isNullObject(client.getAppId()) && !PushUtils.isNullObject(client.getUid())){
					JSONObject jsonObj = new JSONObject();
					
					// CERT is not required; org.json drops a key whose value is null, so a null
					// cert leaves CERT out.
					jsonObj.put(CERT, client.getCert());
					jsonObj.put(APPID, client.getAppId());
					jsonObj.put(UID, client.getUid());
					jsonObj.put(TAGS, client.getTags()==null ? "" : client.getTags());
					jsonObj.put(EXTR, client.getExtra()==null ? "" : client.getExtra());
					
					jsonArray.put(jsonObj);
				}
			}
			buildText = jsonArray.toString();
		} catch (JSONException e) {
		}
		
		return buildText;
	}
	
	public static String buildBindRequestText(Client client) {
		String buildText = null;
		// client itself is checked first so the getters are never called on null.
		if(!PushUtils.isNullObject(client) && !PushUtils.isNullObject(client.getAppId()) && !PushUtils.isNullObject(client.getUid())){
			try {
				JSONObject jsonObj = new JSONObject();
				jsonObj.put(CERT, client.getCert());
				jsonObj.put(APPID, client.getAppId());
				jsonObj.put(UID, client.getUid());
				jsonObj.put(TAGS, client.getTags()==null ? "" : client.getTags());
				jsonObj.put(EXTR, client.getExtra()==null ? "" : client.getExtra());
				
				buildText = jsonObj.toString();
			} catch (JSONException e) {
			}
			
		}
		return buildText;
	}
	
	/**
	 * Description 构建删除标签请求数据
	 * @param appId  APP ID
	 * @param tag	标签字符串，多个tag由英文逗号分割 ，
	 *  e.g. ：tag1,tag2,tag3 
	 * @return
	 */
	
	public static String buildDelTagRequestText(String appId, String tag) {
		String buildText = null;
		// Same fields and rules as buildAddTagRequestText; only the subtype chosen by
		// ConnectionManager differs.
		if(!PushUtils.isNullObject(appId) && !PushUtils.isNullObject(tag)){
			try {
				JSONObject jsonObj = new JSONObject();
				jsonObj.put(APPID, appId);
				jsonObj.put(TAGS, tag);
				
				buildText = jsonObj.toString();
			} catch (JSONException e) {
			}
			
		}
		return buildText;
	}
	/**
	 * Description 构建回馈请求数据
	 * @param appId
	 * @param pushId
	 * @param uid
	 * @param pushType
	 * @return
	 */
	
	public static String buildFeedBackRequestText(String appId, String pushId, String uid, String pushType) {
		String buildText = null;
		// uid is not required; a null uid leaves UID out of the object.
		if(!PushUtils.isNullObject(appId) && !PushUtils.isNullObject(pushId) && !PushUtils.isNullObject(pushType)){
			try {
				JSONObject jsonObj = new JSONObject();
				jsonObj.put(APPID, appId);
				jsonObj.put(PUSHID, pushId);
				jsonObj.put(TYPE, pushType);
				jsonObj.put(UID, uid);
				
				buildText = jsonObj.toString();
			} catch (JSONException e) {
			}
		}
		return buildText;
	}
	
	
	/**
	 * Description 构建解绑应用数据
	 * @param appId APP ID
	 * @return
	 */
	
	public static String buildUNBindRequestText(String appId) {
		String buildText = null;
		// appId is the only field written.
		if(!PushUtils.isNullObject(appId)){
			try {
				JSONObject jsonObj = new JSONObject();
				jsonObj.put(APPID, appId);
				
				buildText = jsonObj.toString();
			} catch (JSONException e) {
			}
			
		}
		return buildText;
	}
	

}
