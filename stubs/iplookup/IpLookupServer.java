package iplookup;

import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;

/**
 * Stand-in for the public IP lookup service that PublicIpFetcher asks, which can't be reached
 * here: a small HTTP server on this machine that answers every request with the caller's own
 * address as {"ip": "..."}. Start it with
 * {@code java stubs/iplookup/IpLookupServer.java [port]} and point the app at it with
 * {@code -Dphonetester.ipLookupUrl=http://127.0.0.1:PORT/webServices/getIp.php}.
 */
public class IpLookupServer {
    private final HttpServer server;

    /** Binds to the loopback address; port 0 takes a free one. */
    public IpLookupServer(int port) throws IOException {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/", exchange -> {
            String ip = exchange.getRemoteAddress().getAddress().getHostAddress();
            byte[] body = ("{\"ip\": \"" + ip + "\"}").getBytes(StandardCharsets.UTF_8);
            exchange.getResponseHeaders().set("Content-Type", "application/json");
            exchange.sendResponseHeaders(200, body.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(body);
            }
        });
    }

    public IpLookupServer start() {
        server.start();
        return this;
    }

    public int getPort() {
        return server.getAddress().getPort();
    }

    public void stop() {
        server.stop(0);
    }

    public static void main(String[] args) throws IOException {
        IpLookupServer lookup = new IpLookupServer(args.length > 0 ? Integer.parseInt(args[0]) : 8080).start();
        System.out.println("IP lookup on http://127.0.0.1:" + lookup.getPort() + "/webServices/getIp.php");
    }
}
