/* Stand-in for the app's HTTP API server: the account endpoints (login by phone, account id, third party and token; SMS codes; register; password reset; profile, levels, avatar, real-name binding, reports) and WeChat's code-for-token exchange, answered from ApiState in the envelope {code (1 = ok), msg, data}. */
package stubs.server;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.net.URLEncoder;

class AccountApi extends StateApi {

    private static final String[] PATHS = {
            "/userinfo/loginphone/login.html",
            "/userinfo/loginshow/login.html",
            "/userinfo/loginthr/login.html",
            "/userinfo/loginauto/auto.html",
            "/sns/oauth2/access_token",
            "/userinfo/identityphone.html",
            "/userinfo/reg.html",
            "/userinfo/editinfo/repass.html",
            "/userinfo/editinfo.html",
            "/userinfo/getuserinfo/info.html",
            "/userinfo/getuserinfo.html",
            "/userinfo/getinfo.html",
            "/userinfo/getuserinfo/getlevle.html",
            "/userinfo/upload/avatar.html",
            "/userinfo/realinfo/index.html",
            "/userinfo/report.html",
    };

    static final int OK = 1;
    static final int NOT_LOGGED_IN = -1;
    /** Account-id login whose time-stamped password cannot be read or is too old. */
    static final int BAD_TICKET = -2;
    static final int WRONG_CODE = -3;
    static final int PHONE_TAKEN = -4;
    static final int NO_SUCH_USER = -5;
    static final int BAD_PHONE = -6;
    static final int PHONE_UNKNOWN = -7;
    static final int PHONE_MISMATCH = -8;
    static final int BAD_PARAMS = -9;
    static final int WRONG_PASSWORD = -280;
    static final int NO_ACCOUNT = -500;

    /** How far the time prefix of an account-id login may be from now. */
    private static final long TICKET_SECONDS = 300;

    AccountApi(ApiState state) {
        super(state, PATHS);
    }

    @Override
    public String answer(ApiServer.Request r) {
        switch (r.path) {
            case "/userinfo/loginphone/login.html":
                return loginPhone(r);
            case "/userinfo/loginshow/login.html":
                return loginShow(r);
            case "/userinfo/loginthr/login.html":
                return loginThird(r);
            case "/userinfo/loginauto/auto.html":
                return loginAuto(r);
            case "/sns/oauth2/access_token":
                return wechatAccessToken(r);
            case "/userinfo/identityphone.html":
                return sendVerifyCode(r);
            case "/userinfo/reg.html":
                return registerUser(r);
            case "/userinfo/editinfo/repass.html":
                return resetPassword(r);
            case "/userinfo/editinfo.html":
                return editInfo(r);
            case "/userinfo/getuserinfo/info.html":
                return userInfos(r);
            case "/userinfo/getuserinfo.html":
            case "/userinfo/getinfo.html":
                return userInfo(r);
            case "/userinfo/getuserinfo/getlevle.html":
                return userLevel(r);
            case "/userinfo/upload/avatar.html":
                return uploadAvatar(r);
            case "/userinfo/realinfo/index.html":
                return bindPhone(r);
            case "/userinfo/report.html":
                return report(r);
            default:
                throw new IllegalStateException("no route " + r.path);
        }
    }

    private String loginPhone(ApiServer.Request r) {
        ApiState.User user = state.userByPhone(r.param("mobile"));
        if (user == null) {
            return fail(NO_ACCOUNT, "账号不存在");
        }
        String password = state.decrypt(r.param("pwd"));
        if (password == null || !password.equals(user.password)) {
            return fail(WRONG_PASSWORD, "密码错误");
        }
        return login(user, state.newSession(user));
    }

    /** pwd is the encryption of the unix seconds followed by the password. */
    private String loginShow(ApiServer.Request r) {
        ApiState.User user = state.user(toLong(r.param("user_id")));
        if (user == null) {
            return fail(NO_ACCOUNT, "账号不存在");
        }
        String ticket = state.decrypt(r.param("pwd"));
        long now = System.currentTimeMillis() / 1000;
        int digits = String.valueOf(now).length();
        if (ticket == null || ticket.length() < digits
                || Math.abs(now - toLong(ticket.substring(0, digits))) > TICKET_SECONDS) {
            return fail(BAD_TICKET, "登录已过期，请重试");
        }
        if (!ticket.substring(digits).equals(user.password)) {
            return fail(WRONG_PASSWORD, "密码错误");
        }
        return login(user, state.newSession(user));
    }

