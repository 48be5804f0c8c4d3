// Stand-in server part: the passport (sign-in) service. Users come from stubs/data/passport.json;
// verification codes, registrations and profile changes are kept in memory; tokens carry their user
// and expiry under the server's signature, so they outlive one server run. Answers are in
// the passport format ({"errorCode", "message" URL-encoded, "result"}); the login answer is
// 3DES-encrypted and the VIP request's user name is checked as the SDK's crypto writes it.
package stubserver;

import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.text.SimpleDateFormat;
import java.util.Base64;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;
import java.util.Random;
import java.util.WeakHashMap;

import javax.imageio.ImageIO;
import javax.crypto.Cipher;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.DESedeKeySpec;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Each StubServer gets one instance from register, kept in a weak map that the static lookups
 * read, so user and captcha need register to have run for that server first. The user table is
 * loaded lazily from the data file's users array and then changed in place by registration and
 * profile routes, so those changes live only in that instance. A token is the hex of the UTF-8
 * user name, the expiry in milliseconds and an MD5 over both behind a fixed prefix; tokenOwner
 * recomputes that digest and checks the expiry instead of looking anything up. Phone and captcha
 * codes share one map keyed type:phone or captcha:token, and takeCode removes a code when it
 * matches. Cipher keys are the first 24 (3DES) or 16 (AES) bytes of a SHA-256 over the index and
 * app key.
 */
public final class PassportApi {

    static final String EMAIL = "\\w+([-+.]\\w+)*@\\w+([-.]\\w+)*\\.\\w+([-.]\\w+)*";

    private final StubServer server;
    private Map<String, JSONObject> users;
    private final Map<String, String> codes = new HashMap<String, String>();
    private final Random random = new Random();

    private static final Map<StubServer, PassportApi> APIS = new WeakHashMap<StubServer, PassportApi>();

    private PassportApi(StubServer server) {
        this.server = server;
    }

    private static PassportApi api(StubServer server) {
        synchronized (APIS) {
            return APIS.get(server);
        }
    }

    /** The user record server keeps for username (profile changes included). */
    public static JSONObject user(StubServer server, String username) throws IOException, JSONException {
        return api(server).users().get(username);
    }

    /**
     * The user record of the user the request signs in: its username with the token the passport
     * issued to that user; null for any other request. Every part of the server asks here.
     */
    static JSONObject user(StubServer.Request request) throws IOException, JSONException {
        return api(request.server).signedIn(request);
    }

    /** The code the captcha image issued under token shows. */
    public static String captcha(StubServer server, String token) {
        PassportApi api = api(server);
        synchronized (api) {
            return api.codes.get("captcha:" + token);
        }
    }

    /** A token this server accepts for username, as its login issues. */
    public static String token(String username) {
        return issueToken(username, System.currentTimeMillis() + 24L * 3600 * 1000);
    }

    /** The login answer for username, as the app parses and stores it, with a token this server accepts. */
    public static String loginAnswer(String username, String nickname) throws JSONException {
        JSONObject profile = new JSONObject().put("username", username).put("nickname", nickname);
        return reply(0, "ok", new JSONObject().put("token", token(username)).put("userprofile", profile));
    }

