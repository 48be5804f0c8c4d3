/*
 * Gives the app blocking access to the finance, account and sign-in APIs through one process-wide
 * instance that holds the application context. Request methods build a query string with encode
 * and userParams, fetch the body through the private get, check the envelope field (code,
 * errorCode or flag) and map the JSON into models; privilege and channel answers are also cached
 * per request. The static members (release channel, version name, click URL and the
 * fire-and-forget statistics request) need no instance. Failures mostly come back as null, but
 * getLiveParade throws instead.
 */
package com.zalnera.android.data;

import android.content.Context;
import android.text.TextUtils;

import com.zalnera.android.data.account.AccountPreferences;
import com.zalnera.android.data.cache.local.UserInfoCache;
import com.zalnera.android.data.cache.memory.RequestCache;
import com.zalnera.android.data.database.UUIDDatabaseHelper;
import com.zalnera.android.data.model.BaseLocalModel;
import com.zalnera.android.data.model.ChannelListInfo;
import com.zalnera.android.data.model.LiveSelection;
import com.zalnera.android.data.model.StationProgram;
import com.zalnera.android.data.model.Video;
import com.zalnera.android.data.model.record.CardRecords;
import com.zalnera.android.data.model.record.CreditPointRecord;
import com.zalnera.android.data.user.Privilege;
import com.zalnera.android.network.HttpUtils;
import com.zalnera.android.util.LogUtils;
import com.zalnera.android.util.ThreadPool;

import java.net.URLEncoder;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * The app's data API. Request methods block, so call them off the main thread; each returns null
 * when the request fails or the answer cannot be read.
 * <p>Finance API answers are {"code":0,"msg":"ok","data":...}; account API answers are
 * {"errorCode":0,"message":"","result":...}; sign-in API answers are
 * {"flag":0,"message":"","result":...}.
 */
public class DataService {

    static final String FINANCE_API = "https://api.finance.vendor.example/";
    static final String ACCOUNT_API = "https://api.accounts.example/v3/";
    static final String SIGN_API = "https://api.finance.vendor.example/sign/";
    static final String STAT_URL = "http://stat.example/apprecom/click";

    /**
     * Never null, because setReleaseChannel maps null to an empty string; CloudTipsManager sends
     * it as the channel parameter.
     */
    private static String releaseChannel = "";

    /**
     * Created on the first call to get and shared after that; get is synchronized, so two threads
     * cannot create two instances.
     */
    private static DataService instance;

    private final Context context;

    private DataService(Context context) {
        this.context = context;
    }

    public static synchronized DataService get(Context context) {
        if (instance == null) {
            // The application context is kept because this instance lives in a static field for
            // the whole process.
            instance = new DataService(context.getApplicationContext());
        }
        return instance;
    }

    public static void setReleaseChannel(String channel) {
        releaseChannel = channel == null ? "" : channel;
    }

    public static String getReleaseChannel() {
        return releaseChannel;
    }

    public static String getLocalVersionName(Context context) {
        try {
            // A null versionName, or any failure of the package lookup, yields an empty string, so
            // callers can append the result to a URL without a null check.
            String name = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
            return name == null ? "" : name;
        } catch (Exception e) {
            return "";
        }
    }

    /**
     * Statistics URL of a click on a recommended app.
     */
    public static String getAppClickCountUrl(Context context, String channel, String platform, String source, String appId) {
        // Every value passes through encode, so null becomes empty and special characters are
        // escaped; for example, a channel of "a b" is sent as "a+b".
        return STAT_URL + "?channel=" + encode(channel) + "&plt=" + encode(platform) + "&source=" + encode(source)
                + "&appid=" + encode(appId) + "&uuid=" + encode(UUIDDatabaseHelper.getInstance(context).getUUID())
                + "&ver=" + encode(getLocalVersionName(context));
    }

