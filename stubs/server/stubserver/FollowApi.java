// Stand-in server part: the anchors a user follows (see StubServer). Each user starts from the
// follows of stubs/data/follow.json (newest first); what the user follows or unfollows is kept in
// memory. A request counts only with the user's own passport token.
package stubserver;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.WeakHashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class FollowApi {

    private static final Map<StubServer, Map<String, List<JSONObject>>> FOLLOWS =
            Collections.synchronizedMap(new WeakHashMap<StubServer, Map<String, List<JSONObject>>>());

    private FollowApi() {
    }

    /** The user names of the anchors user follows, newest first, as the server keeps them. */
    public static List<String> followed(StubServer server, String username) throws IOException, JSONException {
        List<JSONObject> list = follows(server, username);
        List<String> names = new ArrayList<String>();
        synchronized (list) {
            for (JSONObject anchor : list) {
                names.add(anchor.getString("userName"));
            }
        }
        return names;
    }

    private static List<JSONObject> follows(StubServer server, String username) throws IOException, JSONException {
        Map<String, List<JSONObject>> all;
        synchronized (FOLLOWS) {
            all = FOLLOWS.get(server);
            if (all == null) {
                all = new HashMap<String, List<JSONObject>>();
                FOLLOWS.put(server, all);
            }
        }
        synchronized (all) {
            List<JSONObject> list = all.get(username);
            if (list == null) {
                list = new ArrayList<JSONObject>();
                JSONObject data = server.data("follow.json");
                JSONArray ids = data.getJSONObject("follows").optJSONArray(username);
                for (int i = 0; ids != null && i < ids.length(); i++) {
                    list.add(data.getJSONObject("anchors").getJSONObject(ids.getString(i)));
                }
                all.put(username, list);
            }
            return list;
        }
    }

    /** The follows of the user the request signs in, or null. */
    private static List<JSONObject> user(StubServer.Request request) throws IOException, JSONException {
        JSONObject user = PassportApi.user(request);
        return user == null ? null : follows(request.server, user.getString("username"));
    }

    private static String error(String message) throws JSONException {
        return new JSONObject().put("err", 1).put("msg", message).toString();
    }

    static void register(StubServer server) {
        server.route("api.example/follow/v1/list", new StubServer.Route() {
            @Override
            public String answer(StubServer.Request request) throws JSONException, IOException {
                List<JSONObject> list = user(request);
                if (list == null) {
                    return error("请先登录");
                }
                synchronized (list) {
                    return new JSONObject().put("err", 0).put("list", new JSONArray(list)).toString();
                }
            }
        });
        StubServer.Route change = new StubServer.Route() {
            @Override
            public String answer(StubServer.Request request) throws JSONException, IOException {
                List<JSONObject> list = user(request);
                if (list == null) {
                    return error("请先登录");
                }
                String id = request.param("id", "");
                String target = request.param("target", null);
                if (target == null) {
                    return error("没有这个主播");
                }
                synchronized (list) {
                    for (int i = list.size() - 1; i >= 0; i--) {
                        if (target.equals(list.get(i).getString("userName"))) {
                            list.remove(i);
                        }
                    }
                    if (request.path.endsWith("/add")) {
                        JSONObject anchor = request.server.data("follow.json").getJSONObject("anchors").optJSONObject(id);
                        if (anchor == null || !target.equals(anchor.getString("userName"))) {
                            anchor = new JSONObject().put("id", request.intParam("id", 0)).put("userName", target);
                        }
                        list.add(0, anchor);
                    }
                }
                return new JSONObject().put("err", 0).toString();
            }
        };
        server.route("api.example/follow/v1/add", change);
        server.route("api.example/follow/v1/remove", change);
    }
}
