/*
 * Stand-in for the app's backend (http://api.mediahub.example and http://new.api.mediahub.example) and
 * for the outside services the app calls: ip-api.com's /json (the caller's country), Brightcove's media
 * API (find_video_by_id, over https) and the bcove short-link redirector. A test-only server built on
 * the JDK's com.sun.net.httpserver and Gson, listening on 127.0.0.1:80 and :443; stubs/hosts points the
 * hostnames at it. Login and sign-up, which carry passwords, are answered over https only. Replies use
 * the envelope {"Error", "Message", "Response"} and the wire names the app's model classes read. Its
 * data are JSON files on the class path under /stubserver/:
 *   videos.json       movies, plays and classics (IsPlay 0/1/2), music videos and episodes: one id space
 *   series.json, collections.json, genres.json, artists.json (people and the names of their roles)
 *   featured.json     the curated lists: home feed, featured movies, music and episodes
 *   channels.json     live channels and the programmes each one loops through
 *   users.json        accounts (SHA-256 of "e-mail:password"), their watchlists and last viewed video
 *   faq.json, information.json (company information, privacy policy, terms), messages.json (reply texts)
 *   geo.json          stands in for ip-api.com: caller's address -> country
 *   brightcove.json   stands in for Brightcove: video id -> FLV URL, the bcove short links, the player URL
 *   images/*.png      placeholder pictures
 */
package stubserver;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import com.sun.net.httpserver.HttpsExchange;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.UncheckedIOException;
import java.net.BindException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.ByteBuffer;
import java.nio.charset.CharacterCodingException;
import java.nio.charset.StandardCharsets;
import java.security.KeyStore;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

public final class StubServer {

    static final String BCOVE_HOST = "bcove.mediahub.example";
    static final Gson GSON = new GsonBuilder().serializeNulls().create();

    /** One answer per lower-cased path. */
    interface Route {
        JsonElement answer(Req q) throws IOException;
    }

    private static final Map<String, Route> ROUTES = new HashMap<String, Route>();
    /** Paths that carry passwords: refused over plain http. */
    private static final Set<String> TLS_ONLY = new HashSet<String>(Arrays.asList(
            "/api/login/authentication", "/api/user/saveuser"));
    private static boolean started;

    private StubServer() {
    }

