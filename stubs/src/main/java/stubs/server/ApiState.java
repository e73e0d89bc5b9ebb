/* Stand-in for the app's HTTP API server: its in-memory state (users, sessions, SMS codes, third-party accounts, anchors and rooms, reports, follows, favourite rooms, intimacy, banners, danmu prices, the coins each sender gave each receiver in gifts, the gift catalogue, coin balances, recharge orders, withdrawal accounts and withdrawals), seeded from seed.json; passwords arrive RSA-encrypted and are decrypted with rsa_private.pem. */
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
import java.util.AbstractMap;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.crypto.Cipher;

public class ApiState {

    public static class User {
        public long user_id;
        public String phone;
        public String password;
        public String nick = "";
        public String intro = "";
        /** "0" male, "1" female (as the profile screens send it). */
        public String sex = "0";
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
        /** Coins to spend: paid recharges add to it, gifts take from it (the room stand-in shares it). */
        private long balance;
        /** The account that withdrawals go to, null until one is bound. */
        public WithdrawAccount withdrawAccount;

        public synchronized long balance() {
            return balance;
        }

        /** Adds coins (a negative amount takes them); false, with nothing changed, when the balance is too small. */
        public synchronized boolean addBalance(long coins) {
            if (balance + coins < 0) {
                return false;
            }
            balance += coins;
            return true;
        }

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
        /** 0 a hall (room mode), otherwise one anchor's show. */
        public int stype = 1;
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

    /** A home-page banner: url is its picture, href the page it opens, title that page's title. */
    public static class Banner {
        public int order_id;
        public long id;
        public String href;
        public String url;
        public String title;
    }

    /** A priced danmu (bullet comment) item. */
    public static class DanmuPrice {
        public String c_type;
        public String g_id;
        public String gift_name;
        public String price;
    }

    public static class GiftCategory {
        public int category_id;
        public String category_name;
        public int category_type;
        public List<Gift> gift_item;
    }

    public static class Gift {
        public int gift_id;
        public String gift_name;
        public String gift_desc;
        public int gift_price;
        public String gift_unit;
        public int gift_property;
        /** The share of the price that the receiver earns. */
        public double div;
    }

    /** A recharge order; it stays unpaid until markPaid. */
    public static class Order {
        public String order_id;
        public long user_id;
        /** Yuan paid for the coins. */
        public long money;
        public long coins;
        /** zfb, wechat or heepay. */
        public String paytype;
        public long hall_id;
        public long time;
        /** The payment token handed to the payment plugin (heepay), null otherwise. */
        public String token;
        public boolean paid;
    }

    public static class WithdrawAccount {
        public String user_name;
        public String alipay_num;
        public String idcard;
        public String user_mobile;
    }

    public static class Withdrawal {
        public String order_id;
        public long user_id;
        public long cents;
        public long time;
        /** "0" under review, "1" done. */
        public String status = "0";
    }

    private static class Seed {
        List<User> users;
        List<GiftCategory> gifts;
        /** Recharge packages: yuan to coins. */
        Map<String, Long> recharge;
        List<Banner> banners;
        List<DanmuPrice> danmu;
    }

