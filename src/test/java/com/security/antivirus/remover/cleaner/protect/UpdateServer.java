package com.security.antivirus.remover.cleaner.protect;

import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;

/**
 * Test helper: serves stubs/update-server on 127.0.0.1:80, where the hosts file given to the JVM
 * sends the app's update server names.
 */
final class UpdateServer {
    private final Path root = Paths.get("stubs", "update-server").toAbsolutePath();
    private final HttpServer server;

    UpdateServer() throws IOException {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 80), 0);
        server.createContext("/", exchange -> {
            // Drops the leading "/", so "/version.html" resolves to the file of that name under
            // root.
            Path file = root.resolve(exchange.getRequestURI().getPath().substring(1));
            byte[] body = Files.isRegularFile(file) ? Files.readAllBytes(file) : null;
            // A length of -1 sends no body; files that are missing get a bodiless 404.
            exchange.sendResponseHeaders(body == null ? 404 : 200, body == null ? -1 : body.length);
            try (OutputStream out = exchange.getResponseBody()) {
                if (body != null) {
                    out.write(body);
                }
            }
        });
        server.start();
    }

    /** From now on answers the named file with an empty body. */
    void empty(String name) {
        // The server matches the longest context path, so this overrides "/" for that name.
        // Registering the same name twice throws IllegalArgumentException.
        server.createContext("/" + name, exchange -> {
            exchange.sendResponseHeaders(200, -1);
            exchange.close();
        });
    }

    /** From now on sends the first half of the named file, then drops the connection. */
    void dropHalfway(String name) {
        server.createContext("/" + name, exchange -> {
            byte[] body = Files.readAllBytes(root.resolve(name));
            // A length of 0 means chunked, so the client cannot tell from a length that the body
            // is cut short.
            exchange.sendResponseHeaders(200, 0);
            exchange.getResponseBody().write(body, 0, body.length / 2);
            exchange.getResponseBody().flush();
            // Throwing ends the exchange midway, after half the bytes have gone out.
            throw new IOException("connection dropped");
        });
    }

    void stop() {
        // Stops at once, without waiting for open exchanges to finish.
        server.stop(0);
    }
}
