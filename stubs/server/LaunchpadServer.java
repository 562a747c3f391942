package server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * Stand-in for the LaunchPad server and the content hosts it names (playlists, RSS lists and feeds,
 * article pages, images, store manifests, APKs), plus an SNTP server for the ntpServer setting.
 *
 * Run: java stubs/server/LaunchpadServer.java <data dir> <http port> [ntp port] [reports dir]
 *
 * GET /code/{CODE}?type=iptv|rss|store&region=XX answers {type,name,url,region} from the data dir's
 * codes.txt (lines "CODE TYPE REGION URL NAME..."; the entry of the asked region first), or 404
 * {error}. POST /report keeps the diagnostics report: its body goes to a file in the reports dir
 * (default "reports") and to the log. The weather service's GET /v1/forecast answers
 * weather/forecast.json, GET /v1/search?name=Q weather/search/{q}.json (q: the name in lower case
 * without spaces), else weather/search/_none.json. The wallpaper picker's image search, GET
 * /images/search?q=KEYWORD&page=N, pages through img/'s files by name. Any other path serves the data dir's file; in
 * text files "{base}" becomes this server's own http://host:port as the client named it.
 */
public final class LaunchpadServer {
    private static final Map<String, String> TYPES = Map.ofEntries(
            Map.entry("m3u", "audio/x-mpegurl"),
            Map.entry("m3u8", "application/vnd.apple.mpegurl"),
            Map.entry("json", "application/json; charset=utf-8"),
            Map.entry("xml", "application/rss+xml; charset=utf-8"),
            Map.entry("rss", "application/rss+xml; charset=utf-8"),
            Map.entry("atom", "application/atom+xml; charset=utf-8"),
            Map.entry("html", "text/html; charset=utf-8"),
            Map.entry("txt", "text/plain; charset=utf-8"),
            Map.entry("png", "image/png"),
            Map.entry("jpg", "image/jpeg"),
            Map.entry("apk", "application/vnd.android.package-archive"));
    private static final long NTP_TO_UNIX_SECONDS = 2208988800L;

    private final Path data;
    private final Path reports;

    private LaunchpadServer(Path data, Path reports) {
        this.data = data;
        this.reports = reports;
    }

    public static void main(String[] args) throws IOException {
        if (args.length < 2) {
            System.err.println("usage: java stubs/server/LaunchpadServer.java <data dir> <http port> [ntp port] [reports dir]");
            System.exit(2);
        }
        LaunchpadServer stand = new LaunchpadServer(Path.of(args[0]).toAbsolutePath().normalize(),
                Path.of(args.length > 3 ? args[3] : "reports").toAbsolutePath());
        HttpServer http = HttpServer.create(new InetSocketAddress(Integer.parseInt(args[1])), 0);
        http.createContext("/", stand::handle);
        http.start();
        System.out.println("LaunchPad stand-in on http://127.0.0.1:" + args[1] + " serving " + stand.data);
        if (args.length > 2) {
            DatagramSocket ntp = new DatagramSocket(Integer.parseInt(args[2]));
            new Thread(() -> answerNtp(ntp), "ntp").start();
            System.out.println("SNTP on udp port " + args[2]);
        }
    }

    private void handle(HttpExchange exchange) throws IOException {
        try (exchange) {
            String path = exchange.getRequestURI().getPath();
            String base = "http://" + exchange.getRequestHeaders().getFirst("Host");
            if (path.startsWith("/code/")) {
                resolve(exchange, path.substring(6), query(exchange, "type"), query(exchange, "region"), base);
                return;
            }
            if (path.equals("/report") && exchange.getRequestMethod().equals("POST")) {
                keepReport(exchange);
                return;
            }
            if (path.equals("/images/search")) {
                searchImages(exchange, query(exchange, "q"), query(exchange, "page"), base);
                return;
            }
            if (path.equals("/v1/forecast")) {
                path = "/weather/forecast.json";
            } else if (path.equals("/v1/search")) {
                String name = query(exchange, "name").toLowerCase(Locale.ROOT).replace(" ", "");
                path = "/weather/search/" + name + ".json";
                if (name.isEmpty() || !Files.isRegularFile(data.resolve(path.substring(1)).normalize())) {
                    path = "/weather/search/_none.json";
                }
            }
            Path file = data.resolve(path.substring(1)).normalize();
            if (!file.startsWith(data) || !Files.isRegularFile(file)) {
                send(exchange, 404, TYPES.get("json"), error("No file " + path));
                return;
            }
            String name = file.getFileName().toString();
            String type = TYPES.getOrDefault(name.substring(name.lastIndexOf('.') + 1).toLowerCase(Locale.ROOT),
                    "application/octet-stream");
            byte[] body = Files.readAllBytes(file);
            if (type.contains("charset") || type.contains("mpegurl")) {
                body = new String(body, StandardCharsets.UTF_8).replace("{base}", base).getBytes(StandardCharsets.UTF_8);
            }
            send(exchange, 200, type, body);
        }
    }

    /** Writes the report's body to a new file in the reports dir and prints it. */
    private void keepReport(HttpExchange exchange) throws IOException {
        byte[] body = exchange.getRequestBody().readAllBytes();
        Files.createDirectories(reports);
        Path file = reports.resolve("report-" + System.currentTimeMillis() + ".json");
        Files.write(file, body);
        System.out.println("report kept in " + file + ":\n" + new String(body, StandardCharsets.UTF_8));
        send(exchange, 200, TYPES.get("json"), "{\"ok\":true}".getBytes(StandardCharsets.UTF_8));
    }