    private final Map<Long, User> users = new LinkedHashMap<Long, User>();
    private final Map<String, Long> sessions = new HashMap<String, Long>();
    private final Map<String, String> verifyCodes = new HashMap<String, String>();
    /** WeChat's side: authorization codes and access tokens to open ids, open ids to union ids. */
    private final Map<String, String> wechatCodes = new HashMap<String, String>();
    private final Map<String, String> wechatTokens = new HashMap<String, String>();
    private final Map<String, String> wechatUnionIds = new HashMap<String, String>();
    private final List<Report> reports = new ArrayList<Report>();
    private final List<GiftCategory> giftCategories = new ArrayList<GiftCategory>();
    private final Map<Long, Long> rechargeCoins = new HashMap<Long, Long>();
    private final Map<String, Order> orders = new LinkedHashMap<String, Order>();
    private final List<Withdrawal> withdrawals = new ArrayList<Withdrawal>();
    /** Follower to the users followed, in the order followed. */
    private final Map<Long, Set<Long>> follows = new HashMap<Long, Set<Long>>();
    /** User to favourite room ids, in the order added. */
    private final Map<Long, Set<Long>> favourites = new HashMap<Long, Set<Long>>();
    /** User to anchor to intimacy points. */
    private final Map<Long, Map<Long, Integer>> intimacy = new HashMap<Long, Map<Long, Integer>>();
    private final List<Banner> banners = new ArrayList<Banner>();
    /** Receiver to sender to the coins of the gifts paid, in the order first given. */
    private final Map<Long, Map<Long, Long>> contributions = new HashMap<Long, Map<Long, Long>>();
    private final List<DanmuPrice> danmu = new ArrayList<DanmuPrice>();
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
        state.giftCategories.addAll(seed.gifts);
        for (Map.Entry<String, Long> entry : seed.recharge.entrySet()) {
            state.rechargeCoins.put(Long.parseLong(entry.getKey()), entry.getValue());
        }
        if (seed.banners != null) {
            state.banners.addAll(seed.banners);
        }
        if (seed.danmu != null) {
            state.danmu.addAll(seed.danmu);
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

    /** All users, in the order of their ids as seeded and created. */
    public synchronized List<User> users() {
        return new ArrayList<User>(users.values());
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

    public synchronized List<GiftCategory> giftCategories() {
        return new ArrayList<GiftCategory>(giftCategories);
    }

    /** The catalogue's gift with this id, null when there is none. */
    public synchronized Gift gift(int giftId) {
        for (GiftCategory category : giftCategories) {
            for (Gift gift : category.gift_item) {
                if (gift.gift_id == giftId) {
                    return gift;
                }
            }
        }
        return null;
    }

    public synchronized List<Order> orders() {
        return new ArrayList<Order>(orders.values());
    }

    public synchronized Order order(String orderId) {
        return orders.get(orderId);
    }

    /** Test hook: the payment of this order arrived; its coins go to the user's balance (once). False for an unknown or already paid order. */
    public synchronized boolean markPaid(String orderId) {
        Order order = orders.get(orderId);
        if (order == null || order.paid) {
            return false;
        }
        order.paid = true;
        users.get(order.user_id).addBalance(order.coins);
        return true;
    }

    /** The user's withdrawals, newest first. */
    public synchronized List<Withdrawal> withdrawals(long userId) {
        List<Withdrawal> list = new ArrayList<Withdrawal>();
        for (Withdrawal withdrawal : withdrawals) {
            if (withdrawal.user_id == userId) {
                list.add(0, withdrawal);
            }
        }
        return list;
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

    /** The coins that a recharge of this many yuan buys, 0 when no package has that price. */
    synchronized long rechargeCoins(long money) {
        Long coins = rechargeCoins.get(money);
        return coins == null ? 0 : coins;
    }

    synchronized Order newOrder(User user, long money, String paytype, long hallId) {
        Order order = new Order();
        order.order_id = "R" + System.currentTimeMillis() + String.format("%04d", orders.size() + 1);
        order.user_id = user.user_id;
        order.money = money;
        order.coins = rechargeCoins(money);
        order.paytype = paytype;
        order.hall_id = hallId;
        order.time = System.currentTimeMillis();
        if (paytype.equals("heepay")) {
            order.token = randomHex(16);
        }
        orders.put(order.order_id, order);
        return order;
    }

    synchronized Withdrawal addWithdrawal(User user, long cents) {
        Withdrawal withdrawal = new Withdrawal();
        withdrawal.order_id = "W" + System.currentTimeMillis() + String.format("%04d", withdrawals.size() + 1);
        withdrawal.user_id = user.user_id;
        withdrawal.cents = cents;
        withdrawal.time = System.currentTimeMillis();
        withdrawals.add(withdrawal);
        return withdrawal;
    }

    synchronized void addReport(long reporter, long reported) {
        reports.add(new Report(reporter, reported, System.currentTimeMillis()));
    }

    public synchronized boolean isFollowing(long follower, long followed) {
        Set<Long> set = follows.get(follower);
        return set != null && set.contains(followed);
    }

    /** The ids that this user follows, in the order followed. */
    public synchronized List<Long> following(long userId) {
        Set<Long> set = follows.get(userId);
        return set == null ? new ArrayList<Long>() : new ArrayList<Long>(set);
    }

    /** The ids of the users who follow this user. */
    public synchronized List<Long> fans(long userId) {
        List<Long> list = new ArrayList<Long>();
        for (Long id : users.keySet()) {
            if (isFollowing(id, userId)) {
                list.add(id);
            }
        }
        return list;
    }

    synchronized void setFollowing(long follower, long followed, boolean follow) {
        Set<Long> set = follows.get(follower);
        if (set == null) {
            set = new LinkedHashSet<Long>();
            follows.put(follower, set);
        }
        if (follow) {
            set.add(followed);
        } else {
            set.remove(followed);
        }
    }

    /** The user's favourite room ids, in the order added. */
    public synchronized List<Long> favourites(long userId) {
        Set<Long> set = favourites.get(userId);
        return set == null ? new ArrayList<Long>() : new ArrayList<Long>(set);
    }

    public synchronized boolean isFavourite(long userId, long roomId) {
        Set<Long> set = favourites.get(userId);
        return set != null && set.contains(roomId);
    }

    /** Adds the room to the favourites, or removes it when it is one; true when it is one afterwards. */
    synchronized boolean toggleFavourite(long userId, long roomId) {
        Set<Long> set = favourites.get(userId);
        if (set == null) {
            set = new LinkedHashSet<Long>();
            favourites.put(userId, set);
        }
        if (set.remove(roomId)) {
            return false;
        }
        set.add(roomId);
        return true;
    }

    public synchronized int intimacy(long userId, long anchorId) {
        Map<Long, Integer> map = intimacy.get(userId);
        Integer points = map == null ? null : map.get(anchorId);
        return points == null ? 0 : points;
    }

    /** The user's intimacy with every anchor plus every fan's intimacy with the user. */
    public synchronized int intimacyTotal(long userId) {
        int total = 0;
        for (Map.Entry<Long, Map<Long, Integer>> e : intimacy.entrySet()) {
            for (Map.Entry<Long, Integer> p : e.getValue().entrySet()) {
                if (e.getKey() == userId || p.getKey() == userId) {
                    total += p.getValue();
                }
            }
        }
        return total;
    }

    /** Adds points (never below 0); returns the new intimacy. */
    synchronized int addIntimacy(long userId, long anchorId, int points) {
        Map<Long, Integer> map = intimacy.get(userId);
        if (map == null) {
            map = new HashMap<Long, Integer>();
            intimacy.put(userId, map);
        }
        int value = Math.max(0, intimacy(userId, anchorId) + points);
        map.put(anchorId, value);
        return value;
    }

    /** The banners by order_id. */
    public synchronized List<Banner> banners() {
        List<Banner> list = new ArrayList<Banner>(banners);
        Collections.sort(list, new Comparator<Banner>() {
            @Override
            public int compare(Banner a, Banner b) {
                return a.order_id - b.order_id;
            }
        });
        return list;
    }

    /** A gift was paid: its coins count to what the sender gave the receiver. */
    public synchronized void addContribution(long from, long to, long coins) {
        Map<Long, Long> senders = contributions.get(to);
        if (senders == null) {
            senders = new LinkedHashMap<Long, Long>();
            contributions.put(to, senders);
        }
        Long given = senders.get(from);
        senders.put(from, (given == null ? 0 : given) + coins);
    }

    /** Who gave this user gifts, with their coins: most coins first. */
    public synchronized List<Map.Entry<Long, Long>> contributors(long userId) {
        Map<Long, Long> senders = contributions.get(userId);
        List<Map.Entry<Long, Long>> list = new ArrayList<Map.Entry<Long, Long>>();
        if (senders != null) {
            for (Map.Entry<Long, Long> e : senders.entrySet()) {
                list.add(new AbstractMap.SimpleEntry<Long, Long>(e));
            }
        }
        Collections.sort(list, new Comparator<Map.Entry<Long, Long>>() {
            @Override
            public int compare(Map.Entry<Long, Long> a, Map.Entry<Long, Long> b) {
                return Long.compare(b.getValue(), a.getValue());
            }
        });
        return list;
    }

    public synchronized List<DanmuPrice> danmu() {
        return new ArrayList<DanmuPrice>(danmu);
    }

    /** The user whose room this is, null for an unknown room. */
    public synchronized User roomOwner(long roomId) {
        for (User user : users.values()) {
            if (user.anchor != null && user.anchor.room_id == roomId) {
                return user;
            }
        }
        return null;
    }

    /** The user's room; a user without one gets the next free room number. */
    synchronized Anchor openRoom(User user) {
        if (user.anchor == null) {
            long max = 30000;
            for (User u : users.values()) {
                if (u.anchor != null) {
                    max = Math.max(max, u.anchor.room_id);
                }
            }
            user.anchor = new Anchor();
            user.anchor.room_id = max + 1;
        }
        return user.anchor;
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
