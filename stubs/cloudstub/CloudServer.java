package cloudstub;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Stand-in for the app's cloud server, which can't be had here. It loads a JSON data file
 * (accounts with token and email; gateways with owner email and child devices; messages with
 * child device, type, time "yyyy-MM-dd HH:mm", text and read flag) and answers the app's requests
 * from it, on this machine's loopback address. Errors answer {"message": ...}.
 * Run alone: CloudServer PORT DATA_FILE
 */
public class CloudServer {

    public static final int PAGE_SIZE = 10;

    /** The reset mails sent, as "email lang". */
    public final List<String> sentMails = new ArrayList<>();

    private final Gson gson = new Gson();
    private final JsonObject data;
    private final HttpServer server;

    public CloudServer(int port, String json) throws IOException {
        data = JsonParser.parseString(json).getAsJsonObject();
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/devices", ex -> answer(ex, q -> gateways(account(q))));
        server.createContext("/device", ex -> answer(ex, q -> gateway(account(q), q.get("deviceId"))));
        server.createContext("/password/reset", ex -> answer(ex, this::resetPassword));
        server.createContext("/messages/count", ex -> answer(ex, this::count));
        server.createContext("/messages", ex -> answer(ex, this::page));
        server.start();
    }

    public static void main(String[] args) throws IOException {
        new CloudServer(Integer.parseInt(args[0]), new String(Files.readAllBytes(Paths.get(args[1])), StandardCharsets.UTF_8));
        System.out.println("Cloud replacement on port " + args[0]);
    }

    public void stop() {
        server.stop(0);
    }

    private interface Handler {
        Object handle(Map<String, String> query);
    }

    /** A refused request: its HTTP code and message. */
    private static class Refusal extends RuntimeException {
        final int code;

        Refusal(int code, String message) {
            super(message);
            this.code = code;
        }
    }

    private void answer(HttpExchange exchange, Handler handler) throws IOException {
        Map<String, String> query = new HashMap<>();
        String raw = exchange.getRequestURI().getRawQuery();
        for (String pair : raw == null ? new String[0] : raw.split("&")) {
            String[] nameValue = pair.split("=", 2);
            if (nameValue.length == 2) {
                query.put(nameValue[0], URLDecoder.decode(nameValue[1], "UTF-8"));
            }
        }
        int code = 200;
        Object body;
        synchronized (this) {
            try {
                body = handler.handle(query);
            } catch (Refusal refusal) {
                code = refusal.code;
                JsonObject error = new JsonObject();
                error.addProperty("message", refusal.getMessage());
                body = error;
            }
        }
        byte[] bytes = gson.toJson(body).getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json");
        exchange.sendResponseHeaders(code, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    private List<JsonObject> list(JsonObject parent, String name) {
        List<JsonObject> objects = new ArrayList<>();
        for (JsonElement element : parent.getAsJsonArray(name)) {
            objects.add(element.getAsJsonObject());
        }
        return objects;
    }

    private static String text(JsonObject object, String name) {
        return object.get(name).getAsString();
    }

    private JsonObject account(Map<String, String> query) {
        for (JsonObject account : list(data, "accounts")) {
            if (text(account, "token").equals(query.get("token"))) {
                return account;
            }
        }
        throw new Refusal(401, "Unknown token, please sign in");
    }

    private List<JsonObject> gateways(JsonObject account) {
        List<JsonObject> owned = new ArrayList<>();
        for (JsonObject gateway : list(data, "gateways")) {
            if (text(gateway, "owner").equals(text(account, "email"))) {
                JsonObject bean = new JsonObject();
                bean.add("deviceId", gateway.get("deviceId"));
                bean.add("name", gateway.get("name"));
                bean.add("childDevice", gateway.get("childDevice"));
                owned.add(bean);
            }
        }
        return owned;
    }

    private JsonObject gateway(JsonObject account, String deviceId) {
        for (JsonObject gateway : gateways(account)) {
            if (text(gateway, "deviceId").equals(deviceId)) {
                return gateway;
            }
        }
        throw new Refusal(404, "No such device: " + deviceId);
    }

    private Object resetPassword(Map<String, String> query) {
        for (JsonObject account : list(data, "accounts")) {
            if (text(account, "email").equalsIgnoreCase(query.get("email"))) {
                String mail = text(account, "email") + " " + query.get("lang");
                sentMails.add(mail);
                System.out.println("Reset mail sent: " + mail);
                return new JsonObject();
            }
        }
        throw new Refusal(404, "This email is not registered");
    }

    /**
     * The account's messages of that type and device (a gateway's or a child's id; either may be
     * absent), newest first.
     */
    private List<JsonObject> messages(Map<String, String> query) {
        Map<String, String> gatewayOfChild = new HashMap<>();
        for (JsonObject gateway : gateways(account(query))) {
            for (JsonObject child : list(gateway, "childDevice")) {
                gatewayOfChild.put(text(child, "deviceId"), text(gateway, "deviceId"));
            }
        }
        String deviceId = query.get("deviceId");
        String type = query.get("type");
        List<JsonObject> found = new ArrayList<>();
        for (JsonObject message : list(data, "messages")) {
            String child = text(message, "deviceId");
            if (gatewayOfChild.containsKey(child)
                    && (deviceId == null || deviceId.equals(child) || deviceId.equals(gatewayOfChild.get(child)))
                    && (type == null || type.equals(text(message, "type")))) {
                found.add(message);
            }
        }
        found.sort(Comparator.comparing((JsonObject message) -> text(message, "time")).reversed());
        return found;
    }

    private JsonObject count(Map<String, String> query) {
        Map<String, JsonObject> byChild = new LinkedHashMap<>();
        int total = 0;
        for (JsonObject message : messages(query)) {
            if (message.get("read").getAsBoolean()) {
                continue;
            }
            total++;
            JsonObject child = byChild.get(text(message, "deviceId"));
            if (child == null) {
                child = new JsonObject();
                child.add("childDeviceId", message.get("deviceId"));
                child.addProperty("count", 0);
                child.add("lastMessage", message.get("text"));
                byChild.put(text(message, "deviceId"), child);
            }
            child.addProperty("count", child.get("count").getAsInt() + 1);
        }
        JsonObject bean = new JsonObject();
        bean.addProperty("totalCount", total);
        JsonArray children = new JsonArray();
        byChild.values().forEach(children::add);
        bean.add("childDevices", children);
        return bean;
    }

    private List<JsonObject> page(Map<String, String> query) {
        List<JsonObject> day = new ArrayList<>();
        for (JsonObject message : messages(query)) {
            if (text(message, "time").startsWith(query.get("day"))) {
                day.add(message);
            }
        }
        int from = Math.min(day.size(), Integer.parseInt(query.get("page")) * PAGE_SIZE);
        return day.subList(from, Math.min(day.size(), from + PAGE_SIZE));
    }
}
