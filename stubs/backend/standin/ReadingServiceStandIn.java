// Stand-in for the reading service's backend, Loggly's bulk input and OpenTok's server: test support, not part of the app.
package standin;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;
import standin.Http.Call;
import standin.Http.Reply;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;
import java.io.*;
import java.net.BindException;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.security.GeneralSecurityException;
import java.security.KeyStore;
import java.security.Provider;
import java.security.Security;
import java.util.*;
import java.util.concurrent.Executors;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.zip.CRC32;
import java.util.zip.DeflaterOutputStream;

import static standin.Http.obj;

/**
 * The reading service's backend as one HTTPS server on 127.0.0.1:443 (JDK HttpsServer), routed by the
 * Host header: api. (the backend API), www. (reader photos, archive videos), chat. (the web chat page),
 * logs-01.loggly.com (Loggly's bulk input) and api.opentok.com (OpenTok's server). The app reaches it
 * through the JVM's hosts file and trust store; its state starts from seed.json.
 */
public final class ReadingServiceStandIn {
    static final String API = "api.reading-service.example", WWW = "www.reading-service.example",
            CHAT = "chat.reading-service.example", LOGGLY = "logs-01.loggly.com", OPENTOK = "api.opentok.com";
    private static final Pattern LOGGLY_BULK = Pattern.compile("bulk/([^/]+)/tag/([^/]+)/?");
    private static final Pattern ARCHIVE_VIDEO = Pattern.compile("archive/([^/]+)\\.mp4");
    /** A minimal MP4 header (an ftyp box): enough bytes for an archive video. */
    private static final byte[] MP4 = {0, 0, 0, 24, 'f', 't', 'y', 'p', 'i', 's', 'o', 'm', 0, 0, 2, 0, 'i', 's', 'o', 'm', 'm', 'p', '4', '1'};
    private static ReadingServiceStandIn running;

    private final List<Map<String, String>> requests = new ArrayList<>();
    private final Map<String, List<String>> loggly = new LinkedHashMap<>();
    private Backend backend;

    /** Starts the stand-in once per JVM and returns the running instance. */
    public static synchronized ReadingServiceStandIn start() {
        try {
            if (running == null) running = new ReadingServiceStandIn();
            return running;
        } catch (IOException | GeneralSecurityException e) {
            throw new IllegalStateException("stand-in could not start: " + e.getMessage(), e);
        }
    }

    public static void main(String[] args) throws InterruptedException {
        start();
        System.out.println("Reading-service stand-in on https://127.0.0.1:443 for " + String.join(", ", API, WWW, CHAT, LOGGLY, OPENTOK));
        Thread.currentThread().join();
    }

    private ReadingServiceStandIn() throws IOException, GeneralSecurityException {
        backend = new Backend(seed());
        SSLContext tls = tls();
        // HttpServer writes headers and body separately: without TCP_NODELAY each kept-alive request waits ~40 ms.
        if (System.getProperty("sun.net.httpserver.nodelay") == null) System.setProperty("sun.net.httpserver.nodelay", "true");
        HttpsServer server;
        try {
            server = HttpsServer.create(new InetSocketAddress("127.0.0.1", 443), 0);
        } catch (BindException e) {
            throw new BindException("stand-in cannot bind 127.0.0.1:443 (" + e.getMessage() + "): port taken, or not root");
        }
        server.setHttpsConfigurator(new HttpsConfigurator(tls));
        server.setExecutor(Executors.newCachedThreadPool());
        server.createContext("/", this::exchange);
        server.start();
    }

    /** Back to the seed state: all tokens, sessions, changes, logged requests and Loggly lines forgotten. */
    public synchronized void reset() {
        backend = new Backend(seed());
        requests.clear();
        loggly.clear();
    }

    /** Every issued bearer token becomes unknown (the next authorised call gets 401); refresh tokens stay valid. */
    public synchronized void expireTokens() {
        backend.expireTokens();
    }

