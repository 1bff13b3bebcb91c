/*
 * Stand-in for the ABUS server (a server these machines lack): HTTP on 127.0.0.1. GET / with the
 * HTTP Basic credentials of an account it holds answers that account's articles as the JSON
 * array the app's ArticleParser reads; any other credentials get 401.
 *
 * Run by itself: java -cp target/test-classes standin.AbusServerStandIn PORT ACCOUNTS_FILE
 * where each line of the file is: user<TAB>password<TAB>[JSON array of articles]
 * The app reaches it with -Dabus.server.scheme=http -Dabus.server.host=127.0.0.1 -Dabus.server.port=PORT.
 */
package standin;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.Base64;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class AbusServerStandIn {

    private final HttpServer server;
    private final Map<String, String> articlesByAuthorization = new ConcurrentHashMap<String, String>();

    public AbusServerStandIn(int port) throws IOException {
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/", this::handle);
    }

    public static void main(String[] args) throws IOException {
        AbusServerStandIn abusServer = new AbusServerStandIn(Integer.parseInt(args[0]));
        for (String line : Files.readAllLines(Paths.get(args[1]), StandardCharsets.UTF_8)) {
            String[] account = line.split("\t", 3);
            if (account.length == 3) {
                abusServer.addAccount(account[0], account[1], account[2]);
            }
        }
        abusServer.start();
        System.out.println("ABUS server stand-in on 127.0.0.1:" + abusServer.getPort());
    }

    /** @param articlesJson the JSON array of the account's articles */
    public void addAccount(String user, String password, String articlesJson) {
        articlesByAuthorization.put(basic(user, password), articlesJson);
    }

    public void start() {
        server.start();
    }

    public void stop() {
        server.stop(0);
    }

    public int getPort() {
        return server.getAddress().getPort();
    }

    private void handle(HttpExchange exchange) throws IOException {
        String authorization = exchange.getRequestHeaders().getFirst("Authorization");
        String articles = authorization == null ? null : articlesByAuthorization.get(authorization);
        byte[] data;
        int code;
        if (!exchange.getRequestURI().getPath().equals("/")) {
            code = 404;
            data = new byte[0];
        } else if (articles == null) {
            code = 401;
            data = "{\"error\":\"unauthorized\"}".getBytes(StandardCharsets.UTF_8);
        } else {
            code = 200;
            data = articles.getBytes(StandardCharsets.UTF_8);
        }
        CameraStandIn.respond(exchange, code, "application/json", data);
    }

    private static String basic(String user, String password) {
        return "Basic " + Base64.getEncoder().encodeToString((user + ":" + password).getBytes(StandardCharsets.UTF_8));
    }
}
