package server;

import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.IOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.UnknownHostException;
import java.nio.file.Path;
import java.security.Provider;
import java.security.Security;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

/**
 * Stand-in servers for tests and the start command (test doubles, not app code): the fixed hosts the app calls
 * (device backend, playlist portal, movie database, QR images) over HTTPS on 443 and HTTP on 80, bound to the address
 * the JVM's hosts file (-Djdk.net.hosts.file=stubs/hosts) gives those names, with the self-signed certificate of
 * {@link Certs} (trusted through -Djavax.net.ssl.trustStore); and an Xtream-style IPTV panel on its own port of that
 * address (see {@link #panelUrl()}). Data: catalogue.json, backend.json and tmdb.json beside this file (-Dstub.data,
 * default stubs/server); media clips are made under target/ (-Dstub.work), certificates in target/stub-certs unless
 * the trust store property names another place.
 *
 * <p>One set runs per JVM, shared by every class loader that loads this class (Robolectric's sandbox and plain
 * tests alike), so {@link #start()} may be called from anywhere, any number of times.
 */
public final class StubServer {
    /** The fixed hosts served here; the certificate names them all. */
    public static final String[] HOSTS = Certs.HOSTS;
    /** An active panel account of catalogue.json. */
    public static final String USERNAME = "demo";
    public static final String PASSWORD = "demo123";

    private static final String STATE = "server.StubServer.state";

    private StubServer() {}

    /** Starts the servers unless they already run in this JVM; returns the panel's base URL. */
    @SuppressWarnings("unchecked")
    public static String start() {
        Object lock = System.getProperties().computeIfAbsent(STATE + ".lock", k -> new Object());
        synchronized (lock) {
            Map<String, Object> state = (Map<String, Object>) System.getProperties().get(STATE);
            if (state == null) {
                try {
                    state = launch();
                } catch (IOException | SetupError e) {
                    throw new IllegalStateException("stand-in servers could not start: " + e.getMessage(), e);
                }
                System.getProperties().put(STATE, state);
            }
            return (String) state.get("panelUrl");
        }
    }

    /** The panel's base URL, e.g. "http://127.0.0.1:40123" (starts the servers if needed). */
    public static String panelUrl() {
        return start();
    }

    /** Every path (with its query) requested from the panel so far, oldest first. */
    @SuppressWarnings("unchecked")
    public static List<String> requestedPaths() {
        start();
        List<String> list = (List<String>) ((Map<String, Object>) System.getProperties().get(STATE)).get("requested");
        synchronized (list) {
            return new ArrayList<>(list);
        }
    }

    /** Forgets the panel paths recorded so far. */
    @SuppressWarnings("unchecked")
    public static void clearRequestedPaths() {
        start();
        ((List<String>) ((Map<String, Object>) System.getProperties().get(STATE)).get("requested")).clear();
    }

    /** Runs the servers until the process ends. */
    public static void main(String[] args) throws InterruptedException {
        String panel = start();
        System.out.println("stand-in servers up: " + String.join(", ", HOSTS) + " on " + address().getHostAddress()
                + " (443, 80); IPTV panel " + panel + " (user " + USERNAME + ", password " + PASSWORD + ")");
        new CountDownLatch(1).await();
    }

    /** Thrown when the TLS setup fails. */
    private static final class SetupError extends Exception {
        SetupError(String message, Throwable cause) {
            super(message, cause);
        }
    }

