// Stand-in server part: the play server's stream address, title and pay state of an episode or a
// live program (play.json's, or an episode of detail.json's channels), and what to offer after an
// episode (see StubServer). Bought or VIP is the passport's user the token signs in.
package stubserver;

import java.io.IOException;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The play route looks the vid up under the request's type in play.json, falling back for vod to
 * an episode built from detail.json, and answers a copy of the item, so setting pay.bought leaves
 * the loaded item as it was. The recommend route answers play.json's list for the vid, or an empty
 * list.
 */
final class PlayApi {

    static void register(StubServer server) {
        server.route("play.example/v1/play", new StubServer.Route() {
            @Override
            public String answer(StubServer.Request request) throws JSONException, IOException {
                JSONObject data = request.server.data("play.json");
                String vid = request.param("vid", "");
                JSONObject items = data.optJSONObject(request.param("type", ""));
                JSONObject item = items == null ? null : items.optJSONObject(vid);
                if (item == null && "vod".equals(request.param("type", ""))) {
                    item = episode(request.server, vid);
                }
                if (item == null) {
                    return new JSONObject().put("err", 404).put("msg", "no such item").toString();
                }
                JSONObject answer = new JSONObject(item.toString()).put("err", 0);
                JSONObject pay = answer.optJSONObject("pay");
                if (pay != null) {
                    // Bought by the passport's user the request's token signs in (and names): a
                    // valid VIP of the passport's table, or a buyer of the item; everyone else has not.
                    JSONObject user = PassportApi.user(request);
                    boolean bought = PassportApi.validVip(user);
                    JSONArray list = user == null ? null : data.getJSONObject("purchases").optJSONArray(user.getString("username"));
                    for (int i = 0; !bought && list != null && i < list.length(); i++) {
                        bought = vid.equals(list.optString(i));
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

    /** An episode of a channel of detail.json, whose vid is the channel's vid * 1000 + its number; else null. */
    private static JSONObject episode(StubServer server, String vid) throws JSONException, IOException {
        if (!vid.matches("[1-9]\\d{3,}")) {
            return null;
        }
        JSONObject channel = server.data("detail.json").getJSONObject("channels")
                .optJSONObject(vid.substring(0, vid.length() - 3));
        int number = Integer.parseInt(vid.substring(vid.length() - 3));
        if (channel == null || number < 1 || number > channel.optInt("episodes")) {
            return null;
        }
        return new JSONObject().put("url", "http://media.example/vod/" + vid + ".mp4")
                .put("channel", new JSONObject().put("title", channel.optString("title")));
    }
}