    /** A third-party account logs in its user; a new one gets a user of its own. */
    private String loginThird(ApiServer.Request r) {
        String type = r.param("logintype");
        String openId = r.param("open_id");
        if (!(type.equals("wechat") || type.equals("qq") || type.equals("weibo")) || openId.length() == 0) {
            return fail(BAD_PARAMS, "参数错误");
        }
        if (type.equals("wechat") && !state.wechatTokenOf(r.param("thrtokey"), openId)) {
            return fail(BAD_TICKET, "授权已失效，请重新登录");
        }
        ApiState.User user = state.userByOpenId(type, openId);
        if (user == null) {
            user = state.newUser();
            user.bind.put(type, openId);
            user.nick = "用户" + user.user_id;
            if (r.param("unionid").length() > 0) {
                user.unionid = r.param("unionid");
            }
        }
        return login(user, state.newSession(user));
    }

    private String loginAuto(ApiServer.Request r) {
        ApiState.User user = auth(r);
        if (user == null) {
            return fail(NOT_LOGGED_IN, "登录已失效，请重新登录");
        }
        return login(user, r.param("token"));
    }

    /** WeChat's answer, not the app server's envelope. */
    private String wechatAccessToken(ApiServer.Request r) {
        String[] token = state.wechatAccessToken(r.param("code"));
        JsonObject o = new JsonObject();
        if (token == null) {
            o.addProperty("errcode", 40029);
            o.addProperty("errmsg", "invalid code");
        } else {
            // The success answer has no refresh_token field, unlike WeChat's own endpoint, which
            // returns a refresh_token along with access_token, expires_in, openid, scope and
            // unionid.
            o.addProperty("access_token", token[0]);
            o.addProperty("expires_in", 7200);
            o.addProperty("openid", token[1]);
            o.addProperty("scope", "snsapi_userinfo");
            o.addProperty("unionid", token[2]);
        }
        return o.toString();
    }

    /** Types: 1 register, 3 password reset, 4 withdraw (user_id), 5 real-name binding (user_id). */
    private String sendVerifyCode(ApiServer.Request r) {
        String phone = r.param("mobile");
        String type = r.param("type");
        if (!phone.matches("1\\d{10}")) {
            return fail(BAD_PHONE, "手机号格式错误");
        }
        ApiState.User owner = state.userByPhone(phone);
        if (type.equals("1")) {
            if (owner != null) {
                return fail(PHONE_TAKEN, "该手机号已注册");
            }
        } else if (type.equals("3")) {
            if (owner == null) {
                return fail(PHONE_UNKNOWN, "该手机号未注册");
            }
        } else if (type.equals("4")) {
            ApiState.User user = state.user(toLong(r.param("user_id")));
            if (user == null || owner != user) {
                return fail(PHONE_MISMATCH, "手机号与绑定的手机号不一致");
            }
        } else if (type.equals("5")) {
            ApiState.User user = state.user(toLong(r.param("user_id")));
            if (user == null) {
                return fail(NO_SUCH_USER, "用户不存在");
            }
            if (owner != null && owner != user) {
                return fail(PHONE_TAKEN, "该手机号已被绑定");
            }
        } else {
            return fail(BAD_PARAMS, "参数错误");
        }
        state.issueVerifyCode(phone, type);
        return ok(null);
    }

    private String registerUser(ApiServer.Request r) {
        String phone = r.param("mobile");
        if (state.userByPhone(phone) != null) {
            return fail(PHONE_TAKEN, "该手机号已注册");
        }
        String password = state.decrypt(r.param("password"));
        if (password == null) {
            return fail(BAD_PARAMS, "参数错误");
        }
        if (!state.useVerifyCode(phone, "1", r.param("code"))) {
            return fail(WRONG_CODE, "验证码错误");
        }
        ApiState.User user = state.newUser();
        user.phone = phone;
        user.password = password;
        JsonObject data = new JsonObject();
        data.addProperty("token", state.newSession(user));
        data.addProperty("user_id", String.valueOf(user.user_id));
        data.addProperty("mobile", phone);
        return ok(data);
    }

