package com.garsalia.stub;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.HashMap;
import java.util.Map;

/**
 * Stub shop server. It stands in for the app's backend, which can't be had: it answers the
 * commands that the cart, product detail and order detail screens send, from the data file
 * stubs/shop-data.json (products with their specs, orders). Plain JVM, no Android classes.
 *
 * <p>It listens on 127.0.0.1 and answers POST /apiv2/client?cmd=... with a form-encoded body:
 * <ul>
 * <li>userLikeGoods (proNum): the first proNum products as "dataList", in the shape
 * Commodity.getBean reads;</li>
 * <li>goodsDetails (id): the product as MallActivity reads it (specList, productInfo, bannerMap,
 * ...);</li>
 * <li>orderDetail (id, year): the order as OderDetailActivity reads it (detail, orderType,
 * filmOrder, filmOrderBean, orderImg, ...). An empty year finds the order in any year; a given
 * year must be the order's.</li>
 * </ul>
 *
 * <p>Answer convention (JYNetUtils follows it): every answer is one JSON object with HTTP status
 * 200. The key "code" marks the outcome: "0" is success, any other value an error. The key "msg"
 * holds the message ("成功" on success, the error text otherwise, e.g. "商品不存在", "订单不存在",
 * "未知命令"). On success the data keys sit beside code and msg at the top level, and the
 * screens read them from there. A path other than /apiv2/client gets HTTP 404.
 *
 * <p>The data file is stubs/shop-data.json under the working directory, or the file the system
 * property "shopstub.data" names. To start it alone, from the project folder, with Gson on the
 * class path: {@code java -cp <classes>:<gson.jar> com.garsalia.stub.ShopStubServer [port]}
 * (port 8090 by default).
 */
public class ShopStubServer {

    public static final String SUCCESS_CODE = "0";
    public static final String ERROR_CODE = "1";

    private final HttpServer server;
    private final JsonObject data;

    private ShopStubServer(HttpServer server, JsonObject data) {
        this.server = server;
        this.data = data;
    }

    /**
     * Loads the data file and starts listening on 127.0.0.1:port (0 takes any free port).
     */
    public static ShopStubServer start(int port) throws IOException {
        String file = System.getProperty("shopstub.data", "stubs/shop-data.json");
        String text = new String(Files.readAllBytes(Paths.get(file)), StandardCharsets.UTF_8);
        JsonObject data = JsonParser.parseString(text).getAsJsonObject();
        HttpServer http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        ShopStubServer stub = new ShopStubServer(http, data);
        http.createContext("/apiv2/client", stub::handle);
        http.start();
        return stub;
    }

    public int getPort() {
        return server.getAddress().getPort();
    }

    public void stop() {
        server.stop(0);
    }

