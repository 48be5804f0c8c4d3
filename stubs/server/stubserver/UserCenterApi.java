// Stand-in server part: the user centre's points, grade, sign-in and movie ticket endpoints (see StubServer).
// Each user (signed in by the passport's token, PassportApi.user) starts from stubs/data/usercenter.json
// (days there are counted back from today) or with nothing; what the user signs and spends is kept in
// memory. The grade is the passport's level and experience, in the level's span of gradeSteps.
package stubserver;

import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.TreeSet;
import java.util.WeakHashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class UserCenterApi {

    /** One user's points, signed days (yyyy-MM-dd) and point records (date yyyy-MM-dd HH:mm:ss), newest first. */
    static final class Account {
        long points;
        final TreeSet<String> signed = new TreeSet<String>();
        final List<JSONObject> records = new ArrayList<JSONObject>();
        final Map<String, String> profile = new HashMap<String, String>();
        final List<JSONObject> tickets = new ArrayList<JSONObject>();
    }

    private static final Map<StubServer, Map<String, Account>> ACCOUNTS =
            Collections.synchronizedMap(new WeakHashMap<StubServer, Map<String, Account>>());

    private UserCenterApi() {
    }

    /** The days (yyyy-MM-dd) user has signed in on, as server keeps them. */
    public static List<String> signedDays(StubServer server, String username) throws IOException, JSONException {
        Account account = account(server, username);
        synchronized (account) {
            return new ArrayList<String>(account.signed);
        }
    }

    /** The points user has now. */
    public static long points(StubServer server, String username) throws IOException, JSONException {
        Account account = account(server, username);
        synchronized (account) {
            return account.points;
        }
    }

    static String day(int daysAgo) {
        Calendar c = Calendar.getInstance();
        c.add(Calendar.DAY_OF_MONTH, -daysAgo);
        return new SimpleDateFormat("yyyy-MM-dd", Locale.US).format(c.getTime());
    }

    private static Account account(StubServer server, String username) throws IOException, JSONException {
        Map<String, Account> all;
        synchronized (ACCOUNTS) {
            all = ACCOUNTS.get(server);
            if (all == null) {
                all = new HashMap<String, Account>();
                ACCOUNTS.put(server, all);
            }
        }
        synchronized (all) {
            Account account = all.get(username);
            if (account == null) {
                account = new Account();
                JSONObject data = server.data("usercenter.json").getJSONObject("users").optJSONObject(username);
                if (data != null) {
                    account.points = data.optLong("points");
                    JSONArray days = data.optJSONArray("signedDaysAgo");
                    for (int i = 0; days != null && i < days.length(); i++) {
                        account.signed.add(day(days.getInt(i)));
                    }
                    JSONArray tickets = data.optJSONArray("tickets");
                    for (int i = 0; tickets != null && i < tickets.length(); i++) {
                        JSONObject kind = tickets.getJSONObject(i);
                        for (int n = 0; n < kind.getInt("count"); n++) {
                            account.tickets.add(new JSONObject().put("id", i + "-" + n)
                                    .put("name", kind.getString("name")).put("status", kind.getInt("status"))
                                    .put("validateTime", kind.getString("validateTime"))
                                    .put("usedTime", kind.optString("usedTime")));
                        }
                    }
                    JSONArray records = data.optJSONArray("records");
                    for (int i = 0; records != null && i < records.length(); i++) {
                        JSONObject record = new JSONObject(records.getJSONObject(i).toString());
                        record.put("date", day(record.getInt("daysAgo")) + " 09:00:00");
                        record.remove("daysAgo");
                        account.records.add(record);
                    }
                }
                all.put(username, account);
            }
            return account;
        }
    }

    /** The account of the user the request signs in, or null. */
    private static Account user(StubServer.Request request) throws IOException, JSONException {
        JSONObject user = PassportApi.user(request);
        return user == null ? null : account(request.server, user.getString("username"));
    }

    private static String flag(int flag, String message, JSONObject result) throws JSONException {
        JSONObject reply = new JSONObject().put("flag", flag).put("message", message);
        return (result == null ? reply : reply.put("result", result)).toString();
    }

    /** "yyMMdd" or "yyyy-MM-dd" to "yyyy-MM-dd"; null when it is neither. */
    private static String isoDay(String date) {
        try {
            SimpleDateFormat in = new SimpleDateFormat(date.length() == 6 ? "yyMMdd" : "yyyy-MM-dd", Locale.US);
            in.setLenient(false);
            return new SimpleDateFormat("yyyy-MM-dd", Locale.US).format(in.parse(date));
        } catch (Exception e) {
            return null;
        }
    }

    /** Days from day (yyyy-MM-dd) to today; negative for a day to come. */
    private static int daysAgo(String day) {
        for (int i = -1; i <= 400; i++) {
            if (day(i).equals(day)) {
                return i;
            }
        }
        return day.compareTo(day(0)) > 0 ? -1 : Integer.MAX_VALUE;
    }

    private static void earn(Account account, long amount, String title, String type) throws JSONException {
        account.points += "Add".equals(type) ? amount : -amount;
        account.records.add(0, new JSONObject()
                .put("date", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US).format(new Date()))
                .put("title", title)
                .put("amount", String.valueOf(amount)).put("type", type));
    }

    static void register(StubServer server) {
        server.route("api.accounts.example/v3/query/grade.do", new StubServer.Route() {
            @Override
            public String answer(StubServer.Request request) throws JSONException, IOException {
                JSONObject user = PassportApi.user(request);
                Account account = user == null ? null : account(request.server, user.getString("username"));
                if (account == null) {
                    return new JSONObject().put("errorCode", 1).put("message", "no user").toString();
                }
                // Level n spans gradeSteps[n - 1] to gradeSteps[n].
                int level = user.optInt("level", 1);
                JSONArray steps = request.server.data("usercenter.json").getJSONArray("gradeSteps");
                synchronized (account) {
                    JSONObject result = new JSONObject().put("grade", String.valueOf(level))
                            .put("credit", String.valueOf(user.optLong("experience")))
                            .put("gradeBegin", String.valueOf(steps.getLong(level - 1)))
                            .put("gradeEnd", String.valueOf(steps.optLong(level, steps.getLong(level - 1)))).put("medal", "")
                            .put("todayCredit", "0").put("totalPoints", account.points)
                            .put("availablePoints", account.points);
                    return new JSONObject().put("errorCode", 0).put("message", "").put("result", result).toString();
                }
            }
        });
        server.route("api.accounts.example/v3/query/movietickets.do", new StubServer.Route() {
            @Override
            public String answer(StubServer.Request request) throws JSONException, IOException {
                Account account = user(request);
                if (account == null) {
                    return new JSONObject().put("errorCode", 1).put("message", "no user").toString();
                }
                synchronized (account) {
                    List<JSONObject> found = new ArrayList<JSONObject>();
                    for (JSONObject ticket : account.tickets) {
                        if (!request.params.containsKey("status") || ticket.getInt("status") == request.intParam("status", 0)) {
                            found.add(ticket);
                        }
                    }
                    int size = request.intParam("pagesize", found.size());
                    int from = Math.min(found.size(), (request.intParam("pageno", 1) - 1) * size);
                    JSONObject result = new JSONObject().put("total", found.size())
                            .put("tickets", new JSONArray(found.subList(from, Math.min(found.size(), from + size))));
                    return new JSONObject().put("errorCode", 0).put("message", "").put("result", result).toString();
                }
            }
        });
        server.route("api.finance.vendor.example/credit/records", new StubServer.Route() {
            @Override
            public String answer(StubServer.Request request) throws JSONException, IOException {
                Account account = user(request);
                if (account == null) {
                    return FeedApi.reply(401, "not logged in", null).toString();
                }
                synchronized (account) {
                    return FeedApi.reply(0, "ok", new JSONArray(account.records)).toString();
                }
            }
        });
        server.route("api.finance.vendor.example/sign/info", new StubServer.Route() {
            @Override
            public String answer(StubServer.Request request) throws JSONException, IOException {
                Account account = user(request);
                if (account == null) {
                    return flag(1, "not logged in", null);
                }
                synchronized (account) {
                    return flag(0, "", new JSONObject().put("signed", account.signed.contains(day(0)))
                            .put("record", monthRecord(account, day(0))));
                }
            }
        });
        server.route("api.finance.vendor.example/sign/daily", new StubServer.Route() {
            @Override
            public String answer(StubServer.Request request) throws JSONException, IOException {
                Account account = user(request);
                String day = isoDay(request.param("date", ""));
                if (account == null || day == null) {
                    return flag(1, account == null ? "not logged in" : "bad date", null);
                }
                synchronized (account) {
                    return flag(0, "", new JSONObject().put("records", monthRecord(account, day)));
                }
            }
        });
        server.route("api.finance.vendor.example/sign/continue", new StubServer.Route() {
            @Override
            public String answer(StubServer.Request request) throws JSONException, IOException {
                Account account = user(request);
                if (account == null) {
                    return flag(1, "not logged in", null);
                }
                synchronized (account) {
                    // Today counts once signed; an unsigned today does not break the run.
                    int from = account.signed.contains(day(0)) ? 0 : 1;
                    int days = 0;
                    while (account.signed.contains(day(from + days))) {
                        days++;
                    }
                    return flag(0, "", new JSONObject().put("records", days));
                }
            }
        });
        server.route("api.finance.vendor.example/sign/today", new StubServer.Route() {
            @Override
            public String answer(StubServer.Request request) throws JSONException, IOException {
                Account account = user(request);
                if (account == null) {
                    return flag(1, "not logged in", null);
                }
                synchronized (account) {
                    if (!account.signed.add(day(0))) {
                        return flag(1, "今天已经签到过了", null);
                    }
                    earn(account, request.server.data("usercenter.json").getLong("signPoints"), "每日签到", "Add");
                    return flag(0, "", new JSONObject().put("points", account.points));
                }
            }
        });
        server.route("api.finance.vendor.example/sign/resigntips", new ReSignRoute(false));
        server.route("api.finance.vendor.example/sign/resign", new ReSignRoute(true));
    }

    /**
     * A make-up sign-in (date yyMMdd) for an unsigned day 1 to reSignDays back, costing reSignCost
     * points: the tips answer what the user has and needs (needNum -1 for a day out of range); the
     * sign-in itself refuses what the tips would not allow.
     */
    private static final class ReSignRoute implements StubServer.Route {
        private final boolean commit;

        ReSignRoute(boolean commit) {
            this.commit = commit;
        }

        @Override
        public String answer(StubServer.Request request) throws JSONException, IOException {
            Account account = user(request);
            String day = isoDay(request.param("date", ""));
            if (account == null || day == null) {
                return flag(1, account == null ? "not logged in" : "bad date", null);
            }
            JSONObject rules = request.server.data("usercenter.json");
            int ago = daysAgo(day);
            boolean inRange = ago >= 1 && ago <= rules.getInt("reSignDays");
            long cost = rules.getLong("reSignCost");
            synchronized (account) {
                if (account.signed.contains(day)) {
                    return flag(1, "已经签到啦", null);
                }
                if (!commit) {
                    return flag(0, "", new JSONObject().put("haveNum", account.points).put("needNum", inRange ? cost : -1));
                }
                if (!inRange) {
                    return flag(1, "超过30天，不能补签", null);
                }
                if (account.points < cost) {
                    return flag(1, "积分不足", null);
                }
                account.signed.add(day);
                earn(account, cost, "补签 " + day, "Sub");
                return flag(0, "", new JSONObject().put("points", account.points));
            }
        }
    }

    /** The month of day as the app reads it: one '0'/'1' per day, the first for the 1st. */
    private static String monthRecord(Account account, String day) {
        String month = day.substring(0, 8);
        Calendar c = Calendar.getInstance();
        c.set(Integer.parseInt(day.substring(0, 4)), Integer.parseInt(day.substring(5, 7)) - 1, 1);
        StringBuilder record = new StringBuilder();
        for (int d = 1; d <= c.getActualMaximum(Calendar.DAY_OF_MONTH); d++) {
            record.append(account.signed.contains(month + (d < 10 ? "0" : "") + d) ? '1' : '0');
        }
        return record.toString();
    }
}
