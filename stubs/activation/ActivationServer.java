/*
 * Stand-in for the vendor's activation server, which is not available here. It refuses every
 * licence: POST /activate answers 403 "invalid", so activation always fails.
 * Run: java stubs/activation/ActivationServer.java [port]   (localhost, default port 8765)
 */

import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;

public class ActivationServer {

    public static void main(String[] args) throws IOException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 8765;
        HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/activate", exchange -> {
            exchange.getRequestBody().readAllBytes();
            byte[] body = "invalid".getBytes(StandardCharsets.UTF_8);
            exchange.sendResponseHeaders(403, body.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(body);
            }
        });
        server.start();
        System.out.println("Activation stand-in on http://localhost:" + port + "/activate: refuses every licence");
    }
}
