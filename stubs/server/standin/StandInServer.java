/*
 * Stand-in, for the tests and the README's start command, of the servers that the app calls and
 * that cannot be had here: Baidu's suggestion service (suggestion.baidu.com/su), the app's content
 * server (HttpUtil.CONTENT_SERVER: "home" and "second") and the hosts of the pictures that its
 * entries link. It runs in-process on a free loopback port and is reached as the JVM's HTTP proxy
 * (http.proxyHost / http.proxyPort), so the app's URLs stay as they are.
 */
package standin;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Scanner;

import javax.imageio.ImageIO;

public class StandInServer implements HttpHandler {

    private final HttpServer server;
    private final List<String> words = new ArrayList<>();

    public StandInServer() throws IOException {
        Scanner scanner = new Scanner(resource("suggest-words.txt"), "UTF-8");
        while (scanner.hasNextLine()) {
            String word = scanner.nextLine().trim();
            if (!word.isEmpty()) {
                words.add(word);
            }
        }
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/", this);
        server.start();
    }

    /** Points the JVM's HTTP proxy setting at this server. */
    public void useAsProxy() {
        System.setProperty("http.proxyHost", "127.0.0.1");
        System.setProperty("http.proxyPort", String.valueOf(server.getAddress().getPort()));
    }

    public void stop() {
        server.stop(0);
    }

    @Override
    public void handle(HttpExchange exchange) throws IOException {
        // Only the path is matched, and the request's host and method are ignored, so every host
        // reached through this proxy gets the same answers, unlike the real servers, which each
        // serve only their own paths.
        String path = exchange.getRequestURI().getPath();
        if (path.equals("/su")) {
            send(exchange, 200, "application/json", suggestions(query(exchange, "wd")));
        } else if (path.equals("/browser/home") || path.equals("/browser/second")) {
            send(exchange, 200, "application/json", read(resource("content-" + path.substring(9) + ".json")));
        } else if (path.startsWith("/pic/") && path.endsWith(".png")) {
            send(exchange, 200, "image/png", solidPng(path.substring(5, path.length() - 4)));
        } else {
            send(exchange, 404, "text/plain", "not found".getBytes(StandardCharsets.UTF_8));
        }
    }

    /** As the suggestion service answers: [wd, [the words from the list that contain wd]]. */
    private byte[] suggestions(String wd) {
        StringBuilder json = new StringBuilder("[").append(quote(wd)).append(",[");
        String needle = wd.toLowerCase(Locale.ROOT);
        int count = 0;
        for (String word : words) {
            if (count < 10 && word.toLowerCase(Locale.ROOT).contains(needle)) {
                json.append(count++ == 0 ? "" : ",").append(quote(word));
            }
        }
        return json.append("]]").toString().getBytes(StandardCharsets.UTF_8);
    }

    /** A 64x64 PNG of one colour, named by its hex RGB value: /pic/ff8800.png. */
    private static byte[] solidPng(String rgb) throws IOException {
        BufferedImage image = new BufferedImage(64, 64, BufferedImage.TYPE_INT_RGB);
        java.awt.Graphics2D graphics = image.createGraphics();
        graphics.setColor(new Color(Integer.parseInt(rgb, 16)));
        graphics.fillRect(0, 0, 64, 64);
        graphics.dispose();
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(image, "png", out);
        return out.toByteArray();
    }

    private static String query(HttpExchange exchange, String name) throws IOException {
        String raw = exchange.getRequestURI().getRawQuery();
        for (String pair : raw == null ? new String[0] : raw.split("&")) {
            if (pair.startsWith(name + "=")) {
                return URLDecoder.decode(pair.substring(name.length() + 1), "UTF-8");
            }
        }
        return "";
    }

    private static String quote(String text) {
        return "\"" + text.replace("\\", "\\\\").replace("\"", "\\\"") + "\"";
    }

    private static InputStream resource(String name) {
        return StandInServer.class.getResourceAsStream("/standin/" + name);
    }

    private static byte[] read(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[4096];
        for (int n; (n = in.read(buffer)) > 0; ) {
            out.write(buffer, 0, n);
        }
        in.close();
        return out.toByteArray();
    }

    private static void send(HttpExchange exchange, int status, String type, byte[] body) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(status, body.length);
        OutputStream out = exchange.getResponseBody();
        out.write(body);
        out.close();
    }
}
