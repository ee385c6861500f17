/*
 * Stand-in for the reward SDK's ad server (an ad service, not rebuilt here), for the tests only:
 * it answers the advertisers it was given for a code, and records each conversion it receives.
 */
package stub;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.URI;
import java.net.URLDecoder;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

/** GET /advertisers?code=C answers the JSON given for C; GET /conversion records its query. */
public class AdServer implements AutoCloseable {
    public final Map<String, String> advertisers = new ConcurrentHashMap<>();
    public final List<String> asked = new CopyOnWriteArrayList<>();
    public final List<String> conversions = new CopyOnWriteArrayList<>();
    private final HttpServer server;

    public AdServer(String address) throws IOException {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", URI.create(address).getPort()), 0);
        server.createContext("/advertisers", exchange -> {
            String code = URLDecoder.decode(exchange.getRequestURI().getRawQuery().replaceFirst("^code=", ""), "UTF-8");
            asked.add(code);
            answer(exchange, advertisers.getOrDefault(code, "[]"));
        });
        server.createContext("/conversion", exchange -> {
            conversions.add(exchange.getRequestURI().getQuery());
            answer(exchange, "{}");
        });
        server.start();
    }

    private static void answer(HttpExchange exchange, String body) throws IOException {
        byte[] bytes = body.getBytes("UTF-8");
        exchange.sendResponseHeaders(200, bytes.length);
        exchange.getResponseBody().write(bytes);
        exchange.close();
    }

    @Override
    public void close() {
        server.stop(0);
    }
}
