/*
 * Points each shop's base URL and the scan, open-API and suggestion URLs at localhost through
 * system properties. It then checks that something answers GET /ping there with 200. Only when
 * nothing does is python3 stubs/server.py launched, polled until it answers and killed at JVM
 * exit; if it still gives no answer, start throws IllegalStateException.
 */
package com.torroto;

import java.io.File;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Starts the stand-in of stubs/server.py on port 80 of this machine when nothing answers there yet,
 * and points the app's hosts at it.
 */
public final class StubServer {
    public static final String BASE = "http://localhost";
    private static Process process;

    private StubServer() {
    }

    /**
     * Synchronized so that two callers cannot both launch a server. The properties are set before
     * the ping, so they hold even when a server that is already running answers.
     */
    public static synchronized void start() {
        for (String shop : new String[] {"coolblue", "conrad", "zalando", "wehkamp", "euroflorist", "bol"}) {
            System.setProperty("plaza." + shop + ".baseUrl", BASE + "/backend/" + shop + "/");
        }
        System.setProperty("plaza.wehkamp.scanUrl", BASE + "/scan/");
        System.setProperty("plaza.bol.openApiUrl", BASE + "/openapi/");
        System.setProperty("plaza.bol.suggestUrl", BASE + "/suggest/");
        if (answers()) {
            return;
        }
        try {
            process = new ProcessBuilder("python3", new File("stubs/server.py").getAbsolutePath())
                    .redirectErrorStream(true).redirectOutput(ProcessBuilder.Redirect.DISCARD).start();
            Runtime.getRuntime().addShutdownHook(new Thread(process::destroy));
            // At most 100 polls 100 ms apart, about 10 s, plus up to 500 ms of connect timeout per
            // poll.
            for (int i = 0; i < 100 && !answers(); i++) {
                Thread.sleep(100);
            }
        } catch (Exception e) {
            throw new IllegalStateException("stand-in server did not start", e);
        }
        if (!answers()) {
            throw new IllegalStateException("stand-in server does not answer on " + BASE);
        }
    }

    private static boolean answers() {
        try {
            HttpURLConnection c = (HttpURLConnection) new URL(BASE + "/ping").openConnection();
            c.setConnectTimeout(500);
            return c.getResponseCode() == 200;
        } catch (Exception e) {
            return false;
        }
    }
}
