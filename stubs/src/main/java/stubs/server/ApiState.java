/* Stand-in for the app's HTTP API server: its in-memory state (users, sessions, SMS codes, third-party accounts, anchors and rooms, reports), seeded from seed.json; passwords arrive RSA-encrypted and are decrypted with rsa_private.pem. */
package stubs.server;

import com.google.gson.Gson;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.security.GeneralSecurityException;
import java.security.KeyFactory;
import java.security.PrivateKey;
import java.security.SecureRandom;
import java.security.spec.PKCS8EncodedKeySpec;
import java.util.ArrayList;
import java.util.Base64;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import javax.crypto.Cipher;

public class ApiState {

    public static class User {
        public long user_id;
        public String phone;
        public String password;
        public String nick = "";
        public String intro = "";
        /** "1" male, "0" female (as the profile screens send it). */
        public String sex = "1";
        public String birth = "";
        public int photo_num;
        /** Coins given away and received in gifts: the consume and income levels follow from them. */
        public long consume;
        public long income;
        /** Third-party accounts: logintype (wechat, qq, weibo) to open id. */
        public Map<String, String> bind = new HashMap<String, String>();
        public String unionid;
        public Anchor anchor;
        public transient byte[] bigAvatar;
        public transient byte[] smallAvatar;

        /** "1" when a phone number is bound. */
        public String state() {
            return phone != null && phone.length() > 0 ? "1" : "0";
        }
    }

    public static class Anchor {
        public long room_id;
        public String title = "";
        public String topic = "";
        public String pos = "";
        public boolean live;
        public int audience;
    }

    public static class Report {
        public final long reporter;
        public final long reported;
        public final long time;

        Report(long reporter, long reported, long time) {
            this.reporter = reporter;
            this.reported = reported;
            this.time = time;
        }
    }

    private static class Seed {
        List<User> users;
    }

    private final Map<Long, User> users = new LinkedHashMap<Long, User>();
    private final Map<String, Long> sessions = new HashMap<String, Long>();
    private final Map<String, String> verifyCodes = new HashMap<String, String>();
    /** WeChat's side: authorization codes and access tokens to open ids, open ids to union ids. */
    private final Map<String, String> wechatCodes = new HashMap<String, String>();
    private final Map<String, String> wechatTokens = new HashMap<String, String>();
    private final Map<String, String> wechatUnionIds = new HashMap<String, String>();
    private final List<Report> reports = new ArrayList<Report>();
    private final SecureRandom random = new SecureRandom();
    private final PrivateKey privateKey;

    ApiState(PrivateKey privateKey) {
        this.privateKey = privateKey;
    }

    static ApiState fromSeed() throws IOException {
        ApiState state;
        try {
            state = new ApiState(loadKey());
        } catch (GeneralSecurityException e) {
            throw new IOException("rsa_private.pem: " + e, e);
        }
        Reader reader = new InputStreamReader(resource("seed.json"), "UTF-8");
        Seed seed = new Gson().fromJson(reader, Seed.class);
        reader.close();
        for (User user : seed.users) {
            if (user.bind == null) {
                user.bind = new HashMap<String, String>();
            }
            state.users.put(user.user_id, user);
            String openId = user.bind.get("wechat");
            if (openId != null) {
                state.wechatUnionIds.put(openId, user.unionid != null ? user.unionid : openId);
            }
        }
        return state;
    }

    private static InputStream resource(String name) throws IOException {
        InputStream in = ApiState.class.getResourceAsStream(name);
        if (in == null) {
            throw new IOException("missing resource stubs/server/" + name);
        }
        return in;
    }

    private static PrivateKey loadKey() throws IOException, GeneralSecurityException {
        InputStream in = resource("rsa_private.pem");
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        byte[] buffer = new byte[4096];
        int n;
        while ((n = in.read(buffer)) != -1) {
            bytes.write(buffer, 0, n);
        }
        in.close();
        String pem = bytes.toString("US-ASCII");
        int begin = pem.indexOf("-----BEGIN PRIVATE KEY-----");
        int end = pem.indexOf("-----END PRIVATE KEY-----");
        String base64 = pem.substring(begin + 27, end).replaceAll("\\s", "");
        return KeyFactory.getInstance("RSA").generatePrivate(new PKCS8EncodedKeySpec(Base64.getDecoder().decode(base64)));
    }

