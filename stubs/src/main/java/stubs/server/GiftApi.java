/* Stand-in for the app's HTTP API server: the gift list of the room's gift dialog (from the seed's gift catalogue, as a bare JSON array), the user's coin balance (envelope {code, msg, data.price}) and the gift art, a plain placeholder GIF per catalogue gift under /pic/gift/<id>_a_p.gif. */
package stubs.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.HashMap;
import java.util.Map;

import javax.imageio.ImageIO;

/**
 * Answers the gift-list and balance paths through the shared route map, and serves gift art from
 * its own HttpServer context, which register installs. Both the list and the art handler draw on
 * one cache of generated GIFs keyed by gift id, so the MD5 fields in a list entry match the bytes
 * later served for that id. A name without the suffix, or an id not in the catalogue, gets a 404
 * with no body.
 */
class GiftApi extends StateApi {

    private static final String ART_PATH = "/pic/gift/";
    /** The art's address as the app gets it: GifUtil appends "<gift_id>_a_p.gif". */
    private static final String ART_URL = "http://img.media.example" + ART_PATH;
    private static final String ART_SUFFIX = "_a_p.gif";

    private final Map<Integer, byte[]> art = new HashMap<Integer, byte[]>();

    GiftApi(ApiState state) {
        super(state, "/gift/interface/getgiftlist.html", "/userinfo/getuserinfo/virtual.html");
    }

    void register(Map<String, ApiServer.Endpoint> routes, HttpServer server) {
        register(routes);
        server.createContext(ART_PATH, new HttpHandler() {
            @Override
            public void handle(HttpExchange exchange) throws IOException {
                serveArt(exchange);
            }
        });
    }

    @Override
    public String answer(ApiServer.Request r) {
        switch (r.path) {
            case "/gift/interface/getgiftlist.html":
                return giftList(r);
            case "/userinfo/getuserinfo/virtual.html":
                return balance(r);
            default:
                throw new IllegalStateException("no route " + r.path);
        }
    }

    /** Query pid, hall_id, type: the categories of that type (all when type is not sent), with their gifts. */
    private String giftList(ApiServer.Request r) {
        JsonArray list = new JsonArray();
        for (ApiState.GiftCategory category : state.giftCategories()) {
            if (r.has("type") && !r.param("type").equals(String.valueOf(category.category_type))) {
                continue;
            }
            JsonArray items = new JsonArray();
            for (ApiState.Gift gift : category.gift_item) {
                String md5 = md5(art(gift.gift_id));
                JsonObject o = new JsonObject();
                o.addProperty("gift_id", gift.gift_id);
                o.addProperty("gift_name", gift.gift_name);
                o.addProperty("gift_image", ART_URL);
                o.addProperty("gift_desc", gift.gift_desc);
                o.addProperty("gift_price", gift.gift_price);
                o.addProperty("gift_unit", gift.gift_unit);
                o.addProperty("ap_pic_md5", md5);
                o.addProperty("at_pic_md5", md5);
                o.addProperty("gift_property", gift.gift_property);
                o.addProperty("div", gift.div);
                items.add(o);
            }
            JsonObject c = new JsonObject();
            c.addProperty("category_id", category.category_id);
            c.addProperty("category_name", category.category_name);
            c.addProperty("category_type", category.category_type);
            c.add("gift_item", items);
            list.add(c);
        }
        return list.toString();
    }

    private String balance(ApiServer.Request r) {
        ApiState.User user = MoneyApi.auth(state, r);
        if (user == null) {
            return AccountApi.fail(AccountApi.NOT_LOGGED_IN, "登录已失效，请重新登录");
        }
        JsonObject data = new JsonObject();
        data.addProperty("price", String.valueOf(user.balance()));
        return AccountApi.ok(data);
    }

    private void serveArt(HttpExchange exchange) throws IOException {
        String name = exchange.getRequestURI().getPath().substring(ART_PATH.length());
        byte[] body = null;
        if (name.endsWith(ART_SUFFIX)) {
            int giftId = (int) AccountApi.toLong(name.substring(0, name.length() - ART_SUFFIX.length()));
            synchronized (state) {
                if (state.gift(giftId) != null) {
                    body = art(giftId);
                }
            }
        }
        if (body == null) {
            exchange.sendResponseHeaders(404, -1);
            exchange.close();
            return;
        }
        exchange.getResponseHeaders().set("Content-Type", "image/gif");
        exchange.sendResponseHeaders(200, body.length);
        OutputStream os = exchange.getResponseBody();
        os.write(body);
        os.close();
    }

    /** A 64x64 GIF: a square in a colour of its own for each gift, framed in white. */
    private byte[] art(int giftId) {
        byte[] gif = art.get(giftId);
        if (gif == null) {
            BufferedImage image = new BufferedImage(64, 64, BufferedImage.TYPE_INT_RGB);
            Graphics2D g = image.createGraphics();
            g.setColor(Color.WHITE);
            g.fillRect(0, 0, 64, 64);
            g.setColor(Color.getHSBColor((giftId * 0.618034f) % 1f, 0.6f, 0.9f));
            g.fillRect(6, 6, 52, 52);
            g.dispose();
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            try {
                ImageIO.write(image, "gif", out);
            } catch (IOException e) {
                throw new IllegalStateException(e);
            }
            gif = out.toByteArray();
            art.put(giftId, gif);
        }
        return gif;
    }
}