    /**
     * Requests a statistics URL on a pool thread; the answer is ignored. Needs DataModule.init.
     */
    public static void appRecomDataSendBip(final String url) {
        // Reads the context stored by DataModule.init instead of taking one, so before init the
        // request is dropped silently, just as a null or empty url is.
        final Context ctx = DataModule.getContext();
        if (TextUtils.isEmpty(url) || ctx == null) {
            return;
        }
        // The request runs on a pool thread and any exception there is only logged, so the caller
        // never learns whether the hit arrived.
        ThreadPool.add(new Runnable() {
            @Override
            public void run() {
                try {
                    // The url already carries its query, so no separate parameter string is
                    // passed.
                    HttpUtils.httpGet(ctx, url, null, 10000, false, null, false, null, null, 1, false);
                } catch (Exception e) {
                    LogUtils.error("stat request failed: " + e);
                }
            }
        });
    }

    /**
     * Privileges of a user: GET v3/query/privileges.do, result [{"name":"noad","status":"1",
     * "validdate":"2016-12-31"}, ...].
     */
    public ArrayList<Privilege> getPrivilegeList(String username) {
        // A null or empty username returns null at once, before the cache or the network is
        // touched.
        if (TextUtils.isEmpty(username)) {
            return null;
        }
        // One cache entry per user, for example "privileges:u1" for username "u1".
        String cacheKey = "privileges:" + username;
        Object cached = UserInfoCache.getInstance().get(cacheKey);
        // The cache holds raw answer text, so a hit is parsed again on every call.
        if (cached instanceof String) {
            return parsePrivileges((String) cached);
        }
        // The request carries the stored username and token from userParams; the username argument
        // only selects the cache key.
        String data = get(ACCOUNT_API + "query/privileges.do", userParams() + "&format=json");
        ArrayList<Privilege> list = parsePrivileges(data);
        // A failed request or an error answer is not cached, so the next call goes to the network
        // again.
        if (list != null) {
            UserInfoCache.getInstance().put(cacheKey, data);
        }
        return list;
    }

    private static ArrayList<Privilege> parsePrivileges(String data) {
        try {
            // A null answer, bad JSON, or an errorCode other than 0 (a missing one counts as -1)
            // gives null; errorCode 0 with no result array gives an empty list.
            JSONObject json = data == null ? null : new JSONObject(data);
            if (json == null || json.optInt("errorCode", -1) != 0) {
                return null;
            }
            JSONArray array = json.optJSONArray("result");
            ArrayList<Privilege> list = new ArrayList<Privilege>();
            for (int i = 0; array != null && i < array.length(); i++) {
                JSONObject o = array.optJSONObject(i);
                // Entries that are not objects are skipped; fields missing from an object become
                // empty strings through optString.
                if (o == null) {
                    continue;
                }
                Privilege p = new Privilege();
                p.name = o.optString("name");
                p.status = o.optString("status");
                p.validDate = o.optString("validdate");
                list.add(p);
            }
            return list;
        } catch (Exception e) {
            LogUtils.error("privileges: " + e);
            return null;
        }
    }

    /**
     * A channel with its videos: GET channel/detail?vid=, data {"vid":1,"title":"","type":"",
     * "imgurl":"","playcode":"","siteid":0,"content":"","sloturl":"","vt":"","slogan":"",
     * "videos":[{"vid":2,"title":"","imgurl":"","sloturl":"","playcode":""}]}.
     */
    public ChannelListInfo getChannelDetailByVid(long vid) {
        String url = FINANCE_API + "channel/detail";
        String param = "vid=" + vid + "&platform=aph";
        // The cache key is the full URL plus query, for example
        // "…channel/detail?vid=42&platform=aph", so every vid has its own entry.
        String data = RequestCache.getInstance().get(url + "?" + param);
        // Records whether the body came from the cache, so that only a freshly fetched body is
        // written back.
        boolean cached = data != null;
        if (!cached) {
            data = get(url, param);
        }
        // financeData returns the "data" object only when code is 0; in any other case null is
        // returned and nothing is cached.
        JSONObject d = financeData(data);
        if (d == null) {
            return null;
        }
        // Stored only after the envelope check has passed, so a failed or error answer never
        // enters the cache.
        if (!cached) {
            RequestCache.getInstance().put(url + "?" + param, data);
        }
        ChannelListInfo info = new ChannelListInfo();
        // A missing vid falls back to the requested one; other missing fields become empty strings
        // or 0.
        info.setVid(d.optLong("vid", vid));
        info.setTitle(d.optString("title"));
        info.setType(d.optString("type"));
        info.setImgurl(d.optString("imgurl"));
        info.setPlayCode(d.optString("playcode"));
        info.setSiteid(d.optLong("siteid"));
        info.setContent(d.optString("content"));
        info.setSloturl(d.optString("sloturl"));
        info.vt = d.optString("vt");
        // shareInfo stays null unless the answer has a slogan key, so readers must check it for
        // null.
        if (d.has("slogan")) {
            info.shareInfo = new ChannelListInfo.ShareInfo();
            info.shareInfo.slogan = d.optString("slogan");
        }
        ArrayList<Video> videos = new ArrayList<Video>();
        JSONArray array = d.optJSONArray("videos");
        // Non-object entries are skipped; a missing videos array gives an empty list, not null.
        for (int i = 0; array != null && i < array.length(); i++) {
            JSONObject o = array.optJSONObject(i);
            if (o == null) {
                continue;
            }
            Video v = new Video();
            v.setVid(o.optLong("vid"));
            v.setTitle(o.optString("title"));
            v.setImageUrl(o.optString("imgurl"));
            v.setSlotUrl(o.optString("sloturl"));
            v.setPlayCode(o.optString("playcode"));
            videos.add(v);
        }
        info.setVideoList(videos);
        return info;
    }

