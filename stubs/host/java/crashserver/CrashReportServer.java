package crashserver;

import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.TimeUnit;

/**
 * Stand-in for the crash-report server (Backtrace's submission endpoint), which is not rebuilt:
 * a plain HTTP server on the loopback address that keeps every report posted to it and answers
 * with a receipt naming the report it stored.
 */
public final class CrashReportServer implements AutoCloseable {
    private final HttpServer server;
    private final List<String> reports = new CopyOnWriteArrayList<>();
    private final List<String> attachments = new CopyOnWriteArrayList<>();

    public CrashReportServer() throws IOException {
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/", exchange -> {
            byte[] body;
            try (InputStream in = exchange.getRequestBody()) {
                ByteArrayOutputStream out = new ByteArrayOutputStream();
                byte[] buffer = new byte[8192];
                int n;
                while ((n = in.read(buffer)) > 0) out.write(buffer, 0, n);
                body = out.toByteArray();
            }
            String contentType = exchange.getRequestHeaders().getFirst("Content-Type");
            String text = new String(body, StandardCharsets.UTF_8);
            reports.add(contentType != null && contentType.startsWith("multipart/")
                    ? reportPart(text, contentType) : text);
            byte[] answer = ("{\"response\":\"ok\",\"_rxid\":\"report-" + reports.size() + "\"}")
                    .getBytes(StandardCharsets.UTF_8);
            exchange.getResponseHeaders().add("Content-Type", "application/json");
            exchange.sendResponseHeaders(200, answer.length);
            exchange.getResponseBody().write(answer);
            exchange.close();
        });
        server.start();
    }

    /** The report's JSON from a multipart upload (the part named upload_file); attachments are kept apart. */
    private String reportPart(String text, String contentType) {
        String boundary = "--" + contentType.substring(contentType.indexOf("boundary=") + 9).replace("\"", "").trim();
        String report = "";
        for (String part : text.split(java.util.regex.Pattern.quote(boundary))) {
            int split = part.indexOf("\r\n\r\n");
            if (split < 0) continue;
            String headers = part.substring(0, split);
            String content = part.substring(split + 4);
            if (content.endsWith("\r\n")) content = content.substring(0, content.length() - 2);
            if (headers.contains("name=\"upload_file\"")) {
                report = content;
            } else {
                attachments.add(content);
            }
        }
        return report;
    }

    public List<String> attachments() {
        return attachments;
    }

    /** The submission URL to give the crash reporter's setting. */
    public String url() {
        return "http://" + server.getAddress().getHostString() + ":" + server.getAddress().getPort()
                + "/post?format=json&token=local";
    }

    public List<String> reports() {
        return reports;
    }

    /** Waits up to [timeoutMs] for at least [count] reports; returns whether they came. */
    public boolean awaitReports(int count, long timeoutMs) throws InterruptedException {
        long end = System.nanoTime() + TimeUnit.MILLISECONDS.toNanos(timeoutMs);
        while (reports.size() < count && System.nanoTime() < end) {
            Thread.sleep(20);
        }
        return reports.size() >= count;
    }

    @Override
    public void close() {
        server.stop(0);
    }
}