    /** No customer waits for a chat any more (the seed has one waiting for the reader). */
    public synchronized void clearChatRequests() {
        backend.clearChatRequests();
    }

    /** Changes a field of the psychic/version answer, e.g. logglyEnabled, chatPlatformID (also the dashboard's), androidVersion. */
    public synchronized void setVersionValue(String field, Object value) {
        backend.seed.getAsJsonObject("version").add(field, Http.GSON.toJsonTree(value));
    }

    /** The requests seen so far, in order: method, host, path, query, body, status. */
    public synchronized List<Map<String, String>> requests() {
        return new ArrayList<>(requests);
    }

    /** The log lines Loggly's bulk input received for this token and tag. */
    public synchronized List<String> logglyLines(String token, String tag) {
        return new ArrayList<>(loggly.getOrDefault(token + "/" + tag, List.of()));
    }

    private void exchange(HttpExchange ex) throws IOException {
        Call c = new Call(ex);
        Reply reply;
        synchronized (this) {
            try {
                reply = route(c);
            } catch (RuntimeException e) {
                e.printStackTrace();
                reply = Reply.error(500, "Exception", e.toString());
            }
            requests.add(Collections.unmodifiableMap(new TreeMap<>(Map.of("method", c.method, "host", c.host, "path", "/" + c.path,
                    "query", c.query, "body", c.body, "status", String.valueOf(reply.status)))));
        }
        ex.getResponseHeaders().set("Content-Type", reply.type);
        ex.sendResponseHeaders(reply.status, reply.bytes.length == 0 ? -1 : reply.bytes.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(reply.bytes);
        }
    }

    private Reply route(Call c) {
        switch (c.host) {
            case API: return backend.handle(c);
            case OPENTOK: return backend.videos.server(c);
            case LOGGLY: return loggly(c);
            case WWW: return www(c);
            case CHAT: return chatPage(c);
            default: return Reply.notFound(c);
        }
    }

    /** Loggly bulk input: POST /bulk/{token}/tag/{tag}/ with newline-separated lines. */
    private Reply loggly(Call c) {
        Matcher m = LOGGLY_BULK.matcher(c.path);
        if (!c.method.equals("POST") || !m.matches()) return Reply.notFound(c);
        List<String> lines = loggly.computeIfAbsent(m.group(1) + "/" + m.group(2), k -> new ArrayList<>());
        for (String line : c.body.split("\r?\n")) if (!line.isBlank()) lines.add(line);
        return Reply.ok(obj("response", "ok"));
    }

    /** www.: the readers' photos and the videos of stopped or saved archives. */
    private Reply www(Call c) {
        Matcher m = ARCHIVE_VIDEO.matcher(c.path);
        if (!c.method.equals("GET")) return Reply.notFound(c);
        if (c.path.startsWith("photos/") && backend.isPhoto(c.rest("photos/"))) return new Reply(200, "image/png", png(0x7b5ea7));
        if (m.matches() && backend.videos.ready(m.group(1))) return new Reply(200, "video/mp4", MP4);
        return Reply.notFound(c);
    }

    /** chat.: a small page standing for the web chat (pid = extension, pg = psychicInbox for the Client Hub). */
    private static Reply chatPage(Call c) {
        String title = c.param("pg").equals("psychicInbox") ? "Client Hub" : "Chat";
        String html = "<!doctype html><html><head><title>" + title + "</title></head><body><h1>" + title + "</h1><p>Reader "
                + c.param("pid").replaceAll("[^0-9A-Za-z]", "") + "</p></body></html>";
        return new Reply(200, "text/html; charset=utf-8", html.getBytes(StandardCharsets.UTF_8));
    }

