package com.zalnera.androidphone.finance.social.follow;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.zalnera.android.data.account.AccountPreferences;
import com.zalnera.android.data.database.FollowDao;
import com.zalnera.android.data.finance.live.list.LiveAnchor;
import com.zalnera.android.data.follow.model.bean.Producer;
import com.zalnera.android.data.model.BaseLocalModel;
import com.zalnera.android.network.HttpUtils;
import com.zalnera.android.util.ThreadPool;
import com.zalnera.androidphone.finance.social.follow.callback.FollowCallback;

import org.json.JSONObject;

import java.net.URLEncoder;

/**
 * Follows and unfollows anchors: the change is sent to the follow server and, once it is taken,
 * stored in the local follow list.
 */
public class FollowManager {

    private static final String FOLLOW_URL = "https://api.example/follow/v1/";

    private static FollowManager instance;

    private final Context context;
    private final Handler handler = new Handler(Looper.getMainLooper());

    private FollowManager(Context context) {
        this.context = context.getApplicationContext();
        com.zalnera.androidphone.finance.data.follow.FollowManager.getInstance(this.context).loadFollowList(null);
    }

    public static synchronized FollowManager getInstance(Context context) {
        if (instance == null) {
            instance = new FollowManager(context);
        }
        return instance;
    }

    /**
     * Whether the current user follows the anchor with this user name.
     */
    public boolean isFollowed(String userName) {
        if (TextUtils.isEmpty(userName)) {
            return false;
        }
        for (Producer producer : com.zalnera.androidphone.finance.data.follow.FollowManager
                .getInstance(context).getFollowList()) {
            if (userName.equals(producer.userName)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Follows the anchor, or unfollows it when follow is false; the callback is told on the UI
     * thread.
     */
    public void setFollowed(final LiveAnchor anchor, final boolean follow, final FollowCallback callback) {
        if (anchor == null) {
            return;
        }
        ThreadPool.add(new Runnable() {
            @Override
            public void run() {
                final String error = send(anchor, follow);
                if (error == null) {
                    store(anchor, follow);
                }
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (callback == null) {
                            return;
                        }
                        if (error == null) {
                            callback.onFollowSucceeded(anchor);
                        } else {
                            callback.onFollowFailed(follow ? 1 : 0, error);
                        }
                    }
                });
            }
        });
    }

    /**
     * Runs on a worker thread; null when the server took the change, else the message to show.
     */
    private String send(LiveAnchor anchor, boolean follow) {
        String failed = follow ? "关注失败" : "取消关注失败";
        try {
            String param = "username=" + encode(AccountPreferences.getUsername(context))
                    + "&token=" + encode(AccountPreferences.getLoginToken(context))
                    + "&id=" + anchor.id + "&target=" + encode(anchor.userName);
            BaseLocalModel model = HttpUtils.httpGet(context, FOLLOW_URL + (follow ? "add" : "remove"), param,
                    10000, false, null, false, null, null, 1, false);
            if (model == null || TextUtils.isEmpty(model.getData())) {
                return failed;
            }
            JSONObject json = new JSONObject(model.getData());
            if (json.optInt("err", -1) == 0) {
                return null;
            }
            String message = json.optString("msg", null);
            return TextUtils.isEmpty(message) ? failed : message;
        } catch (Exception e) {
            return failed;
        }
    }

    private void store(LiveAnchor anchor, boolean follow) {
        Producer producer = new Producer();
        producer.id = anchor.id;
        producer.userName = anchor.userName;
        producer.name = anchor.nickName;
        producer.icon = anchor.avatarUrl;
        producer.description = anchor.description;
        producer.type = anchor.type;
        try {
            FollowDao dao = new FollowDao(context);
            String username = AccountPreferences.getUsername(context);
            if (follow) {
                dao.addFollow(username, producer);
            } else {
                dao.removeFollow(username, producer);
            }
            com.zalnera.androidphone.finance.data.follow.FollowManager.getInstance(context).loadFollowList(null);
        } catch (Exception ignored) {
        }
    }

    private static String encode(String value) throws java.io.UnsupportedEncodingException {
        return value == null ? "" : URLEncoder.encode(value, "UTF-8");
    }
}