    /** The plain text of what the app encrypted with its public key; null when it cannot be decrypted. */
    public String decrypt(String base64) {
        try {
            Cipher cipher = Cipher.getInstance("RSA/ECB/PKCS1Padding");
            cipher.init(Cipher.DECRYPT_MODE, privateKey);
            return new String(cipher.doFinal(Base64.getMimeDecoder().decode(base64)), "UTF-8");
        } catch (GeneralSecurityException e) {
            return null;
        } catch (IllegalArgumentException e) {
            return null;
        } catch (IOException e) {
            return null;
        }
    }

    public synchronized User user(long userId) {
        return users.get(userId);
    }

    public synchronized User userByPhone(String phone) {
        for (User user : users.values()) {
            if (phone != null && phone.equals(user.phone)) {
                return user;
            }
        }
        return null;
    }

    public synchronized User userByOpenId(String loginType, String openId) {
        for (User user : users.values()) {
            if (openId != null && openId.equals(user.bind.get(loginType))) {
                return user;
            }
        }
        return null;
    }

    /** The users who have a room. */
    public synchronized List<User> anchors() {
        List<User> list = new ArrayList<User>();
        for (User user : users.values()) {
            if (user.anchor != null) {
                list.add(user);
            }
        }
        return list;
    }

    public synchronized List<Report> reports() {
        return new ArrayList<Report>(reports);
    }

    /** The SMS code last issued for this phone and type (1 register, 3 password, 4 withdraw, 5 real name), null if none is pending. */
    public synchronized String verifyCode(String phone, String type) {
        return verifyCodes.get(phone + "/" + type);
    }

    /** The login that owns this token, null for an unknown token. */
    public synchronized User session(String token) {
        Long userId = sessions.get(token);
        return userId == null ? null : users.get(userId);
    }

    /**
     * WeChat's side of a granted sign-in: issues the one-time authorization code that the WeChat
     * app hands back to the caller, for this open id.
     */
    public synchronized String wechatCode(String openId) {
        String code = randomHex(16);
        wechatCodes.put(code, openId);
        if (!wechatUnionIds.containsKey(openId)) {
            wechatUnionIds.put(openId, "union-" + randomHex(8));
        }
        return code;
    }

    synchronized User newUser() {
        User user = new User();
        long max = 10000;
        for (Long id : users.keySet()) {
            max = Math.max(max, id);
        }
        user.user_id = max + 1;
        users.put(user.user_id, user);
        return user;
    }

    synchronized String newSession(User user) {
        String token = randomHex(16);
        sessions.put(token, user.user_id);
        return token;
    }

    synchronized String issueVerifyCode(String phone, String type) {
        String code = String.valueOf(100000 + random.nextInt(900000));
        verifyCodes.put(phone + "/" + type, code);
        return code;
    }

    /** Checks the code and uses it up when it is right. */
    synchronized boolean useVerifyCode(String phone, String type, String code) {
        String key = phone + "/" + type;
        if (code.length() == 0 || !code.equals(verifyCodes.get(key))) {
            return false;
        }
        verifyCodes.remove(key);
        return true;
    }

    /** Exchanges an authorization code for an access token: {access_token, openid, unionid}, null for an unknown code. */
    synchronized String[] wechatAccessToken(String code) {
        String openId = wechatCodes.remove(code);
        if (openId == null) {
            return null;
        }
        String token = randomHex(16);
        wechatTokens.put(token, openId);
        return new String[] { token, openId, wechatUnionIds.get(openId) };
    }

    synchronized boolean wechatTokenOf(String token, String openId) {
        return openId.equals(wechatTokens.get(token));
    }

    synchronized void addReport(long reporter, long reported) {
        reports.add(new Report(reporter, reported, System.currentTimeMillis()));
    }

    private String randomHex(int bytes) {
        byte[] data = new byte[bytes];
        random.nextBytes(data);
        StringBuilder sb = new StringBuilder();
        for (byte b : data) {
            sb.append(String.format("%02x", b & 0xff));
        }
        return sb.toString();
    }
}
