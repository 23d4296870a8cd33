// Stand-in for the maker's two servers, which can't be had here: the more-apps list
// (POST console/api/api.php with account_name, answered from the data file apps/<account>.json)
// and the error-log upload (POST api/error/log, whose form fields it records and prints).
// Start: java stubs/appserver/AppServer.java [port]   (port 8089 by default, data in stubs/appserver/apps)
package appserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class AppServer {
    public final File dataDir;
    public final HttpServer server;
    /** The form fields of each error-log post, in the order they came. */
    public final List<Map<String, String>> errorLogs = Collections.synchronizedList(new ArrayList<>());

    /** Listens on 127.0.0.1 at port (0 takes a free one). */
    public AppServer(File dataDir, int port) throws IOException {
        this.dataDir = dataDir;
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/console/api/api.php", exchange -> {
            String account = readForm(exchange).get("account_name");
            File file = new File(dataDir, account + ".json");
            byte[] body = file.isFile() ? Files.readAllBytes(file.toPath())
                    : "{\"DATA\":[],\"MESSAGE\":\"no apps\"}".getBytes(StandardCharsets.UTF_8);
            reply(exchange, 200, body);
        });
        server.createContext("/api/error/log", exchange -> {
            Map<String, String> form = readForm(exchange);
            errorLogs.add(form);
            System.out.println("error log: " + form);
            reply(exchange, 200, ("{\"MESSAGE\":\"saved\",\"COUNT\":" + errorLogs.size() + "}")
                    .getBytes(StandardCharsets.UTF_8));
        });
        server.start();
    }

    public String baseUrl() {
        return "http://127.0.0.1:" + server.getAddress().getPort() + "/";
    }

    public void stop() {
        server.stop(0);
    }

    static Map<String, String> readForm(HttpExchange exchange) throws IOException {
        Map<String, String> form = new LinkedHashMap<>();
        String body = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
        for (String pair : body.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) {
                form.put(URLDecoder.decode(pair.substring(0, eq), "UTF-8"),
                        URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
            }
        }
        return form;
    }

    static void reply(HttpExchange exchange, int code, byte[] body) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=UTF-8");
        exchange.sendResponseHeaders(code, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    public static void main(String[] args) throws IOException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 8089;
        AppServer appServer = new AppServer(new File("stubs/appserver/apps"), port);
        System.out.println("stand-in server at " + appServer.baseUrl());
    }
}
