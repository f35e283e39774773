// Stand-in for the referral service's Android client (not served by any registry): it registers a
// user with the referral program and answers with the user's share links, built from the referral
// code the app sends. Users are kept in memory for the life of the process.
package com.saasquatch.android;

import android.content.Context;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;

public final class Saasquatch {

    /** Called with the user (holding "shareLinks"), or with an error message and an HTTP-like status. */
    public interface TaskCompleteListener {
        void onComplete(JSONObject userInfo, String errorMessage, Integer errorCode);
    }

    private static final Map<String, JSONObject> USERS = new HashMap<>();

    private Saasquatch() {
    }

    public static void registerUser(String tenant, String userId, String accountId, String token,
                                    JSONObject userInfo, Context context, TaskCompleteListener listener) {
        if (token == null || token.isEmpty()) {
            listener.onComplete(null, "Unauthorized", 401);
            return;
        }
        try {
            String code = userInfo.optString("referralCode", userId);
            String base = "https://" + tenant + ".referral.example/r/" + code;
            JSONObject links = new JSONObject()
                    .put("mobileEmailShareLink", base + "?medium=email")
                    .put("mobileFacebookShareLink", base + "?medium=facebook")
                    .put("mobileTwitterShareLink", base + "?medium=twitter");
            JSONObject user = new JSONObject(userInfo.toString()).put("shareLinks", links);
            synchronized (USERS) {
                USERS.put(tenant + "/" + accountId + "/" + userId, user);
            }
            listener.onComplete(user, null, 200);
        } catch (JSONException e) {
            listener.onComplete(null, e.getMessage(), 400);
        }
    }

    public static void getUser(String tenant, String userId, String accountId, String token,
                               Context context, TaskCompleteListener listener) {
        JSONObject user;
        synchronized (USERS) {
            user = USERS.get(tenant + "/" + accountId + "/" + userId);
        }
        if (user == null) {
            listener.onComplete(null, "User not found", 404);
        } else {
            listener.onComplete(user, null, 200);
        }
    }
}
