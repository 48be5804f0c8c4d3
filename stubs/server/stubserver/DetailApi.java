// Stand-in server part: the detail player screen's data (see StubServer): finance live content
// detail, channel (VOD) detail, TV channel schedule, anchor info and bookings, from
// stubs/data/detail.json and live.json; bookings are kept in memory.
package stubserver;

import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.WeakHashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class DetailApi {

    static void register(StubServer server) {
        server.route("api.finance.vendor.example/live/detail", new StubServer.Route() {
            @Override
            public String answer(StubServer.Request request) throws JSONException, IOException {
                String id = request.param("id", "");
                JSONObject content = content(request.server, id);
                if (content == null) {
                    return FeedApi.reply(404, "no content " + id, null).toString();
                }
                JSONObject data = FeedApi.timed(request.server, content);
                data.put("servertime", System.currentTimeMillis());
                JSONArray producers = data.optJSONArray("producer");
                for (int i = 0; producers != null && i < producers.length(); i++) {
                    producers.getJSONObject(i).put("chatroomid", "finance_" + id)
                            .put("starttime", data.optLong("starttime")).put("endtime", data.optLong("endtime"));
                }
                return FeedApi.reply(200, "ok", data).toString();
            }
        });
        server.route("api.finance.vendor.example/channel/detail", new StubServer.Route() {
            @Override
            public String answer(StubServer.Request request) throws JSONException, IOException {
                String vid = request.param("vid", "");
                JSONObject channel = request.server.data("detail.json").getJSONObject("channels").optJSONObject(vid);
                if (channel == null) {
                    return FeedApi.reply(404, "no channel " + vid, null).toString();
                }
                JSONObject data = new JSONObject().put("vid", Long.parseLong(vid)).put("title", channel.optString("title"))
                        .put("type", channel.optString("type")).put("imgurl", channel.optString("imgurl"))
                        .put("playcode", vid).put("siteid", channel.optLong("siteid"))
                        .put("content", channel.optString("content")).put("sloturl", "").put("vt", channel.optString("vt"))
                        .put("slogan", channel.optString("slogan"));
                JSONArray videos = new JSONArray();
                for (int i = 1; i <= channel.optInt("episodes"); i++) {
                    long episode = Long.parseLong(vid) * 1000 + i;
                    videos.put(new JSONObject().put("vid", episode).put("title", channel.optString("title") + " 第" + i + "集")
                            .put("imgurl", channel.optString("imgurl")).put("sloturl", "").put("playcode", String.valueOf(episode)));
                }
                return FeedApi.reply(0, "ok", data.put("videos", videos)).toString();
            }
        });
        server.route("api.example/anchor/v1/info", new StubServer.Route() {
            @Override
            public String answer(StubServer.Request request) throws JSONException, IOException {
                JSONObject detail = request.server.data("detail.json");
                String vid = request.param("vid", "");
                // An episode's vid is its channel's vid * 1000 + its number.
                JSONObject channel = detail.getJSONObject("channels").optJSONObject(vid);
                if (channel == null && vid.length() > 3) {
                    channel = detail.getJSONObject("channels").optJSONObject(vid.substring(0, vid.length() - 3));
                }
                JSONObject anchor = channel == null ? null : detail.getJSONObject("anchors").optJSONObject(channel.optString("anchor"));
                if (anchor == null) {
                    return FeedApi.reply(404, "no anchor for " + vid, null).toString();
                }
                return FeedApi.reply(0, "ok", anchor).toString();
            }
        });
        server.route("api.finance.vendor.example/live/parade", new StubServer.Route() {
            @Override
            public String answer(StubServer.Request request) throws JSONException, IOException {
                JSONArray programs = request.server.data("detail.json").getJSONObject("parades").optJSONArray(request.param("id", ""));
                if (programs == null) {
                    return FeedApi.reply(404, "no schedule", null).toString();
                }
                // Programmes grouped by day.
                SimpleDateFormat day = new SimpleDateFormat("yyyy-MM-dd");
                SimpleDateFormat clock = new SimpleDateFormat("HH:mm:ss");
                JSONArray days = new JSONArray();
                for (int i = 0; i < programs.length(); i++) {
                    JSONObject program = programs.getJSONObject(i);
                    Date start = new Date(FeedApi.base + program.getLong("startin") * 60000L);
                    Date end = new Date(start.getTime() + program.getLong("length") * 60000L);
                    JSONObject last = days.length() == 0 ? null : days.getJSONObject(days.length() - 1);
                    if (last == null || !last.getString("date").equals(day.format(start))) {
                        last = new JSONObject().put("date", day.format(start)).put("programs", new JSONArray());
                        days.put(last);
                    }
                    last.getJSONArray("programs").put(new JSONObject().put("title", program.getString("title"))
                            .put("startTime", clock.format(start)).put("endTime", clock.format(end))
                            .put("channelId", request.param("id", "")));
                }
                // page: the first day, counted from today; pagesize: the days after it.
                Calendar first = Calendar.getInstance();
                first.add(Calendar.DAY_OF_MONTH, request.intParam("page", 0));
                Calendar last = (Calendar) first.clone();
                last.add(Calendar.DAY_OF_MONTH, request.intParam("pagesize", 1));
                String from = day.format(first.getTime());
                String to = day.format(last.getTime());
                JSONArray slice = new JSONArray();
                for (int i = 0; i < days.length(); i++) {
                    String date = days.getJSONObject(i).getString("date");
                    if (date.compareTo(from) >= 0 && date.compareTo(to) <= 0) {
                        slice.put(days.get(i));
                    }
                }
                return FeedApi.reply(0, "ok", slice).toString();
            }
        });
        server.route("api.example/comment/v3/list", new StubServer.Route() {
            @Override
            public String answer(StubServer.Request request) throws JSONException {
                List<JSONObject> all = comments(request.server, request.param("target", ""));
                int from = request.intParam("cursor", 0);
                JSONObject data = new JSONObject().put("latest", page(all, from, request.intParam("size", 20)));
                if (from == 0) {
                    // The hot list: the three most liked comments that have a like.
                    List<JSONObject> hot = new ArrayList<JSONObject>();
                    for (JSONObject comment : all) {
                        if (comment.optInt("supportCount") > 0) {
                            hot.add(comment);
                        }
                    }
                    Collections.sort(hot, new Comparator<JSONObject>() {
                        @Override
                        public int compare(JSONObject a, JSONObject b) {
                            return b.optInt("supportCount") - a.optInt("supportCount");
                        }
                    });
                    data.put("hot", page(hot, 0, 3));
                }
                return comment(0, data);
            }
        });
        server.route("api.example/comment/v3/replies", new StubServer.Route() {
            @Override
            public String answer(StubServer.Request request) throws JSONException {
                JSONObject comment = find(request.server, request.param("id", ""));
                if (comment == null) {
                    return comment(404, null);
                }
                return comment(0, page(replies(comment), request.intParam("cursor", 0), request.intParam("size", 20)));
            }
        });
        server.route("api.example/comment/v3/support", new StubServer.Route() {
            @Override
            public String answer(StubServer.Request request) throws JSONException {
                synchronized (COMMENTS) {
                    JSONObject comment = find(request.server, request.param("id", ""));
                    if (comment == null) {
                        return comment(404, null);
                    }
                    comment.put("supportCount", comment.optInt("supportCount") + 1);
                }
                return comment(0, null);
            }
        });
        StubServer.Route send = new StubServer.Route() {
            @Override
            public String answer(StubServer.Request request) throws JSONException, IOException {
                JSONObject user = PassportApi.user(request);
                String content = request.param("content", "");
                if (user == null) {
                    return comment(401, null);
                }
                String username = user.getString("username");
                if (content.isEmpty()) {
                    return comment(400, null);
                }
                synchronized (COMMENTS) {
                    JSONObject comment = new JSONObject().put("id", ++lastCommentId).put("content", content)
                            .put("createTime", System.currentTimeMillis()).put("supportCount", 0).put("replyCount", 0)
                            .put("status", 0).put("platform", "aph")
                            .put("user", new JSONObject().put("username", username).put("nickname", username));
                    String parent = request.param("parentId", null);
                    if (parent == null) {
                        comments(request.server, request.param("target", "")).add(0, comment.put("replies", new JSONArray()));
                    } else {
                        JSONObject root = find(request.server, request.param("rootId", parent));
                        if (root == null) {
                            return comment(404, null);
                        }
                        comment.put("parentId", Long.parseLong(parent))
                                .put("replyToUsername", request.param("replyToUsername", ""))
                                .put("replyToNickname", request.param("replyToNickname", ""));
                        root.getJSONArray("replies").put(comment);
                        root.put("replyCount", root.getJSONArray("replies").length());
                    }
                    return comment(0, new JSONObject().put("id", comment.getLong("id")));
                }
            }
        };
        server.route("api.example/comment/v3/send", send);
        server.route("api.example/comment/v3/reply", send);
    }

    private static final Map<StubServer, Map<String, List<JSONObject>>> COMMENTS = new WeakHashMap<StubServer, Map<String, List<JSONObject>>>();
    private static long lastCommentId;

    /** The comments of target, newest first (each with its replies, oldest first). */
    public static List<JSONObject> comments(StubServer server, String target) {
        synchronized (COMMENTS) {
            Map<String, List<JSONObject>> targets = COMMENTS.get(server);
            if (targets == null) {
                targets = new HashMap<String, List<JSONObject>>();
                COMMENTS.put(server, targets);
            }
            List<JSONObject> list = targets.get(target);
            if (list == null) {
                list = new ArrayList<JSONObject>();
                targets.put(target, list);
            }
            return list;
        }
    }

    private static JSONObject find(StubServer server, String id) {
        synchronized (COMMENTS) {
            Map<String, List<JSONObject>> targets = COMMENTS.get(server);
            for (List<JSONObject> list : targets == null ? new ArrayList<List<JSONObject>>() : targets.values()) {
                for (JSONObject comment : list) {
                    if (id.equals(comment.optString("id"))) {
                        return comment;
                    }
                    for (JSONObject reply : replies(comment)) {
                        if (id.equals(reply.optString("id"))) {
                            return reply;
                        }
                    }
                }
            }
            return null;
        }
    }

    private static List<JSONObject> replies(JSONObject comment) {
        List<JSONObject> list = new ArrayList<JSONObject>();
        JSONArray replies = comment.optJSONArray("replies");
        for (int i = 0; replies != null && i < replies.length(); i++) {
            list.add(replies.optJSONObject(i));
        }
        return list;
    }

    /** {"total", "cursor" (of the next page; past the end it gives an empty page), "comments"} of list from index from. */
    private static JSONObject page(List<JSONObject> list, int from, int size) throws JSONException {
        synchronized (COMMENTS) {
            JSONArray comments = new JSONArray();
            for (int i = Math.max(0, from); i < list.size() && i < from + size; i++) {
                comments.put(new JSONObject(list.get(i).toString()));
            }
            return new JSONObject().put("total", list.size()).put("cursor", String.valueOf(Math.max(0, from) + size))
                    .put("comments", comments);
        }
    }

    private static String comment(int errorCode, JSONObject data) throws JSONException {
        JSONObject reply = new JSONObject().put("errorCode", errorCode).put("message", errorCode == 0 ? "" : "error " + errorCode);
        return (data == null ? reply : reply.put("data", data)).toString();
    }

    /** A live content: its live list entry (if any) with detail.json's fields over it. */
    static JSONObject content(StubServer server, String id) throws IOException, JSONException {
        JSONObject content = null;
        JSONObject tabs = server.data("live.json");
        for (Iterator<String> keys = tabs.keys(); keys.hasNext() && content == null; ) {
            JSONArray list = tabs.getJSONArray(keys.next());
            for (int i = 0; i < list.length(); i++) {
                if (id.equals(list.getJSONObject(i).optString("id"))) {
                    content = new JSONObject(list.getJSONObject(i).toString());
                    break;
                }
            }
        }
        JSONObject extra = server.data("detail.json").getJSONObject("contents").optJSONObject(id);
        if (extra != null) {
            content = content == null ? new JSONObject().put("id", Long.parseLong(id)) : content;
            for (Iterator<String> keys = extra.keys(); keys.hasNext(); ) {
                String key = keys.next();
                content.put(key, extra.get(key));
            }
        }
        return content;
    }

    /** Bookings of the live id kept by BookingApi (one per id). */
    public static int bookings(StubServer server, String id) {
        return BookingApi.booked(server).contains(id) ? 1 : 0;
    }
}
