package stubserver;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The order push socket: accepts the app's connections; a connection whose first line is a valid
 * {"method": "login", "userId": id, "token": token} (token of one of that driver's sessions) then
 * gets the lines pushed to that driver, until it closes; the lines it sends later go to
 * StubServer.socketLine. Other first lines close the connection.
 */
class PushSocket {

    private final StubServer server;
    private final ServerSocket serverSocket;
    private final Map<Integer, List<Socket>> online = new HashMap<>();

    PushSocket(StubServer server, InetSocketAddress address) throws IOException {
        this.server = server;
        serverSocket = new ServerSocket();
        serverSocket.bind(address);
        Thread accept = new Thread(this::accept, "push-accept");
        accept.setDaemon(true);
        accept.start();
    }

    int port() {
        return serverSocket.getLocalPort();
    }

    void close() {
        try {
            serverSocket.close();
        } catch (IOException ignored) {
            // already closed
        }
        synchronized (online) {
            for (List<Socket> sockets : online.values()) {
                for (Socket socket : sockets) {
                    closeQuietly(socket);
                }
            }
            online.clear();
        }
    }

    boolean isOnline(int driverId) {
        synchronized (online) {
            return !online.getOrDefault(driverId, new ArrayList<>()).isEmpty();
        }
    }

    boolean send(int driverId, String line) {
        byte[] bytes = (line + "\n").getBytes(StandardCharsets.UTF_8);
        boolean sent = false;
        synchronized (online) {
            for (Socket socket : online.getOrDefault(driverId, new ArrayList<>())) {
                try {
                    OutputStream out = socket.getOutputStream();
                    out.write(bytes);
                    out.flush();
                    sent = true;
                } catch (IOException e) {
                    closeQuietly(socket);
                }
            }
        }
        return sent;
    }

    private void accept() {
        while (!serverSocket.isClosed()) {
            try {
                Socket socket = serverSocket.accept();
                Thread reader = new Thread(() -> serve(socket), "push-connection");
                reader.setDaemon(true);
                reader.start();
            } catch (IOException e) {
                // closed by close()
            }
        }
    }

    private void serve(Socket socket) {
        int driverId = -1;
        try (BufferedReader in = new BufferedReader(new InputStreamReader(socket.getInputStream(), StandardCharsets.UTF_8))) {
            String first = in.readLine();
            driverId = loggedIn(first);
            if (driverId < 0) {
                return;
            }
            synchronized (online) {
                online.computeIfAbsent(driverId, k -> new ArrayList<>()).add(socket);
            }
            server.log("driver " + driverId + " connected to the push socket");
            for (String line = in.readLine(); line != null; line = in.readLine()) {
                server.socketLine(driverId, line);
            }
        } catch (IOException e) {
            // connection ended
        } finally {
            synchronized (online) {
                List<Socket> sockets = online.get(driverId);
                if (sockets != null) {
                    sockets.remove(socket);
                }
            }
            closeQuietly(socket);
        }
    }

    /** The driver the login line names, if its token matches a session of that driver; else -1. */
    private int loggedIn(String line) {
        try {
            JsonObject login = JsonParser.parseString(line).getAsJsonObject();
            if (!"login".equals(login.get("method").getAsString())) {
                return -1;
            }
            int driverId = login.get("userId").getAsInt();
            synchronized (server.store) {
                return server.store.tokenMatches(driverId, login.get("token").getAsString()) ? driverId : -1;
            }
        } catch (RuntimeException e) {
            return -1;
        }
    }

    private static void closeQuietly(Socket socket) {
        try {
            socket.close();
        } catch (IOException ignored) {
            // already closed
        }
    }
}
