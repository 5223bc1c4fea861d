/*
 * STAND-IN for the enrolment and certificate server, which can't be reached here. A small
 * program on the JDK's HttpServer, bound to 127.0.0.1, that the tests start in-process and the
 * README's start command runs. It works out every reply from the request:
 *   POST /AppConnector/enroll.jsp  "enroll" with a telephoneNumber makes and remembers a new appId
 *       and activationCode ("400" without a number); "deEnroll" answers "404" for an unknown number,
 *       "202" (and forgets the number) when appId and confirm decode, as SharedInfo.krip encodes
 *       them, to that number's appId and activation code, and "403" otherwise.
 *   GET  /certificates/client-cert.p12  serves stubs/client-cert.p12, a PKCS#12 file.
 */
package enrollserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.security.SecureRandom;
import java.util.Base64;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class EnrollServer {
    public static final Path CERTIFICATE = Paths.get("stubs", "client-cert.p12");
    private static final Pattern FIELD = Pattern.compile("\"([^\"]+)\"\\s*:\\s*\"((?:[^\"\\\\]|\\\\.)*)\"");

    private final HttpServer server;
    private final SecureRandom random = new SecureRandom();
    /** telephone number -> {appId, activationCode} */
    public final Map<String, String[]> enrolled = new ConcurrentHashMap<>();

    public EnrollServer() throws IOException {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/AppConnector/enroll.jsp", this::enroll);
        server.createContext("/certificates/client-cert.p12", this::certificate);
        server.start();
    }

    public String url() {
        return "http://127.0.0.1:" + server.getAddress().getPort();
    }

    public void stop() {
        server.stop(0);
    }

    private void enroll(HttpExchange exchange) throws IOException {
        Map<String, String> request = parse(new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8));
        String number = request.getOrDefault("telephoneNumber", "");
        String[] known = enrolled.get(number);
        String reply;
        if ("enroll".equals(request.get("action")) && !number.isEmpty()) {
            String appId = Long.toHexString(random.nextLong());
            String activationCode = String.format("%08d", random.nextInt(100_000_000));
            enrolled.put(number, new String[] { appId, activationCode });
            reply = "{\"code\":\"200\",\"appId\":\"" + appId + "\",\"activationCode\":\"" + activationCode + "\"}";
        } else if ("deEnroll".equals(request.get("action")) && known == null) {
            reply = "{\"code\":\"404\"}";
        } else if ("deEnroll".equals(request.get("action"))) {
            boolean confirmed = known[0].equals(decode(request.get("appId"), known[1]))
                    && known[1].equals(decode(request.get("confirm"), known[1]));
            if (confirmed) {
                enrolled.remove(number);
            }
            reply = confirmed ? "{\"code\":\"202\"}" : "{\"code\":\"403\"}";
        } else {
            reply = "{\"code\":\"400\"}";
        }
        send(exchange, 200, reply.getBytes(StandardCharsets.UTF_8));
    }

    private void certificate(HttpExchange exchange) throws IOException {
        send(exchange, 200, Files.readAllBytes(CERTIFICATE));
    }

    private static void send(HttpExchange exchange, int status, byte[] body) throws IOException {
        exchange.sendResponseHeaders(status, body.length);
        try (OutputStream os = exchange.getResponseBody()) {
            os.write(body);
        }
    }

    /** Base64, then XOR with the key repeated: the reverse of the app's encoding. */
    static String decode(String encoded, String key) {
        try {
            byte[] buf = Base64.getMimeDecoder().decode(encoded);
            byte[] keyBytes = key.getBytes(StandardCharsets.UTF_8);
            for (int t = 0; t < buf.length; t++) {
                buf[t] ^= keyBytes[t % keyBytes.length];
            }
            return new String(buf, StandardCharsets.UTF_8);
        } catch (RuntimeException e) {
            return null;
        }
    }

    /** The string fields of a flat JSON object. */
    static Map<String, String> parse(String json) {
        Map<String, String> fields = new HashMap<>();
        Matcher m = FIELD.matcher(json);
        while (m.find()) {
            StringBuilder value = new StringBuilder();
            String raw = m.group(2);
            for (int i = 0; i < raw.length(); i++) {
                char c = raw.charAt(i);
                if (c != '\\') {
                    value.append(c);
                    continue;
                }
                c = raw.charAt(++i);
                switch (c) {
                    case 'n': value.append('\n'); break;
                    case 'r': value.append('\r'); break;
                    case 't': value.append('\t'); break;
                    case 'u': value.append((char) Integer.parseInt(raw.substring(i + 1, i + 5), 16)); i += 4; break;
                    default: value.append(c);
                }
            }
            fields.put(m.group(1), value.toString());
        }
        return fields;
    }

    public static void main(String[] args) throws IOException {
        System.out.println("Enrolment server stand-in on " + new EnrollServer().url());
    }
}