    static void register(StubServer server) {
        final PassportApi api = new PassportApi(server);
        synchronized (APIS) {
            APIS.put(server, api);
        }
        server.route("api.accounts.example/v3/login/ex_login.do", new StubServer.Route() {
            @Override
            public String answer(StubServer.Request request) throws JSONException, IOException {
                return api.login(request);
            }
        });
        server.route("api.passport.example/v3/query/servertime.do", new StubServer.Route() {
            @Override
            public String answer(StubServer.Request request) {
                return String.valueOf(System.currentTimeMillis() / 1000L);
            }
        });
        server.route("api.accounts.example/v3/query/usermessage.do", new SignedInRoute(api) {
            @Override
            String answer(StubServer.Request request, JSONObject user) throws JSONException, IOException {
                return reply(0, "", api.userMessage(user));
            }
        });
        server.route("api.accounts.example/v3/query/privileges.do", new SignedInRoute(api) {
            @Override
            String answer(StubServer.Request request, JSONObject user) throws JSONException, IOException {
                // What a VIP has, while the user's VIP (in the table) is valid.
                boolean valid = validVip(user);
                JSONArray names = api.server.data("passport.json").getJSONArray("vipPrivileges");
                JSONArray privileges = new JSONArray();
                for (int i = 0; i < names.length(); i++) {
                    privileges.put(new JSONObject().put("name", names.getString(i)).put("status", valid ? "1" : "0")
                            .put("validdate", valid ? user.getJSONObject("vip").optString("validdate") : ""));
                }
                return reply(0, "", privileges);
            }
        });
        server.route("api.accounts.example/v3/query/accountinfo.do", new SignedInRoute(api) {
            @Override
            String answer(StubServer.Request request, JSONObject user) throws JSONException, IOException {
                String phone = user.optString("phone");
                String mail = user.optString("mail");
                return reply(0, "", new JSONObject().put("isPhoneBound", phone.isEmpty() ? "0" : "1")
                        .put("isMailBound", mail.isEmpty() ? "0" : "1").put("phoneNum", phone)
                        .put("mail", URLEncoder.encode(mail, "UTF-8")));
            }
        });
        server.route("vip.accounts.example/vip/info", new StubServer.Route() {
            @Override
            public String answer(StubServer.Request request) throws JSONException, IOException {
                return api.vipInfo(request);
            }
        });
        server.route("api.passport.example/v3/msg/send_phonecode.do", new StubServer.Route() {
            @Override
            public String answer(StubServer.Request request) throws JSONException {
                String phone = request.param("phone", "");
                if (!phone.matches("1\\d{10}")) {
                    return reply(6, "手机号格式不正确", null);
                }
                String code = String.format("%06d", api.random.nextInt(1000000));
                api.codes.put(request.param("type", "") + ":" + phone, code);
                System.out.println("passport stand-in: verification code for " + phone + " is " + code);
                return reply(0, "", null);
            }
        });
        server.route("api.passport.example/v3/query/captcha.do", new StubServer.Route() {
            @Override
            public String answer(StubServer.Request request) throws JSONException, IOException {
                String token = Long.toHexString(api.random.nextLong());
                String code = String.format("%04d", api.random.nextInt(10000));
                synchronized (api) {
                    api.codes.put("captcha:" + token, code);
                }
                BufferedImage image = new BufferedImage(80, 30, BufferedImage.TYPE_INT_RGB);
                Graphics2D g = image.createGraphics();
                g.drawString(code, 20, 20);
                g.dispose();
                ByteArrayOutputStream png = new ByteArrayOutputStream();
                ImageIO.write(image, "png", png);
                return reply(0, "", new JSONObject().put("token", token)
                        .put("image", Base64.getEncoder().encodeToString(png.toByteArray())));
            }
        });
        server.route("api.passport.example/v3/query/loginname_exist.do", new StubServer.Route() {
            @Override
            public String answer(StubServer.Request request) throws JSONException, IOException {
                return api.find(request.param("username", "")) == null ? reply(0, "", null) : reply(5, "用户名已存在", null);
            }
        });
        server.route("api.passport.example/v3/register/phone_simple.do", new StubServer.Route() {
            @Override
            public String answer(StubServer.Request request) throws JSONException, IOException {
                return api.registerPhone(request);
            }
        });
        server.route("api.accounts.example/v3/update/userprofile.do", new SignedInRoute(api) {
            @Override
            String answer(StubServer.Request request, JSONObject user) throws JSONException, IOException {
                for (String key : new String[] {"nickname", "gender", "birthday", "province", "city"}) {
                    if (request.params.containsKey(key)) {
                        user.put(key, "gender".equals(key) ? request.intParam(key, 0) : request.params.get(key));
                    }
                }
                if (request.params.containsKey("nickname")) {
                    // A changed nickname (and avatar) waits for review: status 0.
                    user.put("nicknameStatus", 0);
                }
                return reply(0, "", null);
            }
        });
        server.route("api.accounts.example/v3/update/headpic.do", new SignedInRoute(api) {
            @Override
            String answer(StubServer.Request request, JSONObject user) throws JSONException, IOException {
                if (!request.body.contains("filename=")) {
                    return reply(7, "没有上传文件", null);
                }
                user.put("facepic", "http://img.accounts.example/face/" + user.getString("username") + ".jpg");
                user.put("facePicStatus", 0);
                return reply(0, "", null);
            }
        });
        server.route("api.accounts.example/v3/update/password.do", new SignedInRoute(api) {
            @Override
            String answer(StubServer.Request request, JSONObject user) throws JSONException, IOException {
                if (!api.takeCode("captcha", request.param("guid", ""), request.param("checkcode", ""))) {
                    return reply(9, "验证码错误", null);
                }
                if (!user.optString("password").equals(request.param("oldpassword", ""))) {
                    return reply(5, "原密码错误", null);
                }
                if (request.param("newpassword", "").length() < 6) {
                    return reply(8, "密码不能少于6个字符", null);
                }
                user.put("password", request.param("newpassword", ""));
                return reply(0, "", null);
            }
        });
        server.route("api.accounts.example/v3/update/email_bound.do", new SignedInRoute(api) {
            @Override
            String answer(StubServer.Request request, JSONObject user) throws JSONException, IOException {
                String mail = request.param("usermail", "");
                if (!mail.matches(EMAIL)) {
                    return reply(6, "邮箱格式不正确", null);
                }
                JSONObject owner = api.find(mail);
                if (owner != null && owner != user) {
                    return reply(5, "该邮箱已被绑定", null);
                }
                user.put("mail", mail);
                return reply(0, "", null);
            }
        });
        server.route("api.accounts.example/v3/update/phonebound_passwordset.do", new SignedInRoute(api) {
            @Override
            String answer(StubServer.Request request, JSONObject user) throws JSONException, IOException {
                String phone = request.param("phone", "");
                if (!api.takeCode("pptvbd", phone, request.param("phonecheckcode", ""))) {
                    return reply(9, "验证码错误", null);
                }
                JSONObject owner = api.find(phone);
                if (owner != null && owner != user) {
                    return reply(5, "该手机号已被绑定", null);
                }
                user.put("phone", phone);
                if (user.optString("password").isEmpty()) {
                    user.put("password", request.param("password", ""));
                }
                return reply(0, "", null);
            }
        });
    }