    /**
     * Starts the server on 127.0.0.1:80, and on :443 when system property stub.tlsDir names a directory
     * holding server.p12. Returns quietly when already started, or when another copy of this class (from
     * another class loader) already holds the ports.
     */
    public static synchronized void start() {
        if (started) {
            return;
        }
        started = true;
        Catalogue.load();
        Accounts.load();
        routes();
        ExecutorService pool = Executors.newCachedThreadPool(r -> {
            Thread t = new Thread(r, "stubserver");
            t.setDaemon(true);
            return t;
        });
        try {
            InetAddress loopback = InetAddress.getByName("127.0.0.1");
            try {
                HttpServer http = HttpServer.create(new InetSocketAddress(loopback, 80), 0);
                http.createContext("/", StubServer::handle);
                http.setExecutor(pool);
                http.start();
            } catch (BindException alreadyServed) {
                // another copy of this class answers on this port
            }
            String tlsDir = System.getProperty("stub.tlsDir");
            if (tlsDir != null) {
                try {
                    HttpsServer https = HttpsServer.create(new InetSocketAddress(loopback, 443), 0);
                    https.setHttpsConfigurator(new HttpsConfigurator(tls(tlsDir + "/server.p12")));
                    https.createContext("/", StubServer::handle);
                    https.setExecutor(pool);
                    https.start();
                } catch (BindException alreadyServed) {
                    // another copy of this class answers on this port
                }
            }
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    private static SSLContext tls(String keystore) throws IOException {
        char[] password = "changeit".toCharArray();
        try (InputStream in = new FileInputStream(keystore)) {
            KeyStore ks = KeyStore.getInstance("PKCS12");
            ks.load(in, password);
            KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
            kmf.init(ks, password);
            SSLContext ctx = SSLContext.getInstance("TLS");
            ctx.init(kmf.getKeyManagers(), null, null);
            return ctx;
        } catch (java.security.GeneralSecurityException e) {
            throw new IOException("cannot use " + keystore, e);
        }
    }

    private static void routes() {
        ROUTES.put("/api/login/authentication", Accounts::login);
        ROUTES.put("/api/user/saveuser", Accounts::saveUser);
        ROUTES.put("/api/user/forgotpassword", Accounts::forgotPassword);
        ROUTES.put("/api/user/logout", Accounts::logout);
        ROUTES.put("/api/feedback/save", Accounts::feedback);
        ROUTES.put("/api/watchlist/save", Accounts::watchlistSave);
        ROUTES.put("/api/watchlist/delete", Accounts::watchlistDelete);
        ROUTES.put("/api/watchlist/getwatchlistmovies", Accounts::watchlist);
        ROUTES.put("/api/lastviewed/saverecentmovie", Accounts::saveRecent);
        ROUTES.put("/api/lastviewed/getlastviewedmovie", Accounts::lastViewed);

        ROUTES.put("/api/information/getcompanyinformation", Catalogue::companyInformation);
        ROUTES.put("/api/faq/getallquestions", Catalogue::faq);
        ROUTES.put("/api/vod/getfeaturedmoviesnew", Catalogue::home);
        ROUTES.put("/api/vod/searchmovies", Catalogue::search);
        ROUTES.put("/api/vod/getcollection", q -> Catalogue.collections(null));
        ROUTES.put("/api/movies/getcollection", q -> Catalogue.collections("movies"));
        ROUTES.put("/api/movies/getcollectionplays", q -> Catalogue.collections("plays"));
        ROUTES.put("/api/collection/collectionmovies", Catalogue::collectionMembers);
        ROUTES.put("/api/movies/allmoviesnew", Catalogue::allMovies);
        ROUTES.put("/api/movies/getfeaturedmoviesnew", Catalogue::featuredMovies);
        ROUTES.put("/api/movies/getgenre", Catalogue::movieGenres);
        ROUTES.put("/api/geners/genremoviesnew", Catalogue::moviesByGenre);
        ROUTES.put("/api/movies/getmoviesbyid", Catalogue::videoById);
        ROUTES.put("/api/music/getfeaturedmovies", Catalogue::featuredMusic);
        ROUTES.put("/api/music/getmusicvideos", Catalogue::allMusic);
        ROUTES.put("/api/music/getgenre", Catalogue::musicGenres);
        ROUTES.put("/api/geners/genremovies", Catalogue::musicByGenre);
        ROUTES.put("/api/music/getsingers", Catalogue::singers);
        ROUTES.put("/api/artist/artistmovies", Catalogue::byArtist);
        ROUTES.put("/api/series/allseries", Catalogue::allSeries);
        ROUTES.put("/api/series/getgenre", Catalogue::seriesGenres);
        ROUTES.put("/api/geners/genreseries", Catalogue::seriesByGenre);
        ROUTES.put("/api/series/getseriesbyid", Catalogue::seriesById);
        ROUTES.put("/api/series/getseriesseasons", Catalogue::seasons);
        ROUTES.put("/api/series/getseriesepisodes", Catalogue::episodes);
        ROUTES.put("/api/series/getfeaturedepisodes", Catalogue::featuredEpisodes);
        ROUTES.put("/api/channel/getallchannels", Catalogue::channels);
        ROUTES.put("/api/channel/getupcomingvideos", Catalogue::channelSchedule);
        ROUTES.put("/api/channel/channelsearch", Catalogue::channelSearch);
        ROUTES.put("/api/livenow/getlivemovies", Catalogue::liveNow);
        ROUTES.put("/api/livenow/getfeaturedmovies", Catalogue::liveFeatured);

        ROUTES.put("/json", StubServer::ipApi);
        ROUTES.put("/services/library", StubServer::brightcove);
    }

    private static void handle(HttpExchange ex) throws IOException {
        try {
            Req q = new Req(ex);
            Route route = ROUTES.get(q.path);
            if (q.host.equals(BCOVE_HOST)) {
                route = StubServer::shortLink;
            } else if (q.path.startsWith("/images/")) {
                route = StubServer::image;
            } else if (q.path.startsWith("/media/")) {
                route = StubServer::media;
            } else if (q.path.startsWith("/services/player")) {
                route = StubServer::player;
            }
            if (route == null) {
                send(ex, 404, envelope(1, "No such endpoint: " + q.path, null));
                return;
            }
            if (TLS_ONLY.contains(q.path) && !(ex instanceof HttpsExchange)) {
                send(ex, 403, envelope(1, "Passwords are taken over https only", null));
                return;
            }
            JsonElement out = route.answer(q);
            if (out != null) {
                send(ex, 200, out);
            }
        } catch (RuntimeException e) {
            send(ex, 500, envelope(1, "Server error: " + e, null));
        } finally {
            ex.close();
        }
    }

    // ---- envelope and reply helpers

    static JsonObject envelope(int error, String message, JsonElement response) {
        JsonObject o = new JsonObject();
        o.addProperty("Error", error);
        o.addProperty("Message", message);
        o.add("Response", response == null ? JsonNull.INSTANCE : response);
        return o;
    }

    static JsonObject ok(JsonElement response) {
        return envelope(0, "", response);
    }

    static void send(HttpExchange ex, int status, JsonElement body) throws IOException {
        send(ex, status, "application/json; charset=utf-8", GSON.toJson(body).getBytes(StandardCharsets.UTF_8));
    }

    static void send(HttpExchange ex, int status, String type, byte[] data) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(status, data.length == 0 ? -1 : data.length);
        if (data.length > 0) {
            ex.getResponseBody().write(data);
        }
    }

    static JsonElement load(String name) {
        InputStream in = StubServer.class.getResourceAsStream("/stubserver/" + name);
        if (in == null) {
            throw new IllegalStateException("missing data file /stubserver/" + name);
        }
        try (InputStreamReader reader = new InputStreamReader(in, StandardCharsets.UTF_8)) {
            return JsonParser.parseReader(reader);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[4096];
        for (int n; (n = in.read(buf)) > 0; ) {
            out.write(buf, 0, n);
        }
        return out.toByteArray();
    }

    /** UTF-8 when the bytes are valid UTF-8, else ISO-8859-1. */
    static String text(byte[] bytes) {
        try {
            return StandardCharsets.UTF_8.newDecoder().decode(ByteBuffer.wrap(bytes)).toString();
        } catch (CharacterCodingException e) {
            return new String(bytes, StandardCharsets.ISO_8859_1);
        }
    }

    /** Percent-decodes a query value ('+' is a space); bytes sent unescaped are read as UTF-8. */
    static String decode(String raw) {
        String s = text(raw.getBytes(StandardCharsets.ISO_8859_1));
        try {
            return URLDecoder.decode(s, "UTF-8");
        } catch (IllegalArgumentException | IOException e) {
            return s;
        }
    }

    /** A request: lower-cased path and host, query and JSON body fields by lower-cased name. */
    static final class Req {
        final HttpExchange ex;
        final String path;
        final String host;
        final Map<String, String> params = new HashMap<String, String>();
        JsonObject body = new JsonObject();

        Req(HttpExchange ex) throws IOException {
            this.ex = ex;
            String p = ex.getRequestURI().getRawPath().toLowerCase(Locale.ROOT);
            path = p.length() > 1 && p.endsWith("/") ? p.substring(0, p.length() - 1) : p;
            String h = ex.getRequestHeaders().getFirst("Host");
            host = h == null ? "" : h.replaceFirst(":\\d+$", "").toLowerCase(Locale.ROOT);
            String query = ex.getRequestURI().getRawQuery();
            if (query != null) {
                for (String pair : query.split("&")) {
                    int eq = pair.indexOf('=');
                    String name = eq < 0 ? pair : pair.substring(0, eq);
                    params.put(decode(name).toLowerCase(Locale.ROOT), eq < 0 ? "" : decode(pair.substring(eq + 1)));
                }
            }
            String text = text(readAll(ex.getRequestBody())).trim();
            if (text.startsWith("{")) {
                body = JsonParser.parseString(text).getAsJsonObject();
                for (Map.Entry<String, JsonElement> e : body.entrySet()) {
                    if (e.getValue().isJsonPrimitive()) {
                        params.put(e.getKey().toLowerCase(Locale.ROOT), e.getValue().getAsString());
                    }
                }
            }
        }

        boolean has(String name) {
            return params.containsKey(name);
        }

        String str(String name) {
            String v = params.get(name);
            return v == null ? "" : v.trim();
        }

        int num(String name) {
            try {
                return Integer.parseInt(str(name));
            } catch (NumberFormatException e) {
                return 0;
            }
        }

        boolean arb() {
            return "true".equalsIgnoreCase(str("isarb"));
        }

        String header(String name) {
            String v = ex.getRequestHeaders().getFirst(name);
            return v == null ? "" : v.trim();
        }
    }

    // ---- outside services and files

    /** ip-api.com/json: the country its data gives for the caller's address. */
    private static JsonElement ipApi(Req q) {
        String ip = q.ex.getRemoteAddress().getAddress().getHostAddress();
        JsonElement known = Catalogue.geo.get(ip);
        JsonObject o = new JsonObject();
        if (known == null) {
            o.addProperty("status", "fail");
            o.addProperty("message", "reserved range");
        } else {
            o.addProperty("status", "success");
            for (Map.Entry<String, JsonElement> e : known.getAsJsonObject().entrySet()) {
                o.add(e.getKey(), e.getValue());
            }
        }
        o.addProperty("query", ip);
        return o;
    }

    /** Brightcove's find_video_by_id: {"FLVURL": ...} for a known video id. */
    private static JsonElement brightcove(Req q) {
        JsonObject o = new JsonObject();
        JsonElement url = Catalogue.brightcove.getAsJsonObject("Videos").get(q.str("video_id"));
        if (!"find_video_by_id".equalsIgnoreCase(q.str("command")) || url == null) {
            o.addProperty("error", "no video with id " + q.str("video_id"));
            o.addProperty("code", 404);
        } else {
            o.add("FLVURL", url);
        }
        return o;
    }

    /** A bcove short link: redirects to the player URL that ends in bctid=<id>. */
    private static JsonElement shortLink(Req q) throws IOException {
        JsonElement id = Catalogue.brightcove.getAsJsonObject("ShortLinks").get(q.path.substring(1));
        if (id == null) {
            send(q.ex, 404, "text/plain; charset=utf-8", "no such link".getBytes(StandardCharsets.UTF_8));
            return null;
        }
        q.ex.getResponseHeaders().set("Location",
                Catalogue.brightcove.get("PlayerUrl").getAsString() + id.getAsString());
        send(q.ex, 301, "text/plain; charset=utf-8", new byte[0]);
        return null;
    }

    /** The page a Brightcove player link opens. */
    private static JsonElement player(Req q) throws IOException {
        String page = "<html><body>Brightcove player, video " + q.str("bctid") + "</body></html>";
        send(q.ex, 200, "text/html; charset=utf-8", page.getBytes(StandardCharsets.UTF_8));
        return null;
    }

    private static JsonElement image(Req q) throws IOException {
        InputStream in = StubServer.class.getResourceAsStream("/stubserver" + q.path);
        if (in == null) {
            send(q.ex, 404, "text/plain; charset=utf-8", "no such image".getBytes(StandardCharsets.UTF_8));
        } else {
            try {
                send(q.ex, 200, "image/png", readAll(in));
            } finally {
                in.close();
            }
        }
        return null;
    }

    /** Media files are a few bytes: an empty HLS playlist, or the start of an MP4 file. */
    private static JsonElement media(Req q) throws IOException {
        if (q.path.endsWith(".m3u8")) {
            send(q.ex, 200, "application/vnd.apple.mpegurl",
                    "#EXTM3U\n#EXT-X-TARGETDURATION:10\n#EXT-X-ENDLIST\n".getBytes(StandardCharsets.US_ASCII));
        } else {
            byte[] ftyp = {0, 0, 0, 16, 'f', 't', 'y', 'p', 'i', 's', 'o', 'm', 0, 0, 2, 0};
            send(q.ex, 200, "video/mp4", ftyp);
        }
        return null;
    }
}
