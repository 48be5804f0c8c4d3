// Stand-in server part: the home feed and the live tab's lists (see StubServer).
package stubserver;

import java.io.IOException;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

final class FeedApi {

    static final int PAGE_SIZE = 10;

    /** The moment the data's "startin" minutes count from, so that every answer gives a live the same times. */
    static long base;

    static void register(StubServer server) {
        base = System.currentTimeMillis();
        server.route("api.finance.vendor.example/home", new StubServer.Route() {
            @Override
            public String answer(StubServer.Request request) throws JSONException, IOException {
                JSONObject platforms = request.server.data("home.json");
                JSONObject home = platforms.optJSONObject(request.param("plt", ""));
                if (home == null) {
                    return reply(400, "unknown platform", null).toString();
                }
                return reply(200, "ok", timed(request.server, home)).toString();
            }
        });
        server.route("api.example/tab/v1/detail", new StubServer.Route() {
            @Override
            public String answer(StubServer.Request request) throws JSONException, IOException {
                String tab = request.param("tabid", "");
                JSONArray all = request.server.data("live.json").optJSONArray(tab);
                if (all == null) {
                    return reply(404, "unknown tab", null).toString();
                }
                int page = Math.max(1, request.intParam("page", 1));
                JSONArray live = new JSONArray();
                for (int i = (page - 1) * PAGE_SIZE; i < all.length() && i < page * PAGE_SIZE; i++) {
                    live.put(timed(request.server, all.getJSONObject(i)));
                }
                // The live tab follows "preurl" and the preview tab "nexturl": both name the next page.
                String next = page * PAGE_SIZE < all.length()
                        ? "http://api.example/tab/v1/detail?tabid=" + tab + "&page=" + (page + 1) : "";
                JSONObject data = new JSONObject().put("live", live).put("nexturl", next).put("preurl", next);
                return reply(200, "ok", data).toString();
            }
        });
    }

    static JSONObject reply(int code, String msg, Object data) throws JSONException {
        JSONObject reply = new JSONObject().put("code", code).put("msg", msg);
        return data == null ? reply : reply.put("data", data);
    }

    /**
     * Data files give a live's times in minutes from now ("startin", "length"); this copy carries
     * them as the epoch milliseconds the app reads ("starttime", "endtime", "alarmtime"); "countdown"
     * gives the minutes before the start from which a card shows its countdown. A live's
     * "bookingcount" counts the bookings BookingApi keeps too.
     */
    static JSONObject timed(StubServer server, JSONObject source) throws JSONException {
        JSONObject copy = new JSONObject(source.toString());
        if (copy.has("bookingcount")) {
            copy.put("bookingcount", copy.getLong("bookingcount") + DetailApi.bookings(server, copy.optString("id")));
        }
        if (copy.has("startin")) {
            long start = base + copy.getLong("startin") * 60000L;
            copy.put("starttime", start).put("alarmtime", start - copy.optLong("countdown", 0) * 60000L)
                    .put("endtime", start + copy.optLong("length", 60) * 60000L);
            copy.remove("startin");
            copy.remove("length");
            copy.remove("countdown");
        }
        for (java.util.Iterator<String> keys = source.keys(); keys.hasNext(); ) {
            String key = keys.next();
            Object value = copy.opt(key);
            if (value instanceof JSONObject) {
                copy.put(key, timed(server, (JSONObject) value));
            } else if (value instanceof JSONArray) {
                JSONArray array = (JSONArray) value;
                for (int i = 0; i < array.length(); i++) {
                    if (array.opt(i) instanceof JSONObject) {
                        array.put(i, timed(server, array.getJSONObject(i)));
                    }
                }
            }
        }
        return copy;
    }
}
