/* Stand-in for the app's HTTP API server: the social endpoints (follow, followed list, fans and intimacy under /mshow in the envelope {ret (0 = ok), con}, con present whenever the app reads it; favourite rooms; the user search), answered from ApiState. */
package stubs.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import java.util.List;
import java.util.Locale;

class SocialApi extends StateApi {

    private static final String[] PATHS = {
            "/mshow/isfollow",
            "/mshow/follow",
            "/mshow/followlist",
            "/mshow/fans",
            "/mshow/intimacytotal",
            "/mshow/intimacy",
            "/mshow/updateintimacy",
            "/userinfo/collecthall/iscollect.html",
            "/userinfo/collecthall/collect.html",
            "/userinfo/collecthall/list.html",
            "/cgi-bin/search_user.fcgi",
    };

    /** /mshow answers. */
    static final int RET_OK = 0;
    static final int RET_NO_SUCH_USER = -1;
    static final int RET_SELF = -2;
    static final int RET_BAD_PARAMS = -3;

    /** updateintimacy types and their points: share, follow, unfollow. */
    static final int TYPE_SHARE = 1;
    static final int TYPE_FOLLOW = 4;
    static final int TYPE_CANCELFOLLOW = 5;
    static final int POINTS_SHARE = 1;
    static final int POINTS_FOLLOW = 10;

    static final int NO_MORE = 0;
    static final int NO_SUCH_ROOM = -10;

    /** Most results one search page may ask for. */
    static final int SEARCH_MAX = 50;

    SocialApi(ApiState state) {
        super(state, PATHS);
    }

    @Override
    public String answer(ApiServer.Request r) {
        switch (r.path) {
            case "/mshow/isfollow":
                return isFollow(r);
            case "/mshow/follow":
                return follow(r);
            case "/mshow/followlist":
                return idList(r, true);
            case "/mshow/fans":
                return idList(r, false);
            case "/mshow/intimacytotal":
                return intimacyTotal(r);
            case "/mshow/intimacy":
                return intimacy(r);
            case "/mshow/updateintimacy":
                return updateIntimacy(r);
            case "/userinfo/collecthall/iscollect.html":
                return isFavourite(r);
            case "/userinfo/collecthall/collect.html":
                return toggleFavourite(r);
            case "/userinfo/collecthall/list.html":
                return favourites(r);
            case "/cgi-bin/search_user.fcgi":
                return search(r);
            default:
                throw new IllegalStateException("no route " + r.path);
        }
    }

    /** con 1 when a follows b, else 0. */
    private String isFollow(ApiServer.Request r) {
        ApiState.User a = state.user(AccountApi.toLong(r.param("a")));
        ApiState.User b = state.user(AccountApi.toLong(r.param("b")));
        if (a == null || b == null) {
            return ret(RET_NO_SUCH_USER, new JsonPrimitive(0));
        }
        return ret(RET_OK, new JsonPrimitive(state.isFollowing(a.user_id, b.user_id) ? 1 : 0));
    }

    /** type f follows, c cancels; con is b's fans count afterwards. */
    private String follow(ApiServer.Request r) {
        ApiState.User a = state.user(AccountApi.toLong(r.param("a")));
        ApiState.User b = state.user(AccountApi.toLong(r.param("b")));
        String type = r.param("type");
        if (!type.equals("f") && !type.equals("c")) {
            return ret(RET_BAD_PARAMS, null);
        }
        if (a == null || b == null) {
            return ret(RET_NO_SUCH_USER, null);
        }
        if (a == b) {
            return ret(RET_SELF, null);
        }
        state.setFollowing(a.user_id, b.user_id, type.equals("f"));
        return ret(RET_OK, new JsonPrimitive(state.fans(b.user_id).size()));
    }

    /** con: the ids that a follows, or a's fans. */
    private String idList(ApiServer.Request r, boolean following) {
        ApiState.User a = state.user(AccountApi.toLong(r.param("a")));
        if (a == null) {
            return ret(RET_NO_SUCH_USER, new JsonArray());
        }
        JsonArray con = new JsonArray();
        for (Long id : following ? state.following(a.user_id) : state.fans(a.user_id)) {
            con.add(id);
        }
        return ret(RET_OK, con);
    }

    /** con is a string. */
    private String intimacyTotal(ApiServer.Request r) {
        ApiState.User a = state.user(AccountApi.toLong(r.param("a")));
        if (a == null) {
            return ret(RET_NO_SUCH_USER, new JsonPrimitive("0"));
        }
        return ret(RET_OK, new JsonPrimitive(String.valueOf(state.intimacyTotal(a.user_id))));
    }

    /** con is a number: a's intimacy with b. */
    private String intimacy(ApiServer.Request r) {
        ApiState.User a = state.user(AccountApi.toLong(r.param("a")));
        ApiState.User b = state.user(AccountApi.toLong(r.param("b")));
        if (a == null || b == null) {
            return ret(RET_NO_SUCH_USER, null);
        }
        return ret(RET_OK, new JsonPrimitive(state.intimacy(a.user_id, b.user_id)));
    }

