/*
 * Tests the exact JSON request texts that RequestTextBuilder builds for binding, authenticating,
 * sending feedback and deleting tags. The tests parse each text back and check its fields. They
 * also check the cases where a null input yields no request or a missing key.
 */
package com.evtanix.android.common.net;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;

import com.evtanix.android.pushservice.Client;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;

/** The JSON texts of the requests the push server reads. */
public class RequestTextTest {

	@Test
	public void bindNeedsAUidAndBindAllSkipsClientsWithout() throws Exception {
		Client client = client("56", null);
		// A client without a UID produces no bind request: the builder returns null.
		assertNull(RequestTextBuilder.buildBindRequestText(client));
		client.setUid("1234");
		JSONObject bind = new JSONObject(RequestTextBuilder.buildBindRequestText(client));
		assertEquals("openclass", bind.getString("CERT"));
		assertEquals("56", bind.getString("APPID"));
		assertEquals("1234", bind.getString("UID"));
		assertEquals("abc", bind.getString("TAGS"));
		// The client was given no extra value, and the bind text still carries EXTR as an empty
		// string.
		assertEquals("", bind.getString("EXTR"));

		ClientManager clients = new ClientManager();
		clients.addOrReplaceClient(client);
		// App 57 has a null UID. The bind-all array therefore holds only the one entry for app 56.
		clients.addOrReplaceClient(client("57", null));
		JSONArray all = new JSONArray(RequestTextBuilder.buildBindAllRequestText(clients));
		assertEquals(1, all.length());
		assertEquals("56", all.getJSONObject(0).getString("APPID"));
	}

	@Test
	public void authFillsAnEmptyExtraAndFeedbackLeavesOutAMissingUid() throws Exception {
		JSONObject auth = new JSONObject(RequestTextBuilder.buildAuthRequestText("dev", "openclass", "v1", null));
		assertEquals("dev", auth.getString("DEVID"));
		assertEquals("v1", auth.getString("SDKV"));
		// A null extra argument becomes an empty EXTR.
		assertEquals("", auth.getString("EXTR"));
		// A null certificate argument produces no auth text.
		assertNull(RequestTextBuilder.buildAuthRequestText("dev", null, "v1", null));

		JSONObject feedback = new JSONObject(RequestTextBuilder.buildFeedBackRequestText("56", "7", null, "PC"));
		assertEquals("7", feedback.getString("PUSHID"));
		assertEquals("PC", feedback.getString("TYPE"));
		// The UID key is left out entirely when the UID is null. It is not written with an empty
		// value.
		assertFalse(feedback.has("UID"));
		// This compares the whole text, so it fixes both the key order and the comma-joined tag
		// string exactly as passed in.
		assertEquals("{\"APPID\":\"56\",\"TAGS\":\"12,34212\"}", RequestTextBuilder.buildDelTagRequestText("56", "12,34212"));
	}

	/**
	 * Builds a client with the same certificate and tags every time, so only the app ID and the
	 * UID differ between clients.
	 */
	private static Client client(String appId, String uid) {
		Client client = new Client();
		client.setAppId(appId);
		client.setUid(uid);
		client.setCert("openclass");
		client.setTags("abc");
		return client;
	}
}