    /**
     * One page of the programme schedule of a live programme: GET live/parade?id=&page=&pagesize=,
     * data [{"date":"2016-05-01","programs":[{"title":"","startTime":"","endTime":"",
     * "channelId":""}]}]. Throws when the answer cannot be read.
     */
    public ArrayList<LiveSelection> getLiveParade(String id, int page, int pageSize) throws Exception {
        // Unlike the other requests, failures here are thrown: no answer, bad JSON from the
        // JSONObject constructor below, or a code other than 0 together with its msg.
        String data = get(FINANCE_API + "live/parade", "id=" + encode(id) + "&page=" + page + "&pagesize=" + pageSize + "&platform=aph");
        if (data == null) {
            throw new Exception("no answer");
        }
        JSONObject json = new JSONObject(data);
        if (json.optInt("code", -1) != 0) {
            throw new Exception("live parade error " + json.optString("msg"));
        }
        ArrayList<LiveSelection> list = new ArrayList<LiveSelection>();
        JSONArray days = json.optJSONArray("data");
        // One LiveSelection per day object, with its programmes in answer order; non-object
        // entries are skipped at both levels.
        for (int i = 0; days != null && i < days.length(); i++) {
            JSONObject day = days.optJSONObject(i);
            if (day == null) {
                continue;
            }
            LiveSelection selection = new LiveSelection();
            selection.setDate(day.optString("date"));
            ArrayList<StationProgram> programs = new ArrayList<StationProgram>();
            JSONArray array = day.optJSONArray("programs");
            for (int j = 0; array != null && j < array.length(); j++) {
                JSONObject o = array.optJSONObject(j);
                if (o == null) {
                    continue;
                }
                StationProgram p = new StationProgram();
                p.setTitle(o.optString("title"));
                p.setStartTime(o.optString("startTime"));
                p.setEndTime(o.optString("endTime"));
                p.setChannelId(o.optString("channelId"));
                programs.add(p);
            }
            selection.setPrograms(programs);
            list.add(selection);
        }
        return list;
    }

    /**
     * The user's sign-in streak: GET sign/continue, result {"records":...}; the records are kept
     * as the text of that value.
     */
    public CardRecords getContinueCardRecords() {
        // signRequest gives null when the user is logged out or the request fails; after that,
        // flag must be 0 (a missing one counts as -1) and result must contain records.
        JSONObject json = signRequest("continue", "");
        JSONObject result = json == null || json.optInt("flag", -1) != 0 ? null : json.optJSONObject("result");
        if (result == null || !result.has("records")) {
            return null;
        }
        CardRecords records = new CardRecords();
        // records is kept as text whatever its JSON type: an array [1,2] becomes "[1,2]" and a
        // number 5 becomes "5".
        records.setContinueRecords(result.opt("records").toString());
        return records;
    }

