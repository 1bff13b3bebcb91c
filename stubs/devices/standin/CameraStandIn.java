/*
 * Stand-in for the ABUS IP cameras the app talks to (a device these machines lack): an HTTP
 * server on 127.0.0.1 for the Hikvision, Zavio, Vivotek, Raylios and ASTC families. It checks
 * HTTP Basic auth against the user and password it was started with, answers the snapshot paths
 * with a JPEG, and answers the action endpoints in the formats the app's providers parse, from
 * state it keeps: the day/night mode (a set changes it; a Zavio camera's infrared can also be off),
 * the preset and tour lists it was given (an empty name is an unset Zavio preset),
 * and every command it received (method, path with query, body).
 *
 * Run by itself: java -cp target/test-classes standin.CameraStandIn PORT USER PASSWORD [PRESETS [TOURS]]
 * (PRESETS and TOURS comma separated).
 */
package standin;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Base64;
import java.util.Collections;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.imageio.ImageIO;

public class CameraStandIn implements HttpHandler {

    /**
     * Every snapshot path gets the same fixed 64×48 dark-grey JPEG painted once in the
     * constructor; a real camera returns its current picture. These requests are counted, not
     * logged as commands.
     */
    private static final List<String> SNAPSHOTS = Arrays.asList("/Streaming/channels/1/picture",
            "/jpg/image.jpg", "/cgi-bin/viewer/video.jpg", "/jpeg/pull", "/cgi-bin/snapshot.cgi");
    private static final String XML = "<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n";

    private final HttpServer server;
    private final String user;
    private final String password;
    private final List<String> commands = Collections.synchronizedList(new ArrayList<String>());
    private final byte[] jpeg;
    private final java.util.concurrent.atomic.AtomicInteger snapshots = new java.util.concurrent.atomic.AtomicInteger();
    private final java.util.concurrent.atomic.AtomicInteger refusals = new java.util.concurrent.atomic.AtomicInteger();
    private volatile boolean night;
    private volatile boolean infraredOff;
    private volatile List<String> presets = new ArrayList<String>();
    private volatile List<String> tours = new ArrayList<String>();

    public CameraStandIn(int port, String user, String password) throws IOException {
        this.user = user;
        this.password = password;
        this.jpeg = paintJpeg();
        // Unlike a real camera, it listens only on the loopback address, so only the same machine
        // reaches it; port 0 picks a free port, which getPort reports.
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/", this);
    }

    public static void main(String[] args) throws IOException {
        CameraStandIn camera = new CameraStandIn(Integer.parseInt(args[0]), args[1], args[2]);
        if (args.length > 3) {
            camera.setPresets(args[3].split(","));
        }
        if (args.length > 4) {
            camera.setTours(args[4].split(","));
        }
        camera.start();
        System.out.println("camera stand-in on 127.0.0.1:" + camera.getPort());
    }

    public void start() {
        server.start();
    }

    public void stop() {
        server.stop(0);
    }

    public int getPort() {
        return server.getAddress().getPort();
    }

    public void setPresets(String... names) {
        presets = Arrays.asList(names);
    }

    public void setTours(String... names) {
        tours = Arrays.asList(names);
    }

    /** Turns a Zavio camera's infrared off, as its own menu can; a set turns it on or auto again. */
    public void switchInfraredOff() {
        infraredOff = true;
    }

    public boolean isNight() {
        return night;
    }

    /** @return how many snapshots were served */
    public int getSnapshots() {
        return snapshots.get();
    }

    /** @return how many requests were refused for wrong credentials */
    public int getRefusals() {
        return refusals.get();
    }

    /** @return the commands received so far: "METHOD path?query[ body]" */
    public List<String> getCommands() {
        synchronized (commands) {
            return new ArrayList<String>(commands);
        }
    }

