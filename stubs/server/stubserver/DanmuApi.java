// Stand-in server part: the danmu of a video (danmu.example, see StubServer). Signed-in users'
// danmu are stored in memory per video with their play point (tenths of a second); the list
// answers those of a video between start and end.
package stubserver;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class DanmuApi {

    private static final Map<StubServer, DanmuApi> APIS = new java.util.WeakHashMap<StubServer, DanmuApi>();

    private final Map<String, List<JSONObject>> danmu = new HashMap<String, List<JSONObject>>();
    private long lastId;

    static void register(StubServer server) {
        final DanmuApi api = new DanmuApi();
        synchronized (APIS) {
            APIS.put(server, api);
        }
        server.route("danmu.example/danmu/v1/send", new StubServer.Route() {
            @Override
            public String answer(StubServer.Request request) throws JSONException, IOException {
                JSONObject user = PassportApi.user(request);
                if (user == null) {
                    return new JSONObject().put("err", 401).toString();
                }
                String username = user.getString("username");
                String content = request.param("content", "");
                if (content.isEmpty()) {
                    return new JSONObject().put("err", 400).toString();
                }
                synchronized (api) {
                    JSONObject item = new JSONObject().put("id", ++api.lastId).put("content", content)
                            .put("play_point", Long.parseLong(request.param("play_point", "0")))
                            .put("user_name", username).put("font_color", "FFFFFF");
                    api.list(request.param("vid", "") + "/" + request.param("live", "0")).add(item);
                    return new JSONObject().put("err", 0).put("id", api.lastId).toString();
                }
            }
        });
        server.route("danmu.example/danmu/v1/list", new StubServer.Route() {
            @Override
            public String answer(StubServer.Request request) throws JSONException {
                long start = Long.parseLong(request.param("start", "0"));
                long end = Long.parseLong(request.param("end", "0"));
                String vid = request.param("vid", "");
                JSONArray infos = new JSONArray();
                synchronized (api) {
                    for (JSONObject item : api.list(vid + "/" + request.param("live", "0"))) {
                        long point = item.getLong("play_point");
                        if (point >= start && point < end) {
                            infos.put(item);
                        }
                    }
                }
                JSONObject data = new JSONObject().put("name", vid).put("start", start).put("end", end)
                        .put("ts", System.currentTimeMillis() / 100).put("infos", infos);
                return new JSONObject().put("err", 0).put("data", data).toString();
            }
        });
    }

    private List<JSONObject> list(String key) {
        List<JSONObject> list = danmu.get(key);
        if (list == null) {
            list = new ArrayList<JSONObject>();
            danmu.put(key, list);
        }
        return list;
    }

    /** Danmu stored for vid (live 0 or 1), in the order sent. */
    public static List<JSONObject> danmu(StubServer server, String vid, int live) {
        DanmuApi api;
        synchronized (APIS) {
            api = APIS.get(server);
        }
        synchronized (api) {
            return new ArrayList<JSONObject>(api.list(vid + "/" + live));
        }
    }
}
