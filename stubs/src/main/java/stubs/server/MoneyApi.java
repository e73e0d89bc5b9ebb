/* Stand-in for the app's HTTP API server: the wallet endpoints, answered from ApiState. Recharge (Alipay order string, WeChat prepay data, Heepay token as XML inside JSON) creates an unpaid order; only a test's ApiState.markPaid(orderId) pays it and adds its coins to the balance. Withdrawals take cash from the income (INCOME_COINS_PER_YUAN coins of income make one yuan), to a bound account, with the SMS code of type 4. */
package stubs.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import java.math.BigDecimal;
import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Map;
import java.util.TreeMap;

class MoneyApi extends StateApi {

    private static final String[] PATHS = {
            "/paycenter/alipay.html",
            "/paycenter/wechat.html",
            "/ucenter/upointpay.html",
            "/paycenter/withdrawcash/remain.html",
            "/paycenter/withdrawcash/index.html",
            "/paycenter/withdrawcash/commit.html",
            "/paycenter/withdrawcom/success.html",
            "/paycenter/withdrawuser/index.html",
            "/paycenter/withdrawuser/commit.html",
            "/paycenter/withdrawlog/log.html",
    };

    static final int NOT_BOUND = -340;
    static final int REFUSED = -604;

    /** The receiver earns half of a gift's price; a buyer pays one yuan for 1000 coins. */
    static final long INCOME_COINS_PER_YUAN = 2000;
    static final long MIN_WITHDRAW_CENTS = 1000;

    /** The app's WeChat id (the one it registers), the merchant ids and the signing key of the payment side. */
    private static final String WECHAT_APP_ID = "YOUR_WECHAT_APP_ID";
    private static final String WECHAT_PARTNER_ID = "1000000001";
    private static final String WECHAT_KEY = "stand-in-wechat-pay-key";
    private static final String HEEPAY_AGENT_ID = "2000001";

    private final SecureRandom random = new SecureRandom();

    MoneyApi(ApiState state) {
        super(state, PATHS);
    }

    @Override
    public String answer(ApiServer.Request r) {
        if (r.path.equals("/ucenter/upointpay.html")) {
            return heepay(r);
        }
        ApiState.User user = auth(state, r);
        if (user == null) {
            return AccountApi.fail(AccountApi.NOT_LOGGED_IN, "登录已失效，请重新登录");
        }
        switch (r.path) {
            case "/paycenter/alipay.html":
                return alipay(r, user);
            case "/paycenter/wechat.html":
                return wechat(r, user);
            case "/paycenter/withdrawcash/remain.html":
                return AccountApi.ok(new JsonPrimitive(yuan(cashLeft(user))));
            case "/paycenter/withdrawcash/index.html":
                return AccountApi.ok(wrap(moneyInfo(user)));
            case "/paycenter/withdrawcash/commit.html":
                return commitWithdraw(r, user);
            case "/paycenter/withdrawcom/success.html":
                return withdraw(r, user);
            case "/paycenter/withdrawuser/index.html":
                return account(user);
            case "/paycenter/withdrawuser/commit.html":
                return bindAccount(r, user);
            case "/paycenter/withdrawlog/log.html":
                return withdrawLog(user);
            default:
                throw new IllegalStateException("no route " + r.path);
        }
    }

    /** The user of the request's user_id when its token is a session of that user. */
    static ApiState.User auth(ApiState state, ApiServer.Request r) {
        ApiState.User user = state.session(r.param("token"));
        return user != null && user.user_id == AccountApi.toLong(r.param("user_id")) ? user : null;
    }

    /** point (yuan) must be a package's price; data is the order string that the Alipay SDK takes. */
    private String alipay(ApiServer.Request r, ApiState.User user) {
        long money = AccountApi.toLong(r.param("point"));
        if (state.rechargeCoins(money) == 0) {
            return AccountApi.fail(AccountApi.BAD_PARAMS, "充值金额有误");
        }
        ApiState.Order order = state.newOrder(user, money, "zfb", Math.max(0, AccountApi.toLong(r.param("hall_id"))));
        // This order string carries no partner id, notify_url or sign, unlike an Alipay mobile
        // order string, which must carry the merchant's partner id and a signature.
        String info = "out_trade_no=\"" + order.order_id + "\"&subject=\"" + order.coins + "金币\"&total_fee=\"" + money + ".00\"";
        return AccountApi.ok(new JsonPrimitive(info));
    }

