// Stand-in for the YouTube Data API, which can't be reached here: a small local server that answers
// the search call (GET .../v3/search) from videos.json beside it, and serves placeholder thumbnails.
package youtube;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.io.Reader;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.imageio.ImageIO;

/** Usage: SearchServer PORT VIDEOS_JSON; the app's base url is then http://localhost:PORT/youtube/ */
public class SearchServer {
    static class Video {
        String videoId;
        String channelId;
        String title;
        String publishedAt;
    }

    public static void main(String[] args) throws IOException {
        int port = Integer.parseInt(args[0]);
        List<Video> videos;
        try (Reader reader = Files.newBufferedReader(Paths.get(args[1]))) {
            videos = new ArrayList<>(Arrays.asList(new Gson().fromJson(reader, Video[].class)));
        }
        // Results always come newest first, whatever the order parameter asks for; the real API's
        // default order is relevance, not date.
        videos.sort(Comparator.comparing((Video v) -> v.publishedAt).reversed());
        HttpServer server = HttpServer.create(new InetSocketAddress("localhost", port), 0);
        server.createContext("/youtube/v3/search", exchange -> search(exchange, videos, port));
        server.createContext("/thumbnails/", SearchServer::thumbnail);
        server.start();
        System.out.println("YouTube search stand-in on http://localhost:" + port + "/youtube/");
    }

    private static void search(HttpExchange exchange, List<Video> videos, int port) throws IOException {
        Map<String, String> query = new HashMap<>();
        String raw = exchange.getRequestURI().getRawQuery();
        for (String pair : raw == null ? new String[0] : raw.split("&")) {
            String[] kv = pair.split("=", 2);
            query.put(URLDecoder.decode(kv[0], "UTF-8"),
                    kv.length > 1 ? URLDecoder.decode(kv[1], "UTF-8") : "");
        }
        // Any non-empty key passes here, whereas the real API rejects a key that is not valid.
        if (query.getOrDefault("key", "").isEmpty() || !query.containsKey("part")) {
            send(exchange, 400, "application/json", "{\"error\":{\"code\":400,\"message\":\"key and part are required\"}}"
                    .getBytes(StandardCharsets.UTF_8));
            return;
        }
        int max = Integer.parseInt(query.getOrDefault("maxResults", "5"));
        JsonArray items = new JsonArray();
        for (Video video : videos) {
            if (items.size() == max) break;
            // Only channelId filters the videos; other search parameters such as q or pageToken
            // are ignored here, unlike the real API.
            if (!video.channelId.equals(query.get("channelId"))) continue;
            JsonObject id = new JsonObject();
            id.addProperty("kind", "youtube#video");
            id.addProperty("videoId", video.videoId);
            JsonObject high = new JsonObject();
            high.addProperty("url", "http://localhost:" + port + "/thumbnails/" + video.videoId + ".png");
            JsonObject thumbnails = new JsonObject();
            thumbnails.add("high", high);
            JsonObject snippet = new JsonObject();
            snippet.addProperty("publishedAt", video.publishedAt);
            snippet.addProperty("channelId", video.channelId);
            snippet.addProperty("title", video.title);
            snippet.add("thumbnails", thumbnails);
            JsonObject item = new JsonObject();
            item.addProperty("kind", "youtube#searchResult");
            item.add("id", id);
            item.add("snippet", snippet);
            items.add(item);
        }
        // Unlike the real response, this one has no pageInfo or nextPageToken.
        JsonObject response = new JsonObject();
        response.addProperty("kind", "youtube#searchListResponse");
        response.add("items", items);
        send(exchange, 200, "application/json", response.toString().getBytes(StandardCharsets.UTF_8));
    }

    /** A plain placeholder: one solid colour, taken from the video id so that videos differ. */
    private static void thumbnail(HttpExchange exchange) throws IOException {
        BufferedImage image = new BufferedImage(480, 360, BufferedImage.TYPE_INT_RGB);
        Color color = new Color(Color.HSBtoRGB((exchange.getRequestURI().getPath().hashCode() % 360) / 360f, 0.5f, 0.8f));
        for (int x = 0; x < image.getWidth(); x++) {
            for (int y = 0; y < image.getHeight(); y++) {
                image.setRGB(x, y, color.getRGB());
            }
        }
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        ImageIO.write(image, "png", png);
        send(exchange, 200, "image/png", png.toByteArray());
    }

    private static void send(HttpExchange exchange, int status, String type, byte[] body) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(status, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }
}
