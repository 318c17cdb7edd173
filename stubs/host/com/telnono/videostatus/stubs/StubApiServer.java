/*
 * Stand-in for the content API server, which can't be had here: a small working server on a
 * loopback port that answers the calls the app makes (api/getTexts, api/getTextCategories,
 * api/getLanguages) from stub-data.json. getTexts filters by category (0 = all), language_id
 * (empty = all) and search (empty = all), orders by type (latest = newest first, popular = most
 * popular first, random = shuffled) and answers pages of 15, page 1 first. Every answer is
 * {"data": [...]}. start() points ApiClient at it through the system property
 * videostatus.api.url.
 */
package com.telnono.videostatus.stubs;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public final class StubApiServer {
    public static final String URL_PROPERTY = "videostatus.api.url";
    private static final int PAGE_SIZE = 15;

    private final JsonObject data;

    private StubApiServer(JsonObject data) {
        this.data = data;
    }

    /**
     * Starts the server once per JVM, on a free loopback port, and sets the URL property that
     * ApiClient reads. Robolectric loads this class again in each sandbox, so "once" is kept in the
     * system property, which all of them share.
     */
    public static synchronized void start() throws IOException {
        if (System.getProperty(URL_PROPERTY) != null) {
            return;
        }
        JsonObject data;
        try (InputStreamReader reader = new InputStreamReader(
                StubApiServer.class.getResourceAsStream("/stub-data.json"), StandardCharsets.UTF_8)) {
            data = new Gson().fromJson(reader, JsonObject.class);
        }
        StubApiServer api = new StubApiServer(data);
        HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/api/", api::handle);
        server.start();
        System.setProperty(URL_PROPERTY, "http://127.0.0.1:" + server.getAddress().getPort() + "/");
    }

    private void handle(HttpExchange exchange) throws IOException {
        Map<String, String> form = parseForm(new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8));
        JsonArray answer;
        switch (exchange.getRequestURI().getPath()) {
            case "/api/getTexts":
                answer = texts(form);
                break;
            case "/api/getTextCategories":
                answer = data.getAsJsonArray("categories");
                break;
            case "/api/getLanguages":
                answer = data.getAsJsonArray("languages");
                break;
            default:
                exchange.sendResponseHeaders(404, -1);
                exchange.close();
                return;
        }
        JsonObject body = new JsonObject();
        body.add("data", answer);
        byte[] bytes = body.toString().getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(200, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    private JsonArray texts(Map<String, String> form) {
        int category = Integer.parseInt(form.getOrDefault("category", "0"));
        String language = form.getOrDefault("language_id", "");
        String search = form.getOrDefault("search", "").toLowerCase();
        int page = Integer.parseInt(form.getOrDefault("page", "1"));
        List<JsonObject> found = new ArrayList<>();
        for (JsonElement element : data.getAsJsonArray("texts")) {
            JsonObject text = element.getAsJsonObject();
            if ((category == 0 || text.get("category_id").getAsInt() == category)
                    && (language.isEmpty() || text.get("language_id").getAsString().equals(language))
                    && text.get("status").getAsString().toLowerCase().contains(search)) {
                found.add(text);
            }
        }
        switch (form.getOrDefault("type", "")) {
            case "latest":
                found.sort(Comparator.comparing((JsonObject text) -> text.get("created").getAsString()).reversed());
                break;
            case "popular":
                found.sort(Comparator.comparingInt((JsonObject text) -> text.get("popularity").getAsInt()).reversed());
                break;
            case "random":
                Collections.shuffle(found);
                break;
            default:
                break;
        }
        JsonArray pageOfTexts = new JsonArray();
        for (int i = (page - 1) * PAGE_SIZE; i >= 0 && i < Math.min(found.size(), page * PAGE_SIZE); i++) {
            pageOfTexts.add(found.get(i));
        }
        return pageOfTexts;
    }

    private static Map<String, String> parseForm(String body) {
        Map<String, String> form = new HashMap<>();
        for (String pair : body.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) {
                form.put(URLDecoder.decode(pair.substring(0, eq), StandardCharsets.UTF_8),
                        URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
            }
        }
        return form;
    }
}
