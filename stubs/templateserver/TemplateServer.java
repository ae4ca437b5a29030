// Stand-in for the template image server: serves template N's PNG from the app's assets folder.
package templateserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Answers GET /kwote_art/uploads/templates_2/N.png with the file N.png from the images folder
 * (src/main/assets/images under the working directory unless given), as image/png. Anything
 * else, including a missing file, gets 404. Listens on
 * 127.0.0.1 port 80; the hosts file next to the stubs maps templates.example there.
 */
public class TemplateServer {

    public static final int PORT = 80;
    private static final Pattern TEMPLATE_PATH =
            Pattern.compile("/kwote_art/uploads/templates_2/([0-9]+)\\.png");

    private final HttpServer server;
    private final File imagesDir;

    private TemplateServer(HttpServer server, File imagesDir) {
        this.server = server;
        this.imagesDir = imagesDir;
    }

    public static TemplateServer start() throws IOException {
        return start(new File("src/main/assets/images"));
    }

    public static TemplateServer start(File imagesDir) throws IOException {
        HttpServer server = HttpServer.create(
                new InetSocketAddress(InetAddress.getByName("127.0.0.1"), PORT), 0);
        final TemplateServer templates = new TemplateServer(server, imagesDir);
        server.createContext("/", exchange -> {
            try {
                templates.handle(exchange);
            } finally {
                exchange.close();
            }
        });
        server.start();
        return templates;
    }

    public void stop() {
        server.stop(0);
    }

    private void handle(HttpExchange exchange) throws IOException {
        Matcher m = TEMPLATE_PATH.matcher(exchange.getRequestURI().getPath());
        File image = m.matches() && "GET".equals(exchange.getRequestMethod())
                ? new File(imagesDir, m.group(1) + ".png") : null;
        if (image == null || !image.isFile()) {
            send(exchange, 404, "text/plain", "Not found\n".getBytes("UTF-8"));
            return;
        }
        send(exchange, 200, "image/png", Files.readAllBytes(image.toPath()));
    }

    private static void send(HttpExchange exchange, int status, String type, byte[] body)
            throws IOException {
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(status, body.length);
        OutputStream out = exchange.getResponseBody();
        out.write(body);
        out.close();
    }

    /** Starts the server and leaves it running; args[0], if given, is the images folder. */
    public static void main(String[] args) throws IOException {
        File dir = new File(args.length > 0 ? args[0] : "src/main/assets/images");
        start(dir);
        System.out.println("Template server at http://127.0.0.1:" + PORT
                + "/kwote_art/uploads/templates_2/<N>.png serving " + dir.getAbsolutePath());
    }
}
