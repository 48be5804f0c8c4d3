// Stand-in server part: the live chat rooms (chat.example, see StubServer). Tokens are handed to
// signed-in users (and guests, who may only read); a room keeps its members and its messages in
// memory, numbered in order, and answers joins and polls with the newer messages and the online
// count.
package stubserver;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class ChatApi {

    static final String HOST = "chat.example/chatroom/v1/";

    private static final Map<StubServer, ChatApi> ROOMS = new java.util.WeakHashMap<StubServer, ChatApi>();

    private final Map<String, List<JSONObject>> messages = new HashMap<String, List<JSONObject>>();
    private final Map<String, Set<String>> members = new HashMap<String, Set<String>>();
    private final Map<String, String> users = new HashMap<String, String>();
    private long lastId;
    private int guests;

    static void register(StubServer server) {
        final ChatApi chat = new ChatApi();
        synchronized (ROOMS) {
            ROOMS.put(server, chat);
        }
        server.route(HOST + "token", new StubServer.Route() {
            @Override
            public String answer(StubServer.Request request) throws JSONException, IOException {
                synchronized (chat) {
                    // A passport token must sign its user in; a request without one gets a guest's.
                    JSONObject user = PassportApi.user(request);
                    if (user == null && !request.param("token", "").isEmpty()) {
                        return error(401);
                    }
                    String username = user == null ? "" : user.getString("username");
                    String token = user == null ? "guest-" + (++chat.guests) : "user-" + username;
                    chat.users.put(token, username);
                    return new JSONObject().put("err", 0).put("token", token).toString();
                }
            }
        });
        server.route(HOST + "join", new StubServer.Route() {
            @Override
            public String answer(StubServer.Request request) throws JSONException {
                synchronized (chat) {
                    String room = request.param("room", "");
                    String token = request.param("token", "");
                    if (room.isEmpty() || !chat.users.containsKey(token)) {
                        return error(401);
                    }
                    chat.members(room).add(token);
                    List<JSONObject> list = chat.messages(room);
                    int count = Math.max(0, request.intParam("count", 30));
                    return chat.state(room, list.subList(Math.max(0, list.size() - count), list.size())).toString();
                }
            }
        });
        server.route(HOST + "messages", new StubServer.Route() {
            @Override
            public String answer(StubServer.Request request) throws JSONException {
                synchronized (chat) {
                    String room = request.param("room", "");
                    if (!chat.members(room).contains(request.param("token", ""))) {
                        return error(403);
                    }
                    long since = Long.parseLong(request.param("since", "0"));
                    List<JSONObject> newer = new ArrayList<JSONObject>();
                    for (JSONObject message : chat.messages(room)) {
                        if (message.getLong("id") > since) {
                            newer.add(message);
                        }
                    }
                    return chat.state(room, newer).toString();
                }
            }
        });
        server.route(HOST + "send", new StubServer.Route() {
            @Override
            public String answer(StubServer.Request request) throws JSONException {
                synchronized (chat) {
                    String room = request.param("room", "");
                    String token = request.param("token", "");
                    String username = chat.users.get(token);
                    if (username == null || username.isEmpty()) {
                        return error(401);
                    }
                    JSONObject message = new JSONObject(request.param("message", "{}"));
                    if (message.optString("content").isEmpty()) {
                        return error(400);
                    }
                    message.put("id", ++chat.lastId).put("roomId", room).put("time", System.currentTimeMillis());
                    chat.messages(room).add(message);
                    return new JSONObject().put("err", 0).put("id", message.getLong("id")).toString();
                }
            }
        });
        server.route(HOST + "quit", new StubServer.Route() {
            @Override
            public String answer(StubServer.Request request) throws JSONException {
                synchronized (chat) {
                    chat.members(request.param("room", "")).remove(request.param("token", ""));
                    return new JSONObject().put("err", 0).toString();
                }
            }
        });
    }

    private static String error(int code) throws JSONException {
        return new JSONObject().put("err", code).toString();
    }

    private List<JSONObject> messages(String room) {
        List<JSONObject> list = messages.get(room);
        if (list == null) {
            list = new ArrayList<JSONObject>();
            messages.put(room, list);
        }
        return list;
    }

    private Set<String> members(String room) {
        Set<String> set = members.get(room);
        if (set == null) {
            set = new LinkedHashSet<String>();
            members.put(room, set);
        }
        return set;
    }

    private JSONObject state(String room, List<JSONObject> list) throws JSONException {
        JSONArray users = new JSONArray();
        for (String token : members(room)) {
            users.put(token);
        }
        return new JSONObject().put("err", 0).put("messages", new JSONArray(list))
                .put("online", members(room).size()).put("users", users);
    }

    /** Messages stored in room, oldest first. */
    public static List<JSONObject> messages(StubServer server, String room) {
        ChatApi chat;
        synchronized (ROOMS) {
            chat = ROOMS.get(server);
        }
        synchronized (chat) {
            return new ArrayList<JSONObject>(chat.messages(room));
        }
    }

    /** Stores a message in room as another user would send it; returns its id. */
    public static long post(StubServer server, String room, String userName, String content) throws JSONException {
        ChatApi chat;
        synchronized (ROOMS) {
            chat = ROOMS.get(server);
        }
        synchronized (chat) {
            JSONObject message = new JSONObject().put("id", ++chat.lastId).put("roomId", room)
                    .put("userId", "uid-" + userName).put("userName", userName).put("avatar", "")
                    .put("content", content).put("time", System.currentTimeMillis());
            chat.messages(room).add(message);
            return message.getLong("id");
        }
    }
}