    /** One page (of 4, the first is 1) of the images in img/ whose file names hold the keyword. */
    private void searchImages(HttpExchange exchange, String keyword, String page, String base) throws IOException {
        List<String> names;
        try (var files = Files.list(data.resolve("img"))) {
            names = files.map(f -> f.getFileName().toString()).sorted()
                    .filter(n -> n.toLowerCase(Locale.ROOT).contains(keyword.trim().toLowerCase(Locale.ROOT))).toList();
        }
        int from = Math.max(0, (page.isEmpty() ? 1 : Integer.parseInt(page)) - 1) * 4;
        StringBuilder json = new StringBuilder("{\"images\":[");
        for (int i = from; i < Math.min(from + 4, names.size()); i++) {
            String name = names.get(i);
            json.append(i > from ? "," : "").append("{\"title\":").append(quote(name.substring(0, name.lastIndexOf('.'))))
                    .append(",\"url\":").append(quote(base + "/img/" + name)).append('}');
        }
        json.append("],\"hasMore\":").append(from + 4 < names.size()).append('}');
        send(exchange, 200, TYPES.get("json"), json.toString().getBytes(StandardCharsets.UTF_8));
    }

    /** The code's entry of the asked type: the one of the asked region, else the first. */
    private void resolve(HttpExchange exchange, String code, String type, String region, String base) throws IOException {
        String[] found = null;
        for (String line : Files.readAllLines(data.resolve("codes.txt"))) {
            String[] f = line.trim().split("\\s+", 5);
            if (f.length == 5 && !f[0].startsWith("#") && f[0].equalsIgnoreCase(code) && f[1].equals(type)
                    && (found == null || f[2].equalsIgnoreCase(region))) {
                found = f;
            }
        }
        if (found == null) {
            send(exchange, 404, TYPES.get("json"), error("Mã " + code + " không tồn tại (" + type + ")"));
            return;
        }
        String json = "{\"type\":" + quote(found[1]) + ",\"name\":" + quote(found[4])
                + ",\"url\":" + quote(found[3].replace("{base}", base)) + ",\"region\":" + quote(found[2]) + "}";
        send(exchange, 200, TYPES.get("json"), json.getBytes(StandardCharsets.UTF_8));
    }

    private static String query(HttpExchange exchange, String key) {
        String raw = exchange.getRequestURI().getRawQuery();
        for (String pair : raw == null ? new String[0] : raw.split("&")) {
            if (pair.startsWith(key + "=")) {
                return URLDecoder.decode(pair.substring(key.length() + 1), StandardCharsets.UTF_8);
            }
        }
        return "";
    }

    private static void send(HttpExchange exchange, int status, String type, byte[] body) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", type);
        System.out.println(exchange.getRequestMethod() + " " + exchange.getRequestURI() + " -> " + status);
        if (exchange.getRequestMethod().equals("HEAD")) {
            exchange.getResponseHeaders().set("Content-Length", String.valueOf(body.length));
            exchange.sendResponseHeaders(status, -1);
            return;
        }
        exchange.sendResponseHeaders(status, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    private static byte[] error(String message) {
        return ("{\"error\":" + quote(message) + "}").getBytes(StandardCharsets.UTF_8);
    }

    private static String quote(String s) {
        return "\"" + s.replace("\\", "\\\\").replace("\"", "\\\"") + "\"";
    }

    /** SNTP server mode (RFC 4330): stratum 1, this machine's clock. */
    private static void answerNtp(DatagramSocket socket) {
        byte[] buf = new byte[48];
        while (true) {
            try {
                DatagramPacket packet = new DatagramPacket(buf, buf.length);
                socket.receive(packet);
                long received = System.currentTimeMillis();
                if (packet.getLength() < 48) {
                    continue;
                }
                // The client's transmit time becomes the originate time.
                System.arraycopy(buf, 40, buf, 24, 8);
                // Leap 0, the client's version, mode 4 (server); stratum 1; its poll; precision 2^-20.
                buf[0] = (byte) (buf[0] & 0x38 | 4);
                buf[1] = 1;
                buf[3] = (byte) -20;
                // Root delay and root dispersion are always sent as zero, so a client sees no
                // error bound beyond this machine's own clock.
                java.util.Arrays.fill(buf, 4, 12, (byte) 0);
                System.arraycopy("LOCL".getBytes(StandardCharsets.US_ASCII), 0, buf, 12, 4);
                // The reference timestamp is set to the request's receive time, unlike an NTP
                // server, which sends the time its clock was last set.
                timestamp(buf, 16, received);
                timestamp(buf, 32, received);
                timestamp(buf, 40, System.currentTimeMillis());
                socket.send(new DatagramPacket(buf, 48, packet.getSocketAddress()));
            } catch (IOException e) {
                System.err.println("ntp: " + e);
            }
        }
    }

    /** Writes Unix milliseconds as an NTP timestamp (seconds since 1900, 32-bit fraction). */
    private static void timestamp(byte[] buf, int offset, long millis) {
        long seconds = millis / 1000 + NTP_TO_UNIX_SECONDS;
        long fraction = (millis % 1000) * 0x100000000L / 1000;
        for (int i = 3; i >= 0; i--) {
            buf[offset + i] = (byte) seconds;
            buf[offset + 4 + i] = (byte) fraction;
            seconds >>= 8;
            fraction >>= 8;
        }
    }
}