    /** money (yuan) must be a package's price; data is the signed prepay request for the WeChat app. */
    private String wechat(ApiServer.Request r, ApiState.User user) {
        long money = AccountApi.toLong(r.param("money"));
        if (state.rechargeCoins(money) == 0) {
            return AccountApi.fail(AccountApi.BAD_PARAMS, "充值金额有误");
        }
        ApiState.Order order = state.newOrder(user, money, "wechat", Math.max(0, AccountApi.toLong(r.param("hall_id"))));
        Map<String, String> fields = new TreeMap<String, String>();
        fields.put("appid", WECHAT_APP_ID);
        fields.put("partnerid", WECHAT_PARTNER_ID);
        // The prepayid here is the order's own id, unlike WeChat Pay, where the prepay id is
        // issued by WeChat's unified-order call.
        fields.put("prepayid", order.order_id);
        fields.put("noncestr", randomHex(16));
        fields.put("package", "Sign=WXPay");
        fields.put("timestamp", String.valueOf(order.time / 1000));
        StringBuilder plain = new StringBuilder();
        JsonObject data = new JsonObject();
        for (Map.Entry<String, String> field : fields.entrySet()) {
            plain.append(field.getKey()).append('=').append(field.getValue()).append('&');
            data.addProperty(field.getKey(), field.getValue());
        }
        plain.append("key=").append(WECHAT_KEY);
        data.addProperty("sign", md5(plain.toString().getBytes(StandardCharsets.UTF_8)).toUpperCase());
        return AccountApi.ok(data);
    }

    /** GET with user_id, point (yuan) and hall_id, no token: {code, msg (XML with token_id), billno, agentid}. */
    private String heepay(ApiServer.Request r) {
        ApiState.User user = state.user(AccountApi.toLong(r.param("user_id")));
        long money = AccountApi.toLong(r.param("point"));
        JsonObject o = new JsonObject();
        if (user == null) {
            o.addProperty("code", AccountApi.NO_SUCH_USER);
            o.addProperty("msg", xml("error", "用户不存在"));
        } else if (state.rechargeCoins(money) == 0) {
            o.addProperty("code", AccountApi.BAD_PARAMS);
            o.addProperty("msg", xml("error", "充值金额有误"));
        } else {
            ApiState.Order order = state.newOrder(user, money, "heepay", Math.max(0, AccountApi.toLong(r.param("hall_id"))));
            o.addProperty("code", AccountApi.OK);
            o.addProperty("msg", xml("token_id", order.token));
            o.addProperty("billno", order.order_id);
            o.addProperty("agentid", HEEPAY_AGENT_ID);
        }
        return o.toString();
    }

    /** Checks the amount before the SMS step; data.info as in the index. */
    private String commitWithdraw(ApiServer.Request r, ApiState.User user) {
        if (user.withdrawAccount == null) {
            return AccountApi.fail(NOT_BOUND, "请先绑定提现账户");
        }
        String refusal = checkAmount(user, r.param("money"));
        if (refusal != null) {
            return AccountApi.fail(REFUSED, refusal);
        }
        return AccountApi.ok(wrap(moneyInfo(user)));
    }

    /** inputMoney with the type-4 SMS code of the user's phone: the withdrawal is recorded (under review) and leaves the income. */
    private String withdraw(ApiServer.Request r, ApiState.User user) {
        if (user.withdrawAccount == null) {
            return AccountApi.fail(NOT_BOUND, "请先绑定提现账户");
        }
        String amount = r.param("inputMoney");
        String refusal = checkAmount(user, amount);
        if (refusal != null) {
            return AccountApi.fail(REFUSED, refusal);
        }
        if (user.phone == null || !state.useVerifyCode(user.phone, "4", r.param("vcode"))) {
            return AccountApi.fail(AccountApi.WRONG_CODE, "验证码错误");
        }
        state.addWithdrawal(user, cents(amount));
        return AccountApi.ok(wrap(moneyInfo(user)));
    }

    private String account(ApiState.User user) {
        ApiState.WithdrawAccount account = user.withdrawAccount;
        if (account == null) {
            return AccountApi.fail(NOT_BOUND, "未绑定提现账户");
        }
        JsonObject info = new JsonObject();
        info.addProperty("user_name", account.user_name);
        info.addProperty("alipay_num", account.alipay_num);
        info.addProperty("idcard", account.idcard);
        info.addProperty("user_mobile", account.user_mobile);
        return AccountApi.ok(wrap(info));
    }

