// Stands in for the app's backend servers (the *.example hosts of the Request classes, the
// accounts log-in page and the update check). It is an HTTP proxy on the loopback address: plain
// requests come with an absolute URI, https ones as CONNECT, answered with TLS under a certificate
// made at start. Answers come from a folder of JSON content (see Answers).
package backend;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.URI;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.KeyStore;
import java.util.LinkedHashMap;
import java.util.Map;

import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocket;
import javax.net.ssl.TrustManager;
import javax.net.ssl.TrustManagerFactory;

public class Backend {

    /** The https hosts the app names; the certificate made at start carries each of them. */
    static final String[] TLS_HOSTS = {"mapi.sportsapp.example", "mapi.matchday.example", "auth.example",
            "accounts.example", "updater.vendor.example", "apps.update-host.example", "apps.vendor.example",
            "dev.vendor.example"};
    private static final String PASS = "backend";

    private final ServerSocket mServer;
    private final Answers mAnswers;
    private final SSLContext mServerTls;
    private final KeyStore mTrust;
    private final File mTrustFile;

    /** Starts serving the content folder on the loopback address; port 0 takes a free port. */
    public Backend(File content, int port) throws Exception {
        mAnswers = new Answers(content);
        File keys = keyFile();
        KeyStore ks = KeyStore.getInstance("PKCS12");
        try (InputStream in = new FileInputStream(keys)) {
            ks.load(in, PASS.toCharArray());
        }
        mTrust = KeyStore.getInstance("PKCS12");
        mTrust.load(null, null);
        mTrust.setCertificateEntry("backend", ks.getCertificate("backend"));
        mTrustFile = new File(keys.getParentFile(), "trust.p12");
        try (OutputStream out = new FileOutputStream(mTrustFile)) {
            mTrust.store(out, PASS.toCharArray());
        }
        KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        kmf.init(ks, PASS.toCharArray());
        mServerTls = SSLContext.getInstance("TLS");
        // Explicit trust managers: a null here would make the TLS provider build and keep its
        // default trust before trust() could add this certificate.
        mServerTls.init(kmf.getKeyManagers(), trustManagers(), null);

        mServer = new ServerSocket(port, 50, InetAddress.getLoopbackAddress());
        Thread t = new Thread(new Runnable() {
            @Override
            public void run() {
                acceptLoop();
            }
        }, "backend");
        t.setDaemon(true);
        t.start();
    }

    /**
     * One key pair per process, made with keytool at the first start and kept in a file named by a
     * system property, so that every server of this run (also in other class loaders) shows the
     * certificate that the run trusts.
     */
    private static synchronized File keyFile() throws Exception {
        String kept = System.getProperty("backend.keystore");
        if (kept != null && new File(kept).exists()) {
            return new File(kept);
        }
        File dir = File.createTempFile("backend", "");
        dir.delete();
        dir.mkdirs();
        File keys = new File(dir, "server.p12");
        StringBuilder san = new StringBuilder("SAN=");
        for (String host : TLS_HOSTS) {
            san.append(san.length() > 4 ? ",dns:" : "dns:").append(host);
        }
        Process p = new ProcessBuilder(System.getProperty("java.home") + File.separator + "bin" + File.separator + "keytool",
                "-genkeypair", "-keyalg", "RSA", "-keysize", "2048", "-alias", "backend", "-dname", "CN=backend stand-in",
                "-ext", san.toString(), "-validity", "3650", "-storetype", "PKCS12", "-keystore", keys.getPath(),
                "-storepass", PASS, "-keypass", PASS).redirectErrorStream(true).start();
        String log = new String(readAll(p.getInputStream()), StandardCharsets.UTF_8);
        if (p.waitFor() != 0) {
            throw new IOException("keytool failed: " + log);
        }
        System.setProperty("backend.keystore", keys.getPath());
        return keys;
    }

    public int getPort() {
        return mServer.getLocalPort();
    }

    public void close() throws IOException {
        mServer.close();
    }

    /** A client SSLContext that trusts this server's certificate. */
    public SSLContext clientContext() throws Exception {
        SSLContext ctx = SSLContext.getInstance("TLS");
        ctx.init(null, trustManagers(), null);
        return ctx;
    }

    private TrustManager[] trustManagers() throws Exception {
        TrustManagerFactory tmf = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
        tmf.init(mTrust);
        return tmf.getTrustManagers();
    }

    /**
     * Makes this JVM trust the server's certificate, as a debugging proxy's certificate is installed
     * on a device: the default SSLContext, HttpsURLConnection's defaults, and the trust store
     * properties that a fresh SSLContext.init(null, null, null) (OkHttp's default) reads. The TLS
     * provider keeps the default trust it builds first, so call this before the run's first https
     * connection.
     */
    public void trust() throws Exception {
        SSLContext ctx = clientContext();
        SSLContext.setDefault(ctx);
        HttpsURLConnection.setDefaultSSLSocketFactory(ctx.getSocketFactory());
        System.setProperty("javax.net.ssl.trustStore", mTrustFile.getPath());
        System.setProperty("javax.net.ssl.trustStorePassword", PASS);
        System.setProperty("javax.net.ssl.trustStoreType", "PKCS12");
    }

