/* Stand-in for the app's HTTP API server: the web pages the app opens in a WebView, served as HTML: the terms of service (/service_provision.html), each home banner's page at the path of its href (with the banner's title), and a user's contribution board (index.php?r=rankinglist/contribution, routed by HomeApi): the users who gave him gifts, most coins first. */
package stubs.server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.URI;
import java.util.Map;

class PageApi {

    static final String TERMS_PATH = "/service_provision.html";

    static final String TERMS = "<html><head><meta charset=\"utf-8\"><title>服务条款</title></head><body>"
            + "<h1>服务条款</h1>"
            + "<p>1. 用户注册并使用本服务，即表示同意本条款。</p>"
            + "<p>2. 用户在直播间发布的内容须遵守法律法规，不得含有违法、色情、暴力信息。</p>"
            + "<p>3. 虚拟币一经充值不可退还；主播收入提现按平台规则结算。</p>"
            + "<p>4. 违反本条款的账号将被限制或封禁。</p>"
            + "</body></html>";

    void register(HttpServer server, ApiState state) {
        server.createContext(TERMS_PATH, page(TERMS));
        for (ApiState.Banner banner : state.banners()) {
            server.createContext(URI.create(banner.href).getPath(), page(titled(banner.title, "")));
        }
    }

    private static HttpHandler page(final String html) {
        return new HttpHandler() {
            @Override
            public void handle(HttpExchange exchange) throws IOException {
                byte[] body = html.getBytes("UTF-8");
                exchange.getResponseHeaders().set("Content-Type", "text/html; charset=UTF-8");
                exchange.sendResponseHeaders(200, body.length);
                OutputStream os = exchange.getResponseBody();
                os.write(body);
                os.close();
            }
        };
    }

    /** The board of user_id: a line per giver (nick and coins), most coins first; a plain line when nobody gave. */
    static String contribution(ApiState state, ApiServer.Request r) {
        ApiState.User user = state.user(AccountApi.toLong(r.param("user_id")));
        if (user == null) {
            return AccountApi.fail(HomeApi.NO_SUCH_USER, "用户不存在");
        }
        StringBuilder list = new StringBuilder();
        for (Map.Entry<Long, Long> giver : state.contributors(user.user_id)) {
            list.append("<li>").append(escape(state.user(giver.getKey()).nick)).append(" ")
                    .append(giver.getValue()).append("</li>");
        }
        return titled(user.nick + "的贡献榜", list.length() == 0 ? "<p>还没有人送过礼物</p>" : "<ol>" + list + "</ol>");
    }

    private static String titled(String title, String content) {
        return "<html><head><meta charset=\"utf-8\"><title>" + escape(title) + "</title></head><body>"
                + "<h1>" + escape(title) + "</h1>" + content + "</body></html>";
    }

    private static String escape(String text) {
        return text.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
    }
}
