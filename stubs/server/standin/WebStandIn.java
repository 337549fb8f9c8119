// Stand-in for the outside web servers the app reads news and search suggestions from (news.google.com, www.msn.com,
// suggestqueries.google.com), which can't be reached here. A plain HTTP server, not part of the app: the app reaches
// it through its own manual proxy setting, so it receives absolute-URI requests ("GET http://news.google.com HTTP/1.1")
// and answers by host, with pages in the format the app's parsers read, built from news.txt and words.txt beside it.
// Site icons (/favicon.ico, which the speed dial fetches) and news images (/img/...) all get one drawn picture.
// Start it from the project root with `java stubs/server/standin/WebStandIn.java [port]`.
package standin;

import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.UncheckedIOException;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.URI;
import java.net.URISyntaxException;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import javax.imageio.ImageIO;

/**
 * Answers one request per connection, one connection at a time. Written on a plain socket because the JDK's
 * HttpServer turns away a proxy request for a URL with an empty path, such as "http://news.google.com".
 */
public final class WebStandIn implements Runnable {

    private static final Path DATA_DIR = Paths.get("stubs", "server");

    private final ServerSocket serverSocket;
    /**
     * One item a row: host, title, link, image, source, age.
     */
    private final List<String[]> news = new ArrayList<>();
    private final List<String> words = new ArrayList<>();
    private final byte[] image;

    /**
     * The data files are read before the socket opens, so a missing news.txt or words.txt fails
     * start() without binding a port. The accept thread starts last, once every field is set.
     */
    private WebStandIn(int port) throws IOException {
        for (String line : readData("news.txt")) {
            // A limit of -1 keeps trailing empty fields, so a row with a blank age still has six.
            // A row with fewer fields throws when its page is built.
            news.add(line.split("\\|", -1));
        }
        words.addAll(readData("words.txt"));
        image = drawImage();
        // The server is bound to loopback, so only this machine can connect. Up to 50 connections
        // wait while one is answered.
        serverSocket = new ServerSocket(port, 50, InetAddress.getLoopbackAddress());
        new Thread(this, "WebStandIn").start();
    }

    /**
     * Starts the server on the loopback address; port 0 takes a free port.
     */
    public static WebStandIn start(int port) throws IOException {
        return new WebStandIn(port);
    }

    public static void main(String[] args) throws IOException {
        WebStandIn standIn = start(args.length > 0 ? Integer.parseInt(args[0]) : 0);
        System.out.println("Web stand-in on " + standIn.getHost() + ":" + standIn.getPort()
                + "; give this host and port as the app's manual HTTP proxy.");
    }

    public String getHost() {
        return serverSocket.getInetAddress().getHostAddress();
    }

    public int getPort() {
        return serverSocket.getLocalPort();
    }

