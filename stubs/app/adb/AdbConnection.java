package app.adb;

import java.io.IOException;
import java.net.ConnectException;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Stand-in for the TV's own adb daemon (adbd on 127.0.0.1:5555 with network debugging on), which
 * the app connects to for shell commands and which doesn't exist here. By default no daemon
 * listens: connecting is refused. A test can make it listen (the TV then asks the user
 * to allow debugging for a new key) and authorise this app's key. An authorised connection records
 * each shell command and answers it with the reply of the first key in replies that the command
 * starts with, else with nothing, as the shell answers a command that succeeded silently.
 */
public final class AdbConnection {
    public static volatile boolean listening;
    public static volatile boolean authorized;
    public static final List<String> commands = new CopyOnWriteArrayList<>();
    public static final Map<String, String> replies = new ConcurrentHashMap<>();

    private final String host;
    private final int port;
    private volatile boolean open;

    public AdbConnection(String host, int port) {
        this.host = host;
        this.port = port;
    }

    /** Back to a TV with network debugging off. */
    public static void reset() {
        listening = false;
        authorized = false;
        commands.clear();
        replies.clear();
    }

    /** Whether the daemon answers on its port, so a connection brings up its "Allow debugging?" prompt. */
    public boolean isResolverShowing() {
        return listening;
    }

    /** Connects: true once the daemon has accepted this app's key, false while the user hasn't allowed it. */
    public boolean connect() throws IOException {
        if (!listening) {
            throw new ConnectException("Connection refused: " + host + ":" + port);
        }
        open = authorized;
        return open;
    }

    /** Runs a command in the daemon's shell; its output. */
    public String shell(String command) throws IOException {
        if (!open) {
            throw new IOException("adb: not connected to " + host + ":" + port);
        }
        commands.add(command);
        for (Map.Entry<String, String> reply : replies.entrySet()) {
            if (command.startsWith(reply.getKey())) {
                return reply.getValue();
            }
        }
        return "";
    }

    public void close() {
        open = false;
    }
}