    @Override
    public void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        String query = exchange.getRequestURI().getRawQuery();
        query = query == null ? "" : query;
        String body = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
        if (!authorized(exchange, query)) {
            refusals.incrementAndGet();
            exchange.getResponseHeaders().add("WWW-Authenticate", "Basic realm=\"camera\"");
            respond(exchange, 401, "text/plain", "Unauthorized".getBytes(StandardCharsets.UTF_8));
            return;
        }
        if (SNAPSHOTS.contains(path)) {
            snapshots.incrementAndGet();
            respond(exchange, 200, "image/jpeg", jpeg);
            return;
        }
        commands.add(exchange.getRequestMethod() + " " + path + (query.isEmpty() ? "" : "?" + query)
                + (body.isEmpty() ? "" : " " + body));
        String answer = answer(exchange.getRequestMethod(), path, query, body);
        if (answer == null) {
            respond(exchange, 404, "text/plain", new byte[0]);
        } else {
            String type = answer.startsWith("<") ? "application/xml" : answer.startsWith("{") ? "application/json" : "text/plain";
            respond(exchange, 200, type, answer.getBytes(StandardCharsets.UTF_8));
        }
    }

    private String answer(String method, String path, String query, String body) {
        if (path.equals("/Video/inputs/channels/1")) { // Hikvision day/night
            if (method.equals("PUT")) {
                night = "night".equals(text(body, "dayNightFilterType"));
            }
            return XML + "<VideoInputChannel version=\"1.0\" xmlns=\"http://www.hikvision.com/ver10/XMLSchema\">"
                    + "<id>1</id><dayNightFilterType>" + (night ? "night" : "auto") + "</dayNightFilterType></VideoInputChannel>";
        } else if (path.equals("/PTZCtrl/channels/1/presets")) {
            StringBuilder list = new StringBuilder(XML + "<PTZPresetList>");
            for (int i = 0; i < presets.size(); i++) {
                list.append("<PTZPreset><id>").append(i + 1).append("</id><presetName>")
                        .append(presets.get(i)).append("</presetName></PTZPreset>");
            }
            return list.append("</PTZPresetList>").toString();
        } else if (path.equals("/PTZCtrl/channels/1/patrols")) {
            StringBuilder list = new StringBuilder(XML + "<PTZPatrolList>");
            for (int i = 0; i < tours.size(); i++) {
                list.append("<PTZPatrol><id>").append(i + 1).append("</id><patrolName>")
                        .append(tours.get(i)).append("</patrolName></PTZPatrol>");
            }
            return list.append("</PTZPatrolList>").toString();
        } else if (path.equals("/Streaming/channels/1/capabilities")) {
            return XML + "<StreamingChannel><Video><videoCodecType>MJPEG</videoCodecType><videoResolutionWidth>640"
                    + "</videoResolutionWidth><videoResolutionHeight>480</videoResolutionHeight><maxFrameRate>25"
                    + "</maxFrameRate></Video></StreamingChannel>";
        } else if (path.startsWith("/PTZCtrl/") || path.equals("/Streaming/channels/1")) {
            return XML + "<ResponseStatus><statusCode>1</statusCode></ResponseStatus>";
        } else if (path.equals("/cgi-bin/operator/param") || path.equals("/cgi-bin/admin/param")) { // Zavio
            return zavioParam(query);
        } else if (path.equals("/cgi-bin/operator/ptzset") || path.equals("/cgi-bin/param.cgi")) {
            return "OK\n";
        } else if (path.equals("/cgi-bin/dido/getdo.cgi")) { // Vivotek
            return "do0=" + (night ? 1 : 0) + "\n";
        } else if (path.equals("/cgi-bin/dido/setdo.cgi")) {
            night = query.contains("do0=1");
            return "OK\n";
        } else if (path.equals("/sray/getImageSetting.cgi") || path.equals("/sray/setImageSetting.cgi")) { // Raylios
            Matcher mode = Pattern.compile("\"daynight\"\\s*:\\s*(\\d+)").matcher(body);
            if (method.equals("POST") && mode.find()) {
                night = !"0".equals(mode.group(1));
            }
            return "{\"daynight\":" + (night ? 2 : 0) + ",\"brightness\":50}";
        } else if (path.startsWith("/sray/get")) {
            return "{\"type\":1}";
        }
        return null;
    }

    private String zavioParam(String query) {
        if (query.contains("action=update")) {
            night = query.contains("Type=on");
            infraredOff = query.contains("Type=off");
            return "OK\n";
        } else if (query.contains("group=ImageSource.I0.IR.Type")) {
            return "ImageSource.I0.IR.Type=" + (infraredOff ? "off" : night ? "on" : "auto") + "\n";
        } else if (query.contains("group=PTZ.PresetPos")) {
            StringBuilder list = new StringBuilder();
            for (int i = 0; i < presets.size(); i++) {
                list.append("PTZ.PresetPos.P").append(i + 1).append(".Pos=")
                        .append(presets.get(i).isEmpty() ? "" : presets.get(i) + "~0~0~0").append("\n");
            }
            return list.toString();
        } else if (query.contains("group=PTZ.GuardTour")) {
            StringBuilder list = new StringBuilder();
            for (int i = 0; i < tours.size(); i++) {
                list.append("PTZ.GuardTour.G").append(i).append(".Name=").append(tours.get(i)).append("\n");
            }
            return list.toString();
        }
        return null;
    }

    private boolean authorized(HttpExchange exchange, String query) {
        String expected = "Basic " + Base64.getEncoder()
                .encodeToString((user + ":" + password).getBytes(StandardCharsets.UTF_8));
        return expected.equals(exchange.getRequestHeaders().getFirst("Authorization"))
                || query.contains("IDs=" + user + "&PWDs=" + password); // ASTC credentials in the query
    }

    private static String text(String xml, String tag) {
        Matcher matcher = Pattern.compile("<" + tag + ">([^<]*)</" + tag + ">").matcher(xml);
        return matcher.find() ? matcher.group(1) : null;
    }

    static void respond(HttpExchange exchange, int code, String type, byte[] data) throws IOException {
        exchange.getResponseHeaders().add("Content-Type", type);
        exchange.sendResponseHeaders(code, data.length == 0 ? -1 : data.length);
        OutputStream out = exchange.getResponseBody();
        out.write(data);
        out.close();
    }

    private static byte[] paintJpeg() throws IOException {
        BufferedImage image = new BufferedImage(64, 48, BufferedImage.TYPE_INT_RGB);
        Graphics2D graphics = image.createGraphics();
        graphics.setColor(Color.DARK_GRAY);
        graphics.fillRect(0, 0, 64, 48);
        graphics.dispose();
        ByteArrayOutputStream jpeg = new ByteArrayOutputStream();
        ImageIO.write(image, "jpg", jpeg);
        return jpeg.toByteArray();
    }
}
