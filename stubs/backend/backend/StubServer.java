/*
 * Stand-in for the servers the app talks to, on one local port: the app's backend (the hosts of
 * Constants.getApiUrl() and Constants.getClinicUrl(), answered by Backend) and Stripe's token call
 * (POST v1/tokens, the host of Constants.getStripeUrl()), which declines every card unless a test
 * switched it with setStripeIssuesTokens(true).
 */
package backend;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * HTTP server on 127.0.0.1 that hands each request to the backend replacement, or to the Stripe
 * stand-in for v1/tokens. Tests start it in-process; main starts it for the start command.
 */
public class StubServer {

    private final HttpServer http;
    /** Several threads, because the app may have calls in flight while a test waits on another. */
    private final ExecutorService threads = Executors.newCachedThreadPool();
    private final Backend backend;
    private volatile boolean stripeIssuesTokens;
    /** The bodies each path received, in order, so tests can see what the app sent. */
    private final Map<String, List<String>> received = new HashMap<>();

    private StubServer(HttpServer http) {
        this.http = http;
        this.backend = new Backend("http://127.0.0.1:" + http.getAddress().getPort() + "/");
    }

    /** Starts a server seeded anew from seed.json on the given port (0 = a free one). */
    public static StubServer start(int port) {
        try {
            HttpServer http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
            StubServer server = new StubServer(http);
            http.createContext("/", server::handle);
            http.setExecutor(server.threads);
            http.start();
            return server;
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    /** Starts the server on the port given as the first argument (default 8080) and keeps it running. */
    public static void main(String[] args) {
        StubServer server = start(args.length > 0 ? Integer.parseInt(args[0]) : 8080);
        System.out.println("Stub server at " + server.getUrl());
    }

    public int getPort() {
        return http.getAddress().getPort();
    }

    /** The base URL, "http://127.0.0.1:PORT/", for the three host settings. */
    public String getUrl() {
        return "http://127.0.0.1:" + getPort() + "/";
    }

    public void stop() {
        http.stop(0);
        threads.shutdownNow();
    }

    /** Lets the Stripe stand-in issue card tokens instead of declining every card. */
    public void setStripeIssuesTokens(boolean issue) {
        stripeIssuesTokens = issue;
    }

    /** Sets the polling_frequency of the join-call answers that ask the waiting room to poll; "" sends it empty. */
    public void setPollingFrequency(String frequency) {
        synchronized (backend) {
            backend.pollingFrequency = frequency;
        }
    }

    /** The last two-factor code the server issued (also printed to stdout). */
    public String lastOtp() {
        synchronized (backend) {
            return backend.lastOtp;
        }
    }

    /** The bodies received on a path (without query), oldest first; multipart bodies are left out. */
    public List<String> received(String path) {
        synchronized (received) {
            return new ArrayList<>(received.getOrDefault(path, new ArrayList<>()));
        }
    }

    /** Reads the request, asks the Stripe stand-in or the backend for the answer and sends it. */
    private void handle(HttpExchange exchange) throws IOException {
        try {
            Request request = new Request(exchange);
            synchronized (received) {
                received.computeIfAbsent(request.path, k -> new ArrayList<>())
                        .add(request.isMultipart() ? "" : new String(request.body, StandardCharsets.UTF_8));
            }
            Object answer;
            if (request.path.equals("v1/tokens")) {
                answer = stripeToken();
            } else {
                synchronized (backend) {
                    answer = backend.route(request);
                }
            }
            Reply reply = answer instanceof Reply ? (Reply) answer
                    : answer == null ? Reply.json(404, Backend.no("Not found."))
                    : Reply.json(200, (JsonElement) answer);
            exchange.getResponseHeaders().set("Content-Type", reply.type);
            exchange.sendResponseHeaders(reply.status, reply.body.length == 0 ? -1 : reply.body.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(reply.body);
            }
        } catch (RuntimeException e) {
            // A request the server cannot read gets a 500, as a real server would answer.
            e.printStackTrace();
            exchange.sendResponseHeaders(500, -1);
        } finally {
            exchange.close();
        }
    }

    /** Stripe's token call: a decline with Stripe's error shape, or a token the backend then accepts. */
    private Reply stripeToken() {
        if (!stripeIssuesTokens) {
            JsonObject error = Backend.o("error", Backend.o("type", "card_error", "message", "Your card was declined."));
            return Reply.json(402, error);
        }
        String token = "tok_" + UUID.randomUUID().toString().replace("-", "").substring(0, 24);
        synchronized (backend) {
            backend.cardTokens.add(token);
        }
        return Reply.json(200, Backend.o("id", token, "object", "token"));
    }

    /** One request as the handlers see it: path without the leading slash, its segments, query and body. */
    static final class Request {
        final String method;
        final String path;
        final String[] segments;
        final Map<String, String> query;
        final String token;
        final String contentType;
        final byte[] body;

        Request(HttpExchange exchange) throws IOException {
            method = exchange.getRequestMethod();
            path = exchange.getRequestURI().getPath().replaceFirst("^/+", "");
            segments = path.split("/");
            query = decodeForm(exchange.getRequestURI().getRawQuery());
            token = exchange.getRequestHeaders().getFirst("x-auth-token");
            String type = exchange.getRequestHeaders().getFirst("Content-Type");
            contentType = type == null ? "" : type;
            try (InputStream in = exchange.getRequestBody()) {
                body = in.readAllBytes();
            }
        }

        /** The JSON body as an object; an empty body reads as an empty object. */
        JsonObject json() {
            String text = new String(body, StandardCharsets.UTF_8).trim();
            return text.isEmpty() ? new JsonObject() : JsonParser.parseString(text).getAsJsonObject();
        }

        /** The fields of a form-urlencoded body. */
        Map<String, String> form() {
            return decodeForm(new String(body, StandardCharsets.UTF_8));
        }

        boolean isMultipart() {
            return contentType.startsWith("multipart/");
        }

        /** The parts of a multipart body by name; each holds its file name (null for text) and bytes. */
        Map<String, Part> parts() {
            Map<String, Part> parts = new HashMap<>();
            String boundary = contentType.replaceFirst(".*boundary=\"?([^\";]+)\"?.*", "$1");
            // ISO-8859-1 maps each byte to one char, so file bytes survive the split unchanged.
            String text = new String(body, StandardCharsets.ISO_8859_1);
            for (String chunk : text.split(Pattern.quote("--" + boundary))) {
                int headerEnd = chunk.indexOf("\r\n\r\n");
                if (headerEnd < 0) {
                    continue;
                }
                String headers = chunk.substring(0, headerEnd);
                String content = chunk.substring(headerEnd + 4, chunk.length() - 2);
                Matcher name = Pattern.compile("name=\"([^\"]*)\"").matcher(headers);
                Matcher file = Pattern.compile("filename=\"([^\"]*)\"").matcher(headers);
                if (name.find()) {
                    parts.put(name.group(1), new Part(file.find() ? file.group(1) : null,
                            content.getBytes(StandardCharsets.ISO_8859_1)));
                }
            }
            return parts;
        }

        private static Map<String, String> decodeForm(String text) {
            Map<String, String> fields = new HashMap<>();
            if (text == null || text.isEmpty()) {
                return fields;
            }
            try {
                for (String pair : text.split("&")) {
                    int eq = pair.indexOf('=');
                    String key = URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), "UTF-8");
                    fields.put(key, eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
                }
            } catch (UnsupportedEncodingException e) {
                throw new IllegalStateException(e);
            }
            return fields;
        }
    }

    /** One part of a multipart body. */
    static final class Part {
        final String filename;
        final byte[] data;

        Part(String filename, byte[] data) {
            this.filename = filename;
            this.data = data;
        }

        String text() {
            return new String(data, StandardCharsets.UTF_8);
        }
    }

    /** An answer with its status, content type and bytes. */
    static final class Reply {
        final int status;
        final String type;
        final byte[] body;

        Reply(int status, String type, byte[] body) {
            this.status = status;
            this.type = type;
            this.body = body;
        }

        static Reply json(int status, JsonElement json) {
            return new Reply(status, "application/json; charset=utf-8", json.toString().getBytes(StandardCharsets.UTF_8));
        }
    }
}
