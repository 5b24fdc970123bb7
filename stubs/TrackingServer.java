// Stand-in for the vehicle-tracking server, which can't be had here. Run: java stubs/TrackingServer.java [images folder]
// HTTP on 8090, the port Const.API_URL names: GET mobile/pushGcm records the user's push token and
// answers "Success" when userId, password and gcmId are given; GET camera/<name> serves that image
// from the folder (404 when absent). TCP on 9965, TcpClient.SERVER_PORT: each line a client sends
// is answered with the same line. Each request handled is printed.
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.PrintWriter;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class TrackingServer {

    static final Map<String, String> tokens = new ConcurrentHashMap<>();

    public static void main(String[] args) throws IOException {
        File images = new File(args.length > 0 ? args[0] : ".");
        HttpServer http = HttpServer.create(new InetSocketAddress(8090), 0);
        http.createContext("/mobile/pushGcm", exchange -> {
            Map<String, String> query = query(exchange.getRequestURI().getRawQuery());
            String user = query.get("userId"), gcmId = query.get("gcmId");
            boolean ok = given(user) && given(query.get("password")) && given(gcmId);
            if (ok) {
                tokens.put(user, gcmId);
            }
            System.out.println("pushGcm " + query + (ok ? ": token of " + user + " recorded" : ": refused"));
            answer(exchange, 200, (ok ? "Success" : "Failure").getBytes(StandardCharsets.UTF_8));
        });
        http.createContext("/camera/", exchange -> {
            File image = new File(images, new File(exchange.getRequestURI().getPath()).getName());
            System.out.println("camera " + image + (image.isFile() ? "" : ": not found"));
            answer(exchange, image.isFile() ? 200 : 404, image.isFile() ? Files.readAllBytes(image.toPath()) : new byte[0]);
        });
        http.start();
        System.out.println("HTTP on 8090, images from " + images.getAbsolutePath() + "; TCP on 9965");
        try (ServerSocket tcp = new ServerSocket(9965)) {
            while (true) {
                Socket client = tcp.accept();
                new Thread(() -> echo(client)).start();
            }
        }
    }

    static boolean given(String value) {
        return value != null && !value.isEmpty() && !value.equals("null");
    }

    static Map<String, String> query(String raw) {
        Map<String, String> values = new HashMap<>();
        for (String pair : raw == null ? new String[0] : raw.split("&")) {
            String[] kv = pair.split("=", 2);
            values.put(URLDecoder.decode(kv[0], StandardCharsets.UTF_8), kv.length > 1 ? URLDecoder.decode(kv[1], StandardCharsets.UTF_8) : "");
        }
        return values;
    }

    static void answer(HttpExchange exchange, int status, byte[] body) throws IOException {
        exchange.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
        exchange.getResponseBody().write(body);
        exchange.close();
    }

    static void echo(Socket client) {
        try (Socket socket = client;
             BufferedReader in = new BufferedReader(new InputStreamReader(socket.getInputStream(), StandardCharsets.UTF_8));
             PrintWriter out = new PrintWriter(socket.getOutputStream(), true)) {
            for (String line; (line = in.readLine()) != null; ) {
                System.out.println("tcp " + socket.getRemoteSocketAddress() + ": " + line);
                out.println(line);
            }
        } catch (IOException e) {
            System.out.println("tcp " + e);
        }
    }
}