    /**
     * Sign-in records of the month of date ("yyyy-MM-dd"): GET sign/daily?date=, result
     * {"records":...}.
     */
    public CardRecords getDailyCardRecords(String date) {
        JSONObject json = signRequest("daily", "&date=" + encode(date));
        JSONObject result = json == null || json.optInt("flag", -1) != 0 ? null : json.optJSONObject("result");
        if (result == null || !result.has("records")) {
            return null;
        }
        CardRecords records = new CardRecords();
        // Same steps as the streak request, but the text goes into the daily records.
        records.setDailyRecords(result.opt("records").toString());
        return records;
    }

    /** Signs in for a past day: GET sign/resign?date=; the whole answer is returned. */
    public JSONObject doReSign(String date) {
        // Performs no flag check: the caller reads flag and message from the raw answer, which is
        // null when logged out or when the request fails.
        return signRequest("resign", "&date=" + encode(date));
    }

    /** What signing in for a past day costs: GET sign/resigntips?date=; the whole answer. */
    public JSONObject getReSignTips(String day) {
        return signRequest("resigntips", "&date=" + encode(day));
    }

    /**
     * Credit point history: GET credit/records, data [{"date":"","title":"","amount":"",
     * "type":"Add"}, ...].
     */
    public ArrayList<CreditPointRecord> getCreditPointRecords() {
        // A logged-out user gets null without any request being made.
        if (!AccountPreferences.getLogin(context)) {
            return null;
        }
        String data = get(FINANCE_API + "credit/records", userParams());
        try {
            JSONObject json = data == null ? null : new JSONObject(data);
            if (json == null || json.optInt("code", -1) != 0) {
                return null;
            }
            ArrayList<CreditPointRecord> list = new ArrayList<CreditPointRecord>();
            JSONArray array = json.optJSONArray("data");
            for (int i = 0; array != null && i < array.length(); i++) {
                // Entries that CreditPointRecord.parse returns as null are dropped; an entry that
                // is not an object reaches parse as null.
                CreditPointRecord record = CreditPointRecord.parse(array.optJSONObject(i));
                if (record != null) {
                    list.add(record);
                }
            }
            return list;
        } catch (Exception e) {
            LogUtils.error("credit records: " + e);
            return null;
        }
    }

    /**
     * Shared by the four sign-in calls: it checks login, appends extraParams (which must start
     * with "&", as in "&date=...") to the user parameters, and parses the body without looking at
     * flag.
     */
    private JSONObject signRequest(String path, String extraParams) {
        if (!AccountPreferences.getLogin(context)) {
            return null;
        }
        String data = get(SIGN_API + path, userParams() + extraParams);
        try {
            return data == null ? null : new JSONObject(data);
        } catch (Exception e) {
            LogUtils.error("sign " + path + ": " + e);
            return null;
        }
    }

    private String userParams() {
        // Stored values pass through encode, so the username and token are escaped, and the token
        // goes out as a query parameter on every user request.
        return "username=" + encode(AccountPreferences.getUsername(context))
                + "&token=" + encode(AccountPreferences.getLoginToken(context));
    }

    /**
     * The shared envelope check for finance answers returns the "data" object only for code 0; a
     * missing code counts as -1, and data that is not an object gives null.
     */
    private static JSONObject financeData(String data) {
        try {
            JSONObject json = data == null ? null : new JSONObject(data);
            if (json == null || json.optInt("code", -1) != 0) {
                return null;
            }
            return json.optJSONObject("data");
        } catch (Exception e) {
            LogUtils.error("bad answer: " + e);
            return null;
        }
    }

    /**
     * The single path to HttpUtils for instance methods: any exception is logged together with the
     * URL and turned into null, so callers only need to test for null.
     */
    private String get(String url, String param) {
        try {
            BaseLocalModel model = HttpUtils.httpGet(context, url, param, 10000, false, null, false, null, null, 1, false);
            return model == null ? null : model.getData();
        } catch (Exception e) {
            LogUtils.error("request failed: " + url + " " + e);
            return null;
        }
    }

    /**
     * Null becomes an empty string and other text is URL-encoded as UTF-8; Java always supports
     * UTF-8, so the catch that returns the text unencoded is not reached in practice.
     */
    private static String encode(String value) {
        if (value == null) {
            return "";
        }
        try {
            return URLEncoder.encode(value, "UTF-8");
        } catch (Exception e) {
            return value;
        }
    }
}