    /** An 8x8 PNG of one colour, built here so that no image file is needed. */
    static byte[] png(int rgb) {
        try {
            ByteArrayOutputStream pixels = new ByteArrayOutputStream();
            try (DeflaterOutputStream z = new DeflaterOutputStream(pixels)) {
                for (int y = 0; y < 8; y++) {
                    z.write(0); // filter: none
                    for (int x = 0; x < 8; x++) z.write(new byte[]{(byte) (rgb >> 16), (byte) (rgb >> 8), (byte) rgb});
                }
            }
            ByteArrayOutputStream png = new ByteArrayOutputStream();
            DataOutputStream out = new DataOutputStream(png);
            out.write(new byte[]{(byte) 0x89, 'P', 'N', 'G', '\r', '\n', 0x1a, '\n'});
            chunk(out, "IHDR", new byte[]{0, 0, 0, 8, 0, 0, 0, 8, 8, 2, 0, 0, 0}); // 8x8, 8-bit RGB
            chunk(out, "IDAT", pixels.toByteArray());
            chunk(out, "IEND", new byte[0]);
            return png.toByteArray();
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    private static void chunk(DataOutputStream out, String type, byte[] data) throws IOException {
        byte[] name = type.getBytes(StandardCharsets.US_ASCII);
        CRC32 crc = new CRC32();
        crc.update(name);
        crc.update(data);
        out.writeInt(data.length);
        out.write(name);
        out.write(data);
        out.writeInt((int) crc.getValue());
    }

    private static JsonObject seed() {
        try {
            return JsonParser.parseString(Files.readString(Path.of(System.getProperty("standin.seed", "stubs/backend/standin/seed.json"))))
                    .getAsJsonObject();
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    /** TLS from the key store in standin.keystore (else the JVM trust store, which is the same PKCS12 file). */
    private static SSLContext tls() throws IOException, GeneralSecurityException {
        String path = System.getProperty("standin.keystore", System.getProperty("javax.net.ssl.trustStore", "stubs/backend/reading-service.p12"));
        char[] password = System.getProperty("standin.keystore.password",
                System.getProperty("javax.net.ssl.trustStorePassword", "changeit")).toCharArray();
        KeyStore keys = KeyStore.getInstance("PKCS12");
        try (InputStream in = Files.newInputStream(Path.of(path))) {
            keys.load(in, password);
        }
        KeyManagerFactory kmf = KeyManagerFactory.getInstance("SunX509", "SunJSSE");
        kmf.init(keys, password);
        SSLContext tls = SSLContext.getInstance("TLS", "SunJSSE");
        tls.init(kmf.getKeyManagers(), null, null);
        initJsseWithoutConscrypt(tls);
        return tls;
    }

    /**
     * Robolectric puts Conscrypt first among the security providers. SunJSSE builds its TLS group table
     * once per JVM from the first provider's EC parameters, which Conscrypt cannot give, and the server
     * threads then die on every handshake. So that table is built here with Conscrypt set aside for a moment.
     */
    private static void initJsseWithoutConscrypt(SSLContext tls) {
        Provider[] providers = Security.getProviders();
        int position = 0;
        for (int i = 0; i < providers.length && position == 0; i++) if (providers[i].getName().startsWith("Conscrypt")) position = i + 1;
        Provider conscrypt = position == 0 ? null : providers[position - 1];
        if (conscrypt != null) Security.removeProvider(conscrypt.getName());
        try {
            tls.createSSLEngine();
            for (String name : List.of("sun.security.ssl.NamedGroup", "sun.security.ssl.SSLSessionImpl")) {
                try {
                    Class.forName(name, true, null);
                } catch (ClassNotFoundException ignored) {
                    // another JDK layout: createSSLEngine above did the work
                }
            }
        } catch (LinkageError e) {
            throw new IllegalStateException("The JDK's TLS (SunJSSE) is unusable in this JVM: it was first set up while Conscrypt"
                    + " was security provider #1. Start the stand-in before that, or run with -Drobolectric.conscryptMode=OFF", e);
        } finally {
            if (conscrypt != null) Security.insertProviderAt(conscrypt, position);
        }
    }
}
