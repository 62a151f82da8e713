/*
 * Starts a single-file Java program as a child JVM serving HTTP on a loopback port, and hands
 * tests its base URL, a config URL and a temp folder passed to the program as its third argument.
 * start() picks a free port, launches the program and polls get("/") until it answers 200, or
 * gives up and destroys the process. get() is also for tests to fetch any path as a string, and
 * stop() ends the child process. The program file and its data folder are given as paths relative
 * to the working directory, so tests must run from the project root.
 */
package com.talvivik.offline.api;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.ServerSocket;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

/**
 * Runs the backend stand-in (stubs/backend/BackendStub.java) as a subprocess on a free loopback
 * port, with its shipped data folder; what is POSTed to it lands in postsDir().
 */
public final class BackendStubProcess {
    private final Process process;
    private final String base;
    private final File posts;

    private BackendStubProcess(Process process, String base, File posts) {
        this.process = process;
        this.base = base;
        this.posts = posts;
    }

    public static BackendStubProcess start() throws Exception {
        int port;
        // Binding port 0 lets the OS pick a free port; the socket is closed again before the child
        // process binds that port itself.
        try (ServerSocket socket = new ServerSocket(0)) {
            port = socket.getLocalPort();
        }
        File posts = Files.createTempDirectory("backend-stub-posts").toFile();
        // Uses the java binary of the JVM running the tests, which can launch a .java source file
        // directly.
        String java = System.getProperty("java.home") + File.separator + "bin" + File.separator + "java";
        Process process = new ProcessBuilder(java, "stubs/backend/BackendStub.java", String.valueOf(port), "stubs/backend/data", posts.getPath())
                .redirectErrorStream(true)
                .redirectOutput(new File(posts.getParentFile(), "backend-stub-" + port + ".log"))
                .start();
        BackendStubProcess stub = new BackendStubProcess(process, "http://127.0.0.1:" + port, posts);
        // Polls up to 150 times with 100 ms pauses, about 15 s in all; any exception, including a
        // refused connection or a non-200 answer, counts as not ready yet.
        for (int i = 0; i < 150; i++) {
            try {
                stub.get("/");
                return stub;
            } catch (Exception notYet) {
                Thread.sleep(100);
            }
        }
        process.destroy();
        throw new IllegalStateException("backend stub did not start");
    }

    public String base() {
        return base;
    }

    /** The config URL the app is pointed at (HttpSimpleService.configUrl). */
    public String configUrl() {
        // The path ends in the literal YOUR_APP_KEY segment as written.
        return base + "/cms-nott/getappconfigv2/YOUR_APP_KEY/";
    }

    public File postsDir() {
        return posts;
    }

    public String get(String path) throws Exception {
        HttpURLConnection connection = (HttpURLConnection) new URL(base + path).openConnection();
        connection.setConnectTimeout(2000);
        connection.setReadTimeout(5000);
        // Any status other than 200 throws, which is what makes the startup poll in start() keep
        // waiting.
        if (connection.getResponseCode() != 200) {
            throw new IllegalStateException(path + " answered " + connection.getResponseCode());
        }
        StringBuilder body = new StringBuilder();
        try (BufferedReader reader = new BufferedReader(new InputStreamReader(connection.getInputStream(), StandardCharsets.UTF_8))) {
            String line;
            while ((line = reader.readLine()) != null) {
                // readLine drops line breaks, so a multi-line body comes back joined with no
                // newlines.
                body.append(line);
            }
        }
        return body.toString();
    }

    public void stop() {
        process.destroy();
    }
}