    /** Binds (or replaces) the account; vcode is the type-4 code sent to user_mobile. */
    private String bindAccount(ApiServer.Request r, ApiState.User user) {
        String name = r.param("user_name").trim();
        String alipay = r.param("alipay_num").trim();
        String idcard = r.param("idcard").trim();
        String mobile = r.param("user_mobile").trim();
        if (name.length() == 0 || alipay.length() == 0 || idcard.length() == 0 || mobile.length() == 0) {
            return AccountApi.fail(AccountApi.BAD_PARAMS, "请填写完整的账户信息");
        }
        if (!state.useVerifyCode(mobile, "4", r.param("vcode").trim())) {
            return AccountApi.fail(AccountApi.WRONG_CODE, "验证码错误");
        }
        ApiState.WithdrawAccount account = new ApiState.WithdrawAccount();
        account.user_name = name;
        account.alipay_num = alipay;
        account.idcard = idcard;
        account.user_mobile = mobile;
        user.withdrawAccount = account;
        return account(user);
    }

    private String withdrawLog(ApiState.User user) {
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        JsonArray list = new JsonArray();
        for (ApiState.Withdrawal withdrawal : state.withdrawals(user.user_id)) {
            JsonObject o = new JsonObject();
            o.addProperty("order_id", withdrawal.order_id);
            o.addProperty("insert_time", format.format(new Date(withdrawal.time)));
            o.addProperty("money", yuan(withdrawal.cents));
            o.addProperty("time", String.valueOf(withdrawal.time / 1000));
            o.addProperty("user_id", String.valueOf(user.user_id));
            o.addProperty("status", withdrawal.status);
            list.add(o);
        }
        JsonObject data = new JsonObject();
        data.add("info", list);
        return AccountApi.ok(data);
    }

    /**
     * Virtual: coins received, coins behind the withdrawable cash, coins not yet withdrawn.
     * Money: cash earned, cash withdrawable now (whole yuan), cash left. state "1" when an account is bound.
     */
    private JsonObject moneyInfo(ApiState.User user) {
        long left = cashLeft(user);
        long withdrawable = left / 100 * 100;
        JsonObject info = new JsonObject();
        info.addProperty("myVirtualIn", String.valueOf(user.income));
        info.addProperty("myVirtualOut", String.valueOf(withdrawable * INCOME_COINS_PER_YUAN / 100));
        info.addProperty("myVirtualMoney", String.valueOf(left * INCOME_COINS_PER_YUAN / 100));
        info.addProperty("myMoneyIn", yuan(user.income * 100 / INCOME_COINS_PER_YUAN));
        info.addProperty("myMoneyOut", yuan(withdrawable));
        info.addProperty("myMoney", yuan(left));
        info.addProperty("state", user.withdrawAccount == null ? "0" : "1");
        return info;
    }

    /** The refusal message, null when the amount may be withdrawn. */
    private String checkAmount(ApiState.User user, String amount) {
        long cents = cents(amount);
        if (cents <= 0) {
            return "提现金额有误";
        }
        if (cents < MIN_WITHDRAW_CENTS) {
            return "最小提现金额为" + MIN_WITHDRAW_CENTS / 100 + "元";
        }
        if (cents > cashLeft(user) / 100 * 100) {
            return "您输入的金额超出可提现金额";
        }
        return null;
    }

    /** Income cash in fen, less all withdrawals. */
    private long cashLeft(ApiState.User user) {
        long cents = user.income * 100 / INCOME_COINS_PER_YUAN;
        for (ApiState.Withdrawal withdrawal : state.withdrawals(user.user_id)) {
            cents -= withdrawal.cents;
        }
        return cents;
    }

    /** Yuan text with at most two decimals in fen; -1 when it is not such an amount. */
    private static long cents(String amount) {
        try {
            return new BigDecimal(amount.trim()).movePointRight(2).longValueExact();
        } catch (NumberFormatException e) {
            return -1;
        } catch (ArithmeticException e) {
            return -1;
        }
    }

    private static String yuan(long cents) {
        return String.format("%d.%02d", cents / 100, cents % 100);
    }

    private static JsonObject wrap(JsonObject info) {
        JsonObject data = new JsonObject();
        data.add("info", info);
        return data;
    }

    private static String xml(String tag, String text) {
        return "<?xml version=\"1.0\" encoding=\"utf-8\"?><" + tag + ">" + text + "</" + tag + ">";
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
