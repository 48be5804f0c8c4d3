// Stand-in server part: the app's update check (see StubServer).
package stubserver;

import java.io.IOException;

import org.json.JSONArray;
import org.json.JSONException;

final class UpdateApi {

    static void register(StubServer server) {
        server.route("api.finance.vendor.example/update/check", new StubServer.Route() {
            @Override
            public String answer(StubServer.Request request) throws JSONException, IOException {
                JSONArray versions = request.server.data("update.json").optJSONArray(request.param("platform", ""));
                if (versions == null) {
                    return FeedApi.reply(400, "unknown platform", null).toString();
                }
                return FeedApi.reply(0, "ok", versions).toString();
            }
        });
    }
}
