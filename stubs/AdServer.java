// Stand-in for the ad network (an OpenX ad server) that Main.ADNetworkLoad asks for a page.
// It is not the real service: it answers the zone request with a small page that quotes,
// in single quotes, a click link and a banner link under http://www.aditute.com/openx-server/www/,
// and the banner request with a plain PNG image. The game reaches it through the JVM's
// standard proxy settings: -Dhttp.proxyHost=127.0.0.1 -Dhttp.proxyPort=PORT, so it reads
// proxy requests, whose target is the whole URL (the zone request's has no path at all).
// Run: java stubs/AdServer.java PORT
import java.awt.Color;
import java.awt.Graphics;
import java.awt.image.BufferedImage;
import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import javax.imageio.ImageIO;

public class AdServer {
    static final String PREFIX = "http://www.aditute.com/openx-server/www/";

    public static void main(String[] args) throws IOException {
        int port = Integer.parseInt(args[0]);
        ServerSocket server = new ServerSocket(port, 50, InetAddress.getLoopbackAddress());
        System.out.println("ad network stand-in on 127.0.0.1:" + port);
        while (true) {
            try (Socket s = server.accept()) {
                handle(s);
            } catch (IOException e) {
                System.out.println("request failed: " + e);
            }
        }
    }

    static void handle(Socket s) throws IOException {
        BufferedReader in = new BufferedReader(new InputStreamReader(s.getInputStream(), "ISO-8859-1"));
        String line = in.readLine();
        if (line == null) {
            return;
        }
        while (true) {
            String header = in.readLine();
            if (header == null || header.isEmpty()) {
                break;
            }
        }
        System.out.println(line);
        String[] parts = line.split(" ");
        String target = parts.length > 1 ? parts[1] : "";
        if (target.startsWith(PREFIX + "images/")) {
            send(s, "image/png", banner());
        } else if (target.startsWith(PREFIX + "delivery/ck.php")) {
            send(s, "text/html", ("<html><body>Ad clicked: " + target + "</body></html>").getBytes("UTF-8"));
        } else if (target.startsWith("http://") && !target.startsWith(PREFIX)) {
            // the zone request, http://ZONEID&n=CALLBACK: it names the zone and callback id
            String zone = target.substring("http://".length());
            String page = "<a href='" + PREFIX + "delivery/ck.php?zoneid=" + zone + "' target='_blank'>"
                    + "<img src='" + PREFIX + "images/banner.png' border='0' alt=''/></a>";
            send(s, "text/html", page.getBytes("UTF-8"));
        } else {
            OutputStream out = s.getOutputStream();
            out.write("HTTP/1.0 404 Not Found\r\nContent-Length: 0\r\n\r\n".getBytes("ISO-8859-1"));
            out.flush();
        }
    }

    static byte[] banner() throws IOException {
        BufferedImage img = new BufferedImage(200, 120, BufferedImage.TYPE_INT_RGB);
        Graphics g = img.getGraphics();
        g.setColor(new Color(0x2060c0));
        g.fillRect(0, 0, 200, 120);
        g.dispose();
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(img, "png", out);
        return out.toByteArray();
    }

    static void send(Socket s, String type, byte[] body) throws IOException {
        OutputStream out = s.getOutputStream();
        out.write(("HTTP/1.0 200 OK\r\nContent-Type: " + type + "\r\nContent-Length: " + body.length
                + "\r\nConnection: close\r\n\r\n").getBytes("ISO-8859-1"));
        out.write(body);
        out.flush();
    }
}
