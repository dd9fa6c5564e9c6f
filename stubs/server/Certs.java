package server;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.channels.FileChannel;
import java.nio.channels.FileLock;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.StandardCopyOption;
import java.nio.file.StandardOpenOption;
import java.security.GeneralSecurityException;
import java.security.KeyStore;
import java.util.concurrent.TimeUnit;

/**
 * The stand-in servers' certificate (test setup, not app code): a self-signed certificate naming the fixed hosts
 * (key store stand-in-server.p12), made with the JDK's keytool, and a trust store holding just that certificate,
 * for the JVM that runs the app (-Djavax.net.ssl.trustStore). The build runs this first (build/resources.sh:
 * {@code java stubs/server/Certs.java target/stub-certs/truststore.p12}), so the trust store exists before any test
 * JVM makes its first TLS client; StubServer calls it too. Uses the JDK only, so it runs as a single source file.
 */
public final class Certs {
    static final String PASSWORD = "changeit";
    static final String[] HOSTS = {"api.media-backend.example", "api.media-portal.example", "api.themoviedb.org",
            "api.qrserver.com"};

    private Certs() {}

    /** Makes the trust store named by args[0] and its key store beside it, unless both exist. */
    public static void main(String[] args) throws Exception {
        ensure(Path.of(args[0]).toAbsolutePath(), PASSWORD.toCharArray());
    }

    /** Makes the key store beside trust and trust itself unless both exist; returns the key store's path. */
    static Path ensure(Path trust, char[] trustPassword) throws IOException, GeneralSecurityException {
        Path dir = trust.getParent();
        Files.createDirectories(dir);
        Path keys = dir.resolve("stand-in-server.p12");
        try (FileChannel lockFile = FileChannel.open(dir.resolve(".lock"), StandardOpenOption.CREATE, StandardOpenOption.WRITE);
             FileLock ignored = lockFile.lock()) {
            if (Files.isRegularFile(keys) && Files.isRegularFile(trust)) return keys;
            Path tmpKeys = dir.resolve("keys-" + ProcessHandle.current().pid() + ".p12");
            Files.deleteIfExists(tmpKeys);
            StringBuilder san = new StringBuilder("SAN=");
            for (String h : HOSTS) san.append("dns:").append(h).append(',');
            san.append("ip:127.0.0.1");
            Process p = new ProcessBuilder(Path.of(System.getProperty("java.home"), "bin", "keytool").toString(),
                    "-genkeypair", "-alias", "stand-in", "-keyalg", "EC", "-groupname", "secp256r1",
                    "-sigalg", "SHA256withECDSA", "-validity", "3650", "-dname", "CN=stand-in servers",
                    "-ext", san.toString(), "-keystore", tmpKeys.toString(), "-storetype", "PKCS12",
                    "-storepass", PASSWORD, "-keypass", PASSWORD)
                    .redirectErrorStream(true).redirectOutput(ProcessBuilder.Redirect.DISCARD).start();
            try {
                if (!p.waitFor(60, TimeUnit.SECONDS) || p.exitValue() != 0) throw new IOException("keytool failed");
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
                throw new IOException("interrupted", e);
            }
            KeyStore ks = load(tmpKeys, PASSWORD.toCharArray());
            KeyStore ts = KeyStore.getInstance("PKCS12", "SUN");
            ts.load(null, null);
            ts.setCertificateEntry("stand-in", ks.getCertificate("stand-in"));
            Path tmpTrust = dir.resolve("trust-" + ProcessHandle.current().pid() + ".p12");
            try (OutputStream out = Files.newOutputStream(tmpTrust)) {
                ts.store(out, trustPassword);
            }
            Files.move(tmpKeys, keys, StandardCopyOption.REPLACE_EXISTING, StandardCopyOption.ATOMIC_MOVE);
            Files.move(tmpTrust, trust, StandardCopyOption.REPLACE_EXISTING, StandardCopyOption.ATOMIC_MOVE);
            return keys;
        }
    }

    static KeyStore load(Path file, char[] password) throws IOException, GeneralSecurityException {
        KeyStore ks = KeyStore.getInstance("PKCS12", "SUN");
        try (InputStream in = Files.newInputStream(file)) {
            ks.load(in, password);
        }
        return ks;
    }
}