    private synchronized Map<String, JSONObject> users() throws IOException, JSONException {
        if (users == null) {
            users = new HashMap<String, JSONObject>();
            JSONArray list = server.data("passport.json").getJSONArray("users");
            for (int i = 0; i < list.length(); i++) {
                users.put(list.getJSONObject(i).getString("username"), list.getJSONObject(i));
            }
        }
        return users;
    }

    /** The user whose user name, bound phone or bound mail is loginName. */
    synchronized JSONObject find(String loginName) throws IOException, JSONException {
        if (loginName.isEmpty()) {
            return null;
        }
        for (JSONObject user : users().values()) {
            if (loginName.equals(user.optString("username")) || loginName.equals(user.optString("phone"))
                    || loginName.equals(user.optString("mail"))) {
                return user;
            }
        }
        return null;
    }

    /** A route for the user the request's token signs in; any other request gets the refusal. */
    abstract static class SignedInRoute implements StubServer.Route {

        private final PassportApi api;

        SignedInRoute(PassportApi api) {
            this.api = api;
        }

        @Override
        public String answer(StubServer.Request request) throws JSONException, IOException {
            JSONObject user = api.signedIn(request);
            return user == null ? refused() : answer(request, user);
        }

        abstract String answer(StubServer.Request request, JSONObject user) throws JSONException, IOException;
    }

    /** Whether user (a record of the passport's table, or null) holds a valid VIP. */
    static boolean validVip(JSONObject user) {
        JSONObject vip = user == null ? null : user.optJSONObject("vip");
        return vip != null && vip.optInt("isvalid") == 1;
    }

