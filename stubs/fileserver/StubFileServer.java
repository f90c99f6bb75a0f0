package fileserver;

import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

/**
 * Stand-in for the app's download server (the remote roots of app.storage.StorageDirs): serves the
 * files under a folder by their path, on a loopback port, with the Last-Modified header the strings
 * download compares. A missing file answers 404 with an empty body.
 * Run by hand: java stubs/fileserver/StubFileServer.java [port] [folder]
 */
public final class StubFileServer {
    private final HttpServer server;

    private StubFileServer(HttpServer server) {
        this.server = server;
    }

    /** Starts serving root on 127.0.0.1; port 0 takes a free one. */
    public static StubFileServer start(File root, int port) throws IOException {
        HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/", exchange -> {
            File file = new File(root, exchange.getRequestURI().getPath()).getCanonicalFile();
            boolean found = file.isFile() && file.getPath().startsWith(root.getCanonicalPath());
            if (found) {
                SimpleDateFormat http = new SimpleDateFormat("EEE, dd MMM yyyy HH:mm:ss 'GMT'", Locale.US);
                http.setTimeZone(TimeZone.getTimeZone("GMT"));
                exchange.getResponseHeaders().set("Last-Modified", http.format(new Date(file.lastModified())));
                exchange.sendResponseHeaders(200, file.length());
                try (OutputStream body = exchange.getResponseBody()) {
                    Files.copy(file.toPath(), body);
                }
            } else {
                exchange.sendResponseHeaders(404, -1);
            }
            exchange.close();
        });
        server.start();
        return new StubFileServer(server);
    }

    /** The root URL, ending in a slash: what StorageDirs takes as a remote root. */
    public String root() {
        return "http://127.0.0.1:" + server.getAddress().getPort() + "/";
    }

    public void stop() {
        server.stop(0);
    }

    public static void main(String[] args) throws IOException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 8765;
        File root = new File(args.length > 1 ? args[1] : "stubs/fileserver/files");
        System.out.println("serving " + root + " at " + start(root, port).root());
    }
}
