package com.app.owon.wholeallyVideo.http;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Builds the JSON bodies for the camera account API (posted with HttpUtil.postJson) and the key
 * of a camera's Wi-Fi setup.
 */
public class RequestBuilder {

    public String buildCheckAccount(String account) throws JSONException {
        JSONObject json = new JSONObject();
        json.put("account", account);
        return json.toString();
    }

    public String buildChangePassword(String account, String password) throws JSONException {
        JSONObject json = new JSONObject();
        json.put("account", account);
        json.put("password", password);
        return json.toString();
    }

    public String buildRequest(String account, String deviceId, String type) throws JSONException {
        JSONObject json = new JSONObject();
        json.put("account", account);
        json.put("device_id", deviceId);
        json.put("type", type);
        return json.toString();
    }
}