    /** The user the request's token was issued to, if it names that user. */
    synchronized JSONObject signedIn(StubServer.Request request) throws IOException, JSONException {
        String username = tokenOwner(request.param("token", ""));
        return username != null && username.equals(request.param("username", "")) ? users().get(username) : null;
    }

    static String issueToken(String username, long expires) {
        String hexName = toHex(username.getBytes(StandardCharsets.UTF_8));
        return hexName + "." + expires + "." + md5("stand-in-token:" + hexName + "." + expires);
    }

    /** The user a well-signed, unexpired token names; null for any other token. */
    static String tokenOwner(String token) {
        String[] parts = token.split("\\.");
        if (parts.length != 3 || !md5("stand-in-token:" + parts[0] + "." + parts[1]).equals(parts[2])) {
            return null;
        }
        try {
            if (Long.parseLong(parts[1]) < System.currentTimeMillis()) {
                return null;
            }
            byte[] name = new byte[parts[0].length() / 2];
            for (int i = 0; i < name.length; i++) {
                name[i] = (byte) Integer.parseInt(parts[0].substring(2 * i, 2 * i + 2), 16);
            }
            return new String(name, StandardCharsets.UTF_8);
        } catch (NumberFormatException e) {
            return null;
        }
    }

    synchronized boolean takeCode(String type, String phone, String code) {
        return !code.isEmpty() && code.equals(codes.get(type + ":" + phone)) && codes.remove(type + ":" + phone) != null;
    }

