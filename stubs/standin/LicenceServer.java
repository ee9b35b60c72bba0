package standin;

import _sg.config.Settings;

import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Stand-in for the SDK's licence (token) server, which can't be had here. It refuses every call:
 * HTTP 200 with code 1, and keeps each request as "path body". It listens on a free loopback port,
 * and start points Settings.server at it.
 */
public final class LicenceServer {
    public static final List<String> asked = new CopyOnWriteArrayList<>();

    public static HttpServer start() throws IOException {
        HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/", exchange -> {
            asked.add(exchange.getRequestURI().getPath() + " "
                    + new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8));
            byte[] body = "{\"code\":1,\"msg\":\"refused\"}".getBytes(StandardCharsets.UTF_8);
            exchange.sendResponseHeaders(200, body.length);
            exchange.getResponseBody().write(body);
            exchange.close();
        });
        server.start();
        Settings.server = "http://127.0.0.1:" + server.getAddress().getPort();
        return server;
    }
}
