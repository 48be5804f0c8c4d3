// Stand-in server part: the statistics server's report endpoint, which keeps each report the app
// sends (share records among them) in memory (see StubServer).
package stubserver;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.WeakHashMap;

import org.json.JSONException;

public final class ShareApi {

    private static final Map<StubServer, List<Map<String, String>>> REPORTS = new WeakHashMap<StubServer, List<Map<String, String>>>();

    static void register(StubServer server) {
        server.route("stat.example/report", new StubServer.Route() {
            @Override
            public String answer(StubServer.Request request) throws JSONException {
                if (request.param("action", null) == null) {
                    return FeedApi.reply(400, "no action", null).toString();
                }
                synchronized (REPORTS) {
                    List<Map<String, String>> list = REPORTS.get(request.server);
                    if (list == null) {
                        list = new ArrayList<Map<String, String>>();
                        REPORTS.put(request.server, list);
                    }
                    list.add(new LinkedHashMap<String, String>(request.params));
                }
                return FeedApi.reply(0, "ok", null).toString();
            }
        });
    }

    /** The reports server has received, oldest first. */
    public static List<Map<String, String>> reports(StubServer server) {
        synchronized (REPORTS) {
            List<Map<String, String>> list = REPORTS.get(server);
            return list == null ? new ArrayList<Map<String, String>>() : new ArrayList<Map<String, String>>(list);
        }
    }
}
