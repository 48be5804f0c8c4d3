/*
 * Exposes a "follow" JS API that records a follow or unfollow of a producer in the local
 * FollowDao, keyed by the logged-in username. The request is a JSON string carrying isFollowing
 * and producer. Success returns an empty JSON object, and any exception is reported with code 100
 * and its message. handleUrl claims every URL, and the URL pattern is empty.
 */
package com.zalnera.androidphone.web.component;

import com.zalnera.android.data.account.AccountPreferences;
import com.zalnera.android.data.database.FollowDao;
import com.zalnera.android.data.follow.model.bean.Producer;
import com.zalnera.androidphone.finance.livelist.ProducerParser;
import com.zalnera.androidphone.web.JsApi;
import com.zalnera.androidphone.web.WebCallback;
import com.zalnera.androidphone.web.WebRequest;

import org.json.JSONObject;

public class FollowComponent extends BaseWebComponent {
    @JsApi(name = "follow")
    public void follow(String param, WebRequest req, WebCallback callback) {
        try {
            JSONObject json = new JSONObject(param);
            // getBoolean throws when the key is missing or not a boolean, which ends in the
            // code-100 error.
            boolean isFollowed = json.getBoolean("isFollowing");
            // optJSONObject yields null when producer is absent, and that null is passed to the
            // parser as is.
            JSONObject item = json.optJSONObject("producer");
            Producer producer = ProducerParser.parse(item);
            FollowDao db = new FollowDao(req.context);
            // The stored username serves as the key, despite the variable name.
            String loginToken = AccountPreferences.getUsername(req.context);
            if (isFollowed) {
                db.addFollow(loginToken, producer);
            } else {
                db.removeFollow(loginToken, producer);
            }
            callback.onSuccess("{}");
        } catch (Exception e) {
            callback.onError(100, e.getMessage());
        }
    }

    @Override
    public boolean handleUrl(WebRequest req, String url, WebCallback callback) {
        return true;
    }

    @Override
    public String getUrlPattern() {
        return "";
    }
}
