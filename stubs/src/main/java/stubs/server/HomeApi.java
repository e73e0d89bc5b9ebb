/* Stand-in for the app's HTTP API server: the home-page endpoints (the live list and the followed anchors' live list, paged; banners; the danmu price; an anchor's live state; a room for going live), answered from ApiState. */
package stubs.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;
import com.google.gson.JsonParser;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

class HomeApi extends StateApi {

    private static final String[] PATHS = {
            "/frontend/web/index.php",
            "/gift/interface/danmu.html",
            "/cgi-bin/anchor_stype.fcgi",
            "/cgi-bin/allocate_room.fcgi",
    };

    /** Anchors per page of the live lists. */
    static final int PAGE_SIZE = 4;
    /** A page past the end of a list: the app's paging loop stops on it. */
    static final int NO_MORE = 0;
    static final int NO_SUCH_USER = -5;
    static final int BAD_PARAMS = -9;

    /** allocate_room answers: ret 0 ok, -1 unreadable info, -2 token refused. */
    static final int ALLOC_BAD_INFO = -1;
    static final int ALLOC_BAD_TOKEN = -2;

    /** Where the rooms are served (the room stand-in answers in process, whatever the address). */
    static final String ROOM_IP = "127.0.0.1";
    static final int ROOM_PORT = 2080;

    HomeApi(ApiState state) {
        super(state, PATHS);
    }

    @Override
    public String answer(ApiServer.Request r) {
        switch (r.path) {
            case "/frontend/web/index.php":
                return site(r);
            case "/gift/interface/danmu.html":
                return danmuPrice();
            case "/cgi-bin/anchor_stype.fcgi":
                return anchorState(r);
            case "/cgi-bin/allocate_room.fcgi":
                return allocateRoom(r);
            default:
                throw new IllegalStateException("no route " + r.path);
        }
    }

    private String site(ApiServer.Request r) {
        switch (r.param("r")) {
            case "site/indexlist":
                return page(liveAnchors(null), r.param("page"));
            case "site/followlist": {
                ApiState.User user = state.user(AccountApi.toLong(r.param("uid")));
                if (user == null) {
                    return AccountApi.fail(NO_SUCH_USER, "用户不存在");
                }
                return page(liveAnchors(state.following(user.user_id)), r.param("page"));
            }
            case "site/bannerlist":
                return banners();
            case "rankinglist/contribution":
                return PageApi.contribution(state, r);
            default:
                return AccountApi.fail(BAD_PARAMS, "参数错误");
        }
    }

    /** The live anchors (only those in ids when not null), most watched first. */
    private List<ApiState.User> liveAnchors(List<Long> ids) {
        List<ApiState.User> list = new ArrayList<ApiState.User>();
        for (ApiState.User user : state.anchors()) {
            if (user.anchor.live && (ids == null || ids.contains(user.user_id))) {
                list.add(user);
            }
        }
        Collections.sort(list, new Comparator<ApiState.User>() {
            @Override
            public int compare(ApiState.User a, ApiState.User b) {
                if (a.anchor.audience != b.anchor.audience) {
                    return b.anchor.audience - a.anchor.audience;
                }
                return Long.compare(a.user_id, b.user_id);
            }
        });
        return list;
    }

    /** {code, msg, info[anchor]} for page n (from 1); an empty page is a failure. */
    private String page(List<ApiState.User> anchors, String pageParam) {
        long page = AccountApi.toLong(pageParam);
        if (page < 1) {
            return AccountApi.fail(BAD_PARAMS, "参数错误");
        }
        long from = (page - 1) * PAGE_SIZE;
        if (from >= anchors.size()) {
            return AccountApi.fail(NO_MORE, "没有更多了");
        }
        JsonArray info = new JsonArray();
        for (int i = (int) from; i < Math.min(anchors.size(), from + PAGE_SIZE); i++) {
            info.add(anchorJson(anchors.get(i)));
        }
        JsonObject o = new JsonObject();
        o.addProperty("code", AccountApi.OK);
        o.addProperty("msg", "成功");
        o.add("info", info);
        return o.toString();
    }

    /** A plain array [{order_id, id, href, url}]. */
    private String banners() {
        JsonArray list = new JsonArray();
        for (ApiState.Banner banner : state.banners()) {
            JsonObject o = new JsonObject();
            o.addProperty("order_id", String.valueOf(banner.order_id));
            o.addProperty("id", String.valueOf(banner.id));
            o.addProperty("href", banner.href);
            o.addProperty("url", banner.url);
            list.add(o);
        }
        return list.toString();
    }

