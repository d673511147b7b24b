/*
 * Stand-in for the upstream sign-in server, which can't be had here: a plain HTTP server on the
 * JDK's com.sun.net.httpserver that knows the users it is started with, and answers only the two
 * calls the SDK makes.
 */
package standin;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

/**
 * Usage: java -cp base-stub-1.0.0.jar standin.SignInServer PORT TOKEN=USERID:EMPLOYEEID ...
 * An empty EMPLOYEEID gives the user an empty party.
 */
public class SignInServer {

    public static void main(String[] args) throws IOException {
        HttpServer server = start(Integer.parseInt(args[0]), Arrays.copyOfRange(args, 1, args.length));
        System.out.println("sign-in stand-in on port " + server.getAddress().getPort());
    }

    /**
     * Starts the server on the port (0 takes a free one), with users as TOKEN=USERID:EMPLOYEEID.
     */
    public static HttpServer start(int port, String... users) throws IOException {
        // token -> {userId, employeeId}
        Map<String, String[]> userMap = new HashMap<>();
        for (String user : users) {
            String[] tokenAndIds = user.split("=", 2);
            userMap.put(tokenAndIds[0], tokenAndIds[1].split(":", -1));
        }
        HttpServer server = HttpServer.create(new InetSocketAddress("localhost", port), 0);
        // Both calls refuse an unknown token; a known one gets 200 from the check, its ids from the info.
        HttpHandler handler = exchange -> {
            String[] ids = userMap.get(exchange.getRequestHeaders().getFirst("token"));
            if (ids == null) {
                answer(exchange, 401, "{\"message\":\"unknown token\"}");
            } else if (exchange.getRequestURI().getPath().endsWith("/check")) {
                answer(exchange, 200, "{}");
            } else {
                String party = ids[1].isEmpty() ? "" : "{\"employeeId\":\"" + ids[1] + "\"}";
                answer(exchange, 200, "{\"data\":{\"id\":\"" + ids[0] + "\",\"party\":[" + party + "]}}");
            }
        };
        server.createContext("/api/sysmgr/sso/check", handler);
        server.createContext("/api/sysmgr/user/info", handler);
        server.start();
        return server;
    }

    private static void answer(HttpExchange exchange, int status, String body) throws IOException {
        byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json;charset=UTF-8");
        exchange.sendResponseHeaders(status, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }
}