    /** Share adds POINTS_SHARE, follow adds POINTS_FOLLOW, unfollow takes it back; val adds to any of them. */
    private String updateIntimacy(ApiServer.Request r) {
        ApiState.User a = state.user(AccountApi.toLong(r.param("a")));
        ApiState.User b = state.user(AccountApi.toLong(r.param("b")));
        if (a == null || b == null) {
            return ret(RET_NO_SUCH_USER, null);
        }
        if (a == b) {
            return ret(RET_SELF, null);
        }
        int points;
        switch ((int) AccountApi.toLong(r.param("type"))) {
            case TYPE_SHARE:
                points = POINTS_SHARE;
                break;
            case TYPE_FOLLOW:
                points = POINTS_FOLLOW;
                break;
            case TYPE_CANCELFOLLOW:
                points = -POINTS_FOLLOW;
                break;
            default:
                return ret(RET_BAD_PARAMS, null);
        }
        long val = r.has("val") ? AccountApi.toLong(r.param("val")) : 0;
        if (val < 0) {
            return ret(RET_BAD_PARAMS, null);
        }
        int value = state.addIntimacy(a.user_id, b.user_id, points + (int) val);
        return ret(RET_OK, new JsonPrimitive(value));
    }

    /** data 1 when hall_id is one of the user's favourite rooms, else 0. */
    private String isFavourite(ApiServer.Request r) {
        ApiState.User user = auth(r);
        if (user == null) {
            return AccountApi.fail(AccountApi.NOT_LOGGED_IN, "登录已失效，请重新登录");
        }
        long room = AccountApi.toLong(r.param("hall_id"));
        if (state.roomOwner(room) == null) {
            return AccountApi.fail(NO_SUCH_ROOM, "房间不存在");
        }
        return AccountApi.ok(new JsonPrimitive(state.isFavourite(user.user_id, room) ? 1 : 0));
    }

    /** Toggles the room: data is 1 when it is a favourite afterwards, else 0. */
    private String toggleFavourite(ApiServer.Request r) {
        ApiState.User user = auth(r);
        if (user == null) {
            return AccountApi.fail(AccountApi.NOT_LOGGED_IN, "登录已失效，请重新登录");
        }
        long room = AccountApi.toLong(r.param("hall_id"));
        if (state.roomOwner(room) == null) {
            return AccountApi.fail(NO_SUCH_ROOM, "房间不存在");
        }
        boolean favourite = state.toggleFavourite(user.user_id, room);
        JsonObject o = new JsonObject();
        o.addProperty("code", AccountApi.OK);
        o.addProperty("msg", favourite ? "收藏成功" : "已取消收藏");
        o.addProperty("data", favourite ? 1 : 0);
        return o.toString();
    }

    /** {code, msg, info[anchor]}: page (from 1) of perpage favourite rooms; no info when the page is empty. */
    private String favourites(ApiServer.Request r) {
        ApiState.User user = auth(r);
        if (user == null) {
            return AccountApi.fail(AccountApi.NOT_LOGGED_IN, "登录已失效，请重新登录");
        }
        long page = AccountApi.toLong(r.param("page"));
        long perPage = AccountApi.toLong(r.param("perpage"));
        if (page < 1 || perPage < 1) {
            return AccountApi.fail(AccountApi.BAD_PARAMS, "参数错误");
        }
        List<Long> rooms = state.favourites(user.user_id);
        JsonArray info = new JsonArray();
        for (long i = (page - 1) * perPage; i < Math.min(rooms.size(), page * perPage); i++) {
            ApiState.User owner = state.roomOwner(rooms.get((int) i));
            if (owner != null) {
                info.add(HomeApi.anchorJson(owner));
            }
        }
        if (info.size() == 0) {
            return AccountApi.fail(NO_MORE, "暂无收藏");
        }
        JsonObject o = new JsonObject();
        o.addProperty("code", AccountApi.OK);
        o.addProperty("msg", "成功");
        o.add("info", info);
        return o.toString();
    }

    /**
     * list[{user_id, nick_nm, photo_num}]: the users whose nick contains key (ignoring case) or
     * whose id is key, skipping skip and giving at most max. An empty key finds nobody.
     */
    private String search(ApiServer.Request r) {
        String key = r.param("key").trim().toLowerCase(Locale.ROOT);
        long skip = Math.max(0, AccountApi.toLong(r.param("skip")));
        long max = Math.min(SEARCH_MAX, AccountApi.toLong(r.param("max")));
        JsonArray list = new JsonArray();
        int found = 0;
        if (key.length() > 0) {
            for (ApiState.User user : state.users()) {
                if (!user.nick.toLowerCase(Locale.ROOT).contains(key) && !String.valueOf(user.user_id).equals(key)) {
                    continue;
                }
                if (found++ < skip || list.size() >= max) {
                    continue;
                }
                JsonObject o = new JsonObject();
                o.addProperty("user_id", String.valueOf(user.user_id));
                o.addProperty("nick_nm", user.nick);
                o.addProperty("photo_num", String.valueOf(user.photo_num));
                list.add(o);
            }
        }
        JsonObject o = new JsonObject();
        o.addProperty("ret", RET_OK);
        o.addProperty("total", found);
        o.add("list", list);
        return o.toString();
    }

    /** The user of the request's user_id when its token is a session of that user. */
    private ApiState.User auth(ApiServer.Request r) {
        ApiState.User user = state.session(r.param("token"));
        return user != null && user.user_id == AccountApi.toLong(r.param("user_id")) ? user : null;
    }

    private static String ret(int ret, JsonElement con) {
        JsonObject o = new JsonObject();
        o.addProperty("ret", ret);
        if (con != null) {
            o.add("con", con);
        }
        return o.toString();
    }
}