    synchronized String login(StubServer.Request request) throws JSONException, IOException {
        JSONObject user = find(request.param("username", ""));
        String answer;
        if (user == null || !user.optString("password").equals(request.param("password", ""))) {
            answer = reply(5, "用户名或密码错误", null);
        } else {
            long expiry = System.currentTimeMillis() + 7L * 24 * 3600 * 1000;
            String token = issueToken(user.getString("username"), expiry);
            String expires = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date(expiry));
            answer = reply(0, "", new JSONObject().put("username", user.getString("username")).put("token", token)
                    .put("tokenExpiredTime", expires).put("ppUid", ppuid(user)));
        }
        try {
            return encrypt3Des(answer, 2, request.param("appkey", ""));
        } catch (Exception e) {
            throw new IOException(e);
        }
    }

    JSONObject userMessage(JSONObject user) throws JSONException {
        return new JSONObject().put("username", user.getString("username"))
                .put("loginname", user.optString("phone", user.getString("username")))
                .put("nickname", user.optString("nickname")).put("nicknameStatus", user.optInt("nicknameStatus", 1))
                .put("facePic", user.optString("facepic")).put("facePicStatus", user.optInt("facePicStatus", 1))
                .put("gender", user.optInt("gender")).put("birthday", user.optString("birthday"))
                .put("province", user.optString("province")).put("city", user.optString("city"))
                .put("level", user.optInt("level")).put("experience", user.optLong("experience"))
                .put("status", 0).put("phoneNumber", user.optString("phone")).put("email", user.optString("mail"));
    }

    synchronized String vipInfo(StubServer.Request request) throws JSONException, IOException {
        String ustr = request.param("ustr", "");
        if (!md5(ustr + "YOUR_SIGN_SALT").equals(request.param("sign", ""))) {
            return reply(3, "签名错误", null);
        }
        String username;
        try {
            username = decrypt3Des(ustr, request.intParam("index", 0), request.param("appkey", ""));
        } catch (Exception e) {
            return reply(3, "参数错误", null);
        }
        String owner = tokenOwner(request.param("token", ""));
        if (!username.equals(owner)) {
            return refused();
        }
        JSONObject vip = new JSONObject(users().get(username).optJSONObject("vip") == null ? "{}"
                : users().get(username).getJSONObject("vip").toString());
        return vip.put("errorCode", 0).put("username", username).toString();
    }

    synchronized String registerPhone(StubServer.Request request) throws JSONException, IOException {
        String[] fields;
        try {
            fields = decryptAes(request.param("infovalue", ""), request.intParam("index", 0), request.param("appkey", ""))
                    .split("&", -1);
        } catch (Exception e) {
            return reply(3, "参数错误", null);
        }
        if (fields.length != 3) {
            return reply(3, "参数错误", null);
        }
        String phone = fields[0];
        String password = URLDecoder.decode(fields[1], "UTF-8");
        if (!phone.matches("1\\d{10}")) {
            return reply(6, "手机号格式不正确", null);
        }
        if (find(phone) != null) {
            return reply(5, "该手机号已注册", null);
        }
        if (!takeCode("pptvzc", phone, URLDecoder.decode(fields[2], "UTF-8"))) {
            return reply(9, "验证码错误", null);
        }
        if (password.length() < 6) {
            return reply(8, "密码不能少于6个字符", null);
        }
        users().put(phone, new JSONObject().put("username", phone).put("password", password).put("phone", phone)
                .put("mail", "").put("nickname", "").put("gender", 0).put("birthday", "").put("level", 1)
                .put("vip", new JSONObject().put("viptype", -1).put("isvalid", 0).put("grade", "0")));
        return reply(0, "", null);
    }

    private static String ppuid(JSONObject user) throws JSONException {
        return md5("ppuid:" + user.getString("username")).substring(0, 16);
    }

    static String refused() throws JSONException {
        return reply(2, "token已失效，请重新登录", null);
    }

    static String reply(int code, String message, Object result) throws JSONException {
        JSONObject reply = new JSONObject().put("errorCode", code);
        try {
            reply.put("message", URLEncoder.encode(message, "UTF-8"));
        } catch (IOException e) {
            throw new JSONException(e.toString());
        }
        return result == null ? reply.toString() : reply.put("result", result).toString();
    }

    // The SDK's key table (sdk/passport/upload/crypto/KeyTable): SHA-256 of the index and app key.
    private static byte[] key(int index, String appKey, int length) throws Exception {
        byte[] hash = MessageDigest.getInstance("SHA-256")
                .digest(("passport-key-" + index + ":" + appKey).getBytes(StandardCharsets.UTF_8));
        byte[] key = new byte[length];
        for (int i = 0; i < length; i++) {
            key[i] = hash[i % hash.length];
        }
        return key;
    }

    static String encrypt3Des(String plain, int index, String appKey) throws Exception {
        Cipher cipher = Cipher.getInstance("DESede/ECB/PKCS5Padding");
        cipher.init(Cipher.ENCRYPT_MODE, SecretKeyFactory.getInstance("DESede")
                .generateSecret(new DESedeKeySpec(key(index, appKey, 24))));
        return Base64.getEncoder().encodeToString(cipher.doFinal(plain.getBytes(StandardCharsets.UTF_8)));
    }

    static String decrypt3Des(String encoded, int index, String appKey) throws Exception {
        Cipher cipher = Cipher.getInstance("DESede/ECB/PKCS5Padding");
        cipher.init(Cipher.DECRYPT_MODE, SecretKeyFactory.getInstance("DESede")
                .generateSecret(new DESedeKeySpec(key(index, appKey, 24))));
        return new String(cipher.doFinal(Base64.getMimeDecoder().decode(encoded)), StandardCharsets.UTF_8);
    }

    static String decryptAes(String encoded, int index, String appKey) throws Exception {
        byte[] data = Base64.getMimeDecoder().decode(encoded);
        Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
        cipher.init(Cipher.DECRYPT_MODE, new SecretKeySpec(key(index, appKey, 16), "AES"),
                new IvParameterSpec(data, 0, 16));
        return new String(cipher.doFinal(data, 16, data.length - 16), StandardCharsets.UTF_8);
    }

    static String toHex(byte[] bytes) {
        StringBuilder hex = new StringBuilder();
        for (byte b : bytes) {
            hex.append(String.format("%02x", b & 0xff));
        }
        return hex.toString();
    }

    static String md5(String value) {
        try {
            return toHex(MessageDigest.getInstance("MD5").digest(value.getBytes(StandardCharsets.UTF_8)));
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }
}
