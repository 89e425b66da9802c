/* Stand-in for the game's server, which can't be had here: answers the login path on 127.0.0.1
 * with the ad and module flags it is started with. Point the app at it with http.proxyHost/http.proxyPort. */
package gameserver;

import com.sun.net.httpserver.HttpServer;

import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;

public class GameServer {

    public static HttpServer start(int adFlag, int moduleFlag) throws java.io.IOException {
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/api/get_tp_user_info", exchange -> {
            byte[] body = ("{\"ad_flag\":" + adFlag + ",\"module_flag\":" + moduleFlag + "}").getBytes(StandardCharsets.UTF_8);
            exchange.getResponseHeaders().set("Content-Type", "application/json");
            exchange.sendResponseHeaders(200, body.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(body);
            }
        });
        server.start();
        return server;
    }
}
