// Stand-in server part: live bookings (see StubServer). Keeps the booked programme ids in memory.
package stubserver;

import java.io.IOException;
import java.util.Collections;
import java.util.LinkedHashSet;
import java.util.Map;
import java.util.Set;
import java.util.WeakHashMap;

import org.json.JSONException;

public final class BookingApi {

    private static final Map<StubServer, Set<String>> BOOKED = new WeakHashMap<StubServer, Set<String>>();

    static void register(StubServer server) {
        final Set<String> booked = Collections.synchronizedSet(new LinkedHashSet<String>());
        synchronized (BOOKED) {
            BOOKED.put(server, booked);
        }
        server.route("api.example/live/v1/booking", new StubServer.Route() {
            @Override
            public String answer(StubServer.Request request) throws JSONException, IOException {
                String id = request.param("id", "");
                String action = request.param("action", "");
                if (id.isEmpty()) {
                    return FeedApi.reply(400, "no id", null).toString();
                }
                if ("book".equals(action)) {
                    booked.add(id);
                } else if ("cancel".equals(action)) {
                    booked.remove(id);
                } else {
                    return FeedApi.reply(400, "unknown action", null).toString();
                }
                return FeedApi.reply(0, "ok", null).toString();
            }
        });
    }

    /** The programme ids booked on server, in booking order. */
    public static Set<String> booked(StubServer server) {
        synchronized (BOOKED) {
            Set<String> booked = BOOKED.get(server);
            synchronized (booked) {
                return new LinkedHashSet<String>(booked);
            }
        }
    }
}
