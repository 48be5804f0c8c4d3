// Stand-in server part: the user's favorites (listed, added and deleted per user) and a video file
// to download (see StubServer).
package stubserver;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

final class FavoriteApi {

    static void register(StubServer server) {
        byte[] video = new byte[160 * 1024];
        for (int i = 0; i < video.length; i++) {
            video[i] = (byte) i;
        }
        server.file("files.finance.vendor.example/download/lesson1.mp4", video);
        final Map<String, JSONArray> favorites = new HashMap<String, JSONArray>();
        server.route("api.finance.vendor.example/favorite/list", new StubServer.Route() {
            @Override
            public String answer(StubServer.Request request) throws JSONException, IOException {
                JSONArray list = of(request, favorites);
                return list == null ? denied() : FeedApi.reply(0, "ok", list).toString();
            }
        });
        server.route("api.finance.vendor.example/favorite/add", new StubServer.Route() {
            @Override
            public String answer(StubServer.Request request) throws JSONException, IOException {
                JSONArray list = of(request, favorites);
                if (list == null) {
                    return denied();
                }
                JSONObject item = new JSONObject(request.param("data", "{}"));
                remove(list, item.optString("id"));
                list.put(item);
                return FeedApi.reply(0, "ok", null).toString();
            }
        });
        server.route("api.finance.vendor.example/favorite/delete", new StubServer.Route() {
            @Override
            public String answer(StubServer.Request request) throws JSONException, IOException {
                JSONArray list = of(request, favorites);
                if (list == null) {
                    return denied();
                }
                remove(list, request.param("id", ""));
                return FeedApi.reply(0, "ok", null).toString();
            }
        });
    }

    /** The favorites of the user the request signs in (first read from favorites.json), or null. */
    private static JSONArray of(StubServer.Request request, Map<String, JSONArray> favorites) throws JSONException, IOException {
        JSONObject user = PassportApi.user(request);
        if (user == null) {
            return null;
        }
        String username = user.getString("username");
        synchronized (favorites) {
            JSONArray list = favorites.get(username);
            if (list == null) {
                JSONArray stored = request.server.data("favorites.json").optJSONArray(username);
                list = stored == null ? new JSONArray() : stored;
                favorites.put(username, list);
            }
            return list;
        }
    }

    private static void remove(JSONArray list, String id) {
        for (int i = list.length() - 1; i >= 0; i--) {
            if (id.equals(list.optJSONObject(i).optString("id"))) {
                list.remove(i);
            }
        }
    }

    private static String denied() throws JSONException {
        return FeedApi.reply(401, "not logged in", null).toString();
    }
}
