// Stand-in server part: the user centre's recommendations by interest tag (see StubServer).
package stubserver;

import java.io.IOException;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * An item matching the tag is added once, however often it repeats the tag, after its tags array
 * is removed from the object data returned.
 */
final class RecommendApi {

    private RecommendApi() {
    }

    static void register(StubServer server) {
        // The items of stubs/data/recommend.json carrying the tag, without their tags.
        server.route("api.finance.vendor.example/recommend/tag", new StubServer.Route() {
            @Override
            public String answer(StubServer.Request request) throws JSONException, IOException {
                String tag = request.param("tag", null);
                if (tag == null) {
                    return new JSONObject().put("errorCode", 1).put("message", "no tag").toString();
                }
                JSONArray items = request.server.data("recommend.json").getJSONArray("items");
                JSONArray result = new JSONArray();
                for (int i = 0; i < items.length(); i++) {
                    JSONObject item = items.getJSONObject(i);
                    JSONArray tags = item.getJSONArray("tags");
                    for (int t = 0; t < tags.length(); t++) {
                        if (tag.equals(tags.getString(t))) {
                            item.remove("tags");
                            result.put(item);
                            break;
                        }
                    }
                }
                return new JSONObject().put("errorCode", 0).put("result", result).toString();
            }
        });
    }
}
