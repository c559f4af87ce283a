/*
 * Checks that RunProcess posts to the workflow start URL only when a register with the configured
 * status exists: a local HTTP server records each request and answers with a process id, a run
 * with status new posts once, and a run with status waiting, which matches no register, adds no
 * request.
 */
package id.co.valroza.poc.telkom;

import static org.junit.jupiter.api.Assertions.assertEquals;

import com.sun.net.httpserver.HttpServer;

import id.co.valroza.poc.telkom.plugin.Db;

import java.net.InetSocketAddress;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

import org.junit.jupiter.api.Test;

class RunProcessTest {

    @Test
    void postsOnceOnlyWhenARegisterWaits() throws Exception {
        Db.reset();
        Db.exec("INSERT INTO app_fd_inc_register (id, dateCreated, c_status) VALUES (?, NOW(), ?)", "R1", "new");
        List<String> requests = new CopyOnWriteArrayList<>();
        // Port 0 lets the system pick a free port, read back when the URL is built.
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange -> {
            requests.add(exchange.getRequestMethod() + " " + exchange.getRequestURI());
            byte[] body = "{\"processId\":\"P-1\"}".getBytes();
            exchange.sendResponseHeaders(200, body.length);
            exchange.getResponseBody().write(body);
            exchange.close();
        });
        server.start();
        try {
            String url = "http://127.0.0.1:" + server.getAddress().getPort() + "/jw/web/json/workflow/process/start";

            run("new", url);
            assertEquals(List.of("POST /jw/web/json/workflow/process/start"), requests);

            run("waiting", url);
            assertEquals(1, requests.size());
        } finally {
            server.stop(0);
        }
    }

    private static void run(String status, String url) {
        RunProcess plugin = new RunProcess();
        plugin.setProperties(Map.of("status", status, "limit", "1", "url", url));
        // An empty map, so RunProcess gets no workflow assignment in this test.
        plugin.execute(Map.of());
    }
}
