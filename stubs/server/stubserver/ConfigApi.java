// Stand-in server part: what the app asks at start (see StubServer): the server's clock, the cloud
// switches and the global and static configs of the request's platform, and the VIP offers, from
// stubs/data/config.json.
package stubserver;

import java.io.IOException;
import java.net.URLEncoder;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

final class ConfigApi {

    private ConfigApi() {
    }

    static void register(StubServer server) {
        server.route("api.finance.vendor.example/time", new StubServer.Route() {
            @Override
            public String answer(StubServer.Request request) throws JSONException {
                return FeedApi.reply(0, "ok", new JSONObject().put("time", System.currentTimeMillis() / 1000)).toString();
            }
        });
        server.route("api.finance.vendor.example/cloudctrl", new PlatformRoute("cloudctrl", true));
        server.route("config.example/v1/global_config", new PlatformRoute("global_config", false));
        server.route("config.example/v1/static_config", new PlatformRoute("static_config", false));
        server.route("vip.accounts.example/vip/policy", new StubServer.Route() {
            @Override
            public String answer(StubServer.Request request) throws JSONException, IOException {
                JSONArray offers = request.server.data("config.json").getJSONArray("vipPolicies");
                JSONArray policies = new JSONArray();
                for (int i = 0; i < offers.length(); i++) {
                    JSONObject offer = offers.getJSONObject(i);
                    policies.put(new JSONObject(offer.toString()).put("name", URLEncoder.encode(offer.getString("name"), "UTF-8")));
                }
                return PassportApi.reply(0, "", new JSONObject().put("policies", policies));
            }
        });
    }

    /** The named section of config.json for the request's platform: wrapped as the finance API answers, or bare. */
    private static final class PlatformRoute implements StubServer.Route {
        private final String name;
        private final boolean wrapped;

        PlatformRoute(String name, boolean wrapped) {
            this.name = name;
            this.wrapped = wrapped;
        }

        @Override
        public String answer(StubServer.Request request) throws JSONException, IOException {
            JSONObject platform = request.server.data("config.json").optJSONObject(request.param("platform", ""));
            if (platform == null) {
                return FeedApi.reply(400, "unknown platform", null).toString();
            }
            return wrapped ? FeedApi.reply(0, "ok", platform.getJSONObject(name)).toString() : platform.getJSONObject(name).toString();
        }
    }
}