    private void acceptLoop() {
        while (!mServer.isClosed()) {
            try {
                final Socket s = mServer.accept();
                Thread t = new Thread(new Runnable() {
                    @Override
                    public void run() {
                        serve(s);
                    }
                }, "backend-conn");
                t.setDaemon(true);
                t.start();
            } catch (IOException e) {
                // closed
            }
        }
    }

    private void serve(Socket socket) {
        try {
            Socket s = socket;
            String[] head = readHead(s.getInputStream());
            if (head == null) {
                return;
            }
            String[] line = head[0].split(" ");
            String scheme = "http";
            if ("CONNECT".equals(line[0])) {
                String authority = line[1].substring(0, line[1].lastIndexOf(':'));
                OutputStream out = s.getOutputStream();
                out.write("HTTP/1.1 200 Connection established\r\n\r\n".getBytes(StandardCharsets.US_ASCII));
                out.flush();
                SSLSocket ssl = (SSLSocket) mServerTls.getSocketFactory().createSocket(s, authority, s.getPort(), true);
                ssl.setUseClientMode(false);
                ssl.startHandshake();
                s = ssl;
                scheme = "https";
                head = readHead(s.getInputStream());
                if (head == null) {
                    return;
                }
                line = head[0].split(" ");
            }
            Map<String, String> headers = new LinkedHashMap<>();
            for (int i = 1; i < head.length; i++) {
                int c = head[i].indexOf(':');
                if (c > 0) {
                    headers.put(head[i].substring(0, c).trim().toLowerCase(), head[i].substring(c + 1).trim());
                }
            }
            byte[] body = new byte[0];
            if (headers.containsKey("content-length")) {
                body = new byte[Integer.parseInt(headers.get("content-length"))];
                InputStream in = s.getInputStream();
                for (int n = 0; n < body.length; ) {
                    int r = in.read(body, n, body.length - n);
                    if (r < 0) {
                        break;
                    }
                    n += r;
                }
            }
            String target = line[1];
            URI uri = new URI(target.startsWith("/") ? scheme + "://" + headers.get("host") + target : target);
            Answers.Reply reply;
            try {
                reply = mAnswers.answer(line[0], uri.getRawPath(), query(uri.getRawQuery()),
                        new String(body, StandardCharsets.UTF_8));
            } catch (RuntimeException e) {
                e.printStackTrace();
                reply = new Answers.Reply(500, "text/plain", String.valueOf(e));
            }
            byte[] bytes = reply.body.getBytes(reply.type.startsWith("image/") || reply.type.endsWith("package-archive") ? StandardCharsets.ISO_8859_1 : StandardCharsets.UTF_8);
            StringBuilder sb = new StringBuilder("HTTP/1.1 ").append(reply.status).append(reply.status < 400 ? " OK" : " Error")
                    .append("\r\nContent-Type: ").append(reply.type).append("; charset=utf-8\r\nContent-Length: ")
                    .append(bytes.length).append("\r\nConnection: close\r\n");
            if (reply.location != null) {
                sb.append("Location: ").append(reply.location).append("\r\n");
            }
            OutputStream out = s.getOutputStream();
            out.write(sb.append("\r\n").toString().getBytes(StandardCharsets.UTF_8));
            out.write(bytes);
            out.flush();
            s.close();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            try {
                socket.close();
            } catch (IOException ignored) {
            }
        }
    }

    static Map<String, String> query(String raw) throws IOException {
        Map<String, String> q = new LinkedHashMap<>();
        if (raw != null && !raw.isEmpty()) {
            for (String pair : raw.split("&")) {
                int e = pair.indexOf('=');
                q.put(URLDecoder.decode(e < 0 ? pair : pair.substring(0, e), "UTF-8"),
                        e < 0 ? "" : URLDecoder.decode(pair.substring(e + 1), "UTF-8"));
            }
        }
        return q;
    }

    /** Reads the request line and headers byte by byte, so nothing past them is taken from the stream. */
    private static String[] readHead(InputStream in) throws IOException {
        ByteArrayOutputStream buf = new ByteArrayOutputStream();
        int b;
        int state = 0;
        while (state < 4 && (b = in.read()) >= 0) {
            buf.write(b);
            state = (b == '\n' && (state == 1 || state == 3)) || (b == '\r' && (state == 0 || state == 2)) ? state + 1 : (b == '\r' ? 1 : 0);
        }
        String head = buf.toString("ISO-8859-1").trim();
        return head.isEmpty() ? null : head.split("\r\n");
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] b = new byte[4096];
        for (int n; (n = in.read(b)) > 0; ) {
            out.write(b, 0, n);
        }
        return out.toByteArray();
    }

    /** Starts the server: {@code java backend.Backend <content folder> [port]}; port 0 or none takes a free one. */
    public static void main(String[] args) throws Exception {
        Backend b = new Backend(new File(args.length > 0 ? args[0] : "stubs/backend/content"),
                args.length > 1 ? Integer.parseInt(args[1]) : 0);
        System.out.println("backend stand-in listening on port " + b.getPort() + " (loopback), trust store " + b.mTrustFile);
        Thread.currentThread().join();
    }
}
