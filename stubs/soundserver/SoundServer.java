// Stand-in for the sound server that DownloadTask reads from, which can't be had here. It answers
// GET /sound/<name>.mp3 with the bytes of <name>.mp3 from the folder it is given and 404 for
// anything else. It also takes the absolute-form request line a proxy receives, so the app reaches
// it through http.proxyHost/http.proxyPort with its own URL unchanged.
// Run: java -cp target/classes soundserver.SoundServer <port> <folder>
package soundserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.file.Files;

public class SoundServer implements HttpHandler {

    private final File folder;
    private final HttpServer server;

    public SoundServer(int port, File folder) throws IOException {
        this.folder = folder;
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/", this);
        server.start();
    }

    public int getPort() {
        return server.getAddress().getPort();
    }

    public void stop() {
        server.stop(0);
    }

    @Override
    public void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        String name = path.startsWith("/sound/") ? path.substring("/sound/".length()) : "";
        File file = new File(folder, name);
        boolean found = exchange.getRequestMethod().equals("GET") && name.endsWith(".mp3")
                && !name.contains("/") && file.isFile();
        byte[] body = found ? Files.readAllBytes(file.toPath()) : new byte[0];
        exchange.sendResponseHeaders(found ? 200 : 404, found ? body.length : -1);
        try (OutputStream os = exchange.getResponseBody()) {
            os.write(body);
        }
    }

    public static void main(String[] args) throws IOException {
        SoundServer soundServer = new SoundServer(Integer.parseInt(args[0]), new File(args[1]));
        System.out.println("Serving " + args[1] + " on 127.0.0.1:" + soundServer.getPort());
    }
}
