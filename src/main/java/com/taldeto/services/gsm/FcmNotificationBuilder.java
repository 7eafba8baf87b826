/*
 * Builds and posts a Firebase Cloud Messaging push over HTTP. Callers get an instance from
 * create(), chain setters that each store one value and return this, then call send(), which
 * serializes the values to JSON and posts them asynchronously with OkHttp. The data keys match
 * those MyFirebaseMessagingService reads, so renaming a key on one side breaks the other.
 */
package com.taldeto.services.gsm;

import android.util.Log;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import org.json.JSONException;
import org.json.JSONObject;

public class FcmNotificationBuilder {

    public static final MediaType jsonMediaType = MediaType.parse("application/json; charset=utf-8");

    private String to;
    private String title;
    private int notifiId;
    private String id;
    private String message;
    private String receiverId;
    private String username;
    private String senderId;
    private String fcmToken;

    /**
     * Private, so create() is the only way to get an instance.
     */
    private FcmNotificationBuilder() {
    }

    public static FcmNotificationBuilder create() {
        return new FcmNotificationBuilder();
    }

    /**
     * Produces a top-level object with the target in to and every other value nested under data;
     * unset string fields are left out because JSONObject.put with a null value removes the key.
     */
    private JSONObject buildPayload() throws JSONException {
        JSONObject payloadObj = new JSONObject();
        payloadObj.put("to", to);

        JSONObject msgObj = new JSONObject();
        msgObj.put("title", title);
        // Written as a JSON number; the receiver gets it back as a string and parses it with
        // Integer.parseInt, so an unset builder sends 0.
        msgObj.put("notifi_id", notifiId);
        msgObj.put("id", id);
        msgObj.put("message", message);
        msgObj.put("receiverid", receiverId);
        msgObj.put("username", username);
        msgObj.put("sender_id", senderId);
        msgObj.put("fcm_token", fcmToken);

        payloadObj.put("data", msgObj);

        return payloadObj;
    }


    public FcmNotificationBuilder setNotifiId(int notifiId) {
        this.notifiId = notifiId;
        Log.d("FcmNotificationBuilder", "key:Notification " + notifiId);
        return this;
    }

    public FcmNotificationBuilder setId(String id) {
        this.id = id;
        Log.d("FcmNotificationBuilder", "key:Notification " + id);
        return this;
    }

    public FcmNotificationBuilder setTitle(String title) {
        this.title = title;
        return this;
    }

    public void send() {
        RequestBody requestBody = null;
        try {
            requestBody = RequestBody.create(jsonMediaType, buildPayload().toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }

        // The endpoint comes from the fcm.url system property when set, else the inline default,
        // so the target can be redirected without code changes.
        Request request = new Request.Builder()
                .addHeader("Content-Type", "application/json")
                .addHeader("Authorization", "key=YOUR_FCM_SERVER_KEY")
                .url(System.getProperty("fcm.url", "https://fcm.googleapis.com/fcm/send"))
                .post(requestBody)
                .build();

        OkHttpClient okHttpClient = new OkHttpClient();

        // enqueue returns at once and runs the call on OkHttp's worker threads; send() reports
        // nothing to its caller, and outcomes appear only in the log.
        okHttpClient.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                Log.e("FcmNotificationBuilder", "onGetAllUsersFailure: " + e.getMessage());
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                Log.e("FcmNotificationBuilder", "onResponse: " + response.body().string());
            }
        });
    }


    public FcmNotificationBuilder setMessage(String message) {
        this.message = message;
        return this;
    }

    public FcmNotificationBuilder setReceiverId(String receiverId) {
        this.receiverId = receiverId;
        return this;
    }

    public FcmNotificationBuilder setUsername(String username) {
        this.username = username;
        return this;
    }

    public FcmNotificationBuilder setSenderId(String senderId) {
        this.senderId = senderId;
        return this;
    }

    public FcmNotificationBuilder setFcmToken(String fcmToken) {
        this.fcmToken = fcmToken;
        return this;
    }

    public FcmNotificationBuilder setTo(String to) {
        this.to = to;
        return this;
    }
}
