// Stand-in server part: the feedback form and the app's update check (see StubServer).
package stubserver;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.WeakHashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Register makes one feedback list per server and keeps it in a weak synchronized map; feedback
 * copies it under the list's lock, so register must run first. New feedback gets ids from 1001 up
 * by list size; an entry with logurl takes the request's id, or -1.
 */
public final class SettingsApi {

    private static final Map<StubServer, List<Map<String, String>>> FEEDBACK =
            Collections.synchronizedMap(new WeakHashMap<StubServer, List<Map<String, String>>>());

    private SettingsApi() {
    }

    /** The feedback the app has sent to server, oldest first; each entry's "id" is the one answered. */
    public static List<Map<String, String>> feedback(StubServer server) {
        List<Map<String, String>> stored = FEEDBACK.get(server);
        synchronized (stored) {
            return new ArrayList<Map<String, String>>(stored);
        }
    }

    static void register(StubServer server) {
        final List<Map<String, String>> stored = new ArrayList<Map<String, String>>();
        FEEDBACK.put(server, stored);
        server.route("api.finance.vendor.example/feedback/commit", new StubServer.Route() {
            @Override
            public String answer(StubServer.Request request) throws JSONException {
                if (request.param("content", "").isEmpty() && request.param("sysinfo", "").isEmpty()) {
                    return FeedApi.reply(400, "empty feedback", null).toString();
                }
                if (request.param("contact", "").isEmpty()) {
                    return FeedApi.reply(400, "contact required", null).toString();
                }
                Map<String, String> feedback = new LinkedHashMap<String, String>(request.params);
                int id;
                synchronized (stored) {
                    // A log sent later for an accepted feedback keeps that feedback's id.
                    id = feedback.containsKey("logurl") ? request.intParam("id", -1) : 1000 + stored.size() + 1;
                    feedback.put("id", String.valueOf(id));
                    stored.add(feedback);
                }
                return FeedApi.reply(0, "ok", new JSONObject().put("id", id)).toString();
            }
        });
        server.route("api.finance.vendor.example/update/check", new StubServer.Route() {
            @Override
            public String answer(StubServer.Request request) throws JSONException, IOException {
                JSONArray all = request.server.data("update.json").optJSONArray(request.param("platform", ""));
                if (all == null) {
                    return FeedApi.reply(400, "unknown platform", null).toString();
                }
                int installed = request.intParam("versioncode", 0);
                JSONArray newer = new JSONArray();
                for (int i = 0; i < all.length(); i++) {
                    if (all.getJSONObject(i).getInt("versionCode") > installed) {
                        newer.put(all.getJSONObject(i));
                    }
                }
                return FeedApi.reply(0, "ok", newer).toString();
            }
        });
    }
}
