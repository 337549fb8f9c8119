/*
 * A small HTTP server for tests that hands out fixed bodies by path and counts every request per
 * path. Tests register content with the chained put calls, build absolute links with url, read
 * request counts with hits, and shut the server down with stop. The handler runs on the server's
 * own thread, so the hit counter is locked while the test thread reads it.
 */
package com.it.hophucquan.webbrowser.managers.db.sp.core;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;

/**
 * A web site on 127.0.0.1 serving the files put into it; any other path is a 404.
 */
public final class TestSite {

    /**
     * Bound to an ephemeral port, so several sites can run at the same time.
     */
    private final HttpServer server;
    private final Map<String, String> types = new HashMap<>();
    private final Map<String, byte[]> files = new HashMap<>();
    /**
     * Counts every request, including those answered 404, by path without the query.
     */
    private final Map<String, Integer> hits = new HashMap<>();

    public TestSite() throws IOException {
        // Port 0 lets the system pick a free port; url() reads back the port that was really
        // bound.
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", new HttpHandler() {
            @Override
            public void handle(HttpExchange exchange) throws IOException {
                String path = exchange.getRequestURI().getPath();
                // The handler runs on the server's dispatcher thread, while the test reads hits
                // from its own thread.
                synchronized (hits) {
                    hits.put(path, hits(path) + 1);
                }
                byte[] body = files.get(path);
                if (body == null) {
                    // A length of -1 tells HttpServer to send no body at all.
                    exchange.sendResponseHeaders(404, -1);
                } else {
                    exchange.getResponseHeaders().add("Content-Type", types.get(path));
                    exchange.sendResponseHeaders(200, body.length);
                    exchange.getResponseBody().write(body);
                }
                // Closing ends the exchange, so the client sees the end of the response.
                exchange.close();
            }
        });
        server.start();
    }

    public TestSite put(String path, String type, String content) {
        return put(path, type, content.getBytes(StandardCharsets.UTF_8));
    }

    public TestSite put(String path, String type, byte[] content) {
        types.put(path, type);
        files.put(path, content);
        return this;
    }

    public String url(String path) {
        return "http://127.0.0.1:" + server.getAddress().getPort() + path;
    }

    public int hits(String path) {
        synchronized (hits) {
            // A path that was never requested counts as 0.
            return hits.containsKey(path) ? hits.get(path) : 0;
        }
    }

    public void stop() {
        // A delay of 0 stops the server at once, without waiting for open exchanges to finish.
        server.stop(0);
    }
}
