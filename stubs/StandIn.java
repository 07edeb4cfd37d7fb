/*
 * Stand-in for the servers that the app calls and that can't be had here: the gifs web service
 * (list, questions, thumbs, videos), the app-wall host and the store's app pages. On 127.0.0.1 it
 * serves http on port 80 and https on port 443 (keystore.p12, self-signed for gifit.catbag.com.br
 * and play.google.com, password standin). A path is a file under data/, but for two answers that
 * it computes from the records there: /webservices/gifs, the list of api/v2/gifs/<id>/gif.properties,
 * and /store/apps/details?id=<app>, a page built from store/apps/<app>.properties.
 * Start it from the project folder, as root for the ports: java stubs/StandIn.java
 */

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.security.KeyStore;
import java.util.List;
import java.util.Properties;
import java.util.stream.Collectors;
import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

public class StandIn {
    static final Path DATA = Paths.get("stubs", "data");

    public static void main(String[] args) throws Exception {
        char[] password = "standin".toCharArray();
        KeyStore keys = KeyStore.getInstance("PKCS12");
        keys.load(Files.newInputStream(Paths.get("stubs", "keystore.p12")), password);
        KeyManagerFactory managers = KeyManagerFactory.getInstance("SunX509");
        managers.init(keys, password);
        SSLContext ssl = SSLContext.getInstance("TLS");
        ssl.init(managers.getKeyManagers(), null, null);
        HttpsServer https = HttpsServer.create(new InetSocketAddress("127.0.0.1", 443), 0);
        https.setHttpsConfigurator(new HttpsConfigurator(ssl));
        for (HttpServer server : new HttpServer[] {HttpServer.create(new InetSocketAddress("127.0.0.1", 80), 0), https}) {
            server.createContext("/", StandIn::handle);
            server.start();
        }
        System.out.println("stand-in ready on 127.0.0.1:80 and :443");
    }

    static void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        Path file = DATA.resolve(path.substring(1));
        byte[] body = null;
        if (path.equals("/webservices/gifs")) {
            body = gifs();
        } else if (path.equals("/store/apps/details")) {
            body = page(exchange.getRequestURI().getQuery().replaceAll(".*\\bid=([^&]*).*", "$1"));
        } else if (Files.isRegularFile(file)) {
            body = Files.readAllBytes(file);
        }
        int status = body == null ? 404 : 200;
        body = body == null ? "not found".getBytes(StandardCharsets.UTF_8) : body;
        exchange.sendResponseHeaders(status, body.length);
        exchange.getResponseBody().write(body);
        exchange.close();
    }

    static Properties record(Path file) throws IOException {
        Properties record = new Properties();
        record.load(Files.newBufferedReader(file));
        return record;
    }

    static byte[] gifs() throws IOException {
        List<Path> dirs = Files.list(DATA.resolve("api/v2/gifs")).sorted().collect(Collectors.toList());
        StringBuilder items = new StringBuilder();
        for (Path dir : dirs) {
            Properties gif = record(dir.resolve("gif.properties"));
            items.append(items.length() == 0 ? "" : ",").append(String.format(
                    "{\"id\":\"%s\",\"type\":\"gifs\",\"attributes\":{\"description\":\"%s\",\"created_at\":\"%s\"}}",
                    dir.getFileName(), gif.getProperty("description"), gif.getProperty("created_at")));
        }
        return String.format("{\"data\":[%s],\"meta\":{\"current_page\":1,\"next_page\":0,\"prev_page\":null,"
                + "\"total_pages\":1,\"total_count\":%d}}", items, dirs.size()).getBytes(StandardCharsets.UTF_8);
    }

    static byte[] page(String app) throws IOException {
        Path file = DATA.resolve("store/apps/" + app + ".properties");
        if (!Files.isRegularFile(file)) {
            return null;
        }
        Properties page = record(file);
        return String.format("<html><body><div class=\"id-app-title\">%s</div><div class=\"cover-container\">"
                + "<img class=\"cover-image\" src=\"%s-rw\"></div><div jsname=\"C4s9Ed\">%s</div></body></html>",
                page.getProperty("name"), page.getProperty("image"), page.getProperty("description"))
                .getBytes(StandardCharsets.UTF_8);
    }
}
