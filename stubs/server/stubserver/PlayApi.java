// Stand-in server part: the play server's stream address, title and pay state of an episode or a
// live program, and what to offer after an episode (see StubServer).
package stubserver;

import java.io.IOException;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

final class PlayApi {

    static void register(StubServer server) {
        server.route("play.example/v1/play", new StubServer.Route() {
            @Override
            public String answer(StubServer.Request request) throws JSONException, IOException {
                JSONObject data = request.server.data("play.json");
                String vid = request.param("vid", "");
                JSONObject items = data.optJSONObject(request.param("type", ""));
                JSONObject item = items == null ? null : items.optJSONObject(vid);
                if (item == null) {
                    return new JSONObject().put("err", 404).put("msg", "no such item").toString();
                }
                JSONObject answer = new JSONObject(item.toString()).put("err", 0);
                JSONObject pay = answer.optJSONObject("pay");
                if (pay != null) {
                    // Only the users of the data file, known by name and token, may have bought
                    // the item or be VIP; everyone else has not bought it.
                    JSONObject user = data.getJSONObject("users").optJSONObject(request.param("username", ""));
                    boolean bought = false;
                    if (user != null && user.optString("token").equals(request.param("token", ""))) {
                        JSONArray list = user.optJSONArray("bought");
                        bought = user.optBoolean("vip", false);
                        for (int i = 0; !bought && list != null && i < list.length(); i++) {
                            bought = vid.equals(list.optString(i));
                        }
                    }
                    pay.put("bought", bought);
                }
                return answer.toString();
            }
        });
        server.route("play.example/v1/recommend", new StubServer.Route() {
            @Override
            public String answer(StubServer.Request request) throws JSONException, IOException {
                JSONArray items = request.server.data("play.json").getJSONObject("recommend")
                        .optJSONArray(request.param("vid", ""));
                return new JSONObject().put("err", 0).put("items", items == null ? new JSONArray() : items)
                        .put("report", "vid=" + request.param("vid", "")).toString();
            }
        });
    }
}
