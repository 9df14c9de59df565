package com.jalvara.postcreator.configserver;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

/**
 * Stand-in for the app-config server, which can't be had here: a small HTTP server on loopback.
 * GET /apps?package=NAME answers that package's entry of apps.json beside this file (its app detail
 * and its promoted apps, whose icons it serves as /icon.png), and 404 for a package it does not
 * know.
 */
public class ConfigServer {
    private static final File DIR = new File("stubs/com/jalvara/postcreator/configserver");
    private final HttpServer server;

    public ConfigServer(int port) throws IOException {
        JsonObject apps = new JsonParser().parse(
                new String(Files.readAllBytes(new File(DIR, "apps.json").toPath()), StandardCharsets.UTF_8)).getAsJsonObject();
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/apps", exchange -> {
            String query = exchange.getRequestURI().getQuery();
            String packageName = query != null && query.startsWith("package=") ? query.substring(8) : "";
            if (!apps.has(packageName)) {
                send(exchange, 404, "application/json", "{}".getBytes(StandardCharsets.UTF_8));
                return;
            }
            JsonObject answer = apps.getAsJsonObject(packageName).deepCopy();
            for (JsonElement app : answer.getAsJsonArray("adsdetail")) {
                JsonObject detail = app.getAsJsonObject();
                detail.addProperty("app_icon", url() + detail.get("app_icon").getAsString().substring(1));
            }
            send(exchange, 200, "application/json", answer.toString().getBytes(StandardCharsets.UTF_8));
        });
        server.createContext("/icon.png", exchange ->
                send(exchange, 200, "image/png", Files.readAllBytes(new File(DIR, "icon.png").toPath())));
        server.start();
    }

    /** The base URL, for the app's "server_url" setting. */
    public String url() {
        return "http://" + server.getAddress().getHostString() + ":" + server.getAddress().getPort() + "/";
    }

    public void stop() {
        server.stop(0);
    }

    private static void send(HttpExchange exchange, int code, String type, byte[] body) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(code, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }
}
