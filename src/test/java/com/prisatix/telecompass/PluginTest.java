package com.prisatix.telecompass;

import java.io.File;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URL;
import java.net.URLConnection;
import java.net.URLStreamHandler;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import com.sun.net.httpserver.HttpServer;

import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.World;
import org.bukkit.inventory.ItemStack;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.io.TempDir;

import standin.StandInBlock;
import standin.StandInPlayer;
import standin.StandInServer;
import standin.StandInWorld;

/**
 * Starts the plugin on the stand-in server from plugin.yml. The update check that every start runs goes to a
 * loopback server: the JVM's https is pointed at it, and it answers newestVersion (null: not found).
 */
abstract class PluginTest {
    /**
     * These are volatile because the HTTP handler reads them on the server's thread while tests
     * set them on their own thread.
     */
    static volatile String newestVersion = "1.0.0";
    static volatile String lastRequest;

    static {
        try {
            // Port 0 lets the system pick a free port, which is read back below.
            HttpServer http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
            http.createContext("/", exchange -> {
                lastRequest = exchange.getRequestURI().toString();
                byte[] body = (newestVersion + "\n").getBytes(StandardCharsets.UTF_8);
                // A null version answers 404 with the body "null", and UpdateChecker then logs
                // that the check failed.
                exchange.sendResponseHeaders(newestVersion == null ? 404 : 200, body.length);
                exchange.getResponseBody().write(body);
                exchange.close();
            });
            http.start();
            String host = InetAddress.getLoopbackAddress().getHostAddress();
            int port = http.getAddress().getPort();
            // The factory can be set only once per JVM, hence the static block. Returning null for
            // other protocols keeps their default handlers.
            URL.setURLStreamHandlerFactory(protocol -> !"https".equals(protocol) ? null : new URLStreamHandler() {
                @Override
                protected URLConnection openConnection(URL url) throws IOException {
                    // getFile() keeps both the path and the query, so lastRequest sees
                    // "/legacy/update.php?resource=...".
                    return new URL("http", host, port, url.getFile()).openConnection();
                }
            });
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    @TempDir
    File folder;
    /**
     * Numbers the server folders server1, server2 and so on within one test; StartTest reads
     * server1.
     */
    int starts;
    StandInServer server;
    StandInWorld world, nether;
    StandInBlock lodestone;
    Telecompass plugin;

    // Each start gets a server folder of its own; a config given here is there before the plugin starts.
    Telecompass start(String config) throws Exception {
        File serverFolder = new File(folder, "server" + ++starts);
        if (config != null) {
            File file = new File(serverFolder, "plugins/Telecompass/config.yml");
            file.getParentFile().mkdirs();
            Files.writeString(file.toPath(), config);
        }
        server = new StandInServer(serverFolder);
        world = server.createWorld("world", World.Environment.NORMAL);
        nether = server.createWorld("world_nether", World.Environment.NETHER);
        lodestone = new StandInBlock(new Location(world, 100, 64, 200), Material.LODESTONE);
        plugin = (Telecompass) server.loadPlugin();
        return plugin;
    }

    // The Telecompass recipe's grid, with the given material in the top middle.
    static ItemStack craft(StandInPlayer player, Material top) {
        Material E = Material.ENDER_PEARL;
        return player.craft(E, top, E, E, Material.COMPASS, E, E, E, E);
    }

    @AfterEach
    void stop() throws InterruptedException {
        // server is still null when a test fails before start().
        if (server != null)
            server.stop();
    }
}