    /**
     * Closing the socket makes the pending accept() throw, which ends the run loop.
     */
    public void stop() {
        try {
            serverSocket.close();
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    @Override
    public void run() {
        // A failing request is logged, and the loop goes on to the next connection. After stop(),
        // the accept failure is expected and is not printed.
        while (!serverSocket.isClosed()) {
            // The socket is closed after each answer, which matches the Connection: close header
            // that send writes.
            try (Socket socket = serverSocket.accept()) {
                answer(socket);
            } catch (IOException | URISyntaxException | RuntimeException e) {
                if (!serverSocket.isClosed()) {
                    System.err.println("WebStandIn: " + e);
                }
            }
        }
    }

    private void answer(Socket socket) throws IOException, URISyntaxException {
        // ISO-8859-1 decodes every byte to one char, so no request line fails to decode.
        BufferedReader in = new BufferedReader(new InputStreamReader(socket.getInputStream(), StandardCharsets.ISO_8859_1));
        // e.g. "GET http://news.google.com HTTP/1.1" as a proxy, or "GET / HTTP/1.1" when asked directly
        URI uri = new URI(in.readLine().split(" ")[1]);
        // A proxy request carries its host in the absolute URI. A direct one has none, so the Host
        // header supplies it below.
        String host = uri.getHost();
        // All headers up to the blank line are read before any reply is sent.
        for (String header = in.readLine(); header != null && !header.isEmpty(); header = in.readLine()) {
            // Once host is set, later Host headers are ignored. A port is dropped, so
            // "news.google.com:80" still matches.
            if (host == null && header.toLowerCase(Locale.ROOT).startsWith("host:")) {
                host = header.substring(5).trim().split(":")[0];
            }
        }
        String path = uri.getPath() == null || uri.getPath().isEmpty() ? "/" : uri.getPath();
        OutputStream out = socket.getOutputStream();
        // Images are matched before the host, so /favicon.ico on any host gets the square.
        if (path.equals("/favicon.ico") || path.startsWith("/img/")) {
            send(out, "200 OK", "image/png", image);
        } else if ("news.google.com".equals(host) && path.equals("/")) {
            send(out, "200 OK", "text/html; charset=UTF-8", googleNewsPage().getBytes(StandardCharsets.UTF_8));
        } else if ("www.msn.com".equals(host) && path.equals("/")) {
            send(out, "200 OK", "text/html; charset=UTF-8", msnPage().getBytes(StandardCharsets.UTF_8));
        } else if ("suggestqueries.google.com".equals(host) && path.equals("/complete/search")) {
            // With no q parameter the query is null, and the answer is an empty toplevel.
            String xml = suggestions(parameter(uri.getRawQuery(), "q"));
            send(out, "200 OK", "text/xml; charset=UTF-8", xml.getBytes(StandardCharsets.UTF_8));
        } else {
            send(out, "404 Not Found", "text/plain", ("no page " + uri).getBytes(StandardCharsets.UTF_8));
        }
    }

    /**
     * News cards as GoogleNewsListFetcher reads them: inside an [st=1] block, each [cid] card holds the image link,
     * then a div with the source and age spans, then a div with the title link.
     */
    private String googleNewsPage() {
        StringBuilder page = new StringBuilder("<!DOCTYPE html><html><head><title>Google News</title></head><body><div st=\"1\">\n");
        int cid = 0;
        for (String[] item : itemsOf("news.google.com")) {
            // Card ids count from 1 on each page.
            page.append("<div cid=\"").append(++cid).append("\">")
                    .append("<a href=\"").append(escape(item[2])).append("\"><img src=\"").append(escape(item[3])).append("\"></a>")
                    .append("<div><div><span>").append(escape(item[4])).append("</span><span>").append(escape(item[5])).append("</span></div></div>")
                    .append("<div><a href=\"").append(escape(item[2])).append("\">").append(escape(item[1])).append("</a></div>")
                    .append("</div>\n");
        }
        return page.append("</div></body></html>").toString();
    }

    /**
     * The carousel as MsnNewsSliderFetcher reads it, and the headline list as MsnNewsListFetcher does: .swipenav and
     * .headlines li a, with the image in a JSON data-src and the title in .caption .title, a div h4.
     */
    private String msnPage() {
        StringBuilder page = new StringBuilder("<!DOCTYPE html><html><head><title>MSN</title></head><body><div class=\"swipenav headlines\"><ul>\n");
        for (String[] item : itemsOf("www.msn.com")) {
            page.append("<li><a href=\"").append(escape(item[2])).append("\">")
                    .append("<img data-src=\"").append(escape("{\"default\":\"" + item[3] + "\"}")).append("\">")
                    .append("<div class=\"caption\"><h4 class=\"title\">").append(escape(item[1])).append("</h4></div>")
                    .append("</a></li>\n");
        }
        return page.append("</ul></div></body></html>").toString();
    }

    /**
     * The words of the list that start with the query, ignoring case, in the toolbar XML of the suggestion service.
     */
    private String suggestions(String query) {
        StringBuilder xml = new StringBuilder("<?xml version=\"1.0\"?><toplevel>");
        for (String word : words) {
            // A null query matches no word, and an empty query matches every word.
            if (query != null && word.toLowerCase(Locale.ROOT).startsWith(query.toLowerCase(Locale.ROOT))) {
                xml.append("<CompleteSuggestion><suggestion data=\"").append(escape(word)).append("\"/></CompleteSuggestion>");
            }
        }
        return xml.append("</toplevel>").toString();
    }

    private List<String[]> itemsOf(String host) {
        List<String[]> items = new ArrayList<>();
        for (String[] item : news) {
            if (item[0].equals(host)) {
                items.add(item);
            }
        }
        return items;
    }

    private static String parameter(String rawQuery, String name) throws IOException {
        if (rawQuery != null) {
            for (String pair : rawQuery.split("&")) {
                // Only a pair named exactly name matches, so "qq=x" is not q. The value is decoded
                // as UTF-8, with + turned into a space.
                if (pair.startsWith(name + "=")) {
                    return URLDecoder.decode(pair.substring(name.length() + 1), "UTF-8");
                }
            }
        }
        return null;
    }

    private static String escape(String text) {
        // & is replaced first, so the & of the entities added after it is not escaped again.
        return text.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
    }

    /**
     * The lines of a data file, leaving out blank lines and # comments.
     */
    private static List<String> readData(String name) throws IOException {
        List<String> lines = new ArrayList<>();
        for (String line : Files.readAllLines(DATA_DIR.resolve(name), StandardCharsets.UTF_8)) {
            // "#" is checked before trimming, so an indented "#" line is kept as data.
            if (!line.trim().isEmpty() && !line.startsWith("#")) {
                lines.add(line.trim());
            }
        }
        return lines;
    }

    /**
     * The one picture served for site icons and news images: a blue square.
     */
    private static byte[] drawImage() throws IOException {
        BufferedImage picture = new BufferedImage(16, 16, BufferedImage.TYPE_INT_RGB);
        for (int x = 0; x < 16; x++) {
            for (int y = 0; y < 16; y++) {
                picture.setRGB(x, y, Color.BLUE.getRGB());
            }
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(picture, "png", out);
        return out.toByteArray();
    }

    private static void send(OutputStream out, String status, String contentType, byte[] body) throws IOException {
        // Content-Length counts the body's bytes, not chars, for the UTF-8 pages.
        String head = "HTTP/1.1 " + status + "\r\nContent-Type: " + contentType + "\r\nContent-Length: " + body.length
                + "\r\nConnection: close\r\n\r\n";
        out.write(head.getBytes(StandardCharsets.ISO_8859_1));
        out.write(body);
        out.flush();
    }
}
