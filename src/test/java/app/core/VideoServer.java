/*
 * Serves a fixed generated payload over loopback HTTP so download code can be tested against
 * Range, redirects, failures and stalled transfers. The constructor fills the payload, binds a
 * free port, registers one handler per path and starts the server. The three video paths share
 * send(), which differs only by whether it reads Range and whether it stalls. Handler threads
 * append to ranges and tokens and may block on gate while the test thread reads these lists, so a
 * test calls url() after construction, release() to let a stalled body finish, and close() at the
 * end.
 */
package app.core;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.CountDownLatch;

/**
 * A local HTTP server on 127.0.0.1 for the download tests: /video.mp4 honours Range, /norange.mp4
 * ignores it, /fail.mp4 answers 500, /slow.mp4 sends half the video and waits for release(),
 * /away.mp4 redirects to /video.mp4 under the host name localhost. tokens records whether each
 * video request carried ACCESS_TOKEN.
 */
final class VideoServer implements AutoCloseable {
    /**
     * Each byte depends on its offset, so a test can check which part of the file arrived.
     */
    final byte[] video = new byte[1_500_000];
    /**
     * A request without a Range header is recorded as the string "null", not as a null element.
     */
    final List<String> ranges = new CopyOnWriteArrayList<>();
    final List<Boolean> tokens = new CopyOnWriteArrayList<>();
    final HttpServer server;
    /**
     * The latch starts at one, so a single release() frees every stalled response at once;
     * assigning a new latch stalls later requests again.
     */
    volatile CountDownLatch gate = new CountDownLatch(1);

    VideoServer() throws IOException {
        // For example, i = 7 gives 7 * 31 + 1 = 218, which is stored as the byte -38.
        for (int i = 0; i < video.length; i++) video[i] = (byte) (i * 31 + i / 7);
        // Port 0 lets the system pick a free port, and url() reads the port back.
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/video.mp4", e -> send(e, true, false));
        server.createContext("/norange.mp4", e -> send(e, false, false));
        server.createContext("/slow.mp4", e -> send(e, true, true));
        server.createContext("/away.mp4", e -> {
            // The target is the same port and path, reached under a different host string.
            e.getResponseHeaders().add("Location", url("/video.mp4").replace("127.0.0.1", "localhost"));
            e.sendResponseHeaders(302, -1);
            e.close();
        });
        server.createContext("/fail.mp4", e -> {
            e.sendResponseHeaders(500, -1);
            e.close();
        });
        // With a thread pool, a /slow.mp4 handler blocked on the gate does not hold up other
        // requests.
        server.setExecutor(java.util.concurrent.Executors.newCachedThreadPool());
        server.start();
    }

    String url(String path) {
        return "http://127.0.0.1:" + server.getAddress().getPort() + path;
    }

    void release() {
        gate.countDown();
    }

    private void send(HttpExchange e, boolean honourRange, boolean slow) throws IOException {
        // HEAD requests are answered with the length only and are not added to ranges or tokens.
        if ("HEAD".equals(e.getRequestMethod())) {
            e.getResponseHeaders().add("Content-Length", String.valueOf(video.length));
            e.sendResponseHeaders(200, -1);
            e.close();
            return;
        }
        String range = e.getRequestHeaders().getFirst("Range");
        ranges.add(String.valueOf(range));
        tokens.add(e.getRequestHeaders().containsKey("ACCESS_TOKEN"));
        // All non-digits are stripped, so "bytes=500-" becomes 500; without Range, or on
        // /norange.mp4, from is 0.
        int from = honourRange && range != null ? Integer.parseInt(range.replaceAll("\\D", "")) : 0;
        e.getResponseHeaders().add("Content-Type", "video/mp4");
        // Status 206 is sent only when from > 0, so "bytes=0-" gets 200; the length is what
        // remains after from.
        e.sendResponseHeaders(from > 0 ? 206 : 200, video.length - from);
        try (OutputStream out = e.getResponseBody()) {
            // From offset 0, the first 750,000 bytes are flushed before the wait; from past the
            // middle, half equals from and the whole rest waits.
            int half = slow ? Math.max(from, video.length / 2) : from;
            out.write(video, from, half - from);
            out.flush();
            if (slow) gate.await();
            out.write(video, half, video.length - half);
        } catch (InterruptedException | IOException ignored) {
        }
    }

    @Override
    public void close() {
        // Releasing first lets any handler blocked in gate.await() return before the server stops.
        release();
        server.stop(0);
    }
}