    /** data[{c_type, g_id, gift_name, price}]; the app takes the first price. */
    private String danmuPrice() {
        List<ApiState.DanmuPrice> prices = state.danmu();
        if (prices.isEmpty()) {
            return AccountApi.fail(NO_MORE, "暂无数据");
        }
        JsonArray data = new JsonArray();
        for (ApiState.DanmuPrice price : prices) {
            JsonObject o = new JsonObject();
            o.addProperty("c_type", price.c_type);
            o.addProperty("g_id", price.g_id);
            o.addProperty("gift_name", price.gift_name);
            o.addProperty("price", price.price);
            data.add(o);
        }
        return AccountApi.ok(data);
    }

    /** ret 1 with info (the anchor) when the anchor is live, 0 when not, -1 for no such anchor. */
    private String anchorState(ApiServer.Request r) {
        ApiState.User user = state.user(AccountApi.toLong(r.param("anchorid")));
        JsonObject o = new JsonObject();
        if (user == null || user.anchor == null) {
            o.addProperty("ret", -1);
        } else if (!user.anchor.live) {
            o.addProperty("ret", 0);
        } else {
            o.addProperty("ret", 1);
            o.add("info", anchorJson(user));
        }
        return o.toString();
    }

    /**
     * info is JSON {anchorid, anchorname, anchortitle, positon, token, photonum}: the user of the
     * token goes live in his room (a new one if he has none). Answers {ret, anchorid, roomid, ip[]}.
     */
    private String allocateRoom(ApiServer.Request r) {
        JsonObject info;
        try {
            info = JsonParser.parseString(r.param("info")).getAsJsonObject();
        } catch (JsonParseException e) {
            return allocFail(ALLOC_BAD_INFO);
        } catch (IllegalStateException e) {
            return allocFail(ALLOC_BAD_INFO);
        }
        if (!info.has("anchorid") || !info.has("token")) {
            return allocFail(ALLOC_BAD_INFO);
        }
        ApiState.User user = state.session(info.get("token").getAsString());
        if (user == null || user.user_id != AccountApi.toLong(info.get("anchorid").getAsString())) {
            return allocFail(ALLOC_BAD_TOKEN);
        }
        ApiState.Anchor anchor = state.openRoom(user);
        if (info.has("anchortitle")) {
            anchor.title = info.get("anchortitle").getAsString();
        }
        if (info.has("positon")) {
            anchor.pos = info.get("positon").getAsString();
        }
        anchor.live = true;
        JsonObject o = new JsonObject();
        o.addProperty("ret", 0);
        o.addProperty("anchorid", user.user_id);
        o.addProperty("roomid", anchor.room_id);
        o.add("ip", roomIps());
        return o.toString();
    }

    private static String allocFail(int ret) {
        JsonObject o = new JsonObject();
        o.addProperty("ret", ret);
        return o.toString();
    }

    /**
     * One anchor of the lists: {id, name, title, aud, phid, roomid, stype, topic, pos, dpic, ip[]}.
     * name, topic and pos are plain text (the app URL-decodes them, which leaves plain text as it is).
     */
    static JsonObject anchorJson(ApiState.User user) {
        ApiState.Anchor anchor = user.anchor;
        JsonObject o = new JsonObject();
        o.addProperty("id", user.user_id);
        o.addProperty("name", user.nick);
        o.addProperty("title", anchor.title);
        o.addProperty("aud", anchor.audience);
        o.addProperty("phid", user.photo_num);
        o.addProperty("roomid", anchor.room_id);
        o.addProperty("stype", anchor.stype);
        o.addProperty("topic", anchor.topic);
        o.addProperty("pos", anchor.pos);
        o.addProperty("dpic", anchor.room_id + ".jpg");
        o.add("ip", roomIps());
        return o;
    }

    private static JsonArray roomIps() {
        JsonObject ip = new JsonObject();
        ip.addProperty("ip", ROOM_IP);
        ip.addProperty("port", ROOM_PORT);
        ip.addProperty("isp", 1);
        ip.addProperty("property", 0);
        JsonArray list = new JsonArray();
        list.add(ip);
        return list;
    }
}
