// Stand-in for the ad-list server that Constant.ad_list names. It answers a POST whose form holds
// "pid" with the apps in APPS_JSON, and a GET with the file of that path beside APPS_JSON (icons).
// Run: java stubs/adserver/AdListServer.java PORT [APPS_JSON]
package adserver;

import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.Arrays;

public class AdListServer {

    public static void main(String[] args) throws IOException {
        Path apps = Paths.get(args.length > 1 ? args[1] : "stubs/adserver/apps.json").toAbsolutePath();
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", Integer.parseInt(args[0])), 0);
        server.createContext("/", exchange -> {
            String form = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
            String path = exchange.getRequestURI().getPath();
            System.out.println(exchange.getRequestMethod() + " " + path + " " + form);
            byte[] answer;
            if (exchange.getRequestMethod().equals("POST")) {
                boolean pid = Arrays.stream(form.split("&")).anyMatch(pair -> pair.split("=")[0].equals("pid"));
                String json = pid ? "{\"success\":1,\"app_list\":" + Files.readString(apps) + "}" : "{\"success\":0}";
                answer = json.getBytes(StandardCharsets.UTF_8);
                exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
            } else {
                Path file = apps.getParent().resolve(path.substring(1));
                if (!Files.isRegularFile(file)) {
                    exchange.sendResponseHeaders(404, -1);
                    exchange.close();
                    return;
                }
                answer = Files.readAllBytes(file);
            }
            exchange.sendResponseHeaders(200, answer.length);
            exchange.getResponseBody().write(answer);
            exchange.close();
        });
        server.start();
        System.out.println("Ad-list stand-in on http://127.0.0.1:" + args[0] + "/");
    }
}