    private String resetPassword(ApiServer.Request r) {
        String phone = r.param("mobile");
        ApiState.User user = state.userByPhone(phone);
        if (user == null) {
            return fail(PHONE_UNKNOWN, "该手机号未注册");
        }
        String password = state.decrypt(r.param("password"));
        if (password == null) {
            return fail(BAD_PARAMS, "参数错误");
        }
        if (!state.useVerifyCode(phone, "3", r.param("code"))) {
            return fail(WRONG_CODE, "验证码错误");
        }
        user.password = password;
        return ok(null);
    }

    /** nick_nm arrives URL-encoded; the answer carries it plain. */
    private String editInfo(ApiServer.Request r) {
        ApiState.User user = auth(r);
        if (user == null) {
            return fail(NOT_LOGGED_IN, "登录已失效，请重新登录");
        }
        if (r.has("nick_nm")) {
            user.nick = urlDecode(r.param("nick_nm"));
        }
        if (r.has("user_sex")) {
            user.sex = r.param("user_sex");
        }
        if (r.has("user_birth")) {
            user.birth = r.param("user_birth");
        }
        if (r.has("user_intro")) {
            user.intro = r.param("user_intro");
        }
        JsonObject info = profile(user);
        info.addProperty("phone_num", user.phone == null ? "" : user.phone);
        info.addProperty("state", user.state());
        JsonObject data = new JsonObject();
        data.addProperty("token", r.param("token"));
        data.add("info", info);
        return ok(data);
    }

    /** uid is a list "id1,id2,"; data maps each known id to its profile. */
    private String userInfos(ApiServer.Request r) {
        if (auth(r) == null) {
            return fail(NOT_LOGGED_IN, "登录已失效，请重新登录");
        }
        JsonObject data = new JsonObject();
        for (String id : r.param("uid").split(",")) {
            ApiState.User user = state.user(toLong(id.trim()));
            if (user != null) {
                data.add(String.valueOf(user.user_id), profile(user));
            }
        }
        return ok(data);
    }

    private String userInfo(ApiServer.Request r) {
        if (auth(r) == null) {
            return fail(NOT_LOGGED_IN, "登录已失效，请重新登录");
        }
        ApiState.User user = state.user(toLong(r.param("uid")));
        if (user == null) {
            return fail(NO_SUCH_USER, "用户不存在");
        }
        return ok(profile(user));
    }

    /** Level n needs 100 * n * n coins; the badge (base) goes up every 10 levels, 1 to 6. */
    private String userLevel(ApiServer.Request r) {
        if (auth(r) == null) {
            return fail(NOT_LOGGED_IN, "登录已失效，请重新登录");
        }
        ApiState.User user = state.user(toLong(r.param("uid")));
        if (user == null) {
            return fail(NO_SUCH_USER, "用户不存在");
        }
        int consumeLevel = level(user.consume);
        int incomeLevel = level(user.income);
        JsonObject data = new JsonObject();
        data.addProperty("user_id", user.user_id);
        data.addProperty("consumelevle", consumeLevel);
        data.addProperty("consumebase", Math.min(6, consumeLevel / 10 + 1));
        data.addProperty("consume", user.consume);
        data.addProperty("consumediff", 100L * (consumeLevel + 1) * (consumeLevel + 1) - user.consume);
        data.addProperty("incomelevle", incomeLevel);
        data.addProperty("incomebase", Math.min(6, incomeLevel / 10 + 1));
        data.addProperty("income", user.income);
        data.addProperty("incomediff", 100L * (incomeLevel + 1) * (incomeLevel + 1) - user.income);
        return ok(data);
    }