    private static Map<String, Object> launch() throws IOException, SetupError {
        Path data = Path.of(System.getProperty("stub.data", "stubs/server")).toAbsolutePath();
        Path work = Path.of(System.getProperty("stub.work", "target")).toAbsolutePath();
        SSLContext tls = tls(work.resolve("stub-certs"));
        primeJdkTls(tls);
        ExecutorService pool = Executors.newCachedThreadPool(r -> {
            Thread t = new Thread(r, "stand-in-server");
            t.setDaemon(true);
            return t;
        });
        Set<InetAddress> addresses = new LinkedHashSet<>();
        for (String host : HOSTS) addresses.add(resolve(host));
        HttpHandler services = new Services(data.resolve("backend.json"), data.resolve("tmdb.json"));
        for (InetAddress a : addresses) {
            HttpsServer https = HttpsServer.create(new InetSocketAddress(a, Integer.getInteger("stub.https.port", 443)), 50);
            https.setHttpsConfigurator(new HttpsConfigurator(tls));
            https.createContext("/", services);
            https.setExecutor(pool);
            https.start();
            HttpServer http = HttpServer.create(new InetSocketAddress(a, Integer.getInteger("stub.http.port", 80)), 50);
            http.createContext("/", services);
            http.setExecutor(pool);
            http.start();
        }
        List<String> requested = Collections.synchronizedList(new ArrayList<>());
        InetAddress own = address();
        HttpServer panelServer = HttpServer.create(new InetSocketAddress(own, Integer.getInteger("stub.panel.port", 0)), 50);
        String panelUrl = "http://" + own.getHostAddress() + ":" + panelServer.getAddress().getPort();
        panelServer.createContext("/", new Panel(data.resolve("catalogue.json"), work.resolve("stub-media"), panelUrl, requested));
        panelServer.setExecutor(pool);
        panelServer.start();
        Map<String, Object> state = new HashMap<>();
        state.put("panelUrl", panelUrl);
        state.put("requested", requested);
        return state;
    }

    /** The address the hosts file gives the backend's name: the panel binds there too. */
    private static InetAddress address() {
        return resolve(HOSTS[0]);
    }

    private static InetAddress resolve(String host) {
        try {
            return InetAddress.getByName(host);
        } catch (UnknownHostException e) {
            System.err.println("stand-in: " + host + " is not in the hosts file (-Djdk.net.hosts.file); using loopback");
            return InetAddress.getLoopbackAddress();
        }
    }

    /**
     * The servers' TLS context, from the certificate Certs makes (the build makes it first; see Certs), with the
     * trust store where -Djavax.net.ssl.trustStore points (default certDir/truststore.p12, then set as that property).
     */
    private static SSLContext tls(Path certDir) throws IOException, SetupError {
        String trustProp = System.getProperty("javax.net.ssl.trustStore");
        Path trust = trustProp != null ? Path.of(trustProp).toAbsolutePath() : certDir.resolve("truststore.p12");
        if (trustProp == null) {
            System.setProperty("javax.net.ssl.trustStore", trust.toString());
            System.setProperty("javax.net.ssl.trustStorePassword", Certs.PASSWORD);
        }
        try {
            Path keys = Certs.ensure(trust, System.getProperty("javax.net.ssl.trustStorePassword", Certs.PASSWORD).toCharArray());
            // the JDK's own TLS, whatever providers a test sandbox puts first
            KeyManagerFactory kmf = KeyManagerFactory.getInstance("SunX509", "SunJSSE");
            kmf.init(Certs.load(keys, Certs.PASSWORD.toCharArray()), Certs.PASSWORD.toCharArray());
            SSLContext ctx = SSLContext.getInstance("TLS", "SunJSSE");
            ctx.init(kmf.getKeyManagers(), null, null);
            return ctx;
        } catch (java.security.GeneralSecurityException e) {
            throw new SetupError(e.toString(), e);
        }
    }

    /**
     * The JDK's TLS builds its tables of named groups once per JVM, from the first provider of EC parameters.
     * Robolectric's sandbox puts Conscrypt first, which cannot describe every curve, and the tables then fail to
     * build; so the providers ahead of the JDK's own step aside while an engine is made, and come back after.
     */
    private static void primeJdkTls(SSLContext tls) {
        List<Provider> ahead = new ArrayList<>();
        for (Provider p : Security.getProviders()) {
            if (p.getName().equals("SUN")) break;
            ahead.add(p);
        }
        for (Provider p : ahead) Security.removeProvider(p.getName());
        try {
            tls.createSSLEngine();
        } finally {
            int position = 1;
            for (Provider p : ahead) Security.insertProviderAt(p, position++);
        }
    }
}
