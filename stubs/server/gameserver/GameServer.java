package gameserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.security.KeyStore;
import java.util.ArrayList;
import java.util.Base64;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicLong;

import javax.imageio.ImageIO;
import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Stand-in for the game server at https://www.puzzle-service.example/word/game, which is not
 * rebuilt: HTTPS on loopback with the self-signed localhost key in stubs/server/server.p12. It
 * answers each action ("ltzsd") with JSON computed from the request, its words from words.txt.
 * Run alone: java -cp ... gameserver.GameServer 8443
 */
public class GameServer {
    private static final String KEY_STORE = "stubs/server/server.p12";

    private final HttpsServer server;
    private final List<String[]> words = new ArrayList<String[]>();
    private final AtomicLong nextUserId = new AtomicLong(1000);
    private final AtomicLong nextPending = new AtomicLong(1);
    /** Every request received, in order. */
    public final List<JSONObject> requests = new CopyOnWriteArrayList<JSONObject>();

    private GameServer(int port) throws Exception {
        try (InputStream in = GameServer.class.getResourceAsStream("words.txt")) {
            for (String line : new String(in.readAllBytes(), StandardCharsets.UTF_8).split("\n")) {
                if (!line.isEmpty() && !line.startsWith("#")) {
                    words.add(line.split("\\|"));
                }
            }
        }
        KeyStore keys = KeyStore.getInstance("PKCS12");
        try (InputStream in = new FileInputStream(System.getProperty("gameserver.keystore", KEY_STORE))) {
            keys.load(in, "changeit".toCharArray());
        }
        KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        kmf.init(keys, "changeit".toCharArray());
        SSLContext ssl = SSLContext.getInstance("TLS");
        ssl.init(kmf.getKeyManagers(), null, null);
        server = HttpsServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.setHttpsConfigurator(new HttpsConfigurator(ssl));
        server.createContext("/word/game", this::handle);
    }

    public static GameServer start(int port) throws Exception {
        GameServer gameServer = new GameServer(port);
        gameServer.server.start();
        return gameServer;
    }

    public String url() {
        return "https://localhost:" + server.getAddress().getPort() + "/word/game";
    }

    public void stop() {
        server.stop(0);
    }

    private void handle(HttpExchange exchange) throws IOException {
        int status = 200;
        String body;
        try {
            JSONObject request = new JSONObject(new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8));
            System.out.println("gameserver: " + request);
            requests.add(request);
            body = answer(request);
            if (body == null) {
                status = 400;
                body = "unknown action";
            }
        } catch (JSONException e) {
            status = 400;
            body = e.getMessage();
        }
        byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json");
        exchange.sendResponseHeaders(status, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    private String answer(JSONObject request) throws JSONException, IOException {
        JSONObject answer = new JSONObject();
        switch (request.getString("ltzsd")) {
            case "bxxpu":
                answer.put("devnz", nextUserId.getAndIncrement());
                break;
            case "ovyam":
                answer.put("devnz", request.getLong("devnz"));
                answer.put("mytfh", request.getString("mytfh"));
                break;
            case "afevn":
                addWords(answer, request.getInt("hjzxb"), request.getInt("awjgy"));
                break;
            case "tnikf":
                answer.put("yptable1", houseAd());
                break;
            case "twlkc":
            case "ivewh":
                long n = nextPending.getAndIncrement();
                answer.put("pcykk", "key-" + request.optLong("devnz") + "-" + n);
                answer.put("blvqn", "value-" + n);
                break;
            case "fmwzh":
                break;
            default:
                return null;
        }
        return answer.toString();
    }

    /**
     * Up to count words of that length, each as a yptable6 row (level, word) and a yptable4 row
     * (word, definition JSON). Ids follow the line numbers, above the starter store's ids.
     */
    private void addWords(JSONObject answer, int length, int count) throws JSONException {
        JSONArray table4 = new JSONArray();
        JSONArray table6 = new JSONArray();
        for (int i = 0; i < words.size() && table6.length() < count; i++) {
            String[] w = words.get(i);
            if (w[1].length() != length) {
                continue;
            }
            long id = 1000 + i;
            JSONObject sense = new JSONObject().put("zqevk", w[2]).put("nkovm", w[3])
                    .put("amhvx", new JSONArray().put(w[4]));
            JSONObject definition = new JSONObject().put("etpry", w[1]).put("mxjfe", new JSONArray().put(sense));
            table4.put(new JSONObject().put("ypcolumn1", id).put("ypcolumn2", w[1]).put("ypcolumn3", definition.toString()));
            table6.put(new JSONObject().put("ypcolumn1", id).put("ypcolumn2", w[0]).put("ypcolumn3", w[1]).put("ypcolumn4", ""));
        }
        answer.put("yptable4", table4);
        answer.put("yptable6", table6);
    }

    /**
     * The house ad: a plain green banner, linked to the game's page.
     */
    private JSONObject houseAd() throws JSONException, IOException {
        BufferedImage image = new BufferedImage(320, 50, BufferedImage.TYPE_INT_RGB);
        for (int y = 0; y < 50; y++) {
            for (int x = 0; x < 320; x++) {
                image.setRGB(x, y, 0x2E7D32);
            }
        }
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        ImageIO.write(image, "png", png);
        return new JSONObject().put("ypcolumn1", 2).put("ypcolumn2", "server")
                .put("ypcolumn3", Base64.getEncoder().encodeToString(png.toByteArray()))
                .put("ypcolumn4", URLEncoder.encode("http://www.wordgame.example/wordgame.html?ad=2", "UTF-8"));
    }

    public static void main(String[] args) throws Exception {
        GameServer gameServer = start(args.length > 0 ? Integer.parseInt(args[0]) : 8443);
        System.out.println("gameserver: listening on " + gameServer.url());
    }
}
