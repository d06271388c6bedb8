// The stand-in servers of this folder on one HTTP server at 127.0.0.1:80. The app reaches its
// hosts (ip-api, the speedtest server list) through it as their http proxy (http.proxyHost and
// http.proxyPort), and the speed test connects to it directly at the loopback addresses that the
// server list gives. Port 80 lets `ping` and the speed test share one host name; it needs root.
package com.syrovio.networkchecker.standins;

import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.util.concurrent.Executors;

public final class StandInServer {
    public static final int PORT = 80;

    private StandInServer() {
    }

    public static HttpServer start() throws IOException {
        HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), PORT), 0);
        server.createContext("/json", new IpApi());
        server.createContext("/", new Speedtest());
        server.setExecutor(Executors.newCachedThreadPool());
        server.start();
        return server;
    }
}