    /** Multipart: token, reg_mac, bigimg, smallimg; user_id in the query. Each upload is a new photo number. */
    private String uploadAvatar(ApiServer.Request r) {
        ApiState.User user = auth(r);
        if (user == null) {
            return fail(NOT_LOGGED_IN, "登录已失效，请重新登录");
        }
        if (r.file("bigimg") == null || r.file("smallimg") == null) {
            return fail(BAD_PARAMS, "参数错误");
        }
        user.bigAvatar = r.file("bigimg");
        user.smallAvatar = r.file("smallimg");
        user.photo_num++;
        JsonObject data = new JsonObject();
        data.addProperty("photo_num", String.valueOf(user.photo_num));
        return ok(data);
    }

    /** Binds the phone that the type-5 code was sent to. */
    private String bindPhone(ApiServer.Request r) {
        ApiState.User user = auth(r);
        if (user == null) {
            return fail(NOT_LOGGED_IN, "登录已失效，请重新登录");
        }
        String phone = r.param("user_mobile");
        ApiState.User owner = state.userByPhone(phone);
        if (owner != null && owner != user) {
            return fail(PHONE_TAKEN, "该手机号已被绑定");
        }
        if (!state.useVerifyCode(phone, "5", r.param("vcode"))) {
            return fail(WRONG_CODE, "验证码错误");
        }
        user.phone = phone;
        return ok(null);
    }

    private String report(ApiServer.Request r) {
        ApiState.User user = auth(r);
        if (user == null) {
            return fail(NOT_LOGGED_IN, "登录已失效，请重新登录");
        }
        ApiState.User reported = state.user(toLong(r.param("reproted_user_id")));
        if (reported == null) {
            return fail(NO_SUCH_USER, "用户不存在");
        }
        state.addReport(user.user_id, reported.user_id);
        return ok(null);
    }

    /** The user of the request's user_id when its token is a session of that user. */
    private ApiState.User auth(ApiServer.Request r) {
        ApiState.User user = state.session(r.param("token"));
        return user != null && user.user_id == toLong(r.param("user_id")) ? user : null;
    }

    /** The login answer: data.token and data.info, with nick_nm and user_intro URL-encoded. */
    private String login(ApiState.User user, String token) {
        JsonObject info = new JsonObject();
        info.addProperty("user_id", String.valueOf(user.user_id));
        info.addProperty("nick_nm", urlEncode(user.nick));
        info.addProperty("user_intro", urlEncode(user.intro));
        info.addProperty("photo_num", String.valueOf(user.photo_num));
        info.addProperty("user_sex", user.sex);
        info.addProperty("phone_num", user.phone == null ? "" : user.phone);
        info.addProperty("user_birth", user.birth);
        info.addProperty("state", user.state());
        JsonObject data = new JsonObject();
        data.addProperty("token", token);
        data.add("info", info);
        return ok(data);
    }

    private static JsonObject profile(ApiState.User user) {
        JsonObject o = new JsonObject();
        o.addProperty("user_id", String.valueOf(user.user_id));
        o.addProperty("nick_nm", user.nick);
        o.addProperty("photo_num", String.valueOf(user.photo_num));
        o.addProperty("user_sex", user.sex);
        o.addProperty("user_intro", user.intro);
        o.addProperty("user_birth", user.birth);
        return o;
    }

    private static int level(long amount) {
        int n = 0;
        while (100L * (n + 1) * (n + 1) <= amount) {
            n++;
        }
        return n;
    }

    static String ok(JsonElement data) {
        JsonObject o = new JsonObject();
        o.addProperty("code", OK);
        o.addProperty("msg", "成功");
        if (data != null) {
            o.add("data", data);
        }
        return o.toString();
    }

    static String fail(int code, String msg) {
        JsonObject o = new JsonObject();
        o.addProperty("code", code);
        o.addProperty("msg", msg);
        return o.toString();
    }

    static long toLong(String text) {
        try {
            return Long.parseLong(text);
        } catch (NumberFormatException e) {
            return -1;
        }
    }

    private static String urlEncode(String text) {
        try {
            return URLEncoder.encode(text == null ? "" : text, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            throw new IllegalStateException(e);
        }
    }

    private static String urlDecode(String text) {
        try {
            return URLDecoder.decode(text, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            throw new IllegalStateException(e);
        } catch (IllegalArgumentException e) {
            return text;
        }
    }
}