    public static void main(String[] args) throws IOException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 8090;
        ShopStubServer stub = start(port);
        System.out.println("Stub shop server on http://127.0.0.1:" + stub.getPort() + "/apiv2/client");
    }

    private void handle(HttpExchange exchange) throws IOException {
        JsonObject answer;
        if (!"/apiv2/client".equals(exchange.getRequestURI().getPath())) {
            exchange.sendResponseHeaders(404, -1);
            exchange.close();
            return;
        }
        Map<String, String> query = parseForm(exchange.getRequestURI().getRawQuery());
        Map<String, String> params = parseForm(readBody(exchange.getRequestBody()));
        String cmd = query.get("cmd");
        if ("userLikeGoods".equals(cmd)) {
            answer = userLikeGoods(params.get("proNum"));
        } else if ("goodsDetails".equals(cmd)) {
            answer = goodsDetails(params.get("id"));
        } else if ("orderDetail".equals(cmd)) {
            answer = orderDetail(params.get("id"), params.get("year"));
        } else {
            answer = error("未知命令: " + cmd);
        }
        byte[] body = answer.toString().getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json;charset=UTF-8");
        exchange.sendResponseHeaders(200, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    /**
     * The first proNum products, each as one recommended goods entry.
     */
    private JsonObject userLikeGoods(String proNum) {
        int count;
        try {
            count = Integer.parseInt(proNum);
        } catch (NumberFormatException e) {
            return error("参数错误: proNum");
        }
        JsonArray products = data.getAsJsonArray("products");
        JsonArray list = new JsonArray();
        for (int i = 0; i < products.size() && i < count; i++) {
            JsonObject p = products.get(i).getAsJsonObject();
            JsonObject info = p.getAsJsonObject("productInfo");
            JsonObject label = p.has("singleTitleForm") ? p.getAsJsonObject("singleTitleForm") : new JsonObject();
            JsonObject item = new JsonObject();
            item.addProperty("id", str(p, "id"));
            item.addProperty("specId", str(p.getAsJsonArray("specList").get(0).getAsJsonObject(), "id"));
            item.addProperty("productName", str(info, "productName"));
            item.addProperty("productInfo", str(info, "intro"));
            item.addProperty("productPic", str(info, "productPic"));
            item.addProperty("price", str(p, "minPrice"));
            item.addProperty("minPrice", str(p, "minPrice"));
            item.addProperty("maxPrice", str(p, "maxPrice"));
            item.addProperty("specMarketPrice", str(p, "specMarketPrice"));
            item.addProperty("productSpecies", str(info, "productSpecies"));
            item.addProperty("productType", str(p, "type"));
            item.addProperty("virtualStatus", str(info, "virtualStatus"));
            item.addProperty("tips", str(info, "tips"));
            item.addProperty("soldNum", num(info, "soldNum"));
            item.addProperty("changeNum", num(info, "changeNum"));
            item.addProperty("title", str(label, "title"));
            item.addProperty("titleColor", str(label, "color"));
            item.addProperty("isShowTitle", num(label, "isShowTitle"));
            list.add(item);
        }
        JsonObject answer = success();
        answer.add("dataList", list);
        return answer;
    }

    private JsonObject goodsDetails(String id) {
        for (JsonElement e : data.getAsJsonArray("products")) {
            JsonObject p = e.getAsJsonObject();
            if (str(p, "id").equals(id)) {
                JsonObject answer = success();
                for (Map.Entry<String, JsonElement> entry : p.entrySet()) {
                    answer.add(entry.getKey(), entry.getValue().deepCopy());
                }
                return answer;
            }
        }
        return error("商品不存在");
    }

    /**
     * The top-level orderType (a number) is copied from detail.orderType, so the two always agree.
     */
    private JsonObject orderDetail(String id, String year) {
        for (JsonElement e : data.getAsJsonArray("orders")) {
            JsonObject o = e.getAsJsonObject();
            JsonObject detail = o.getAsJsonObject("detail");
            boolean yearMatches = year == null || year.isEmpty() || year.equals(str(o, "year"));
            if (str(detail, "id").equals(id) && yearMatches) {
                JsonObject answer = success();
                for (Map.Entry<String, JsonElement> entry : o.entrySet()) {
                    answer.add(entry.getKey(), entry.getValue().deepCopy());
                }
                answer.addProperty("orderType", Integer.parseInt(str(detail, "orderType")));
                return answer;
            }
        }
        return error("订单不存在");
    }

    private static JsonObject success() {
        JsonObject answer = new JsonObject();
        answer.addProperty("code", SUCCESS_CODE);
        answer.addProperty("msg", "成功");
        return answer;
    }

    private static JsonObject error(String msg) {
        JsonObject answer = new JsonObject();
        answer.addProperty("code", ERROR_CODE);
        answer.addProperty("msg", msg);
        return answer;
    }

    /**
     * The value of a key as text; "" when it is missing or null.
     */
    private static String str(JsonObject o, String key) {
        JsonElement e = o.get(key);
        return e == null || e.isJsonNull() ? "" : e.getAsString();
    }

    /**
     * The value of a key as a number; 0 when it is missing or null.
     */
    private static int num(JsonObject o, String key) {
        JsonElement e = o.get(key);
        return e == null || e.isJsonNull() ? 0 : e.getAsInt();
    }

    private static String readBody(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[4096];
        int n;
        while ((n = in.read(buf)) != -1) {
            out.write(buf, 0, n);
        }
        return new String(out.toByteArray(), StandardCharsets.UTF_8);
    }

    /**
     * Parses "a=1&b=2" (URL-encoded, UTF-8). A name without "=" gets "".
     */
    private static Map<String, String> parseForm(String text) throws IOException {
        Map<String, String> map = new HashMap<>();
        if (text == null || text.isEmpty()) {
            return map;
        }
        for (String pair : text.split("&")) {
            if (pair.isEmpty()) {
                continue;
            }
            int eq = pair.indexOf('=');
            String name = eq < 0 ? pair : pair.substring(0, eq);
            String value = eq < 0 ? "" : pair.substring(eq + 1);
            map.put(URLDecoder.decode(name, "UTF-8"), URLDecoder.decode(value, "UTF-8"));
        }
        return map;
    }
}
