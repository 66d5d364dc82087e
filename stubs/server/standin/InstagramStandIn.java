// Stand-in for Instagram's web server: HTTPS on 127.0.0.1 answering www.instagram.com, instagram.com
// and i.instagram.com alike from a data folder (pages/, reels/, links/, media/); 404 for what it lacks.
package standin;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.security.KeyStore;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

public final class InstagramStandIn {

    private static final Pattern RANGE = Pattern.compile("bytes=(\\d+)-");

    private final Path data;
    private final HttpsServer server;
    private final ExecutorService executor = Executors.newCachedThreadPool();

    private InstagramStandIn(Path data, HttpsServer server) {
        this.data = data;
        this.server = server;
    }

    public static InstagramStandIn start(Path dataFolder, int port, Path keyStore, char[] password) throws Exception {
        KeyStore store = KeyStore.getInstance("PKCS12");
        try (InputStream in = Files.newInputStream(keyStore)) {
            store.load(in, password);
        }
        KeyManagerFactory keys = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        keys.init(store, password);
        SSLContext ssl = SSLContext.getInstance("TLS");
        ssl.init(keys.getKeyManagers(), null, null);

        HttpsServer server = HttpsServer.create(new InetSocketAddress(InetAddress.getByName("127.0.0.1"), port), 0);
        server.setHttpsConfigurator(new HttpsConfigurator(ssl));
        InstagramStandIn standIn = new InstagramStandIn(dataFolder, server);
        server.createContext("/", standIn::handle);
        server.setExecutor(standIn.executor);
        server.start();
        return standIn;
    }

    public void stop() {
        server.stop(0);
        executor.shutdownNow();
    }

    public static void main(String[] args) throws Exception {
        int port = args.length > 3 ? Integer.parseInt(args[3]) : 443;
        start(Paths.get(args[0]), port, Paths.get(args[1]), args[2].toCharArray());
        System.out.println("Instagram stand-in listening on https://127.0.0.1:" + port + "/ serving " + args[0]);
    }

    private void handle(HttpExchange exchange) throws IOException {
        try {
            String path = exchange.getRequestURI().getPath();
            String name = path.replaceAll("^/+|/+$", "");
            Path page = data.resolve("pages").resolve(name + ".json");
            if (path.startsWith("/s/")) {
                Path link = data.resolve("links").resolve(name.replaceFirst("^s/?", ""));
                if (!Files.isRegularFile(link)) {
                    send(exchange, 404, null);
                    return;
                }
                exchange.getResponseHeaders().set("Location", Files.readAllLines(link).get(0).trim());
                send(exchange, 302, null);
            } else if (path.equals("/api/v1/feed/reels_media/")) {
                String id = query(exchange, "reel_ids");
                json(exchange, id == null ? null : data.resolve("reels").resolve(id + ".json"));
            } else if (!name.isEmpty() && Files.isRegularFile(page)) {
                json(exchange, page);
            } else {
                media(exchange, data.resolve("media").resolve(name.replaceFirst("^media/", "")));
            }
        } finally {
            exchange.close();
        }
    }

    private static String query(HttpExchange exchange, String key) {
        String query = exchange.getRequestURI().getQuery();
        if (query == null) return null;
        for (String pair : query.split("&")) {
            if (pair.startsWith(key + "=")) return pair.substring(key.length() + 1);
        }
        return null;
    }

    private static void json(HttpExchange exchange, Path file) throws IOException {
        if (file == null || !Files.isRegularFile(file)) {
            send(exchange, 404, null);
            return;
        }
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        send(exchange, 200, Files.readAllBytes(file));
    }

    private static void media(HttpExchange exchange, Path file) throws IOException {
        if (!Files.isRegularFile(file)) {
            send(exchange, 404, null);
            return;
        }
        long size = Files.size(file);
        long from = 0;
        String range = exchange.getRequestHeaders().getFirst("Range");
        // Only an open-ended range such as bytes=100- is honoured, giving 206 with byte 100
        // through the last byte; a bounded or multi-part range such as bytes=0-99 fails the match
        // and gets the whole file with 200, whereas Instagram's media servers answer a bounded
        // range with just the bytes asked for.
        Matcher matcher = RANGE.matcher(range == null ? "" : range);
        boolean partial = matcher.matches();
        if (partial) {
            from = Long.parseLong(matcher.group(1));
            if (from >= size) {
                exchange.getResponseHeaders().set("Content-Range", "bytes */" + size);
                send(exchange, 416, null);
                return;
            }
            exchange.getResponseHeaders().set("Content-Range", "bytes " + from + "-" + (size - 1) + "/" + size);
        }
        exchange.getResponseHeaders().set("Accept-Ranges", "bytes");
        exchange.getResponseHeaders().set("Content-Type", contentType(file));
        exchange.sendResponseHeaders(partial ? 206 : 200, size - from);
        try (InputStream in = Files.newInputStream(file); OutputStream out = exchange.getResponseBody()) {
            in.skip(from);
            in.transferTo(out);
        }
    }

    private static String contentType(Path file) throws IOException {
        String type = Files.probeContentType(file);
        return type == null ? "application/octet-stream" : type;
    }

    private static void send(HttpExchange exchange, int code, byte[] body) throws IOException {
        if (body == null) body = (code + "\n").getBytes(StandardCharsets.UTF_8);
        exchange.sendResponseHeaders(code, body.length);
        exchange.getResponseBody().write(body);
    }
}
