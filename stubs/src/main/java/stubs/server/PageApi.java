/* Stand-in for the app's HTTP API server: the web pages the app opens in a WebView at a fixed path (the terms of service, /service_provision.html), served as HTML. */
package stubs.server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;

class PageApi {

    static final String TERMS_PATH = "/service_provision.html";

    static final String TERMS = "<html><head><meta charset=\"utf-8\"><title>服务条款</title></head><body>"
            + "<h1>服务条款</h1>"
            + "<p>1. 用户注册并使用本服务，即表示同意本条款。</p>"
            + "<p>2. 用户在直播间发布的内容须遵守法律法规，不得含有违法、色情、暴力信息。</p>"
            + "<p>3. 虚拟币一经充值不可退还；主播收入提现按平台规则结算。</p>"
            + "<p>4. 违反本条款的账号将被限制或封禁。</p>"
            + "</body></html>";

    void register(HttpServer server) {
        server.createContext(TERMS_PATH, new HttpHandler() {
            @Override
            public void handle(HttpExchange exchange) throws IOException {
                byte[] body = TERMS.getBytes("UTF-8");
                exchange.getResponseHeaders().set("Content-Type", "text/html; charset=UTF-8");
                exchange.sendResponseHeaders(200, body.length);
                OutputStream os = exchange.getResponseBody();
                os.write(body);
                os.close();
            }
        });
    }
}
